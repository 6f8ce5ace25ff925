/*
 * Receives Firebase Cloud Messaging callbacks and hands each new registration token to
 * PushNotificationManager. Each message is routed to the filters kept in a companion list, and the
 * list's own lock guards both registration and dispatch.
 */
package com.ralnedor.android.pushnotifications

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class HuffPostFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        synchronized(messageReceiverFilters) {
            for (filter in messageReceiverFilters) {
                if (filter.matches(remoteMessage)) {
                    filter.listener.onMessageReceived(remoteMessage)
                    // Only the first matching filter is notified, in registration order.
                    break
                }
            }
        }
    }

    override fun onNewToken(token: String) {
        PushNotificationManager.onTokenChange(token)
    }

    companion object {
        private val messageReceiverFilters: MutableList<MessageReceiverFilter> = ArrayList()

        fun addMessageReceiver(messageReceiverFilter: MessageReceiverFilter) {
            synchronized(messageReceiverFilters) {
                messageReceiverFilters.add(messageReceiverFilter)
            }
        }
    }
}
