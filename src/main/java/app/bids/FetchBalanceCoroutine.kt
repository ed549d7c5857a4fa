/*
 * Reads the wallet balance for a mobile number and, when the reply succeeds with a body marked
 * successful, stores it in walletBalance and shows it on the balance label on the main thread.
 */
package app.bids

import com.quatavio.network.RetrofitClient
import com.quatavio.ui.PannaActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PannaActivity.FetchBalanceCoroutine(mobile: String, activity: PannaActivity) {
    try {
        val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.success) {
                // Commas are stripped before parsing, so "1,250.5" becomes 1250.5 and shows as
                // ₹1250.50; a missing or unparseable balance becomes 0.0.
                walletBalance = body.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                withContext(Dispatchers.Main) {
                    tvWalletBalance.text =
                        "₹${String.format("%.2f", walletBalance)}"
                }
            }
        }
    } catch (e: Exception) {
        // ignore balance fetch failure
    }
}
