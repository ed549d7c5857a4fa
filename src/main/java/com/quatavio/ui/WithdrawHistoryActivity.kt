package com.quatavio.ui

import android.os.Bundle
import android.view.View
import com.quatavio.R

/** The withdraw history screen: the toolbar with its title. */
class WithdrawHistoryActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        title = getString(R.string.withdraw_history_title)
        super.onCreate(savedInstanceState)
        progressView.visibility = View.GONE
    }
}
