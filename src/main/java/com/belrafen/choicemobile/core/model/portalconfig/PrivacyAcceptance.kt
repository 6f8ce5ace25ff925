/*
 * Turns a boolean into the Y or N letter that SharedStorage writes into the US privacy string.
 */
package com.belrafen.choicemobile.core.model.portalconfig

/** A yes or no flag of the US privacy string */
enum class PrivacyAcceptance(val value: String) {
    YES("Y"),
    NO("N");

    companion object {
        fun fromValue(value: Boolean) = if (value) YES else NO
    }
}
