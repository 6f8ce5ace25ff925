/*
 * Every field has a default, so JSON without a key decodes to 0, an empty string or an empty map.
 * TCModel.setAll consents by each entry's provider_id.
 */
package com.belrafen.choicemobile.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Google's ad technology providers, keyed by provider id */
@Serializable
data class GoogleVendorList(
    @SerialName("vendors")
    var googleVendorsInfoList: MutableMap<String, GoogleVendorInfo> = mutableMapOf()
)

@Serializable
data class GoogleVendorInfo(
    val provider_id: Int = 0,
    val provider_name: String = "",
    val policy_url: String = ""
)
