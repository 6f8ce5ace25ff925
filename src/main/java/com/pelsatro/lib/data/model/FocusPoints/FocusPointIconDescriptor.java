/*
 * Describes a focus-point icon positioned by angleX, angleY and depthZ, with a normal and a
 * clicked icon image plus click and gaze events. Gson fills it when the JSON type is
 * "FocusPointIcon", whether the field is read through the element deserializer or the Showable
 * one. Showing and hiding come from Showable, which forwards to an attached implementation and
 * then runs the onShow or onHide behaviors.
 */
package com.pelsatro.lib.data.model.FocusPoints;

import com.pelsatro.lib.data.model.events.EventOnClick;
import com.pelsatro.lib.data.model.events.EventOnGaze;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FocusPointIconDescriptor extends Showable {
    @Expose
    @SerializedName("icon")
    private String icon;

    @Expose
    @SerializedName("iconClicked")
    private String iconClicked;

    @Expose
    @SerializedName("onClick")
    private EventOnClick onClick;

    @Expose
    @SerializedName("onGaze")
    private EventOnGaze onGaze;

    /**
     * The position values are stored as boxed Float, while the getters and setters take and return
     * primitive float, converting on each call.
     */
    @Expose
    @SerializedName("angleX")
    private Float angleX;

    @Expose
    @SerializedName("angleY")
    private Float angleY;

    @Expose
    @SerializedName("depthZ")
    private Float depthZ;

    public float getAngleX() {
        return angleX;
    }

    public float getAngleY() {
        return angleY;
    }

    public float getDepthZ() {
        return depthZ;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconClicked() {
        return iconClicked;
    }

    public EventOnClick getOnClick() {
        return onClick;
    }

    public EventOnGaze getOnGaze() {
        return onGaze;
    }

    /**
     * Behaves like the inherited accessors: this getter and setUuid read and write the public uuid
     * field declared in VrExperienceElement.
     */
    @Override
    public String getUuid() {
        return uuid;
    }

    public void setAngleX(float angleX) {
        this.angleX = angleX;
    }

    public void setAngleY(float angleY) {
        this.angleY = angleY;
    }

    public void setDepthZ(float depthZ) {
        this.depthZ = depthZ;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconClicked(String iconClicked) {
        this.iconClicked = iconClicked;
    }

    public void setOnClick(EventOnClick onClick) {
        this.onClick = onClick;
    }

    public void setOnGaze(EventOnGaze onGaze) {
        this.onGaze = onGaze;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
