/*
 * Exercises the panna bid screens from entry to submit against the per-test backend: single entry,
 * single and double bulk, the group grid, the SP/DP/TP list and motor. Each test logs a user in
 * and starts a screen with the market extras from playExtras. It fills fields with enter, ticks
 * panas found by their view tag, picks a session from the popup menu and submits; submit waits for
 * the toast that reports the network result. Results are checked on the backend: placed() renders
 * the stored bids in order, and balance() reads the default user's wallet. The expected balance in
 * each test is therefore 1250.50 less the points placed.
 */
package com.quatavio

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quatavio.ui.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

@RunWith(RobolectricTestRunner::class)
class PanaTest : AppTest() {
    /** The extras GamePlayActivity sends: KALYAN takes both sessions, MILAN DAY close only, MAIN BAZAR is closed. */
    private fun market(name: String, type: Int = 3) = playExtras(name, type)

    /**
     * Generic lookup, so the view type is chosen at each call site; findViewById gives null for an
     * id that is not in the layout, and the failure then shows up where the view is used.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)
    /**
     * Sets each (id, text) pair in order; an empty string clears the field.
     */
    private fun Activity.enter(vararg fields: Pair<Int, String>) = fields.forEach { (id, s) -> type(v<EditText>(id), s) }
    private fun Activity.text(id: Int) = v<TextView>(id).text.toString()
    /**
     * Panas are found anywhere in the window by a view tag equal to their digits; a tag with no
     * matching view makes the click throw instead of being skipped.
     */
    private fun Activity.tick(pana: String) = click(window.decorView.findViewWithTag(pana))
    private fun Activity.row(list: Int, i: Int): View = v<RecyclerView>(list).getChildAt(i)
    /**
     * Items are looked up by menu item id, and the assertions show that id 2 sets the session to
     * Close; the popup's click listener is called directly and the looper is then drained so the
     * label updates.
     */
    private fun pickSession(item: Int) = ShadowPopupMenu.getLatestPopupMenu()!!.let {
        shadowOf(it).onMenuItemClickListener.onMenuItemClick(it.menu.findItem(item)); idle()
    }
    /**
     * Waits for the toast instead of reading it at once, because the result only appears after the
     * network call returns.
     */
    private fun submit(screen: Activity, toast: String) { click(screen.v(R.id.btnSubmit)); awaitToast(toast) }

    /** Each stored bid as "type session open_panna close_panna amount". */
    private fun placed() = backend.bids().map { "${it["game_type"]} ${it["session"]} ${it["open_panna"] ?: "-"} ${it["close_panna"] ?: "-"} ${it["amount"]}" }
    /**
     * Reads the default user's balance only, so the tests that log in the second user check bid
     * counts instead.
     */
    private fun balance() = backend.balance("9876543210")

    @Test
    fun pannaSessionListRemoveBalanceAndSubmit() {
        logIn()
        val screen = start(PannaActivity::class.java, market("KALYAN"))
        // Waiting for the wallet text makes sure the balance has loaded before the first tap.
        idleUntil { screen.text(R.id.tvWalletBalance) == "₹1250.50" }
        click(screen.v(R.id.tvSession))
        // Both session items must be enabled for KALYAN; ids 1 and 2 are read from the latest
        // popup.
        assertEquals(listOf(true, true), (1..2).map { ShadowPopupMenu.getLatestPopupMenu()!!.menu.findItem(it).isEnabled })
        pickSession(2)
        assertEquals("Close", screen.text(R.id.tvSession))
        for ((pana, points) in listOf("123" to "20", "145" to "30")) { screen.enter(R.id.etPanna to pana, R.id.etPoints to points); click(screen.v(R.id.btnAddBid)) }
        // Two bids were added (123 for 20, 145 for 30), and row 0, the 123 bid, is removed, so
        // only 145 for 30 is submitted: 1250.50 - 30 = 1220.50. A close bid stores its panna as
        // close_panna, so the open column shows a dash.
        click(screen.row(R.id.rvBids, 0).findViewById(R.id.btnRemove))
        submit(screen, "Bids placed successfully!")
        assertTrue(screen.isFinishing)
        assertEquals(listOf("3 close - 145 30.0"), placed())
        assertEquals(1220.50, balance(), 0.001)
    }

    @Test
    fun pannaChecks() {
        // The second user's balance is 5.00, as the toast below shows, so a 20-point bid is enough
        // to reach the balance check.
        logIn("9123456789", "Asha Patel", 2)
        val screen = start(PannaActivity::class.java, market("KALYAN", 4))
        val add = screen.v<View>(R.id.btnAddBid)
        // Type 4 refuses 123, and the toast calls it not a valid Double Panna; 112 passes, and the
        // empty points then fail.
        screen.enter(R.id.etPanna to "123", R.id.etPoints to "10"); click(add)
        assertEquals("Please enter a valid Double Panna", latestToast())
        screen.enter(R.id.etPanna to "112", R.id.etPoints to ""); click(add)
        assertEquals("Please enter valid points", latestToast())
        // An empty list fails first. A 5-point bid is then accepted by add and refused only at
        // submit, so the 10-point minimum is enforced at submit.
        submit(screen, "Please add at least one bid")
        screen.enter(R.id.etPoints to "5"); click(add)
        submit(screen, "Minimum bid is 10 points")
        // Replacing the 5-point bid with a 20-point one moves the failure to the balance check
        // against 5.00; the button label is SUBMIT again after the refusal.
        click(screen.row(R.id.rvBids, 0).findViewById(R.id.btnRemove))
        screen.enter(R.id.etPanna to "112", R.id.etPoints to "20"); click(add)
        submit(screen, "Insufficient balance. Available: ₹5.00")
        assertEquals("SUBMIT", screen.text(R.id.btnSubmit))
        // Only the close session is left: no popup; a closed market is refused by the stand-in.
        logIn()
        // The null check works because no earlier screen in this test opened a popup, so no older
        // popup can be returned.
        val closeOnly = start(PannaActivity::class.java, market("MILAN DAY", 5))
        click(closeOnly.v(R.id.tvSession))
        assertNull(ShadowPopupMenu.getLatestPopupMenu())
        assertEquals("Close", closeOnly.text(R.id.tvSession))
        val closed = start(PannaActivity::class.java, market("MAIN BAZAR", 5))
        closed.enter(R.id.etPanna to "777", R.id.etPoints to "10"); click(closed.v(R.id.btnAddBid))
        // The refusal arrives as a toast from the submit call, and none of the three screens
        // stored a bid.
        submit(closed, "Market is closed for today")
        assertTrue(backend.bids().isEmpty())
    }

    @Test
    fun singlePanaBulkLoadsPanasOfADigitAndSubmitsThem() {
        logIn()
        val screen = start(SinglePanaBulkActivity::class.java, market("KALYAN"))
        // Loading with an empty digit field is refused before any panas are shown.
        click(screen.v(R.id.btnLoadPanas))
        assertEquals("Please enter a digit 0-9", latestToast())
        screen.enter(R.id.etDigit to "6"); click(screen.v(R.id.btnLoadPanas))
        // Both ticked panas share the one points value, so two 10-point bids take 20 from 1250.50
        // and leave 1230.50.
        screen.tick("123"); screen.tick("150")
        screen.enter(R.id.etPoints to "10")
        submit(screen, "2 bids placed successfully!")
        assertEquals(listOf("3 open 123 - 10.0", "3 open 150 - 10.0"), placed())
        assertEquals(1230.50, balance(), 0.001)
    }

    @Test
    fun doublePanaBulkSessionSelectionAndSubmit() {
        logIn()
        val screen = start(DoublePanaBulkActivity::class.java, market("KALYAN", 4))
        click(screen.v(R.id.tvSession)); pickSession(2)
        // Ticking 100 twice toggles it off again, so only 112 remains: one 10-point close bid,
        // 1250.50 - 10 = 1240.50.
        screen.tick("112"); screen.tick("100"); screen.tick("100")
        screen.enter(R.id.etPoints to "10")
        submit(screen, "1 bids placed successfully!")
        assertEquals(listOf("4 close - 112 10.0"), placed())
        assertEquals(1240.50, balance(), 0.001)
        // A total beyond the balance is refused.
        logIn("9123456789", "Asha Patel", 2)
        // A fresh screen for the second user: with 5.00 available, the single 10-point bid is
        // refused and the count stays at the one earlier bid.
        val short = start(DoublePanaBulkActivity::class.java, market("KALYAN", 4))
        short.tick("112"); short.enter(R.id.etPoints to "10")
        submit(short, "Insufficient balance. Available: ₹5.00")
        assertEquals(1, backend.bids().size)
    }

    @Test
    fun groupPanaGridClearModeBackAndSubmit() {
        logIn()
        val screen = start(GroupPanaActivity::class.java, market("KALYAN"))
        screen.tick("123"); screen.tick("124")
        assertEquals("2 panas selected", screen.text(R.id.tvSummary))
        // Clear empties the selection, so the submit that follows has no bids even though an
        // amount is entered.
        click(screen.v(R.id.btnClear))
        assertEquals("0 panas selected", screen.text(R.id.tvSummary))
        screen.enter(R.id.etAmount to "10")
        submit(screen, "Please add at least one bid")
        screen.tick("125"); screen.tick("126")
        screen.enter(R.id.etAmount to "5")
        // 5 is below the minimum at submit; re-entering 10 places both panas: 1250.50 - 20 =
        // 1230.50.
        submit(screen, "Minimum bid is 10 points")
        screen.enter(R.id.etAmount to "10")
        submit(screen, "2 bids placed successfully!")
        assertTrue(screen.isFinishing)
        assertEquals(listOf("3 open 125 - 10.0", "3 open 126 - 10.0"), placed())
        assertEquals(1230.50, balance(), 0.001)
        // The mode button turns the grid to double panas; back closes the screen.
        val other = start(GroupPanaActivity::class.java, market("MILAN DAY"))
        // MILAN DAY offers only the close session, so this screen starts on Close.
        assertEquals("Close", other.text(R.id.tvSession))
        click(other.v(R.id.btnMode))
        assertEquals("Double Panna", other.text(R.id.tvMode))
        // The adapter's item count is checked, not the laid-out rows, because a grid need not lay
        // out all 90 items.
        assertEquals(90, other.v<RecyclerView>(R.id.rvPanaGrid).adapter!!.itemCount)
        click(other.v(R.id.btnBack))
        assertTrue(other.isFinishing)
    }

    @Test
    fun spdptpListWithRemoveSummaryAndSubmit() {
        logIn()
        val screen = start(SPDPTPActivity::class.java, market("KALYAN"))
        // 321 is refused while 123 is accepted later, so this screen's check depends on the order
        // of the digits, not only on which digits are used.
        screen.enter(R.id.etPana to "321"); click(screen.v(R.id.btnAddPana))
        assertEquals("Please enter a valid pana", latestToast())
        for (pana in listOf("112", "123", "777")) { screen.enter(R.id.etPana to pana); click(screen.v(R.id.btnAddPana)) }
        // Removing row 0 drops 112, leaving 123 and 777 at 15 each: 2 panas, 30 points, and
        // 1250.50 - 30 = 1220.50. The stored game type differs per pana, 3 for 123 and 5 for 777.
        click(screen.row(R.id.rvPanas, 0).findViewById(R.id.btnRemove))
        screen.enter(R.id.etPoints to "15")
        assertEquals("2 panas, 30 points", screen.text(R.id.tvSummary))
        submit(screen, "2 bids placed successfully!")
        assertEquals(listOf("3 open 123 - 15.0", "5 open 777 - 15.0"), placed())
        assertEquals(1220.50, balance(), 0.001)
    }

    @Test
    fun motorPanasAddBidsSessionAndSubmit() {
        logIn()
        val screen = start(MotorActivity::class.java, market("KALYAN"))
        // Adding with nothing ticked fails before the points are read.
        click(screen.v(R.id.btnAddBids))
        assertEquals("Please select at least one Pana", latestToast())
        screen.enter(R.id.etDigits to "1234")
        // After the digits 1234, panas 123, 124 and 234 can be ticked; 234 is ticked twice and
        // ends unticked, which leaves 123 and 124.
        screen.tick("123"); screen.tick("124"); screen.tick("234"); screen.tick("234")
        assertEquals("2 panas selected", screen.text(R.id.tvSummary))
        click(screen.v(R.id.btnAddBids))
        assertEquals("Please enter valid points", latestToast())
        screen.enter(R.id.etPoints to "10"); click(screen.v(R.id.btnAddBids))
        assertEquals("2 bids added!", latestToast())
        // A pana already added for the session is skipped; in the other session it is a new bid.
        screen.enter(R.id.etDigits to "123", R.id.etPoints to "10"); screen.tick("123"); click(screen.v(R.id.btnAddBids))
        assertEquals("0 bids added!", latestToast())
        click(screen.v(R.id.tvSession)); pickSession(2)
        screen.enter(R.id.etDigits to "123", R.id.etPoints to "10"); screen.tick("123"); click(screen.v(R.id.btnAddBids))
        assertEquals("1 bids added!", latestToast())
        // 123 and 124 in open plus 123 in close, at 10 each, give 3 bids and 30 points, and
        // 1250.50 - 30 = 1220.50 after submit.
        assertEquals("3 bids, 30 points", screen.text(R.id.tvTotal))
        submit(screen, "Bids placed successfully!")
        assertEquals(listOf("3 open 123 - 10.0", "3 open 124 - 10.0", "3 close - 123 10.0"), placed())
        assertEquals(1220.50, balance(), 0.001)
        // No bid is added in a closed session.
        val closed = start(MotorActivity::class.java, market("MAIN BAZAR"))
        closed.enter(R.id.etDigits to "123", R.id.etPoints to "10"); closed.tick("123"); click(closed.v(R.id.btnAddBids))
        // MAIN BAZAR's close session is refused at add time, before any submit.
        assertEquals("Close session is closed", latestToast())
    }
}
