/*
 * Lists the error kinds passed to ErrorLogger, each with a fixed message; Remote.kt logs
 * NETWORK_ERROR and INVALID_JSON.
 */
package com.belrafen.choicemobile.model

/** What can go wrong while the CMP loads its data */
enum class ChoiceError(val message: String) {
    NETWORK_ERROR("Cannot load CMP data"),
    INVALID_JSON("Invalid CMP data"),
    INVALID_TC_STRING("Invalid saved TC string"),
    GEO_IP_UNEXPECTED_ERROR("Unexpected geo IP location")
}
