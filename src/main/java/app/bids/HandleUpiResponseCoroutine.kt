/*
 * Turns a UPI payment status into a message shown on AddFundsActivity, first running a balance
 * update for a success; any status other than "success" or "pending" counts as cancelled.
 */
package app.bids

import com.quatavio.ui.AddFundsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HandleUpiResponseCoroutine(
    private val activity: AddFundsActivity,
    private val status: String,
    private val transactionId: String,
) {
    suspend fun run() {
        val message = when (status) {
            "success" -> {
                val mobile = activity.prefManager.getMobile()
                val amount = activity.amount
                val upiId = activity.upiId
                // The update runs only with a stored mobile, a non-null amount and a non-blank UPI
                // ID; otherwise it counts as failed.
                val updateSuccess = if (mobile != null && amount != null && upiId.isNotBlank()) {
                    // The update runs on the IO dispatcher, and its result comes back here before
                    // the message is shown.
                    withContext(Dispatchers.IO) {
                        UpdateBalanceCoroutine(mobile, upiId, amount, "success", transactionId).run()
                    }
                } else false
                if (updateSuccess) "Payment successful! Balance updated."
                else "Payment successful but failed to update. Contact support."
            }
            "pending" -> "Payment failed - wrong UPI PIN. Please try again."
            else -> "Payment cancelled"
        }
        activity.showPaymentResult(message)
    }
}
