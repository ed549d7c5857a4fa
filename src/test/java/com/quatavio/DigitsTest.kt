/*
 * Robolectric tests of GamePlayActivity and the bid screens it opens: single digit, single digit
 * bulk, Jodi, Jodi bulk and group Jodi. playExtras gives three seeded markets whose times put them
 * in different states. KALYAN keeps both sessions, MILAN DAY only the close session, and MAIN
 * BAZAR neither. Each test logs in, starts a screen with those extras, enters digits and points,
 * and submits. It then compares toasts, labels, the bids the backend recorded and the balance
 * left.
 */
package com.quatavio

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quatavio.ui.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu
import java.time.Duration

/** The extras GamePlayActivity hands a bid screen for a seeded market (times as in stubs/seed.json). */
fun playExtras(name: String = "KALYAN", type: Int = 0): Intent.() -> Unit = {
    val (id, open, close) = when (name) { "KALYAN" -> Triple(1, "23:59", "23:59"); "MILAN DAY" -> Triple(2, "00:00", "23:59"); else -> Triple(3, "00:00", "00:00") }
    putExtra("game_id", id); putExtra("game_name", name); putExtra("open_time", open); putExtra("close_time", close)
    putExtra("close_session_only", name == "MILAN DAY"); putExtra("is_starline", false)
    if (type > 0) putExtra("game_type", type)
}

@RunWith(RobolectricTestRunner::class)
class DigitsTest : AppTest() {
    /**
     * Typed findViewById shorthand; the view type comes from the call site or is given explicitly,
     * as in v<TextView>.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)
    /**
     * Types into each field found by id, in the order given.
     */
    private fun enter(a: Activity, vararg fields: Pair<Int, String>) = fields.forEach { (id, s) -> type(a.v<EditText>(id), s) }
    /**
     * The bid the backend recorded at index i, in arrival order.
     */
    private fun bid(i: Int = 0) = backend.bids()[i]

    @Test
    fun gamePlayOffersGameTypesAndOpensTheChosenOne() {
        logIn()
        // MILAN DAY is used so the forwarded close_session_only flag is true and differs from the
        // default false.
        val play = start(GamePlayActivity::class.java, playExtras("MILAN DAY"))
        assertEquals("MILAN DAY", play.v<TextView>(R.id.tvToolbarTitle).text)
        // Each button must start its own screen with its game type: 2 for Jodi, 5 for triple panna
        // and 7 for full sangam. It must also pass on the market's name, times and close-only flag
        // unchanged.
        for ((id, cls, type) in listOf(Triple(R.id.btnJodi, JodiActivity::class.java, 2), Triple(R.id.btnTriplePanna, PannaActivity::class.java, 5),
                Triple(R.id.btnFullSangam, FullSangamActivity::class.java, 7))) {
            click(play.v(id))
            val next = nextStarted(play)!!
            assertEquals(cls.name, next.component!!.className)
            assertEquals(listOf(type, "MILAN DAY", "00:00", "23:59", true), listOf(next.getIntExtra("game_type", 0),
                next.getStringExtra("game_name"), next.getStringExtra("open_time"), next.getStringExtra("close_time"), next.getBooleanExtra("close_session_only", false)))
        }
    }

    @Test
    fun singleDigitSessionSelectorAndBack() {
        logIn()
        // For KALYAN both sessions are still open, so the popup offers Open and Close, both
        // enabled.
        val screen = start(SingleDigitActivity::class.java, playExtras(type = 1))
        click(screen.v(R.id.tvSession))
        val popup = ShadowPopupMenu.getLatestPopupMenu()!!
        assertEquals(listOf(true, true), (0..1).map { popup.menu.getItem(it).isEnabled })
        // Calls the popup's listener with item 1, as a tap on Close would.
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.getItem(1))
        assertEquals("Session: Close", screen.v<TextView>(R.id.tvSession).text)
        click(screen.v(R.id.btnBack))
        assertTrue(screen.isFinishing)
        // Only the close session is left: the session is fixed and no popup opens; a closed market is locked.
        for (name in listOf("MILAN DAY", "MAIN BAZAR")) {
            val other = start(SingleDigitActivity::class.java, playExtras(name, 1))
            click(other.v(R.id.tvSession))
            // The same popup object as before means no new popup was shown for either market.
            assertSame(popup, ShadowPopupMenu.getLatestPopupMenu())
        }
    }

    @Test
    fun singleDigitBulkPlacesOneBidPerDigit() {
        logIn()
        val screen = start(SingleDigitBulkActivity::class.java, playExtras(type = 1))
        val grid = screen.v<ViewGroup>(R.id.digitGrid)
        // Grid children 3 and 7 stand for digits 3 and 7, as the recorded open_digit values below
        // show.
        click(grid.getChildAt(3)); click(grid.getChildAt(7))
        enter(screen, R.id.etPoints to "10")
        click(screen.v(R.id.btnSubmit))
        awaitToast("Bids placed successfully!")
        assertTrue(screen.isFinishing)
        assertEquals(listOf("3" to "open", "7" to "open"), backend.bids().map { it["open_digit"] to it["session"] })
        assertEquals(listOf(10.0, 10.0), backend.bids().map { it["amount"] })
        // Two bids of 10 points from 1250.50 leave 1230.50.
        assertEquals(1230.50, backend.balance("9876543210"), 0.001)
    }

    @Test
    fun singleDigitBulkChecks() {
        // This user's balance is 5.00, as the toast below shows, so a valid 10-point bid can fail
        // only on balance.
        logIn("9123456789", "Asha Patel", 2)
        val screen = start(SingleDigitBulkActivity::class.java, playExtras(type = 1))
        val submit = screen.v<View>(R.id.btnSubmit)
        // Checks run in order: no digit, then no points, then balance. Each click fixes the
        // previous cause.
        click(submit); assertEquals("Please select at least one digit", latestToast())
        click(screen.v<ViewGroup>(R.id.digitGrid).getChildAt(5)); click(submit)
        assertEquals("Please enter valid points", latestToast())
        enter(screen, R.id.etPoints to "10"); click(submit)
        // Unlike the local messages above, the balance refusal is awaited rather than read at
        // once.
        awaitToast("Insufficient balance. Available: ₹5.00")
        // The open time passes while the screen is open: the bid is refused and the screen turns to Close.
        screen.openTime = "00:00"; click(submit)
        // With openTime set to 00:00 the open cut-off has passed, so the submit is refused with
        // that time and the label moves to Close.
        assertEquals("Open session is closed! Closed at 00:00", latestToast())
        assertEquals("Session: Close", screen.v<TextView>(R.id.tvSession).text)
        // A market closed for today refuses at the close cut-off; back (case 14) closes the screen.
        val closed = start(SingleDigitBulkActivity::class.java, playExtras("MAIN BAZAR", 1))
        // Both of MAIN BAZAR's times are 00:00, so the screen opens already closed for the day.
        assertEquals("Market closed for today", closed.v<TextView>(R.id.tvSession).text)
        click(closed.v(R.id.btnSubmit)); assertEquals("Close session is closed! Closed at 00:00", latestToast())
        val other = start(SingleDigitBulkActivity::class.java, playExtras(type = 1))
        click(other.v(R.id.btnBack)); assertTrue(other.isFinishing)
        // None of the refused submits reached the backend.
        assertTrue(backend.bids().isEmpty())
    }

    @Test
    fun jodiAddsListsRemovesAndSubmits() {
        logIn()
        val screen = start(JodiActivity::class.java, playExtras(type = 2))
        // Waits until the balance has loaded, so later checks see the real wallet.
        idleUntil { screen.v<TextView>(R.id.tvWalletBalance).text == "₹1250.50" }
        // Jodi 7 is entered as one digit; it is later sent padded as 07.
        for ((jodi, points) in listOf("45" to "20", "7" to "10")) {
            enter(screen, R.id.etJodi to jodi, R.id.etPoints to points)
            click(screen.v(R.id.btnAddBid))
            assertEquals("Bid added!", latestToast())
        }
        // The total sums the list: 20 + 10 gives 30 points over 2 bids.
        assertEquals("2 bids, 30 points", screen.v<TextView>(R.id.tvTotal).text)
        // Running the looper for 50 ms lets the RecyclerView lay out its rows before they are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        val rows = screen.v<RecyclerView>(R.id.rvBids)
        assertEquals("Jodi 45 · 20 points", rows.getChildAt(0).findViewById<TextView>(R.id.tvBid).text)
        // Removing row 0 (Jodi 45, 20 points) leaves only the 10-point bid.
        click(rows.getChildAt(0).findViewById(R.id.btnRemove))
        assertEquals("1 bids, 10 points", screen.v<TextView>(R.id.tvTotal).text)
        click(screen.v(R.id.btnSubmit))
        awaitToast("Bids placed successfully!")
        assertTrue(screen.isFinishing)
        // The bid carries game type 2 as a string, the open session and the padded Jodi 07.
        assertEquals(listOf("2", "open", "07", 10.0), listOf(bid()["game_type"], bid()["session"], bid()["open_digit"], bid()["amount"]))
        // One 10-point bid from 1250.50 leaves 1240.50.
        assertEquals(1240.50, backend.balance("9876543210"), 0.001)
    }

    @Test
    fun jodiChecks() {
        logIn("9123456789", "Asha Patel", 2)
        val screen = start(JodiActivity::class.java, playExtras(type = 2))
        val add = screen.v<View>(R.id.btnAddBid)
        // Add checks the Jodi, then the points, then the saved minimum of 10; submitting an empty
        // list gives BidValidator's "at least one bid" message.
        click(add); assertEquals("Please enter Jodi", latestToast())
        enter(screen, R.id.etJodi to "07"); click(add); assertEquals("Please enter valid points", latestToast())
        enter(screen, R.id.etPoints to "5"); click(add); assertEquals("Minimum bid is 10 points", latestToast())
        click(screen.v(R.id.btnSubmit)); assertEquals("Please add at least one bid", latestToast())
        enter(screen, R.id.etPoints to "10"); click(add)
        click(screen.v(R.id.btnSubmit))
        awaitToast("Insufficient balance. Available: ₹5.00")
        // After the refusal the button shows SUBMIT again, so its label is restored when the
        // request ends.
        assertEquals("SUBMIT", screen.v<TextView>(R.id.btnSubmit).text)
        // Jodi bids go in the open session, which MILAN DAY no longer has.
        val closed = start(JodiActivity::class.java, playExtras("MILAN DAY", 2))
        enter(closed, R.id.etJodi to "07", R.id.etPoints to "10"); click(closed.v(R.id.btnAddBid))
        // The refusal comes when the bid is added, before any submit.
        assertEquals("Open session is closed", latestToast())
        assertTrue(backend.bids().isEmpty())
    }

    @Test
    fun jodiBulkPadsJodisAndSubmitsThemTogether() {
        logIn()
        val screen = start(JodiBulkActivity::class.java, playExtras(type = 2))
        click(screen.v(R.id.btnAddJodi)); assertEquals("Please enter a Jodi number", latestToast())
        for (jodi in listOf("7", "45")) { enter(screen, R.id.etJodi to jodi); click(screen.v(R.id.btnAddJodi)) }
        // Jodis are listed padded and in entry order, so 7 shows as 07.
        assertEquals("Jodis (2): 07 45", screen.v<TextView>(R.id.tvSelectedJodis).text)
        enter(screen, R.id.etPoints to "10")
        click(screen.v(R.id.btnSubmit))
        awaitToast("2 bids placed successfully!")
        assertEquals(listOf("07", "45"), backend.bids().map { it["open_digit"] })
        // Two 10-point bids from 1250.50 leave 1230.50.
        assertEquals(1230.50, backend.balance("9876543210"), 0.001)
        // The stand-in refuses a bid in a closed session with its message.
        val closed = start(JodiBulkActivity::class.java, playExtras("MILAN DAY", 2))
        enter(closed, R.id.etJodi to "12"); click(closed.v(R.id.btnAddJodi)); enter(closed, R.id.etPoints to "10")
        click(closed.v(R.id.btnSubmit))
        // Here the refusal comes from the server at submit, with the market's name in the message.
        awaitToast("Open session is closed for MILAN DAY")
        // The count is still 2 from the first submit, so the refused bid was not stored.
        assertEquals(2, backend.bids().size)
    }

    @Test
    fun groupJodiGridSelectionTimerAndSubmit() {
        logIn()
        val screen = start(GroupJodiActivity::class.java, playExtras(type = 2))
        idleUntil { screen.v<TextView>(R.id.tvWalletBalance).text == "₹1250.50" }
        // The countdown is shown as hours, minutes and seconds with two digits each.
        assertTrue(Regex("\\d\\d:\\d\\d:\\d\\d").matches(screen.v<TextView>(R.id.tvTimer).text))
        val grid = screen.v<RecyclerView>(R.id.rvJodiGrid)
        val selection = screen.v<TextView>(R.id.tvSelection)
        // Select all marks 100 cells, 00 to 99.
        click(screen.v(R.id.btnSelectAll)); assertEquals("Selected: 100", selection.text)
        click(screen.v(R.id.btnClear)); assertEquals("Selected: 0", selection.text)
        // Child 3 is tapped twice and so is deselected, which leaves children 1 and 2; they are
        // sent as 01 and 02.
        click(grid.getChildAt(1)); click(grid.getChildAt(2)); click(grid.getChildAt(3)); click(grid.getChildAt(3))
        assertEquals("Selected: 2", selection.text)
        enter(screen, R.id.etPoints to "10")
        click(screen.v(R.id.btnSubmit))
        awaitToast("2 bids placed successfully!")
        assertEquals(listOf("01", "02"), backend.bids().map { it["open_digit"] })
        assertEquals(1230.50, backend.balance("9876543210"), 0.001)
        // With the open time past, the countdown is at zero and closes the screen.
        val closed = start(GroupJodiActivity::class.java, playExtras("MILAN DAY", 2))
        // MILAN DAY's open time of 00:00 has already passed, so the countdown starts at zero and
        // the screen toasts and finishes at once.
        assertEquals("00:00:00", closed.v<TextView>(R.id.tvTimer).text)
        assertEquals("Jodi betting is now closed!", latestToast())
        assertTrue(closed.isFinishing)
    }
}
