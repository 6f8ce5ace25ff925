/*
 * Defines the row model of the switch lists and the TC model helpers that the screens share.
 * vectorOf picks the consent vector that an item's kind and value belong to, and switchItem builds
 * a row from a GVL purpose or special feature with its current state. applyConsent writes a row's
 * state back and tracks it. Kinds with no matching vector get null, and nothing is written for
 * them.
 */
package com.belrafen.choicemobile.presentation.components.switchlist

import com.belrafen.choicemobile.core.model.TCModel
import com.belrafen.choicemobile.core.model.Vector
import com.belrafen.choicemobile.core.model.gvl.LegalContent
import com.belrafen.choicemobile.core.model.portalconfig.NonIabVendor
import com.belrafen.choicemobile.core.model.tracking.DataType
import com.belrafen.choicemobile.core.model.tracking.UI

/** One row of a switch list: the vendor, purpose or feature it stands for, its kind, and whether it is on */
class SwitchItemData(
    val id: Int,
    val title: String,
    val value: Any?,
    val itemType: DataType,
    var state: Boolean
)

/** The vector of the TC model that holds the item's state */
internal fun TCModel.vectorOf(item: SwitchItemData): Vector? = when (item.itemType) {
    DataType.PURPOSES -> purposeConsents
    DataType.LEGITIMATE_PURPOSES -> purposeLegitimateInterests
    DataType.SPECIAL_FEATURES -> specialFeatureOptions
    DataType.VENDORS -> vendorConsents
    /**
     * Legitimate interest rows split by value: a NonIabVendor goes to
     * nonIabVendorLegitimateInterests, and any other value goes to vendorLegitimateInterests.
     */
    DataType.LEGITIMATE_VENDORS -> if (item.value is NonIabVendor) nonIabVendorLegitimateInterests else vendorLegitimateInterests
    DataType.NON_IAB -> nonIabVendorConsents
    DataType.GOOGLE -> googleVendorConsents
    else -> null
}

/** The switch of a GVL purpose or special feature, on when the TC model holds it */
internal fun TCModel.switchItem(content: LegalContent, type: DataType) =
    SwitchItemData(content.id, content.name, content, type, false).apply { state = vectorOf(this)?.contains(id) == true }

/** Sets the item's state in the TC model and tracks it */
internal fun TCModel.applyConsent(item: SwitchItemData) {
    vectorOf(item)?.let { if (item.state) it.set(item.id) else it.unset(item.id) }
    // Tracking runs even when vectorOf gave null and nothing was written.
    UI.handleConsent(item.id, item.itemType)
}
