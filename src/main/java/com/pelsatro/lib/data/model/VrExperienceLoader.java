/*
 * Turns a VR experience JSON string into a VrExperience. It builds a Gson with custom
 * deserializers for the experience, its elements, Showable fields and behaviors, then resolves
 * showables on the result.
 */
package com.pelsatro.lib.data.model;

import com.pelsatro.lib.data.model.FocusPoints.Showable;
import com.pelsatro.lib.data.model.behaviors.BaseBehavior;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class VrExperienceLoader {
    public static VrExperience ParseVrExperience(String vrExperienceJson) {
        // Called first, before the behavior deserializer creates any BaseBehavior for this
        // experience.
        BaseBehavior.clearAllBehaviors();
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(VrExperienceElement.class, new VrExperienceElement.VrExperienceElementDeserializer());
        gsonBuilder.registerTypeAdapter(VrExperience.class, new VrExperience.VrExperienceDeserializer());
        gsonBuilder.registerTypeAdapter(Showable.class, new Showable.VrFocusPointElementDeserializer());
        gsonBuilder.registerTypeAdapter(BaseBehavior.class, new BaseBehavior.BehaviorElementDeserializer());
        Gson gson = gsonBuilder.create();
        VrExperience vrExperience = gson.fromJson(vrExperienceJson, VrExperience.class);
        // Gson gives null for an empty input string; in that case resolveShowables is skipped and
        // null is returned.
        if (vrExperience != null) {
            vrExperience.resolveShowables();
        }

        return vrExperience;
    }
}
