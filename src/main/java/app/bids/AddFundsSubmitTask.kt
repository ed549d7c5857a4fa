package app.bids

import android.content.Intent
import android.net.Uri
import com.quatavio.network.RetrofitClient
import com.quatavio.ui.AddFundsActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Add-funds submit (ClickDispatcher three-argument kind 0): gets the UPI id to pay from the server
 * (payment/details), then opens the chosen UPI app with a upi://pay request for the amount. The app's
 * answer comes back to AddFundsActivity.onUpiResult.
 */
class AddFundsSubmitTask(
    private val activity: AddFundsActivity,
    private val amount: Int,
    private val amountText: String,
    continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val mobile = activity.prefManager.getMobile() ?: ""
            val response = RetrofitClient.apiService.getPaymentDetails(mapOf("mobile" to mobile))
            val body = response.body()
            val upiId = body?.data?.upiId
            if (!response.isSuccessful || body?.success != true || upiId.isNullOrBlank()) {
                activity.showMessage(body?.message ?: "Could not get payment details")
                return
            }
            // Kept for the answer: a successful payment credits this amount (HandleUpiResponseCoroutine).
            activity.amount = amount
            activity.upiId = upiId
            val uri = Uri.parse("upi://pay").buildUpon()
                .appendQueryParameter("pa", upiId)
                .appendQueryParameter("pn", body?.data?.payeeName ?: "")
                .appendQueryParameter("am", amountText)
                .appendQueryParameter("cu", "INR")
                .build()
            // The selected card's code is the UPI app's package, so that app opens.
            activity.upiPayment.launch(Intent(Intent.ACTION_VIEW, uri).setPackage(activity.selectedUpiCode))
        } catch (e: Exception) {
            activity.showMessage("Network error, please try again")
        }
    }
}
