package com.quatavio.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.quatavio.R

/** A plain list of bids, one line of text per bid as [label] writes it. */
class BidRowAdapter<T>(private val items: List<T>, private val label: (T) -> String) :
    RecyclerView.Adapter<BidRowAdapter.Holder>() {
    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_bid, parent, false) as TextView)

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.text.text = label(items[position])
    }
}
