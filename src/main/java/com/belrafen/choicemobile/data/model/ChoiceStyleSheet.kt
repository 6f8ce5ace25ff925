/*
 * Decodes the publisher's stylesheet JSON into nullable ARGB ints. The file-level UseSerializers
 * sends every Int here through ColorSerializer, so colours arrive as strings, not numbers.
 */
@file:UseSerializers(ColorSerializer::class)

package com.belrafen.choicemobile.data.model

import android.graphics.Color
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UseSerializers
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/** The publisher's colours for the consent screens; each one left out keeps the layouts' colour */
@Serializable
data class ChoiceStyleSheet(
    val globalBackgroundColor: Int? = null,
    val titleTextColor: Int? = null,
    val bodyTextColor: Int? = null,
    val linkTextColor: Int? = null,
    val dividerColor: Int? = null,
    val tabBackgroundColor: Int? = null,
    val tabTextColor: Int? = null,
    val searchBarBackgroundColor: Int? = null,
    val searchBarForegroundColor: Int? = null,
    val toggleActiveColor: Int? = null,
    val toggleInactiveColor: Int? = null,
    val buttonBackgroundColor: Int? = null,
    val buttonDisabledBackgroundColor: Int? = null,
    val buttonTextColor: Int? = null,
    val buttonDisabledTextColor: Int? = null
)

/** A colour written "#RRGGBB" or "#AARRGGBB" */
internal object ColorSerializer : KSerializer<Int> {
    override val descriptor = PrimitiveSerialDescriptor("Color", PrimitiveKind.STRING)

    /**
     * Always writes the alpha byte, so 0xFF112233 becomes "#FF112233". %08X prints a negative Int
     * as its eight unsigned hex digits.
     */
    override fun serialize(encoder: Encoder, value: Int) = encoder.encodeString(String.format("#%08X", value))

    /**
     * Color.parseColor throws IllegalArgumentException on text it cannot read. decode in Remote.kt
     * catches that, so one bad colour turns the whole sheet into ChoiceStyleSheet().
     */
    override fun deserialize(decoder: Decoder): Int = Color.parseColor(decoder.decodeString())
}
