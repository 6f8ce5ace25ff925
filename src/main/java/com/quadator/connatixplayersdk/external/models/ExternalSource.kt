package com.quadator.connatixplayersdk.external.models

import app.serialization.ExternalSourceSerializer
import kotlinx.serialization.Serializable

/**
 * A video file from outside the player's library, and its quality.
 */
@Serializable(with = ExternalSourceSerializer::class)
data class ExternalSource(val file: String, val quality: ExternalVideoQuality)
