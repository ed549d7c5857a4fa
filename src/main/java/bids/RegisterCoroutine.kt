package bids

import com.quatavio.network.RetrofitClient
import com.quatavio.ui.LoginActivity
import com.quatavio.ui.openHomeAs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Registers a user from the login screen (auth/register, the PIN as password); on success the user is stored and the home screen opens. */
class RegisterCoroutine(
    private val name: String,
    private val mobile: String,
    private val pin: String,
    private val activity: LoginActivity,
    continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val body = try {
            RetrofitClient.apiService.register(mapOf("name" to name, "mobile" to mobile, "password" to pin)).body()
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
            activity.showMessage(body?.message ?: "Registration failed")
            if (body?.success == true && user != null) activity.openHomeAs(user, mobile)
        }
    }
}
