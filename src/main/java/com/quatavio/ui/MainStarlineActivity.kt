package com.quatavio.ui

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bids.ClickDispatcher
import app.bids.StarlineGameClickAction
import app.ui.clicks.ViewClickDispatcher
import com.quatavio.R
import com.quatavio.network.RetrofitClient
import kotlinx.coroutines.launch

/** The starline market screen: the game rates, today's starline games and the starline bid and win histories. */
class MainStarlineActivity : ToolbarActivity() {
    lateinit var rvGames: RecyclerView
    lateinit var tvRateLabels: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        title = getString(R.string.starline_title)
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(R.layout.activity_main_starline, contentContainer, true)

        tvRateLabels = findViewById(R.id.tvRateLabels)
        rvGames = findViewById(R.id.rvGames)
        rvGames.layoutManager = LinearLayoutManager(this)
        // WinningActivity on STARLINE_BID and STARLINE_WIN.
        findViewById<View>(R.id.btnBidHistory).setOnClickListener(ClickDispatcher(8, this))
        findViewById<View>(R.id.btnWinHistory).setOnClickListener(ViewClickDispatcher(14, this))

        loadGames()
        lifecycleScope.launch { fetchStarlineRateLabels() }
    }

    /** Lists the starline games; tapping one opens its play screen (StarlineGameClickAction). */
    private fun loadGames() {
        val openGame = StarlineGameClickAction(this)
        lifecycleScope.launch {
            try {
                val games = RetrofitClient.apiService.getGames(mapOf("market_type" to "starline")).body()?.data?.games.orEmpty()
                rvGames.adapter = ChartsListActivity.GameAdapter(games) { openGame.invoke(it) }
            } catch (e: Exception) {
                showError("Could not load starline games")
            }
            progressView.visibility = View.GONE
        }
    }

    /** Shows each game type's rate from starline/rates, one a line, e.g. "Single Digit: 10 ka 95". */
    suspend fun fetchStarlineRateLabels() {
        try {
            val rates = RetrofitClient.apiService.getStarlineRates(emptyMap()).body()?.data.orEmpty()
            tvRateLabels.text = rates.joinToString("\n") { "${it.name}: ${it.rate}" }
        } catch (e: Exception) {
            // The rate labels stay empty when the rates cannot be loaded.
        }
    }
}
