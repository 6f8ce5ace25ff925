/*
 * Singleton linking Firebase messaging, Android notifications and a React Native module. init must
 * run first: it keeps the context, creates the channel, registers a filter for messages whose
 * fcmType is display, and requests the current token. A display message is parsed and its image
 * fetched, then it is posted as a notification that reopens MainActivity; handleIntent turns that
 * tap into a userAction event. Token changes and user actions are both pushed onto eventQueue, and
 * the registered module, if any, is then asked to emit it, so events raised before registration
 * stay queued.
 */
package com.ralnedor.android.pushnotifications

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.ralnedor.android.MainActivity
import com.ralnedor.android.reactnativemodules.pushnotifications.PushNotificationModule
import java.security.SecureRandom
import java.util.HashMap

object PushNotificationManager {

    /**
     *
     *
        CONSTANTS
     *
     */
    private val KEY = "PushNotificationManager"
    /**
     * Must match between the created channel and each Builder, since API 26+ does not show
     * notifications posted to an unknown channel.
     */
    private const val CHANNEL_ID = "NOTIFICATIONS"
    private const val CHANNEL_NAME = "Notifications"

    private object PushNotificationIntent {
        /**
         * Marks intents from createDisplayNotification so handleIntent can recognize them.
         */
        const val OPEN_ACTION = "com.ralnedor.android.pushnotifications.OPEN"
    }

    // The currently available push token.
    @JvmStatic
    var pushToken: String? = null
        private set

    const val EVENT_USER_ACTION = "userAction"
    const val EVENT_PUSH_TOKEN_CHANGE = "pushTokenChange"

    /**
     *
     *
        MEMBER VARIABLES
     *
     */
    private var mContext: Context? = null
    private var mNativeModule: PushNotificationModule? = null
    @JvmField
    var eventQueue = PushNotificationEventQueue()

    @JvmStatic
    fun init(context: Context) {
        // Needed by onDisplayMessageReceived, which drops messages until this is set.
        mContext = context
        createNotificationChannel(context)

        HuffPostFirebaseMessagingService.addMessageReceiver(MessageReceiverFilter("fcmType", "display", object : MessageReceiverFilter.MessageReceiver {
            override fun onMessageReceived(remoteMessage: RemoteMessage) {
                onDisplayMessageReceived(remoteMessage)
            }
        }))

        // Completes asynchronously, possibly after init returns, and feeds the same onTokenChange
        // path as the service's onNewToken.
        FirebaseMessaging.getInstance().token.addOnCompleteListener(
        OnCompleteListener { task ->
            if (!task.isSuccessful) {
                Log.w("Firebase", "Fetching FCM registration token failed", task.exception)
                return@OnCompleteListener
            }

            // Get new FCM registration token
            val token = task.result

            log("received FCM registration token")

            onTokenChange(token)
        })
    }

    @JvmStatic
    fun onTokenChange(pushToken: String?) {
        // Null and repeated tokens are ignored, so receiving the same token from this fetch and
        // from onNewToken yields one event.
        if (pushToken != null && pushToken != this.pushToken) {
            this.pushToken = pushToken

            val data = Arguments.createMap()
            data.putString("pushToken", this.pushToken)
            dispatchOrQueueEvent(EVENT_PUSH_TOKEN_CHANGE, data)
        } else {
            log("no new push token received", Log.WARN)
        }
    }

    @JvmStatic
    fun registerNativeModule(nativeModule: PushNotificationModule?) {
        // Passing null unregisters the module; events are then only queued.
        mNativeModule = nativeModule
    }

    private fun createNotificationChannel(context: Context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel =
                NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance)
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            val notificationManager = context.getSystemService(
                    NotificationManager::class.java
                )
            notificationManager?.createNotificationChannel(channel)
        }
    }

    @JvmStatic
    fun onDisplayMessageReceived(remoteMessage: RemoteMessage) {
        val context = mContext ?: return

        val hpNotification = HuffPostNotification(context, remoteMessage)

        // Posting happens in done(), after the image fetch ends or is skipped, so it can run on a
        // background thread.
        hpNotification.downloadImageData(object : HuffPostNotification.BitmapCallback {
            override fun done() {
                createDisplayNotification(mContext!!, hpNotification)
            }
        })
    }

    @JvmStatic
    fun createDisplayNotification(context: Context, hpNotification: HuffPostNotification) {
        val openIntent =
        Intent(PushNotificationIntent.OPEN_ACTION, null, context, MainActivity::class.java)
            .putExtra("eventJsonV1", hpNotification.eventJsonV1)
        // With both flags, a MainActivity already in the task receives the intent through
        // onNewIntent instead of a new instance being stacked on top.
        openIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

        // Serves as both the PendingIntent request code and the notification ID, drawn from 0 to
        // 99.
        val notificationRequestCode = SecureRandom().nextInt(100)

        // Android 12 (S) and later require an explicit mutability flag. On all versions,
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent.
        val openPendingIntent =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.getActivity(
                context,
                notificationRequestCode,
                openIntent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            // noinspection UnspecifiedImmutableFlag
            PendingIntent.getActivity(
                context,
                notificationRequestCode,
                openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        };

        // With an image, the expanded view shows the picture and hides the large icon; otherwise
        // it shows the full body text.
        val style = if (hpNotification.image != null) {
            NotificationCompat.BigPictureStyle()
            .bigLargeIcon(null as Bitmap?)
            .bigPicture(hpNotification.image)
        } else {
            NotificationCompat.BigTextStyle().bigText(hpNotification.body)
        }

        // setLargeIcon gets null when there is no image, so the collapsed view has no large icon.
        val notificationBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(hpNotification.icon)
        .setColor(hpNotification.color)
        .setContentTitle(hpNotification.title)
        .setContentText(hpNotification.body)
        .setStyle(style)
        .setLargeIcon(hpNotification.image)
        .setContentIntent(openPendingIntent)
        .setAutoCancel(true)
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)

        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.notify(notificationRequestCode, notificationBuilder.build())
    }

    @JvmStatic
    fun handleIntent(intent: Intent) {
        if (intent.action == null) {
            return
        }
        // Only intents carrying the action set in createDisplayNotification are handled; launcher
        // intents fall through.
        if (intent.action == PushNotificationIntent.OPEN_ACTION) {
            log("handling intent")
            // An intent with no extras produces no event; extras without eventJsonV1 still send
            // userAction with null data.
            val extras = intent.extras ?: return
            var data: WritableMap? = null
            val eventJsonV1 = extras.getString("eventJsonV1")
            if (eventJsonV1 != null) {
                val dataObj: HashMap<String, String> = hashMapOf("eventJsonV1" to eventJsonV1)
                data = Arguments.makeNativeMap(dataObj)
            }
            dispatchOrQueueEvent(EVENT_USER_ACTION, data)
        }
    }

    private fun dispatchOrQueueEvent(eventType: String, eventData: WritableMap?) {
        // The event is queued first whatever the module state; emitQueue runs only when a module
        // is registered.
        eventQueue.push(eventType, eventData)

        mNativeModule?.emitQueue()
    }

    @JvmStatic
    fun addTag(tagId: String): Task<Void> {
        log(java.lang.String.format("attempting to subscribe to tag \"%s\"", tagId))
        // Tags are Firebase topics, and the returned Task reports whether the subscription
        // succeeded.
        return FirebaseMessaging.getInstance().subscribeToTopic(tagId)
    }

    @JvmStatic
    fun removeTag(tagId: String): Task<Void> {
        log(java.lang.String.format("attempting to unsubscribe from tag \"%s\"", tagId))
        return FirebaseMessaging.getInstance().unsubscribeFromTopic(tagId)
    }

    private fun log(message: String, priority: Int = Log.DEBUG) {
        // All output shares one log tag and defaults to DEBUG.
        Log.println(priority, KEY, message)
    }
}
