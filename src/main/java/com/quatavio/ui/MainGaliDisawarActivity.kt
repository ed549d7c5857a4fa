package com.quatavio.ui

import android.os.Bundle
import android.view.View
import app.bids.ClickDispatcher
import app.ui.clicks.ViewClickDispatcher
import com.quatavio.R

/** The gali disawar market screen (home's Jackpot button): its bid and win histories. */
class MainGaliDisawarActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        title = getString(R.string.gali_disawar_title)
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(R.layout.activity_main_gali_disawar, contentContainer, true)
        progressView.visibility = View.GONE

        // WinningActivity on GALI_DISAWAR_BID and GALI_DISAWAR_WIN.
        findViewById<View>(R.id.btnBidHistory).setOnClickListener(ClickDispatcher(7, this))
        findViewById<View>(R.id.btnWinHistory).setOnClickListener(ViewClickDispatcher(13, this))
    }
}
