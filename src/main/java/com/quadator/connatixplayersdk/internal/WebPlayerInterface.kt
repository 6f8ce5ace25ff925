/*
 * Bridges JavaScript calls from a WebView into a ConnatixPlayer, doing every piece of work on the
 * main thread. Each of the three entry points posts to the main looper, resolves the player
 * through a weak reference, and does nothing if the player is gone. IMA events are decoded into
 * typed payloads and routed to per-ad controllers. A REQUEST_AD event builds an invisible
 * container, an ad view and a controller keyed by the ad id, so later events for that id only
 * reach a controller if the request came first. Generic player events are parsed into maps, may
 * open or close an Open Measurement session, and are then dispatched.
 */
package com.quadator.connatixplayersdk.internal

import a.ImaDebugLogPrinter
import a.ImaLogPrinter
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.RelativeLayout
import b.ConnatixPlayer
import b.JsonConfig
import b.LogLevel
import b.LoggingConfig
import b.OmidAdSessionStartTask
import b.OmidAdSessionStarter
import c.ImaAdView
import c.ImaPlayerController
import com.quadator.connatixplayersdk.R
import com.quadator.connatixplayersdk.external.models.EventType
import com.quadator.connatixplayersdk.external.models.PlayerEvent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import d.AdRequestPayload
import d.AdStatusPayload
import d.ErrorPayload
import d.EventPayload
import d.GenericPayload
import d.ImaEventType
import d.TranslatedEvent
import d.VolumePayload
import kotlinx.serialization.json.Json
import org.json.JSONObject
import java.lang.ref.WeakReference

internal class WebPlayerInterface(internalConnatixPlayer: ConnatixPlayer) {
    /**
     * Held weakly so the JavaScript bridge does not keep the player alive; each callback checks it
     * before doing any work.
     */
    private val connatixPlayerRef = WeakReference(internalConnatixPlayer)

    @JavascriptInterface
    fun getIMAPlayerEvent(name: String, content: String) {
        // WebView calls JavascriptInterface methods on its own background thread, so all player
        // and view work is moved onto the main looper.
        Handler(Looper.getMainLooper()).post {
            val connatixPlayer: ConnatixPlayer? = connatixPlayerRef.get()
            if (connatixPlayer != null) {
                // An event whose name equals no jsName value is dropped.
                val eventType = ImaEventType.entries.firstOrNull {
                    it.jsName == name
                } ?: return@post
                // A new decoder configured by JsonConfig is built for every event.
                val jsonFormat = Json(builderAction = JsonConfig)
                // The event type alone chooses the payload class. If decoding throws, the error is
                // logged and the event goes no further.
                val payload: EventPayload = try {
                    when (eventType) {
                        ImaEventType.REQUEST_AD -> jsonFormat.decodeFromString<AdRequestPayload>(content)
                        ImaEventType.LOADED -> jsonFormat.decodeFromString<AdStatusPayload>(content)
                        ImaEventType.SKIPPED -> jsonFormat.decodeFromString<GenericPayload>(content)
                        ImaEventType.CONTENT_RESUME_REQUESTED ->
                            jsonFormat.decodeFromString<GenericPayload>(content)
                        ImaEventType.VOLUME_CHANGED -> jsonFormat.decodeFromString<VolumePayload>(content)
                        ImaEventType.CLICK -> jsonFormat.decodeFromString<GenericPayload>(content)
                        ImaEventType.AD_PROGRESS -> jsonFormat.decodeFromString<GenericPayload>(content)
                        ImaEventType.RESUME_COMPLETE -> jsonFormat.decodeFromString<GenericPayload>(content)
                        ImaEventType.AD_START -> jsonFormat.decodeFromString<GenericPayload>(content)
                        ImaEventType.ALL_ADS_COMPLETED -> jsonFormat.decodeFromString<GenericPayload>(content)
                        ImaEventType.ERROR -> jsonFormat.decodeFromString<ErrorPayload>(content)
                        ImaEventType.IMPRESSION ->
                            jsonFormat.decodeFromString<GenericPayload>(content)
                    }
                } catch (e: Exception) {
                    logError("Error decoding IMA external payload: $e")
                    return@post
                }
                val translatedEvent = TranslatedEvent(eventType, payload)
                // Quote characters are stripped from the raw id before use. For example, "ad7"
                // with quotes becomes ad7, the key later compared against each controller's id.
                val adId = payload.rawId().replace("\"", "")
                if (eventType == ImaEventType.REQUEST_AD) {
                    // The view setup is posted again, so it runs after the current main-thread
                    // message has finished.
                    Handler(Looper.getMainLooper()).post {
                        val relativeLayoutParams = RelativeLayout.LayoutParams(
                                    RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT)
                        // A full-size, transparent, invisible container is attached to
                        // connatixRelativeLayout to hold the ad view.
                        val containerView =
                        RelativeLayout(connatixPlayer.context).apply {
                        setBackgroundColor(Color.TRANSPARENT)
                        layoutParams = relativeLayoutParams
                        visibility = View.INVISIBLE
                        connatixPlayer.findViewById<RelativeLayout>(R.id.connatixRelativeLayout).addView(this)
                        }
                        val imaRelativeLayoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT)

                        val imaView = ImaAdView(connatixPlayer.context).apply {
                        layoutParams = imaRelativeLayoutParams
                        containerView.addView(this)
                        }
                        // The controller gets the application context, the ad view, the cleaned ad
                        // id and the screen density.
                        val imaControllerPlayer = ImaPlayerController(
                        connatixPlayer.context.applicationContext,
                        imaView,
                        adId,
                        connatixPlayer.resources.displayMetrics.density
                        )
                        // The view and the controller point at each other, and the controller
                        // points at the player, all through weak references.
                        imaView.setDelegate(WeakReference(imaControllerPlayer))
                        imaControllerPlayer.playerRef = WeakReference(connatixPlayer)

                        // Registering the controller lets later events find it by id. The request
                        // event itself is then handed to the new controller.
                        connatixPlayer.imaPlayerControllers.add(imaControllerPlayer)
                        imaControllerPlayer.onTranslatedEvent(translatedEvent)
                    }
                } else {
                    Handler(Looper.getMainLooper()).post {
                        try {
                            // first throws when no controller's id matches adId, and the empty
                            // catch then drops the event.
                            connatixPlayer.imaPlayerControllers.first {
                        it.id == adId
                            }.onTranslatedEvent(translatedEvent)
                        } catch (e: Exception) {
                        }
                    }
                }
            }
        }
    }

    @JavascriptInterface
    fun getPlayerEvent(name: String, content: String) {
        Handler(Looper.getMainLooper()).post {
            connatixPlayerRef.get()?.let { connatixPlayer ->
                val eventType = EventType.fromString(name)
                // The literal text "undefined" means the page sent no data, so the event carries
                // null.
                val playerEvent = if (content == "undefined") {
                    PlayerEvent(eventType, null)
                } else {
                    try {
                        // JSONObject throws for anything that is not a JSON object, which sends
                        // the content to the fallback. Gson then reads the object into a map and
                        // turns numbers into Double, so {"t":3} yields t=3.0.
                        JSONObject(content)
                        val dataType = object : TypeToken<HashMap<String, Any>>() {}.type
                        val data: HashMap<String, Any> = Gson().fromJson(
                            content,
                            dataType
                        )
                        PlayerEvent(eventType, data)
                    } catch (e: Exception) {
                 // Non-object content is wrapped under the key "value"; for example, content 42
                 // becomes a map of value="42".
                 val data = HashMap<String, Any>()
                        data["value"] = content
                        PlayerEvent(eventType, data)
                   }
                }
                // A session-start event opens an OMID session through OmidAdSessionStarter. A
                // failure is only logged and the event is still dispatched.
                if (playerEvent.type == EventType.OMID_AD_SESSION_START) {
                    try {
                        connatixPlayer.openMeasurementService.startSession(OmidAdSessionStarter(connatixPlayer))
                 } catch (e: Exception) {
                 logError("Failed to start OMID ad session")
                 }
                }

                if (playerEvent.type == EventType.OMID_AD_SESSION_FINISH) {
                    try {
                 connatixPlayer.openMeasurementService.finishSession()
                 } catch (e: Exception) {
                        logError("Failed to finish OMID ad session")
                   }
                }

                // Every event reaches dispatchEvent, whatever happened to the OMID calls.
                connatixPlayer.dispatchEvent(playerEvent)
            }
        }
    }

     @JavascriptInterface
     fun playerIsRendered(status: String) {
        // The status argument is not read.
        Handler(Looper.getMainLooper()).post {
                 connatixPlayerRef.get()?.let { connatixPlayer ->
            connatixPlayer.playerRendered = true
                 // The OMID start and finish types are registered before the stored list is
                 // replayed.
                 connatixPlayer.listenTo(EventType.OMID_AD_SESSION_START)
                    connatixPlayer.listenTo(EventType.OMID_AD_SESSION_FINISH)

                    if (connatixPlayer.eventsToListenTo.isNotEmpty()) {
                        // A stored READY entry is dispatched at once with null data instead of
                        // being registered, and every other stored type is passed to listenTo.
                        for (item in connatixPlayer.eventsToListenTo) {
                            if (item == EventType.READY) {
                                connatixPlayer.dispatchEvent(PlayerEvent(item, null))
                            } else {
                                connatixPlayer.listenTo(item)
                            }
                   }
        }
                    // After listeners are set up, a session start is attempted with
                    // OmidAdSessionStartTask, and a failure is logged.
                    try {
                        connatixPlayer.openMeasurementService
                        .startSession(OmidAdSessionStartTask(connatixPlayer))
                    } catch (e: Exception) {
                        logError("Failed to start OMID ad session")
            }
        }
        }
    }

    // Writes an error-level message when logging is enabled
    private fun logError(message: String) {
        val logLevel = LogLevel.ERROR
        if (LoggingConfig.enabled) {
            // The branch follows the ordinal of ERROR within LogLevel, and an ordinal outside 0 to
            // 2 prints nothing.
            when (logLevel.ordinal) {
                0 -> Log.w("WebPlayerInterface", logLevel.label() + " " + message)
                1 -> ImaDebugLogPrinter.print(logLevel, StringBuilder(), ' ', message, "WebPlayerInterface")
                2 -> ImaLogPrinter.print(logLevel, StringBuilder(), ' ', message, "WebPlayerInterface")
            }
        }
    }
}
