/*
 * Checks a list of bids before it is sent: the Context overload first loads the saved limits into
 * a SettingsManager. Bids are then checked in order, and the first failure is returned.
 */
package util

import android.content.Context

/** Checks bid payloads before they are sent: at least one bid, each amount within the limits. */
object BidValidator {
    fun validate(context: Context, bids: List<Map<String, Any>>): SettingsManager.BidResult =
        validate(SettingsManager(context).apply { ensureLoaded() }, bids)

    fun validate(settings: SettingsManager, bids: List<Map<String, Any>>): SettingsManager.BidResult {
        if (bids.isEmpty()) return SettingsManager.BidResult(false, "Please add at least one bid")
        for (bid in bids) {
            val amount = bid["amount"]?.toString()?.toDoubleOrNull()
                ?: return SettingsManager.BidResult(false, "Invalid amount")
            // toInt truncates the amount, so 10.9 counts as 10 and passes a minimum of 10, while
            // 9.9 counts as 9 and fails.
            val result = settings.validateBid(amount.toInt())
            if (!result.isValid) return result
        }
        return SettingsManager.BidResult(true, null)
    }
}
