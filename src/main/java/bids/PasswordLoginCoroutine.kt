package bids

import com.quatavio.network.RetrofitClient
import com.quatavio.ui.LoginActivity
import com.quatavio.ui.signIn
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Logs in with mobile and password (auth/login); on success the user is stored and the home screen opens. */
class PasswordLoginCoroutine(
    private val mobile: String,
    private val password: String,
    private val activity: LoginActivity,
    continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.signIn(mobile, "Login failed", activity::setLoading) {
        RetrofitClient.apiService.login(mapOf("mobile" to mobile, "password" to password))
    }
}
