package bids

import android.content.Intent
import android.view.View
import com.quatavio.network.Game
import com.quatavio.ui.ChartActivity
import com.quatavio.ui.HomeActivity

/** Opens the game's chart; does nothing when the game has no chart URL. */
class ChartClickListener(
    private val game: Game,
    private val activity: HomeActivity,
    private val hasChartUrl: Boolean
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!hasChartUrl) return
        activity.startActivity(Intent(activity, ChartActivity::class.java).apply {
            putExtra("chart_url", game.chartUrl)
            putExtra("game_name", game.gameName)
        })
    }
}
