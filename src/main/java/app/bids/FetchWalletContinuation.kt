/*
 * Fetches the wallet balance for a mobile number, writes it formatted into HomeActivity's
 * tvWalletBalance, then runs the optional callback on the main thread. Failed attempts are retried
 * by handing attempt + 1 to the activity's refreshWalletBalance. Once attempts run out, the
 * callback still runs and the text is left as it was.
 */
package app.bids

import com.quatavio.network.RetrofitClient
import com.quatavio.ui.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import java.util.Locale

suspend fun fetchWallet(
    mobileNumber: String,
    attempt: Int,
    maxAttempts: Int,
    activity: HomeActivity,
    callback: (() -> Unit)?
) {
    // Non-2xx responses, bodies with success false and thrown exceptions all go the same way: wait
    // 1500 ms and re-enter through refreshWalletBalance with attempt + 1 while attempt <
    // maxAttempts.
    try {
        val response = RetrofitClient.apiService.getWalletBalance(mapOf("mobile" to mobileNumber))
        if (response.isSuccessful) {
            val walletResponse = response.body()
            if (walletResponse != null && walletResponse.success) {
                withContext(Dispatchers.Main) {
                    // A missing balance shows as ₹0.00.
                    val balance = walletResponse.data?.balance ?: "0"
                    activity.tvWalletBalance.setText(try { String.format(Locale.US, "\u20b9%,.2f", balance.toDouble()) } catch (e: Exception) { "\u20b9$balance" })
                    callback?.invoke()
                }
            } else {
                if (attempt < maxAttempts) {
                    // The wait happens before the switch to Main, so the main thread is not held
                    // during the delay.
                    delay(1500)
                    withContext(Dispatchers.Main) { activity.refreshWalletBalance(attempt + 1, callback) }
                } else {
                    withContext(Dispatchers.Main) { callback?.invoke() }
                }
            }
        } else {
            if (attempt < maxAttempts) {
                delay(1500)
                withContext(Dispatchers.Main) { activity.refreshWalletBalance(attempt + 1, callback) }
            } else {
                withContext(Dispatchers.Main) { callback?.invoke() }
            }
        }
    } catch (e: Exception) {
        if (attempt < maxAttempts) {
            delay(1500)
            withContext(Dispatchers.Main) { activity.refreshWalletBalance(attempt + 1, callback) }
        } else {
            withContext(Dispatchers.Main) { callback?.invoke() }
        }
    }
}
