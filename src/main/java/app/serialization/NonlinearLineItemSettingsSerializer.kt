/*
 * Converts NonlinearLineItemSettings through NonlinearLineItemSettingsSurrogate. The request type
 * is changed between NonlinearAdType and its integer value, and the ad time in seconds is passed
 * through unchanged in both directions.
 */
package app.serialization

import com.quadator.connatixplayersdk.external.models.NonlinearAdType
import com.quadator.connatixplayersdk.external.models.NonlinearLineItemSettings
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object NonlinearLineItemSettingsSerializer : KSerializer<NonlinearLineItemSettings> {
    override val descriptor = NonlinearLineItemSettingsSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): NonlinearLineItemSettings {
        val surrogate = decoder.decodeSerializableValue(NonlinearLineItemSettingsSurrogate.serializer())
        // An absent request type stays null and is never passed to fromInt. For example, a missing
        // key gives null here, while the number 2 gives NonlinearAdType.fromInt(2).
        val nonLinearRequestType = surrogate.nonLinearRequestType?.let { nonLinearRequestType ->
            NonlinearAdType.fromInt(nonLinearRequestType)
        }

        val nonLinearAdTimeSeconds = surrogate.nonLinearAdTimeSeconds
        return NonlinearLineItemSettings(nonLinearRequestType, nonLinearAdTimeSeconds)
    }

    override fun serialize(encoder: Encoder, value: NonlinearLineItemSettings) {
        // The safe call writes a null request type as null, which mirrors the read side, so null
        // survives a round trip.
        val surrogate = NonlinearLineItemSettingsSurrogate(
            value.nonLinearRequestType?.value,
            value.nonLinearAdTimeSeconds
        )
        encoder.encodeSerializableValue(NonlinearLineItemSettingsSurrogate.serializer(), surrogate)
    }
}
