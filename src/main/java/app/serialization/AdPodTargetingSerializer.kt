/*
 * Converts AdPodTargeting to and from AdPodTargetingSurrogate, so the serialization framework only
 * ever reads and writes the surrogate's shape. Decoding reads the surrogate first and then maps
 * its two nullable ints to TargetingType and AdSlotTargetingType. Encoding reduces the enums to
 * their value before writing. adSlotPositions passes through unchanged both ways.
 */
package app.serialization

import com.quadator.connatixplayersdk.external.models.AdPodTargeting
import com.quadator.connatixplayersdk.external.models.AdSlotTargetingType
import com.quadator.connatixplayersdk.external.models.TargetingType

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

// Serializes AdPodTargeting through its surrogate, storing enum fields as their int values.
internal object AdPodTargetingSerializer : KSerializer<AdPodTargeting> {

    /**
     * Reusing the surrogate's descriptor makes the declared schema match exactly the fields that
     * serialize writes and deserialize reads.
     */
    override val descriptor: SerialDescriptor = AdPodTargetingSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): AdPodTargeting {
        val surrogate = decoder.decodeSerializableValue(AdPodTargetingSurrogate.serializer())

        // A missing raw value stays null, so fromInt is called only for fields that are present.
        val targetingType = surrogate.targetingType?.let { TargetingType.fromInt(it) }
        val adSlotTargetingType = surrogate.adSlotTargetingType?.let { AdSlotTargetingType.fromInt(it) }

        return AdPodTargeting(
            targetingType = targetingType,
            adSlotTargetingType = adSlotTargetingType,
            adSlotPositions = surrogate.adSlotPositions
        )
    }

    override fun serialize(encoder: Encoder, value: AdPodTargeting) {
        // A null enum is written as null, not as a default int, which keeps absence distinct on a
        // round trip.
        val rawTargetingType = value.targetingType?.value
        val rawAdSlotTargetingType = value.adSlotTargetingType?.value

        val surrogate = AdPodTargetingSurrogate(
            adSlotPositions = value.adSlotPositions,
            targetingType = rawTargetingType,
            adSlotTargetingType = rawAdSlotTargetingType
        )

        encoder.encodeSerializableValue(AdPodTargetingSurrogate.serializer(), surrogate)
    }
}
