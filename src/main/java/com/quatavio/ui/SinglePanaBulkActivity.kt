package com.quatavio.ui

import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.bids.submitBids
import app.ui.clicks.ViewClickDispatcher
import com.quatavio.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import storage.UserPrefManager
import text.InputText
import util.UiHelper

/** Single panna bids in bulk (game_type 3): the panas of one digit are loaded, ticked and bid with one points value. */
class SinglePanaBulkActivity : ToolbarActivity() {
    lateinit var etDigit: EditText
    lateinit var etPoints: EditText
    lateinit var panaGrid: ViewGroup
    lateinit var btnSubmit: Button

    var gameName = ""
    var gameType = 3
    /** Open while the open session takes bids, else Close. */
    var session = "Open"

    /** The ticked panas. */
    val selectedPanas = linkedSetOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        gameName = intent.getStringExtra("game_name") ?: ""
        gameType = intent.getIntExtra("game_type", 3)
        title = getString(R.string.pana_title_single_bulk, gameName)
        super.onCreate(savedInstanceState)
        setPanaContent(R.layout.activity_single_pana_bulk)
        etDigit = findViewById(R.id.etDigit)
        etPoints = findViewById(R.id.etPoints)
        panaGrid = findViewById(R.id.panaGrid)
        btnSubmit = findViewById(R.id.btnSubmit)

        session = firstSession(intent)
        findViewById<TextView>(R.id.tvSession).text = session
        findViewById<Button>(R.id.btnLoadPanas).setOnClickListener(ViewClickDispatcher(19, this))
        btnSubmit.setOnClickListener { submit() }
    }

    /** Shows the single panas of the entered digit; the earlier selection is dropped. */
    fun loadPanas() {
        val digit = InputText.textOf(etDigit).toIntOrNull() ?: return UiHelper.showMessage(this, "Please enter a digit 0-9")
        selectedPanas.clear()
        showPanaBoxes(panaGrid, Panas.of(3).filter { Panas.digitOf(it) == digit }) { pana ->
            CompoundButton.OnCheckedChangeListener { _, checked ->
                if (checked) selectedPanas.add(pana) else selectedPanas.remove(pana)
            }
        }
    }

    /** Sends one bid per ticked pana with the entered points. */
    private fun submit() {
        val mobile = UserPrefManager(this).getMobile() ?: return UiHelper.showMessage(this, "Please login again")
        val points = InputText.textOf(etPoints).toIntOrNull() ?: 0
        val bids = selectedPanas.map {
            mapOf<String, Any>("game_type" to gameType.toString(), "amount" to points.toDouble(), "session" to session.lowercase())
        }
        btnSubmit.isEnabled = false
        btnSubmit.text = "Submitting..."
        lifecycleScope.launch(Dispatchers.IO) { submitBids(bids, mobile, selectedPanas.size * points, points) }
    }

    fun showToast(message: String) = UiHelper.showMessage(this, message)
}
