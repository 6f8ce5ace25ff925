package com.belrafen.choicemobile.core.model.gvl

import kotlinx.serialization.Serializable

/** A vendor of the GVL: what it asks consent or claims legitimate interest for, and its disclosures */
@Serializable
data class Vendor(
    val id: Int = 0,
    val name: String = "",
    val purposes: MutableList<Int> = mutableListOf(),
    val legIntPurposes: MutableList<Int> = mutableListOf(),
    val flexiblePurposes: List<Int> = emptyList(),
    val specialPurposes: List<Int> = emptyList(),
    val features: List<Int> = emptyList(),
    val specialFeatures: List<Int> = emptyList(),
    val policyUrl: String = "",
    val cookieMaxAgeSeconds: Long? = null,
    val usesNonCookieAccess: Boolean = false,
    val deviceStorageDisclosureUrl: String = "",
    val deletedDate: String? = null
)
