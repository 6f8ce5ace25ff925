/*
 * Holds one button of a pay popup's button list: its label and image URL come from JSON, while its
 * bounding size is set in code through setBoundingBox and read back by the two size getters.
 */
package com.pelsatro.lib.data.model.FocusPoints;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ButtonRow {
    private float boundingWidth;
    private float boundingHeight;

    @Expose
    @SerializedName("buttonText")
    private String buttonText;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    public float getBoundingBoxHeight() {
        return boundingHeight;
    }

    public float getBoundingBoxWidth() {
        return boundingWidth;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    // Only the size is kept; the position arguments are ignored.
    public void setBoundingBox(float boundingX, float boundingY, float boundingWidth, float boundingHeight) {
        this.boundingWidth = boundingWidth;
        this.boundingHeight = boundingHeight;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
