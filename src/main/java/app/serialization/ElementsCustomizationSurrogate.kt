package app.serialization

/**
 * The wire form of ElementsCustomization: the logo position as its Int value. Every field is
 * optional and decodes to null when its key is absent.
 */
@kotlinx.serialization.Serializable
internal data class ElementsCustomizationSurrogate(
    val responsive: Boolean? = null,
    val ratioWidth: Int? = null,
    val ratioHeight: Int? = null,
    val fixedWidth: Int? = null,
    val fixedHeight: Int? = null,
    val showMuteWatermark: Boolean? = null,
    val showExpandButton: Boolean? = null,
    val closedCaptionDefault: Boolean? = null,
    val closeButtonMode: Int? = null,
    val iconsColor: String? = null,
    val accentColor: String? = null,
    val tooltipTextColor: String? = null,
    val tooltipBackgroundColor: String? = null,
    val logoPosition: Int? = null,
    val logoUrl: String? = null,
    val enableNewUI: Boolean? = null,
    val showVideoTitle: Boolean? = null,
    val displayAdCountdown: Boolean? = null,
    val symbolUrl: String? = null,
    val alwaysDisplayControls: Boolean? = null,
    val playlistThumbnail: Boolean? = null,
    val playlistName: Boolean? = null,
    val playlistDescription: Boolean? = null,
    val thumbnailQuality: Int? = null,
    val hasExternalFullscreenFunctionality: Boolean? = null
)
