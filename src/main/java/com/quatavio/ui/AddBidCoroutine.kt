package com.quatavio.ui

import app.bids.BidItem
import utils.UiHelper

class AddBidCoroutine(
    private val activity: JodiActivity,
    private val jodiNumber: Int,
    private val points: String
) {
    suspend fun run() {
        // Settings must be loaded before validateBid reads them.
        activity.settingsManager.ensureLoaded()
        
        val validation = activity.settingsManager.validateBid(jodiNumber)
        if (!validation.isValid) {
            UiHelper.showMessage(activity, validation.message)
            return
        }

        // The time field holds the current epoch milliseconds as a string.
        val bid = BidItem(
            jodi = jodiNumber,
            time = System.currentTimeMillis().toString(),
            points = points
        )
        activity.bidItems.add(bid)
        // After the add, the new item sits at index size - 1.
        activity.bidsAdapter.notifyItemInserted(activity.bidItems.size - 1)
        activity.etJodi.text.clear()
        activity.etPoints.text.clear()
        activity.updateTotal()
        activity.showToast("Bid added!")
    }
}
