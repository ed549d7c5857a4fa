/*
 * Places double-pana bids for the activity. It validates the bid list, reads the wallet balance
 * and compares it with the minimum, then sends one bid per selected pana and reports the result on
 * the main thread. The class is a suspend function of a coroutine scope whose invoke hands off to
 * invokeSuspend, and network calls run in the caller's context. More than one selected pana goes
 * out as a single batch request; otherwise each pana is posted on its own. Each exit path
 * re-enables the submit button and restores its label before showing a message or closing the
 * activity.
 */
package app.bids

import com.quatavio.network.BidBatchApi
import com.quatavio.network.RetrofitClient
import com.quatavio.ui.DoublePanaBulkActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.BidValidator
import util.UiHelper
import kotlin.coroutines.Continuation

class DoublePanaBulkSubmitBidsCoroutine(
    private val activity: DoublePanaBulkActivity,
    private val bids: List<Map<String, Any>>,
    private val mobile: String,
    private val minBalance: Int,
    private val amount: Int,
    continuation: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend() {
        // A failed validation returns before any network call is made.
        val validationResult = BidValidator.validate(activity, bids)
        if (!validationResult.isValid) {
            withContext(Dispatchers.Main) {
                activity.btnSubmit.isEnabled = true
                activity.btnSubmit.text = "SUBMIT"
                UiHelper.showMessage(activity, validationResult.message)
            }
            return
        }

        try {
            val walletResponse = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
            // The balance stays 0.0 if the response fails, the body is missing, success is false,
            // or the text does not parse, so those cases fall into the insufficient-balance
            // branch. Commas are stripped first, so "1,250.50" becomes 1250.5.
            var walletBalance = 0.0

            if (walletResponse.isSuccessful) {
                val body = walletResponse.body()
                if (body != null && body.success) {
                    walletBalance = body.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                }
            }

            // The check uses minBalance, not the total of the bids being placed.
            if (walletBalance < minBalance) {
                withContext(Dispatchers.Main) {
                    activity.btnSubmit.isEnabled = true
                    activity.btnSubmit.text = "SUBMIT"
                    UiHelper.showMessage(activity, "Insufficient balance. Available: ₹" + String.format("%.2f", walletBalance))
                }
                return
            }

            // The panas come from the activity; the bids list is used only for validation.
            val selectedPanas = activity.selectedPanas
            var successCount = 0
            var errorMessage: String? = null

            // Use batch endpoint for multiple entries
            if (selectedPanas.size > 1) {
                val userId = mobile
                val gameName = activity.gameName

                val entries = ArrayList<Map<String, Any>>()
                // Session is sent lowercased, but the case-sensitive "Open" check runs on the
                // original text to choose between open_panna and close_panna.
                for (pana in selectedPanas) {
                    val entry = mutableMapOf<String, Any>()
                    entry["game_type"] = activity.gameType.toString()
                    entry["amount"] = amount.toDouble()
                    entry["session"] = activity.session.lowercase()
                    if (activity.session.contains("Open")) {
                        entry["open_panna"] = pana
                    } else {
                        entry["close_panna"] = pana
                    }
                    entries.add(entry)
                }

                val batchResponse = BidBatchApi.post(userId, gameName, entries)
                val batchResult = parseBidResponse(batchResponse)

                // The batch result is all or nothing: success counts every pana, and failure
                // counts none.
                if (batchResult.first!!) {
                    successCount = selectedPanas.size
                } else {
                    errorMessage = if (batchResult.second != null) batchResult.second else "Failed to place bid"
                }
            } else {
                // This path handles one pana or none. It stops at the first failure, and bids
                // placed before that failure stay counted.
                for (pana in selectedPanas) {
                    val params = mutableMapOf<String, Any>()
                    params["mobile"] = mobile
                    params["game_name"] = activity.gameName
                    params["game_type"] = activity.gameType.toString()
                    params["amount"] = amount.toDouble()
                    params["session"] = activity.session.lowercase()
                    if (activity.session.contains("Open")) {
                        params["open_panna"] = pana
                    } else {
                        params["close_panna"] = pana
                    }

                    val response = RetrofitClient.apiService.placeBid(params)
                    val result = parseBidResponse(response)

                    if (result.first!!) {
                        successCount++
                    } else {
                        errorMessage = if (result.second != null) result.second else "Failed to place bid"
                        break
                    }
                }
            }

            withContext(Dispatchers.Main) {
                activity.btnSubmit.isEnabled = true
                activity.btnSubmit.text = "SUBMIT"

                // With no error, a toast is shown and the activity closes. With a partial result,
                // for example 2 of 3, the message is "2 bids placed. " followed by the error.
                // Otherwise only the error is shown.
                if (errorMessage == null) {
                    activity.showToast("$successCount bids placed successfully!")
                    activity.finish()
                } else if (successCount > 0) {
                    UiHelper.showMessage(activity, successCount.toString() + " bids placed. " + errorMessage)
                } else {
                    UiHelper.showMessage(activity, errorMessage)
                }
            }

        } catch (e: Exception) {
            // An exception reports only its message, so any bids placed before it are not counted
            // in the output.
            withContext(Dispatchers.Main) {
                activity.btnSubmit.isEnabled = true
                activity.btnSubmit.text = "SUBMIT"
                UiHelper.showMessage(activity, "Error: " + e.message)
            }
        }
    }
}
