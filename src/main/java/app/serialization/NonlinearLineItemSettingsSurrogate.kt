package app.serialization

/**
 * The wire form of NonlinearLineItemSettings: the request type as its Int value. Both keys are
 * optional.
 */
@kotlinx.serialization.Serializable
internal data class NonlinearLineItemSettingsSurrogate(
    val nonLinearRequestType: Int? = null,
    val nonLinearAdTimeSeconds: Int? = null
)
