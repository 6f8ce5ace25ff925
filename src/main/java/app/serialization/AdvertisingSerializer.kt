/*
 * Converts Advertising values to and from serialized form by routing them through
 * AdvertisingSurrogate, whose generated serializer does the actual field encoding. Decoding reads
 * a full surrogate and copies its eighteen values into the Advertising constructor, and encoding
 * builds a surrogate from an Advertising value the same way. Both directions pass arguments by
 * position, so their order has to match the parameter order of both constructors.
 */
package app.serialization

import com.quadator.connatixplayersdk.external.models.Advertising
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object AdvertisingSerializer : KSerializer<Advertising> {
    /**
     * Reuses the surrogate's descriptor, so the serialized shape, including element names and
     * optionality, is exactly that of AdvertisingSurrogate.
     */
    override val descriptor = AdvertisingSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Advertising {
        val surrogate = decoder.decodeSerializableValue(AdvertisingSurrogate.serializer())

        // Arguments are positional, so adding, removing or reordering a field means changing this
        // call, the one in serialize and the surrogate together.
        return Advertising(
            surrogate.lineItems,
            surrogate.blockConnatixDemand,
            surrogate.timeBetweenAds,
            surrogate.macros,
            surrogate.preRollBreak,
            surrogate.postRollBreak,
            surrogate.maxNumberOfMidRolls,
            surrogate.slidesBeforeFirstAd,
            surrogate.slidesBetweenAds,
            surrogate.timeBeforeFirstAd,
            surrogate.skipAdSettings,
            surrogate.adBreaks,
            surrogate.midRollOnlyOnLongContent,
            surrogate.nonlinearPlayerSettings,
            surrogate.disablePrefetch,
            surrogate.disableAdsInBackground,
            surrogate.disableImaAdSlotsPreload,
            surrogate.cuePoints
        )
    }

    override fun serialize(encoder: Encoder, value: Advertising) {
        // Uses the same order as deserialize, so a round trip returns each value to the field it
        // came from.
        val surrogate = AdvertisingSurrogate(
            value.lineItems,
            value.blockConnatixDemand,
            value.timeBetweenAds,
            value.macros,
            value.preRollBreak,
            value.postRollBreak,
            value.maxNumberOfMidRolls,
            value.slidesBeforeFirstAd,
            value.slidesBetweenAds,
            value.timeBeforeFirstAd,
            value.skipAdSettings,
            value.adBreaks,
            value.midRollOnlyOnLongContent,
            value.nonlinearPlayerSettings,
            value.disablePrefetch,
            value.disableAdsInBackground,
            value.disableImaAdSlotsPreload,
            value.cuePoints
        )

        encoder.encodeSerializableValue(AdvertisingSurrogate.serializer(), surrogate)
    }
}
