package com.quatavio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.bids.BidItem
import app.bids.ClickDispatcher
import app.bids.fetchBalance
import app.ui.clicks.ViewClickDispatcher
import com.quatavio.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import storage.UserPrefManager
import util.SettingsManager
import util.UiHelper

/**
 * Jodi bids: a two-digit jodi (00-99) and points are added to a list (ViewClickDispatcher kind 11 ->
 * AddBidCoroutine), rows can be removed, and submit (ClickDispatcher case 4 -> submitBids) sends them all in the
 * open session.
 */
class JodiActivity : ToolbarActivity() {
    lateinit var prefManager: UserPrefManager
    lateinit var settingsManager: SettingsManager
    lateinit var etJodi: EditText
    lateinit var etPoints: EditText
    lateinit var tvWalletBalance: TextView
    lateinit var tvTotal: TextView
    lateinit var btnSubmit: TextView
    lateinit var bidsAdapter: BidAdapter

    @JvmField val bidItems = ArrayList<BidItem>()
    @JvmField var gameType = 2
    var gameName = ""
    var walletBalance = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        gameName = intent.getStringExtra("game_name") ?: ""
        gameType = intent.getIntExtra("game_type", 2)
        title = getString(R.string.digits_screen_title, gameName, getString(R.string.digits_jodi))
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(R.layout.activity_jodi, contentContainer, true)
        progressView.visibility = View.GONE
        prefManager = UserPrefManager(this)
        settingsManager = SettingsManager(this)

        etJodi = findViewById(R.id.etJodi)
        etPoints = findViewById(R.id.etPoints)
        tvWalletBalance = findViewById(R.id.tvWalletBalance)
        tvTotal = findViewById(R.id.tvTotal)
        btnSubmit = findViewById(R.id.btnSubmit)
        bidsAdapter = BidAdapter(bidItems) { id -> removeBid(id) }
        findViewById<RecyclerView>(R.id.rvBids).adapter = bidsAdapter

        findViewById<View>(R.id.btnAddBid).setOnClickListener(ViewClickDispatcher(11, this))
        btnSubmit.setOnClickListener(ClickDispatcher(4, this))
        updateTotal()

        prefManager.getMobile()?.let { mobile ->
            lifecycleScope.launch(Dispatchers.IO) { fetchBalance(mobile, this@JodiActivity) }
        }
    }

    /** Jodi bids go in the open session, so adding and submitting need it open; otherwise it says so. */
    fun validateSession(): Boolean {
        if (GamePlayActivity.openSessionOpen(intent)) return true
        showError(getString(R.string.digits_open_session_closed))
        return false
    }

    /** Submitting is allowed under the same session rule as adding. */
    fun canSubmit(): Boolean = validateSession()

    private fun removeBid(id: String) {
        val index = bidItems.indexOfFirst { it.id == id }
        if (index < 0) return
        bidItems.removeAt(index)
        bidsAdapter.notifyItemRemoved(index)
        updateTotal()
    }

    /** Shows the number of bids and their points, e.g. "2 bids, 30 points". */
    fun updateTotal() {
        tvTotal.text = getString(R.string.digits_total, bidItems.size, bidItems.sumOf { it.points })
    }

    fun showMessage(message: String) = UiHelper.showMessage(this, message)

    /** The success toast. */
    fun showToast(message: String) = UiHelper.showMessage(this, message)

    /** Rows of the bid list; the remove button hands the row's id to [onRemove]. */
    class BidAdapter(private val items: List<BidItem>, @JvmField val onRemove: (String) -> Unit) :
        RecyclerView.Adapter<BidAdapter.Holder>() {
        class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val tvBid: TextView = view.findViewById(R.id.tvBid)
            val btnRemove: View = view.findViewById(R.id.btnRemove)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_jodi_bid, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val bid = items[position]
            holder.tvBid.text = holder.itemView.context.getString(R.string.digits_bid_row, bid.digit, bid.points)
            holder.btnRemove.setOnClickListener(ClickDispatcher(this, 2, bid))
        }
    }
}
