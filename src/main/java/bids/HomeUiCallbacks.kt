/*
 * Handles the home screen's drawer taps and decides when pull-to-refresh may begin. Every drawer
 * tap first closes the drawer on the start side, then opens the chosen screen through the
 * activity's openActivity, except winnings, which gets an Intent with an extra. The refresh check
 * asks the scrolling child whether it can still move up, so a refresh begins only at the top.
 */
package bids

import android.content.Intent
import android.view.MenuItem
import android.view.View
import androidx.core.view.GravityCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.navigation.NavigationView
import com.quatavio.R
import com.quatavio.ui.BankDetailsActivity
import com.quatavio.ui.ChangePasswordActivity
import com.quatavio.ui.ChartsListActivity
import com.quatavio.ui.HomeActivity
import com.quatavio.ui.NotificationsActivity
import com.quatavio.ui.PassbookActivity
import com.quatavio.ui.WalletActivity
import com.quatavio.ui.WinningActivity

/** The home screen's drawer item clicks, and when pull-to-refresh may start. */
class HomeUiCallbacks(private val activity: HomeActivity) :
    NavigationView.OnNavigationItemSelectedListener, SwipeRefreshLayout.OnChildScrollUpCallback {

    /** Closes the drawer and opens the item's screen; Home stays here. */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // The drawer is closed for every id, including ones with no branch below, such as Home.
        activity.drawerLayout.closeDrawer(GravityCompat.START)
        when (item.itemId) {
            R.id.nav_funds -> activity.openActivity(WalletActivity::class.java)
            R.id.nav_passbook -> activity.openActivity(PassbookActivity::class.java)
            R.id.nav_change_password -> activity.openActivity(ChangePasswordActivity::class.java)
            R.id.nav_charts -> activity.openActivity(ChartsListActivity::class.java)
            R.id.nav_notifications -> activity.openActivity(NotificationsActivity::class.java)
            // Unlike the other items, winnings is started with an Intent whose
            // extra_initial_section is STARLINE_WIN, the section the winnings screen is asked to
            // open on.
            R.id.nav_winnings -> activity.startActivity(Intent(activity, WinningActivity::class.java)
                .putExtra("extra_initial_section", "STARLINE_WIN"))
            R.id.nav_bank_details -> activity.openActivity(BankDetailsActivity::class.java)
        }
        // Returning true for every id, matched or not, tells NavigationView to show the tapped
        // item as selected.
        return true
    }

    /** Pull-to-refresh starts only when the content is scrolled to the top. */
    override fun canChildScrollUp(parent: SwipeRefreshLayout, child: View?): Boolean =
        child?.canScrollVertically(-1) == true
}
