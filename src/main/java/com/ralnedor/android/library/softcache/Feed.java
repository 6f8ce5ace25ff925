/*
 * A Feed pairs a content type with a URL, and toString() combines the type with the URL's md5.
 * loadFromDisk splits the cached file at its first newline, stores the part before it in timeStamp
 * and returns the rest. getTimeStamp reads the same first line without touching the field.
 * saveToDisk writes both parts and updates the field, so the field always matches the last read or
 * write.
 */
package com.ralnedor.android.library.softcache;

import com.ralnedor.android.library.common.WebFetch;

import java.io.File;

/**
 * A feed of one content type at one URL. Its string is the cache key (file name and bus key); on
 * disk a feed is its timestamp on the first line, then its JSON.
 */
public class Feed {
	public enum ContentType {
		Phone_Vertical_Package, Slideshows, Phone_SlideshowList
	}

	public final ContentType contentType;
	private String url;
	public String timeStamp;

	public Feed(ContentType contentType) {
		this.contentType = contentType;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String getTimeStamp(File cacheFile) {
		String buf = WebFetch.loadFileToString(cacheFile);
		// The whole file is read just to return its first line. For a file holding "abc\n[1,2]"
		// this returns "abc".
		return buf == null ? null : buf.substring(0, buf.indexOf('\n'));
	}

	public String loadFromDisk(File cacheFile) {
		String buf = WebFetch.loadFileToString(cacheFile);
		if (buf == null) return null;
		int i = buf.indexOf('\n');
		timeStamp = buf.substring(0, i);
		// The JSON may contain newlines of its own; only the first newline in the file separates
		// the timestamp.
		return buf.substring(i + 1);
	}

	public void saveToDisk(File cacheFile, String json, String timeStamp) {
		this.timeStamp = timeStamp;
		WebFetch.saveStringToFile(cacheFile, timeStamp + "\n" + json);
	}

	@Override
	public String toString() {
		return contentType + "-" + SoftCacheBase.md5(url);
	}
}
