package com.belrafen.choicemobile.data.model

import kotlinx.serialization.Serializable

/** A link of the publisher's own (its privacy policy, say) shown on the options screen */
@Serializable
data class PublisherCustomLink(
    val label: String = "",
    val link: String = ""
)
