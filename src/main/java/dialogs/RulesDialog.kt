package dialogs

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.quatavio.R

/** The app's rules, shown until the user accepts them. */
object RulesDialog {
    /** Accepting stores rules_accepted_v1 = true in "rules_dialog_prefs"; the dialog cannot be dismissed otherwise. */
    @JvmStatic
    fun show(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.rules_title)
            .setMessage(R.string.rules_message)
            .setCancelable(false)
            .setPositiveButton(R.string.rules_accept) { _, _ ->
                activity.getSharedPreferences("rules_dialog_prefs", Context.MODE_PRIVATE)
                    .edit().putBoolean("rules_accepted_v1", true).apply()
            }
            .show()
    }
}
