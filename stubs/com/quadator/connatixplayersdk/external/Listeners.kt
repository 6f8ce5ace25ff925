// Stand-in for the Connatix player SDK before 5.x: the listeners that a player's getters answer, each with its
// result or the failure.
package com.quadator.connatixplayersdk.external

interface GetQualityListener {
    fun onResult(quality: VideoQuality)
    fun onException(error: BaseAPIException)
}

interface GetVideoDetailsListener {
    fun onResult(description: VideoDescription)
    fun onException(error: ElementsAPIException)
}

interface GetVideoCurrentPositionListener {
    fun onResult(currentPosition: Double)
    fun onException(error: ElementsAPIException)
}

interface GetVideoDurationListener {
    fun onResult(duration: Double)
    fun onException(error: ElementsAPIException)
}

interface GetVideoAvailableQualitiesListener {
    fun onResult(availableQualities: List<@JvmWildcard VideoQuality>)
    fun onException(error: ElementsAPIException)
}

interface GetSubtitlesListener {
    fun onResult(subtitles: List<Track>)
    fun onException(error: ElementsAPIException)
}

interface GetStoryPositionListener {
    fun onResult(currentStoryPosition: Int)
    fun onException(error: PlayspaceAPIException)
}

interface GetStoryIdListener {
    fun onResult(storyId: String?)
    fun onException(error: PlayspaceAPIException)
}

interface GetStoryTimelineListener {
    fun onResult(timings: List<Int>)
    fun onException(error: PlayspaceAPIException)
}

interface GetLayoutListener {
    fun onResult(layout: StoryLayout)
    fun onException(error: PlayspaceAPIException)
}

interface GetStoryMetadataListener {
    fun onResult(metadata: List<StoryMetadata>)
    fun onException(error: PlayspaceAPIException)
}
