/*
 * Restores the submit button and shows the exception's message prefixed with "Error".
 */
package app.bids

import com.quatavio.ui.JodiActivity
import util.UiHelper

 fun JodiActivity.ShowBidException(activity: JodiActivity,e: Exception) {
    btnSubmit.isEnabled = true
    btnSubmit.text = "SUBMIT"
    UiHelper.showMessage(this, "Error: ${e.message}")
}
