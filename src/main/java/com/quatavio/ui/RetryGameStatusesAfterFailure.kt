/*
 * Reloads game statuses with retryCount plus one, like the error path.
 */
package com.quatavio.ui

internal suspend fun RetryGameStatusesAfterFailure(retryCount: Int, activity: HomeActivity, onComplete: (() -> Unit)?) {
    activity.loadGameStatuses(retryCount + 1, onComplete)
}
