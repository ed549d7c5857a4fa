/*
 * Checks the points against loaded settings, then appends one bid to the activity's list, clears
 * both inputs and refreshes the total; a failed check only shows its message.
 */
package com.quatavio.ui

import app.bids.BidItem
import kotlinx.coroutines.CoroutineScope
import util.UiHelper
import kotlin.coroutines.Continuation

class AddBidCoroutine(
    private val activity: JodiActivity,
    private val points: Int,
    private val jodiNumber: String,
    continuation: Continuation<Unit>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // Settings are loaded first so validateBid checks against them.
        activity.settingsManager.ensureLoaded()
        
        val validation = activity.settingsManager.validateBid(points)
        if (!validation.isValid) {
            UiHelper.showMessage(activity, validation.message)
            return
        }

        // The id field holds the current epoch milliseconds as a string.
        val bid = BidItem(
            digit = jodiNumber,
            id = System.currentTimeMillis().toString(),
            points = points
        )
        activity.bidItems.add(bid)
        // The new bid sits at the last index: after adding to two bids, position 2 is inserted.
        activity.bidsAdapter.notifyItemInserted(activity.bidItems.size - 1)
        activity.etJodi.text.clear()
        activity.etPoints.text.clear()
        activity.updateTotal()
        activity.showToast("Bid added!")
    }
}
