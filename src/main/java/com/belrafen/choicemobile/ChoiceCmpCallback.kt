/*
 * The host app implements this and passes it to ChoiceCmp.startChoice.
 */
package com.belrafen.choicemobile

/** What the host app is told of the user's choices */
interface ChoiceCmpCallback {
    fun onCCPAConsentGiven(consentString: String)
}
