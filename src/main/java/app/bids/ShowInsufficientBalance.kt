/*
 * Restores the submit button and reports the balance with two decimals in the default locale, so
 * 1250.5 shows as 1250.50.
 */
package app.bids

import com.quatavio.ui.JodiActivity
import util.UiHelper
import java.util.Locale

 fun JodiActivity.ShowInsufficientBalance(activity: JodiActivity,currentBalance: Double) {
    btnSubmit.isEnabled = true
    btnSubmit.text = "SUBMIT"
    UiHelper.showMessage(this, "Insufficient balance. Available: ₹${String.format(Locale.getDefault(), "%.2f", currentBalance)}")
}
