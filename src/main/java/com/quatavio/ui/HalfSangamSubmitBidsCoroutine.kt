/*
 * Validates the given bids, then sends the activity's bid entries, as one batch call when there
 * are several or one placeBid call otherwise, counting successes and failures along the way. Every
 * network result is folded into successCount, failCount and lastError, which the final main-thread
 * block reads to choose between clearing the entries and showing an error. The submit button is
 * reset to its enabled SUBMIT state on both the validation-failure path and the completion path.
 */
package com.quatavio.ui

import android.widget.Toast
import app.bids.parseBidResponse
import com.quatavio.network.BidBatchApi
import com.quatavio.network.RetrofitClient
import util.BidValidator
import util.UiHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

class HalfSangamSubmitBidsCoroutine(
    private val activity: HalfSangamActivity,
    private val bids: List<Map<String, Any>>,
    private val mobile: String,
    continuation: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val validation = BidValidator.validate(activity, bids)
        if (!validation.isValid) {
            // View changes run on the main thread, as Android requires, and the button is put back
            // so the user can try again.
            withContext(Dispatchers.Main) {
                activity.btnSubmit.isEnabled = true
                activity.btnSubmit.text = "SUBMIT"
                UiHelper.showMessage(activity, validation.message)
            }
            return
        }

        var successCount = 0
        var failCount = 0
        // lastError keeps only the latest failure message seen.
        var lastError: String? = null

        // Several bids go out in one batch request; a single bid uses the regular endpoint.
        if (activity.bidEntries.size > 1) {
            try {
                val bidsList = activity.bidEntries.map { entry ->
                    buildMap<String, Any> {
                        put("game_type", "6")
                        put("amount", entry.amount.toDouble())
                        put("session", entry.session.lowercase())
                        // Only the exact value "Open" takes this branch; any other session sends
                        // the panna as open_panna and the digit as close_digit.
                        if (entry.session == "Open") {
                            put("open_digit", entry.digit)
                            put("close_panna", entry.panna)
                        } else {
                            put("open_panna", entry.panna)
                            put("close_digit", entry.digit)
                        }
                    }
                }
                val response = BidBatchApi.post(mobile, activity.gameName, bidsList)
                val (ok, msg) = parseBidResponse(response)
                // The batch counts as a whole: with four entries, one failed response sets
                // failCount to 4 and successCount stays 0.
                if (ok) successCount = activity.bidEntries.size
                else {
                    failCount = activity.bidEntries.size
                    lastError = msg
                }
            } catch (e: Exception) {
                failCount = activity.bidEntries.size
                lastError = e.message
                e.printStackTrace()
            }
        } else {
            // Reached with one entry or none; with none, both counts stay 0 and the success toast
            // reads "All 0 bids placed successfully!".
            for (entry in activity.bidEntries) {
                try {
                    val bid = buildMap<String, Any> {
                        put("mobile", mobile)
                        put("game_name", activity.gameName)
                        put("game_type", "6")
                        put("amount", entry.amount.toDouble())
                        put("session", entry.session.lowercase())
                        if (entry.session == "Open") {
                            put("open_digit", entry.digit)
                            put("close_panna", entry.panna)
                        } else {
                            put("open_panna", entry.panna)
                            put("close_digit", entry.digit)
                        }
                    }
                    val response = RetrofitClient.apiService.placeBid(bid)
                    val (ok, msg) = parseBidResponse(response)
                    if (ok) successCount++
                    else {
                        failCount++
                        lastError = msg
                    }
                } catch (e: Exception) {
                    // A thrown exception leaves lastError as it was, so with a single entry the
                    // fallback message below is shown.
                    failCount++
                    e.printStackTrace()
                }
            }
        }

        withContext(Dispatchers.Main) {
            activity.btnSubmit.isEnabled = true
            activity.btnSubmit.text = "SUBMIT"
            if (failCount == 0) {
                Toast.makeText(
                    activity,
                    "All $successCount bids placed successfully!",
                    Toast.LENGTH_LONG
                ).show()
                // Entries are cleared only when nothing failed; otherwise they stay for another
                // submit.
                activity.bidEntries.clear()
                activity.bidsAdapter.notifyDataSetChanged()
                activity.updateTotal()
                activity.updateSubmitState()
            } else {
                val err = lastError ?: "Failed to place bids. Please try again."
                // A nonzero successCount is prefixed, e.g. successCount 2 gives "2 bids placed. "
                // before the error.
                UiHelper.showMessage(
                    activity,
                    "${if (successCount > 0) "$successCount bids placed. " else ""}$err"
                )
                if (successCount > 0) activity.updateSubmitState()
            }
        }
    }
}
