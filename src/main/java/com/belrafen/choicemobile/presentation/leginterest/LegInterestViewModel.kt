/*
 * Extends PartnersViewModel to list vendors by legitimate interest instead of consent. It lists
 * IAB vendors that are not deleted and have legitimate interest purposes, and non-IAB vendors with
 * legitimate interest purpose ids. The rows pass through the same type filter and name search as
 * the partners list. Single toggles go through the inherited updateVendorConsent, while the bulk
 * methods write every shown vendor and send one tracking event.
 */
package com.belrafen.choicemobile.presentation.leginterest

import com.belrafen.choicemobile.core.model.GoogleVendorList
import com.belrafen.choicemobile.core.model.TCModel
import com.belrafen.choicemobile.core.model.portalconfig.PortalConfig
import com.belrafen.choicemobile.core.model.tracking.DataType
import com.belrafen.choicemobile.core.model.tracking.UI
import com.belrafen.choicemobile.core.model.tracking.UIInteractions
import com.belrafen.choicemobile.data.model.TranslationsText
import com.belrafen.choicemobile.presentation.components.switchlist.SwitchItemData
import com.belrafen.choicemobile.presentation.components.switchlist.vectorOf
import com.belrafen.choicemobile.presentation.partners.PartnersOptionsMenu
import com.belrafen.choicemobile.presentation.partners.PartnersViewModel

/** The vendors that claim legitimate interest, which the user may object to */
class LegInterestViewModel(
    tcModel: TCModel,
    portalConfig: PortalConfig,
    googleVendorList: GoogleVendorList,
    texts: TranslationsText
) : PartnersViewModel(tcModel, portalConfig, googleVendorList, texts) {

    val legInterestScreenTexts = texts.legInterestScreen

    /**
     * Sent by the inherited trackNavigation.
     */
    override val page = 4

    /**
     * Re-read from portalConfig on every access.
     */
    private val nonIabVendors
        get() = portalConfig.nonIabVendorsInfo.nonIabVendorList.filter { it.nonIabPurposeLegitimateInterestIds.isNotEmpty() }

    val isNonIabVendorListAvailable: Boolean
        get() = nonIabVendors.isNotEmpty()

    /** The states of the vendors shown, true for those whose legitimate interest stands */
    val currentLegIntConsentsStates: Set<Boolean>
        get() = getLegInterestPartners().map { it.state }.toSet()

    /** The vendors of the type shown that claim legitimate interest and whose names hold the query */
    fun getLegInterestPartners(query: String = ""): List<SwitchItemData> {
        val iab = tcModel.gvl?.vendors?.values.orEmpty().filter { it.deletedDate == null && it.legIntPurposes.isNotEmpty() }.map {
            // The state is read from vendorLegitimateInterests, the vector that vectorOf later
            // writes for these rows.
            SwitchItemData(it.id, it.name, it, DataType.LEGITIMATE_VENDORS, tcModel.vendorLegitimateInterests.contains(it.id))
        }
        val nonIab = nonIabVendors.map {
            // Because value is a NonIabVendor, vectorOf maps these rows to
            // nonIabVendorLegitimateInterests.
            SwitchItemData(it.vendorId, it.name, it, DataType.LEGITIMATE_VENDORS, tcModel.nonIabVendorLegitimateInterests.contains(it.vendorId))
        }
        return (shown(PartnersOptionsMenu.IAB_VENDORS, iab) + shown(PartnersOptionsMenu.NON_IAB_VENDORS, nonIab)).matching(query)
    }

    fun rejectAllLegIntVendorsConsent() = setAll(false, UIInteractions.OBJECT_ALL)

    fun acceptAllLegIntVendorsConsent() = setAll(true, UIInteractions.REMOVE_OBJECTIONS)

    private fun setAll(state: Boolean, tag: UIInteractions) {
        // The empty default query means every vendor of the shown type is changed, not only those
        // that match a current search.
        getLegInterestPartners().forEach { item -> tcModel.vectorOf(item)?.let { if (state) it.set(item.id) else it.unset(item.id) } }
        UI.handleAllLegitimate(tag)
    }
}
