package app.bids

import com.quatavio.network.RetrofitClient
import com.quatavio.ui.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Sends a support request for the mobile (support/request), then ends the loading state and shows the answer. */
class SupportRequestCoroutine(
    private val mobile: String,
    private val activity: LoginActivity,
    continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val message = try {
            RetrofitClient.apiService.supportRequest(mapOf("mobile" to mobile)).body()?.message
                ?: "Could not send support request"
        } catch (e: Exception) {
            "Network error. Please try again."
        }
        withContext(Dispatchers.Main) {
            activity.setLoading(false)
            activity.showMessage(message)
        }
    }
}
