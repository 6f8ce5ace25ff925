/*
 * Lists the reasons for showing a consent screen, each with its event string.
 */
package com.belrafen.choicemobile.core.model.tracking

/** Why the consent screen is shown */
enum class DisplayType(val value: String) {
    MANDATORY("mandatory"),
    CHANGE_OF_CONSENT("changeOfConsent"),
    CCPA("ccpa")
}
