/*
 * Maps ExternalSource to a surrogate that holds the file and the quality as a number, and maps it
 * back again. ExternalVideoQuality is written as its value property and read back through
 * ExternalVideoQuality.fromInt.
 */
package app.serialization

import com.quadator.connatixplayersdk.external.models.ExternalSource
import com.quadator.connatixplayersdk.external.models.ExternalVideoQuality
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object ExternalSourceSerializer : KSerializer<ExternalSource> {
    override val descriptor = ExternalSourceSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): ExternalSource {
        val surrogate = decoder.decodeSerializableValue(ExternalSourceSurrogate.serializer())

        // The quality is passed to fromInt directly, with no null check, so what happens with an
        // unrecognized number depends on fromInt.
        val quality = ExternalVideoQuality.fromInt(surrogate.quality)
        return ExternalSource(surrogate.file, quality)
    }

    override fun serialize(encoder: Encoder, value: ExternalSource) {
        val surrogate = ExternalSourceSurrogate(value.file, value.quality.value)
        encoder.encodeSerializableValue(ExternalSourceSurrogate.serializer(), surrogate)
    }
}
