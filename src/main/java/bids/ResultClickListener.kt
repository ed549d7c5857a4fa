package bids

import android.content.Intent
import android.view.View
import android.widget.Toast
import app.bids.SessionState
import com.quatavio.network.Game
import com.quatavio.ui.GamePlayActivity
import com.quatavio.ui.HomeActivity

/**
 * Opens the tapped game's play screen, limited to the close session when the open one is over
 * ([flags] are added to the intent). A closed game opens nothing and says so.
 */
class ResultClickListener(
    private val state: SessionState,
    private val activity: HomeActivity,
    private val game: Game,
    private val flags: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (state == SessionState.Closed) {
            Toast.makeText(activity, "Market is closed for today", Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(activity, GamePlayActivity::class.java)
        intent.putExtra("game_id", game.id)
        intent.putExtra("game_name", game.gameName)
        intent.putExtra("open_time", game.openTime)
        intent.putExtra("close_time", game.closeTime)
        intent.putExtra("close_session_only", state == SessionState.CloseSessionOnly)
        intent.putExtra("is_starline", false)
        intent.addFlags(flags)
        activity.startActivity(intent)
    }
}
