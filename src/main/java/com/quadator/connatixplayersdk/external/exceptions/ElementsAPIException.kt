/*
 * Defines a sealed family of exceptions for failures of the Elements API. JSError subclasses carry
 * a nullable console message, while Decode, Cast, Serialization and Encoding subclasses mostly
 * carry the caught exception. A few subclasses carry only the tag. Reading message builds the text
 * through describe and, when LoggingConfig.enabled is set, logs it under the subclass's tag.
 * getCode maps each subclass to its own integer. describe and getCode are exhaustive when
 * expressions over the sealed hierarchy, so a new subclass will not compile until it has a branch
 * in both.
 */
package com.quadator.connatixplayersdk.external.exceptions

import android.util.Log
import logging.LogLevel
import logging.LoggingConfig
import logprinting.ImaDebugLogPrinter
import logprinting.ImaLogPrinter

/**
 * logTag is passed up by every subclass and read only by the message getter, as the tag for its
 * log call. Exception() is called with no message and no cause, so getCause() returns null for
 * every subclass. A wrapped exception is reachable only through the subclass's own exception field
 * and as text inside message.
 */
sealed class ElementsAPIException(private val logTag: String) : Exception() {

    /**
     * consoleMessage may be null. Kotlin string templates render null as the literal text "null",
     * so the message then ends in ": null" rather than failing.
     */
    class GetVideoDetailsJSError(logTag: String, val consoleMessage: String?) :
        ElementsAPIException(logTag)

    /**
     * The caught exception is kept as a public field, so a handler can inspect its type and stack
     * trace. describe only embeds its toString() text.
     */
    class GetVideoDetailsDecodeError(logTag: String, val exception: Exception) :
        ElementsAPIException(logTag)

    class GetVideoCurrentPositionJSError(logTag: String, val consoleMessage: String?) :
        ElementsAPIException(logTag)

    class GetVideoCurrentPositionCastError(logTag: String, val exception: Exception) :
        ElementsAPIException(logTag)

    class GetVideoDurationJSError(logTag: String, val consoleMessage: String?) :
        ElementsAPIException(logTag)

    class GetVideoDurationCastError(logTag: String, val exception: Exception) :
        ElementsAPIException(logTag)

    class GetVideoIndexJSError(logTag: String, val consoleMessage: String?) :
        ElementsAPIException(logTag)

    /**
     * Unlike the other Cast errors, this exception is nullable. When it is null, the message reads
     * "Error getting current video index: null".
     */
    class GetVideoIndexCastError(logTag: String, val exception: Exception?) :
        ElementsAPIException(logTag)

    class SetVideoIndexJSError(logTag: String, val consoleMessage: String?) :
        ElementsAPIException(logTag)

    class SetAutoQualityJSError(logTag: String, val consoleMessage: String?) :
        ElementsAPIException(logTag)

    class ToggleFullscreenJSError(logTag: String, val consoleMessage: String?) :
        ElementsAPIException(logTag)

    /**
     * shouldShow is stored only to be embedded in the message. For example, true gives "Error
     * toggling subtitles visibility to true".
     */
    class ToggleSubtitlesJSError(logTag: String, val shouldShow: Boolean, val consoleMessage: String?) :
        ElementsAPIException(logTag)

    class GetSubtitlesJSError(logTag: String, val consoleMessage: String?) :
        ElementsAPIException(logTag)

    class GetSubtitlesDecodeError(logTag: String, val exception: Exception) :
        ElementsAPIException(logTag)

    class SetSubtitleJSError(logTag: String, val consoleMessage: String?) :
        ElementsAPIException(logTag)

    class GetAvailableQualitiesJSError(logTag: String, val consoleMessage: String?) :
        ElementsAPIException(logTag)

    class GetAvailableQualitiesDecodeError(logTag: String, val exception: Exception) :
        ElementsAPIException(logTag)

    class GetAvailableQualitiesCastError(logTag: String, val exception: Exception) :
        ElementsAPIException(logTag)

    class GetPlayerTypeJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)

    /**
     * Carries no exception or console message, so its message is a fixed sentence about the cast
     * failure.
     */
    class GetPlayerTypeCastError(logTag: String) : ElementsAPIException(logTag)

    class GetPlaylistIdJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)

    /**
     * Like GetPlayerTypeCastError, holds only the tag and produces fixed text.
     */
    class GetPlaylistIdCastError(logTag: String) : ElementsAPIException(logTag)

    class GetPlaylistDetailsJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)

    class GetPlaylistDetailsDecodeError(logTag: String, val exception: Exception) : ElementsAPIException(logTag)

    /**
     * Its message text is shared by the other SerializationError subclasses. Only getCode, which
     * returns 827 here, tells them apart.
     */
    class GetPlaylistDetailsSerializationError(logTag: String, val exception: Exception) : ElementsAPIException(logTag)

    class SetPlaylistDetailsJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)

    class SetPlaylistDetailsEncodingError(logTag: String, val exception: Exception) : ElementsAPIException(logTag)

    /**
     * Holds only the tag, and describe gives it a fixed sentence with no detail from the failed
     * conversion.
     */
    class SetPlaylistDetailsUTF8StringError(logTag: String) : ElementsAPIException(logTag)

    class GetAllMetadataJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)

    class GetAllMetadataDecodeError(logTag: String, val exception: Exception) : ElementsAPIException(logTag)

    class GetAllMetadataSerializationError(logTag: String, val exception: Exception) : ElementsAPIException(logTag)

    class SetVideoPositionJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)

    class GetApiConfigJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)

    class GetApiConfigDecodeError(logTag: String, val exception: Exception) : ElementsAPIException(logTag)

    class GetApiConfigSerializationError(logTag: String, val exception: Exception) : ElementsAPIException(logTag)

    class TrackCustomClickJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)

    class LoadExternalMediaJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)

    class LoadExternalMediaEncodingError(logTag: String, val exception: Exception) : ElementsAPIException(logTag)

    /**
     * Same shape as SetPlaylistDetailsUTF8StringError: tag only, fixed message text.
     */
    class LoadExternalMediaUTF8StringError(logTag: String) : ElementsAPIException(logTag)

    class SetSizeJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)

    class GetSizeJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)

    class GetSizeDecodeError(logTag: String, val exception: Exception) : ElementsAPIException(logTag)

    class GetSizeSerializationError(logTag: String, val exception: Exception) : ElementsAPIException(logTag)

    class ToggleFullscreenButtonJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)

    class PrevVideoJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)

    class NextVideoJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)

    class DisableAdsInBackgroundJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)

    class EnableAdsInBackgroundJSError(logTag: String, val consoleMessage: String?) : ElementsAPIException(logTag)

    /**
     * macros is stored so the message can show what was being set. For example, macros "a=1" and
     * console message "boom" give text beginning "Error setting jsQueryTargeting to a=1: boom".
     */
    class UpdateJsQueryTargetingJSError(
        logTag: String,
        val macros: String,
        val consoleMessage: String?
    ) : ElementsAPIException(logTag)

    class UpdateJsQueryTargetingJSONObjectError(logTag: String, val exception: Exception) :
        ElementsAPIException(logTag)

    /**
     * No exception is attached, so describe returns a constant string for this case.
     */
    class UpdateJsQueryTargetingJSONStringError(logTag: String) : ElementsAPIException(logTag)

    class RemoveJsQueryTargetingJSError(logTag: String, val consoleMessage: String?) :
        ElementsAPIException(logTag)

    class UpdateDynamicCuePointsJSError(logTag: String, val consoleMessage: String?) :
        ElementsAPIException(logTag)

    /**
     * The text is rebuilt on each read and not cached. Each read also logs when logging is
     * enabled, so anything that reads message (toString, a logger, a crash reporter) adds another
     * log entry.
     */
    override val message: String
        get() {
            val message = describe()
            // The level is fixed at ERROR for every subclass. The branch below therefore always
            // resolves the same way for a given LogLevel declaration order.
            val level = LogLevel.ERROR
            // Every read of the message is also logged at error level when logging is enabled
            if (LoggingConfig.enabled) {
                // The printer is chosen by ERROR's position in LogLevel: 0 uses
                // android.util.Log.w, 1 uses ImaDebugLogPrinter and 2 uses ImaLogPrinter.
                // Reordering LogLevel's constants changes which printer runs. An ordinal above 2
                // matches no branch and logs nothing, without any error.
                when (level.ordinal) {
                    // This branch builds the line itself, as the level's prefix, a space and the
                    // message, and writes it at Android's warning priority.
                    0 -> Log.w(logTag, level.prefix() + " " + message)
                    // A new StringBuilder is passed on every call, so nothing from an earlier read
                    // is reused through it.
                    1 -> ImaDebugLogPrinter.log(level, StringBuilder(), ' ', message, logTag)
                    2 -> ImaLogPrinter.log(level, StringBuilder(), ' ', message, logTag)
                }
            }
            // The same text is returned whether or not a log call happened, so callers see no
            // difference when logging is disabled.
            return message
        }

    /**
     * Maps each subclass to a human-readable sentence. Exceptions are embedded through their
     * toString() and console messages as given. For example, GetVideoDurationJSError with console
     * message "x" yields "Error getting the current video duration: x". Several subclasses share
     * identical wording, such as the four "Error creating data from JSON object" cases, so this
     * text alone does not identify the subclass.
     */
    private fun describe(): String = when (this) {
        is GetVideoDetailsJSError -> "Error getting the video details: $consoleMessage"
        is GetVideoDetailsDecodeError -> "Error getting the video details: $exception"
        is GetVideoCurrentPositionJSError -> "Error getting the current video timestamp: $consoleMessage)"
        is GetVideoCurrentPositionCastError -> "Error getting the current video timestamp: $exception"
        is GetVideoDurationJSError -> "Error getting the current video duration: $consoleMessage"
        is GetVideoDurationCastError -> "Error getting the current video duration: $exception"
        is GetVideoIndexJSError -> "Error getting current video index: $consoleMessage"
        is GetVideoIndexCastError -> "Error getting current video index: $exception"
        is SetVideoIndexJSError -> "Error setting video index: $consoleMessage"
        is SetAutoQualityJSError -> "Error setting video quality to Auto: $consoleMessage"
        is ToggleFullscreenJSError -> "Error toggling fullscreen state: $consoleMessage"
        is ToggleSubtitlesJSError -> "Error toggling subtitles visibility to $shouldShow): $consoleMessage"
        is GetSubtitlesJSError -> "Error getting subtitles: $consoleMessage"
        is GetSubtitlesDecodeError -> "Error decoding to List<Track> object: $exception"
        is SetSubtitleJSError -> "Error setting subtitle: $consoleMessage"
        is GetAvailableQualitiesJSError -> "Error getting the current video available qualities: $consoleMessage"
        is GetAvailableQualitiesDecodeError -> "Error decoding to List<Int> object: $exception"
        is GetAvailableQualitiesCastError -> "Error getting the current video available qualities: $exception"
        is GetPlayerTypeJSError -> "Error getting player type: $consoleMessage"
        is GetPlayerTypeCastError -> "Error getting the current player type. Could not cast JavaScript result to Int"
        is GetPlaylistIdJSError -> "Error getting playlist ID: $consoleMessage"
        is GetPlaylistIdCastError -> "Error getting the current playlist ID. Could not cast JavaScript result to String"
        is GetPlaylistDetailsJSError -> "Error getting playlist details: $consoleMessage"
        is GetPlaylistDetailsDecodeError -> "Error decoding to PlaylistDetails object: $exception"
        is GetPlaylistDetailsSerializationError -> "Error creating data from JSON object: $exception"
        is SetPlaylistDetailsJSError -> "Error setting playlist details: $consoleMessage"
        is SetPlaylistDetailsEncodingError -> "Error encoding PlaylistMetadata: $exception"
        is SetPlaylistDetailsUTF8StringError -> "Could not create UTF-8 String from PlaylistMetadata data"
        is GetAllMetadataJSError -> "Error getting the all video metadata from JavaScript: $consoleMessage"
        is GetAllMetadataDecodeError -> "Error decoding to [VideoDetails] object: $exception"
        is GetAllMetadataSerializationError -> "Error creating data from JSON object: $exception"
        is SetVideoPositionJSError -> "Error setting video position: $consoleMessage"
        is GetApiConfigJSError -> "Error getting API config from JavaScript: $consoleMessage"
        is GetApiConfigDecodeError -> "Error decoding to ElementsConfig object: $exception"
        is GetApiConfigSerializationError -> "Error creating data from JSON object: $exception"
        is TrackCustomClickJSError -> "Error tracking custom media click: $consoleMessage"
        is LoadExternalMediaJSError -> "Error setting external media: $consoleMessage"
        is LoadExternalMediaEncodingError -> "Error encoding ExternalMedia: $exception"
        is LoadExternalMediaUTF8StringError -> "Could not create UTF-8 String from ExternalMedia data"
        is GetSizeJSError -> "Error getting the current player size: $consoleMessage"
        is SetSizeJSError -> "Could not set size: $consoleMessage"
        is GetSizeDecodeError -> "Error decoding to PlayerSize object: $exception"
        is GetSizeSerializationError -> "Error creating data from JSON object: $exception"
        is ToggleFullscreenButtonJSError -> "Error toggling fullscreen button: $consoleMessage"
        is NextVideoJSError -> "Error going to next video: $consoleMessage"
        is PrevVideoJSError -> "Error going to previous video: $consoleMessage"
        is DisableAdsInBackgroundJSError -> "Error disabling ads in background: $consoleMessage"
        is EnableAdsInBackgroundJSError -> "Error enabling ads in background: $consoleMessage"
        is UpdateJsQueryTargetingJSError -> "Error setting jsQueryTargeting to $macros: $consoleMessage)"
        is UpdateJsQueryTargetingJSONObjectError -> "Error casting jsQueryTargeting to JSON: $exception"
        is UpdateJsQueryTargetingJSONStringError -> "Error casting jsQueryTargeting to JSON String"
        is RemoveJsQueryTargetingJSError -> "Could not remove keys from JS query targeting: $consoleMessage"
        is UpdateDynamicCuePointsJSError -> "Error updating dynamic cue points: $consoleMessage"
    }

    /**
     * Returns a numeric code per subclass, distinct across all of them. The codes run 800–817,
     * then 821–844, then 855–865. Values 818–820 and 845–854 are not returned by any branch. For
     * example, GetSizeSerializationError returns 855 although GetSizeDecodeError just above it
     * returns 844. A new subclass needs a value not already used here to keep codes distinct.
     */
    fun getCode(): Int = when (this) {
        is GetVideoDetailsJSError -> 800
        is GetVideoDetailsDecodeError -> 801
        is GetVideoCurrentPositionJSError -> 802
        is GetVideoCurrentPositionCastError -> 803
        is GetVideoDurationJSError -> 804
        is GetVideoDurationCastError -> 805
        is GetVideoIndexJSError -> 806
        is GetVideoIndexCastError -> 807
        is SetVideoIndexJSError -> 808
        is SetAutoQualityJSError -> 809
        is ToggleFullscreenJSError -> 810
        is ToggleSubtitlesJSError -> 811
        is GetSubtitlesJSError -> 812
        is GetSubtitlesDecodeError -> 813
        is SetSubtitleJSError -> 814
        is GetAvailableQualitiesJSError -> 815
        is GetAvailableQualitiesDecodeError -> 816
        is GetAvailableQualitiesCastError -> 817
        is GetPlayerTypeJSError -> 821
        is GetPlayerTypeCastError -> 822
        is GetPlaylistIdJSError -> 823
        is GetPlaylistIdCastError -> 824
        is GetPlaylistDetailsJSError -> 825
        is GetPlaylistDetailsDecodeError -> 826
        is GetPlaylistDetailsSerializationError -> 827
        is SetPlaylistDetailsJSError -> 828
        is SetPlaylistDetailsEncodingError -> 829
        is SetPlaylistDetailsUTF8StringError -> 830
        is GetAllMetadataJSError -> 831
        is GetAllMetadataDecodeError -> 832
        is GetAllMetadataSerializationError -> 833
        is SetVideoPositionJSError -> 834
        is GetApiConfigJSError -> 835
        is GetApiConfigDecodeError -> 836
        is GetApiConfigSerializationError -> 837
        is TrackCustomClickJSError -> 838
        is LoadExternalMediaJSError -> 839
        is LoadExternalMediaEncodingError -> 840
        is LoadExternalMediaUTF8StringError -> 841
        is SetSizeJSError -> 842
        is GetSizeJSError -> 843
        is GetSizeDecodeError -> 844
        is GetSizeSerializationError -> 855
        is ToggleFullscreenButtonJSError -> 856
        is PrevVideoJSError -> 857
        is NextVideoJSError -> 858
        is DisableAdsInBackgroundJSError -> 859
        is EnableAdsInBackgroundJSError -> 860
        is UpdateJsQueryTargetingJSError -> 861
        is UpdateJsQueryTargetingJSONObjectError -> 862
        is UpdateJsQueryTargetingJSONStringError -> 863
        is RemoveJsQueryTargetingJSError -> 864
        is UpdateDynamicCuePointsJSError -> 865
    }
}
