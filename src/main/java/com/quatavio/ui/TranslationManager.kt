package com.quatavio.ui

import android.content.Context
import android.content.SharedPreferences
import org.json.JSONException
import org.json.JSONObject

/** The screen texts by key, saved as a JSON object under "translations". */
object TranslationManager {
    /** The saved translations; empty when none are saved or the saved text is not a JSON object. */
    fun parseSavedTranslations(prefs: SharedPreferences): Map<String, String> {
        val json = prefs.getString("translations", null) ?: return emptyMap()
        return try {
            val saved = JSONObject(json)
            saved.keys().asSequence().associateWith { saved.optString(it) }
        } catch (e: JSONException) {
            emptyMap()
        }
    }

    /** The translations saved in "app_settings_prefs" with [overrides] taking precedence. */
    fun buildTranslations(context: Context, overrides: Map<String, String>): Map<String, String> =
        parseSavedTranslations(context.getSharedPreferences("app_settings_prefs", Context.MODE_PRIVATE)) + overrides
}

/** The language chosen last ("lang_code" in "app_language_prefs"); "English" when none is saved. */
fun getSavedLanguageName(context: Context): String =
    context.getSharedPreferences("app_language_prefs", Context.MODE_PRIVATE).getString("lang_code", null) ?: "English"
