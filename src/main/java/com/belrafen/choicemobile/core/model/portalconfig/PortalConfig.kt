/*
 * Models the portal's config.json. Every field has a default and the shared Json ignores unknown
 * keys, so a partial document still decodes to a usable config. PortalConfigRepository keeps the
 * last text that decoded in storage. TranslationsTextRepository reads lang_ and coreUiLabels from
 * it.
 */
package com.belrafen.choicemobile.core.model.portalconfig

import com.belrafen.choicemobile.data.model.PublisherCustomLink
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The publisher's settings for this app, from the CMP portal */
@Serializable
data class PortalConfig(
    var coreConfig: CoreConfig = CoreConfig(),
    var premiumProperties: PremiumProperties = PremiumProperties(),
    var nonIabVendorsInfo: NonIabVendorsInfo = NonIabVendorsInfo(),
    var coreUiLabels: CoreUiLabels = CoreUiLabels(),
    var premiumUiLabels: PremiumUiLabels = PremiumUiLabels()
)

/**
 * Holds the core settings. displayUi is a plain string holding one of DisplayUI's values and
 * defaults to "never". lang_ is read from the JSON key "lang" and picks the translations file, so
 * "de" loads de.json. publisherLogo is the address PortalConfigRepository downloads the logo from,
 * and an empty value means no logo is fetched.
 */
@Serializable
data class CoreConfig(
    val displayUi: String = DisplayUI.NEVER.value,
    val privacyMode: List<String> = emptyList(),
    @SerialName("lang")
    val lang_: String = "en",
    val publisherCountryCode: String = "AA",
    val publisherLogo: String = "",
    val googleEnabled: Boolean = false,
    val vendorListUpdateFreq: Int = 30,
    val initScreenRejectButtonShowing: Boolean = true,
    val stacks: List<Int> = emptyList(),
    val vendorPurposeIds: List<Int> = emptyList(),
    val vendorPurposeLegitimateInterestIds: List<Int> = emptyList(),
    val vendorSpecialFeaturesIds: List<Int> = emptyList(),
    val publisherConsentRestrictionIds: List<Int> = emptyList(),
    val publisherLIRestrictionIds: List<Int> = emptyList(),
    val publisherPurposeIds: List<Int> = emptyList(),
    val publisherPurposeLegitimateInterestIds: List<Int> = emptyList(),
    val publisherSpecialPurposesIds: List<Int> = emptyList(),
    val publisherFeaturesIds: List<Int> = emptyList(),
    val publisherSpecialFeaturesIds: List<Int> = emptyList(),
    val publisherCustomLinks: List<PublisherCustomLink> = emptyList(),
    val uspJurisdiction: List<String> = emptyList(),
    val uspLspact: Boolean = false,
    val suppressCcpaLinks: Boolean = false,
    val uspDeleteDataLink: String = "",
    val uspAccessDataLink: String = "",
    val uspPrivacyPolicyLink: String = ""
)

/**
 * Holds three id lists, each empty when the JSON leaves it out.
 */
@Serializable
data class PremiumProperties(
    val googleWhitelist: List<Int> = emptyList(),
    val vendorWhitelist: List<Int> = emptyList(),
    val vendorBlacklist: List<Int> = emptyList()
)

/**
 * Holds the non-IAB vendors and the hash string the portal sends with them; both are empty when
 * absent.
 */
@Serializable
data class NonIabVendorsInfo(
    val nonIabVendorList: List<NonIabVendor> = emptyList(),
    val nonIabVendorsHash: String = ""
)

/** A vendor outside the IAB framework that the publisher works with */
@Serializable
data class NonIabVendor(
    val vendorId: Int = 0,
    val name: String = "",
    val nonIabPurposeConsentIds: List<Int> = emptyList(),
    val nonIabPurposeLegitimateInterestIds: List<Int> = emptyList()
)

/** The publisher's own texts for the consent screen, each replacing the translation when it is set */
@Serializable
data class CoreUiLabels(
    val initScreenTitle: String = "",
    val initScreenBodyText: String = ""
)

/**
 * These texts pair by name with CoreConfig's uspDeleteDataLink, uspAccessDataLink and
 * uspPrivacyPolicyLink.
 */
@Serializable
data class PremiumUiLabels(
    val uspDeleteDataLinkText: String = "",
    val uspAccessDataLinkText: String = "",
    val uspPrivacyPolicyLinkText: String = ""
)
