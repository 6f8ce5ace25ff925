/*
 * Converts Source through SourceSurrogate, storing the optional VideoQuality as its integer value
 * and leaving the file unchanged. Unlike ExternalSourceSerializer, this serializer allows the
 * quality to be absent in both directions.
 */
package app.serialization

import com.quadator.connatixplayersdk.external.models.Source
import com.quadator.connatixplayersdk.external.models.VideoQuality
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object SourceSerializer : KSerializer<Source> {
    override val descriptor = SourceSurrogate.serializer().descriptor

    override fun deserialize(decoder: Decoder): Source {
        val surrogate = decoder.decodeSerializableValue(SourceSurrogate.serializer())

        // A null quality skips fromInt and stays null, while a number that is present is mapped by
        // VideoQuality.fromInt.
        val quality = surrogate.quality?.let { quality -> VideoQuality.fromInt(quality) }
        return Source(surrogate.file, quality)
    }

    override fun serialize(encoder: Encoder, value: Source) {
        // The safe call writes a missing quality as null instead of reading value from a null
        // reference.
        val surrogate = SourceSurrogate(value.file, value.quality?.value)
        encoder.encodeSerializableValue(SourceSurrogate.serializer(), surrogate)
    }
}
