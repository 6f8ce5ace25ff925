/*
 * Shared state for behaviors that act on a Showable: a fade time and a name read from JSON, and a
 * Showable target attached later through setShowable.
 */
package com.pelsatro.lib.data.model.behaviors;

import com.pelsatro.lib.data.model.FocusPoints.Showable;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public abstract class BaseBehaviorShowable extends BaseBehavior {

    @SerializedName("fadeTime")
    @Expose
    private int fadeTime;
    @SerializedName("nameToShow")
    @Expose
    private String nameToShow;

    /**
     * Transient, so Gson never reads or writes it; it stays null until setShowable is called, and
     * subclasses do nothing to a null target.
     */
    protected transient Showable mShowable = null;

    /*==================== Getters & Setters ========================*/
    public int getFadeTime() {
        return fadeTime;
    }

    public void setFadeTime(int fadeTime) {
        this.fadeTime = fadeTime;
    }

    public String getNameToShow() {
        return nameToShow;
    }

    public void setNameToShow(String nameToShow) {
        this.nameToShow = nameToShow;
    }

    public void setShowable(Showable showable){
        mShowable = showable;
    }
}
