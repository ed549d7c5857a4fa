package app.bids

import com.quatavio.network.RetrofitClient
import com.quatavio.ui.SignupActivity
import com.quatavio.ui.signIn
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Registers a user from the signup screen (auth/register, the PIN as password, with the stored firebase_token when
 * there is one); on success the user is stored and the home screen opens.
 */
class SignupCoroutine(
    private val name: String,
    private val mobile: String,
    private val pin: String,
    private val firebaseToken: String?,
    private val activity: SignupActivity,
    continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val request = mutableMapOf("name" to name, "mobile" to mobile, "password" to pin)
        if (firebaseToken != null) request["firebase_token"] = firebaseToken
        activity.signIn(mobile, "Registration failed", activity::setLoading) { RetrofitClient.apiService.register(request) }
    }
}
