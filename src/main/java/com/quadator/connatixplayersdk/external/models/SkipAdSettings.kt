package com.quadator.connatixplayersdk.external.models

import kotlinx.serialization.Serializable

/**
 * When the viewer may skip an ad.
 */
@Serializable
data class SkipAdSettings(
    val skippability: Int? = null,
    val skipAdAfter: Int? = null,
    val skipMin: Double? = null
)
