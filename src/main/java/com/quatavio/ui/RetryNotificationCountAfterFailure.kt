/*
 * Reloads notifications with the count raised by one, like the error path.
 */
package com.quatavio.ui

internal suspend fun RetryNotificationCountAfterFailure(activity: HomeActivity, count: Int) {
    activity.loadNotifications(count + 1)
}
