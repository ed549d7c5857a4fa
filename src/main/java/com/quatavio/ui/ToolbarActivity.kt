/*
 * Base screen that puts subclasses' content under a shared toolbar. onCreate sets the toolbar
 * layout, so subclasses add their views to contentContainer only after calling super.onCreate. The
 * title is read once during that call, so it must be set before it. Each view getter calls
 * findViewById on every access and works only after setContentView.
 */
package com.quatavio.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import app.bids.WalletUpiIcon
import app.ui.clicks.ViewClickDispatcher
import com.quatavio.R

/** A screen under the app's toolbar: title, wallet balance, notifications bell and add-funds icon. */
open class ToolbarActivity : AppCompatActivity() {
    open val navItemId: Int = 0
    open val navKey: String = ""
    open val bottomNavItemId: Int = 0
    open val subtitle: String = ""

    open val toolbar: Toolbar get() = findViewById(R.id.toolbar)
    /**
     * The !! throws when there is no support action bar, for example before onCreate has run.
     */
    val actionBarCompat: ActionBar get() = supportActionBar!!
    val contentContainer: ViewGroup? get() = findViewById(R.id.contentContainer)
    val progressView: View get() = findViewById(R.id.progressView)
    val emptyView: View get() = findViewById(R.id.emptyView)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_toolbar)
        setSupportActionBar(findViewById(R.id.toolbar))
        // The action bar's own title is hidden because the title is shown in tvToolbarTitle
        // instead.
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<TextView>(R.id.tvToolbarTitle).text = title
        // A subtitle is set only when a subclass provides a non-empty one.
        if (subtitle.isNotEmpty()) findViewById<Toolbar>(R.id.toolbar).subtitle = subtitle
        findViewById<View>(R.id.btnNotifications).setOnClickListener(ViewClickDispatcher(4, this))
        WalletUpiIcon.bindUpiIcon(this)
    }

    /** Shows the wallet balance in the toolbar, e.g. "₹1,250.50". */
    fun setBalance(balance: String?) {
        findViewById<TextView>(R.id.tvToolbarBalance).apply {
            // A null balance is shown as "₹0.00".
            text = "₹${balance ?: "0.00"}"
            visibility = View.VISIBLE
        }
    }

    fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
