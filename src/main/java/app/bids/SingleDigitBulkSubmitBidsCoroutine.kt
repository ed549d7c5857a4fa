/*
 * Submits single-digit bids from SingleDigitBulkActivity. It first validates payloads with
 * BidValidator, then reads the wallet balance and compares it with requiredAmount. If both pass,
 * it sends the requests, built from bids rather than from payloads, either as one batch or as one
 * placeBid call per bid. Every exit switches to the main thread to re-enable the submit button and
 * restore its label. On success it shows a toast and finishes the activity; otherwise it shows the
 * validation, server or exception message.
 */
package app.bids

import com.quatavio.network.BidBatchApi
import com.quatavio.network.RetrofitClient
import com.quatavio.ui.SingleDigitBulkActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.BidValidator
import util.UiHelper
import java.util.Locale
import kotlin.coroutines.Continuation

class SingleDigitBulkSubmitBidsCoroutine(
    private val activity: SingleDigitBulkActivity,
    private val payloads: List<Map<String, Any>>,
    private val mobile: String,
    private val requiredAmount: Double,
    private val bids: List<Bid>,
    continuation: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * invoke only delegates to run(), so the same body runs whether the object is launched as a
     * coroutine block or run() is called directly.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val validation = BidValidator.validate(activity, payloads)
        if (!validation.isValid) {
            withContext(Dispatchers.Main) {
                activity.btnSubmit.isEnabled = true
                activity.btnSubmit.text = "SUBMIT"
                UiHelper.showMessage(activity, validation.message)
            }
            return
        }

        try {
            val body = mapOf("mobile" to mobile)
            val balanceResponse = RetrofitClient.apiService.getWalletBalance(body)
            var currentBalance = 0.0
            if (balanceResponse.isSuccessful) {
                val walletResponse = balanceResponse.body()
                if (walletResponse != null && walletResponse.success) {
                    val balanceStr = walletResponse.data?.balance
                    // Commas are removed before parsing, so "1,250.50" reads as 1250.5; a missing
                    // or unparseable balance stays at 0.0.
                    currentBalance = balanceStr?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                }
            }
            // Because a failed or unsuccessful wallet call leaves 0.0, any positive requiredAmount
            // is refused here.
            if (currentBalance < requiredAmount) {
                withContext(Dispatchers.Main) {
                    activity.btnSubmit.isEnabled = true
                    activity.btnSubmit.text = "SUBMIT"
                    UiHelper.showMessage(activity, "Insufficient balance. Available: ₹${String.format(Locale.getDefault(), "%.2f", currentBalance)}")
                }
                return
            }

            var errorMessage: String? = null
            // Several bids go out in one batch request; a single bid goes through placeBid
            if (bids.size > 1) {
                val bidsArray = ArrayList<Any>(bids.size)
                // The game name is read once and sent with the whole batch rather than inside each
                // entry.
                val gameName = activity.gameName
                bids.forEach { bid ->
                    val bidData = mutableMapOf<String, Any>(
                        "game_type" to activity.gameType.toString(),
                        "amount" to bid.amount,
                        "session" to bid.session
                    )
                    // The digit key follows bid.side, compared without case, so "open" and "OPEN"
                    // both give open_digit and any other side gives close_digit; session is sent
                    // exactly as stored, not lowercased.
                    if (bid.side.equals("Open", ignoreCase = true)) {
                        bidData["open_digit"] = bid.digit
                    } else {
                        bidData["close_digit"] = bid.digit
                    }
                    bidsArray.add(bidData)
                }
                // The batch is judged as a whole: one error message covers every bid in it.
                val response = BidBatchApi.post(mobile, gameName, bidsArray)
                val (ok, msg) = parseBidResponse(response)
                if (!ok) errorMessage = msg ?: "Failed to place bid"
            } else {
                // With zero bids this loop sends nothing, errorMessage stays null, and the success
                // toast shows before the activity finishes.
                for (bid in bids) {
                    val payload = mutableMapOf<String, Any>(
                        "mobile" to mobile,
                        "game_name" to activity.gameName,
                        "game_type" to activity.gameType.toString(),
                        "amount" to bid.amount,
                        "session" to bid.session
                    )
                    if (bid.side.equals("Open", ignoreCase = true)) payload["open_digit"] = bid.digit
                    else payload["close_digit"] = bid.digit

                    val response = RetrofitClient.apiService.placeBid(payload)
                    val (ok, msg) = parseBidResponse(response)
                    if (!ok) {
                        errorMessage = msg ?: "Failed to place bid"
                        // Stops at the first rejected bid; bids already accepted earlier in this
                        // loop are not undone here.
                        break
                    }
                }
            }

            withContext(Dispatchers.Main) {
                activity.btnSubmit.isEnabled = true
                activity.btnSubmit.text = "SUBMIT"
                if (errorMessage == null) {
                    activity.showToast("Bids placed successfully!")
                    activity.finish()
                } else {
                    UiHelper.showMessage(activity, errorMessage)
                }
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                activity.btnSubmit.isEnabled = true
                activity.btnSubmit.text = "SUBMIT"
                UiHelper.showMessage(activity, "Error: ${e.message}")
            }
        }
    }
}
