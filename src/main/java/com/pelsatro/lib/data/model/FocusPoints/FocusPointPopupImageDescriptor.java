/*
 * Models a popup that shows an image with header and body text, tied by name to another element
 * and carrying gaze and click events. The element deserializer builds it when the JSON type is
 * "PopupImage". Showable supplies show and hide, which call any attached implementation and then
 * run the onShow or onHide behaviors.
 */
package com.pelsatro.lib.data.model.FocusPoints;

import com.pelsatro.lib.data.model.events.EventOnClick;
import com.pelsatro.lib.data.model.events.EventOnGaze;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FocusPointPopupImageDescriptor extends Showable {
    @Expose
    @SerializedName("headerText")
    private String headerText;

    @Expose
    @SerializedName("bodyText")
    private String bodyText;

    /**
     * Kept as the raw name string from JSON; matching it to an element's uniqueName is not done in
     * this class.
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

    /**
     * This image URL is the only field that sets this class apart from the text popup descriptor.
     */
    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    public String getBodyText() {
        return bodyText;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getImageUrl() {
        return imageUrl;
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

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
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
