/*
 * Converts ElementsCustomization to and from its serial form by routing both directions through
 * ElementsCustomizationSurrogate, whose generated serializer does the actual encoding. Every field
 * is copied across unchanged except logoPosition, which is held as a nullable Int in the surrogate
 * and turned back into a LogoPosition on decode. Both constructor calls pass their arguments by
 * position, so they depend on the field order of the two classes staying aligned.
 */
package app.serialization

import com.quadator.connatixplayersdk.external.models.ElementsCustomization
import com.quadator.connatixplayersdk.external.models.LogoPosition
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Custom [KSerializer] for [ElementsCustomization].
 *
 * Responsible for handling serialization of [ElementsCustomization]. This
 * is done by delegating the serializer context to its surrogate and making
 * additional conversions for [LogoPosition].
 */
internal object ElementsCustomizationSerializer : KSerializer<ElementsCustomization> {
  /**
   * Reusing the surrogate's descriptor makes the declared shape match exactly what serialize and
   * deserialize read and write.
   */
  override val descriptor: SerialDescriptor = ElementsCustomizationSurrogate.serializer().descriptor

  override fun deserialize(decoder: Decoder): ElementsCustomization {
    val surrogate = decoder.decodeSerializableValue(ElementsCustomizationSurrogate.serializer())
    // A missing or null logo position stays null; otherwise the stored integer is mapped back with
    // LogoPosition.fromInt.
    val logoPosition = surrogate.logoPosition?.let { LogoPosition.fromInt(it) }

    // Arguments are positional, so their order must follow the ElementsCustomization constructor;
    // swapping two fields of the same type, such as ratioWidth and ratioHeight, would still
    // compile but silently exchange their values.
    return ElementsCustomization(
      surrogate.responsive,
      surrogate.ratioWidth,
      surrogate.ratioHeight,
      surrogate.fixedWidth,
      surrogate.fixedHeight,
      surrogate.showMuteWatermark,
      surrogate.showExpandButton,
      surrogate.closedCaptionDefault,
      surrogate.closeButtonMode,
      surrogate.iconsColor,
      surrogate.accentColor,
      surrogate.tooltipTextColor,
      surrogate.tooltipBackgroundColor,
      logoPosition,
      surrogate.logoUrl,
      surrogate.enableNewUI,
      surrogate.showVideoTitle,
      surrogate.displayAdCountdown,
      surrogate.symbolUrl,
      surrogate.alwaysDisplayControls,
      surrogate.playlistThumbnail,
      surrogate.playlistName,
      surrogate.playlistDescription,
      surrogate.thumbnailQuality,
      surrogate.hasExternalFullscreenFunctionality
    )
  }

  override fun serialize(encoder: Encoder, value: ElementsCustomization) {
    // Mirrors deserialize in the same field order, reducing logoPosition to its Int value so the
    // surrogate can hold it.
    val surrogate = ElementsCustomizationSurrogate(
      value.responsive,
      value.ratioWidth,
      value.ratioHeight,
      value.fixedWidth,
      value.fixedHeight,
      value.showMuteWatermark,
      value.showExpandButton,
      value.closedCaptionDefault,
      value.closeButtonMode,
      value.iconsColor,
      value.accentColor,
      value.tooltipTextColor,
      value.tooltipBackgroundColor,
      value.logoPosition?.value,
      value.logoUrl,
      value.enableNewUI,
      value.showVideoTitle,
      value.displayAdCountdown,
      value.symbolUrl,
      value.alwaysDisplayControls,
      value.playlistThumbnail,
      value.playlistName,
      value.playlistDescription,
      value.thumbnailQuality,
      value.hasExternalFullscreenFunctionality
    )

    encoder.encodeSerializableValue(ElementsCustomizationSurrogate.serializer(), surrogate)
  }
}
