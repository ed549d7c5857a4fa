/*
 * Tests the wallet screens: the wallet hub and its cards, adding funds through a UPI app, bank
 * details, the passbook and the winning history. Backend state that a screen reads is prepared by
 * calling the app's own API through call(). A UPI app's answer is simulated by feeding a result
 * Intent to the activity with receiveResult. Timed UI such as card animations is run forward with
 * later(), which advances the main looper's clock.
 */
package com.quatavio

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.ImageButton
import android.widget.TextView
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import com.quatavio.network.RetrofitClient
import com.quatavio.ui.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WalletTest : AppTest() {
    /**
     * Advances main-looper time, running delayed posts such as animation frames, without waiting
     * in real time.
     */
    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Every child is cast to TextView, so a container holding any other view type throws.
     */
    private fun texts(group: ViewGroup) = (0 until group.childCount).joinToString("\n") { (group.getChildAt(it) as TextView).text }
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)

    /** Sets up the stand-in's state through its own endpoints. */
    private fun call(block: suspend () -> Unit) {
        // The block runs on an IO thread while the main looper is driven until the job has
        // completed, for at most idleUntil's ten seconds.
        val job = CoroutineScope(Dispatchers.IO).launch { block() }
        idleUntil { job.isCompleted }
    }

    @Test
    fun walletShowsBalanceCardsOpenScreensAndBackCloses() {
        logIn()
        val wallet = start(WalletActivity::class.java)
        // The toolbar shows a thousands separator (₹1,250.50), unlike the bid screens' ₹1250.50.
        idleUntil { wallet.v<TextView>(R.id.tvToolbarBalance).text == "₹1,250.50" }
        // Two seconds of looper time lets the card entrance animations end; each card must then be
        // fully opaque with no offset.
        later(2000)
        wallet.cardViews.forEach { assertEquals(listOf(1f, 0f, 0f), listOf(it.alpha, it.translationX, it.translationY)) }

        val cards = listOf(R.id.cardAddFunds to AddFundsActivity::class.java, R.id.cardWithdrawFunds to WithdrawFundsActivity::class.java,
            R.id.cardAddHistory to DepositHistoryActivity::class.java, R.id.cardWithdrawHistory to WithdrawHistoryActivity::class.java,
            R.id.cardBankDetails to BankDetailsActivity::class.java, R.id.cardBankChangeHistory to BankChangeHistoryActivity::class.java)
        for ((id, cls) in cards) {
            // The 300 ms advance lets a delayed start run before the Intent is read.
            click(wallet.v(id)); later(300)
            val intent = nextStarted(wallet)!!
            assertEquals(cls.name, intent.component!!.className)
            assertTrue(intent.getBooleanExtra("from_wallet", false))
            // Each target screen is built from the captured Intent, which carries from_wallet, and
            // must show a title that is not blank.
            val screen = Robolectric.buildActivity(cls, intent).setup().get()
            assertTrue(screen.v<TextView>(R.id.tvToolbarTitle).text.isNotBlank())
        }
        // The toolbar's wallet icon opens add funds; its back button closes the wallet.
        click(wallet.v(R.id.walletUpiIcon))
        assertEquals(AddFundsActivity::class.java.name, nextStarted(wallet)!!.component!!.className)
        val toolbar = wallet.v<Toolbar>(R.id.toolbar)
        click((0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton })
        assertTrue(wallet.isFinishing)
    }

    /**
     * Picks the UPI app card, types the amount and proceeds, then waits until a start for result
     * is queued.
     */
    private fun payWith(activity: AddFundsActivity, amount: String, card: Int): Intent {
        click(activity.v(card))
        type(activity.v(R.id.etAmount), amount)
        click(activity.v(R.id.btnProceed))
        // Peeking leaves the request queued; the non-peek read below pops it, so the next payment
        // sees its own request.
        idleUntil { shadowOf(activity).peekNextStartedActivityForResult() != null }
        return shadowOf(activity).nextStartedActivityForResult.intent
    }

    @Test
    fun addFundsPaysThroughTheChosenUpiAppAndCreditsTheWallet() {
        logIn()
        val activity = start(AddFundsActivity::class.java)
        later(1000)
        // The 1000 ms advance runs timed content first; the wait then needs three notifications
        // and the loaded balance.
        idleUntil { activity.notificationsContainer.childCount == 3 && activity.v<TextView>(R.id.tvToolbarBalance).text == "₹1,250.50" }

        val upi = payWith(activity, "500", R.id.cardPhonepe)
        assertEquals("com.phonepe.app", upi.`package`)
        // The amount goes in am and the currency INR in cu, and the payee value is URL-encoded.
        assertEquals("upi://pay?pa=quatavio%40upi&pn=Quatavio&am=500&cu=INR", upi.dataString)
        // The response extra imitates a UPI app's reply; a SUCCESS status credits 500, so 1250.50
        // + 500 = 1750.50.
        shadowOf(activity).receiveResult(upi, Activity.RESULT_OK, Intent().putExtra("response", "txnId=T1&responseCode=00&Status=SUCCESS"))
        awaitToast("Payment successful! Balance updated.")
        assertEquals(1750.5, backend.balance("9876543210"), 0.001)
        later(1000)
        idleUntil { activity.v<TextView>(R.id.tvToolbarBalance).text == "₹1,750.50" }

        // WhatsApp support opens a chat with the stand-in's number.
        click(activity.v(R.id.btnWhatsapp))
        assertEquals("https://wa.me/919876543210", nextStarted(activity)!!.dataString)
    }

    @Test
    fun addFundsChecksAndUpiAnswers() {
        logIn()
        val activity = start(AddFundsActivity::class.java)
        val amount = activity.v<EditText>(R.id.etAmount)
        // The cases type into the same field in turn: an empty amount, then 0 and 12a as invalid,
        // and a valid 50 that fails only because no app is chosen.
        for ((text, message) in listOf("" to "Enter amount", "0" to "Enter valid amount", "12a" to "Enter valid amount", "50" to "Select a UPI app")) {
            type(amount, text); click(activity.v(R.id.btnProceed))
            assertEquals(message, latestToast())
        }
        // T2 is already credited, so the stand-in refuses it again.
        call { RetrofitClient.apiService.updateBalance(mapOf("mobile" to "9876543210", "upi_id" to "quatavio@upi", "amount" to "100", "status" to "success", "transaction_id" to "T2")) }
        val answers = listOf(
            "txnId=T1&Status=PENDING" to "Payment failed - wrong UPI PIN. Please try again.",
            null to "Payment cancelled",
            "txnId=T2&Status=SUCCESS" to "Payment successful but failed to update. Contact support.")
        for ((response, message) in answers) {
            val upi = payWith(activity, "100", R.id.cardGpay)
            // A null response sends no result Intent and is reported as cancelled, and PENDING is
            // reported as a failed payment. The SUCCESS for T2 is refused by the backend, so the
            // screen reports that the update failed.
            shadowOf(activity).receiveResult(upi, Activity.RESULT_OK, response?.let { Intent().putExtra("response", it) })
            awaitToast(message)
        }
        // Only the earlier credit of T2 reached the wallet.
        assertEquals(1350.5, backend.balance("9876543210"), 0.001)
    }

    /**
     * Values fill holder, account, IFSC, bank and branch in that order; zip stops at the shorter
     * list, so three values leave bank and branch unchanged.
     */
    private fun fillBank(activity: BankDetailsActivity, vararg values: String) =
        listOf(R.id.etHolder, R.id.etAccount, R.id.etIfsc, R.id.etBank, R.id.etBranch).zip(values).forEach { (id, v) -> type(activity.v(id), v) }

    @Test
    fun bankDetailsAreSavedAndShownAgain() {
        logIn()
        val activity = start(BankDetailsActivity::class.java) { putExtra("from_wallet", true) }
        idle()
        // The IFSC is typed in lower case and the saved value is upper case.
        fillBank(activity, "Ravi Kumar", "12345678901", "sbin0001234", "SBI", "Pune")
        click(activity.btnSave)
        awaitToast("Bank details saved")
        assertEquals("SBIN0001234", backend.bankDetails("9876543210")["ifsc"])

        // A second screen loads the saved details back; the wait is on the IFSC field, which is
        // filled once the load returns.
        val again = start(BankDetailsActivity::class.java)
        idleUntil { again.etIfsc.text.toString() == "SBIN0001234" }
        assertEquals("Ravi Kumar", again.etHolder.text.toString())
    }

    @Test
    fun bankDetailsChecks() {
        logIn()
        val activity = start(BankDetailsActivity::class.java)
        idle()
        // Each case leaves one field invalid and expects its error on that field; a 10-character
        // IFSC fails the 11-character check.
        val cases = listOf(
            arrayOf("", "1", "SBIN0001234") to (R.id.etHolder to "Account holder name is required"),
            arrayOf("A", "", "SBIN0001234") to (R.id.etAccount to "Account number is required"),
            arrayOf("A", "1", "") to (R.id.etIfsc to "IFSC code is required"),
            arrayOf("A", "1", "SBIN000123") to (R.id.etIfsc to "IFSC code must be 11 characters"))
        for ((values, expected) in cases) {
            fillBank(activity, *values)
            click(activity.btnSave)
            assertEquals(expected.second, activity.v<EditText>(expected.first).error)
        }
        // None of the refused saves reached the backend.
        assertEquals(null, backend.bankDetails("9876543210"))
    }

    @Test
    fun passbookShowsTheDaysTransactionsAndMovesByDay() {
        logIn()
        val api = RetrofitClient.apiService
        // One 500 deposit and one 10-point bid give today exactly two passbook rows.
        call { api.updateBalance(mapOf("mobile" to "9876543210", "upi_id" to "quatavio@upi", "amount" to "500", "status" to "success", "transaction_id" to "T7")) }
        call { api.placeBid(mapOf("mobile" to "9876543210", "game_name" to "KALYAN", "game_type" to "1", "amount" to 10, "session" to "open", "open_digit" to "5")) }
        val activity = start(PassbookActivity::class.java)
        val rows = activity.v<ViewGroup>(R.id.transactionsContainer)
        idleUntil { rows.childCount == 2 }
        val today = activity.v<TextView>(R.id.tvDate).text.toString()
        assertTrue(texts(rows).contains("+₹500.00  Deposit via UPI"))
        assertTrue(texts(rows).contains("-₹10.00  Bid: KALYAN (1)"))

        click(activity.v(R.id.btnPrevDay))
        idleUntil { activity.emptyView.visibility == View.VISIBLE }
        // The date texts are compared as strings, so the check depends on their format sorting in
        // date order.
        assertTrue(activity.v<TextView>(R.id.tvDate).text.toString() < today)
        click(activity.v(R.id.btnNextDay))
        idleUntil { rows.childCount == 2 }
        assertEquals(today, activity.v<TextView>(R.id.tvDate).text.toString())
    }

    @Test
    fun winningShowsTheSectionAndBidPlacedTab() {
        logIn()
        call { RetrofitClient.apiService.placeBid(mapOf("mobile" to "9876543210", "game_name" to "STARLINE 10:00", "game_type" to "1", "amount" to 20, "session" to "open", "open_digit" to "3")) }
        // Opened on the STARLINE_WIN section, the screen must list win records before any tab is
        // changed.
        val activity = start(WinningActivity::class.java) { putExtra("extra_initial_section", "STARLINE_WIN") }
        val rows = activity.v<ViewGroup>(R.id.recordsContainer)
        idleUntil { rows.childCount > 0 }
        assertTrue(texts(rows).contains("Won ₹"))

        // The pending tab must show the bid just placed, with name, type, session, digit and
        // amount, and no win rows.
        click(activity.tabPending)
        idleUntil { texts(rows).contains("STARLINE 10:00 (1) open  3  ₹20") }
        assertTrue(!texts(rows).contains("Won ₹"))
    }
}
