/*
 * Posts the mobile and five bank fields to saveBankDetails and reduces the outcome to one message.
 * It then switches to the main thread to end the loading state, re-enable the Save button and show
 * that message.
 */
package bids

import com.quatavio.network.RetrofitClient
import com.quatavio.ui.BankDetailsActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.Continuation

/** Saves the bank details on the server (bank/save), then ends the loading state and shows its answer. */
class BankDetailsCoroutine(
    private val mobile: String,
    private val holder: String,
    private val account: String,
    private val ifsc: String,
    private val bank: String,
    private val branch: String,
    private val activity: BankDetailsActivity,
    continuation: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val message = try {
            val response = RetrofitClient.apiService.saveBankDetails(
                mapOf(
                    "mobile" to mobile,
                    "holder" to holder,
                    "account" to account,
                    "ifsc" to ifsc,
                    "bank" to bank,
                    "branch" to branch,
                )
            )
            // A 2xx reply's message is shown even if it reports failure, because success is not
            // checked; a non-2xx reply has no body, so the fixed text appears.
            response.body()?.message ?: "Could not save bank details"
        } catch (e: Exception) {
            "Network error while saving bank details"
        }
        // Runs after both the reply and the exception path, so loading and the button are always
        // restored.
        withContext(Dispatchers.Main) {
            activity.setLoading(false)
            activity.btnSave.isEnabled = true
            activity.showMessage(message)
        }
    }
}
