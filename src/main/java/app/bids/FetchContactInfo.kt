/*
 * Requests contact details in the activity's lifecycle scope and passes the response to
 * applyContactInfo on the main dispatcher; a thrown exception is swallowed, leaving the stored
 * number unchanged.
 */
package app.bids

import androidx.lifecycle.lifecycleScope
import com.quatavio.network.RetrofitClient
import com.quatavio.ui.AddFundsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// ==========================================
// ADD FUNDS ACTIVITY
// ==========================================
fun AddFundsActivity.fetchContactInfo() {
    lifecycleScope.launch {
        try {
            val r = RetrofitClient.apiService.getContact(emptyMap())
            withContext(Dispatchers.Main) {
                // Unsuccessful responses are ignored inside applyContactInfo.
                applyContactInfo(r)
            }
        } catch (e: Exception) {
            // Contact info stays unset when the request fails
        }
    }
}
