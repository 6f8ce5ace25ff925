// Stand-in for the Google Drive Android API (com.google.android.gms.drive, play-services-drive, served by no registry),
// written from its callers in this tree. It keeps the files in a local folder (files/drive of the app), one
// directory per Drive folder; each folder's MIME types are kept in its ".metadata" file.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

public final class Filters {
    private Filters() {
    }

    public static <T> Filter eq(final SearchableField<T> field, final T value) {
        return new Filter() {
            @Override
            public boolean matches(Metadata metadata) {
                return value.equals(field.valueOf(metadata));
            }
        };
    }

    public static Filter or(final Filter... filters) {
        return new Filter() {
            @Override
            public boolean matches(Metadata metadata) {
                for (Filter filter : filters) {
                    if (filter.matches(metadata)) {
                        return true;
                    }
                }
                return false;
            }
        };
    }
}
