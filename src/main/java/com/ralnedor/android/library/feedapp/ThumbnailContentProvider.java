/*
 * Lets other apps read cached images through content URIs. openFile strips a fixed prefix from the
 * URI, rejects any name that has a ".." segment, then checks the image, thumbnail and slide caches
 * in that order. It opens the first file that exists, read only. Every other provider operation
 * throws UnsupportedOperationException.
 */
package com.ralnedor.android.library.feedapp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.HPLog;

import java.io.File;
import java.io.FileNotFoundException;

public class ThumbnailContentProvider extends ContentProvider {

	/**
	 * Computed once when the class loads. Only the prefix's length is used, so the start of the
	 * URI is never checked against it.
	 */
	static int URI_PREFIX_LENGTH = Common.URLs.getContentProviderLink().length();
	
	private static HPLog hpLog = new HPLog(ThumbnailContentProvider.class);

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {

		// A URI shorter than the prefix makes substring throw StringIndexOutOfBoundsException.
		String filename = uri.toString().substring(URI_PREFIX_LENGTH);
		if (hasParentSegment(filename)) {
			throw new FileNotFoundException(uri.toString());
		}
		
		// Look in the image cache, then the thumbnail cache, then the slide cache
		File fileCache = AppHuffPost.fileSoftCache.imageCache.getCacheFile(filename);
		if (!fileCache.exists()) {
			fileCache = AppHuffPost.fileSoftCache.thumbCache.getCacheFile(filename);
			if (!fileCache.exists()) {
				fileCache = AppHuffPost.fileSoftCache.slideCache.getCacheFile(filename);
				if (!fileCache.exists()) {
					hpLog.i("cache not exist " + uri.toString());
					// Returns null instead of throwing FileNotFoundException when no cache has the
					// file.
					return null;
				}
			}
		}

		// The requested mode is ignored; the file is always opened read only.
		return ParcelFileDescriptor.open(fileCache, ParcelFileDescriptor.MODE_READ_ONLY);
	}

	private static boolean hasParentSegment(String name) {
		// Decoding first catches encoded traversal: "a%2F..%2Fb" decodes to "a/../b", which has a
		// ".." segment. Both slash kinds split segments; "..." does not match.
		for (String segment : Uri.decode(name).split("[/\\\\]")) {
			if ("..".equals(segment)) {
				return true;
			}
		}
		return false;
	}

	// Everything from here on down is required but unsupported
	
	@Override
	public boolean onCreate() {
		// Needs no setup because the caches come from the app's static file soft cache.
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues cv) {
		throw new UnsupportedOperationException("Unsupported operation");
	}

	@Override
	public int update(Uri uri, ContentValues cv, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Unsupported operation");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Unsupported operation");
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		throw new UnsupportedOperationException("Unsupported operation");
	}

	@Override
	public String getType(Uri uri) {
		throw new UnsupportedOperationException("Unsupported operation");
	}
}
