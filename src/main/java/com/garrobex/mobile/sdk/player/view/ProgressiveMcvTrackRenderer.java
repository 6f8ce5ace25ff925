/*
 * Extends ExoPlayer's video renderer so that, after each rendering pass, it samples the playback
 * position and the buffered position at most every half second and hands them to one optional
 * ProgressListener. doSomeWork stores the samples in fields. Two Runnables posted to a Handler
 * then read those fields and call the listener. Each repost first removes any pending copy, so
 * only the newest sample is queued.
 */
package com.garrobex.mobile.sdk.player.view;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.drm.DrmSessionManager;

/**
 * Subclass of ExoPlayer's MediaCodecVideoTrackRenderer that periodically reports the playback progress and the buffered percentage.
 */
final class ProgressiveMcvTrackRenderer extends MediaCodecVideoTrackRenderer
{
  public interface ProgressListener
  {
    void onBufferChange(int buffer);
    void onProgressChange(long progress);
  }

  /**
   * The no-argument Handler binds to the Looper of the thread that constructs this renderer, so
   * both notifiers run on that thread.
   */
  private Handler handler = new Handler();
  /**
   * Elapsed realtime in microseconds of the last dispatch; starting at 0 means the first dispatch
   * happens once elapsedRealtimeUs exceeds 500000.
   */
  private long lastFiredUpdateTime;
  /**
   * Playback position converted to milliseconds, while buffer stays in microseconds.
   */
  private long progress;
  private long buffer;
  private ProgressListener listener;
  private Runnable progressNotifier = new Runnable()
  {
    @Override public void run()
    {
      if (listener != null)
      {
        listener.onProgressChange(progress);
      }
    }
  };
  private Runnable bufferNotifier = new Runnable()
  {
    @Override public void run()
    {
      if (listener != null)
      {
        // An end-of-track marker or a buffered position at or past the duration counts as fully
        // buffered, which also caps the reported value at 100.
        if (buffer == END_OF_TRACK_US || !(buffer < getDurationUs()))
        {
          listener.onBufferChange(100);
        }
        else
        {
          // Example: 30000000 us buffered of 120000000 us gives 100 * 30000000 / 120000000 = 25;
          // the product is computed as a long and the cast truncates.
          listener.onBufferChange((int) (100 * buffer / getDurationUs()));
        }
      }
    }
  };

  public ProgressiveMcvTrackRenderer(Context context, SampleSource source, MediaCodecSelector mediaCodecSelector, int videoScalingMode)
  {
    super(context, source, mediaCodecSelector, videoScalingMode);
  }

  public ProgressiveMcvTrackRenderer(Context context, SampleSource source, MediaCodecSelector mediaCodecSelector, int videoScalingMode, long allowedJoiningTimeMs)
  {
    super(context, source, mediaCodecSelector, videoScalingMode, allowedJoiningTimeMs);
  }

  public ProgressiveMcvTrackRenderer(Context context, SampleSource source, MediaCodecSelector mediaCodecSelector, int videoScalingMode,
                                     long allowedJoiningTimeMs, Handler eventHandler, EventListener eventListener, int maxDroppedFrameCountToNotify)
  {
    super(context, source, mediaCodecSelector, videoScalingMode, allowedJoiningTimeMs, eventHandler, eventListener, maxDroppedFrameCountToNotify);
  }

  public ProgressiveMcvTrackRenderer(Context context, SampleSource source, MediaCodecSelector mediaCodecSelector, int videoScalingMode,
                                     long allowedJoiningTimeMs, DrmSessionManager drmSessionManager, boolean playClearSamplesWithoutKeys,
                                     Handler eventHandler, EventListener eventListener, int maxDroppedFrameCountToNotify)
  {
    super(context, source, mediaCodecSelector, videoScalingMode, allowedJoiningTimeMs,
          drmSessionManager, playClearSamplesWithoutKeys, eventHandler, eventListener, maxDroppedFrameCountToNotify);
  }

  @Override protected final void doSomeWork(long position, long elapsedRealtimeUs, boolean sourceIsReady) throws ExoPlaybackException
  {
    super.doSomeWork(position, elapsedRealtimeUs, sourceIsReady);

    long duration = getDurationUs();
    // With an unknown duration no percentage can be computed, so nothing is sent; Math.abs also
    // lets a clock reading earlier than the stored one trigger an update.
    if (duration != UNKNOWN_TIME_US && Math.abs(elapsedRealtimeUs - lastFiredUpdateTime) > 500000)
    {
      // Notify listeners at most every half second
      progress = position / 1000;
      buffer   = getBufferedPositionUs();
      handler.removeCallbacks(progressNotifier);
      handler.post(progressNotifier);
      handler.removeCallbacks(bufferNotifier);
      handler.post(bufferNotifier);
      lastFiredUpdateTime = elapsedRealtimeUs;
    }
  }

  public final void setProgressListener(ProgressListener listener)
  {
    this.listener = listener;
  }

  public final void removeProgressListener()
  {
    // Pending posts are dropped before the listener is cleared, so no queued notifier fires for a
    // listener that was just detached.
    handler.removeCallbacks(progressNotifier);
    handler.removeCallbacks(bufferNotifier);
    listener = null;
  }
}
