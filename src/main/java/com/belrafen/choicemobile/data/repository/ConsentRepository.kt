/*
 * Persists ChoiceCmp.tcModel to SharedStorage under the IABTCF_ keys. It sets the model's dates
 * first so that the encoded TC string carries them. Each key is written by a separate setter call,
 * and nothing is read back.
 */
package com.belrafen.choicemobile.data.repository

import com.belrafen.choicemobile.ChoiceCmp
import com.belrafen.choicemobile.core.model.ACString
import com.belrafen.choicemobile.core.model.Segment
import com.belrafen.choicemobile.core.model.Vector
import com.belrafen.choicemobile.core.model.encoder.SegmentEncoder
import com.belrafen.choicemobile.core.model.encoder.field.FixedVectorEncoder
import com.belrafen.choicemobile.data.storage.SharedStorage
import com.belrafen.choicemobile.data.storage.SharedStorageKeys
import java.util.concurrent.TimeUnit

/** Saves the CMP's consent state where the IAB has vendors read it */
class ConsentRepository(private val storage: SharedStorage) {

    /**
     * Encodes the TC model as the TC string (dated to the day) and writes it, its consents as bit strings
     * ("0110…", character n for id n) and Google's additional consent string.
     */
    fun saveConsent() {
        val tcModel = ChoiceCmp.tcModel
        val now = System.currentTimeMillis()
        // Rounds down to midnight UTC in epoch milliseconds. For example, 129,600,000 (1.5 days)
        // becomes 86,400,000, so every save on the same day gets the same date.
        tcModel.updated = now - now % TimeUnit.DAYS.toMillis(1)
        // Only the first save sets created; later saves change only updated.
        if (tcModel.created == 0L) tcModel.created = tcModel.updated
        storage.setStringPreference(SharedStorageKeys.TC_STRING, SegmentEncoder.encode(tcModel, Segment.CORE))
        storage.setStringPreference(SharedStorageKeys.PURPOSE_CONSENTS, bits(tcModel.purposeConsents))
        storage.setStringPreference(SharedStorageKeys.PURPOSE_LEGITIMATE_INTERESTS, bits(tcModel.purposeLegitimateInterests))
        storage.setStringPreference(SharedStorageKeys.SPECIAL_FEATURES_OPT_INS, bits(tcModel.specialFeatureOptions))
        storage.setStringPreference(SharedStorageKeys.VENDOR_CONSENTS, bits(tcModel.vendorConsents))
        storage.setStringPreference(SharedStorageKeys.VENDOR_LEGITIMATE_INTERESTS, bits(tcModel.vendorLegitimateInterests))
        storage.setStringPreference(SharedStorageKeys.ADDTL_CONSENT, ACString.encode(tcModel.googleVendorConsents))
    }

    /**
     * Passes vector.maxId to FixedVectorEncoder as the width, so the text's length follows maxId.
     */
    private fun bits(vector: Vector) = FixedVectorEncoder.encode(vector, vector.maxId)
}
