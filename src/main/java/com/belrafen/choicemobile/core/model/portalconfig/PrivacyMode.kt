/*
 * Pairs each regulation with a text value that equals its constant's name.
 */
package com.belrafen.choicemobile.core.model.portalconfig

/** The regulations the publisher follows */
enum class PrivacyMode(val value: String) {
    GDPR("GDPR"),
    USP("USP")
}
