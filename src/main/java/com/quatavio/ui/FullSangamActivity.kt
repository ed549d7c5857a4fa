package com.quatavio.ui

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.bids.ClickDispatcher
import app.ui.clicks.ViewClickDispatcher
import com.quatavio.R
import com.quatavio.network.RetrofitClient
import kotlinx.coroutines.launch
import storage.UserPrefManager

/**
 * Full Sangam bids (game type 7): an open panna, a close panna and points per bid, added to a list
 * (ViewClickDispatcher kind 7) and submitted together (ClickDispatcher case 2 -> SubmitBidsCoroutine) in the open
 * session.
 */
class FullSangamActivity : ToolbarActivity() {
    /** One bid: [amount] points on the pair [openPanna] / [closePanna]. */
    class BidEntry(@JvmField val amount: Int, @JvmField val openPanna: String, @JvmField val closePanna: String)

    lateinit var etOpenPanna: EditText
    lateinit var etClosePanna: EditText
    lateinit var etPoints: EditText
    lateinit var tvWalletBalance: TextView
    lateinit var tvTotal: TextView
    lateinit var btnSubmit: TextView
    lateinit var bidsAdapter: RecyclerView.Adapter<*>

    @JvmField val bidList = ArrayList<BidEntry>()
    @JvmField var walletBalance = 0.0
    var gameName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        gameName = intent.getStringExtra("game_name") ?: ""
        title = getString(R.string.digits_screen_title, gameName, getString(R.string.digits_full_sangam))
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(R.layout.activity_full_sangam, contentContainer, true)
        progressView.visibility = View.GONE

        etOpenPanna = findViewById(R.id.etOpenPanna)
        etClosePanna = findViewById(R.id.etClosePanna)
        etPoints = findViewById(R.id.etPoints)
        tvWalletBalance = findViewById(R.id.tvWalletBalance)
        tvTotal = findViewById(R.id.tvTotal)
        btnSubmit = findViewById(R.id.btnSubmit)
        bidsAdapter = BidRowAdapter(bidList) { getString(R.string.digits_sangam_row, it.openPanna, it.closePanna, it.amount) }
        findViewById<RecyclerView>(R.id.rvBids).adapter = bidsAdapter

        findViewById<View>(R.id.btnAddBid).setOnClickListener(ViewClickDispatcher(7, this))
        btnSubmit.setOnClickListener(ClickDispatcher(2, this))
        updateTotal()
        loadBalance()
    }

    /** Full Sangam bids go in the open session, which must still be open. */
    fun isSessionOpen(): Boolean = GamePlayActivity.openSessionOpen(intent)

    /** Reads the wallet balance that submit checks the total against, and shows it. */
    private fun loadBalance() {
        val mobile = UserPrefManager(this).getMobile() ?: return
        lifecycleScope.launch {
            try {
                val body = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile)).body()
                if (body != null && body.success) {
                    walletBalance = body.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                    tvWalletBalance.text = getString(R.string.digits_balance, walletBalance)
                }
            } catch (e: Exception) {
                // The balance stays as shown; submit then checks against it.
            }
        }
    }

    fun resetForm() {
        etOpenPanna.text.clear()
        etClosePanna.text.clear()
        etPoints.text.clear()
    }

    /** Shows the number of bids and their points, e.g. "2 bids, 30 points". */
    fun updateTotal() {
        tvTotal.text = getString(R.string.digits_total, bidList.size, bidList.sumOf { it.amount })
    }
}
