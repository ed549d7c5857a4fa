package com.quatavio.ui

import com.quatavio.network.RetrofitClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Refreshes the rows' session states: fetches the games of the current market again, so each row
 * is drawn from fresh open/close times and results. Failures wait 1500 ms and retry while attempt <
 * maxAttempts; onComplete runs once, after the update or after the last failure.
 */
class FetchSessionsJob(
    private val attempt: Int,
    private val maxAttempts: Int,
    private val activity: HomeActivity,
    continuation: Continuation<Unit>?,
    private val onComplete: (() -> Unit)?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val response = RetrofitClient.apiService.getGames(mapOf("market_type" to activity.marketType))
            val body = response.body()
            if (response.isSuccessful && body != null && body.success && body.data != null) {
                withContext(Dispatchers.Main) { applyGamesResponse(activity, body, onComplete) }
                return
            }
            if (attempt >= maxAttempts) {
                withContext(Dispatchers.Main) { ResultsCallbackCoroutine(onComplete) }
                return
            }
            delay(1500L)
            withContext(Dispatchers.Main) { RetryGameStatusesAfterFailure(attempt, activity, onComplete) }
        } catch (e: Exception) {
            if (attempt >= maxAttempts) {
                withContext(Dispatchers.Main) { ResultsCallbackCoroutine(onComplete) }
                return
            }
            delay(1500L)
            withContext(Dispatchers.Main) { RetryGameStatusesAfterError(attempt, activity, onComplete) }
        }
    }
}
