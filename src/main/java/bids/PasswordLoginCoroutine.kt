package bids

import com.quatavio.network.RetrofitClient
import com.quatavio.ui.LoginActivity
import com.quatavio.ui.openHomeAs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Logs in with mobile and password (auth/login); on success the user is stored and the home screen opens. */
class PasswordLoginCoroutine(
    private val mobile: String,
    private val password: String,
    private val activity: LoginActivity,
    continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val body = try {
            RetrofitClient.apiService.login(mapOf("mobile" to mobile, "password" to password)).body()
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                activity.setLoading(false)
                activity.showMessage("Network error. Please try again.")
            }
            return
        }
        withContext(Dispatchers.Main) {
            activity.setLoading(false)
            val user = body?.data
            activity.showMessage(body?.message ?: "Login failed")
            // The screen stays for another try unless the server accepted the login.
            if (body?.success == true && user != null) activity.openHomeAs(user, mobile)
        }
    }
}
