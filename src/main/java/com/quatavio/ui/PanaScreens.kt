package com.quatavio.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import app.bids.ClickDispatcher
import com.quatavio.R
import kotlinx.coroutines.CoroutineScope
import util.UiHelper

/** Pana numbers as the pana screens list them: three digits in rising order, 0 ranked after 9. */
object Panas {
    private const val ORDER = "1234567890"

    /** All 220 panas: 120 single, 90 double and 10 triple. */
    val all: List<String> = (0 until 10).flatMap { a ->
        (a until 10).flatMap { b -> (b until 10).map { c -> "${ORDER[a]}${ORDER[b]}${ORDER[c]}" } }
    }

    /** The game type of a pana: 3 single (three different digits), 4 double (two alike), 5 triple. */
    fun typeOf(pana: String): Int = 6 - pana.toSet().size

    fun of(gameType: Int): List<String> = all.filter { typeOf(it) == gameType }

    /** The digit a pana counts for: the last digit of the sum of its digits. */
    fun digitOf(pana: String): Int = pana.sumOf { it - '0' } % 10

    /** Motor: the single panas made only of the entered digits. */
    fun motor(digits: String): List<String> = of(3).filter { pana -> pana.all { it in digits } }
}

/** Shows one check box per pana in [grid], tagged with its pana; [listenerFor] gives each box its listener. */
fun showPanaBoxes(grid: ViewGroup, panas: List<String>, listenerFor: (String) -> CompoundButton.OnCheckedChangeListener) {
    grid.removeAllViews()
    for (pana in panas) {
        grid.addView(CheckBox(grid.context).apply { text = pana; tag = pana; setOnCheckedChangeListener(listenerFor(pana)) })
    }
}

/** Check boxes for [panas] in [grid] whose ticked panas are kept in [selected]. */
fun showPanaBoxes(grid: ViewGroup, panas: List<String>, selected: MutableSet<String>) = showPanaBoxes(grid, panas) { pana ->
    CompoundButton.OnCheckedChangeListener { _, checked -> if (checked) selected.add(pana) else selected.remove(pana) }
}

/** One bid as the bid validator reads it: game type code, points and session (lower-case). */
fun bidFor(gameType: Int, points: Int, session: String) =
    mapOf<String, Any>("game_type" to gameType.toString(), "amount" to points.toDouble(), "session" to session.lowercase())

/**
 * A pana bid screen for the market that GamePlayActivity sends: [layoutId] under the toolbar, titled by [titleId]
 * with the market name (%1$s) and the name of the game type (%2$s).
 */
abstract class PanaBidActivity(private val titleId: Int, private val layoutId: Int) : ToolbarActivity() {
    lateinit var btnSubmit: Button
    val gameName: String get() = intent.getStringExtra("game_name") ?: ""
    open val gameType: Int get() = intent.getIntExtra("game_type", 3)

    override fun onCreate(savedInstanceState: Bundle?) {
        title = getString(titleId, gameName, typeName())
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(layoutId, contentContainer, true)
        progressView.visibility = View.GONE
        btnSubmit = findViewById(R.id.btnSubmit)
    }

    /** Single, Double or Triple Panna, after the game type. */
    fun typeName(): String = getString(
        when (gameType) {
            4 -> R.string.pana_double_panna
            5 -> R.string.pana_triple_panna
            else -> R.string.pana_single_panna
        }
    )

    /** Shows and returns the session the screen starts in: Open while the open session takes bids, else Close. */
    fun showFirstSession(): String = (if (GamePlayActivity.openSessionOpen(intent)) "Open" else "Close")
        .also { findViewById<TextView>(R.id.tvSession).text = it }

    /** Submits through this screen's submit button (see launchSubmit). */
    fun sendBids(jobFor: (mobile: String) -> suspend (CoroutineScope) -> Unit) = launchSubmit(btnSubmit, jobFor)

    fun showToast(message: String) = UiHelper.showMessage(this, message)
}

/** A pana screen whose session is picked in the popup of ClickDispatcher case 1 or 10. */
abstract class SessionPanaActivity(titleId: Int, layoutId: Int) : PanaBidActivity(titleId, layoutId) {
    lateinit var tvSession: TextView
    var session = "Open"
    /** Only the close session is left, so the popup is not offered. */
    @JvmField var sessionLocked = false
    @JvmField var openSessionEnabled = true
    @JvmField var closeSessionEnabled = true

    /** Reads which sessions take bids, shows the first and lets a tap on it open the popup of [dispatcherCase]. */
    fun setUpSession(dispatcherCase: Int) {
        tvSession = findViewById(R.id.tvSession)
        sessionLocked = intent.getBooleanExtra("close_session_only", false)
        openSessionEnabled = GamePlayActivity.openSessionOpen(intent)
        closeSessionEnabled = GamePlayActivity.closeSessionOpen(intent)
        session = showFirstSession()
        tvSession.setOnClickListener(ClickDispatcher(dispatcherCase, this))
    }

    /** The session the next bids go to ("Open" or "Close"). */
    fun selectSession(session: String) {
        this.session = session
        tvSession.text = session
    }
}
