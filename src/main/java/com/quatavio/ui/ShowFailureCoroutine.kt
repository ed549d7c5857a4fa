/*
 * Restores the submit button and shows the validation result's message after client-side bid
 * validation fails.
 */
package com.quatavio.ui

import util.SettingsManager
import util.UiHelper

class ShowFailureCoroutine(
    private val activity: FullSangamActivity,
    private val validationResult: SettingsManager.BidResult
) {
    operator fun invoke() {
        activity.btnSubmit.isEnabled = true
        activity.btnSubmit.text = "SUBMIT"
        UiHelper.showMessage(activity, validationResult.message)
    }
}
