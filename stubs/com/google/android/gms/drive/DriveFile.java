// Stand-in for the Google Drive Android API (com.google.android.gms.drive, play-services-drive, served by no registry),
// written from its callers in this tree. It keeps the files in a local folder (files/drive of the app), one
// directory per Drive folder; each folder's MIME types are kept in its ".metadata" file.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

/**
 * Unlike Drive, open ignores its mode and never calls the progress listener.
 */
public final class DriveFile extends DriveResource {
    public static final int MODE_READ_ONLY = 268435456;

    public interface DownloadProgressListener {
        void onProgress(long bytesDownloaded, long bytesExpected);
    }

    DriveFile(DriveId id) {
        super(id);
    }

    /** Contents opened for reading; the mode and listener are not needed for a local file. */
    public PendingResult<DriveApi.DriveContentsResult> open(GoogleApiClient client, int mode, DownloadProgressListener listener) {
        return PendingResults.immediatePendingResult(id.file.isFile()
                ? new DriveApi.DriveContentsResult(Status.RESULT_SUCCESS, new DriveContents(id.file))
                : new DriveApi.DriveContentsResult(new Status(DriveStatusCodes.DRIVE_RESOURCE_NOT_AVAILABLE), null));
    }
}
