/*
 * ALL_VENDORS keeps every group, and each other value keeps only its own group.
 */
package com.belrafen.choicemobile.presentation.partners

/** Which vendors the partners and legitimate interest lists show */
enum class PartnersOptionsMenu {
    ALL_VENDORS,
    IAB_VENDORS,
    NON_IAB_VENDORS,
    GOOGLE_VENDORS
}
