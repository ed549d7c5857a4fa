/*
 * Jodis collect in an insertion-ordered set through addJodi, and each change redraws their count
 * and list. The submit button hands the set, game type, points field and button to submitJodis,
 * whose callback forwards to submitBids.
 */
package com.quatavio.ui

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.bids.ClickDispatcher
import app.bids.submitBids
import com.quatavio.R
import util.UiHelper

/**
 * Jodi bulk bids: several jodis (ClickDispatcher case 5 pads "7" to "07") at the same points, sent together in
 * the open session by submitBids.
 */
class JodiBulkActivity : ToolbarActivity() {
    lateinit var etJodi: EditText
    lateinit var etPoints: EditText
    lateinit var tvSelectedJodis: TextView
    lateinit var btnSubmit: TextView

    /**
     * A LinkedHashSet keeps jodis in the order they were added and ignores repeats, so adding "07"
     * twice leaves one entry and a count of 1.
     */
    val selectedDigits = LinkedHashSet<String>()
    var gameType = 2
    var gameName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        gameName = intent.getStringExtra("game_name") ?: ""
        // Falls back to 2 when the intent carries no game_type.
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
        btnSubmit.setOnClickListener {
            submitJodis(selectedDigits, gameType, etPoints, btnSubmit) { b, m, min, p -> submitBids(this, b, m, min, p) }
        }
        // Shows the empty selection, with a count of 0, before any jodi is added.
        showSelection()
    }

    /** Adds a two-digit jodi once and clears the entry field. */
    fun addJodi(jodi: String) {
        // A repeat leaves the set unchanged, but the field is still cleared and the view is
        // redrawn.
        selectedDigits.add(jodi)
        etJodi.text.clear()
        showSelection()
    }

    private fun showSelection() {
        // Jodis are joined by spaces, so "07" and "45" show as "07 45" with a count of 2.
        tvSelectedJodis.text = getString(R.string.digits_selected_jodis, selectedDigits.size, selectedDigits.joinToString(" "))
    }

    fun showMessage(message: String) = UiHelper.showMessage(this, message)

    /** The success toast. */
    fun showToast(message: String) = UiHelper.showMessage(this, message)
}
