// Stand-in for the Google Drive Android API (com.google.android.gms.drive, play-services-drive, served by no registry),
// written from its callers in this tree. It keeps the files in a local folder (files/drive of the app), one
// directory per Drive folder; each folder's MIME types are kept in its ".metadata" file.
// New contents are written to memory and become a file when createFile is called; opened contents read the file.
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Unlike Drive, writes stay in memory until createFile and are never read back; discard only
 * empties them.
 */
public final class DriveContents {
    private final File file;
    final ByteArrayOutputStream written = new ByteArrayOutputStream();

    DriveContents(File file) {
        this.file = file;
    }

    public OutputStream getOutputStream() {
        return written;
    }

    public InputStream getInputStream() throws FileNotFoundException {
        return new FileInputStream(file);
    }

    public void discard(GoogleApiClient client) {
        written.reset();
    }
}
