/*
 * Extends the title list element with a MetaData object that travels in JSON as a string. The
 * deserializer reads the main object with a Gson that knows the element, focus-point and behavior
 * subtypes, then parses the metaData string on its own and attaches it. The serializer does the
 * reverse and writes metaData back as a JSON string. Once metaData is set, resolveShowables links
 * showable behaviors to the elements they name.
 */
package com.pelsatro.lib.data.model;

import com.pelsatro.lib.data.model.FocusPoints.Showable;
import com.pelsatro.lib.data.model.behaviors.BaseBehavior;
import com.pelsatro.lib.data.model.behaviors.BaseBehaviorShowable;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class VrExperience extends VrExperienceTitleListElement
{
    public static class VrExperienceDeserializer implements JsonDeserializer<VrExperience> {

        @Override
        public VrExperience deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            VrExperience vrExperience = null;

            // metaData arrives as a string value that holds JSON, so it is read with getAsString
            // and parsed separately below.
            JsonElement metaDataJsonElement = json.getAsJsonObject().get("metaData");

            String metaDataString = null;

            if (metaDataJsonElement != null) {

                metaDataString = metaDataJsonElement.getAsString();

                // Unescape quotes before deserializing metadata separately, only when the string
                // does not already parse as JSON.
                try {
                    new Gson().fromJson(metaDataString, JsonElement.class);
                } catch (JsonSyntaxException e) {
                    // Each backslash-quote pair becomes a bare quote, e.g. \"a\" becomes "a".
                    metaDataString = metaDataString.replace("\\\"", "\"");
                }
            }

            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(VrExperienceElement.class, new VrExperienceElement.VrExperienceElementDeserializer());
            builder.registerTypeAdapter(Showable.class, new Showable.VrFocusPointElementDeserializer());
            builder.registerTypeAdapter(BaseBehavior.class, new BaseBehavior.BehaviorElementDeserializer());
            // The expose-only filter skips metaData, which has no @Expose, so the next call fills
            // the other exposed fields and leaves metaData to the step after it.
            Gson customGson = builder.excludeFieldsWithoutExposeAnnotation()
                    .create();

            vrExperience = customGson.fromJson(json, VrExperience.class);

            if (metaDataString != null) {

                try {
                    MetaData metaData = customGson.fromJson(metaDataString, MetaData.class);
                    vrExperience.setMetaData(metaData);
                } catch (JsonSyntaxException e) {
                    // A metaData string that still fails to parse makes the whole result null, not
                    // an experience without metadata.
                    return null;
                }
            }

            return vrExperience;
        }
    }

    public static class VrExperienceSerializer implements JsonSerializer<VrExperience>
    {
        @Override
        public JsonElement serialize(VrExperience src, Type typeOfSrc, JsonSerializationContext context) {
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            JsonElement jsonElement = gson.toJsonTree(src, VrExperience.class);
            // metaData is written as a JSON string property, the same shape the deserializer reads
            // back with getAsString.
            String metaDataJsonStringified = gson.toJson(src.metaData, MetaData.class);

            jsonElement.getAsJsonObject().addProperty("metaData", metaDataJsonStringified);
            return jsonElement;
        }
    }

    /**
     * Not exposed, so only the custom serializer and deserializer move it to and from JSON.
     */
    private MetaData metaData;

    /**
     * Returns null while no metaData is attached, e.g. before deserialization sets it.
     */
    public List<VrExperienceElement> getElementList() {

        return metaData == null ? null : metaData.getElementList();
    }

    public Vr360PlayerElement getVideoElement() {

        return metaData == null ? null : metaData.getVideoElement();
    }

    // Go through focus points and associate their behavior accordingly to show stuff
    public void resolveShowables()
    {
        if (this.metaData != null)
        {
            // Maps each Showable element by unique name; if two elements share a name, the later
            // one in the list wins.
            HashMap<String, Showable> mappedViewPoints = new HashMap<String, Showable>();
            for (VrExperienceElement vrExperienceElement : this.metaData.getElementList())
            {
                if (vrExperienceElement instanceof Showable)
                {
                    Showable currentViewPoint = (Showable)vrExperienceElement;
                    mappedViewPoints.put(currentViewPoint.getUniqueName(), currentViewPoint);
                }
            }

            for (BaseBehavior behavior : BaseBehavior.getAllBehaviors())
            {
                if (behavior instanceof BaseBehaviorShowable)
                {
                    BaseBehaviorShowable behaviorShowable = (BaseBehaviorShowable)behavior;
                    // A behavior whose name matches no element is given null as its showable.
                    behaviorShowable.setShowable(mappedViewPoints.get(behaviorShowable.getNameToShow()));
                }
            }
        }
    }

    public void setMetaData(MetaData metaData) {
        this.metaData = metaData;
    }
}
