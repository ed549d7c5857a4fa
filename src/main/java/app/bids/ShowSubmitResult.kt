/*
 * Restores the submit button and shows the validation result's message when validation rejects the
 * bids.
 */
package app.bids

import com.quatavio.ui.JodiActivity
import util.SettingsManager
import util.UiHelper

 fun JodiActivity.ShowSubmitResult(activity: JodiActivity,result: SettingsManager.BidResult) {
    btnSubmit.isEnabled = true
    btnSubmit.text = "SUBMIT"
    UiHelper.showMessage(this, result.message)
}
