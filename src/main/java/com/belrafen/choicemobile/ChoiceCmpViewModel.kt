package com.belrafen.choicemobile

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belrafen.choicemobile.core.error.ErrorLogger
import com.belrafen.choicemobile.core.model.ACString
import com.belrafen.choicemobile.core.model.GoogleVendorList
import com.belrafen.choicemobile.core.model.IabApprovedCmpList
import com.belrafen.choicemobile.core.model.TCModel
import com.belrafen.choicemobile.core.model.geo.EUCountries
import com.belrafen.choicemobile.core.model.geo.GeoIP
import com.belrafen.choicemobile.core.model.gvl.GVL
import com.belrafen.choicemobile.core.model.gvl.Vendor
import com.belrafen.choicemobile.core.model.portalconfig.DisplayUI
import com.belrafen.choicemobile.core.model.portalconfig.PortalConfig
import com.belrafen.choicemobile.core.model.portalconfig.PrivacyAcceptance
import com.belrafen.choicemobile.core.model.portalconfig.PrivacyMode
import com.belrafen.choicemobile.core.util.DateUtil
import com.belrafen.choicemobile.core.util.md5
import com.belrafen.choicemobile.data.model.ChoiceStyleSheet
import com.belrafen.choicemobile.data.model.TranslationsText
import com.belrafen.choicemobile.data.repository.ChoiceStyleSheetRepository
import com.belrafen.choicemobile.data.repository.CmpRepository
import com.belrafen.choicemobile.data.repository.GeoIPRepository
import com.belrafen.choicemobile.data.repository.GoogleVendorsRepository
import com.belrafen.choicemobile.data.repository.GvlRepository
import com.belrafen.choicemobile.data.repository.PortalConfigRepository
import com.belrafen.choicemobile.data.repository.TranslationsTextRepository
import com.belrafen.choicemobile.data.storage.SharedStorage
import com.belrafen.choicemobile.data.storage.SharedStorageKeys
import com.belrafen.choicemobile.model.ChoiceError

/**
 * Holds the most recently loaded data for the CMP and provides methods updating/manipulating it
 */
class ChoiceCmpViewModel(
    private var storage: SharedStorage,
    private val gvlRepository: GvlRepository,
    private val cmpRepository: CmpRepository,
    private val portalConfigRepository: PortalConfigRepository,
    private var translationsTextRepository: TranslationsTextRepository,
    private val geoIPRepository : GeoIPRepository,
    private val googleVendorsRepository: GoogleVendorsRepository,
    private val choiceStyleSheetRepository: ChoiceStyleSheetRepository
) : ViewModel() {
    var isStarted = false
    var tcModel = TCModel(null)
    var portalConfig = PortalConfig()
    var googleVendorList = GoogleVendorList()

    private var geoIP: GeoIP? = null

    private val VERSION_LENGTH = 2
    private val CCPA_VERSION = 1

    private var iabApprovedCmpList = IabApprovedCmpList()

    /**
     * Gets the GVL live data
     */
    fun getGvl(): LiveData<GVL> {
        return gvlRepository.gvl
    }

    /**
     * Get cmp list live data
     */
    fun getCmpList(): LiveData<IabApprovedCmpList> {
        return cmpRepository.cmpList
    }

    /**
     * Loads portal config
     */
    fun loadPortalConfig(): LiveData<PortalConfig> {
        return portalConfigRepository.portalConfig
    }

    /**
     * Loads the style sheet
     */
    fun loadChoiceStyleSheet(): LiveData<ChoiceStyleSheet> {
        return choiceStyleSheetRepository.styleSheet
    }

    /**
     * Loads google partners, or an empty list when google is not enabled
     */
    fun loadGooglePartners(): LiveData<GoogleVendorList> {
        // When Google is disabled, each call returns a new LiveData holding an empty list, and the
        // repository is not used.
        return if (portalConfig.coreConfig.googleEnabled) {
            googleVendorsRepository.googleVendorList
        } else {
            MutableLiveData(GoogleVendorList())
        }
    }

    /**
     * Loads translations text
     */
    fun loadTranslationsText(): LiveData<TranslationsText> {
        return translationsTextRepository.textTranslations
    }

    /**
     * Loads geo IP
     */
    fun loadGeoIP(): LiveData<GeoIP> {
        return geoIPRepository.geoIP
    }

    /**
     * Updates tc model with the new gvl
     * @param gvl
     */
    fun updateTcModel(gvl: GVL) {
        tcModel.updateGvl(gvl)
        // The country code is copied from the portal config already held, so a later config update
        // needs another updateTcModel call.
        setPublisherCountryCode()
    }

    /**
     * Sets the legitimate interest of every vendor that declares legitimate interest purposes
     */
    private fun setDefaultLegIntConsents(){
        // This only sets bits and never clears an existing legitimate interest.
        tcModel.gvl?.vendors?.forEach {
            if (it.value.legIntPurposes.isNotEmpty()
                && !tcModel.vendorLegitimateInterests.contains(it.value.id)
            ) {
                tcModel.vendorLegitimateInterests.set(it.value.id)
            }
        }
    }

    /**
     * Unsets the consent of active vendors without consent that use any of the vendor purposes
     */
    private fun setDefaultPartnersConsents() {
        // Deleted vendors are skipped. Vendors that already have consent keep it, so this only
        // clears bits that are not set.
        tcModel.gvl?.vendors
            ?.filter { it.value.deletedDate == null }
            ?.forEach {
                if (!tcModel.vendorConsents.contains(it.value.id)
                    && hasVendorPurposes(it.value)) {
                    tcModel.vendorConsents.unset(it.value.id)
                }
            }
    }
    /**
     * Checks whether the vendor uses any of the vendor purposes from the portal config
     */
    private fun hasVendorPurposes(vendor: Vendor): Boolean {
        val publisherVendorPurposeIds = portalConfig.coreConfig.vendorPurposeIds
        return vendor.purposes.isNotEmpty() &&
                vendor.purposes.any { purposeId ->  publisherVendorPurposeIds.contains(purposeId)  }
    }

    /**
     * Unsets the consent of purposes without consent that are used by IAB or non-IAB vendors
     * and listed as vendor purposes in the portal config
     */
    private fun setDefaultPurposesConsents() {
        val vendorConsentPurposes = mutableSetOf<Int>()
        tcModel.gvl?.vendors?.forEach {
            vendorConsentPurposes.addAll(it.value.purposes)
        }
        for (vendor in portalConfig.nonIabVendorsInfo.nonIabVendorList) {
            vendorConsentPurposes.addAll(vendor.nonIabPurposeConsentIds)
        }
        // A purpose is affected only if some IAB or non-IAB vendor declares it and the portal
        // config lists it as a vendor purpose.
        tcModel.gvl?.purposes
            ?.filter{ vendorConsentPurposes.contains(it.value.id) }
            ?.filter{ portalConfig.coreConfig.vendorPurposeIds.contains(it.value.id) }
            ?.forEach {
                if (!tcModel.purposeConsents.contains(it.value.id)) {
                    tcModel.purposeConsents.unset(it.value.id)
                }
            }
    }

    /**
     * Sets the legitimate interest of all purposes listed as legitimate interest purposes in the portal config
     */
    private fun setDefaultPurposesLegitimateInterest() {
        tcModel.gvl?.purposes
            ?.filter{ portalConfig.coreConfig.vendorPurposeLegitimateInterestIds.contains(it.value.id) }
            ?.forEach {
                if (!tcModel.purposeLegitimateInterests.contains(it.value.id)) {
                    tcModel.purposeLegitimateInterests.set(it.value.id)
                }
            }
    }

    /**
     * Unsets the option of special features without an option that are used by vendors
     * and listed in the portal config
     */
    private fun setDefaultSpecialFeaturesConsents() {
        val vendorConsentSpecFeatures = mutableSetOf<Int>()
        tcModel.gvl?.vendors?.forEach{
            vendorConsentSpecFeatures.addAll(it.value.specialFeatures)
        }
        tcModel.gvl?.specialFeatures
            ?.filter{ vendorConsentSpecFeatures.contains(it.value.id) }
            ?.filter{ portalConfig.coreConfig.vendorSpecialFeaturesIds.contains(it.value.id) }
            ?.forEach {
                if (!tcModel.specialFeatureOptions.contains(it.value.id)) {
                    tcModel.specialFeatureOptions.unset(it.value.id)
                }
            }
    }

    /**
     * Updates cmp list
     * @param cmpIab
     */
    fun updateCmpList(cmpIab: IabApprovedCmpList) {
        this.iabApprovedCmpList = cmpIab
    }

    /**
     * Updates portal config
     * @param config
     */
    fun updatePortalConfig(config: PortalConfig) {
        // The fields are copied into the existing instance, so anything holding this portalConfig
        // sees the new values.
        portalConfig.premiumProperties = config.premiumProperties
        portalConfig.coreConfig = config.coreConfig
        portalConfig.nonIabVendorsInfo = config.nonIabVendorsInfo
        portalConfig.coreUiLabels = config.coreUiLabels
        portalConfig.premiumUiLabels = config.premiumUiLabels
        //set the nonIabVendor LI if it exists
        for (vendor in portalConfig.nonIabVendorsInfo.nonIabVendorList){
            //clear the vendor consent
            tcModel.nonIabVendorConsents.unset(vendor.vendorId)
            //check for list of LI IDs, if it exists at all: set the vendor LI within the model
            if (vendor.nonIabPurposeLegitimateInterestIds.isNotEmpty()) {
                tcModel.nonIabVendorLegitimateInterests.set(vendor.vendorId)
            }
        }
        //set the restriction lists
        val publisherRestrictions = tcModel.publisherRestrictions
        publisherRestrictions.setConsentRestrictionIds(config.coreConfig.publisherConsentRestrictionIds)
        publisherRestrictions.setLiRestrictionIds(config.coreConfig.publisherLIRestrictionIds)

        // The translations repository is given the new config as well.
        translationsTextRepository.portalConfig = config

        //update google enabled
        storage.setBooleanPreference(SharedStorageKeys.GOOGLE_ENABLED, config.coreConfig.googleEnabled)
        //Update selected language code
        storage.setStringPreference(SharedStorageKeys.PORTAL_CHOICE_LANG, config.coreConfig.lang_)
    }

    /**
     * Updates geo ip
     * @param geoIP
     */
    fun updateGeoIp(geoIP: GeoIP?) {
        this.geoIP = geoIP
    }

    /**
     * Updates google vendor list
     * @param googleVendorList
     */
    fun updateGoogleVendorList(googleVendorList: GoogleVendorList){
        this.googleVendorList = googleVendorList
        // The whitelist runs before the consent loop, so only the remaining Google vendors get a
        // consent bit. Each bit follows the stored additional consent string and is unset when
        // that string does not list the vendor.
        applyGoogleVendorWhitelistFilter()
        googleVendorList.googleVendorsInfoList.values.forEach{ vendorInfo ->
            if (getGoogleConsentsPref().contains(vendorInfo.provider_id)){
                tcModel.googleVendorConsents.set(vendorInfo.provider_id)
            } else {
                tcModel.googleVendorConsents.unset(vendorInfo.provider_id)
            }
        }
        // A non-empty blacklist replaces the vendor whitelist entirely, so the two are never
        // combined. Restrictions run afterwards, only on the vendors that remain.
        applyVendorBlacklistFilter()
        applyPublisherRestrictions()
    }

    /**
     * Sets cmp info preferences
     */
    fun setCmpInfoPreferences() {
        setGvlVersionPreference()
        setOptionHashPreference()
        storage.setIntPreference(SharedStorageKeys.CMP_SDK_ID, tcModel.cmpId)
        storage.setIntPreference(SharedStorageKeys.CMP_SDK_VERSION, tcModel.cmpVersion)
        storage.setIntPreference(SharedStorageKeys.POLICY_VERSION, tcModel.policyVersion)
        // Booleans are stored as 1 or 0.
        storage.setIntPreference(SharedStorageKeys.GDPR_APPLIES, 1.takeIf { gdprApplies() } ?: 0)
        storage.setStringPreference(SharedStorageKeys.PUBLISHER_CC, portalConfig.coreConfig.publisherCountryCode)
        storage.setIntPreference(
            SharedStorageKeys.PURPOSE_ONE_TREATMENT,
            1.takeIf { tcModel.purposeOneTreatment } ?: 0
        )
        storage.setIntPreference(
            SharedStorageKeys.USE_NON_STANDARD_STACKS,
            1.takeIf { tcModel.useNonStandardStacks } ?: 0
        )
    }

    /**
     * Sets gvl version preference
     */
    private fun setGvlVersionPreference() {
        // The version and timestamp are rewritten only when the stored GVL is out of date. The
        // timestamp therefore marks when a version was last stored, not the latest launch.
        if (!isGvlUpdated()) {
            storage.setIntPreference(SharedStorageKeys.VENDOR_LIST_VERSION, getVendorListVersion())
            storage.setLongPreference(SharedStorageKeys.VENDOR_LIST_LAST_UPDATED, System.currentTimeMillis())
        }
    }

    /**
     * Sets option hash preference
     */
    private fun setOptionHashPreference() {
        if (!isOptionHashUpdated()) {
            // The non-IAB consent hash is written only while none is stored. Later calls keep the
            // first hash, and the option hash below is built from that stored value.
            if (storage.getStringPreference(SharedStorageKeys.NON_IAB_VENDOR_CONSENT_HASH) == "") {
                storage.setStringPreference(
                    SharedStorageKeys.NON_IAB_VENDOR_CONSENT_HASH,
                    tcModel.nonIabVendorConsents.toString().md5
                )
            }
            storage.setStringPreference(SharedStorageKeys.PORTAL_CONFIG_HASH, generatePortalConfigHash())
            // This must use the same concatenation, stored non-IAB hash followed by the config
            // hash, that isOptionHashUpdated compares against. Otherwise the CMP would show on
            // every launch.
            storage.setStringPreference(
                SharedStorageKeys.OPTION_HASH,
                storage.getStringPreference(SharedStorageKeys.NON_IAB_VENDOR_CONSENT_HASH) + generatePortalConfigHash()
            )
            storage.setStringPreference(
                SharedStorageKeys.PORTAL_NON_HASH,
                portalConfig.coreConfig.publisherFeaturesIds.toString()
            )
        }
    }

    /**
     * Determines whether we should show the cmp
     *
     * Returns true only if translations text and portal config are stored and gdpr applies, and either
     * the cmp is not approved, the gvl or the option hash is out of date, or the tcString is not present
     */
    fun shouldShowCmp(): Boolean {
        // Without stored translations or portal config, or when GDPR does not apply, the CMP is
        // never shown, whatever the other checks say.
        if (storage.getStringPreference(SharedStorageKeys.TRANSLATIONS_TEXT).isEmpty() ||
            storage.getStringPreference(SharedStorageKeys.PORTAL_CONFIG).isEmpty() ||
            !gdprApplies()){
            return false
        }
        // Any single stale condition is enough to show the CMP: an unapproved CMP id, an outdated
        // GVL, an outdated option hash, or no stored TC string.
        return !isCmpApproved() || !isGvlUpdated() || !isOptionHashUpdated() ||
                storage.getStringPreference(SharedStorageKeys.TC_STRING).isEmpty()
    }

    /**
     * Checks if the gdpr applies to the current user based on the DisplayUI settings & country code
     */
    fun gdprApplies(): Boolean {
        return when (portalConfig.coreConfig.displayUi) {
            DisplayUI.ALWAYS.value -> true
            // With no geo IP loaded, a null country is passed here.
            DisplayUI.IN_EU.value -> EUCountries.isEUCountry(geoIP?.country)
            else -> false
        }
    }

    /**
     * Checks if the cmp is approved
     * @return true if approved, false otherwise
     */
    private fun isCmpApproved(): Boolean {
        // The approved list is keyed by the CMP id as a string.
        return iabApprovedCmpList.cmpInfoMap.containsKey(tcModel.cmpId.toString())
    }

    /**
     * Determines whether our gvl is up to date or not
     * @return true if it is, false otherwise
     */
    private fun isGvlUpdated(): Boolean {
        val daysSinceLastUpdate = DateUtil.getDaysDifference(
            storage.getLongPreference(SharedStorageKeys.VENDOR_LIST_LAST_UPDATED),
            System.currentTimeMillis()
        )
        // The GVL counts as current if fewer than vendorListUpdateFreq days have passed, or if the
        // loaded version is not newer than the stored one. With a frequency of 7 and 3 days
        // elapsed, it counts as current even when a newer version is loaded.
        return daysSinceLastUpdate < portalConfig.coreConfig.vendorListUpdateFreq ||
                getVendorListVersion() <= storage.getIntPreference(SharedStorageKeys.VENDOR_LIST_VERSION)
    }

    /**
     * Determines whether our option hash is up to date or not
     * @return is hash updated
     */
    private fun isOptionHashUpdated(): Boolean {

        val nonIabVendorsHash = storage.getStringPreference(SharedStorageKeys.NON_IAB_VENDOR_CONSENT_HASH)
        val portalConfigHash = generatePortalConfigHash()

        return (nonIabVendorsHash + portalConfigHash) ==
                storage.getStringPreference(SharedStorageKeys.OPTION_HASH)
    }

    /**
     * Generate portal config hash
     * @return hashed portal config values
     */
    private fun generatePortalConfigHash(): String {
        // The fields are joined as strings before hashing, so any change to one of them, or to
        // their order here, changes the hash and marks the options as out of date.
        return (portalConfig.nonIabVendorsInfo.nonIabVendorsHash +
                portalConfig.coreConfig.stacks +
                portalConfig.coreConfig.publisherFeaturesIds +
                portalConfig.coreConfig.publisherSpecialFeaturesIds +
                portalConfig.coreConfig.publisherSpecialPurposesIds +
                portalConfig.coreConfig.publisherPurposeIds +
                portalConfig.coreConfig.publisherPurposeLegitimateInterestIds).md5
    }

    /**
     * Gets vendor list version
     * @return current or saved gvl version
     */
    fun getVendorListVersion(): Int {
        // Without a loaded GVL, this falls back to the stored version. isGvlUpdated then compares
        // the stored version with itself and finds it current.
        return tcModel.gvl?.vendorListVersion
            ?: storage.getIntPreference(
                SharedStorageKeys.VENDOR_LIST_VERSION
            )
    }

    /**
     * Gets tcf policy version
     * @return current or saved tcf policy version
     */
    fun getTcfPolicyVersion(): Int {
        return tcModel.gvl?.tcfPolicyVersion ?:
        storage.getIntPreference(
            SharedStorageKeys.TCF_POLICY_VERSION
        )
    }

    /**
     * Sets publisher country code based on the portal config
     */
    private fun setPublisherCountryCode() {
        tcModel.publisherCountryCode = portalConfig.coreConfig.publisherCountryCode
    }

    /**
     * Get google consents pref
     * @return google consents pref
     */
    private fun getGoogleConsentsPref(): Set<Int> {
        return ACString.decode(storage.getStringPreference(SharedStorageKeys.ADDTL_CONSENT))
    }

    /**
     * Applies google vendor whitelist filter
     */
    private fun applyGoogleVendorWhitelistFilter() {
        val whitelist = portalConfig.premiumProperties.googleWhitelist
        // A first whitelist entry of 1 keeps every Google vendor and -1 removes them all. Any
        // other list keeps only the listed provider ids. An empty list leaves the vendors
        // unchanged.
        if(whitelist.isNotEmpty() && (whitelist.first() != 1)){
            if (whitelist.isNotEmpty() && (whitelist.first() == -1)){
                googleVendorList.googleVendorsInfoList.clear()
            } else {
                googleVendorList.googleVendorsInfoList =
                    googleVendorList.googleVendorsInfoList.filter{vendorInfo ->
                        whitelist.contains(vendorInfo.value.provider_id)
                    }.toMutableMap()
            }
        }
    }

    /**
     * Applies vendor blacklist filter; if no blacklist is present, calls whitelist filter.
     */
    private fun applyVendorBlacklistFilter(){
        val blacklist = portalConfig.premiumProperties.vendorBlacklist
        if(blacklist.isNotEmpty()){
            tcModel.gvl?.let{
                it.vendors = it.vendors.filterNot { vendor ->
                    blacklist.contains(vendor.value.id)
                }.toMutableMap()
            }
        } else {
            applyVendorWhitelistFilter()
        }
    }

    /**
     * Applies vendor whitelist filter
     */
    private fun applyVendorWhitelistFilter(){
        val whitelist = portalConfig.premiumProperties.vendorWhitelist
        if (whitelist.isNotEmpty()){
            tcModel.gvl?.let{
                it.vendors = it.vendors.filter { vendor ->
                    whitelist.contains(vendor.value.id)
                }.toMutableMap()
            }
        }
    }

    /**sets all default consent values
     *  - called in the following order
     */
    fun setDefaultConsentValues(){
        // Legitimate interests come first, then consents. Each step only changes bits that are not
        // already set, so existing choices are kept.
        setDefaultLegIntConsents()
        setDefaultPartnersConsents()
        setDefaultPurposesConsents()
        setDefaultPurposesLegitimateInterest()
        setDefaultSpecialFeaturesConsents()
    }

    /**
     * Applies publisher restrictions
     */
    private fun applyPublisherRestrictions(){
        // Vendors without flexible purposes are left unchanged.
        tcModel.gvl?.let {
            it.vendors.forEach { vendor ->
                vendor.value.flexiblePurposes.forEach { flexPurpose ->
                    flexPurpose.toInt().apply{
                        // The consent restriction is applied before the LI restriction. A flexible
                        // purpose listed in both ends up in legIntPurposes only: purpose 3 in both
                        // lists is added to purposes, then moved back to legIntPurposes. This
                        // changes the GVL vendors in place, so calling it twice gives the same
                        // result.
                        if (portalConfig.coreConfig.publisherConsentRestrictionIds.contains(this)) {
                            vendor.value.purposes.add(this)
                            vendor.value.legIntPurposes.remove(this)
                        }
                        if (portalConfig.coreConfig.publisherLIRestrictionIds.contains(this)) {
                            vendor.value.legIntPurposes.add(this)
                            vendor.value.purposes.remove(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets default ccpa preference
     */
    fun setDefaultCCPAPreference(){
        val coreConfig = portalConfig.coreConfig

        // An already stored privacy string is never overwritten, and nothing is written unless USP
        // is one of the privacy modes.
        if (storage.getStringPreference(SharedStorageKeys.PRIVACY_STRING).isNotEmpty() ||
            !coreConfig.privacyMode.contains(PrivacyMode.USP.value)){
            return
        }

        try {
            geoIP?.let {
                // Only the first two letters are compared, uppercased: "us-ca" becomes "US". The
                // region is checked only when the country does not match, and either match is
                // enough to go on. A value shorter than two characters throws
                // StringIndexOutOfBoundsException, which is logged, and nothing is written.
                if (!(coreConfig.uspJurisdiction.contains(geoIP?.country!!.substring(0, 2).uppercase()) ||
                            coreConfig.uspJurisdiction.contains(geoIP?.region!!.substring(0, 2).uppercase()))) {
                    return
                }
            } ?: return
        } catch (ex: StringIndexOutOfBoundsException) {
            ErrorLogger.log(ChoiceError.GEO_IP_UNEXPECTED_ERROR)
            return
        }

        // The CCPA version is always 1, with notice given and opt-out not chosen. Only the LSPA
        // value comes from the portal config.
        storage.setUSPrivacyPreference(
            CCPA_VERSION,
            PrivacyAcceptance.YES,
            PrivacyAcceptance.NO,
            PrivacyAcceptance.fromValue(coreConfig.uspLspact))
    }
}
