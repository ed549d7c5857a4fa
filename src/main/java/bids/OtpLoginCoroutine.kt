package bids

import com.quatavio.network.RetrofitClient
import com.quatavio.ui.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Asks the server to send a login OTP to the mobile (auth/otp) and shows its answer. */
class OtpLoginCoroutine(
    private val mobile: String,
    private val activity: LoginActivity,
    continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.showReply("Could not send OTP") {
        RetrofitClient.apiService.requestOtp(mapOf("mobile" to mobile))
    }
}
