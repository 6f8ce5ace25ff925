/*
 * Shows a fixed list of DisclosureInfo in a RecyclerView, with one row per item inflated from
 * list_item_disclosure and filled by DisclosureViewHolder.bind; the default empty list gives zero
 * rows.
 */
package com.belrafen.choicemobile.presentation.components

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belrafen.choicemobile.R

class DisclosureAdapter(
    private val disclosures: List<DisclosureInfo> = listOf()
): RecyclerView.Adapter<DisclosureViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DisclosureViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_disclosure, parent, false)
        return DisclosureViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: DisclosureViewHolder, position: Int) {
        holder.bind(disclosures[position])
    }

    override fun getItemCount(): Int {
        return disclosures.size
    }
}
