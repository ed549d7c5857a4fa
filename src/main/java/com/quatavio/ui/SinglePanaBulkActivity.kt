package com.quatavio.ui

import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import app.bids.submitBids
import app.ui.clicks.ViewClickDispatcher
import com.quatavio.R
import text.InputText
import util.UiHelper

/** Single panna bids in bulk (game_type 3): the panas of one digit are loaded, ticked and bid with one points value. */
class SinglePanaBulkActivity : PanaBidActivity(R.string.pana_title_single_bulk, R.layout.activity_single_pana_bulk) {
    lateinit var etDigit: EditText
    lateinit var etPoints: EditText
    lateinit var panaGrid: ViewGroup

    /** Open while the open session takes bids, else Close. */
    var session = "Open"

    /** The ticked panas. */
    val selectedPanas = linkedSetOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        etDigit = findViewById(R.id.etDigit)
        etPoints = findViewById(R.id.etPoints)
        panaGrid = findViewById(R.id.panaGrid)

        session = showFirstSession()
        findViewById<Button>(R.id.btnLoadPanas).setOnClickListener(ViewClickDispatcher(19, this))
        btnSubmit.setOnClickListener { submit() }
    }

    /** Shows the single panas of the entered digit; the earlier selection is dropped. */
    fun loadPanas() {
        val digit = InputText.textOf(etDigit).toIntOrNull() ?: return UiHelper.showMessage(this, "Please enter a digit 0-9")
        selectedPanas.clear()
        showPanaBoxes(panaGrid, Panas.of(3).filter { Panas.digitOf(it) == digit }, selectedPanas)
    }

    /** Sends one bid per ticked pana with the entered points. */
    private fun submit() {
        val points = InputText.textOf(etPoints).toIntOrNull() ?: 0
        val bids = selectedPanas.map { bidFor(gameType, points, session) }
        sendBids { mobile -> { submitBids(bids, mobile, selectedPanas.size * points, points) } }
    }
}
