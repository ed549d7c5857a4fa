package bids

import com.quatavio.network.RetrofitClient
import com.quatavio.ui.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Asks the server to send a login OTP to the mobile (auth/otp) and shows its answer. */
class OtpLoginCoroutine(
    private val mobile: String,
    private val activity: LoginActivity,
    continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val message = try {
            RetrofitClient.apiService.requestOtp(mapOf("mobile" to mobile)).body()?.message ?: "Could not send OTP"
        } catch (e: Exception) {
            "Network error. Please try again."
        }
        withContext(Dispatchers.Main) {
            activity.setLoading(false)
            activity.showMessage(message)
        }
    }
}
