package com.quatavio.ui

import android.os.Bundle
import android.view.View
import com.quatavio.R

/** The notifications screen: the code opens it from the toolbar bell and the home badge and shows only its title. */
class NotificationsActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        title = getString(R.string.notifications_title)
        super.onCreate(savedInstanceState)
        // Nothing loads here.
        progressView.visibility = View.GONE
    }
}
