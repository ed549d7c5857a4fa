/*
 * Validates bids and submits the activity's bid list, then hands the outcome to the UI on the main
 * dispatcher. A validation failure goes straight to ShowFailureCoroutine without any network call.
 * With several bids, one batch request decides the result for all of them; otherwise each bid is
 * posted through the Retrofit service. Success and failure counts and the last error message are
 * then passed to ShowResultCoroutine.
 */
package com.quatavio.ui

import app.bids.parseBidResponse
import com.quatavio.network.BidBatchApi
import com.quatavio.network.RetrofitClient
import util.BidValidator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

class SubmitBidsCoroutine(
    private val activity: FullSangamActivity,
    private val bids: List<Map<String, Any>>,
    private val mobile: String,
    continuation: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Validate the bids on the client side before submitting
        val validationResult = BidValidator.validate(activity, bids)
        if (!validationResult.isValid) {
            // Switching to the main dispatcher before touching views keeps UI updates on the main
            // thread, whichever dispatcher invoke runs on.
            withContext(Dispatchers.Main) {
                ShowFailureCoroutine(activity, validationResult)()
            }
            return
        }

        var successCount = 0
        var failureCount = 0
        var lastError: String? = null

        try {
            // A list of one bid, or an empty list, takes the per-bid path; an empty list sends
            // nothing and reports zero failures, which ShowResultCoroutine treats as full success.
            if (activity.bidList.size > 1) {
                // Batch submit for multiple bids
                val batchObjects = mutableListOf<Any>()
                for (bid in activity.bidList) {
                    batchObjects.add(mapOf(
                        "game_type" to "7",
                        "amount" to bid.amount,
                        "session" to "open",
                        "open_panna" to bid.openPanna,
                        "close_panna" to bid.closePanna
                    ))
                }

                val response = BidBatchApi.post(mobile, activity.gameName, batchObjects)
                val batchResult = parseBidResponse(response)
                // The batch is all-or-nothing: for three bids, a failed response counts 3 failures
                // and keeps the server's message.
                if (batchResult.first) {
                    successCount = activity.bidList.size
                } else {
                    failureCount = activity.bidList.size
                    lastError = batchResult.second
                }
            } else {
                // Single bid submit
                for (bid in activity.bidList) {
                    try {
                        val response = RetrofitClient.apiService.placeBid(
                            mutableMapOf(
                                "mobile" to mobile,
                                "game_name" to activity.gameName,
                                "game_type" to "7",
                                "amount" to bid.amount,
                                "session" to "open",
                                "open_panna" to bid.openPanna,
                                "close_panna" to bid.closePanna
                            )
                        )

                        // Check business failure via parseBidResponse()
                        val bidResult = parseBidResponse(response)
                        if (bidResult.first) {
                            successCount++
                        } else {
                            failureCount++
                            lastError = bidResult.second
                        }
                    } catch (e: Exception) {
                        // An exception here counts a failure without setting lastError, so
                        // ShowResultCoroutine falls back to its default text.
                        failureCount++
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception escaping the batch path marks every bid failed, overwriting earlier
            // counts, and passes the exception's message as lastError.
            failureCount = activity.bidList.size
            lastError = e.message
            e.printStackTrace()
        }

        withContext(Dispatchers.Main) {
            ShowResultCoroutine(activity, failureCount, successCount, lastError)()
        }
    }
}
