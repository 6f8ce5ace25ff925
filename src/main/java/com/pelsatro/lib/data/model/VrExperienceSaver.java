package com.pelsatro.lib.data.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class VrExperienceSaver {
    public static String SaveVrExperience(VrExperience experience) {
        // metaData is written as the JSON string the loader reads back.
        Gson gson = new GsonBuilder().registerTypeAdapter(VrExperience.class, new VrExperience.VrExperienceSerializer()).create();
        String jsonString = gson.toJson(experience, VrExperience.class);
        return jsonString;
    }
}
