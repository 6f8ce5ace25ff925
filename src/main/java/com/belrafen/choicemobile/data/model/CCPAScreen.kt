/*
 * Holds the CCPA screen's title and body paragraphs, all empty by default.
 */
package com.belrafen.choicemobile.data.model

import kotlinx.serialization.Serializable

@Serializable
data class CCPAScreen(
    val title: String = "",
    val body: List<String> = emptyList()
)
