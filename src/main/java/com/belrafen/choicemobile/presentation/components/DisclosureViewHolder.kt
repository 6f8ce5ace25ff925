/*
 * Binds one DisclosureInfo to a RecyclerView row. bind copies five values into their text views,
 * then applies colors and typefaces read from ServiceLocator. Those shared style objects are read
 * again on every bind, so a row reflects whatever ServiceLocator holds at that moment. Each style
 * step is skipped when its value is null, which leaves that view's current color or typeface
 * unchanged.
 */
package com.belrafen.choicemobile.presentation.components

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.belrafen.choicemobile.R
import com.belrafen.choicemobile.di.ServiceLocator

/**
 * ViewHolder for a single disclosure item in the disclosure list.
 */
class DisclosureViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Views are looked up once per holder and reused on every bind. Each value view has a matching
     * label view, and bind never writes text to the labels.
     */
    private val tvDisclosureName: TextView = itemView.findViewById(R.id.disclosure_name)
    private val tvDisclosureNameLabel: TextView = itemView.findViewById(R.id.disclosure_name_label)
    private val tvDisclosureType: TextView = itemView.findViewById(R.id.disclosure_type)
    private val tvDisclosureTypeLabel: TextView = itemView.findViewById(R.id.disclosure_type_label)
    private val tvDisclosureMaxAge: TextView = itemView.findViewById(R.id.disclosure_max_age)
    private val tvDisclosureMaxAgeLabel: TextView = itemView.findViewById(R.id.disclosure_max_age_label)
    private val tvDisclosureDomain: TextView = itemView.findViewById(R.id.disclosure_domain)
    private val tvDisclosureDomainLabel: TextView = itemView.findViewById(R.id.disclosure_domain_label)
    private val tvDisclosurePurposes: TextView = itemView.findViewById(R.id.disclosure_purposes)
    private val tvDisclosurePurposesLabel: TextView = itemView.findViewById(R.id.disclosure_purposes_label)
    private val disclosureDivider: View = itemView.findViewById(R.id.disclosure_divider)

    /**
     * The holder may be recycled for another position, so all five value views are overwritten on
     * each call and no text from an earlier item remains.
     */
    fun bind(disclosure: DisclosureInfo) {
        tvDisclosureName.text = disclosure.name
        tvDisclosureType.text = disclosure.type
        tvDisclosureMaxAge.text = disclosure.maxAge
        tvDisclosureDomain.text = disclosure.domain
        tvDisclosurePurposes.text = disclosure.purposes

        // Apply styling before fonts
        setUpStyles()

        // Apply fonts after text is set
        setUpFonts()
    }

    private fun setUpStyles() {
        val stylesheet = ServiceLocator.choiceStyleSheet

        // Apply text color to all text views
        stylesheet?.bodyTextColor?.let { textColor ->
            tvDisclosureName.setTextColor(textColor)
            // Labels get the same body color as the values, so within a row they can differ only
            // by typeface.
            tvDisclosureNameLabel.setTextColor(textColor)
            tvDisclosureType.setTextColor(textColor)
            tvDisclosureTypeLabel.setTextColor(textColor)
            tvDisclosureMaxAge.setTextColor(textColor)
            tvDisclosureMaxAgeLabel.setTextColor(textColor)
            tvDisclosureDomain.setTextColor(textColor)
            tvDisclosureDomainLabel.setTextColor(textColor)
            tvDisclosurePurposes.setTextColor(textColor)
            tvDisclosurePurposesLabel.setTextColor(textColor)
        }

        // Apply divider color
        stylesheet?.dividerColor?.let { color ->
            disclosureDivider.setBackgroundColor(color)
        }
    }

    private fun setUpFonts() {
        val fonts = ServiceLocator.choiceFonts

        // Nine views get the regular face. The purposes label is left out here, so its only font
        // change is the bold face below.
        fonts?.regular?.let { regularTypeface ->
            tvDisclosureName.typeface = regularTypeface
            tvDisclosureNameLabel.typeface = regularTypeface
            tvDisclosureType.typeface = regularTypeface
            tvDisclosureTypeLabel.typeface = regularTypeface
            tvDisclosureMaxAge.typeface = regularTypeface
            tvDisclosureMaxAgeLabel.typeface = regularTypeface
            tvDisclosureDomain.typeface = regularTypeface
            tvDisclosureDomainLabel.typeface = regularTypeface
            tvDisclosurePurposes.typeface = regularTypeface
        }

        // If bold is null while regular is set, the purposes label keeps whatever typeface it
        // already had.
        fonts?.bold?.let { boldTypeface ->
            tvDisclosurePurposesLabel.typeface = boldTypeface
        }
    }
}
