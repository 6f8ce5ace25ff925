/*
 * Tests the kotlinx.serialization serializers of the video player SDK's models: advertising
 * settings, element customization, element player config, sources and ad pod targeting. Most cases
 * use roundTrip, which decodes a JSON text and requires re-encoding to give back the exact same
 * text, so field names, field order and left-out fields must all survive. The element config case
 * only decodes. Enums appear in the JSON as their integer values and are checked against the
 * constants they decode to.
 */
package app.serialization

import com.quadator.connatixplayersdk.external.models.AdPodTargeting
import com.quadator.connatixplayersdk.external.models.Advertising
import com.quadator.connatixplayersdk.external.models.ElementsConfig
import com.quadator.connatixplayersdk.external.models.ElementsCustomization
import com.quadator.connatixplayersdk.external.models.ExcludedSlots
import com.quadator.connatixplayersdk.external.models.ExternalSource
import com.quadator.connatixplayersdk.external.models.LogoPosition
import com.quadator.connatixplayersdk.external.models.NonlinearAdType
import com.quadator.connatixplayersdk.external.models.Priority
import com.quadator.connatixplayersdk.external.models.Source
import com.quadator.connatixplayersdk.external.models.TargetingType
import com.quadator.connatixplayersdk.external.models.VideoQuality
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SerializersTest {
    /**
     * ignoreUnknownKeys lets decoding skip keys a model has no property for, instead of throwing.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Decodes, then checks that encoding gives back the same text, and returns the decoded value
     * for further asserts.
     */
    private fun <T> roundTrip(serializer: KSerializer<T>, text: String): T {
        val value = json.decodeFromString(serializer, text)
        // Exact equality works because Json leaves out properties that still hold their defaults,
        // so absent keys stay absent after encoding.
        assertEquals(text, json.encodeToString(serializer, value))
        return value
    }

    @Test
    fun anAdvertisingConfigRoundTrips() {
        // Covers nested line items, an enum list, a nested settings object, a string map and plain
        // scalars in one text.
        val advertising = roundTrip(Advertising.serializer(), """{"lineItems":[{"id":"li-1","priority":2,""" +
            """"excludedSlots":["midroll","postroll"],"nonlinearLineItemSettings":{"nonLinearRequestType":1,""" +
            """"nonLinearAdTimeSeconds":8}},{"id":"li-2"}],"timeBetweenAds":30,"macros":{"section":"politics"},""" +
            """"preRollBreak":5,"skipAdSettings":{"skipAdAfter":5},"disablePrefetch":true}""")

        val lineItem = advertising.lineItems!![0]
        // The integer 2 decodes to Priority.MEDIUM, the strings midroll and postroll to MID_ROLL
        // and POST_ROLL, and 1 to NonlinearAdType.BANNER.
        assertEquals(Priority.MEDIUM, lineItem.priority)
        assertEquals(listOf(ExcludedSlots.MID_ROLL, ExcludedSlots.POST_ROLL), lineItem.excludedSlots)
        assertEquals(NonlinearAdType.BANNER, lineItem.nonlinearLineItemSettings!!.nonLinearRequestType)
        // The second line item gives only an id, so its priority stays null and is left out again
        // on encoding.
        assertNull(advertising.lineItems!![1].priority)
        assertEquals(mapOf("section" to "politics"), advertising.macros)
    }

    @Test
    fun aCustomizationKeepsEachFieldInItsPlace() {
        val customization = roundTrip(ElementsCustomization.serializer(), """{"closedCaptionDefault":true,""" +
            """"closeButtonMode":2,"iconsColor":"#FFFFFF","logoPosition":3,"hasExternalFullscreenFunctionality":false}""")

        // closeButtonMode stays a plain Int, while logoPosition 3 becomes
        // LogoPosition.BOTTOM_RIGHT.
        assertEquals(2, customization.closeButtonMode)
        assertEquals("#FFFFFF", customization.iconsColor)
        assertEquals(LogoPosition.BOTTOM_RIGHT, customization.logoPosition)
        assertEquals(false, customization.hasExternalFullscreenFunctionality)
    }

    @Test
    fun anElementsPlayersSettingsDecodeTheirAdvertisingAndCustomization() {
        // as ElementsPlayerView decodes its settings; the empty models skip the fields they don't keep
        val config = json.decodeFromString(ElementsConfig.serializer(), """{"playerId":"p-1","customerId":"c-1",""" +
            """"advertising":{"preRollBreak":5,"adBreaks":[{"offset":10}],"cuePoints":{"times":[30]},""" +
            """"nonlinearPlayerSettings":{"maxAds":2}},"customization":{"logoPosition":3}}""")

        // Only the kept fields are checked; adBreaks keeps its single entry.
        assertEquals(5, config.advertising!!.preRollBreak)
        assertEquals(1, config.advertising!!.adBreaks!!.size)
        assertEquals(LogoPosition.BOTTOM_RIGHT, config.customization!!.logoPosition)
    }

    @Test
    fun sourcesAndTargetingKeepTheirEnumsAsValues() {
        // quality 720 decodes to VideoQuality.P720 and encodes back as the number.
        assertEquals(VideoQuality.P720, roundTrip(Source.serializer(), """{"file":"a.mp4","quality":720}""").quality)
        // Without a quality key, Source.quality is null and stays absent on encoding.
        assertNull(roundTrip(Source.serializer(), """{"file":"a.mp4"}""").quality)
        // ExternalSource's quality is read through its enum's value, which must come back as 360.
        assertEquals(360, roundTrip(ExternalSource.serializer(), """{"file":"b.m3u8","quality":360}""").quality.value)
        val targeting = roundTrip(AdPodTargeting.serializer(), """{"adSlotPositions":[1,3],"targetingType":1}""")
        assertEquals(TargetingType.EXCLUDE, targeting.targetingType)
        // adSlotTargetingType is absent from the text, so it decodes to null.
        assertNull(targeting.adSlotTargetingType)
    }
}
