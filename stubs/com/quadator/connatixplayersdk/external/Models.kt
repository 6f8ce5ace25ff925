// Stand-in for the Connatix player SDK before 5.x: the values a player's calls take and answer.
package com.quadator.connatixplayersdk.external

import kotlinx.serialization.Serializable

/** A video's quality, by its height in pixels. */
enum class VideoQuality(val value: Int) {
    P240(240), P360(360), P480(480), P720(720), P1080(1080);

    companion object {
        /** Throws NoSuchElementException for a value with no quality. */
        fun fromInt(value: Int) = entries.first { it.value == value }
    }
}

/** How a Playspace player lays out its story. */
enum class StoryLayout(val value: Int) {
    PORTRAIT(0), LANDSCAPE(1);

    companion object {
        /** Throws NoSuchElementException for a value with no layout. */
        fun fromInt(value: Int) = entries.first { it.value == value }
    }
}

enum class TrackType(val value: Int) {
    CAPTIONS(0), SUBTITLES(1)
}

/** A subtitle track of a video. */
@Serializable
data class Track(val file: String, val type: TrackType? = null, val code: String? = null, val title: String? = null)

class VideoDescription(
    val id: String,
    val title: String?,
    val description: String?,
    val duration: Double,
    val keywords: List<String>,
    val url: String?
)

/** A slide of a story. */
class StoryMetadata(val title: String?, val duration: Int?, val clickUrl: String?)
