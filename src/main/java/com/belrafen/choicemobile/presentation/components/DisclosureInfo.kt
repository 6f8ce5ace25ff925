package com.belrafen.choicemobile.presentation.components

import java.io.Serializable

/** One item a vendor stores on the device, as the disclosure list shows it */
data class DisclosureInfo(
    val name: String,
    val type: String,
    val maxAge: String,
    val domain: String,
    val purposes: String
) : Serializable
