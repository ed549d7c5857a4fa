package com.quatavio.ui

import android.os.Bundle
import android.view.View
import com.quatavio.R

/** The withdraw funds screen: the toolbar with its title. */
class WithdrawFundsActivity : ToolbarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        title = getString(R.string.withdraw_funds_title)
        super.onCreate(savedInstanceState)
        progressView.visibility = View.GONE
    }
}
