package app.serialization

/**
 * The wire form of AdPodTargeting: both targeting types as their Int values. Every field is
 * optional and decodes to null when its key is absent.
 */
@kotlinx.serialization.Serializable
internal data class AdPodTargetingSurrogate(
    val adSlotPositions: List<Int>? = null,
    val targetingType: Int? = null,
    val adSlotTargetingType: Int? = null
)
