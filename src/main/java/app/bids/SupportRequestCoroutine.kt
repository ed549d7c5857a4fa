package app.bids

import com.quatavio.network.RetrofitClient
import com.quatavio.ui.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Sends a support request for the mobile (support/request), then ends the loading state and shows the answer. */
class SupportRequestCoroutine(
    private val mobile: String,
    private val activity: LoginActivity,
    continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.showReply("Could not send support request") {
        RetrofitClient.apiService.supportRequest(mapOf("mobile" to mobile))
    }
}
