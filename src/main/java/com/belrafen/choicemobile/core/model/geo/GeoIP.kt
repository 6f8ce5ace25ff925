package com.belrafen.choicemobile.core.model.geo

import kotlinx.serialization.Serializable

/** Where the user is, as the geo IP service tells: a country code ("de") and a region code ("us-ca") */
@Serializable
data class GeoIP(
    val country: String? = null,
    val region: String? = null
)
