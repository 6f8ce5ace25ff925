package com.pelsatro.lib.activity;

import android.view.MotionEvent;

import timber.log.Timber;

/**
 * Simple class which listens for a specific sequence of taps.
 *
 * Can be applied to any view.
 *
 * Once the sequence is complete, onSequenceComplete runnable will be run.
 *
 */
public class TapSequenceListener {
  // The sequence to listen to for the onSequenceComplete event
  private final int[] sequence;
  // A Runnable which will execute upon successful parsing of the sequence
  protected Runnable onSequenceComplete;
  // An index into the sequence, which indicates our current position in the sequence
  private int sequenceIndex = 0;
  // The last MotionEvent timestamp we were notified of
  private long lastEventTime = -1;
  // How long we will wait before resetting the sequence
  private final static long sequenceResetThreshold = 500;  // milliseconds
  // Default constructor initialization requires a sequence
  // We handle the onSequenceComplete Runnable on our own for default cases
  public TapSequenceListener(int[] sequence) {
    this.sequence = sequence;
    this.onSequenceComplete = null;
  }
  // Determine if the response chain has been broken and if another action has been taken
  // to advance the sequence, logging a message if rejected.
  public final boolean onTouchEvent(MotionEvent event) {
    // Masking with 255 (ACTION_MASK) drops the pointer index. For example, a second finger down
    // reports 0x0105 = 261, which masks to 5, ACTION_POINTER_DOWN. The sequence is compared
    // against this masked value.
    int action = event.getAction() & 255;
    if (event.getAction() == MotionEvent.ACTION_DOWN
        || event.getAction() == MotionEvent.ACTION_UP
        || (event.getAction() & 255) == MotionEvent.ACTION_POINTER_DOWN
        || (event.getAction() & 255) == MotionEvent.ACTION_POINTER_UP) {
      Timber.v("got touch action="+ event.getAction() + " event: " + event);

      // A gap of more than 500 ms since the last down or up event, matched or not, restarts
      // matching from the first step.
      if (event.getEventTime() - this.lastEventTime > sequenceResetThreshold) {
        Timber.d("lasttime=" + this.lastEventTime + " currenttime="+event.getEventTime()
            + " threshold="+sequenceResetThreshold+", too long, resetting");
        this.sequenceIndex = 0;
      }
      // A match advances one step; completing the sequence runs onSequenceComplete and starts over
      // at 0.
      if (sequence[sequenceIndex] == action) {
        sequenceIndex++;
        if (sequenceIndex == sequence.length) {
          this.onSequenceComplete.run();
          sequenceIndex = 0;
        }
      } else {
        // A mismatched event is not retried as a first step, so a new attempt begins with the next
        // event.
        Timber.d("expected="+sequence[sequenceIndex]+ " action=" + action + ", unexpected, resetting");
        this.sequenceIndex = 0;
        this.lastEventTime = event.getEventTime();
        return false;
      }
      this.lastEventTime = event.getEventTime();
      // True only when the event advanced the sequence, including the completing step.
      return true;
    }
    return false;
  }
}
