/*
 * Sets up the jodi grid, the selection counter, the points entry and submit. It then starts a
 * countdown and, when a mobile number is stored, a balance fetch on the IO dispatcher.
 * selectedJodis is the shared state: JodiToggleListener and the select-all and clear handlers
 * change it, while updateSelectionUi and the grid's bind read it. onDestroy cancels the timer so
 * the countdown does not keep running after the screen is gone.
 */
package com.quatavio.ui

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.bids.ClickDispatcher
import app.bids.GroupJodiTimer
import app.bids.JodiToggleListener
import app.bids.fetchGroupBalance
import app.bids.submitBids
import app.ui.clicks.ViewClickDispatcher
import com.quatavio.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import storage.UserPrefManager
import java.time.Duration
import java.time.LocalTime
import kotlin.jvm.internal.Ref

/**
 * Group jodi bids: jodis 00-99 picked on a grid (JodiToggleListener, select all, clear), the same points on each,
 * sent together in the open session by submitBids; GroupJodiTimer counts down to the open time and closes the
 * screen at zero.
 */
class GroupJodiActivity : ToolbarActivity() {
    lateinit var tvTimer: TextView
    lateinit var tvWalletBalance: TextView
    lateinit var tvSelection: TextView
    lateinit var etPoints: EditText
    lateinit var btnSubmit: TextView
    lateinit var jodiGridAdapter: RecyclerView.Adapter<*>

    /**
     * The labels "00" to "99", zero-padded, so 7 becomes "07". Grid positions index into this
     * list, so its size of 100 is the cell count.
     */
    @JvmField val allJodis: List<String> = (0..99).map { String.format("%02d", it) }
    /**
     * Keeps the order of picks and ignores a duplicate pick. It is the set handed to submitJodis
     * and counted by updateSelectionUi.
     */
    @JvmField val selectedJodis = LinkedHashSet<String>()
    var walletBalance = 0.0
    /**
     * Falls back to 2 when the intent carries no game_type.
     */
    var gameType = 2
    var gameName = ""
    private var timer: GroupJodiTimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        gameName = intent.getStringExtra("game_name") ?: ""
        gameType = intent.getIntExtra("game_type", 2)
        title = getString(R.string.digits_screen_title, gameName, getString(R.string.digits_group_jodi))
        super.onCreate(savedInstanceState)
        layoutInflater.inflate(R.layout.activity_group_jodi, contentContainer, true)
        progressView.visibility = View.GONE

        tvTimer = findViewById(R.id.tvTimer)
        tvWalletBalance = findViewById(R.id.tvWalletBalance)
        tvSelection = findViewById(R.id.tvSelection)
        etPoints = findViewById(R.id.etPoints)
        btnSubmit = findViewById(R.id.btnSubmit)
        jodiGridAdapter = JodiGridAdapter(JodiToggleListener(this))
        findViewById<RecyclerView>(R.id.rvJodiGrid).adapter = jodiGridAdapter
        findViewById<View>(R.id.btnSelectAll).setOnClickListener(ViewClickDispatcher(8, this))
        findViewById<View>(R.id.btnClear).setOnClickListener(ClickDispatcher(3, this))
        btnSubmit.setOnClickListener {
            // submitJodis gets the picked set, the type, the points field and the button, plus a
            // lambda that calls submitBids with this activity.
            submitJodis(selectedJodis, gameType, etPoints, btnSubmit) { b, m, min, p -> submitBids(this, b, m, min, p) }
        }
        updateSelectionUi()

        // The countdown runs to the open time, when jodi bids close; a market open for close only has none left.
        val remaining = Ref.LongRef()
        // A missing or unparsable open_time gives null here instead of throwing.
        val openTime = runCatching { LocalTime.parse(intent.getStringExtra("open_time")) }.getOrNull()
        // Example: now 10:15 and open 11:00 give 2,700,000 ms. Past the open time,
        // Duration.between would be negative, but openSessionOpen is then false, so 0 is used.
        remaining.element = if (openTime == null || !GamePlayActivity.openSessionOpen(intent)) 0L
            else Duration.between(LocalTime.now(), openTime).toMillis()
        // The timer gets the LongRef holder itself, so it reads the remaining time through that
        // shared object rather than a fixed number.
        timer = GroupJodiTimer(remaining, this).also { it.start() }

        UserPrefManager(this).getMobile()?.let { mobile ->
            lifecycleScope.launch(Dispatchers.IO) { fetchGroupBalance(mobile, this@GroupJodiActivity) }
        }
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so the countdown cannot act on a destroyed screen.
        timer?.cancel()
        super.onDestroy()
    }

    /** Shows how many jodis are picked, e.g. "Selected: 3". */
    fun updateSelectionUi() {
        tvSelection.text = getString(R.string.digits_selected_count, selectedJodis.size)
    }

    /** The 100 jodi cells; a tap hands the jodi to [onToggle], picked cells are highlighted. */
    inner class JodiGridAdapter(private val onToggle: (String) -> Any?) : RecyclerView.Adapter<JodiGridAdapter.Cell>() {
        inner class Cell(val text: TextView) : RecyclerView.ViewHolder(text)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Cell(LayoutInflater.from(parent.context).inflate(R.layout.item_jodi_cell, parent, false) as TextView)

        override fun getItemCount() = allJodis.size

        override fun onBindViewHolder(holder: Cell, position: Int) {
            val jodi = allJodis[position]
            // The highlight follows selectedJodis at bind time; a changed pick shows only when
            // this cell is bound again.
            val picked = jodi in selectedJodis
            holder.text.text = jodi
            holder.text.setBackgroundColor(if (picked) getColor(R.color.primary) else Color.WHITE)
            holder.text.setTextColor(if (picked) Color.WHITE else getColor(R.color.text_dark))
            // The listener is replaced on every bind, so a recycled cell toggles the jodi it now
            // shows, not the one it showed before.
            holder.text.setOnClickListener { onToggle(jodi) }
        }
    }
}
