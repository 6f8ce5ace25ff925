package com.quadator.connatixplayersdk.external.models

import app.serialization.ElementsCustomizationSerializer
import kotlinx.serialization.Serializable

/**
 * How an Elements player looks: its size, colours, logo, controls and playlist. Every property is
 * nullable and has no default; null marks a setting not given.
 */
@Serializable(with = ElementsCustomizationSerializer::class)
data class ElementsCustomization(
    val responsive: Boolean?,
    val ratioWidth: Int?,
    val ratioHeight: Int?,
    val fixedWidth: Int?,
    val fixedHeight: Int?,
    val showMuteWatermark: Boolean?,
    val showExpandButton: Boolean?,
    val closedCaptionDefault: Boolean?,
    val closeButtonMode: Int?,
    val iconsColor: String?,
    val accentColor: String?,
    val tooltipTextColor: String?,
    val tooltipBackgroundColor: String?,
    val logoPosition: LogoPosition?,
    val logoUrl: String?,
    val enableNewUI: Boolean?,
    val showVideoTitle: Boolean?,
    val displayAdCountdown: Boolean?,
    val symbolUrl: String?,
    val alwaysDisplayControls: Boolean?,
    val playlistThumbnail: Boolean?,
    val playlistName: Boolean?,
    val playlistDescription: Boolean?,
    val thumbnailQuality: Int?,
    val hasExternalFullscreenFunctionality: Boolean?
)
