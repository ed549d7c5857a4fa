package com.quatavio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bids.ClickDispatcher
import app.bids.FetchBalanceCoroutine
import app.bids.PannaBidItem
import app.bids.submitBidsCoroutine8
import com.quatavio.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import storage.UserPrefManager
import text.InputText
import util.UiHelper

/** Single, double or triple panna bids (game_type 3, 4 or 5): a list of pana bids sent together. */
class PannaActivity : ToolbarActivity() {
    lateinit var prefManager: UserPrefManager
    lateinit var tvWalletBalance: TextView
    lateinit var tvSession: TextView
    lateinit var etPanna: EditText
    lateinit var etPoints: EditText
    lateinit var tvTotal: TextView
    lateinit var btnSubmit: Button
    lateinit var bidsAdapter: BidAdapter

    var walletBalance = 0.0
    var gameName = ""
    var gameType = 3
    var session = "Open"
    @JvmField var sessionLocked = false
    @JvmField var openSessionEnabled = true
    @JvmField var closeSessionEnabled = true

    /** The bids added so far; submit sends them all. */
    val selectedBids = mutableListOf<PannaBidItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        gameName = intent.getStringExtra("game_name") ?: ""
        gameType = intent.getIntExtra("game_type", 3)
        title = getString(R.string.pana_title_panna, gameName, typeName())
        super.onCreate(savedInstanceState)
        setPanaContent(R.layout.activity_panna)
        prefManager = UserPrefManager(this)
        tvWalletBalance = findViewById(R.id.tvWalletBalance)
        tvSession = findViewById(R.id.tvSession)
        etPanna = findViewById(R.id.etPanna)
        etPoints = findViewById(R.id.etPoints)
        tvTotal = findViewById(R.id.tvTotal)
        btnSubmit = findViewById(R.id.btnSubmit)

        // The session popup is offered unless only the close session is left.
        sessionLocked = intent.getBooleanExtra("close_session_only", false)
        openSessionEnabled = GamePlayActivity.openSessionOpen(intent)
        closeSessionEnabled = GamePlayActivity.closeSessionOpen(intent)
        selectSession(firstSession(intent))
        tvSession.setOnClickListener(ClickDispatcher(10, this))

        bidsAdapter = BidAdapter(selectedBids) { id -> removeBid(id) }
        findViewById<RecyclerView>(R.id.rvBids).apply {
            layoutManager = LinearLayoutManager(this@PannaActivity)
            adapter = bidsAdapter
        }
        findViewById<View>(R.id.btnAddBid).setOnClickListener { addBid() }
        btnSubmit.setOnClickListener { submit() }
        updateTotal()

        prefManager.getMobile()?.let { mobile ->
            lifecycleScope.launch(Dispatchers.IO) { FetchBalanceCoroutine(mobile, this@PannaActivity) }
        }
    }

    private fun typeName(): String = getString(
        when (gameType) {
            4 -> R.string.pana_double_panna
            5 -> R.string.pana_triple_panna
            else -> R.string.pana_single_panna
        }
    )

    /** The session the next bids go to ("Open" or "Close"). */
    fun selectSession(session: String) {
        this.session = session
        tvSession.text = session
    }

    /** Adds the entered pana (of this screen's type) with its points in the chosen session. */
    private fun addBid() {
        val panna = InputText.textOf(etPanna)
        val points = InputText.textOf(etPoints).toIntOrNull()
        when {
            panna !in Panas.of(gameType) -> UiHelper.showMessage(this, "Please enter a valid ${typeName()}")
            points == null || points <= 0 -> UiHelper.showMessage(this, "Please enter valid points")
            else -> {
                selectedBids.add(PannaBidItem("${System.currentTimeMillis()}$panna", panna, points, session))
                bidsAdapter.notifyDataSetChanged()
                etPanna.text.clear()
                etPoints.text.clear()
                updateTotal()
            }
        }
    }

    private fun removeBid(id: String) {
        selectedBids.removeAll { it.id == id }
        bidsAdapter.notifyDataSetChanged()
        updateTotal()
    }

    fun updateTotal() {
        tvTotal.text = getString(R.string.pana_total, selectedBids.size, selectedBids.sumOf { it.amount })
    }

    /** Sends every bid in the list; the wallet must cover their total. */
    private fun submit() {
        val mobile = prefManager.getMobile() ?: return UiHelper.showMessage(this, "Please login again")
        val bids = selectedBids.map {
            mapOf<String, Any>("game_type" to gameType.toString(), "amount" to it.amount.toDouble(), "session" to it.session.lowercase())
        }
        val total = selectedBids.sumOf { it.amount }.toDouble()
        btnSubmit.isEnabled = false
        btnSubmit.text = "Submitting..."
        lifecycleScope.launch(Dispatchers.IO) { submitBidsCoroutine8(bids, mobile, total) }
    }

    fun showToast(message: String) = UiHelper.showMessage(this, message)

    /** The added bids; a row's remove button hands its bid id to [onRemove]. */
    class BidAdapter(private val bids: List<PannaBidItem>, @JvmField val onRemove: (String) -> Unit) :
        RecyclerView.Adapter<BidAdapter.Row>() {
        class Row(view: View) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Row(LayoutInflater.from(parent.context).inflate(R.layout.item_panna_bid, parent, false))

        override fun getItemCount() = bids.size

        override fun onBindViewHolder(row: Row, position: Int) {
            val bid = bids[position]
            row.itemView.findViewById<TextView>(R.id.tvBidNumber).text = bid.number
            row.itemView.findViewById<TextView>(R.id.tvBidSession).text = bid.session
            row.itemView.findViewById<TextView>(R.id.tvBidPoints).text = bid.amount.toString()
            row.itemView.findViewById<View>(R.id.btnRemove).setOnClickListener(ClickDispatcher(this, 3, bid))
        }
    }
}
