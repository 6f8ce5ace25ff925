/*
 * Pairs each rule for showing the GDPR screen with the string that CoreConfig.displayUi holds.
 */
package com.belrafen.choicemobile.core.model.portalconfig

/** When the publisher shows the GDPR consent screen */
enum class DisplayUI(val value: String) {
    ALWAYS("always"),
    IN_EU("inEU"),
    NEVER("never")
}
