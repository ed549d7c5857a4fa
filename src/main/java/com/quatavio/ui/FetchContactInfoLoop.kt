/*
 * Requests contact data through the shared Retrofit service and, on a successful body, stores the
 * WhatsApp number and Telegram link on the activity from the main thread; other outcomes end in a
 * bounded, delayed call.
 */
package com.quatavio.ui

import com.quatavio.network.RetrofitClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// Loads the contact links; on failure it retries after 1.5 s until maxRetries is reached.
suspend fun fetchContactInfoLoop(retryCount: Int, maxRetries: Int, activity: HomeActivity) {
    try {
        val response = RetrofitClient.apiService.getContact(emptyMap())
        if (response.isSuccessful) {
            val body = response.body()
            // A 2xx reply whose body reports success as false falls through to the same path as an
            // HTTP error.
            if (body != null && body.success) {
                withContext(Dispatchers.Main) {
                    val data = body.data
                    // A successful body without data leaves both fields untouched but still ends
                    // the attempt.
                    if (data != null) {
                        // Null fields become empty strings, so the activity's properties never
                        // receive null.
                        activity.whatsappNumber = data.whatsapp ?: ""
                        activity.telegramLink = data.telegram ?: ""
                    }
                }
                return
            }
        }
        // With retryCount 3 and maxRetries 3, nothing more is scheduled.
        if (retryCount >= maxRetries) return
        delay(1500L)
        withContext(Dispatchers.Main) {
            activity.loadAnnouncements(retryCount + 1)
        }
    } catch (e: Exception) {
        if (retryCount >= maxRetries) return
        delay(1500L)
        withContext(Dispatchers.Main) {
            activity.loadAnnouncements(retryCount + 1)
        }
    }
}
