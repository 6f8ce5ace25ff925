// Stand-in for the Connatix player SDK before 5.x: an event of a player (its type and its details) and the types of
// the events that the plain player (ConnatixPlayer) sends.
package com.quadator.connatixplayersdk.external

data class PlayerEvent(val type: EventType, val payload: HashMap<String, Any?>)

enum class EventType(val value: String) {
    READY("ready"), PLAY("play"), PAUSE("pause"), STOP("stop"), VOLUME_CHANGE("volumeChange"),
    QUALITY_CHANGE("qualityChange");

    companion object {
        /** Throws NoSuchElementException for a name with no type. */
        fun fromString(value: String) = entries.first { it.value == value }
    }
}
