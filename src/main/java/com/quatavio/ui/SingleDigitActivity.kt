package com.quatavio.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.bids.ClickDispatcher
import app.ui.clicks.ViewClickDispatcher
import com.quatavio.R

/**
 * Single digit: the session selector (ClickDispatcher case 13 -> MenuActionDispatcher) offers Open and Close as
 * the market's times allow; none when the market is closed (locked) or only one session is left (fixed).
 */
class SingleDigitActivity : ToolbarActivity() {
    lateinit var tvSession: TextView

    @JvmField var openSessionEnabled = false
    @JvmField var closeSessionEnabled = false
    @JvmField var sessionLocked = false
    @JvmField var sessionFixed = false
    var session = "Open"

    override fun onCreate(savedInstanceState: Bundle?) {
        title = getString(
            R.string.digits_screen_title, intent.getStringExtra("game_name") ?: "", getString(R.string.digits_single_digit)
        )
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(R.layout.activity_single_digit, contentContainer, true)
        progressView.visibility = View.GONE

        openSessionEnabled = GamePlayActivity.openSessionOpen(intent)
        closeSessionEnabled = GamePlayActivity.closeSessionOpen(intent)
        sessionLocked = !openSessionEnabled && !closeSessionEnabled
        sessionFixed = openSessionEnabled != closeSessionEnabled

        tvSession = findViewById(R.id.tvSession)
        tvSession.setOnClickListener(ClickDispatcher(13, this))
        findViewById<View>(R.id.btnBack).setOnClickListener(ViewClickDispatcher(17, this))
        selectSession(if (openSessionEnabled || sessionLocked) "Open" else "Close")
    }

    /** Makes [session] ("Open" or "Close") the chosen session and shows it; a closed market says so. */
    fun selectSession(session: String) {
        this.session = session
        tvSession.text = if (sessionLocked) getString(R.string.digits_market_closed)
            else getString(R.string.digits_session, session)
    }
}
