package util

import android.app.AlertDialog
import android.content.Context
import android.widget.Toast

/** Messages shown to the user: a short toast, or an alert that waits for OK. */
object UiHelper {
    @JvmStatic
    fun showMessage(context: Context, message: String?) {
        if (message.isNullOrBlank()) return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    @JvmStatic
    fun showAlert(context: Context, message: String) {
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton("OK", null)
            .show()
    }
}
