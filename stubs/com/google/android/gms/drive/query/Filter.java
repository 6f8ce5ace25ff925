// Stand-in for the Google Drive Android API (com.google.android.gms.drive, play-services-drive, served by no registry),
// written from its callers in this tree. It keeps the files in a local folder (files/drive of the app), one
// directory per Drive folder; each folder's MIME types are kept in its ".metadata" file.
package com.google.android.gms.drive.query;

import com.google.android.gms.drive.Metadata;

/**
 * Filters match locally here, not in Drive.
 */
public interface Filter {
    boolean matches(Metadata metadata);
}
