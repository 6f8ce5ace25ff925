/*
 * Lists the two regulations that a Tracking log line is tagged with.
 */
package com.belrafen.choicemobile.core.model.tracking

enum class Regulation {
    GDPR,
    CCPA
}
