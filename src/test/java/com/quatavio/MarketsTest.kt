/*
 * Drives the market screens through Robolectric against the per-test backend: the starline list,
 * the gali disawar screen, the chart list, the chart web page and the notifications bell. Each
 * test logs a user in, starts a screen with start() and waits with idleUntil for loaded data to
 * reach its views. It then taps views and reads the Intent the screen queued with nextStarted to
 * check the target class and extras. A queued screen is started only where a test builds it from
 * the captured Intent, as the notifications test does.
 */
package com.quatavio

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.quatavio.ui.ChartActivity
import com.quatavio.ui.ChartsListActivity
import com.quatavio.ui.GamePlayActivity
import com.quatavio.ui.MainGaliDisawarActivity
import com.quatavio.ui.MainStarlineActivity
import com.quatavio.ui.NotificationsActivity
import com.quatavio.ui.WinningActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MarketsTest : AppTest() {
    /**
     * Reads the game name from each row the RecyclerView has laid out, in child order; rows that
     * are not attached as children are left out, so callers first wait for the expected
     * childCount.
     */
    private fun names(list: RecyclerView) = (0 until list.childCount).map {
        list.getChildAt(it).findViewById<TextView>(R.id.tvGameName).text.toString()
    }

    /**
     * Treats the toolbar's first ImageButton child as its navigation button and taps it; first
     * throws if there is no such child, and the assert requires the tap to finish the activity.
     */
    private fun clickBack(activity: Activity) {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        click((0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton })
        assertTrue(activity.isFinishing)
    }

    /** Taps the bid and win history buttons and returns the sections WinningActivity is opened on. */
    private fun historySections(activity: Activity) = listOf(R.id.btnBidHistory, R.id.btnWinHistory).map {
        // Each tap must queue a start; nextStarted pops it, so the second tap's Intent is read on
        // its own rather than the first one again.
        click(activity.findViewById(it))
        val intent = nextStarted(activity)!!
        assertEquals(WinningActivity::class.java.name, intent.component!!.className)
        intent.getStringExtra("extra_initial_section")
    }

    @Test
    fun starlineListsGamesAndRatesOpensAGameAndItsHistories() {
        logIn()
        val starline = start(MainStarlineActivity::class.java)
        // Waits for both conditions because the asserts below read both the rows and the rate
        // text; the looper is run until both hold or ten seconds pass.
        idleUntil { starline.rvGames.childCount == 2 && starline.tvRateLabels.text.isNotEmpty() }
        assertEquals(listOf("STARLINE 10:00", "STARLINE 11:00"), names(starline.rvGames))
        // startsWith leaves room for more rate lines after the first two.
        assertTrue(starline.tvRateLabels.text.startsWith("Single Digit: 10 ka 95\nJodi: 10 ka 950"))

        // The extras are compared as one list so a mismatch shows all of them together; the getter
        // defaults (0, false, true) all differ from the expected values, so a missing extra cannot
        // pass.
        click(starline.rvGames.getChildAt(0))
        val play = nextStarted(starline)!!
        assertEquals(GamePlayActivity::class.java.name, play.component!!.className)
        assertEquals(listOf(4, "STARLINE 10:00", "23:59", true, false), listOf(play.getIntExtra("game_id", 0),
            play.getStringExtra("game_name"), play.getStringExtra("close_time"),
            play.getBooleanExtra("is_starline", false), play.getBooleanExtra("close_session_only", true)))

        // The order matches historySections, which taps the bid button and then the win button.
        assertEquals(listOf("STARLINE_BID", "STARLINE_WIN"), historySections(starline))
    }

    @Test
    fun galiDisawarOpensItsHistories() {
        logIn()
        val gali = start(MainGaliDisawarActivity::class.java)
        // No wait precedes the taps, since the check needs only the Intents the history buttons
        // queue.
        assertEquals(listOf("GALI_DISAWAR_BID", "GALI_DISAWAR_WIN"), historySections(gali))
    }

    @Test
    fun chartsListShowsMarketsWithChartsAndOpensOne() {
        logIn()
        val charts = start(ChartsListActivity::class.java)
        // Waits only until the first row is laid out; the list compare below then requires exactly
        // these two rows in this order.
        idleUntil { charts.rvCharts.childCount > 0 }
        assertEquals(listOf("KALYAN", "MILAN DAY"), names(charts.rvCharts))

        // Row 1 is MILAN DAY; the assert pins its chart URL to the backend's base URL followed by
        // chart/2.
        click(charts.rvCharts.getChildAt(1))
        val chart = nextStarted(charts)!!
        assertEquals(ChartActivity::class.java.name, chart.component!!.className)
        assertEquals(backend.baseUrl() + "chart/2", chart.getStringExtra("chart_url"))
        assertEquals("MILAN DAY", chart.getStringExtra("game_name"))
        // Back must finish the list screen itself, not only the opened chart.
        clickBack(charts)
    }

    @Test
    fun chartLoadsTheUrlShowsProgressThenThePageAfterTheScript() {
        logIn()
        val url = backend.baseUrl() + "chart/1"
        // The extras block runs on the Intent before setup, so the activity reads both extras
        // while it is created.
        val chart = start(ChartActivity::class.java) { putExtra("chart_url", url); putExtra("game_name", "KALYAN") }
        val web = shadowOf(chart.webView)
        // The shadow records the URL the activity loaded during setup, so no page load has to be
        // simulated before this check.
        assertEquals(url, web.lastLoadedUrl)
        assertEquals("KALYAN", chart.findViewById<TextView>(R.id.tvToolbarTitle).text)

        // The WebViewClient callbacks are called by hand because Robolectric's WebView loads
        // nothing; page start must show the progress bar and keep the page invisible.
        web.webViewClient.onPageStarted(chart.webView, url, null)
        assertEquals(listOf(View.VISIBLE, View.INVISIBLE), listOf(chart.progressBar.visibility, chart.webView.visibility))
        web.webViewClient.onPageFinished(chart.webView, url)
        // Page finish must evaluate a script, which the assert identifies only by its
        // hideSelectors text; its result callback is then fed a quoted JSON string by hand.
        assertTrue(web.lastEvaluatedJavascript.contains("hideSelectors"))
        web.lastEvaluatedJavascriptCallback.onReceiveValue("\"done\"")
        // The asserts expect the progress bar to be gone and the page visible after 150 ms of
        // main-looper time following the callback.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150))
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(chart.progressBar.visibility, chart.webView.visibility))
        clickBack(chart)
    }

    @Test
    fun toolbarBellOpensNotifications() {
        logIn()
        val starline = start(MainStarlineActivity::class.java)
        click(starline.findViewById(R.id.btnNotifications))
        val intent = nextStarted(starline)!!
        assertEquals(NotificationsActivity::class.java.name, intent.component!!.className)
        // The captured Intent is started by hand to check that the notifications screen sets its
        // own toolbar title.
        val screen = Robolectric.buildActivity(NotificationsActivity::class.java, intent).setup().get()
        assertEquals("Notifications", screen.findViewById<TextView>(R.id.tvToolbarTitle).text)
    }
}
