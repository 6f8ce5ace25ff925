package com.ralnedor.android.pushnotifications

import com.google.firebase.messaging.RemoteMessage

/**
 * Matches received push notifications whose data holds the given value under the given key.
 */
class MessageReceiverFilter(
    private val key: String,
    private val value: String,
    val listener: MessageReceiver
) {

    /**
     * Key and value must match exactly. A message with an empty data map never matches.
     */
    fun matches(remoteMessage: RemoteMessage): Boolean {
        if (remoteMessage.data.isEmpty()) return false

        return remoteMessage.data[key] == value
    }

    interface MessageReceiver {
        fun onMessageReceived(remoteMessage: RemoteMessage)
    }
}
