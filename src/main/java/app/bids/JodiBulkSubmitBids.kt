/*
 * Submits open-session bids for the selected digits after validating them and checking the wallet
 * balance, then reports the outcome on the main thread. Validation and balance failures return
 * early without placing bids. More than one digit goes through a single batch post, while a single
 * digit goes through the regular bid endpoint. The failure, success and exception branches all
 * re-enable the submit button, and full success closes the activity.
 */
package app.bids

import com.quatavio.network.BidBatchApi
import com.quatavio.network.RetrofitClient
import com.quatavio.ui.JodiBulkActivity
import util.BidValidator
import util.UiHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun JodiBulkActivity.submitBids(
    activity: JodiBulkActivity,
    bids: List<Map<String, Any>>,
    mobile: String,
    regularMinimumBalance: Int,
    amountPerNumber: Int
) {
    // Validation runs before any network call, so a rejected bid list sends no request and only
    // shows the validator's message.
    val validation = BidValidator.validate(activity, bids)
    if (!validation.isValid) {
        withContext(Dispatchers.Main) {
            btnSubmit.isEnabled = true
            btnSubmit.text = "SUBMIT"
            UiHelper.showMessage(this@submitBids, validation.message)
        }
        return
    }
    try {
        val balanceResponse = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
        var availableBalance = 0.0
        if (balanceResponse.isSuccessful) {
            val body = balanceResponse.body()
            if (body != null && body.success) {
                // An unsuccessful reply or unreadable balance leaves availableBalance at 0.0,
                // which blocks submission below whenever either requirement is positive.
                availableBalance = body.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
            }
        }
        // The wallet must hold regularMinimumBalance and amountPerNumber for every digit.
        if (availableBalance < regularMinimumBalance || availableBalance < amountPerNumber * selectedDigits.size) {
            // The two limits are checked separately, not summed: with amountPerNumber 10 and three
            // digits, the wallet needs at least 30 and also at least regularMinimumBalance.
            withContext(Dispatchers.Main) {
                btnSubmit.isEnabled = true
                btnSubmit.text = "SUBMIT"
                val balanceMessage = buildString {
                    append("Insufficient balance. ")
                    append("Available: ")
                    append("₹${String.format("%.2f", availableBalance)}")
                }
                UiHelper.showMessage(this@submitBids, balanceMessage)
            }
            return
        }
        
        // A null errorMessage after the bids means full success; otherwise it holds the first
        // failure text.
        var successCount = 0
        var errorMessage: String? = null
        
        if (selectedDigits.size > 1) {
            // Multiple bids: use batch API
            val batchBids = selectedDigits.map { digit ->
                mapOf(
                    "game_type" to activity.gameType.toString(),
                    "amount" to amountPerNumber.toDouble(),
                    "session" to "open",
                    "open_digit" to digit
                )
            }
            // The batch reply counts as all or nothing: on success every selected digit is counted
            // as placed, on failure none is.
            val response = BidBatchApi.post(mobile, gameName, batchBids)
            val (ok, failMsg) = parseBidResponse(response)
            if (!ok) {
                errorMessage = failMsg ?: "Failed to place bid"
            } else {
                successCount = selectedDigits.size
            }
        } else {
            // Single bid: use regular API, stopping at the first failure
            for (digit in selectedDigits) {
                // Each digit is sent as its own request, and a failed reply stops the loop so
                // later digits are not sent.
                val response = RetrofitClient.apiService.placeBid(mapOf(
                    "mobile" to mobile,
                    "game_name" to gameName,
                    "game_type" to activity.gameType.toString(),
                    "amount" to amountPerNumber.toDouble(),
                    "session" to "open",
                    "open_digit" to digit
                ))
                val (ok, failMsg) = parseBidResponse(response)
                if (ok) {
                    successCount++
                } else {
                    errorMessage = failMsg ?: "Failed to place bid"
                    break
                }
            }
        }
        // These are copied into vals so the main-thread block reads fixed results rather than the
        // mutable counters.
        val finalSuccessCount = successCount
        val finalErrorMessage = errorMessage
        withContext(Dispatchers.Main) {
            btnSubmit.isEnabled = true
            btnSubmit.text = "SUBMIT"
            // Full success toasts the count, e.g. "3 bids placed successfully!", and then finishes
            // the activity.
            if (finalErrorMessage == null) {
                val successText = buildString {
                    append(finalSuccessCount)
                    append(" bids placed successfully!")
                }
                showToast(successText)
                finish()
            } else {
                if (finalSuccessCount > 0) {
                    val partialMessage = buildString {
                        append(finalSuccessCount)
                        append(" bids placed. ")
                        append(finalErrorMessage)
                    }
                    UiHelper.showMessage(this@submitBids, partialMessage)
                } else {
                    UiHelper.showMessage(this@submitBids, finalErrorMessage)
                }
            }
        }
    } catch (e: Exception) {
        // Exceptions from the balance call, the bid calls or reply parsing end here, restoring the
        // button and showing the exception message.
        withContext(Dispatchers.Main) {
            btnSubmit.isEnabled = true
            btnSubmit.text = "SUBMIT"
            UiHelper.showMessage(this@submitBids, "Error: ${e.message}")
        }
    }
}
