/*
 * Reloads game statuses with the retry count raised by one.
 */
package com.quatavio.ui

internal suspend fun RetryGameStatusesAfterError(retryCount: Int, activity: HomeActivity, onComplete: (() -> Unit)?) {
    activity.loadGameStatuses(retryCount + 1, onComplete)
}
