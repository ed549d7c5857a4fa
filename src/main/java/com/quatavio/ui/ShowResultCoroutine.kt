/*
 * Applies a finished submission's counts to the activity's UI by re-enabling the submit button,
 * then either resetting the bid list and form on full success or showing an error message.
 */
package com.quatavio.ui

import android.widget.Toast
import util.UiHelper

class ShowResultCoroutine(
    private val activity: FullSangamActivity,
    private val failureCount: Int,
    private val successCount: Int,
    private val lastError: String?
) {
    operator fun invoke() {
        activity.btnSubmit.isEnabled = true
        activity.btnSubmit.text = "SUBMIT"

        // Only a run with zero failures clears the list and form; a mixed result keeps the bids on
        // screen and just refreshes the total.
        if (failureCount == 0) {
            Toast.makeText(
                activity,
                "All ${successCount} bids placed successfully!",
                Toast.LENGTH_LONG
            ).show()
            activity.bidList.clear()
            activity.bidsAdapter.notifyDataSetChanged()
            activity.resetForm()
            activity.updateTotal()
        } else {
            val errorMsg = lastError ?: "Failed to place bids. Please try again."
            // With 2 successes and a null error, the message reads "2 bids placed. Failed to place
            // bids. Please try again."
            val successMsg = if (successCount > 0) "$successCount bids placed. " else ""
            UiHelper.showMessage(activity, "$successMsg$errorMsg")

            if (successCount > 0) {
                activity.updateTotal()
            }
        }
    }
}
