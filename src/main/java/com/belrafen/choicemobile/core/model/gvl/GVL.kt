package com.belrafen.choicemobile.core.model.gvl

import kotlinx.serialization.Serializable

/** The Global Vendor List: purposes, features, stacks and vendors, each keyed by its id */
@Serializable
data class GVL(
    val vendorListVersion: Int = 0,
    val tcfPolicyVersion: Int = 0,
    val purposes: Map<String, LegalContent> = emptyMap(),
    val specialPurposes: Map<String, LegalContent> = emptyMap(),
    val features: Map<String, LegalContent> = emptyMap(),
    val specialFeatures: Map<String, LegalContent> = emptyMap(),
    val stacks: Map<String, LegalContent> = emptyMap(),
    var vendors: MutableMap<String, Vendor> = mutableMapOf()
)
