package com.quatavio.ui

import android.os.Bundle
import android.widget.EditText
import app.bids.DoublePanaBulkSubmitBidsCoroutine
import com.quatavio.R
import text.InputText

/** Double panna bids in bulk (game_type 4): tick panas in the grid, one points value for each. */
class DoublePanaBulkActivity : SessionPanaActivity(R.string.pana_title_double_bulk, R.layout.activity_double_pana_bulk) {
    lateinit var etPoints: EditText

    /** The ticked panas. */
    val selectedPanas = linkedSetOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        etPoints = findViewById(R.id.etPoints)
        setUpSession(1)

        showPanaBoxes(findViewById(R.id.panaGrid), Panas.of(4), selectedPanas)
        btnSubmit.setOnClickListener { submit() }
    }

    /** Sends one bid per ticked pana with the entered points. */
    private fun submit() {
        val amount = InputText.textOf(etPoints).toIntOrNull() ?: 0
        val bids = selectedPanas.map { bidFor(gameType, amount, session) }
        // The least balance that covers the bids is their total.
        sendBids { DoublePanaBulkSubmitBidsCoroutine(this, bids, it, selectedPanas.size * amount, amount, null) }
    }
}
