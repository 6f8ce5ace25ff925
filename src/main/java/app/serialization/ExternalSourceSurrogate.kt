package app.serialization

/**
 * The wire form of ExternalSource: the quality, which is required, as its Int value.
 */
@kotlinx.serialization.Serializable
internal data class ExternalSourceSurrogate(val file: String, val quality: Int)
