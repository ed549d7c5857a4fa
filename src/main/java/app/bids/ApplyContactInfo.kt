package app.bids

import com.quatavio.network.ContactResponse
import com.quatavio.ui.AddFundsActivity
import retrofit2.Response

// Stores the WhatsApp number from a successful contact response
fun AddFundsActivity.applyContactInfo(response: Response<ContactResponse>) {
    // Requires both an HTTP success status and a body success flag. Otherwise whatsappNumber is
    // untouched.
    if (response.isSuccessful && response.body()?.success == true) {
        // A null whatsapp value stores an empty string.
        response.body()?.data?.let { data ->
            whatsappNumber = data.whatsapp ?: ""
        }
    }
}
