package com.quatavio.ui

import android.os.Bundle
import android.view.View

/** The "My Account" screen, opened from the home screen's My Account button. */
class AccountActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        title = "My Account"
        super.onCreate(savedInstanceState)
        progressView.visibility = View.GONE
    }
}
