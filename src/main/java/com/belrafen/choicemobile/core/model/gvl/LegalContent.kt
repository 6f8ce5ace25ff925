package com.belrafen.choicemobile.core.model.gvl

import kotlinx.serialization.Serializable

/**
 * A purpose, special purpose, feature, special feature or stack of the GVL. A stack also lists the purposes and
 * special features it groups.
 */
@Serializable
data class LegalContent(
    val id: Int = 0,
    val name: String = "",
    val description: String = "",
    val descriptionLegal: String = "",
    val purposes: List<Int> = emptyList(),
    val specialFeatures: List<Int> = emptyList()
)
