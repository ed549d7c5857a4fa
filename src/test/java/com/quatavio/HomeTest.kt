/*
 * Robolectric tests of HomeActivity and the screens it opens. They cover welcome data, wallet,
 * game rows with their session states and results, settings saved for other screens, and
 * navigation from buttons, drawer and bottom bar. They also cover pull to refresh, retry after
 * failed loads, and the rules, exit and withdrawal dialogs. home() can mark the rules accepted in
 * prefs, then logs in and starts the screen. loaded() waits until games, balance and results have
 * all arrived. Views are found by resource name, and rows() forces a layout pass first so the
 * RecyclerView has children.
 */
package com.quatavio

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quatavio.ui.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {
    /**
     * Advances the main looper by a fixed time so delayed work, such as animations, can run.
     */
    private fun later(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The home screen as a login opens it: the user stored, the rules accepted unless [acceptRules] is false. */
    private fun home(acceptRules: Boolean = true): HomeActivity {
        // The flag is written before the screen starts, so an accepted state is already in place
        // when the screen checks it.
        if (acceptRules) app.getSharedPreferences("rules_dialog_prefs", 0).edit().putBoolean("rules_accepted_v1", true).apply()
        logIn()
        return start(HomeActivity::class.java)
    }

    /**
     * All three must hold: games have left placeholder mode, the balance shows with a thousands
     * separator, and results are cached.
     */
    private fun loaded(a: HomeActivity) =
        idleUntil { !a.gamesAdapter.placeholderMode && a.tvWalletBalance.text == "₹1,250.50" && a.resultCache.isNotEmpty() }

    /** The game rows by game name, after a layout pass. */
    private fun rows(a: HomeActivity): Map<String, View> {
        val root = a.window.decorView
        // Without measure and layout the RecyclerView has no child rows to read. Rows are then
        // keyed by the text of their name view.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        return (0 until a.rvGames.childCount).map { a.rvGames.getChildAt(it) }.associateBy { text(it, "tvGameName") }
    }

    /**
     * Ids are looked up by name in the app package; an unknown name gives id 0 and no view, so the
     * lookup fails.
     */
    private fun text(v: View, id: String) = v.findViewById<TextView>(v.resources.getIdentifier(id, "id", "com.quatavio")).text.toString()
    private fun view(v: View, id: String): View = v.findViewById(v.resources.getIdentifier(id, "id", "com.quatavio"))
    /**
     * Depth-first list of a view and all its descendants, used to search dialogs for texts and
     * buttons.
     */
    private fun views(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())
    private fun texts(d: Dialog) = views(d.window!!.decorView).mapNotNull { (it as? TextView)?.text?.toString() }
    /**
     * Class name of the next intent the screen started; fails when nothing was started.
     */
    private fun opened(a: HomeActivity) = nextStarted(a)!!.component!!.className

    @Test
    fun homeShowsUserWalletGamesResultsSettingsAndBadge() {
        val a = home()
        loaded(a)
        // The badge and the support contact load separately from the games, so both are awaited.
        idleUntil { a.tvNotificationBadge.visibility == View.VISIBLE && a.whatsappNumber.isNotEmpty() }
        assertEquals("Welcome, Ravi Kumar!", a.tvWelcome.text.toString())
        assertEquals("9876543210", a.tvMobile.text.toString())
        // Three unread notifications; when the last seen id is 3, the retry test below shows the
        // badge hidden.
        assertEquals("3", a.tvNotificationBadge.text.toString())
        click(view(a.window.decorView, "btnWhatsapp"))
        // The support button starts a view intent built from the loaded contact number with a
        // preset greeting.
        assertEquals("https://wa.me/919876543210?text=Hello, I need help with the app", nextStarted(a)!!.dataString)
        // The drawer header shows the first letter of the user's name.
        assertEquals("R", text(a.navigationView.getHeaderView(0), "headerInitials"))
        // Results are kept under the normalised name; rows show their session state and results.
        assertTrue(a.resultCache.containsKey("MAIN BAZAR"))
        val rows = rows(a)
        assertEquals(setOf("KALYAN", "MILAN DAY", "MAIN BAZAR"), rows.keys)
        // KALYAN still has both sessions, MILAN DAY only the close, and MAIN BAZAR none. A missing
        // part of a result shows as ***.
        assertEquals("RUNNING FOR TODAY", text(rows.getValue("KALYAN"), "tvStatus"))
        assertEquals("RUNNING FOR CLOSE", text(rows.getValue("MILAN DAY"), "tvStatus"))
        assertEquals("123-6-***", text(rows.getValue("MILAN DAY"), "tvResultSummary"))
        assertEquals("CLOSED FOR TODAY", text(rows.getValue("MAIN BAZAR"), "tvStatus"))
        assertEquals("123-65-456", text(rows.getValue("MAIN BAZAR"), "tvResultSummary"))
        // A closed market's row hides its chart button.
        assertEquals(View.GONE, view(rows.getValue("MAIN BAZAR"), "btnChart").visibility)
        // Settings are stored for the other screens.
        idleUntil { app.getSharedPreferences("app_settings_prefs", 0).getInt("min_bid", 0) == 10 }
        // The settings' screen texts are applied: their language is stored and the texts are saved for the next start.
        idleUntil { app.getSharedPreferences("app_language_prefs", 0).getString("lang_code", null) == "English" }
        // Besides the language code, the useEnglish flag is stored in a separate prefs file.
        assertTrue(app.getSharedPreferences("language_prefs", 0).getBoolean("useEnglish", false))
        // Reading the saved texts back through parseSavedTranslations must give the same map.
        assertEquals(mapOf("language" to "English", "marketCloseFallback" to "Market closed"),
            TranslationManager.parseSavedTranslations(app.getSharedPreferences("app_settings_prefs", 0)))
    }

    @Test
    fun gameRowsOpenPlayOrChartAndClosedGameSaysSo() {
        val a = home()
        loaded(a)
        val rows = rows(a)
        // Tapping a row opens GamePlayActivity with the game's id and name; KALYAN is not
        // close-only.
        click(rows.getValue("KALYAN"))
        val play = nextStarted(a)!!
        assertEquals(GamePlayActivity::class.java.name, play.component!!.className)
        assertEquals(1, play.getIntExtra("game_id", 0))
        assertEquals("KALYAN", play.getStringExtra("game_name"))
        assertFalse(play.getBooleanExtra("close_session_only", true))
        // MILAN DAY's action button passes close_session_only as true.
        click(view(rows.getValue("MILAN DAY"), "gameActionBtn"))
        assertTrue(nextStarted(a)!!.getBooleanExtra("close_session_only", false))
        click(view(rows.getValue("KALYAN"), "btnChart"))
        val chart = nextStarted(a)!!
        assertEquals(ChartActivity::class.java.name, chart.component!!.className)
        // The chart address is the API base followed by chart/ and the game id, 1 here.
        assertEquals(backend.baseUrl() + "chart/1", chart.getStringExtra("chart_url"))
        click(rows.getValue("MAIN BAZAR"))
        // The closed market starts nothing and explains with a toast instead.
        assertNull(nextStarted(a))
        assertEquals("Market is closed for today", latestToast())
    }

    @Test
    fun buttonsDrawerAndBottomBarOpenTheirScreens() {
        val a = home()
        // Each button id maps to the screen it must open; the id is the assertion label, so a
        // failure names the button.
        val buttons = mapOf("btnAddMoney" to AddFundsActivity::class.java, "btnWithdraw" to WithdrawFundsActivity::class.java,
            "btnTelegram" to NotificationsActivity::class.java, "btnMainStarline" to MainStarlineActivity::class.java, "btnMainJackpot" to MainGaliDisawarActivity::class.java,
            "notificationContainer" to NotificationsActivity::class.java, "home_my_account_btn" to AccountActivity::class.java,
            "home_my_bids_btn" to DepositHistoryActivity::class.java, "home_all_results_btn" to ResultsActivity::class.java,
            "home_all_games_btn" to AllGamesActivity::class.java, "home_help_btn" to HelpActivity::class.java)
        for ((id, cls) in buttons) {
            click(view(a.window.decorView, id))
            assertEquals(id, cls.name, opened(a))
        }
        click(view(a.window.decorView, "home_market_toggle"))
        // The market toggle opens a screen with the market type passed as an extra.
        assertEquals("es", nextStarted(a)!!.getStringExtra("market_type"))

        val drawer = mapOf(R.id.nav_funds to WalletActivity::class.java, R.id.nav_passbook to PassbookActivity::class.java,
            R.id.nav_change_password to ChangePasswordActivity::class.java, R.id.nav_charts to ChartsListActivity::class.java,
            R.id.nav_notifications to NotificationsActivity::class.java, R.id.nav_winnings to WinningActivity::class.java,
            R.id.nav_bank_details to BankDetailsActivity::class.java)
        for ((id, cls) in drawer) {
            // performIdentifierAction triggers the item as a tap on the drawer entry would.
            a.navigationView.menu.performIdentifierAction(id, 0)
            assertEquals(cls.name, opened(a))
        }
        // The shell screens open with their title.
        val help = start(HelpActivity::class.java)
        assertEquals("Help", help.findViewById<TextView>(R.id.tvToolbarTitle).text.toString())
        // All Results lists today's results ordered by market name.
        val list = (start(ResultsActivity::class.java).contentContainer!!.getChildAt(0) as ViewGroup)
        // Results load asynchronously, so the test waits for all four rows.
        idleUntil { list.childCount == 4 }
        // GALI sorts before MAIN BAZAR, and each row shows the name, two spaces and the result.
        assertEquals("GALI  390-2*-***", (list.getChildAt(0) as TextView).text.toString())
        assertEquals("MAIN BAZAR  123-65-456", (list.getChildAt(1) as TextView).text.toString())

        // The bottom bar's Wallet tab opens the wallet; the bubble slides there and the title fades in.
        rows(a)
        // The tab must have been laid out first, since its left edge and width decide where the
        // bubble ends.
        val walletTab = (a.bottomNavigation.getChildAt(1) as ViewGroup).getChildAt(1)
        click(walletTab)
        assertEquals(WalletActivity::class.java.name, opened(a))
        // One second lets the slide and fade animations finish.
        later(1000)
        assertEquals(1f, a.bottomNavigation.fadeInView.alpha)
        // The bubble is centred on the tab. For a tab at left 216, width 216 and a bubble 100
        // wide, x is 216 + 58 = 274.
        assertEquals(walletTab.left + (walletTab.width - a.bottomNavigation.bubble.width) / 2f, a.bottomNavigation.bubble.x)
    }

    @Test
    fun pullToRefreshStopsSpinnerWhenLoadsAreDone() {
        val a = home()
        idleUntil { !a.gamesAdapter.placeholderMode }
        // The listener is read from SwipeRefreshLayout's private field, so a refresh can be
        // triggered without a swipe gesture.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .get(a.swipeRefresh) as SwipeRefreshLayout.OnRefreshListener
        a.swipeRefresh.isRefreshing = true
        // The spinner is on before the call, so the wait below proves the screen turns it off once
        // loading is done.
        listener.onRefresh()
        idleUntil { !a.swipeRefresh.isRefreshing }
        assertEquals("₹1,250.50", a.tvWalletBalance.text.toString())
    }

    @Test
    fun failedLoadsAreRetriedAndNothingUnreadHidesBadge() {
        // The API address points at an unreachable local port, so the first loads fail and the
        // games stay placeholders.
        System.setProperty("quatavio.api.url", "http://127.0.0.1:1/")
        logIn()
        // A last seen id of 3 marks all three notifications as read, so the badge must stay
        // hidden.
        app.getSharedPreferences("quatavio_prefs", 0).edit().putInt("last_seen_notification_id", 3).apply()
        val a = home()
        later(100)
        assertTrue(a.gamesAdapter.placeholderMode)
        click(view(a.window.decorView, "btnWhatsapp"))
        // With the contact not loaded, the support button shows a toast instead of starting
        // anything.
        assertEquals("WhatsApp support not available", latestToast())
        // Restoring the address without restarting the screen shows that the failed loads are
        // retried.
        System.setProperty("quatavio.api.url", backend.baseUrl())
        loaded(a)
        assertEquals(3, rows(a).size)
        assertEquals(View.GONE, a.tvNotificationBadge.visibility)
        // Counts above 99 are shown as "99+".
        kotlinx.coroutines.runBlocking { UpdateNotificationBadgeCoroutine(a, 120) }
        // 120 is above 99, so the badge shows 99+.
        assertEquals("99+", a.tvNotificationBadge.text.toString())
    }

    @Test
    fun rulesExitAndWithdrawalDialogs() {
        // The rules show on every start until accepted.
        val first = home(acceptRules = false)
        // Lets the screen's posted work run so the rules dialog is shown.
        idle()
        val rules = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(rules.isShowing)
        // Accepting stores the flag that home() otherwise writes directly.
        click(rules.getButton(AlertDialog.BUTTON_POSITIVE))
        assertTrue(app.getSharedPreferences("rules_dialog_prefs", 0).getBoolean("rules_accepted_v1", false))
        home(acceptRules = false)
        idle()
        // The second start leaves the first rules dialog as the latest one, so accepted rules are
        // not asked again.
        assertEquals(rules, ShadowDialog.getLatestDialog())

        // Back asks before leaving: Stay keeps the screen, Exit closes it.
        first.onBackPressed()
        var exit = ShadowDialog.getLatestDialog()
        assertEquals("Exit app?", text(exit.window!!.decorView, "tvExitTitle"))
        click(view(exit.window!!.decorView, "btnExitStay"))
        // Stay closes the dialog and keeps the screen open.
        assertFalse(exit.isShowing || first.isFinishing)
        first.onBackPressed()
        exit = ShadowDialog.getLatestDialog()
        click(view(exit.window!!.decorView, "btnExitLeave"))
        assertTrue(first.isFinishing)

        // A withdrawal update arrives with the intent or as a broadcast while the screen is in front.
        val c = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java).putExtra("withdraw_update", true)
            .putExtra("withdraw_status", "success").putExtra("withdraw_amount", "2500")).setup()
        // The withdraw_update extra in the starting intent must show the success dialog at once.
        val success = ShadowDialog.getLatestDialog()
        assertTrue(texts(success).contains("Withdrawal Successful!"))
        // GOT IT closes it, and the same intent does not show it again.
        click(views(success.window!!.decorView).first { (it as? TextView)?.text == "GOT IT" })
        assertFalse(success.isShowing)
        // Pausing and resuming with the same intent must not show the dialog again; the latest
        // dialog is still the closed one.
        val a = c.pause().resume().get()
        assertEquals(success, ShadowDialog.getLatestDialog())
        // The broadcast is limited to the app's package, and the screen is resumed so that it can
        // receive it.
        a.sendBroadcast(Intent("com.quatavio.WITHDRAW_UPDATE").setPackage(a.packageName)
            .putExtra("type", "withdraw").putExtra("amount", "100").putExtra("status", "failed"))
        idle()
        val declined: Dialog = ShadowDialog.getLatestDialog()
        // The declined dialog shows the amount with a rupee sign.
        assertTrue(texts(declined).containsAll(listOf("Withdrawal Declined", "₹100")))

        // With the drawer open, back closes the drawer and asks nothing.
        a.drawerLayout.openDrawer(GravityCompat.START, false)
        a.onBackPressed()
        // No new dialog appeared, so back only closed the drawer.
        assertEquals(declined, ShadowDialog.getLatestDialog())
    }
}
