package com.quatavio.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.quatavio.R
import java.time.LocalTime

/**
 * The game chooser of one market. Opened with game_id, game_name, open_time, close_time, close_session_only and
 * is_starline; each button opens its bid screen with the same extras plus game_type.
 */
class GamePlayActivity : ToolbarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        title = intent.getStringExtra("game_name")
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(R.layout.activity_game_play, contentContainer, true)
        progressView.visibility = View.GONE

        bindGame(R.id.btnSingleDigit, SingleDigitActivity::class.java, 1)
        bindGame(R.id.btnSingleDigitBulk, SingleDigitBulkActivity::class.java, 1)
        bindGame(R.id.btnJodi, JodiActivity::class.java, 2)
        bindGame(R.id.btnJodiBulk, JodiBulkActivity::class.java, 2)
        bindGame(R.id.btnGroupJodi, GroupJodiActivity::class.java, 2)
        bindGame(R.id.btnSinglePanna, PannaActivity::class.java, 3)
        bindGame(R.id.btnSinglePanaBulk, SinglePanaBulkActivity::class.java, 3)
        bindGame(R.id.btnGroupPana, GroupPanaActivity::class.java, 3)
        bindGame(R.id.btnMotor, MotorActivity::class.java, 3)
        bindGame(R.id.btnDoublePanna, PannaActivity::class.java, 4)
        bindGame(R.id.btnDoublePanaBulk, DoublePanaBulkActivity::class.java, 4)
        bindGame(R.id.btnTriplePanna, PannaActivity::class.java, 5)
        bindGame(R.id.btnSpDpTp, SPDPTPActivity::class.java, 3)
        bindGame(R.id.btnHalfSangam, HalfSangamActivity::class.java, 6)
        bindGame(R.id.btnFullSangam, FullSangamActivity::class.java, 7)
    }

    /** The button opens [screen] for this market with the game type code [gameType]. */
    private fun bindGame(buttonId: Int, screen: Class<*>, gameType: Int) {
        findViewById<View>(buttonId).setOnClickListener {
            startActivity(Intent(this, screen).putExtras(intent).putExtra("game_type", gameType))
        }
    }

    companion object {
        /** True while the clock is before [time] ("HH:mm"); a missing or unreadable time sets no cut-off. */
        @JvmStatic
        fun isBefore(time: String?): Boolean {
            val cutOff = runCatching { LocalTime.parse(time) }.getOrNull() ?: return true
            return LocalTime.now().isBefore(cutOff)
        }

        /** The open session takes bids unless the market runs for close only or its open time has passed. */
        @JvmStatic
        fun openSessionOpen(intent: Intent): Boolean =
            !intent.getBooleanExtra("close_session_only", false) && isBefore(intent.getStringExtra("open_time"))

        /** The close session takes bids until the close time. */
        @JvmStatic
        fun closeSessionOpen(intent: Intent): Boolean = isBefore(intent.getStringExtra("close_time"))
    }
}
