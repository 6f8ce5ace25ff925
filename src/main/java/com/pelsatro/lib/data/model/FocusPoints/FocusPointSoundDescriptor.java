/*
 * Holds the sound URL of an element whose JSON type is "Sound"; it adds no events beyond
 * Showable's onShow and onHide.
 */
package com.pelsatro.lib.data.model.FocusPoints;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FocusPointSoundDescriptor extends Showable {
    @Expose
    @SerializedName("soundUrl")
    private String soundUrl;

    public String getSoundUrl() {
        return soundUrl;
    }

    public void setSoundUrl(String soundUrl) {
        this.soundUrl = soundUrl;
    }

}
