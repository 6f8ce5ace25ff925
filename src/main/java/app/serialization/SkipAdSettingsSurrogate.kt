/*
 * Serializable skip settings in which every field is optional and defaults to null.
 */
package app.serialization

@kotlinx.serialization.Serializable
internal data class SkipAdSettingsSurrogate(
    val skippability: Int? = null,
    val skipAdAfter: Int? = null,
    val skipMin: Double? = null
)
