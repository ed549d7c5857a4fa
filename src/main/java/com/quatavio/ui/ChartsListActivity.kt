/*
 * Lists the markets that carry a chart link and opens ChartActivity for the chosen one. onCreate
 * sets up the list and starts loadCharts, which fetches games in the activity's lifecycle scope,
 * keeps those with a link and installs a GameAdapter. Each row passes its game back through the
 * onGameClick lambda to openChart, which forwards the chart link and name as intent extras.
 */
package com.quatavio.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bids.ClickDispatcher
import app.ui.clicks.ViewClickDispatcher
import com.quatavio.R
import com.quatavio.network.Game
import com.quatavio.network.RetrofitClient
import kotlinx.coroutines.launch

/** The markets that have a chart; tapping one opens its chart. */
class ChartsListActivity : ToolbarActivity() {
    lateinit var rvCharts: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        title = getString(R.string.charts_title)
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(R.layout.activity_charts_list, contentContainer, true)
        toolbar.setNavigationIcon(R.drawable.ic_nav_back_dark)
        // Back, as the system back button does.
        toolbar.setNavigationOnClickListener(ViewClickDispatcher(6, this))

        rvCharts = findViewById(R.id.rvCharts)
        rvCharts.layoutManager = LinearLayoutManager(this)
        loadCharts()
    }

    /** Lists the markets of every type whose chart_url is set. */
    private fun loadCharts() {
        lifecycleScope.launch {
            try {
                // A missing body, data or games list becomes an empty list, so the screen then
                // shows no rows instead of failing.
                val games = RetrofitClient.apiService.getGames(mapOf("market_type" to "")).body()?.data?.games.orEmpty()
                // Rows whose chartUrl is null or blank are dropped; for example, three games where
                // one has chartUrl "" give two rows.
                rvCharts.adapter = GameAdapter(games.filter { !it.chartUrl.isNullOrBlank() }) { openChart(it) }
            } catch (e: Exception) {
                showError("Could not load charts")
            }
            // This runs after both the success path and a caught failure, so the shell's progress
            // is hidden either way once the call ends.
            progressView.visibility = View.GONE
        }
    }

    private fun openChart(game: Game) {
        startActivity(
            Intent(this, ChartActivity::class.java)
                .putExtra("chart_url", game.chartUrl)
                .putExtra("game_name", game.gameName)
        )
    }

    /** Market rows (the game's name); tapping a row passes its game to [onGameClick]. */
    class GameAdapter(private val games: List<Game>, private val onGameClick: (Game) -> Unit) :
        RecyclerView.Adapter<GameAdapter.GameViewHolder>() {

        /**
         * The holder keeps onGameClick in a public field so the click handling set in bind can
         * reach it.
         */
        class GameViewHolder(view: View, @JvmField val onGameClick: (Game) -> Unit) : RecyclerView.ViewHolder(view) {
            private val tvGameName: TextView = view.findViewById(R.id.tvGameName)

            fun bind(game: Game) {
                tvGameName.text = game.gameName
                // ClickDispatcher receives this holder, the case number 1 and the row's game.
                itemView.setOnClickListener(ClickDispatcher(this, 1, game))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GameViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_market_game, parent, false), onGameClick
        )

        /**
         * Holders are reused, so each bind sets the name and replaces the click listener for the
         * game now at this position.
         */
        override fun onBindViewHolder(holder: GameViewHolder, position: Int) = holder.bind(games[position])

        override fun getItemCount() = games.size
    }
}
