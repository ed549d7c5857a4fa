/*
 * Places bids for the panas selected in the activity, but only after local validation and a wallet
 * balance check, then reports the outcome on the main thread. The work runs in one suspend
 * extension: it validates, fetches the balance, and then sends either one batch request for
 * several panas or a request per pana. Every exit path re-enables the submit button. It reads
 * activity state (selectedPanas, session, gameType, gameName, btnSubmit) and ends the activity
 * only when no error was recorded.
 */
package app.bids

import com.quatavio.network.BidBatchApi
import com.quatavio.network.RetrofitClient
import com.quatavio.ui.SinglePanaBulkActivity
import util.BidValidator
import util.UiHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SinglePanaBulkActivity.submitBids(
    bidList: List<Map<String, Any>>,
    mobile: String,
    totalPoints: Int,
    pointsPerBid: Int
) {
    // Validate before calling API
    val check = BidValidator.validate(this, bidList)
    // On failed validation nothing is sent; the button is restored and the validator's message is
    // shown.
    if (!check.isValid) {
        withContext(Dispatchers.Main) {
            btnSubmit.isEnabled = true
            btnSubmit.text = "SUBMIT"
            UiHelper.showMessage(this@submitBids, check.message)
        }
        return
    }

    try {
        // Check balance
        val walletResponse = RetrofitClient.apiService.getWalletBalance(
            mapOf("mobile" to mobile)
        )

        var balance = 0.0
        if (walletResponse.isSuccessful) {
            val body = walletResponse.body()
            if (body?.success == true) {
                // Commas are stripped before parsing, so "1,250.50" becomes 1250.5; a failed call,
                // a success flag that isn't true, or unparsable text leaves the balance at 0.0.
                balance = body.data?.balance?.replace(",","")?.toDoubleOrNull() ?: 0.0
            }
        }

        // With the balance left at 0.0, any positive totalPoints stops here; for example, a total
        // of 100 against an unreadable balance is rejected.
        if (balance < totalPoints) {
            withContext(Dispatchers.Main) {
                btnSubmit.isEnabled = true
                btnSubmit.text = "SUBMIT"
                UiHelper.showMessage(this@submitBids, "Insufficient balance. Available: ₹${"%.2f".format(balance)}")
            }
            return
        }

        // Several panas go out as one batch, a single pana as a single bid
        var successCount = 0
        var errorMsg: String? = null

        if (selectedPanas.size > 1) {
            val bids = selectedPanas.map { pana ->
                val b = mutableMapOf<String, Any>(
                    "game_type" to gameType.toString(),
                    "amount" to pointsPerBid.toDouble(),
                    "session" to session.lowercase()
                )
                // The match on "Open" is case-sensitive, so any other session, including "open",
                // goes to close_panna, while the session field itself is sent lowercased.
                if (session.contains("Open")) b["open_panna"] = pana else b["close_panna"] = pana
                b
            }

            // Batch entries leave out mobile and game name, which travel as separate arguments.
            val raw = BidBatchApi.post(mobile, gameName, bids)
            val (ok, msg) = parseBidResponse(raw)
            if (!ok) {
                errorMsg = msg ?: "Failed to place bid"
            }
            // The batch counts as all or nothing: every pana on success, zero otherwise.
            successCount = if (errorMsg == null) selectedPanas.size else 0
        } else {
            // This branch sees zero or one pana; with none selected the loop is skipped, errorMsg
            // stays null and the success path below runs with a count of 0.
            for (pana in selectedPanas) {
                val bid = mutableMapOf<String, Any>(
                    "mobile" to mobile,
                    "game_name" to gameName,
                    "game_type" to gameType.toString(),
                    "amount" to pointsPerBid.toDouble(),
                    "session" to session.lowercase()
                )
                if (session.contains("Open")) bid["open_panna"] = pana else bid["close_panna"] = pana

                val response = RetrofitClient.apiService.placeBid(bid)
                val (success, msg) = parseBidResponse(response)

                if (success) {
                    successCount++
                } else {
                    errorMsg = msg ?: "Failed to place bid"
                    break
                }
            }
        }

        withContext(Dispatchers.Main) {
            btnSubmit.isEnabled = true
            btnSubmit.text = "SUBMIT"

            if (errorMsg == null) {
                showToast("$successCount bids placed successfully!")
                // The screen closes only when no error was recorded.
                finish()
            } else if (successCount > 0) {
                UiHelper.showMessage(this@submitBids, "$successCount bids placed. $errorMsg")
            } else {
                UiHelper.showMessage(this@submitBids, errorMsg)
            }
        }

    } catch (e: Exception) {
        // Any exception, including a network failure, lands here and shows its message after the
        // button is restored.
        withContext(Dispatchers.Main) {
            btnSubmit.isEnabled = true
            btnSubmit.text = "SUBMIT"
            UiHelper.showMessage(this@submitBids, "Error: ${e.message}")
        }
    }
}
