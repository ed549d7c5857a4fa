package com.quatavio.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bids.GroupPanaClickListener
import app.bids.GroupPanaSubmitBidsCoroutine
import com.quatavio.R
import kotlinx.coroutines.launch
import storage.UserPrefManager
import text.InputText
import util.SettingsManager
import util.UiHelper

/** Group pana bids: panas ticked in a grid of one kind (single, or double after the mode button), one amount each. */
class GroupPanaActivity : PanaBidActivity(R.string.pana_title_group, R.layout.activity_group_pana) {
    lateinit var settingsManager: SettingsManager
    lateinit var panaGridAdapter: PanaGridAdapter
    lateinit var tvMode: TextView
    lateinit var tvSummary: TextView
    lateinit var etAmount: EditText

    /** The kind of pana the grid shows, as a game type code: 3 single, 4 double. */
    @JvmField var mode = 3
    /** The bids go under the kind of pana shown. */
    override val gameType: Int get() = mode
    /** "open" while the open session takes bids, else "close". */
    var session = "open"

    /** The ticked panas. */
    @JvmField val selectedPannas = linkedSetOf<String>()
    private val gridPanas = mutableListOf<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        mode = intent.getIntExtra("game_type", 3)
        super.onCreate(savedInstanceState)
        settingsManager = SettingsManager(this)
        tvMode = findViewById(R.id.tvMode)
        tvSummary = findViewById(R.id.tvSummary)
        etAmount = findViewById(R.id.etAmount)

        session = showFirstSession().lowercase()
        findViewById<View>(R.id.btnBack).setOnClickListener(GroupPanaClickListener(this, 0))
        findViewById<View>(R.id.btnMode).setOnClickListener(GroupPanaClickListener(this, 1))
        findViewById<View>(R.id.btnClear).setOnClickListener(GroupPanaClickListener(this, 2))

        panaGridAdapter = PanaGridAdapter()
        findViewById<RecyclerView>(R.id.rvPanaGrid).apply {
            layoutManager = GridLayoutManager(this@GroupPanaActivity, 4)
            adapter = panaGridAdapter
        }
        applyMode()
        refreshPanas()
        btnSubmit.setOnClickListener { submit() }
    }

    /** Shows which kind of pana the grid holds. */
    fun applyMode() {
        tvMode.text = typeName()
    }

    /** Fills the grid with the panas of the mode; ticks of panas no longer shown are dropped. */
    fun refreshPanas() {
        gridPanas.clear()
        gridPanas.addAll(Panas.of(mode))
        selectedPannas.retainAll(gridPanas)
        panaGridAdapter.notifyDataSetChanged()
        updateSummary()
    }

    fun updateSummary() {
        tvSummary.text = getString(R.string.pana_selected, selectedPannas.size)
    }

    /** Sends one bid per ticked pana with the entered amount; the job checks it and the wallet first. */
    private fun submit() {
        val mobile = UserPrefManager(this).getMobile() ?: return UiHelper.showMessage(this, "Missing user mobile, please re-login")
        val amount = InputText.textOf(etAmount).toIntOrNull() ?: 0
        lifecycleScope.launch(block = GroupPanaSubmitBidsCoroutine(this, amount, mobile, null))
    }

    /** The grid of panas; a cell's check box ticks its pana. */
    inner class PanaGridAdapter : RecyclerView.Adapter<PanaGridAdapter.Cell>() {
        inner class Cell(val box: CheckBox) : RecyclerView.ViewHolder(box)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Cell(CheckBox(parent.context))

        override fun getItemCount() = gridPanas.size

        override fun onBindViewHolder(cell: Cell, position: Int) {
            val pana = gridPanas[position]
            cell.box.setOnCheckedChangeListener(null)
            cell.box.text = pana
            cell.box.tag = pana
            cell.box.isChecked = pana in selectedPannas
            cell.box.setOnCheckedChangeListener { _, checked ->
                if (checked) selectedPannas.add(pana) else selectedPannas.remove(pana)
                updateSummary()
            }
        }
    }
}
