// Stand-in for the Google Drive Android API (com.google.android.gms.drive, play-services-drive, served by no registry),
// written from its callers in this tree. It keeps the files in a local folder (files/drive of the app), one
// directory per Drive folder; each folder's MIME types are kept in its ".metadata" file.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.io.File;

/**
 * Every call ignores the client and answers with an already completed result, where Drive answers
 * later from its service.
 */
public abstract class DriveResource {
    final DriveId id;

    DriveResource(DriveId id) {
        this.id = id;
    }

    public DriveId getDriveId() {
        return id;
    }

    public PendingResult<MetadataResult> getMetadata(GoogleApiClient client) {
        return PendingResults.immediatePendingResult(id.file.exists()
                ? new MetadataResult(Status.RESULT_SUCCESS, Metadata.of(id.file))
                : new MetadataResult(new Status(DriveStatusCodes.DRIVE_RESOURCE_NOT_AVAILABLE), null));
    }

    /** Removes the file or the folder with all it holds. */
    public PendingResult<Status> delete(GoogleApiClient client) {
        boolean deleted = delete(id.file);
        Metadata.setMimeType(id.file, null);
        return PendingResults.immediatePendingResult(deleted ? Status.RESULT_SUCCESS : new Status(DriveStatusCodes.DRIVE_RESOURCE_NOT_AVAILABLE));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static final class MetadataResult extends DriveResult<Metadata> {
        MetadataResult(Status status, Metadata metadata) {
            super(status, metadata);
        }

        public Metadata getMetadata() {
            return value;
        }
    }
}
