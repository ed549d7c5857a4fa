/*
 * Checks a motor bid list, confirms the wallet can cover it, then submits it either as one batch
 * request or as separate requests per item. Control runs validation, then the balance fetch and
 * comparison against totalAmount, then submission, and each step can end the run early. Network
 * work runs on the caller's context and only UI changes switch to Dispatchers.Main. Every exit
 * path, including the exception path, re-enables btnSubmit and resets its text to "SUBMIT".
 */
package app.bids

import util.BidValidator
import util.UiHelper
import com.quatavio.network.BidBatchApi
import com.quatavio.network.RetrofitClient
import com.quatavio.ui.MotorActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Implements the suspend function type so it can be passed to a coroutine builder directly; invoke
 * ignores the scope and just runs submit.
 */
class MotorSubmitBidsCoroutine(
    private val activity: MotorActivity,
    private val bids: List<Map<String, Any>>,
    private val mobile: String,
    private val totalAmount: Double,
    continuation: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = submit()

    suspend fun submit() {

        // 🔥 VALIDATION
        val validation = BidValidator.validate(activity, bids)

        // A failed validation returns before any network call, so nothing is fetched or sent.
        if (!validation.isValid) {

            withContext(Dispatchers.Main) {
                activity.btnSubmit.isEnabled = true
                activity.btnSubmit.text = "SUBMIT"
                UiHelper.showMessage(activity, validation.message)
            }
            return
        }

        try {

            val api = RetrofitClient.apiService

            // 🔥 WALLET CHECK
            val walletRes = api.getWalletBalance(mapOf("mobile" to mobile))

            // Starts at zero, so a failed response, success not true, or unparsable text all count
            // as an empty wallet, which fails the check below whenever totalAmount is positive.
            var walletAmount = 0.0

            if (walletRes.isSuccessful()) {
                val body = walletRes.body()
                if (body?.success == true) {
                    val balanceStr = body.data?.balance ?: "0.00"
                    // Commas are stripped first, so "1,250.50" parses as 1250.5.
                    walletAmount = balanceStr.replace(",", "").toDoubleOrNull() ?: 0.0
                }
            }

            // The comparison is strict, so a balance equal to the total, such as 100.0 against
            // 100.0, goes on to submission.
            if (walletAmount < totalAmount) {
                withContext(Dispatchers.Main) {
                    activity.btnSubmit.isEnabled = true
                    activity.btnSubmit.text = "SUBMIT"
                    UiHelper.showMessage(
                        activity,
                        "Insufficient balance. Available: ₹${String.format("%.2f", walletAmount)}"
                    )
                }
                return
            }

            // 🔥 SUBMIT BIDS
            var errorMessage: String? = null

            // Two or more items go in one batch request. One item, or none, takes the per-item
            // path; with none, nothing is sent, errorMessage stays null and the success path runs.
            if (activity.bidItems.size > 1) {

                // 🔥 BATCH
                val batchBids = ArrayList<Map<String, Any>>(activity.bidItems.size)

                for (item in activity.bidItems) {

                    // Batch entries leave out mobile and game_name, because BidBatchApi.post
                    // receives them once for the whole batch.
                    val singleBid = mutableMapOf<String, Any>(
                        "game_type" to activity.gameType.toString(),
                        "amount" to item.amount.toDouble(),
                        "session" to item.session.lowercase()
                    )

                    // The check is case-sensitive on the original session text, while the value
                    // sent is lowercased, so "Open" is sent as "open" with open_panna.
                    if (item.session.contains("Open")) {
                        singleBid["open_panna"] = item.panna
                    } else {
                        singleBid["close_panna"] = item.panna
                    }

                    batchBids.add(singleBid)
                }

                val response = BidBatchApi.post(mobile, activity.gameName, batchBids)

                val (success, error) = parseBidResponse(response)

                if (!success) {
                    errorMessage = error ?: "Failed to place bid"
                }

            } else {

                // 🔥 SINGLE BID
                for (item in activity.bidItems) {

                    val bidData = mutableMapOf<String, Any>(
                        "mobile" to mobile,
                        "game_name" to activity.gameName,
                        "game_type" to activity.gameType.toString(),
                        "amount" to item.amount.toDouble(),
                        "session" to item.session.lowercase()
                    )

                    if (item.session.contains("Open")) {
                        bidData["open_panna"] = item.panna
                    } else {
                        bidData["close_panna"] = item.panna
                    }

                    val response = RetrofitClient.apiService.placeBid(bidData)

                    val (success, error) = parseBidResponse(response)

                    // The loop stops at the first failure, and requests already sent are not
                    // undone here.
                    if (!success) {
                        errorMessage = error ?: "Failed to place bid"
                        break
                    }
                }
            }

            // 🔥 UI UPDATE
            withContext(Dispatchers.Main) {

                activity.btnSubmit.isEnabled = true
                activity.btnSubmit.text = "SUBMIT"

                // The activity finishes only when no error was recorded; otherwise it stays open
                // so the user can retry.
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
