/*
 * Validates and submits panna bids for a GroupPanaActivity. invoke hands straight to
 * invokeSuspend, which loads settings, checks the stake, then checks every built bid through
 * BidValidator, and stops with a message at the first failure. Once those checks pass, it disables
 * the submit button and launches an IO job on the activity's lifecycle scope. That job reads the
 * wallet balance, places the bids as one batch or one by one, and switches to the main thread to
 * restore the button and report the outcome.
 */
package app.bids

import com.quatavio.network.BidBatchApi
import com.quatavio.network.RetrofitClient
import androidx.lifecycle.lifecycleScope
import com.quatavio.ui.GroupPanaActivity
import util.BidValidator
import util.UiHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

class GroupPanaSubmitBidsCoroutine(
    private val activity: GroupPanaActivity,
    private val amount: Int,
    private val mobile: String,
    continuation: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invokeSuspend()

    suspend fun invokeSuspend() {
        // This is awaited first, so validateBid and BidValidator below read settings that have
        // finished loading.
        activity.settingsManager.ensureLoaded()

        val amountValidation = activity.settingsManager.validateBid(amount)
        if (!amountValidation.isValid) {
            UiHelper.showMessage(activity, amountValidation.message)
            return
        }

        val validation = BidValidator.validate(
            activity.settingsManager,
            activity.selectedPannas.map { pana ->
                val bid = mutableMapOf<String, Any>(
                    "game_type" to activity.gameType.toString(),
                    "amount" to amount.toDouble(),
                    "session" to activity.session
                )
                // The panna goes under open_panna only when session equals "open". Any other
                // session value puts it under close_panna.
                bid[if (activity.session == "open") "open_panna" else "close_panna"] = pana
                bid
            }
        )
        if (!validation.isValid) {
            UiHelper.showMessage(activity, validation.message)
            return
        }

        // The total is an Int product of panna count and stake. For example, 3 pannas at 10 give
        // 30, which is later compared against the Double balance.
        val totalAmount = activity.selectedPannas.size * amount

        // Every exit from the job below restores this state: the insufficient-balance return, the
        // normal finish and the catch block.
        activity.btnSubmit.isEnabled = false
        activity.btnSubmit.text = "Submitting..."

        // invokeSuspend returns as soon as this job is launched and does not wait for the bids to
        // finish; the job ends with the activity.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val balanceResponse = RetrofitClient.apiService.getWalletBalance(
                    mapOf("mobile" to mobile)
                )
                // The balance stays 0.0 when the request fails, the body is null, success is
                // false, or the balance is missing or unparsable. Commas are stripped first, so
                // "1,250.50" parses to 1250.5.
                var walletBalance = 0.0
                if (balanceResponse.isSuccessful()) {
                    val balanceData = balanceResponse.body()
                    if (balanceData != null && balanceData.success) {
                        val balStr = balanceData.data?.balance?.replace(",", "") ?: "0"
                        walletBalance = balStr.toDoubleOrNull() ?: 0.0
                    }
                }

                // With no pannas selected, totalAmount is 0 and this check passes. Neither branch
                // then places anything, so the activity reports "0 bids placed successfully!" and
                // finishes.
                if (walletBalance < totalAmount) {
                    withContext(Dispatchers.Main) {
                        activity.btnSubmit.isEnabled = true
                        activity.btnSubmit.text = "SUBMIT"
                        UiHelper.showMessage(activity, "Insufficient balance. Available: ₹${String.format("%.2f", walletBalance)}")
                    }
                    return@launch
                }

                var successCount = 0
                var errorMessage: String? = null

                // Several pannas go out in one batch request; a single one goes through placeBid
                if (activity.selectedPannas.size > 1) {
                    val bids = activity.selectedPannas.map { pana ->
                        val bid = mutableMapOf<String, Any>(
                            "game_type" to activity.gameType.toString(),
                            "amount" to amount.toDouble(),
                            "session" to activity.session
                        )
                        bid[if (activity.session == "open") "open_panna" else "close_panna"] = pana
                        bid
                    }
                    // The batch passes mobile and game name as separate arguments instead of map
                    // entries. The request is counted all-or-nothing: success credits every panna,
                    // and failure credits none.
                    val response = BidBatchApi.post(mobile, activity.gameName, bids)
                    val (success, error) = parseBidResponse(response)
                    if (success) {
                        successCount = activity.selectedPannas.size
                    } else {
                        errorMessage = error ?: "Failed to place bid"
                    }
                } else {
                    // This branch runs for one panna or none. The loop stops at the first failed
                    // bid, so later pannas are never sent.
                    for (pana in activity.selectedPannas) {
                        val bidData = mutableMapOf<String, Any>(
                            "mobile" to mobile,
                            "game_name" to activity.gameName,
                            "game_type" to activity.gameType.toString(),
                            "amount" to amount.toDouble(),
                            "session" to activity.session
                        )
                        bidData[if (activity.session == "open") "open_panna" else "close_panna"] = pana
                        // Each single bid map carries mobile and game_name itself, unlike the
                        // batch maps.
                        val response = RetrofitClient.apiService.placeBid(bidData)
                        val (success, error) = parseBidResponse(response)
                        if (success) {
                            successCount++
                        } else {
                            errorMessage = error ?: "Failed to place bid"
                            break
                        }
                    }
                }

                withContext(Dispatchers.Main) {
                    activity.btnSubmit.isEnabled = true
                    activity.btnSubmit.text = "SUBMIT"

                    // If there was no error, the activity closes. If some bids went through before
                    // an error, the count is shown with the error. Otherwise only the error is
                    // shown.
                    if (errorMessage == null) {
                        activity.showToast("$successCount bids placed successfully!")
                        activity.finish()
                    } else if (successCount > 0) {
                        UiHelper.showMessage(activity, "$successCount bids placed. $errorMessage")
                    } else {
                        UiHelper.showMessage(activity, errorMessage)
                    }
                }

            } catch (e: Exception) {
                // Any exception thrown in the try block lands here, including failures of the
                // network calls. The button is restored and the exception's message is shown.
                withContext(Dispatchers.Main) {
                    activity.btnSubmit.isEnabled = true
                    activity.btnSubmit.text = "SUBMIT"
                    UiHelper.showMessage(activity, "Error: ${e.message}")
                }
            }
        }
    }
}
