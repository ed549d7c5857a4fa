/*
 * Covers the half and full sangam screens, each with a success path and a path through its input
 * checks. The add helper types values into a fixed list of field ids, taps add and returns the
 * latest toast, so each check is one line that pairs inputs with the expected message. Success
 * paths read the single stored bid from the backend and the default user's wallet, expecting
 * 1250.50 less 10.
 */
package com.quatavio

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.quatavio.ui.FullSangamActivity
import com.quatavio.ui.HalfSangamActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class SangamTest : AppTest() {
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)

    /** Types the fields in order, taps add and returns the toast. */
    private fun add(a: Activity, ids: List<Int>, vararg values: String): String? {
        // zip stops at the shorter list, so a call with fewer values types only the leading fields
        // and leaves the others with their earlier text.
        ids.zip(values).forEach { (id, s) -> type(a.v<EditText>(id), s) }
        click(a.v(R.id.btnAddBid))
        return latestToast()
    }

    /**
     * Half sangam field order (open digit, close panna, points); the values in each add call
     * follow it.
     */
    private val half = listOf(R.id.etOpenDigit, R.id.etClosePanna, R.id.etOpenPoints)
    /**
     * Full sangam field order: open panna, close panna, points.
     */
    private val full = listOf(R.id.etOpenPanna, R.id.etClosePanna, R.id.etPoints)

    @Test
    fun halfSangamAddsAndSubmits() {
        logIn()
        // Type 6 with playExtras' default market, which accepts the open session here.
        val screen = start(HalfSangamActivity::class.java, playExtras(type = 6))
        assertEquals("Bid added!", add(screen, half, "5", "123", "10"))
        assertEquals("1 bids, 10 points", screen.v<TextView>(R.id.tvTotal).text)
        click(screen.v(R.id.btnSubmit))
        awaitToast("All 1 bids placed successfully!")
        val bid = backend.bids().single()
        // Half sangam stores the open digit and close panna under the open session; the amount
        // comes back as a Double.
        assertEquals(listOf("6", "open", "5", "123", 10.0), listOf(bid["game_type"], bid["session"], bid["open_digit"], bid["close_panna"], bid["amount"]))
        assertEquals(1240.50, backend.balance("9876543210"), 0.001)
        // After a successful submit the totals line reads zero again, so the added list has been
        // cleared.
        assertEquals("0 bids, 0 points", screen.v<TextView>(R.id.tvTotal).text)
    }

    @Test
    fun halfSangamChecks() {
        logIn("9123456789", "Asha Patel", 2)
        val screen = start(HalfSangamActivity::class.java, playExtras(type = 6))
        // Empty inputs fail on the first field. The later calls change only the leading fields, so
        // x fails the digit check and 12 fails the panna length while the digit is valid.
        assertEquals("Please enter open digit", add(screen, half, "", "", ""))
        assertEquals("Digit must be 0-9", add(screen, half, "x"))
        assertEquals("Panna must be 3 digits", add(screen, half, "5", "12"))
        assertEquals("Please enter valid points", add(screen, half, "5", "123", "0"))
        assertEquals("Bid added!", add(screen, half, "5", "123", "10"))
        click(screen.v(R.id.btnSubmit))
        // awaitToast compares the whole text, so this screen's message is exactly Insufficient
        // balance, unlike the full sangam dialog.
        awaitToast("Insufficient balance")
        val closed = start(HalfSangamActivity::class.java, playExtras("MILAN DAY", 6))
        // MILAN DAY has no open session, so the add itself is refused.
        assertEquals("Open session is closed", add(closed, half, "5", "123", "10"))
        assertTrue(backend.bids().isEmpty())
    }

    @Test
    fun fullSangamAddsAndSubmits() {
        logIn()
        val screen = start(FullSangamActivity::class.java, playExtras(type = 7))
        // Waits for the loaded balance before adding, so the submit runs against known wallet
        // data.
        idleUntil { screen.v<TextView>(R.id.tvWalletBalance).text == "₹1250.50" }
        assertEquals("Bid added!", add(screen, full, "123", "456", "10"))
        assertEquals("1 bids, 10 points", screen.v<TextView>(R.id.tvTotal).text)
        click(screen.v(R.id.btnSubmit))
        awaitToast("All 1 bids placed successfully!")
        val bid = backend.bids().single()
        assertEquals(listOf("7", "open", "123", "456", 10.0), listOf(bid["game_type"], bid["session"], bid["open_panna"], bid["close_panna"], bid["amount"]))
        assertEquals(1240.50, backend.balance("9876543210"), 0.001)
    }

    @Test
    fun fullSangamChecks() {
        logIn("9123456789", "Asha Patel", 2)
        val screen = start(FullSangamActivity::class.java, playExtras(type = 7))
        // Waits for the second user's 5.00 to load so the balance refusal compares against it.
        idleUntil { screen.v<TextView>(R.id.tvWalletBalance).text == "₹5.00" }
        click(screen.v(R.id.btnSubmit)); assertEquals("Please add at least one bid", latestToast())
        assertEquals("Please enter open panna", add(screen, full, "", "", ""))
        assertEquals("Open panna must be 3 digits", add(screen, full, "12"))
        assertEquals("Close panna must be 3 digits", add(screen, full, "123", "45"))
        assertEquals("Please enter valid points", add(screen, full, "123", "456", "0"))
        assertEquals("Bid added!", add(screen, full, "123", "456", "10"))
        click(screen.v(R.id.btnSubmit))
        // Full sangam reports the shortfall in an AlertDialog rather than a toast, showing the
        // need as ₹10 and the balance as ₹5.0.
        assertEquals("Insufficient balance! Need ₹10 but have ₹5.0", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message)
        val closed = start(FullSangamActivity::class.java, playExtras("MILAN DAY", 7))
        // The closed-session refusal comes at add time, and neither screen stored a bid.
        assertEquals("Open session is closed. Cannot place Full Sangam bid.", add(closed, full, "123", "456", "10"))
        assertTrue(backend.bids().isEmpty())
    }
}
