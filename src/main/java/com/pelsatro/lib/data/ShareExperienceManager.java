/*
 * Holds the latest experience the player set, for a later share. Each setExperience replaces the
 * previous one, and null clears it.
 */
package com.pelsatro.lib.data;

import android.app.Activity;

import com.pelsatro.lib.data.model.VrExperience;

/**
 * Keeps the experience the player shows, the one to share.
 */
public final class ShareExperienceManager {
    private final Activity activity;
    private VrExperience experience;

    public ShareExperienceManager(Activity activity) {
        this.activity = activity;
    }

    public void setExperience(VrExperience experience) {
        this.experience = experience;
    }
}
