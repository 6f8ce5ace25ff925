/*
 * Groups callback interfaces through which a media player component can report events to
 * listeners: player state, video size and errors, metadata, analytics samples, subtitle cues, DRM
 * session changes and media duration. The outer class is final and holds nothing but these nested
 * interfaces, so there is no shared state. Nothing here enforces an order of calls, and
 * implementers pick only the interfaces whose events they need.
 */
package com.pelsatro.lib.vrmodules.player;

import com.google.android.exoplayer_pelsatro.TimeRange;
import com.google.android.exoplayer_pelsatro.chunk.Format;
import com.google.android.exoplayer_pelsatro.text.Cue;

import java.util.List;
import java.util.Map;

public final class EventListenerInterfaces {

    public interface PlayerEventListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees,
                                float pixelWidthHeightRatio);

        /**
         * The playWhenReady flag and the playbackState int arrive together, so one callback
         * reports both.
         */
        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(Exception error);
    }

    public interface MetadataListener {
        void onMetadata(Map<String, Object> metadata);
    }

    public interface AnalyticsListener {
        void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate);

        void onTimelineChanged(TimeRange base);

        void onDroppedFrames(int droppedFrames);

        void onDecoderInitialized(String decoderName);

        void onDecoderInputFormatChanged(Format format, int renderType);

        void onAudioSessionId(int audioSessionId);

        /**
         * Here format is an int, while onDecoderInputFormatChanged and onDownstreamFormatChanged
         * receive a Format object.
         */
        void onLoadCompleted(int format, int type, long bytesLoaded, long mediaStartTimeMs );

        void onDownstreamFormatChanged(Format format, int timeMs);
    }

    public interface CueListener {
        void onCues(List<Cue> cues);
    }

    /**
     * Each DRM callback takes no arguments, so an implementation learns only which event happened;
     * onDrmSessionError, for example, carries no error details.
     */
    public interface DrmStateListener {
        void onDrmKeysLoaded();

        void onDrmSessionAcquired();

        void onDrmKeysRestored();

        void onDrmKeysRemoved();

        void onDrmSessionReleased();

        void onDrmSessionError();

        void onDrmSystemReset();
    }

    public interface MediaDurationAvailableListener {
        void onDurationAvailable(long durationMs);
    }
}
