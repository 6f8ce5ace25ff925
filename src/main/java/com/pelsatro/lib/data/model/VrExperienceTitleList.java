/*
 * Holds a list of experience title entries and supplies a Gson deserializer for it. The
 * deserializer reads a top-level JSON array, turns each item into a VrExperienceTitleListElement,
 * and adds each one through addElement.
 */
package com.pelsatro.lib.data.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class VrExperienceTitleList {
    private List<VrExperienceTitleListElement> elements = new ArrayList<>();

    public VrExperienceTitleList() {
    }

    public static JsonDeserializer<VrExperienceTitleList> getDeserializer() {
        return new VrExperienceTitleListDeserializer();
    }

    public void addElement(VrExperienceTitleListElement element) {
        // Recreates the list if setElements(null) left it null, so adding keeps working after
        // that.
        if (elements == null) {
            elements = new ArrayList<>();
        }
        elements.add(element);
    }

    public List<VrExperienceTitleListElement> getElements() {
        return elements;
    }

    public void setElements(List<VrExperienceTitleListElement> elements) {
        this.elements = elements;
    }

    private static class VrExperienceTitleListDeserializer implements JsonDeserializer<VrExperienceTitleList> {
        @Override
        public VrExperienceTitleList deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
            VrExperienceTitleList list = new VrExperienceTitleList();
            // Expects the JSON itself to be an array. Each entry becomes one element in the same
            // order, and a JSON null entry adds null to the list.
            JsonArray jsonArray = json.getAsJsonArray();
            for (JsonElement jsonElement : jsonArray) {
                list.addElement(context.deserialize(jsonElement, VrExperienceTitleListElement.class));
            }
            return list;
        }
    }
}
