/*
 * Event tied to a video time that runs its behaviors forward or in reverse through the TimedEvent
 * callbacks, with an optional single-shot gate.
 */
package com.pelsatro.lib.data.model.events;

import com.pelsatro.lib.data.model.behaviors.BaseBehavior;
import com.pelsatro.lib.vrmodules.player.TimedEvent;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventOnTimeInVideo extends BaseEvent implements TimedEvent {

    @SerializedName("isSingleShot")
    @Expose
    private final boolean isSingleShot;
    @SerializedName("time")
    @Expose
    private final float time;

    /**
     * Never set inside this class; callers must call setTriggered(true) for a single-shot event to
     * stop repeating.
     */
    private boolean mTriggered = false;

    public EventOnTimeInVideo(float time, boolean isSingleShot) {
        this.time = time;
        this.isSingleShot = isSingleShot;
    }

    @Override
    public float getTime() {
        return time;
    }

    public boolean isSingleShot() {
        return isSingleShot;
    }

    public boolean isTriggered() {
        return mTriggered;
    }

    public void setTriggered(boolean triggered) {
        mTriggered = triggered;
    }

    @Override
    public void triggerTimeEvent() {
        // Runs when not yet triggered or when repeatable; a single-shot event already marked
        // triggered does nothing.
        if (!mTriggered || !isSingleShot) {
            runBehaviors();
        }
    }

    @Override
    public void triggerTimeEventInverse() {
        if ((!mTriggered || !isSingleShot) && getBehaviors() != null) {
            // Unlike runBehaviors, this runs every inverse and ignores their results.
            for (BaseBehavior behavior : getBehaviors()) {
                behavior.runBehaviorInverse();
            }
        }

    }
}
