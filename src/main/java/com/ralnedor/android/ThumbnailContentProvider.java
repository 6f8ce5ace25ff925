/*
 * Serves remote images to other components as local files. openFile strips the provider's own link
 * prefix from the incoming uri to recover a remote url. It has the injected api cache that url and
 * copy it once into a cache subdirectory, under a file named by the url's hash, and returns a
 * read-only descriptor to that file. getType guesses a MIME type from the last path segment. The
 * write and query operations all throw. onCreate must run before openFile, because it sets both
 * the cache directory and the prefix length.
 */
package com.ralnedor.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.ralnedor.android.api.common.AppCommon;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.Mapi;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.inject.Inject;

import roboguice.content.RoboContentProvider;

public class ThumbnailContentProvider extends RoboContentProvider {

    private static HPLog log = new HPLog(ThumbnailContentProvider.class);

    @Inject
    private Mapi api;

    @Inject
    private AppCommon commonApp;

    private File tempCacheDir;

    /**
     * Length of the provider's own content link; openFile cuts exactly this many characters off
     * the front of every incoming uri string.
     */
    private int URI_PREFIX_LENGTH;

    @Inject
    public ThumbnailContentProvider() {

    }

    public int delete(final Uri uri, final String where, final String[] whereArgs) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    /**
     * Matches on suffix only, with no dot required, so ".../photo.jpeg" gives "image/jpeg" and
     * ".../clip.bin" falls through to "application/octet-stream".
     */
    public String getType(final Uri uri) {
        final String s = uri.getLastPathSegment();
        if (s.endsWith("gif")) {
            return "image/gif";
        } else if (s.endsWith("png")) {
            return "image/png";
        } else if (s.endsWith("jpg") || s.endsWith("jpeg")) {
            return "image/jpeg";
        } else {
            return "application/octet-stream";
        }
    }

    public Uri insert(final Uri uri, final ContentValues values) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    public boolean onCreate() {
        super.onCreate();
        // The directory is created at start-up so openFile can write cache files into it without
        // checking for it.
        tempCacheDir = new File(getContext().getCacheDir(), "entryImages");
        tempCacheDir.mkdirs();
        URI_PREFIX_LENGTH = commonApp.getContentProviderLink().length();
        return true;
    }

    public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
        // Strip the content provider prefix to get the remote url. The platform collapses the "//"
        // after the url's scheme in the content uri's path before it comes here: put it back.
        final String uriString = uri.toString();
        final String link = uriString.substring(URI_PREFIX_LENGTH).replaceFirst("^(\\w+):/(?!/)", "$1://");
        // The file name is the decimal form of the url's String.hashCode, so the same url always
        // maps to the same cache file and a second open skips fetching.
        final String hash = String.valueOf(link.hashCode());

        final File destFile = new File(tempCacheDir, hash);
        if (!destFile.exists()) {
            // An IOException is only printed; the code still goes on to open the file, so when
            // nothing was written the caller gets the FileNotFoundException from open.
            try {
                api.cache(link);
                api.copyToTempFile(link, destFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The file is opened read-only whatever mode the caller asked for.
        final ParcelFileDescriptor pfd = ParcelFileDescriptor.open(destFile, ParcelFileDescriptor.MODE_READ_ONLY);
        return pfd;
    }

    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        throw new UnsupportedOperationException("Unsupported operation");
    }

}
