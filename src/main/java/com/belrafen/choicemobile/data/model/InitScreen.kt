package com.belrafen.choicemobile.data.model

import kotlinx.serialization.Serializable

/** The texts of the first consent screen; consentLink is the part of the body that opens the partners list */
@Serializable
data class InitScreen(
    val title: String = "",
    val body: String = "",
    val accept: String = "",
    val reject: String = "",
    val settings: String = "",
    val consentLink: String = ""
)
