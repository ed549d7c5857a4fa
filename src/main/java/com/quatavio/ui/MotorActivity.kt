package com.quatavio.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bids.ClickDispatcher
import app.bids.MotorBid
import app.bids.MotorPanaCheckListener
import app.bids.MotorSubmitBidsCoroutine
import app.ui.clicks.ViewClickDispatcher
import com.quatavio.R
import text.InputText
import util.UiHelper

/** Motor bids (game_type 3): the single panas made of the entered digits are ticked and added as bids. */
class MotorActivity : PanaBidActivity(R.string.pana_title_motor, R.layout.activity_motor) {
    lateinit var tvSession: TextView
    lateinit var etDigits: EditText
    lateinit var etPoints: EditText
    lateinit var panaGrid: ViewGroup
    lateinit var tvSummary: TextView
    lateinit var tvTotal: TextView
    lateinit var bidsAdapter: BidRowAdapter<MotorBid>

    /** Only the close session is left, so the session popup is not offered. */
    @get:JvmName("getIsLocked") var isLocked = false
    var openEnabled = true
    var closeEnabled = true
    /** The session the next bids go to ("Open" or "Close"). */
    @JvmField var selectedSession = "Open"

    /** The ticked panas of the entered digits. */
    @JvmField val selectedPanas = linkedSetOf<String>()
    /** The bids added so far; submit sends them all. */
    @JvmField val bidItems = ArrayList<MotorBid>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tvSession = findViewById(R.id.tvSession)
        etDigits = findViewById(R.id.etDigits)
        etPoints = findViewById(R.id.etPoints)
        panaGrid = findViewById(R.id.panaGrid)
        tvSummary = findViewById(R.id.tvSummary)
        tvTotal = findViewById(R.id.tvTotal)

        isLocked = intent.getBooleanExtra("close_session_only", false)
        openEnabled = GamePlayActivity.openSessionOpen(intent)
        closeEnabled = GamePlayActivity.closeSessionOpen(intent)
        selectedSession = showFirstSession()
        tvSession.setOnClickListener(ViewClickDispatcher(15, this))

        etDigits.doAfterTextChanged { showPanas() }
        bidsAdapter = BidRowAdapter(bidItems) { getString(R.string.pana_motor_row, it.panna, it.session, it.amount) }
        findViewById<RecyclerView>(R.id.rvBids).apply {
            layoutManager = LinearLayoutManager(this@MotorActivity)
            adapter = bidsAdapter
        }
        findViewById<View>(R.id.btnAddBids).setOnClickListener(ClickDispatcher(9, this))
        btnSubmit.setOnClickListener { submit() }
        updateSummary()
        updateTotal()
    }

    fun selectSession(session: String) {
        selectedSession = session
        tvSession.text = session
    }

    /** A session takes bids only while it is open; otherwise the user is told so. */
    fun validateSession(session: String): Boolean {
        val open = if (session == "Open") openEnabled else closeEnabled
        if (!open) showMessage("$session session is closed")
        return open
    }

    /** One check box per single pana made of the entered digits; ticks of earlier digits are dropped. */
    private fun showPanas() {
        selectedPanas.clear()
        showPanaBoxes(panaGrid, Panas.motor(InputText.textOf(etDigits))) { pana -> MotorPanaCheckListener(this, pana) }
        updateSummary()
    }

    fun updateSummary() {
        tvSummary.text = getString(R.string.pana_selected, selectedPanas.size)
    }

    fun updateTotal() {
        tvTotal.text = getString(R.string.pana_total, bidItems.size, bidItems.sumOf { it.amount })
    }

    /** Sends every added bid; the wallet must cover their total. */
    private fun submit() {
        val bids = bidItems.map { bidFor(gameType, it.amount, it.session) }
        val total = bidItems.sumOf { it.amount }.toDouble()
        sendBids { MotorSubmitBidsCoroutine(this, bids, it, total, null) }
    }

    fun showMessage(message: String) = UiHelper.showMessage(this, message)
}
