// Stand-in for the Connatix player SDK's Playspace (story) player of the versions before 5.x: a plain player (see
// ConnatixPlayer) that keeps its story position, layout and call-to-action labels; the story's slides, which the
// video service would give, are not known.
package com.quadator.connatixplayersdk.external

import android.content.Context

class PlayspacePlayer(context: Context, private val listener: ConnatixPlayerListener) : ConnatixPlayer(context) {
    private var storyPosition = 0
    private var layout = StoryLayout.PORTRAIT
    private val ctaLabels = HashMap<Int, String>()

    fun getStoryPosition(listener: GetStoryPositionListener) = listener.onResult(storyPosition)

    fun setStoryPosition(position: Int, onError: ErrorListener) = act(onError) {
        if (position < 0) throw PlayspaceAPIException("Error setting story position to $position")
        storyPosition = position
    }

    fun getStoryId(listener: GetStoryIdListener) = listener.onResult((config as? PlayspaceConfig)?.storyId)

    fun getStoryTimeline(listener: GetStoryTimelineListener) = listener.onResult(emptyList())

    fun getLayout(listener: GetLayoutListener) = listener.onResult(layout)

    fun setLayout(layout: StoryLayout, onError: ErrorListener) = act(onError) { this.layout = layout }

    fun setCtaLabel(index: Int, label: String, onError: ErrorListener) = act(onError) {
        if (index < 0) throw PlayspaceAPIException("Error setting the label of call to action $index")
        ctaLabels[index] = label
    }

    fun getStoryMetadata(listener: GetStoryMetadataListener) = listener.onResult(emptyList())

    override fun deliver(type: EventType, payload: HashMap<String, Any?>) {
        listener.receivedConnatixEvent(PlayerEvent(type, payload))
    }
}
