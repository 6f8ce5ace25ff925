/*
 * Holds one user's consent state in the shape the encoders write: scalar fields, Vector sets of
 * ids and a PurposeRestrictionVector. updateGvl ties the model to a vendor list and copies its
 * version numbers. setAll then grants everything in that list, in ChoiceCmp's portal config and in
 * googleVendorList. The defaults below describe a fresh model before any decode or update.
 */
package com.belrafen.choicemobile.core.model

import com.belrafen.choicemobile.ChoiceCmp
import com.belrafen.choicemobile.core.model.gvl.GVL

/**
 * The consent state that a TC string encodes: the CMP's fields, the consents and legitimate interests given to
 * purposes and vendors, and the publisher's restrictions. Non-IAB and Google vendor choices are held beside it.
 */
class TCModel(var gvl: GVL?) {
    var version = 2
    /**
     * These are in milliseconds, but DateEncoder stores deciseconds, so 1234 decodes back as 1200.
     */
    var created = 0L
    var updated = 0L
    /**
     * Both are written into 12-bit fields, so they must stay below 4096.
     */
    var cmpId = CMP_ID
    var cmpVersion = CMP_VERSION
    var consentScreen = 0
    /**
     * This must be two letters A-Z for LangEncoder, which throws otherwise; lower case is
     * upper-cased when it is encoded.
     */
    var consentLanguage = "EN"
    var vendorListVersion = 0
    var policyVersion = 0
    var isServiceSpecific = true
    var useNonStandardStacks = false
    var purposeOneTreatment = false
    var publisherCountryCode = "AA"
    var numCustomPurposes = 0

    var specialFeatureOptions = Vector()
    var purposeConsents = Vector()
    var purposeLegitimateInterests = Vector()
    var vendorConsents = Vector()
    var vendorLegitimateInterests = Vector()
    var publisherRestrictions = PurposeRestrictionVector()
    var publisherConsents = Vector()
    var publisherLegitimateInterests = Vector()
    var publisherCustomConsents = Vector()
    var publisherCustomLegitimateInterests = Vector()
    var vendorsAllowed = Vector()
    var vendorsDisclosed = Vector()

    /**
     * No Fields entry names these three vectors, so the field sequences do not carry them.
     */
    var nonIabVendorConsents = Vector()
    var nonIabVendorLegitimateInterests = Vector()
    var googleVendorConsents = Vector()

    /**
     * Keeps vendorListVersion and policyVersion in step with the list, since both are written into
     * the core segment.
     */
    fun updateGvl(gvl: GVL) {
        this.gvl = gvl
        vendorListVersion = gvl.vendorListVersion
        policyVersion = gvl.tcfPolicyVersion
    }

    /**
     * Gives consent and legitimate interest to every purpose and vendor of the GVL, opts in to every special
     * feature, and consents to every non-IAB and Google vendor of the portal config.
     */
    fun setAll() {
        // Without a GVL, the IAB purposes, special features and vendors are skipped, but the
        // non-IAB and Google vendors below are still set.
        gvl?.let { gvl ->
            gvl.purposes.values.forEach {
                purposeConsents.set(it.id)
                purposeLegitimateInterests.set(it.id)
            }
            gvl.specialFeatures.values.forEach { specialFeatureOptions.set(it.id) }
            // Vendors with a deletedDate get nothing, and legitimate interest goes only to vendors
            // that list purposes for it.
            gvl.vendors.values.filter { it.deletedDate == null }.forEach {
                vendorConsents.set(it.id)
                if (it.legIntPurposes.isNotEmpty()) vendorLegitimateInterests.set(it.id)
            }
        }
        ChoiceCmp.portalConfig.nonIabVendorsInfo.nonIabVendorList.forEach {
            nonIabVendorConsents.set(it.vendorId)
            if (it.nonIabPurposeLegitimateInterestIds.isNotEmpty()) nonIabVendorLegitimateInterests.set(it.vendorId)
        }
        // Like every step above, this only sets ids, so nothing already set is cleared.
        ChoiceCmp.googleVendorList.googleVendorsInfoList.values.forEach { googleVendorConsents.set(it.provider_id) }
    }

    companion object {
        // This CMP's id and version as the IAB registers them
        const val CMP_ID = 10
        const val CMP_VERSION = 1
    }
}
