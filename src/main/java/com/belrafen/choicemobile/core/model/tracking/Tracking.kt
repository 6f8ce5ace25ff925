/*
 * Records UI events as identifier and value pairs. Display, navigation and done calls each append
 * one text line, stamped with the current event count.
 */
package com.belrafen.choicemobile.core.model.tracking

/**
 * The CMP's usage log: the UI's events in the order they come, and one log entry each time a consent screen is
 * shown, left or navigated, naming its session and the events so far.
 */
class Tracking {

    val events = mutableListOf<Pair<String, String>>()
    val logs = mutableListOf<String>()

    /**
     * Locks on the Tracking instance, the same lock log uses, so a line's events count matches the
     * list at that moment.
     */
    fun pushEvent(identifier: String, value: String) {
        synchronized(this) { events.add(identifier to value) }
    }

    fun sendDisplayLog(regulation: Regulation) = log("display", regulation, "")

    fun sendNavigationLog(regulation: Regulation) = log("navigation", regulation, "")

    fun sendDoneLog(
        consentGranted: Boolean?,
        tcString: String?,
        addtlConsent: String?,
        usPrivacyString: String?,
        regulation: Regulation
    ) = log(
        "done", regulation,
        " consent=$consentGranted tcString=${tcString.orEmpty()} addtlConsent=${addtlConsent.orEmpty()} usPrivacy=${usPrivacyString.orEmpty()}"
    )

    /**
     * Reads UI.sessionId and UI.displayType when called. A done line appends details that begin
     * with a space, and null strings print as empty, so the result looks like "done GDPR session=…
     * display=… events=4 consent=true tcString=…".
     */
    private fun log(kind: String, regulation: Regulation, details: String) = synchronized(this) {
        logs.add("$kind $regulation session=${UI.sessionId} display=${UI.displayType} events=${events.size}$details")
    }
}
