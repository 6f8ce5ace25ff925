/*
 * Base view model for the partners and legitimate interest screens. It builds switch rows from
 * three sources: the GVL's vendors that are not deleted, the publisher's non-IAB vendors and
 * Google's vendors. It keeps only the groups that the selected menu type allows, then filters them
 * by name. showingVendorsType is the state that links setShowingVendorsType to the lists. Toggles
 * go to the TC model through applyConsent, and the remaining methods format a vendor's detail
 * strings.
 */
package com.belrafen.choicemobile.presentation.partners

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.belrafen.choicemobile.core.model.GoogleVendorList
import com.belrafen.choicemobile.core.model.TCModel
import com.belrafen.choicemobile.core.model.portalconfig.PortalConfig
import com.belrafen.choicemobile.core.model.tracking.DataType
import com.belrafen.choicemobile.core.model.tracking.Regulation
import com.belrafen.choicemobile.core.model.tracking.UI
import com.belrafen.choicemobile.data.model.TranslationsText
import com.belrafen.choicemobile.presentation.components.switchlist.SwitchItemData
import com.belrafen.choicemobile.presentation.components.switchlist.applyConsent
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

/** The vendors the user consents to: the GVL's, the publisher's non-IAB ones and Google's */
open class PartnersViewModel(
    protected val tcModel: TCModel,
    protected val portalConfig: PortalConfig,
    private val googleVendorList: GoogleVendorList,
    texts: TranslationsText
) : ViewModel() {

    val partnersScreen = texts.partnersScreen
    private val labels = texts.partnersDetailLabels
    protected var showingVendorsType = PartnersOptionsMenu.ALL_VENDORS
        private set

    /**
     * Subclasses override this to track a different page.
     */
    protected open val page = 3

    fun trackNavigation() {
        viewModelScope.launch { UI.trackNavigation(Regulation.GDPR, page) }
    }

    fun setShowingVendorsType(type: PartnersOptionsMenu) {
        showingVendorsType = type
    }

    /** The vendors of the type shown whose names hold the query, each on when it has consent */
    fun getPartners(query: String = ""): List<SwitchItemData> {
        val iab = tcModel.gvl?.vendors?.values.orEmpty().filter { it.deletedDate == null }.map {
            SwitchItemData(it.id, it.name, it, DataType.VENDORS, tcModel.vendorConsents.contains(it.id))
        }
        val nonIab = portalConfig.nonIabVendorsInfo.nonIabVendorList.map {
            SwitchItemData(it.vendorId, it.name, it, DataType.NON_IAB, tcModel.nonIabVendorConsents.contains(it.vendorId))
        }
        val google = googleVendorList.googleVendorsInfoList.values.map {
            // Google rows take their id, their title and their consent lookup from the provider
            // fields.
            SwitchItemData(it.provider_id, it.provider_name, it, DataType.GOOGLE, tcModel.googleVendorConsents.contains(it.provider_id))
        }
        // Rows come in a fixed order: IAB, then non-IAB, then Google.
        return (shown(PartnersOptionsMenu.IAB_VENDORS, iab) + shown(PartnersOptionsMenu.NON_IAB_VENDORS, nonIab) +
                shown(PartnersOptionsMenu.GOOGLE_VENDORS, google)).matching(query)
    }

    /**
     * For example, with NON_IAB_VENDORS selected, shown(IAB_VENDORS, iab) returns an empty list.
     */
    protected fun shown(type: PartnersOptionsMenu, items: List<SwitchItemData>) =
        if (showingVendorsType == PartnersOptionsMenu.ALL_VENDORS || showingVendorsType == type) items else emptyList()

    /**
     * The match ignores case, and the empty default query matches every title.
     */
    protected fun List<SwitchItemData>.matching(query: String) = filter { it.title.contains(query, ignoreCase = true) }

    /**
     * The menu appears when non-IAB or Google vendors exist; with only IAB vendors there is
     * nothing to choose between.
     */
    fun shouldShowOptionsMenu() = !shouldHideNonIabFilter() || !shouldHideGoogleFilter()

    fun shouldHideNonIabFilter() = portalConfig.nonIabVendorsInfo.nonIabVendorList.isEmpty()

    fun shouldHideGoogleFilter() = googleVendorList.googleVendorsInfoList.isEmpty()

    fun updateVendorConsent(item: SwitchItemData) = tcModel.applyConsent(item)

    /** The names of the GVL's purposes (or other content) with these ids, one a line */
    fun getGvlContentString(ids: List<Int>, content: GvlContent = GvlContent.PURPOSE): String {
        val names = tcModel.gvl?.let { content.of(it) }.orEmpty()
        // Ids the GVL lacks are skipped, so [1, 3] with only purpose 1 known yields that one name
        // alone. A null GVL yields an empty string.
        return ids.mapNotNull { names[it.toString()]?.name }.joinToString("\n")
    }

    /**
     * Truncates to whole days, so 90000 seconds gives "1" and the days label, and null gives an
     * empty string.
     */
    fun getCookieMaxAgeString(cookieMaxAgeSeconds: Long?) =
        cookieMaxAgeSeconds?.let { "${TimeUnit.SECONDS.toDays(it)} ${labels.days}" } ?: ""

    fun getUsesNonCookieAccessString(usesNonCookieAccess: Boolean) = if (usesNonCookieAccess) labels.yes else labels.no
}
