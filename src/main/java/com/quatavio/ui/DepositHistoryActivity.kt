package com.quatavio.ui

import android.os.Bundle
import android.view.View
import com.quatavio.R

/** The deposit history screen: the toolbar with its title. */
class DepositHistoryActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        title = getString(R.string.deposit_history_title)
        super.onCreate(savedInstanceState)
        progressView.visibility = View.GONE
    }
}
