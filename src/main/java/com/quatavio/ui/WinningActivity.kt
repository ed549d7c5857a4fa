package com.quatavio.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import app.bids.ClickDispatcher
import com.quatavio.R
import com.quatavio.network.RetrofitClient
import storage.UserPrefManager

/**
 * Bid and win history of the starline or gali disawar markets. The extra extra_initial_section
 * (STARLINE_BID, STARLINE_WIN, GALI_DISAWAR_BID, GALI_DISAWAR_WIN) picks the market and the tab shown first.
 */
class WinningActivity : ToolbarActivity() {
    lateinit var tabPending: TextView
    private lateinit var tabWin: TextView
    private lateinit var recordsContainer: LinearLayout
    private lateinit var prefManager: UserPrefManager
    private var section = "STARLINE_BID"

    /** Selects a tab: "Bid Placed" shows the market's bids, any other label its wins. */
    private val tabClick: (TextView, String) -> Unit = { tab, label ->
        val market = section.substringBeforeLast('_')
        section = market + if (label == "Bid Placed") "_BID" else "_WIN"
        listOf(tabPending, tabWin).forEach {
            it.setBackgroundColor(if (it == tab) Color.parseColor("#FF1A3B70") else Color.TRANSPARENT)
            it.setTextColor(if (it == tab) Color.WHITE else Color.parseColor("#FF1F2937"))
        }
        loadRecords()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        title = getString(R.string.winning_title)
        super.onCreate(savedInstanceState)
        prefManager = UserPrefManager(this)
        section = intent.getStringExtra("extra_initial_section") ?: section

        val contentView = LayoutInflater.from(this).inflate(R.layout.activity_winning, contentContainer, false)
        contentContainer?.addView(contentView)
        tabPending = findViewById(R.id.tabPending)
        tabWin = findViewById(R.id.tabWin)
        recordsContainer = findViewById(R.id.recordsContainer)
        tabPending.setOnClickListener(ClickDispatcher(tabClick, 4, this))
        tabWin.setOnClickListener { tabClick(tabWin, "Win") }

        if (section.endsWith("_WIN")) tabClick(tabWin, "Win") else tabClick(tabPending, "Bid Placed")
    }

    /** Lists the section's records from the server (history), e.g. "KALYAN (1) open  5  ₹10.00". */
    private fun loadRecords() {
        val requested = section
        val mobile = prefManager.getMobile() ?: return
        loadRows(recordsContainer, "Network error while loading history") {
            val response = RetrofitClient.apiService.getHistory(mapOf("mobile" to mobile, "section" to requested))
            // An answer for a tab no longer shown is dropped.
            if (section != requested) null
            else response.body()?.data.orEmpty().map { item ->
                val won = item.winAmount?.let { "  Won ₹$it" } ?: ""
                "${item.gameName} (${item.gameType}) ${item.session}  ${item.number}  ₹${item.amount}$won\n${item.createdAt ?: ""}"
            }
        }
    }
}
