/*
 * Restores the submit button; a null message means success, so it toasts and closes the activity,
 * otherwise it shows the message.
 */
package app.bids

import com.quatavio.ui.JodiActivity
import util.UiHelper

 fun JodiActivity.ShowBidOutcome(activity: JodiActivity,firstFailureMessage: String?) {
    btnSubmit.isEnabled = true
    btnSubmit.text = "SUBMIT"
    if (firstFailureMessage == null) {
        showToast("Bids placed successfully!")
        finish()
    } else {
        UiHelper.showMessage(this, firstFailureMessage)
    }
}
