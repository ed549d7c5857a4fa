package com.quatavio.ui

import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import storage.UserPrefManager
import text.InputText
import util.SettingsManager
import util.UiHelper

/**
 * A submit tap as the submit cases take it: without a stored mobile it asks to log in again;
 * otherwise [button] is disabled and the job that [jobFor] makes for the mobile runs off the main thread
 * until it ends or the activity is destroyed.
 */
fun ToolbarActivity.launchSubmit(button: TextView, jobFor: (mobile: String) -> suspend (CoroutineScope) -> Unit) {
    val mobile = UserPrefManager(this).getMobile()?.trim()
    if (mobile.isNullOrEmpty()) return UiHelper.showMessage(this, "Missing user mobile, please re-login")
    button.isEnabled = false
    button.text = "Submitting..."
    lifecycleScope.launch(Dispatchers.IO, block = jobFor(mobile))
}

/**
 * Submits one open-session bid per jodi in [jodis] at the entered points: [job] gets the bids, the mobile, the
 * settings' minimum bid (the balance the wallet must hold) and the points.
 */
fun ToolbarActivity.submitJodis(
    jodis: Set<String>, gameType: Int, etPoints: EditText, btnSubmit: TextView,
    job: suspend (List<Map<String, Any>>, String, Int, Int) -> Unit
) {
    val points = InputText.textOf(etPoints).toIntOrNull() ?: 0
    val bids = jodis.map { bidFor(gameType, points, "open") }
    val minBalance = SettingsManager(this).apply { ensureLoaded() }.minBid
    launchSubmit(btnSubmit) { mobile -> { job(bids, mobile, minBalance, points) } }
}
