package com.quadator.connatixplayersdk.external.models

import app.serialization.SourceSerializer
import kotlinx.serialization.Serializable

/**
 * A video file of the player's library, with its quality when known.
 */
@Serializable(with = SourceSerializer::class)
data class Source(val file: String, val quality: VideoQuality?)
