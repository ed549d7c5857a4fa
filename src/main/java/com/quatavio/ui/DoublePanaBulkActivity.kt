package com.quatavio.ui

import android.os.Bundle
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.bids.ClickDispatcher
import app.bids.SubmitBidsCoroutine5
import com.quatavio.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import storage.UserPrefManager
import text.InputText
import util.UiHelper

/** Double panna bids in bulk (game_type 4): tick panas in the grid, one points value for each. */
class DoublePanaBulkActivity : ToolbarActivity() {
    lateinit var tvSession: TextView
    lateinit var etPoints: EditText
    lateinit var btnSubmit: Button

    var gameName = ""
    var gameType = 4
    var session = "Open"
    @JvmField var sessionLocked = false
    @JvmField var openSessionEnabled = true
    @JvmField var closeSessionEnabled = true

    /** The ticked panas. */
    val selectedPanas = linkedSetOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        gameName = intent.getStringExtra("game_name") ?: ""
        gameType = intent.getIntExtra("game_type", 4)
        title = getString(R.string.pana_title_double_bulk, gameName)
        super.onCreate(savedInstanceState)
        setPanaContent(R.layout.activity_double_pana_bulk)
        tvSession = findViewById(R.id.tvSession)
        etPoints = findViewById(R.id.etPoints)
        btnSubmit = findViewById(R.id.btnSubmit)

        sessionLocked = intent.getBooleanExtra("close_session_only", false)
        openSessionEnabled = GamePlayActivity.openSessionOpen(intent)
        closeSessionEnabled = GamePlayActivity.closeSessionOpen(intent)
        selectSession(firstSession(intent))
        tvSession.setOnClickListener(ClickDispatcher(1, this))

        showPanaBoxes(findViewById<ViewGroup>(R.id.panaGrid), Panas.of(4)) { pana ->
            CompoundButton.OnCheckedChangeListener { _, checked ->
                if (checked) selectedPanas.add(pana) else selectedPanas.remove(pana)
            }
        }
        btnSubmit.setOnClickListener { submit() }
    }

    /** The session the bids go to ("Open" or "Close"). */
    fun selectSession(session: String) {
        this.session = session
        tvSession.text = session
    }

    /** Sends one bid per ticked pana with the entered points. */
    private fun submit() {
        val mobile = UserPrefManager(this).getMobile() ?: return UiHelper.showMessage(this, "Please login again")
        val amount = InputText.textOf(etPoints).toIntOrNull() ?: 0
        val bids = selectedPanas.map {
            mapOf<String, Any>("game_type" to gameType.toString(), "amount" to amount.toDouble(), "session" to session.lowercase())
        }
        btnSubmit.isEnabled = false
        btnSubmit.text = "Submitting..."
        // The least balance that covers the bids is their total.
        lifecycleScope.launch(Dispatchers.IO, block = SubmitBidsCoroutine5(this, bids, mobile, selectedPanas.size * amount, amount, null))
    }

    fun showToast(message: String) = UiHelper.showMessage(this, message)
}
