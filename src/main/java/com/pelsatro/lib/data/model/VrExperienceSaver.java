package com.pelsatro.lib.data.model;

import com.google.gson.Gson;

public class VrExperienceSaver {
    public static String SaveVrExperience(VrExperience experience) {
        // Plain Gson: the loader's custom deserializers play no part in writing.
        Gson gson = new Gson();
        String jsonString = gson.toJson(experience, VrExperience.class);
        return jsonString;
    }
}
