/*
 * Reads and writes GallerySurrogate as a structure with two optional nullable Int elements, style
 * at index 0 and orientation at index 1. Decoding fills both values and builds a bit mask of which
 * elements were actually present, then hands that mask to the GallerySurrogate constructor.
 * Encoding writes an element only when it is non-null or the format asks for defaults to be
 * written.
 */
package app.serialization

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * The opt-in is needed because GeneratedSerializer and PluginGeneratedSerialDescriptor are
 * internal kotlinx.serialization API.
 */
@OptIn(InternalSerializationApi::class)
internal object GallerySurrogateSerializer : GeneratedSerializer<GallerySurrogate> {
  /**
   * The element count of 2 must match the addElement calls; passing true marks each element
   * optional, so inputs without that key still decode.
   */
  override val descriptor = PluginGeneratedSerialDescriptor(
    "com.quadator.connatixplayersdk.internal.models.GallerySurrogate", this, 2
  ).apply {
    addElement("style", true)
    addElement("orientation", true)
  }

  override fun deserialize(decoder: Decoder): GallerySurrogate {
    val input = decoder.beginStructure(descriptor)
    var style: Int? = null
    var orientation: Int? = null
    // Bit mask of the elements that were read
    var seen: Int

    // In sequential mode the format supplies every element in index order, so both are read and
    // the mask is set to 3, both bits.
    if (input.decodeSequentially()) {
      style = input.decodeNullableSerializableElement(descriptor, 0, IntSerializer, null)
      orientation = input.decodeNullableSerializableElement(descriptor, 1, IntSerializer, null)
      seen = 3
    } else {
      seen = 0
      while (true) {
        // Otherwise elements arrive by index in any order; the current value is passed as the
        // previous one in case a key repeats.
        when (val index = input.decodeElementIndex(descriptor)) {
          0 -> {
            style = input.decodeNullableSerializableElement(descriptor, 0, IntSerializer, style)
            // Bit 1 is style and bit 2 is orientation, so input holding only orientation leaves
            // the mask at 2.
            seen = seen or 1
          }
          1 -> {
            orientation = input.decodeNullableSerializableElement(descriptor, 1, IntSerializer, orientation)
            seen = seen or 2
          }
          CompositeDecoder.DECODE_DONE -> break
          else -> throw UnknownFieldException(index)
        }
      }
    }

    input.endStructure(descriptor)

    // The mask separates an absent element from an explicit null, since both leave the local
    // variable null.
    return GallerySurrogate(seen, style, orientation)
  }

  override fun serialize(encoder: Encoder, value: GallerySurrogate) {
    val output = encoder.beginStructure(descriptor)

    // With a format that does not encode defaults, a null style is left out of the output
    // entirely.
    if (output.shouldEncodeElementDefault(descriptor, 0) || value.style != null)
      output.encodeNullableSerializableElement(descriptor, 0, IntSerializer, value.style)

    if (output.shouldEncodeElementDefault(descriptor, 1) || value.orientation != null)
      output.encodeNullableSerializableElement(descriptor, 1, IntSerializer, value.orientation)

    output.endStructure(descriptor)
  }

  /**
   * Lists the element serializers in index order, both nullable Int, matching the descriptor.
   */
  override fun childSerializers(): Array<KSerializer<*>> = arrayOf(IntSerializer.nullable, IntSerializer.nullable)
}
