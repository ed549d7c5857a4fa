/*
 * Asks the server for the unread notification count for the stored user, counting from the last
 * seen notification id; both ids default to 0 when not stored. The count is shown on the badge
 * from the main thread. Failed responses and exceptions retry after 1.5 seconds until retryCount
 * reaches maxRetries, after which the badge is left as it was.
 */
package com.quatavio.ui

import com.quatavio.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun FetchNotificationCountCoroutine(retryCount: Int, maxRetries: Int, activity: HomeActivity) {
    try {
        val userId = activity.prefManager.prefs.getInt("user_id", 0)
        val lastSeenId = activity.prefManager.prefs.getInt("last_seen_notification_id", 0)
        val response = RetrofitClient.apiService.getNotifications(
            mapOf(
                "user_id" to userId.toString(),
                "last_seen_id" to lastSeenId.toString()
            )
        )
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.success) {
                // Missing data counts as zero unread, which hides the badge.
                val unreadCount = body.data?.unreadCount ?: 0
                withContext(Dispatchers.Main) { UpdateNotificationBadgeCoroutine(activity, unreadCount) }
                return
            }
        }
        if (retryCount >= maxRetries) {
            return
        }
        delay(1500L)
        withContext(Dispatchers.Main) { RetryNotificationCountAfterFailure(activity, retryCount) }
    } catch (ignored: Exception) {
        if (retryCount >= maxRetries) {
            return
        }
        delay(1500L)
        withContext(Dispatchers.Main) { RetryNotificationCountAfterError(activity, retryCount) }
    }
}
