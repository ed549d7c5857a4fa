package bids

import android.view.View
import com.quatavio.R
import com.quatavio.ui.HomeActivity

/** Readies the home screen's views before any data arrives. */
object ScreenSetup {
    /** The unread badge stays hidden until a count arrives; the refresh spinner takes the app colour. */
    fun apply(activity: HomeActivity) {
        activity.tvNotificationBadge.visibility = View.GONE
        activity.swipeRefresh.setColorSchemeResources(R.color.primary)
    }
}
