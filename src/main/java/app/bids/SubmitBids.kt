/*
 * Validates the bids, confirms the wallet covers the stake, then places one bid per selected digit
 * and reports the outcome on the main thread. Several digits go out in one batch call, while a
 * single digit uses an individual call. Every exit path re-enables the submit button and restores
 * its label. Only a run with no recorded error closes the activity.
 */
package app.bids

import android.widget.Toast
import util.BidValidator
import util.UiHelper
import com.quatavio.network.BidBatchApi
import com.quatavio.network.RetrofitClient
import com.quatavio.ui.GroupJodiActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun submitBids(activity: GroupJodiActivity, bids: List<Map<String, Any>>, mobile: String, minBalance: Int, amount: Int) {
    // The bids parameter is used only by this validation. The bids actually placed are built from
    // activity.selectedJodis.
    val validation = BidValidator.validate(activity, bids)
    if (!validation.isValid) {
        withContext(Dispatchers.Main) {
            activity.btnSubmit.isEnabled = true
            activity.btnSubmit.text = "SUBMIT"
            UiHelper.showMessage(activity, validation.message)
        }
        return
    }

    try {
        val balanceResponse = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
        // A failed response, a missing body or an unparsable balance all count as 0.0. The check
        // below then rejects the submission whenever minBalance or the total stake is above zero.
        val walletBalance = if (balanceResponse.isSuccessful) {
            val body = balanceResponse.body()
            if (body != null && body.success) {
                body.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
            } else 0.0
        } else 0.0

        // The wallet must hold minBalance and amount for every selected jodi.
        if (walletBalance < minBalance || walletBalance < amount * activity.selectedJodis.size) {
            // This branch is reached, for example, with amount 10 and 3 selected jodis when the
            // balance is 25, since 25 is less than 30.
            withContext(Dispatchers.Main) {
                activity.btnSubmit.isEnabled = true
                activity.btnSubmit.text = "SUBMIT"
                UiHelper.showMessage(activity, "Insufficient balance. Available: ₹${String.format("%.2f", walletBalance)}")
            }
            return
        }

        var errorMessage: String? = null
        var successCount = 0
        val selections = activity.selectedJodis

        // Several digits go out as one batch request; otherwise bids are placed one by one
        if (selections.size > 1) {
            // Batch entries leave out mobile and game_name, which are passed once to the batch
            // call as separate arguments.
            val batchBids = selections.map { digit ->
                mapOf(
                    "game_type" to activity.gameType.toString(),
                    "amount" to amount.toDouble(),
                    "session" to "open",
                    "open_digit" to digit
                )
            }
            val response = BidBatchApi.post(mobile, activity.gameName, batchBids)
            val (success, msg) = parseBidResponse(response)
            if (!success) {
                errorMessage = msg ?: "Failed to place bid"
            } else {
                // The batch is counted all-or-nothing: success credits every selection and failure
                // credits none.
                successCount = selections.size
            }
        } else {
            // This loop runs at most once here. With no selections, no request is made and
            // errorMessage stays null, so the success toast reports 0 bids and the activity still
            // finishes.
            for (digit in selections) {
                val bidData = linkedMapOf(
                    "mobile" to mobile,
                    "game_name" to activity.gameName,
                    "game_type" to activity.gameType.toString(),
                    "amount" to amount.toDouble(),
                    "session" to "open",
                    "open_digit" to digit
                )
                val response = RetrofitClient.apiService.placeBid(bidData)
                val (success, msg) = parseBidResponse(response)
                if (!success) {
                    errorMessage = msg ?: "Failed to place bid"
                    break
                } else {
                    successCount++
                }
            }
        }

        withContext(Dispatchers.Main) {
            activity.btnSubmit.isEnabled = true
            activity.btnSubmit.text = "SUBMIT"
            if (errorMessage == null) {
                Toast.makeText(activity, "$successCount bids placed successfully!", Toast.LENGTH_SHORT).show()
                activity.finish()
            } else {
                if (successCount > 0) {
                    UiHelper.showMessage(activity, "$successCount bids placed. $errorMessage")
                } else {
                    UiHelper.showMessage(activity, errorMessage)
                }
            }
        }
    } catch (e: Exception) {
        // Exceptions from the balance call or from bid placement land here and show the exception
        // message.
        withContext(Dispatchers.Main) {
            activity.btnSubmit.isEnabled = true
            activity.btnSubmit.text = "SUBMIT"
            UiHelper.showMessage(activity, "Error: ${e.message}")
        }
    }
}
