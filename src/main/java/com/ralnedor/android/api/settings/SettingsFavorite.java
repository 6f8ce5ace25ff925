/*
 * Copies a section's identifying fields into a plain object that Settings keeps. equals and
 * hashCode cover the same six fields, so favourites behave alike in sets, in list searches and in
 * removal.
 */
package com.ralnedor.android.api.settings;

import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.models.SectionType;

import java.util.Objects;

/**
 * A favourite section as Settings stores it (Gson, under FAVORITE_SECTION_V3). Two favourites
 * are equal when all their fields are.
 */
public class SettingsFavorite {
    public String edition;
    public String key;
    public String label;
    public SectionType sectionType;
    public int entityId;
    public String entityType;

    public SettingsFavorite(Section section) {
        edition = section.getEditionKey();
        key = section.getKey();
        label = section.getLabel();
        sectionType = section.getSectionType();
        entityId = section.getEntityId();
        entityType = section.getEntityType();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SettingsFavorite)) {
            return false;
        }
        SettingsFavorite f = (SettingsFavorite) o;
        // Null fields compare equal through Objects.equals, and the enum is compared with ==.
        // Because label is included, a section whose label changed counts as a different
        // favourite.
        return Objects.equals(edition, f.edition) && Objects.equals(key, f.key) && Objects.equals(label, f.label)
                && sectionType == f.sectionType && entityId == f.entityId && Objects.equals(entityType, f.entityType);
    }

    @Override
    public int hashCode() {
        // The hash uses exactly the fields that equals compares, so equal favourites always hash
        // alike.
        return Objects.hash(edition, key, label, sectionType, entityId, entityType);
    }
}
