package bids

import app.bids.SessionState
import com.quatavio.network.Game
import java.time.LocalTime
import java.time.format.DateTimeParseException
import java.util.Locale

/** Game names as result keys, and which sessions of a game still take bids. */
object GameStatusHelper {
    /** The name as a result key: trimmed, single-spaced, upper case ("Milan  day " gives "MILAN DAY"). */
    fun normalizeName(name: String): String = name.trim().replace(Regex("\\s+"), " ").uppercase(Locale.ROOT)

    /**
     * Closed once the close result is out or the close time ("HH:mm") has come; CloseSessionOnly
     * once the open result is out or the open time has come; otherwise Open.
     */
    fun getSessionState(game: Game, hasOpenResult: Boolean, hasCloseResult: Boolean): SessionState {
        val now = LocalTime.now()
        return when {
            hasCloseResult || hasPassed(game.closeTime, now) -> SessionState.Closed
            hasOpenResult || hasPassed(game.openTime, now) -> SessionState.CloseSessionOnly
            else -> SessionState.Open
        }
    }

    // A missing or unreadable time never counts as passed.
    private fun hasPassed(time: String?, now: LocalTime): Boolean = try {
        time != null && !now.isBefore(LocalTime.parse(time.trim()))
    } catch (e: DateTimeParseException) {
        false
    }
}
