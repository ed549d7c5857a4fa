/*
 * Validates the bids, checks the wallet balance, places the bids and reports the result on the
 * activity's UI. The bids themselves come from the activity's `pannaList`, `session` and
 * `gameName`. Network work runs in the caller's context, and every UI change is switched onto
 * `Dispatchers.Main`. Each exit path re-enables `btnSubmit` and resets its label, so the button
 * must already be disabled when this is called.
 */
package app.bids

import util.BidValidator
import util.UiHelper
import com.quatavio.network.BidBatchApi
import com.quatavio.network.RetrofitClient
import com.quatavio.ui.SPDPTPActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SPDPTPActivity.submitBids(bids: List<Map<String, Any>>, mobile: String, totalAmount: Int, bidAmount: Int) {
    val validation = BidValidator.validate(this, bids)
    // A failed validation returns before any network call is made.
    if (!validation.isValid) {
        withContext(Dispatchers.Main) {
            btnSubmit.isEnabled = true
            btnSubmit.text = "SUBMIT"
            UiHelper.showMessage(this@submitBids, validation.message)
        }
        return
    }

    try {
        // Check wallet balance
        val walletRes = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
        var currentBalance = 0.0
        if (walletRes.isSuccessful) {
            val body = walletRes.body()
            if (body != null && body.success) {
                // A balance such as "1,250.50" has its commas stripped and becomes 1250.5. A
                // failed response, a null field or unparseable text leaves 0.0, so any positive
                // total is then refused.
                currentBalance = body.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
            }
        }

        if (currentBalance < totalAmount) {
            withContext(Dispatchers.Main) {
                btnSubmit.isEnabled = true
                btnSubmit.text = "SUBMIT"
                UiHelper.showMessage(this@submitBids,
                    "Insufficient balance. Available: ₹${String.format("%.2f", currentBalance)}")
            }
            return
        }

        // Place bids
        var successCount = 0
        var lastError: String? = null

        // With more than one item, all bids go in one batch request. Success counts every item,
        // and a failure counts none.
        if (pannaList.size > 1) {
            val bulkBids = pannaList.map { item ->
                mutableMapOf<String, Any>(
                    "game_type" to item.gameType.toString(),
                    "amount" to bidAmount.toDouble(),
                    "session" to session.lowercase()
                ).apply {
                    // A session containing "Open" sends `open_panna`, and any other session sends
                    // `close_panna`. The session value itself is sent lowercased.
                    if (session.contains("Open")) this["open_panna"] = item.panna
                    else this["close_panna"] = item.panna
                }
            }

            val response = BidBatchApi.post(mobile, gameName, bulkBids)
            val (success, message) = parseBidResponse(response)
            if (success) {
                successCount = pannaList.size
            } else {
                lastError = message ?: "Failed to place bid"
            }
        } else {
            // This branch covers one item or none. With an empty list nothing is sent, `lastError`
            // stays null, and the activity shows "0 bids placed successfully!" and finishes.
            for (item in pannaList) {
                val body = mutableMapOf<String, Any>(
                    "mobile" to mobile,
                    "game_name" to gameName,
                    "game_type" to item.gameType.toString(),
                    "amount" to bidAmount.toDouble(),
                    "session" to session.lowercase()
                ).apply {
                    if (session.contains("Open")) this["open_panna"] = item.panna
                    else this["close_panna"] = item.panna
                }

                val response = RetrofitClient.apiService.placeBid(body)
                val (success, message) = parseBidResponse(response)
                if (success) {
                    successCount++
                } else {
                    lastError = message ?: "Failed to place bid"
                    // The first failure stops the loop, so `successCount` holds only the bids
                    // placed before it.
                    break
                }
            }
        }

        withContext(Dispatchers.Main) {
            btnSubmit.isEnabled = true
            btnSubmit.text = "SUBMIT"
            // If there was no error, a toast is shown and the screen closes. A partial success
            // reports the count together with the error, and no success shows only the error.
            when {
                lastError == null -> {
                    showToast("$successCount bids placed successfully!")
                    finish()
                }
                successCount > 0 -> {
                    UiHelper.showMessage(this@submitBids, "$successCount bids placed. $lastError")
                }
                else -> {
                    UiHelper.showMessage(this@submitBids, lastError)
                }
            }
        }
    } catch (e: Exception) {
        // Any exception from the wallet check or from placing bids lands here, and its message is
        // shown to the user.
        withContext(Dispatchers.Main) {
            btnSubmit.isEnabled = true
            btnSubmit.text = "SUBMIT"
            UiHelper.showMessage(this@submitBids, "Error: ${e.message}")
        }
    }
}
