/*
 * Builds the password-change request from the stored mobile and both passwords, sends it in the
 * caller's context, and only then switches to the main thread to update the screen. Closing is
 * posted separately, so it runs after that update.
 */
package app.bids

import android.os.Handler
import android.os.Looper
import android.view.View
import app.dispatch.DispatchRunnable
import com.quatavio.network.RetrofitClient
import com.quatavio.ui.ChangePasswordActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/**
 * Changes the signed-in user's password (auth/change-password). The progress hides, the button is enabled again and
 * the answer shows; on success the screen closes (DispatchRunnable kind 9).
 */
class ChangePasswordCoroutine(
    private val activity: ChangePasswordActivity,
    private val currentPassword: String,
    private val newPassword: String,
    continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A missing stored mobile is sent as an empty string instead of stopping the request.
        val request = mapOf(
            "mobile" to (activity.prefManager.getMobile() ?: ""),
            "current_password" to currentPassword,
            "new_password" to newPassword,
        )
        // Any thrown exception becomes a null body, so a network failure shows the same fallback
        // message as an empty answer.
        val body = try {
            RetrofitClient.apiService.changePassword(request).body()
        } catch (e: Exception) {
            null
        }
        withContext(Dispatchers.Main) {
            activity.progressBar.visibility = View.GONE
            activity.btnChangePassword.isEnabled = true
            activity.showMessage(body?.message ?: "Could not change password")
            // Only a success flag of exactly true closes the screen; false or null keeps it open.
            if (body?.success == true) Handler(Looper.getMainLooper()).post(DispatchRunnable(9, activity))
        }
    }
}
