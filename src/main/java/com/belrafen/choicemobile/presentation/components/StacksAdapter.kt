/*
 * Shows stack entries as rows with a name, a selection-state text and a more-info icon, and passes
 * taps on the icon to a listener supplied by the owner. The adapter holds the list, and
 * updateStacksItems replaces all of it, after which every row is rebound.
 */
package com.belrafen.choicemobile.presentation.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrafen.choicemobile.R
import com.belrafen.choicemobile.data.model.StackInfo

/**
 * StacksAdapter
 *
 * Adapter for stacks
 *
 **/
class StacksAdapter(
    private var items: List<StackInfo>,
    private var listener: OnStacksAdapterListener
) : RecyclerView.Adapter<StacksAdapter.StackInfoViewHolder>() {

    override fun onBindViewHolder(holder: StackInfoViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StackInfoViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_stack, parent, false)

        // Each holder keeps the listener the adapter held when that holder was created.
        return StackInfoViewHolder(itemView, listener)
    }

    override fun getItemCount() = items.size

    class StackInfoViewHolder(itemView: View, private val listener: OnStacksAdapterListener): RecyclerView.ViewHolder(itemView) {
        /**
         * Each holder looks up its views once; if an id is missing from the layout, the field is
         * null and bind skips it.
         */
        private var label: TextView? = itemView.findViewById(R.id.tv_stack_name) as TextView?
        private var state: TextView? = itemView.findViewById(R.id.tv_stack_selected_state) as TextView?
        private var moreInfo: ImageView? = itemView.findViewById(R.id.iv_stack_more_info) as ImageView?

        fun bind(item: StackInfo) {
            label?.let {
                it.text = item.label
            }

            state?.let {
                it.text = item.state
            }

            moreInfo?.let {
                // The listener is set again on every bind, so a reused row reports the item it is
                // showing now.
                it.setOnClickListener {
                    listener.onMoreInfoClick(item)
                }
            }
        }
    }

    interface OnStacksAdapterListener {
        fun onMoreInfoClick(item: StackInfo)
    }

    fun updateStacksItems(items: List<StackInfo>) {
        this.items = items
        // notifyDataSetChanged rebinds all visible rows without per-item change animations.
        this.notifyDataSetChanged()
    }
}
