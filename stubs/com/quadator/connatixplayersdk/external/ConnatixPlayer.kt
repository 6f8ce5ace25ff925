// Stand-in for the Connatix player SDK's player (the flat com.quadator.connatixplayersdk.external API of the versions
// before 5.x, which ElementsPlayer and PlayspacePlayer extend): a plain player, a black frame; the video service is not
// reached. It keeps what it is told (config, volume, quality, advertising, macros, ad breaks), answers from that, and
// tells its listener of the events it listens for. Calls that act on the video fail while it has no config.
package com.quadator.connatixplayersdk.external

import android.content.Context
import android.graphics.Color
import android.widget.FrameLayout
import org.json.JSONObject

/** Told when a call on the player fails. */
fun interface ErrorListener {
    fun onError(exception: BaseAPIException)
}

abstract class ConnatixPlayer(context: Context) : FrameLayout(context) {
    protected var config: Any? = null
    var isPlaying = false
        protected set
    protected var quality = VideoQuality.P720
    private var volume = 1f
    private var advertising = true
    private var macros = JSONObject()
    private var preRollBreak = 0
    private var postRollBreak = 0
    /** The events listened for, each with whether to stop listening once it is found. */
    private val listened = HashMap<EventType, Boolean>()
    private var allEvents = false

    init {
        setBackgroundColor(Color.BLACK)
    }

    fun setConfig(config: ElementsConfig) {
        this.config = config
    }

    fun setConfig(config: PlayspaceConfig) {
        this.config = config
    }

    fun stopPlayer() {
        isPlaying = false
        emit(EventType.STOP)
    }

    fun play(onError: ErrorListener) = act(onError) {
        isPlaying = true
        emit(EventType.PLAY)
    }

    fun pause(onError: ErrorListener) = act(onError) {
        isPlaying = false
        emit(EventType.PAUSE)
    }

    fun setVolume(volume: Float, onError: ErrorListener) = act(onError) {
        if (volume < 0 || volume > 1) throw BaseAPIException("Volume $volume is not between 0 and 1")
        this.volume = volume
        emit(EventType.VOLUME_CHANGE, "volume" to volume)
    }

    fun setQuality(quality: VideoQuality, onError: ErrorListener) = act(onError) {
        this.quality = quality
        emit(EventType.QUALITY_CHANGE, "quality" to quality.value)
    }

    fun getQuality(listener: GetQualityListener) = listener.onResult(quality)

    fun disableAdvertising(onError: ErrorListener) = act(onError) { advertising = false }

    fun enableAdvertising(onError: ErrorListener) = act(onError) { advertising = true }

    fun setMacros(macros: JSONObject, onError: ErrorListener) = act(onError) { this.macros = macros }

    fun setPreRollBreak(seconds: Int, onError: ErrorListener) = act(onError) { preRollBreak = seconds }

    fun setPostRollBreak(seconds: Int, onError: ErrorListener) = act(onError) { postRollBreak = seconds }

    fun listenFor(type: EventType, removeOnceFound: Boolean) {
        listened[type] = removeOnceFound
    }

    fun listenForMore(types: List<EventType>) {
        types.forEach { listened.putIfAbsent(it, false) }
    }

    fun listenForAllEvents() {
        allEvents = true
    }

    fun remove(type: EventType) {
        listened.remove(type)
    }

    fun removeAllEvents() {
        listened.clear()
        allEvents = false
    }

    /** Runs the action when the player has a config; its failure, or the lack of a config, goes to onError. */
    protected fun act(onError: ErrorListener, action: () -> Unit) {
        try {
            if (config == null) throw BaseAPIException("The player has no config")
            action()
        } catch (e: BaseAPIException) {
            onError.onError(e)
        }
    }

    protected fun emit(type: EventType, vararg payload: Pair<String, Any?>) {
        val removeOnceFound = listened[type]
        if (allEvents || removeOnceFound != null) {
            if (removeOnceFound == true) listened.remove(type)
            deliver(type, hashMapOf(*payload))
        }
    }

    protected abstract fun deliver(type: EventType, payload: HashMap<String, Any?>)
}
