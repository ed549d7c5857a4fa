/*
 * Submits the activity's selected panna bids as a suspending extension on PannaActivity. It checks
 * the passed bids with BidValidator, reads the wallet balance, and stops early if the balance is
 * below totalRequired. Otherwise it sends selectedBids in one batch request when there are
 * several, or one request per bid otherwise. Every exit path switches to the main dispatcher to
 * re-enable btnSubmit, restore its label and report the outcome.
 */
package app.bids

import com.quatavio.network.BidBatchApi
import com.quatavio.network.RetrofitClient
import com.quatavio.ui.PannaActivity
import util.BidValidator
import util.UiHelper
import kotlinx.coroutines.withContext

// Validates the bids, checks the wallet balance and places the selected bids
suspend fun PannaActivity.submitBids(
    bids: List<Map<String, Any>>,
    mobile: String,
    totalRequired: Double,
) {
        // A failed validation returns before any network call is made.
        val validation = BidValidator.validate(this, bids)
        if (!validation.isValid) {
            withContext(kotlinx.coroutines.Dispatchers.Main) {
                btnSubmit.isEnabled = true
                btnSubmit.text = "SUBMIT"
                UiHelper.showMessage(this@submitBids, validation.message)
            }
            return
        }

        try {
            val walletResp = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
            // Balance stays 0.0 when the request fails, success is false or the value does not
            // parse, so the check below then rejects any positive total; "1,250.50" becomes 1250.5
            // once the comma is stripped.
            var balance = 0.0
            if (walletResp.isSuccessful) {
                val wbody = walletResp.body()
                if (wbody != null && wbody.success) {
                    balance = wbody.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                }
            }

            if (balance < totalRequired) {
                withContext(kotlinx.coroutines.Dispatchers.Main) {
                    btnSubmit.isEnabled = true
                    btnSubmit.text = "SUBMIT"
                    UiHelper.showMessage(this@submitBids, "Insufficient balance. Available: ₹${String.format("%.2f", balance)}")
                }
                return
            }

            var lastError: String? = null
            // Only two or more selected bids use the batch call; a single bid goes through the
            // per-bid branch.
            if (selectedBids.size > 1) {
                // Several bids go to the server in one batch request
                val payloadList = mutableListOf<Any?>()
                for (b in selectedBids) {
                    val session = b.session
                    val payload = mutableMapOf<String, Any>()
                    payload["game_type"] = gameType.toString()
                    payload["amount"] = b.amount.toDouble()
                    payload["session"] = session.lowercase()
                    // A session containing "Open" sends the number as open_panna, and any other
                    // session sends it as close_panna; "Close" becomes session "close" with
                    // close_panna set.
                    if (session.contains("Open")) payload["open_panna"] = b.number else payload["close_panna"] = b.number
                    payloadList.add(payload)
                }

                val resp = BidBatchApi.post(mobile, gameName, payloadList)
                val (ok, message) = parseBidResponse(resp)
                if (!ok) lastError = message ?: "Failed to place bid"
            } else {
                for (b in selectedBids) {
                    val payload = mutableMapOf<String, Any>(
                        "mobile" to mobile,
                        "game_name" to gameName,
                        "game_type" to gameType.toString(),
                        "amount" to b.amount.toDouble(),
                        "session" to b.session.lowercase()
                    )
                    if (b.session.contains("Open")) payload["open_panna"] = b.number else payload["close_panna"] = b.number

                    val resp = RetrofitClient.apiService.placeBid(payload)
                    val (ok, message) = parseBidResponse(resp)
                    // The first failure stops the loop, so later bids are never sent, while
                    // earlier requests have already gone out.
                    if (!ok) { lastError = message ?: "Failed to place bid"; break }
                }
            }

            withContext(kotlinx.coroutines.Dispatchers.Main) {
                btnSubmit.isEnabled = true
                btnSubmit.text = "SUBMIT"
                // Success shows a toast and then finishes the activity.
                if (lastError == null) { showToast("Bids placed successfully!"); finish() }
                else UiHelper.showMessage(this@submitBids, lastError)
            }
        } catch (e: Exception) {
            // Any exception from the wallet or bid calls ends up here and shows its message.
            withContext(kotlinx.coroutines.Dispatchers.Main) {
                btnSubmit.isEnabled = true
                btnSubmit.text = "SUBMIT"
                UiHelper.showMessage(this@submitBids, "Error: ${e.message}")
            }
        }
    
}
