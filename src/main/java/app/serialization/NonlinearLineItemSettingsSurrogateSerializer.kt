/*
 * Serializes NonlinearLineItemSettingsSurrogate by hand, in the same structure a plugin-generated
 * serializer uses. It has a descriptor with two optional elements, a decode that accepts those
 * elements in any order, and an encode that skips null fields unless the format asks for defaults.
 * The element indices 0 and 1 link the descriptor, the decode branches, the encode calls and
 * childSerializers, so all of them must keep the same order.
 */
package app.serialization

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
internal object NonlinearLineItemSettingsSurrogateSerializer : GeneratedSerializer<NonlinearLineItemSettingsSurrogate> {
    /**
     * This nullable Int serializer is used only by childSerializers, while deserialize and
     * serialize pass Int.serializer() to the nullable element calls.
     */
    private val nullableInt = Int.serializer().nullable

    /**
     * The element count of 2 must match the two addElement calls. Marking both elements isOptional
     * lets decoding succeed when either key is absent.
     */
    override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.quadator.connatixplayersdk.internal.models.NonlinearLineItemSettingsSurrogate", this, 2).apply {
            addElement("nonLinearRequestType", isOptional = true)
            addElement("nonLinearAdTimeSeconds", isOptional = true)
        }

    override fun deserialize(decoder: Decoder): NonlinearLineItemSettingsSurrogate {
        val composite = decoder.beginStructure(descriptor)

        var nonLinearRequestType: Int? = null
        var nonLinearAdTimeSeconds: Int? = null

        // When the format reports sequential decoding, elements arrive strictly in index order, so
        // both are read without asking for indices.
        if (composite.decodeSequentially()) {
            nonLinearRequestType = composite.decodeNullableSerializableElement(descriptor, 0, Int.serializer(), null)
            nonLinearAdTimeSeconds = composite.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), null)
        } else {
            // Otherwise the format names the next element each time. DECODE_DONE ends the loop,
            // any index outside 0..1 throws UnknownFieldException, and an element that never
            // appears keeps its null initial value.
            loop@ while (true) {
                when (val index = composite.decodeElementIndex(descriptor)) {
                    CompositeDecoder.DECODE_DONE -> break@loop
                    0 -> nonLinearRequestType = composite.decodeNullableSerializableElement(descriptor, 0, Int.serializer(), nonLinearRequestType)
                    1 -> nonLinearAdTimeSeconds = composite.decodeNullableSerializableElement(descriptor, 1, Int.serializer(), nonLinearAdTimeSeconds)
                    else -> throw UnknownFieldException(index)
                }
            }
        }

        // endStructure closes the structure opened by beginStructure and must come after every
        // element has been read.
        composite.endStructure(descriptor)
        return NonlinearLineItemSettingsSurrogate(
            nonLinearRequestType = nonLinearRequestType,
            nonLinearAdTimeSeconds = nonLinearAdTimeSeconds
        )
    }

    override fun serialize(encoder: Encoder, value: NonlinearLineItemSettingsSurrogate) {
        val composite = encoder.beginStructure(descriptor)

        // An element is written when it is non-null or when the format asks for defaults. For
        // example, with shouldEncodeElementDefault false, a null request type produces no key at
        // all.
        if (composite.shouldEncodeElementDefault(descriptor, 0) || value.nonLinearRequestType != null) {
            composite.encodeNullableSerializableElement(descriptor, 0, Int.serializer(), value.nonLinearRequestType)
        }

        // Uses the same rule for the ad time, so each element is omitted or written independently
        // of the other.
        if (composite.shouldEncodeElementDefault(descriptor, 1) || value.nonLinearAdTimeSeconds != null) {
            composite.encodeNullableSerializableElement(descriptor, 1, Int.serializer(), value.nonLinearAdTimeSeconds)
        }

        composite.endStructure(descriptor)
    }

    /**
     * Lists the element serializers in descriptor index order, one for each of the two nullable
     * Int elements.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        nullableInt,
        nullableInt
    )
}
