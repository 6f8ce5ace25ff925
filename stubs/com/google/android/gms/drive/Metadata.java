// Stand-in for the Google Drive Android API (com.google.android.gms.drive, play-services-drive, served by no registry),
// written from its callers in this tree. It keeps the files in a local folder (files/drive of the app), one
// directory per Drive folder; each folder's MIME types are kept in its ".metadata" file.
// The metadata of a file is read from the local folder: its name is its title and its original file name.
package com.google.android.gms.drive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * A file with no entry in its folder's .metadata reports application/octet-stream, and a folder
 * always reports the folder type, since only these come from disk.
 */
public final class Metadata {
    private final File file;
    private final String mimeType;

    private Metadata(File file, String mimeType) {
        this.file = file;
        this.mimeType = mimeType;
    }

    static Metadata of(File file) {
        if (file.isDirectory()) {
            return new Metadata(file, DriveFolder.MIME_TYPE);
        }
        return new Metadata(file, load(file.getParentFile()).getProperty(file.getName(), "application/octet-stream"));
    }

    public String getTitle() {
        return file.getName();
    }

    public String getOriginalFilename() {
        return file.isDirectory() ? null : file.getName();
    }

    public String getMimeType() {
        return mimeType;
    }

    public DriveId getDriveId() {
        return new DriveId(file);
    }

    /** Records (or, with null, forgets) the MIME type of a file in its folder's ".metadata" file. */
    static synchronized void setMimeType(File file, String mimeType) {
        File folder = file.getParentFile();
        Properties types = load(folder);
        if (mimeType == null) {
            types.remove(file.getName());
        } else {
            types.setProperty(file.getName(), mimeType);
        }
        try (OutputStream out = new FileOutputStream(new File(folder, ".metadata"))) {
            types.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static synchronized Properties load(File folder) {
        Properties types = new Properties();
        File metadata = new File(folder, ".metadata");
        if (metadata.isFile()) {
            try (InputStream in = new FileInputStream(metadata)) {
                types.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return types;
    }
}
