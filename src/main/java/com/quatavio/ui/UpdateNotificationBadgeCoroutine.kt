/*
 * Shows the badge with the count, or "99+" for counts above 99 such as 150, and hides it when the
 * count is zero or negative.
 */
package com.quatavio.ui

import android.view.View

internal suspend fun UpdateNotificationBadgeCoroutine(activity: HomeActivity, count: Int) {
    if (count > 0) {
        activity.tvNotificationBadge.visibility = View.VISIBLE
        activity.tvNotificationBadge.text = if (count > 99) "99+" else count.toString()
        return
    }
    activity.tvNotificationBadge.visibility = View.GONE
}
