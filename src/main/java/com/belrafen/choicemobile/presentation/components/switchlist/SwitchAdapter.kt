/*
 * Drives a RecyclerView that shows an optional header row followed by one switch row per
 * SwitchItemData, with both kinds of row built from the same list_item_switch layout. Because rows
 * are recycled between the two kinds, every bind sets the visibility, listeners and styling it
 * relies on. Flipping a switch writes the new state into the item itself, restyles the row, and
 * then reports the item through onChangeStateNotify. Tapping a row reports the item through
 * onItemClick.
 */
package com.belrafen.choicemobile.presentation.components.switchlist

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrafen.choicemobile.R

/**
 * A list of switches, headed by headerText when it is given. A switch that is off shows offStateText beside it
 * when that is given; the primary colour is the texts', the secondary and tertiary ones a switch's when on and
 * off.
 */
class SwitchAdapter(
    private var switchItemsList: List<SwitchItemData>,
    private val onSwitchAdapterListener: OnSwitchAdapterListener,
    private val headerText: String? = null,
    private val offStateText: String? = null,
    private val primaryTextColor: Int? = null,
    private val secondaryTextColor: Int? = null,
    private val tertiaryTextColor: Int? = null,
    private val boldFont: Typeface? = null,
    private val regularFont: Typeface? = null
) : RecyclerView.Adapter<SwitchAdapter.SwitchViewHolder>() {

    interface OnSwitchAdapterListener {
        fun onChangeStateNotify(item: SwitchItemData)
        fun onItemClick(item: SwitchItemData)
    }

    /**
     * Either 0 or 1, and it shifts item positions: with a header, position 0 is the header and
     * position n shows switchItemsList[n - 1].
     */
    private var headerCount = if (headerText != null) 1 else 0

    /** Shows new items; the header is left out while a search filters them */
    fun updateSwitchItems(items: List<SwitchItemData>, isSearching: Boolean = false) {
        switchItemsList = items
        headerCount = if (headerText != null && !isSearching) 1 else 0
        // Both the list and the header row may have changed, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount() = switchItemsList.size + headerCount

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        SwitchViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_switch, parent, false))

    override fun onBindViewHolder(holder: SwitchViewHolder, position: Int) {
        // For example, with a header, position 2 binds switchItemsList[1].
        if (position < headerCount) holder.bindHeader() else holder.bind(switchItemsList[position - headerCount])
    }

    inner class SwitchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title: TextView = itemView.findViewById(R.id.tv_switch_item_title)
        private val stateLabel: TextView = itemView.findViewById(R.id.tv_switch_item_state)
        private val switch: Switch = itemView.findViewById(R.id.switch_item)

        fun bindHeader() {
            title.text = headerText
            boldFont?.let { title.typeface = it }
            primaryTextColor?.let { title.setTextColor(it) }
            switch.visibility = View.GONE
            stateLabel.visibility = View.GONE
            // Clears a click listener that a recycled item row may still hold.
            itemView.setOnClickListener(null)
        }

        fun bind(item: SwitchItemData) {
            title.text = item.title
            regularFont?.let { title.typeface = it }
            primaryTextColor?.let { title.setTextColor(it) }
            switch.visibility = View.VISIBLE
            // Removing the listener first keeps the assignment of isChecked from firing the
            // listener of the item this row showed before.
            switch.setOnCheckedChangeListener(null)
            switch.isChecked = item.state
            showState(item.state)
            switch.setOnCheckedChangeListener { _, isChecked ->
                item.state = isChecked
                showState(isChecked)
                onSwitchAdapterListener.onChangeStateNotify(item)
            }
            itemView.setOnClickListener { onSwitchAdapterListener.onItemClick(item) }
        }

        private fun showState(on: Boolean) {
            stateLabel.text = offStateText
            stateLabel.visibility = if (!on && offStateText != null) View.VISIBLE else View.GONE
            (if (on) secondaryTextColor else tertiaryTextColor)?.let {
                // When the chosen colour is null, the thumb and the label keep whatever tint they
                // already had.
                switch.thumbDrawable?.setTintList(ColorStateList.valueOf(it))
                stateLabel.setTextColor(it)
            }
        }
    }
}
