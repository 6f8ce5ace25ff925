/*
 * Chooses the screen for an entry. Video entries go to VideoActivity with the entry's direct
 * value; all others go to EntriesActivity with the edition, section and whole entry list, started
 * for a result under request code 1400.
 */
package com.ralnedor.android.entries;

import android.app.Activity;
import android.content.Intent;

import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Entries;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.video.VideoActivity;

public class OpenEntryHelper {

    public static void openEntry(Activity activity, Edition edition, Section section, Entries entries, Entry entry) {
        if (entry.isVideoEntry()) {
            Intent intent = VideoActivity.getLaunchIntent(activity, entry, entry.getDirect());
            activity.startActivity(intent);
        }
        else {
            Intent intent = EntriesActivity.getLaunchIntent(activity, edition, section, entries, entry);
            // The caller's onActivityResult receives request code 1400 when this screen returns.
            activity.startActivityForResult(intent, 1400);
        }
    }
}
