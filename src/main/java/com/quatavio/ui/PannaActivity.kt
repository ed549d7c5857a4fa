/*
 * Collects pana bids one at a time and sends them together. addBid checks the typed pana against
 * Panas.of(gameType) and the points, then appends a PannaBidItem to selectedBids. BidAdapter holds
 * that same list, so every change to it is followed by notifyDataSetChanged. submit turns each
 * item into a bid and passes the summed points to submitBids through sendBids. onCreate also
 * starts a balance fetch on the IO dispatcher when a mobile number is saved.
 */
package com.quatavio.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bids.ClickDispatcher
import app.bids.FetchBalanceCoroutine
import app.bids.PannaBidItem
import app.bids.submitBids
import com.quatavio.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import storage.UserPrefManager
import text.InputText
import util.UiHelper

/** Single, double or triple panna bids (game_type 3, 4 or 5): a list of pana bids sent together. */
class PannaActivity : SessionPanaActivity(R.string.pana_title_panna, R.layout.activity_panna) {
    lateinit var tvWalletBalance: TextView
    lateinit var etPanna: EditText
    lateinit var etPoints: EditText
    lateinit var bidsAdapter: BidAdapter

    var walletBalance = 0.0

    /** The bids added so far; submit sends them all. */
    val selectedBids = mutableListOf<PannaBidItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tvWalletBalance = findViewById(R.id.tvWalletBalance)
        etPanna = findViewById(R.id.etPanna)
        etPoints = findViewById(R.id.etPoints)
        setUpSession(10)

        // The adapter gets the selectedBids list itself, so adding to or removing from it changes
        // what the rows show once the adapter is notified.
        bidsAdapter = BidAdapter(selectedBids) { id -> removeBid(id) }
        findViewById<RecyclerView>(R.id.rvBids).apply {
            layoutManager = LinearLayoutManager(this@PannaActivity)
            adapter = bidsAdapter
        }
        findViewById<View>(R.id.btnAddBid).setOnClickListener { addBid() }
        btnSubmit.setOnClickListener { submit() }

        // Without a saved mobile number no balance fetch is started.
        UserPrefManager(this).getMobile()?.let { mobile ->
            lifecycleScope.launch(Dispatchers.IO) { FetchBalanceCoroutine(mobile, this@PannaActivity) }
        }
    }

    /** Adds the entered pana (of this screen's type) with its points in the chosen session. */
    private fun addBid() {
        val panna = InputText.textOf(etPanna)
        val points = InputText.textOf(etPoints).toIntOrNull()
        when {
            // The pana is checked first, so when both fields are wrong only the pana message
            // shows.
            panna !in Panas.of(gameType) -> UiHelper.showMessage(this, "Please enter a valid ${typeName()}")
            // toIntOrNull gives null for blank or non-numeric text such as "abc", and "0" is
            // refused here, so only points of 1 or more pass.
            points == null || points <= 0 -> UiHelper.showMessage(this, "Please enter valid points")
            else -> {
                // The id is the current time in milliseconds followed by the pana: a clock reading
                // of 5000 with pana 128 gives "5000128".
                selectedBids.add(PannaBidItem("${System.currentTimeMillis()}$panna", panna, points, session))
                bidsAdapter.notifyDataSetChanged()
                // The fields are cleared only after a successful add, so invalid input stays on
                // screen to be corrected.
                etPanna.text.clear()
                etPoints.text.clear()
            }
        }
    }

    private fun removeBid(id: String) {
        // Every item with a matching id is removed, not just the first one.
        selectedBids.removeAll { it.id == id }
        bidsAdapter.notifyDataSetChanged()
    }

    /** Sends every bid in the list; the wallet must cover their total. */
    private fun submit() {
        // Each bid uses the screen's gameType with the item's points and session.
        val bids = selectedBids.map { bidFor(gameType, it.amount, it.session) }
        // The total is the sum of all points as a Double: bids of 10 and 25 give 35.0.
        val total = selectedBids.sumOf { it.amount }.toDouble()
        // sendBids receives a function that maps the mobile number to the submitBids call.
        sendBids { mobile -> { submitBids(bids, mobile, total) } }
    }

    /** The added bids; a row's remove button hands its bid id to [onRemove]. */
    class BidAdapter(private val bids: List<PannaBidItem>, @JvmField val onRemove: (String) -> Unit) :
        RecyclerView.Adapter<BidAdapter.Row>() {
        class Row(view: View) : RecyclerView.ViewHolder(view)

        /**
         * The row is inflated without being attached, because RecyclerView adds it to the list
         * itself.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Row(LayoutInflater.from(parent.context).inflate(R.layout.item_panna_bid, parent, false))

        override fun getItemCount() = bids.size

        override fun onBindViewHolder(row: Row, position: Int) {
            val bid = bids[position]
            row.itemView.findViewById<TextView>(R.id.tvBidNumber).text = bid.number
            row.itemView.findViewById<TextView>(R.id.tvBidSession).text = bid.session
            row.itemView.findViewById<TextView>(R.id.tvBidPoints).text = bid.amount.toString()
            row.itemView.findViewById<View>(R.id.btnRemove).setOnClickListener(ClickDispatcher(this, 3, bid))
        }
    }
}
