/*
 * Plain Gson data holder for one pay item: amount, header text, body text and image URL, all kept
 * as strings. It does not extend Showable, so it has no uuid, type, events or show and hide.
 */
package com.pelsatro.lib.data.model.FocusPoints;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FocusPointPayItem {
    /**
     * The amount is the string exactly as given in JSON; no number parsing or currency handling
     * happens here.
     */
    @Expose
    @SerializedName("amount")
    private String amount;

    @Expose
    @SerializedName("bodyText")
    private String bodyText;

    @Expose
    @SerializedName("headerText")
    private String headerText;

    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;

    public String getAmount() {
        return amount;
    }

    public String getBodyText() {
        return bodyText;
    }

    public String getHeaderText() {
        return headerText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

}
