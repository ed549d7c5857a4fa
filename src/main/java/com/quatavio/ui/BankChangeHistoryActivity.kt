package com.quatavio.ui

import android.os.Bundle
import android.view.View
import com.quatavio.R

/** The bank change history screen: the toolbar with its title. */
class BankChangeHistoryActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        title = getString(R.string.bank_change_history_title)
        super.onCreate(savedInstanceState)
        progressView.visibility = View.GONE
    }
}
