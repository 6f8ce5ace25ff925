package com.belrafen.choicemobile.core.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** The IAB's list of approved CMPs, keyed by CMP id */
@Serializable
data class IabApprovedCmpList(
    @SerialName("cmps")
    val cmpInfoMap: Map<String, JsonObject> = emptyMap()
)
