package com.quatavio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bids.PanaItem
import app.bids.SpdptpRemovePanaAction
import app.bids.SpdptpTextWatcher
import app.bids.submitBids
import com.quatavio.R
import text.InputText
import util.UiHelper

/** SP/DP/TP bids: single, double and triple panas in one list, each sent under its own game type. */
class SPDPTPActivity : PanaBidActivity(R.string.pana_title_spdptp, R.layout.activity_spdptp) {
    lateinit var etPana: EditText
    lateinit var etPoints: EditText
    lateinit var tvSummary: TextView
    lateinit var panaAdapter: PanaAdapter

    /** Open while the open session takes bids, else Close. */
    var session = "Open"

    /** The panas added so far. */
    @JvmField val pannaList = mutableListOf<PanaItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        etPana = findViewById(R.id.etPana)
        etPoints = findViewById(R.id.etPoints)
        tvSummary = findViewById(R.id.tvSummary)

        session = showFirstSession()
        panaAdapter = PanaAdapter(pannaList, SpdptpRemovePanaAction(this))
        findViewById<RecyclerView>(R.id.rvPanas).apply {
            layoutManager = LinearLayoutManager(this@SPDPTPActivity)
            adapter = panaAdapter
        }
        findViewById<View>(R.id.btnAddPana).setOnClickListener { addPana() }
        etPoints.addTextChangedListener(SpdptpTextWatcher(this))
        btnSubmit.setOnClickListener { submit() }
        updateSummary()
    }

    /** Adds the entered pana under its own type: single, double or triple. */
    private fun addPana() {
        val pana = InputText.textOf(etPana)
        if (pana !in Panas.all) return UiHelper.showMessage(this, "Please enter a valid pana")
        pannaList.add(PanaItem(pana, Panas.typeOf(pana)))
        panaAdapter.notifyDataSetChanged()
        etPana.text.clear()
        updateSummary()
    }

    /** The number of panas and what they cost at the entered points. */
    fun updateSummary() {
        val points = InputText.textOf(etPoints).toIntOrNull() ?: 0
        tvSummary.text = getString(R.string.pana_summary, pannaList.size, pannaList.size * points)
    }

    /** Sends one bid per pana with the entered points. */
    private fun submit() {
        val points = InputText.textOf(etPoints).toIntOrNull() ?: 0
        val bids = pannaList.map { bidFor(it.gameType, points, session) }
        sendBids { mobile -> { submitBids(bids, mobile, pannaList.size * points, points) } }
    }

    /** The added panas; a row's remove button hands its pana to [onRemove]. */
    class PanaAdapter(private val items: List<PanaItem>, private val onRemove: (PanaItem) -> Any?) :
        RecyclerView.Adapter<PanaAdapter.Row>() {
        class Row(view: View) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Row(LayoutInflater.from(parent.context).inflate(R.layout.item_spdptp_pana, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(row: Row, position: Int) {
            val item = items[position]
            row.itemView.findViewById<TextView>(R.id.tvPana).text = item.panna
            row.itemView.findViewById<View>(R.id.btnRemove).setOnClickListener { onRemove(item) }
        }
    }
}
