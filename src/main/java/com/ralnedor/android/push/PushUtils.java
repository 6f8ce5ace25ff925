/*
 * Keeps the device's push tags in step with the sections the user has favorited for push. Each tag
 * is built from a section's edition id, type and entity id. registerPushTags rebuilds the whole
 * tag set from the stored favorite rows and hands it to the UAirship push manager, while
 * setPushEnabled adds or removes a single tag on the current set.
 */
package com.ralnedor.android.push;

import android.text.TextUtils;

import com.ralnedor.android.configuration.AppOptionsProvider;
import com.ralnedor.android.sections.list.FavoriteSection;
import com.ralnedor.android.sections.list.FavoriteSection_Table;
import com.ralnedor.android.sections.list.Section;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.urbanairship.UAirship;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PushUtils {

    public static void registerPushTags(List<Section> sectionList) {

        // A null list leaves the existing tags untouched, while an empty list sends an empty set.
        if (sectionList == null) {
            return;
        }

        // Build the full set of tags from the push-enabled favorite sections
        Set<String> tagSet = new HashSet<>();

        for (Section section : sectionList) {

            FavoriteSection fs = new Select()
                    .from(FavoriteSection.class)
                    .where(FavoriteSection_Table.edition_id.eq(section.edition_id))
                    .and(FavoriteSection_Table.section_link.eq(section.link))
                    .querySingle();
            // A section with no stored favorite row produces no tag.
            if (fs == null) {
                continue;
            }

            if (fs.isPushEnabled() && fs.getSectionUse_Fiji() && hasAllPushRequiredTags(section)) {
                tagSet.add(getSectionPushTagString(section));
            }
        }
        UAirship.shared().getPushManager().setTags(tagSet);
    }

    public static void setPushEnabled(final boolean enabled, final Section section) {

        // Reads the current tags, edits them and writes the set back, so tags for other sections
        // are kept.
        Set<String> tagSet = UAirship.shared().getPushManager().getTags();
        if (enabled) {
            // Add the tag
            tagSet.add(getSectionPushTagString(section));
        } else {
            // Remove the tag
            tagSet.remove(getSectionPushTagString(section));
        }
        UAirship.shared().getPushManager().setTags(tagSet);
    }

    /**
     * TextUtils.isEmpty is true for both null and empty text, so all three fields must hold at
     * least one character.
     */
    public static boolean hasAllPushRequiredTags(Section section) {
        return (!TextUtils.isEmpty(section.entity_id) &&
                !TextUtils.isEmpty(section.edition_id) &&
                !TextUtils.isEmpty(section.type));
    }

    /**
     * Joins the three fields with hyphens, so edition "us", type "topic" and entity "42" give
     * "us-topic-42".
     */
    private static String getSectionPushTagString(final Section section) {
        final String retString =  section.edition_id + "-" + section.type + "-" + section.entity_id;
        AppOptionsProvider.getSharedProvider();
        return retString;
    }


}
