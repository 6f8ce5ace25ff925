// Stand-in for the Connatix player SDK 5.x: a plain player (the video service is not reached). Its view is a
// black frame; start and stop report "ready" (with the player's ids) and "stop" to the listener once it listens
// for events.
package com.quadator.connatixplayersdk.external

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.quadator.connatixplayersdk.external.interfaces.ConnatixPlayerListener
import com.quadator.connatixplayersdk.external.models.ElementsConfig
import com.quadator.connatixplayersdk.external.models.PlayerEvent
import org.json.JSONObject

class ElementsPlayer(context: Context, private val config: ElementsConfig, private val listener: ConnatixPlayerListener) {
    private val view = FrameLayout(context).apply { setBackgroundColor(Color.BLACK) }
    private var bundleId: String? = null
    private var listening = false
    var isPlaying = false
        private set

    fun setBundleId(bundleId: String) {
        this.bundleId = bundleId
    }

    fun listenForAllEvents() {
        listening = true
    }

    fun start() {
        isPlaying = true
        val ids = JSONObject().put("playerId", config.playerId).put("customerId", config.customerId)
            .put("mediaId", config.mediaId).put("bundleId", bundleId)
        report("ready", ids.toString())
    }

    fun stop() {
        isPlaying = false
        report("stop", null)
    }

    fun setLayoutParams(params: ViewGroup.LayoutParams) {
        view.layoutParams = params
    }

    fun getView(): View = view

    private fun report(type: String, payload: String?) {
        if (listening) {
            listener.receivedConnatixEvent(PlayerEvent(type, payload))
        }
    }
}
