/*
 * Requests the game list for the activity's market type and passes a successful body that has data
 * to applyGamesResponse on the main thread. Any other outcome, including a thrown exception, waits
 * 1.5 seconds and then hands off to a retry helper on the main thread. Once retryCount reaches
 * maxRetries, a final callback receives onComplete instead of a retry being scheduled.
 */
package com.quatavio.ui

import com.quatavio.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun FetchGamesCoroutine(retryCount: Int, maxRetries: Int, activity: HomeActivity, onComplete: (() -> Unit)?) {
    try {
        val response = RetrofitClient.apiService.getGames(mapOf("market_type" to activity.marketType))
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                if (body.success && body.data != null) {
                    withContext(Dispatchers.Main) { applyGamesResponse(activity, body, onComplete) }
                    return
                }
                // Only a body that arrived without success or data reaches here; a failed HTTP
                // status or a null body skips to the checks below.
                if (retryCount >= maxRetries) {
                    withContext(Dispatchers.Main) { gamesFetchCallback(onComplete) }
                    return
                }
                delay(1500L)
                withContext(Dispatchers.Main) { retryGamesFetch(activity, retryCount, onComplete) }
                return
            }
        }
        if (retryCount >= maxRetries) {
            withContext(Dispatchers.Main) { gamesFetchDoneCallback(onComplete) }
            return
        }
        delay(1500L)
        withContext(Dispatchers.Main) { retryGamesFetchAfterDelay(activity, retryCount, onComplete) }
    } catch (ignored: Exception) {
        if (retryCount >= maxRetries) {
            withContext(Dispatchers.Main) { gamesFetchFinalCallback(onComplete) }
            return
        }
        delay(1500L)
        withContext(Dispatchers.Main) { retryGamesFetchDelayed(activity, retryCount, onComplete) }
    }
}
