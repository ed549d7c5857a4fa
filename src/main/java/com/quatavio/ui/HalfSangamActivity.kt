package com.quatavio.ui

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.clicks.ViewClickDispatcher
import com.quatavio.R

/**
 * Half Sangam bids (game type 6): an open digit with a close panna and points, added to a list
 * (ViewClickDispatcher kind 9) and submitted together through HalfSangamSubmitBidsCoroutine.
 */
class HalfSangamActivity : ToolbarActivity() {
    /** One bid: [amount] points on [digit] in [session] with [panna] in the other session. */
    class BidEntry(val amount: Int, val session: String, val digit: String, val panna: String)

    lateinit var etOpenDigit: EditText
    lateinit var etClosePanna: EditText
    lateinit var etOpenPoints: EditText
    lateinit var tvTotal: TextView
    lateinit var btnSubmit: TextView
    lateinit var bidsAdapter: RecyclerView.Adapter<*>

    val bidEntries = ArrayList<BidEntry>()
    var gameName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        gameName = intent.getStringExtra("game_name") ?: ""
        title = getString(R.string.digits_screen_title, gameName, getString(R.string.digits_half_sangam))
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(R.layout.activity_half_sangam, contentContainer, true)
        progressView.visibility = View.GONE

        etOpenDigit = findViewById(R.id.etOpenDigit)
        etClosePanna = findViewById(R.id.etClosePanna)
        etOpenPoints = findViewById(R.id.etOpenPoints)
        tvTotal = findViewById(R.id.tvTotal)
        btnSubmit = findViewById(R.id.btnSubmit)
        bidsAdapter = BidRowAdapter(bidEntries) { getString(R.string.digits_sangam_row, it.digit, it.panna, it.amount) }
        findViewById<RecyclerView>(R.id.rvBids).adapter = bidsAdapter

        findViewById<View>(R.id.btnAddBid).setOnClickListener(ViewClickDispatcher(9, this))
        btnSubmit.setOnClickListener {
            val bids = bidEntries.map { bidFor(6, it.amount, it.session) }
            launchSubmit(btnSubmit) { HalfSangamSubmitBidsCoroutine(this, bids, it, null) }
        }
        updateTotal()
    }

    /** The open session takes bids until its time, unless the market runs for close only; Close until the close time. */
    fun isSessionOpen(session: String): Boolean =
        if (session == "Open") GamePlayActivity.openSessionOpen(intent) else GamePlayActivity.closeSessionOpen(intent)

    /** Shows the number of bids and their points, e.g. "2 bids, 30 points", and enables submit when there are any. */
    fun updateTotal() {
        tvTotal.text = getString(R.string.digits_total, bidEntries.size, bidEntries.sumOf { it.amount })
        updateSubmitState()
    }

    /** Submit is enabled while there are bids to send. */
    fun updateSubmitState() {
        btnSubmit.isEnabled = bidEntries.isNotEmpty()
    }
}
