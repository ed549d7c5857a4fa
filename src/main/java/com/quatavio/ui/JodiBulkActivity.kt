package com.quatavio.ui

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.bids.ClickDispatcher
import app.bids.SubmitBidsCoroutine6
import com.quatavio.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import storage.UserPrefManager
import text.InputText
import util.SettingsManager
import util.UiHelper

/**
 * Jodi bulk bids: several jodis (ClickDispatcher case 5 pads "7" to "07") at the same points, sent together in
 * the open session by SubmitBidsCoroutine6.
 */
class JodiBulkActivity : ToolbarActivity() {
    lateinit var etJodi: EditText
    lateinit var etPoints: EditText
    lateinit var tvSelectedJodis: TextView
    lateinit var btnSubmit: TextView

    val selectedDigits = LinkedHashSet<String>()
    var gameType = 2
    var gameName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        gameName = intent.getStringExtra("game_name") ?: ""
        gameType = intent.getIntExtra("game_type", 2)
        title = getString(R.string.digits_screen_title, gameName, getString(R.string.digits_jodi_bulk))
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(R.layout.activity_jodi_bulk, contentContainer, true)
        progressView.visibility = View.GONE

        etJodi = findViewById(R.id.etJodi)
        etPoints = findViewById(R.id.etPoints)
        tvSelectedJodis = findViewById(R.id.tvSelectedJodis)
        btnSubmit = findViewById(R.id.btnSubmit)
        findViewById<View>(R.id.btnAddJodi).setOnClickListener(ClickDispatcher(5, this))
        btnSubmit.setOnClickListener { submit() }
        showSelection()
    }

    /** Adds a two-digit jodi once and clears the entry field. */
    fun addJodi(jodi: String) {
        selectedDigits.add(jodi)
        etJodi.text.clear()
        showSelection()
    }

    private fun showSelection() {
        tvSelectedJodis.text = getString(R.string.digits_selected_jodis, selectedDigits.size, selectedDigits.joinToString(" "))
    }

    /**
     * Places every added jodi at the entered points for the stored user; the wallet must hold at least the
     * minimum bid from the settings.
     */
    private fun submit() {
        val mobile = UserPrefManager(this).getMobile()
        if (mobile == null) {
            UiHelper.showMessage(this, getString(R.string.digits_missing_mobile))
            return
        }
        val points = InputText.textOf(etPoints).toIntOrNull() ?: 0
        val bids = selectedDigits.map { mapOf<String, Any>("game_type" to gameType.toString(), "amount" to points.toDouble(), "session" to "open", "open_digit" to it) }
        val minBalance = SettingsManager(this).apply { ensureLoaded() }.minBid
        btnSubmit.isEnabled = false
        btnSubmit.text = getString(R.string.digits_submitting)
        lifecycleScope.launch(Dispatchers.IO) { SubmitBidsCoroutine6(this@JodiBulkActivity, bids, mobile, minBalance, points) }
    }

    fun showMessage(message: String) = UiHelper.showMessage(this, message)

    /** The success toast. */
    fun showToast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
