/*
 * Shows publisher links as rows of text, and a tap on a row opens its link with a view intent.
 * Each holder gets the optional font when its row layout is inflated. Each bind passes the
 * context, the item and the optional text colour, so the holder can style the label and set the
 * click handler.
 */
package com.belrafen.choicemobile.presentation.components

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belrafen.choicemobile.R
import com.belrafen.choicemobile.data.model.PublisherCustomLink

class PublisherCustomLinksAdapter(
    private val items: List<PublisherCustomLink>,
    private val context: Context,
    private val textColor: Int? = null,
    private val regularFont: Typeface? = null
) :
    RecyclerView.Adapter<PublisherCustomLinksAdapter.PublisherCustomLinkViewHolder>() {

    override fun onBindViewHolder(
        holder: PublisherCustomLinkViewHolder,
        position: Int
    ) {
        // The colour is passed on every bind, while the font is fixed for each holder when it is
        // created; a null value for either leaves the layout's own styling in place.
        holder.bind(context, items[position], textColor)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PublisherCustomLinkViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_publisher_link, parent, false)
        return PublisherCustomLinkViewHolder(itemView, regularFont)
    }

    override fun getItemCount() = items.size

    class PublisherCustomLinkViewHolder(
        itemView: View,
        private val regularFont: Typeface? = null
        ) :
        RecyclerView.ViewHolder(itemView) {

        private var label: TextView? = itemView.findViewById(R.id.tv_publisher_link_name) as TextView?

        fun bind(context: Context, item: PublisherCustomLink, textColor: Int?) {
            label?.let {
                it.text = item.label
                if (textColor != null) it.setTextColor(textColor)
                if (regularFont != null) {
                    it.typeface = regularFont
                }
            }
            // A click listener is set here only for items whose link is not an empty string.
            if (item.link.isNotEmpty()) {
                itemView.setOnClickListener {
                    // Uri.parse does not check the string, so the app that handles the ACTION_VIEW
                    // intent decides what happens with the URI.
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(item.link))
                    context.startActivity(browserIntent)
                }
            }
        }

    }
}
