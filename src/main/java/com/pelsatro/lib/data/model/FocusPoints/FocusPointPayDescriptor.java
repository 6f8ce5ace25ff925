/*
 * Models a payment popup read from JSON: header and body text, a link-out URL, click and gaze
 * events, and a list of ButtonRow entries, placed relative to a named element. The element
 * deserializer builds it when the type is "PopupPay", and Showable supplies show and hide.
 */
package com.pelsatro.lib.data.model.FocusPoints;

import com.pelsatro.lib.data.model.events.EventOnClick;
import com.pelsatro.lib.data.model.events.EventOnGaze;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FocusPointPayDescriptor extends Showable {
    @Expose
    @SerializedName("headerText")
    private String headerText;

    @Expose
    @SerializedName("bodyText")
    private String bodyText;

    @Expose
    @SerializedName("relativeToName")
    private String relativeToName;

    @Expose
    @SerializedName("onGaze")
    private EventOnGaze onGaze;

    @Expose
    @SerializedName("onClick")
    private EventOnClick onClick;

    /**
     * This field is public as well as settable, so callers may edit or replace it directly;
     * getButtonRows hands out this same list, not a copy.
     */
    @Expose
    @SerializedName("buttonRows")
    public List<ButtonRow> buttonRows;

    @Expose
    @SerializedName("linkOutUrl")
    private String linkOutUrl;

    public String getBodyText() {
        return bodyText;
    }

    public List<ButtonRow> getButtonRows() {
        return buttonRows;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getLinkOutUrl() {
        return linkOutUrl;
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

    /**
     * Gson creates the object through this no-arg constructor, so when "buttonRows" is absent from
     * the JSON the list stays empty rather than null. A JSON null or setButtonRows(null) still
     * leaves it null.
     */
    public FocusPointPayDescriptor() {
        buttonRows = new ArrayList<>();
    }

    public void setBodyText(String bodyText) {
        this.bodyText = bodyText;
    }

    public void setButtonRows(List<ButtonRow> buttonRows) {
        this.buttonRows = buttonRows;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setLinkOutUrl(String linkOutUrl) {
        this.linkOutUrl = linkOutUrl;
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
