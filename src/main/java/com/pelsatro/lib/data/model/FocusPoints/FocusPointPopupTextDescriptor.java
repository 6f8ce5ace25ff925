/*
 * Models a text-only popup: header and body text, the name of the element it is placed relative
 * to, and gaze and click events. It is produced when the JSON type is "PopupText". It has the same
 * fields as the image popup apart from imageUrl, and showing and hiding go through Showable.
 */
package com.pelsatro.lib.data.model.FocusPoints;

import com.pelsatro.lib.data.model.events.EventOnClick;
import com.pelsatro.lib.data.model.events.EventOnGaze;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FocusPointPopupTextDescriptor extends Showable {
    @Expose
    @SerializedName("headerText")
    private String headerText;

    @Expose
    @SerializedName("bodyText")
    private String bodyText;

    /**
     * Holds a name exactly as given in JSON; this class never looks it up, so an unknown name goes
     * unnoticed here.
     */
    @Expose
    @SerializedName("relativeToName")
    private String relativeToName;

    @Expose
    @SerializedName("onGaze")
    private EventOnGaze onGaze;

    @Expose
    @SerializedName("onClick")
    private EventOnClick onClick;

    public String getBodyText() {
        return bodyText;
    }

    public String getHeaderText() {
        return headerText;
    }

    public EventOnClick getOnClick() {
        return onClick;
    }

    public EventOnGaze getOnGaze() {
        return onGaze;
    }

    public String getRelativeToName() {
        return relativeToName;
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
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
}
