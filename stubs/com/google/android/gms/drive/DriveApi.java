// Stand-in for the Google Drive Android API (com.google.android.gms.drive, play-services-drive, served by no registry),
// written from its callers in this tree. It keeps the files in a local folder (files/drive of the app), one
// directory per Drive folder; each folder's MIME types are kept in its ".metadata" file.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public final class DriveApi {
    DriveApi() {
    }

    public DriveFolder getRootFolder(GoogleApiClient client) {
        return new DriveFolder(new DriveId(client.getClient(Drive.CLIENT_KEY).root));
    }

    public DriveFile getFile(GoogleApiClient client, DriveId id) {
        return id.asDriveFile();
    }

    public PendingResult<DriveContentsResult> newDriveContents(GoogleApiClient client) {
        // This always succeeds at once; the SDK's result comes asynchronously through Play
        // services and may carry a failure status.
        return PendingResults.immediatePendingResult(new DriveContentsResult(Status.RESULT_SUCCESS, new DriveContents(null)));
    }

    public static final class MetadataBufferResult extends DriveResult<MetadataBuffer> {
        MetadataBufferResult(Status status, MetadataBuffer buffer) {
            super(status, buffer);
        }

        public MetadataBuffer getMetadataBuffer() {
            return value;
        }
    }

    public static final class DriveContentsResult extends DriveResult<DriveContents> {
        DriveContentsResult(Status status, DriveContents contents) {
            super(status, contents);
        }

        public DriveContents getDriveContents() {
            return value;
        }
    }
}
