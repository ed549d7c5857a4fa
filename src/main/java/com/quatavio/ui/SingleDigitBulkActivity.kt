package com.quatavio.ui

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.view.ViewGroup
import android.widget.TextView
import app.bids.ClickDispatcher
import app.ui.clicks.ViewClickDispatcher
import com.quatavio.R
import storage.UserPrefManager
import util.UiHelper
import java.time.LocalTime

/**
 * Single digit bulk: digits 0-9 picked at the same points, one bid per digit in the chosen session
 * (ViewClickDispatcher kind 18 -> SingleDigitBulkSubmitBidsCoroutine), with the open and close cut-offs checked at submit.
 */
class SingleDigitBulkActivity : ToolbarActivity() {
    lateinit var prefManager: UserPrefManager
    lateinit var etPoints: EditText
    lateinit var tvSession: TextView
    lateinit var btnSubmit: TextView

    val selectedDigits = LinkedHashSet<Int>()
    var openTime = ""
    var closeTime = ""
    var openOpen = false
    var closeOpen = false
    var session = "Open"
    var gameType = 1
    var gameName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        gameName = intent.getStringExtra("game_name") ?: ""
        gameType = intent.getIntExtra("game_type", 1)
        openTime = intent.getStringExtra("open_time") ?: ""
        closeTime = intent.getStringExtra("close_time") ?: ""
        title = getString(R.string.digits_screen_title, gameName, getString(R.string.digits_single_digit_bulk))
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(R.layout.activity_single_digit_bulk, contentContainer, true)
        progressView.visibility = View.GONE
        prefManager = UserPrefManager(this)

        openOpen = GamePlayActivity.openSessionOpen(intent)
        closeOpen = GamePlayActivity.closeSessionOpen(intent)
        session = if (openOpen) "Open" else "Close"

        etPoints = findViewById(R.id.etPoints)
        tvSession = findViewById(R.id.tvSession)
        btnSubmit = findViewById(R.id.btnSubmit)
        val digitGrid = findViewById<ViewGroup>(R.id.digitGrid)
        for (digit in 0..9) {
            digitGrid.addView(CheckBox(this).apply {
                text = digit.toString()
                setOnCheckedChangeListener { _, checked -> if (checked) selectedDigits.add(digit) else selectedDigits.remove(digit) }
            })
        }
        btnSubmit.setOnClickListener(ViewClickDispatcher(18, this))
        findViewById<View>(R.id.btnBack).setOnClickListener(ClickDispatcher(14, this))
        updateState()
    }

    /** "HH:mm" as a time of day; null when blank or unreadable. */
    fun parseTime(time: String): LocalTime? = runCatching { LocalTime.parse(time) }.getOrNull()

    /** Shows the chosen session, or that the market is closed when neither session is open. */
    fun updateState() {
        tvSession.text = if (!openOpen && !closeOpen) getString(R.string.digits_market_closed)
            else getString(R.string.digits_session, session)
    }

    fun showMessage(message: String) = UiHelper.showMessage(this, message)

    /** The success toast. */
    fun showToast(message: String) = UiHelper.showMessage(this, message)
}
