// Stand-in for the Connatix player SDK's Elements player: one class for the 5.x API (created with a
// models.ElementsConfig and an interfaces.ConnatixPlayerListener; start, stop, its view) and the flat API of the
// versions before it (a ConnatixPlayer with the video calls). A plain player (see ConnatixPlayer): it knows the media
// its config names but no video service, so no details, duration or subtitles beyond that. Once it listens for
// events, start reports "ready" (with the player's ids) and stop "stop".
package com.quadator.connatixplayersdk.external

import android.content.Context
import android.view.View
import com.quadator.connatixplayersdk.external.interfaces.ConnatixPlayerListener
import com.quadator.connatixplayersdk.external.models.ElementsConfig as ElementsSettings
import com.quadator.connatixplayersdk.external.models.PlayerEvent as ElementsPlayerEvent
import org.json.JSONObject

class ElementsPlayer(context: Context, config: ElementsSettings, private val listener: ConnatixPlayerListener) :
    ConnatixPlayer(context) {
    private var bundleId: String? = null
    private var fullscreen = false
    private var subtitlesShown = false
    private val subtitles = emptyList<Track>()

    init {
        this.config = config
    }

    fun setBundleId(bundleId: String) {
        this.bundleId = bundleId
    }

    fun start() {
        isPlaying = true
        val settings = config as? ElementsSettings
        emit(EventType.READY, "playerId" to settings?.playerId, "customerId" to settings?.customerId,
            "mediaId" to settings?.mediaId, "bundleId" to bundleId)
    }

    fun stop() = stopPlayer()

    fun getView(): View = this

    fun getVideoDetails(listener: GetVideoDetailsListener) {
        val mediaId = when (val c = config) {
            is ElementsSettings -> c.mediaId
            is ElementsConfig -> c.mediaId
            else -> null
        }
        if (mediaId == null) {
            listener.onException(ElementsAPIException("Error getting the video details: no video"))
        } else {
            listener.onResult(VideoDescription(mediaId, null, null, 0.0, emptyList(), null))
        }
    }

    fun getVideoCurrentPosition(listener: GetVideoCurrentPositionListener) = listener.onResult(0.0)

    fun getVideoDuration(listener: GetVideoDurationListener) = listener.onResult(0.0)

    fun setAutoQuality(onError: ErrorListener) = act(onError) { quality = VideoQuality.P720 }

    fun getAvailableQualities(listener: GetVideoAvailableQualitiesListener) = listener.onResult(VideoQuality.entries)

    fun toggleFullScreen(onError: ErrorListener) = act(onError) { fullscreen = !fullscreen }

    fun toggleSubtitles(show: Boolean?, onError: ErrorListener) = act(onError) { subtitlesShown = show ?: !subtitlesShown }

    fun getSubtitles(listener: GetSubtitlesListener) = listener.onResult(subtitles)

    fun setSubtitle(track: Track, onError: ErrorListener) = act(onError) {
        if (track !in subtitles) throw ElementsAPIException("Error setting subtitle: the video has no track ${track.file}")
    }

    override fun deliver(type: EventType, payload: HashMap<String, Any?>) {
        val json = if (payload.isEmpty()) null else JSONObject(payload).toString()
        listener.receivedConnatixEvent(ElementsPlayerEvent(type.value, json))
    }
}
