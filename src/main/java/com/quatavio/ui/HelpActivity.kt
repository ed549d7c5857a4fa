package com.quatavio.ui

import android.os.Bundle
import android.view.View

/** The "Help" screen, opened from the home screen's Help button. */
class HelpActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        title = "Help"
        super.onCreate(savedInstanceState)
        progressView.visibility = View.GONE
    }
}
