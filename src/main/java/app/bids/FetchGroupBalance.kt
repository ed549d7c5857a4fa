/*
 * Reads the wallet balance for a mobile number, stores it as a Double in the activity's
 * walletBalance, and shows it in tvWalletBalance on the main thread.
 */
package app.bids

import com.quatavio.network.RetrofitClient
import com.quatavio.ui.GroupJodiActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun fetchGroupBalance(mobileNumber: String, activity: GroupJodiActivity) {
    try {
        val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobileNumber))
        if (response.isSuccessful) {
            val walletResponse = response.body()
            if (walletResponse != null && walletResponse.success) {
                // Commas are stripped first, so "1,250.50" becomes 1250.5, and a missing or
                // unparseable value becomes 0.0; this field is written before the switch to Main.
                activity.walletBalance =
                    walletResponse.data?.balance?.replace(",", "")?.toDoubleOrNull() ?: 0.0
                withContext(Dispatchers.Main) {
                    activity.tvWalletBalance.setText(
                        "₹" + String.format(
                            "%.2f",
                            activity.walletBalance
                        )
                    )
                }
            }
        }
    } catch (e: Exception) {
        // failures leave the shown balance unchanged
    }
}
