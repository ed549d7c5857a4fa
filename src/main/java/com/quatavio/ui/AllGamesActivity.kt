package com.quatavio.ui

import android.os.Bundle
import android.view.View

/** The "All Games" screen, opened from the home screen's All Games button. */
class AllGamesActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        title = "All Games"
        super.onCreate(savedInstanceState)
        progressView.visibility = View.GONE
    }
}
