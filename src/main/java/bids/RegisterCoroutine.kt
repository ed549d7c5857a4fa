package bids

import com.quatavio.network.RetrofitClient
import com.quatavio.ui.LoginActivity
import com.quatavio.ui.signIn
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Registers a user from the login screen (auth/register, the PIN as password); on success the user is stored and the home screen opens. */
class RegisterCoroutine(
    private val name: String,
    private val mobile: String,
    private val pin: String,
    private val activity: LoginActivity,
    continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.signIn(mobile, "Registration failed", activity::setLoading) {
        RetrofitClient.apiService.register(mapOf("name" to name, "mobile" to mobile, "password" to pin))
    }
}
