package com.quatavio.ui

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton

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

/** Puts a pana screen's layout under the toolbar and hides the loading spinner. */
fun ToolbarActivity.setPanaContent(layoutId: Int) {
    layoutInflater.inflate(layoutId, contentContainer, true)
    progressView.visibility = View.GONE
}

/** The session a pana screen starts in: Open while the open session takes bids, else Close. */
fun firstSession(intent: Intent): String = if (GamePlayActivity.openSessionOpen(intent)) "Open" else "Close"

/** Shows one check box per pana in [grid], tagged with its pana; [listenerFor] gives each box its listener. */
fun showPanaBoxes(grid: ViewGroup, panas: List<String>, listenerFor: (String) -> CompoundButton.OnCheckedChangeListener) {
    grid.removeAllViews()
    for (pana in panas) {
        grid.addView(CheckBox(grid.context).apply { text = pana; tag = pana; setOnCheckedChangeListener(listenerFor(pana)) })
    }
}
