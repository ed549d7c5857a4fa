/*
 * Reloads notifications, passing the retry count increased by one.
 */
package com.quatavio.ui

internal suspend fun RetryNotificationCountAfterError(activity: HomeActivity, count: Int) {
    activity.loadNotifications(count + 1)
}
