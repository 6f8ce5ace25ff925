/*
 * Carries the JSON data for an ad target element: click and gaze events, a target string and the
 * name of the element it is placed relative to. Showing and hiding, with the onShow and onHide
 * events, come from Showable. The element deserializer builds this class when the JSON type is
 * "AdTarget".
 */
package com.pelsatro.lib.data.model.FocusPoints;

import com.pelsatro.lib.data.model.events.EventOnClick;
import com.pelsatro.lib.data.model.events.EventOnGaze;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FocusPointAdTargetDescriptor extends Showable {
    @Expose
    @SerializedName("onClick")
    private EventOnClick onClick;

    @Expose
    @SerializedName("onGaze")
    private EventOnGaze onGaze;

    /**
     * Kept as the raw name string from JSON; this class does not look it up.
     */
    @Expose
    @SerializedName("relativeToName")
    private String relativeToName;

    @Expose
    @SerializedName("target")
    private String target;

    public EventOnClick getOnClick() {
        return onClick;
    }

    public EventOnGaze getOnGaze() {
        return onGaze;
    }

    public String getRelativeToName() {
        return relativeToName;
    }

    public String getTarget() {
        return target;
    }

    public void setOnClick(EventOnClick onClick) {
        this.onClick = onClick;
    }

    public void setOnGaze(EventOnGaze onGaze) {
        this.onGaze = onGaze;
    }

    public void setRelativeToName(String relativeToName) {
        this.relativeToName = relativeToName;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}
