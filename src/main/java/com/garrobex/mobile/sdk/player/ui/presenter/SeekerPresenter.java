/*
 * Drives a seek bar and its time labels from each player state update. onPlayerStateChanged turns
 * the properties into an immutable State snapshot and compares it with the previous one, one field
 * at a time. It pushes only the fields that differ to the view, then keeps the new snapshot as the
 * baseline for the next call. Because the stored state is null before the first update, every
 * is...Changed check returns true on that first call, so the view is fully set up once.
 */
package com.garrobex.mobile.sdk.player.ui.presenter;

import android.text.format.DateUtils;

import com.garrobex.mobile.sdk.player.model.properties.Properties;
import com.garrobex.mobile.sdk.player.model.properties.TimeProperties;
import com.garrobex.mobile.sdk.player.model.properties.VideoProperties;
import com.garrobex.mobile.sdk.player.ui.view.SeekerView;
import com.garrobex.mobile.sdk.player.utils.ObjectUtils;

public final class SeekerPresenter extends Presenter<SeekerView> {
    private State state;

    public SeekerPresenter(SeekerView seekerView) {
        super(seekerView);
    }

    @Override
    public final void onPlayerStateChanged(Properties properties) {
        // The snapshot is taken before any comparison, so every check sees the same set of values.
        State next = new State(properties);
        if (isVisibilityChanged(next)) {
            if (next.isVisible) view.show(); else view.hide();
        }
        // Times are in milliseconds and formatElapsedTime takes seconds. For example, 125000 ms
        // becomes 125 s, which shows as "02:05".
        if (isDurationChanged(next) && next.duration != null)
            view.showDuration(DateUtils.formatElapsedTime(next.duration / 1000));
        if (isBufferedPercentageChanged(next))
            view.setBufferedPercentage(next.bufferedPercentage);
        // The second argument is the duration divided by 10, so a 60000 ms video gives 6000. A
        // null duration suppresses the update even when progress changed.
        if (isProgressChanged(next) && next.duration != null)
            view.setSeekerProgress(next.progress, (int) (next.duration / 10));
        if (isCurrentTimeChanged(next) && next.currentTime != null)
            view.showCurrentTime(DateUtils.formatElapsedTime(next.currentTime / 1000));
        if (isTimeLeftChanged(next) && next.timeLeft != null)
            view.showTimeLeft(DateUtils.formatElapsedTime(next.timeLeft / 1000));
        // The snapshot is stored even when some fields are null, so a later non-null duration or
        // time counts as a change and gets shown.
        state = next;
    }

    private boolean isTimeLeftChanged(State next) { return state == null || !ObjectUtils.equals(state.timeLeft, next.timeLeft); }

    private boolean isCurrentTimeChanged(State next) { return state == null || !ObjectUtils.equals(state.currentTime, next.currentTime); }

    private boolean isProgressChanged(State next) { return state == null || !ObjectUtils.equals(state.progress, next.progress); }

    private boolean isBufferedPercentageChanged(State next) { return state == null || !ObjectUtils.equals(state.bufferedPercentage, next.bufferedPercentage); }

    private boolean isDurationChanged(State next) { return state == null || !ObjectUtils.equals(state.duration, next.duration); }

    /**
     * Visibility is a primitive, so it is compared directly rather than through
     * ObjectUtils.equals.
     */
    private boolean isVisibilityChanged(State next) { return state == null || state.isVisible != next.isVisible; }

    private class State {
        public final boolean isVisible;
        public final boolean isSeeking;
        public final Long duration;
        public final int bufferedPercentage;
        public final Long currentTime;
        public final Long timeLeft;
        public final Double progress;

        /**
         * When the time properties are absent, all four time-derived fields are null, and the
         * presenter skips their view updates.
         */
        private State(Properties properties) {
            VideoProperties videoProperties = properties.video;
            TimeProperties timeProperties = videoProperties.getTime();
            isVisible = videoProperties.isCanBeSeek();
            isSeeking = properties.video.isSeeking();
            bufferedPercentage = properties.video.getBufferedPercentage();
            if (timeProperties == null) {
                duration = null;
                currentTime = null;
                timeLeft = null;
                progress = null;
            } else {
                duration = timeProperties.getDuration();
                currentTime = timeProperties.getCurrent();
                timeLeft = timeProperties.getRemaining();
                progress = timeProperties.getProgress();
            }
        }
    }
}
