package app.serialization

/**
 * The wire form of Source: the quality as its Int value, null when absent.
 */
@kotlinx.serialization.Serializable
internal data class SourceSurrogate(val file: String, val quality: Int? = null)
