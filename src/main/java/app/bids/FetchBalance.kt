/*
 * Reads the wallet balance for a mobile number, stores it on the activity and shows it with two
 * decimals after a rupee sign. An unsuccessful response, a missing body or any exception leaves
 * both unchanged.
 */
package app.bids

import com.quatavio.network.RetrofitClient
import com.quatavio.ui.JodiActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

suspend fun fetchBalance(mobile: String, activity: JodiActivity) {
    try {
        val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobile))
        if (response.isSuccessful) {
            val body = response.body()
            if (body != null && body.success) {
                // Commas are stripped so "1,250.50" parses as 1250.5, and a missing balance
                // becomes "0.0".
                val balanceStr = body.data?.balance?.replace(",", "") ?: "0.0"
                // An unparsable string also yields 0.0 instead of throwing.
                val balance = balanceStr.toDoubleOrNull() ?: 0.0
                activity.walletBalance = balance
                withContext(Dispatchers.Main) {
                    activity.tvWalletBalance.text = "₹${String.format(Locale.getDefault(), "%.2f", activity.walletBalance)}"
                }
            }
        }
    } catch (e: Exception) {
        // Failures are ignored
    }
}
