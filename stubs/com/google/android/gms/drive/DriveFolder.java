// Stand-in for the Google Drive Android API (com.google.android.gms.drive, play-services-drive, served by no registry),
// written from its callers in this tree. It keeps the files in a local folder (files/drive of the app), one
// directory per Drive folder; each folder's MIME types are kept in its ".metadata" file.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.drive.query.Query;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Drive, where titles need not be unique, createFolder with a title already in use gives
 * back the existing folder, queries are checked here against each child rather than by the
 * service, and a child whose title starts with a dot is left out of every listing.
 */
public final class DriveFolder extends DriveResource {
    public static final String MIME_TYPE = "application/vnd.google-apps.folder";

    DriveFolder(DriveId id) {
        super(id);
    }

    public PendingResult<DriveApi.MetadataBufferResult> listChildren(GoogleApiClient client) {
        return queryChildren(client, null);
    }

    public PendingResult<DriveApi.MetadataBufferResult> queryChildren(GoogleApiClient client, Query query) {
        List<Metadata> children = new ArrayList<>();
        File[] files = id.file.listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.getName().startsWith(".")) {
                    Metadata metadata = Metadata.of(file);
                    if (query == null || query.matches(metadata)) {
                        children.add(metadata);
                    }
                }
            }
        }
        return PendingResults.immediatePendingResult(new DriveApi.MetadataBufferResult(Status.RESULT_SUCCESS, new MetadataBuffer(children)));
    }

    /** Writes the contents under the change set's title, replacing a file of that title. */
    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet, DriveContents contents) {
        File file = new File(id.file, changeSet.title);
        try (FileOutputStream out = new FileOutputStream(file)) {
            contents.written.writeTo(out);
        } catch (IOException e) {
            return PendingResults.immediatePendingResult(new DriveFileResult(new Status(DriveStatusCodes.DRIVE_RESOURCE_NOT_AVAILABLE), null));
        }
        Metadata.setMimeType(file, changeSet.mimeType);
        return PendingResults.immediatePendingResult(new DriveFileResult(Status.RESULT_SUCCESS, new DriveFile(new DriveId(file))));
    }

    public PendingResult<DriveFolderResult> createFolder(GoogleApiClient client, MetadataChangeSet changeSet) {
        File folder = new File(id.file, changeSet.title);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return PendingResults.immediatePendingResult(new DriveFolderResult(new Status(DriveStatusCodes.DRIVE_RESOURCE_NOT_AVAILABLE), null));
        }
        return PendingResults.immediatePendingResult(new DriveFolderResult(Status.RESULT_SUCCESS, new DriveFolder(new DriveId(folder))));
    }

    public static final class DriveFileResult extends DriveResult<DriveFile> {
        DriveFileResult(Status status, DriveFile file) {
            super(status, file);
        }

        public DriveFile getDriveFile() {
            return value;
        }
    }

    public static final class DriveFolderResult extends DriveResult<DriveFolder> {
        DriveFolderResult(Status status, DriveFolder folder) {
            super(status, folder);
        }

        public DriveFolder getDriveFolder() {
            return value;
        }
    }
}
