/*
 * Round-trip tests of SegmentEncoder for the core and publisher TC segments, plus a check that an
 * unsupported version is refused. roundTrip encodes one segment of a model and decodes the text
 * into a fresh TCModel, passing segment.value so the decoder knows which segment it holds. The
 * tests then compare only the fields that segment carries.
 */
package com.belrafen.choicemobile.core.model.encoder

import android.app.Application
import com.belrafen.choicemobile.core.model.Segment
import com.belrafen.choicemobile.core.model.TCModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SegmentEncoderTest {

    /**
     * Decoding into a fresh TCModel(null) means every checked field must have come from the
     * encoded text.
     */
    private fun roundTrip(model: TCModel, segment: Segment) =
        SegmentEncoder.decode(SegmentEncoder.encode(model, segment), TCModel(null), segment.value)

    @Test
    fun coreSegmentDecodesToTheModelItEncoded() {
        val model = TCModel(null).apply {
            created = 1_700_006_400_000L
            updated = 1_710_028_800_000L
            consentScreen = 2
            consentLanguage = "FR"
            vendorListVersion = 12
            policyVersion = 2
            purposeOneTreatment = true
            publisherCountryCode = "DE"
            // Sets purposes 1, 2 and 4 and leaves 3 unset, so a lost gap in the bit field would
            // show.
            listOf(1, 2, 4).forEach { purposeConsents.set(it) }
            specialFeatureOptions.set(1)
            (1..8).forEach { vendorConsents.set(it) }
            // Vendors 1 to 8 with one far-off vendor make the encoder choose ranges.
            vendorConsents.set(300) // written as ranges
            listOf(2, 5).forEach { vendorLegitimateInterests.set(it) } // written as a bit field
            // One restriction of each kind checks that both kinds survive the round trip.
            publisherRestrictions.setConsentRestrictionIds(listOf(2))
            publisherRestrictions.setLiRestrictionIds(listOf(4))
        }
        val decoded = roundTrip(model, Segment.CORE)
        // cmpId is not set here, so it is compared with the model's own value; the fields are
        // compared as one list so a mismatch shows them all.
        assertEquals(
            listOf(model.created, model.updated, model.cmpId, model.consentScreen, "FR", 12, 2, true, "DE"),
            listOf(decoded.created, decoded.updated, decoded.cmpId, decoded.consentScreen, decoded.consentLanguage,
                decoded.vendorListVersion, decoded.policyVersion, decoded.purposeOneTreatment, decoded.publisherCountryCode)
        )
        assertEquals(model.purposeConsents, decoded.purposeConsents)
        assertEquals(model.specialFeatureOptions, decoded.specialFeatureOptions)
        assertEquals(model.vendorConsents, decoded.vendorConsents)
        assertEquals(model.vendorLegitimateInterests, decoded.vendorLegitimateInterests)
        assertEquals(model.publisherRestrictions, decoded.publisherRestrictions)
    }

    @Test
    fun publisherSegmentReadsCustomPurposesByTheirCount() {
        val model = TCModel(null).apply {
            publisherConsents.set(1)
            // The count tells the decoder how many bits each custom field has; without it, it
            // cannot know where one custom field ends and the next begins.
            numCustomPurposes = 3
            publisherCustomConsents.set(1)
            // Custom purposes 1 and 3 are given, 2 is not, while 2 alone has legitimate interest,
            // so a mix-up between the two custom fields would show.
            publisherCustomConsents.set(3)
            publisherCustomLegitimateInterests.set(2)
        }
        val decoded = roundTrip(model, Segment.PUBLISHER_TC)
        assertEquals(3, decoded.numCustomPurposes)
        assertEquals(model.publisherConsents, decoded.publisherConsents)
        assertEquals(model.publisherCustomConsents, decoded.publisherCustomConsents)
        assertEquals(model.publisherCustomLegitimateInterests, decoded.publisherCustomLegitimateInterests)
    }

    @Test(expected = EncodingError::class)
    fun unknownVersionIsRefused() {
        // Version 3 must make encode throw EncodingError.
        SegmentEncoder.encode(TCModel(null).apply { version = 3 }, Segment.CORE)
    }
}
