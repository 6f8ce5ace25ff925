/*
 * Base for scene elements that can be shown and hidden. show and hide first forward to an optional
 * IShowable set through setImplementation, then run the behaviors of the onShow or onHide event
 * read from JSON. A nested deserializer picks the concrete subclass for fields declared as
 * Showable.
 */
package com.pelsatro.lib.data.model.FocusPoints;

import com.pelsatro.lib.data.model.VrExperienceElement;
import com.pelsatro.lib.data.model.events.EventOnHide;
import com.pelsatro.lib.data.model.events.EventOnShow;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

import timber.log.Timber;

public class Showable extends VrExperienceElement implements IShowable {
    @Expose
    @SerializedName("onHide")
    private EventOnHide onHide;

    @Expose
    @SerializedName("onShow")
    private EventOnShow onShow;

    public EventOnHide getOnHide() {
        return onHide;
    }

    public EventOnShow getOnShow() {
        return onShow;
    }

    /**
     * Has no JSON annotations and is set through setImplementation; while it is null, show and
     * hide still run the event behaviors.
     */
    private IShowable mImplementation;

    @Override
    public void hide() {
        if (mImplementation != null) {
            mImplementation.hide();
        }
        // Runs after the implementation call, so the behavior chain starts once the view has been
        // told to hide. A null onHide, as when the JSON has no such key, skips this step.
        if (onHide != null) {
            onHide.runBehaviors();
        }
    }


    public void setImplementation(IShowable implementation) {
        mImplementation = implementation;
    }

    public void setOnHide(EventOnHide onHide) {
        this.onHide = onHide;
    }

    public void setOnShow(EventOnShow onShow) {
        this.onShow = onShow;
    }

    @Override
    public void show() {
        if (mImplementation != null) {
            mImplementation.show();
        }
        if (onShow != null) {
            onShow.runBehaviors();
        }
    }


    public static class VrFocusPointElementDeserializer implements JsonDeserializer<Showable> {
        @Override
        public Showable deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // The "type" field chooses the class. Only "FocusPointIcon" is mapped here, so any
            // other value, such as "PopupText", gives null for that field.
            String type = json.getAsJsonObject().get("type").getAsString();
            Timber.d("Got VrFocusPointElementDeserializer type = %s", type);
            Showable showable = null;
            switch (type) {
                case "FocusPointIcon":
                    showable = context.deserialize(json, FocusPointIconDescriptor.class);
                    break;
            }

            return showable;
        }
    }
}
