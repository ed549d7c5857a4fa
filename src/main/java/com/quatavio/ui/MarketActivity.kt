package com.quatavio.ui

import android.os.Bundle
import android.view.View

/** The "Market" screen, opened from the home screen's Market button (extra market_type). */
class MarketActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        title = "Market"
        super.onCreate(savedInstanceState)
        progressView.visibility = View.GONE
    }
}
