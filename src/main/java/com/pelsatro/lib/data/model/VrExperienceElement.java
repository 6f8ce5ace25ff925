/*
 * Base JSON model for each element of a VR experience, holding its type tag, uuid and unique name.
 * Its nested deserializer reads the "type" field and hands the same JSON back to Gson with the
 * matching concrete class. As a result, a field or list typed as VrExperienceElement ends up
 * holding 360 players, 360 images, image, text or pay popups, focus-point icons, sounds or ad
 * targets.
 */
package com.pelsatro.lib.data.model;

import com.pelsatro.lib.data.model.FocusPoints.FocusPointAdTargetDescriptor;
import com.pelsatro.lib.data.model.FocusPoints.FocusPointIconDescriptor;
import com.pelsatro.lib.data.model.FocusPoints.FocusPointPayDescriptor;
import com.pelsatro.lib.data.model.FocusPoints.FocusPointPopupImageDescriptor;
import com.pelsatro.lib.data.model.FocusPoints.FocusPointPopupTextDescriptor;
import com.pelsatro.lib.data.model.FocusPoints.FocusPointSoundDescriptor;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;

import timber.log.Timber;

public class VrExperienceElement
{
    /**
     * The type is both the tag the deserializer switches on and an ordinary field, so after
     * deserializing it still holds that tag, e.g. "Sound".
     */
    @Expose
    @SerializedName("type")
    protected String type;
    /**
     * Public, and FocusPointIconDescriptor reads and writes it directly in its own getUuid and
     * setUuid.
     */
    @Expose
    @SerializedName("uuid")
    public String uuid;
    @Expose
    @SerializedName("uniqueName")
    protected String uniqueName;
    private static String TAG = VrExperienceElement.class.getSimpleName();

    public String getType() {
        return type;
    }

    public String getUniqueName() {
        return uniqueName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setType(String type) {

        this.type = type;
    }

    public void setUniqueName(String uniqueName) {
        this.uniqueName = uniqueName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Picks the concrete element class from the JSON "type" field; unknown types yield null.
     */
    public static class VrExperienceElementDeserializer implements JsonDeserializer<VrExperienceElement> {
        @Override
        public VrExperienceElement deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Matching is exact and case-sensitive, so "sound" is not treated as "Sound".
            String type = json.getAsJsonObject().get("type").getAsString();
            VrExperienceElement vrExperienceElement = null;

            switch (type) {
                case "VR360Player":
                    // This deserializer is registered for VrExperienceElement.class only, so
                    // asking the context for a concrete subclass uses Gson's reflective adapter
                    // for that class instead of calling back into this switch.
                    vrExperienceElement = context.deserialize(json, Vr360PlayerElement.class);
                    break;

                case "VR360Image":
                    vrExperienceElement = context.deserialize(json, Vr360ImageElement.class);
                    break;

                case "PopupImage":
                    vrExperienceElement = context.deserialize(json, FocusPointPopupImageDescriptor.class);
                    break;

                case "PopupText":
                    vrExperienceElement = context.deserialize(json, FocusPointPopupTextDescriptor.class);
                    break;

                case "PopupPay":
                    vrExperienceElement = context.deserialize(json, FocusPointPayDescriptor.class);
                    break;

                case "FocusPointIcon":
                    // Only this branch logs, which marks each focus-point icon as it is parsed.
                    Timber.d("Got Focus point");
                    vrExperienceElement = context.deserialize(json, FocusPointIconDescriptor.class);
                    break;

                case "Sound":
                    vrExperienceElement = context.deserialize(json, FocusPointSoundDescriptor.class);
                    break;
                case "AdTarget":
                    vrExperienceElement = context.deserialize(json, FocusPointAdTargetDescriptor.class);
                    break;
            }

            return vrExperienceElement;
        }
    }
}
