package storage

import android.content.Context
import android.content.SharedPreferences

/** The signed-in user as login or registration left it, in the prefs file "quatavio_prefs". */
class UserPrefManager(context: Context) {
    @JvmField
    val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** The stored mobile, trimmed; null when no user is stored. */
    fun getMobile(): String? = prefs.getString(KEY_MOBILE, null)?.trim()?.takeIf { it.isNotEmpty() }

    fun saveUser(mobile: String, name: String?, userId: Int) {
        prefs.edit()
            .putString(KEY_MOBILE, mobile)
            .putString("user_name", name)
            .putInt("user_id", userId)
            .apply()
    }

    companion object {
        const val PREFS_NAME = "quatavio_prefs"
        const val KEY_MOBILE = "user_mobile"
    }
}
