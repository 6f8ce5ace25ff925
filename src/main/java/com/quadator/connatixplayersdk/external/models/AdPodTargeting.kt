package com.quadator.connatixplayersdk.external.models

import app.serialization.AdPodTargetingSerializer
import kotlinx.serialization.Serializable

/**
 * Which ad slots of a pod an ad may play in.
 */
@Serializable(with = AdPodTargetingSerializer::class)
data class AdPodTargeting(
    val targetingType: TargetingType?,
    val adSlotTargetingType: AdSlotTargetingType?,
    val adSlotPositions: List<Int>?
)
