package util

import android.content.Context

/** The bid limits that HomeActivity saves in "app_settings_prefs". */
class SettingsManager(private val context: Context) {
    data class BidResult(val isValid: Boolean, val message: String?)

    var minBid = 10
        private set
    var maxBid = 10000
        private set

    fun ensureLoaded() {
        val prefs = context.getSharedPreferences("app_settings_prefs", Context.MODE_PRIVATE)
        minBid = prefs.getInt("min_bid", 10)
        maxBid = prefs.getInt("max_bid", 10000)
    }

    /** Points for one bid must lie within the saved minimum and maximum. */
    fun validateBid(points: Int): BidResult = when {
        points < minBid -> BidResult(false, "Minimum bid is $minBid points")
        points > maxBid -> BidResult(false, "Maximum bid is $maxBid points")
        else -> BidResult(true, null)
    }
}
