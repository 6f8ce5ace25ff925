/*
 * A first-in, first-out buffer of events for the React Native side: push appends at the tail, and
 * next removes from the head or returns null once empty. It has no locking.
 */
package com.ralnedor.android.pushnotifications

import com.facebook.react.bridge.WritableMap

class PushNotificationEventQueue {

    private val queue: ArrayList<PushNotificationEvent> = ArrayList()

    fun push(eventType: String, eventData: WritableMap?) {
        queue.add(PushNotificationEvent(eventType, eventData))
    }

    fun next(): PushNotificationEvent? {
        if (queue.isEmpty()) return null
        val next = queue[0]
        queue.removeAt(0)
        return next
    }

    class PushNotificationEvent(val type: String, val data: WritableMap?)
}
