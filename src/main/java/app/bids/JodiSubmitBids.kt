/*
 * Runs one bid submission as a coroutine in three stages: validation, a wallet balance check, then
 * placement. Each stage that stops early calls its own Show handler on the main dispatcher and
 * returns from the launch. Placement sends one batch request when there is more than one bid item,
 * otherwise one call per item. The first failure message, or null, decides the final outcome.
 */
package app.bids

import androidx.lifecycle.lifecycleScope
import com.quatavio.network.BidBatchApi
import com.quatavio.network.RetrofitClient
import com.quatavio.ui.JodiActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.BidValidator

// Validates the bids, checks the wallet balance and places the bids
fun JodiActivity.submitBids(bids: List<Map<String, Any>>, mobile: String, totalAmount: Double) {
    lifecycleScope.launch {
        // Validate bids
        val validation = BidValidator.validate(this@submitBids, bids)
        // An invalid result ends here, before any network call is made.
        if (!validation.isValid) {
            withContext(Dispatchers.Main) {
                ShowSubmitResult(this@submitBids, validation)
            }
            return@launch
        }

        try {
            // Check balance
            val balanceResponse = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
            var currentBalance = 0.0
            if (balanceResponse.isSuccessful && balanceResponse.body()?.success == true) {
                // Commas are stripped before parsing, so "1,250.50" becomes 1250.5; a failed
                // response, missing field or unparseable text leaves 0.0, which blocks any
                // positive total.
                currentBalance = balanceResponse.body()?.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
            }
            // Compares against the caller's totalAmount, not a sum computed here.
            if (currentBalance < totalAmount) {
                withContext(Dispatchers.Main) {
                    ShowInsufficientBalance(this@submitBids, currentBalance)
                }
                return@launch
            }

            // Place bids
            var firstFailureMessage: String? = null

            // === CHOICE BETWEEN BATCH AND INDIVIDUAL CALLS ===
            val USE_BATCH = (bidItems.size > 1) // Use batch if there are multiple bids

            // With three items one batch request is sent; with one item the loop below makes a
            // single placeBid call.
            if (USE_BATCH) {
                // Batch API
                val bidList = bidItems.map { pair ->
                    mapOf(
                        "game_type" to gameType.toString(),
                        "amount" to pair.points,
                        "session" to "open",
                        "open_digit" to pair.digit
                    )
                }
                val response = BidBatchApi.post(mobile, gameName, bidList)
                val (success, failureMessage) = parseBidResponse(response)
                if (!success) {
                    // A batch failure without a message falls back to the generic text.
                    firstFailureMessage = failureMessage ?: "Failed to place bid"
                }
            } else {
                // One API call per bid
                for (pair in bidItems) {
                    val bidData = mapOf(
                        "mobile" to mobile,
                        "game_name" to gameName,
                        "game_type" to gameType.toString(),
                        "amount" to pair.points,
                        "session" to "open",
                        "open_digit" to pair.digit
                    )
                    val response = RetrofitClient.apiService.placeBid(bidData)
                    val (success, failureMessage) = parseBidResponse(response)
                    if (!success) {
                        firstFailureMessage = failureMessage ?: "Failed to place bid"
                        // Stops at the first failed item; calls already made for earlier items are
                        // not reversed here.
                        break
                    }
                }
            }
            // === END OF CHOICE ===

            withContext(Dispatchers.Main) {
                // A null message means every request reported success.
                ShowBidOutcome(this@submitBids, firstFailureMessage)
            }
        } catch (e: Exception) {
            // An exception from the balance check or from placement ends here instead of reaching
            // ShowBidOutcome.
            withContext(Dispatchers.Main) {
                ShowBidException(this@submitBids, e)
            }
        }
    }
}
