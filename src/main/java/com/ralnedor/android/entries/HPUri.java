/*
 * Parses an app link with android.net.Uri. It keeps the host as the type, plus the url, id and
 * title query parameters. isValid is a cheap prefix test a caller can run first. The constructor
 * does the full check and throws MalformedURLException on a bad link.
 */
package com.ralnedor.android.entries;

import android.net.Uri;

import java.net.MalformedURLException;

/**
 * An app link inside an entry page: hpapp://TYPE?url=URL&id=ID&title=TITLE, where TYPE is entry,
 * youtube, video, bnp, author, slideshow or liveblog, and url is what the link opens.
 */
public class HPUri {
    private static final String SCHEME = "hpapp";

    private final String type;
    private final String url;
    private final String id;
    private final String title;

    public static boolean isValid(String url) {
        // Only the prefix is tested, so a string that passes may still lack a host or a url and
        // fail in the constructor. A null argument throws NullPointerException.
        return url.startsWith(SCHEME + "://");
    }

    public HPUri(String link) throws MalformedURLException {
        Uri uri = Uri.parse(link);
        type = uri.getHost();
        url = uri.getQueryParameter("url");
        // Scheme, host and url are all required. id and title are read only after this check, and
        // either may be null.
        if (!SCHEME.equals(uri.getScheme()) || type == null || url == null) {
            throw new MalformedURLException(link);
        }
        id = uri.getQueryParameter("id");
        title = uri.getQueryParameter("title");
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Each of these methods compares the type with one exact, case-sensitive name, so at most one
     * of them returns true.
     */
    public boolean isEntry() {
        return "entry".equals(type);
    }

    public boolean isYoutube() {
        return "youtube".equals(type);
    }

    public boolean isVideo() {
        return "video".equals(type);
    }

    public boolean isBNP() {
        return "bnp".equals(type);
    }

    public boolean isAuthor() {
        return "author".equals(type);
    }

    public boolean isSlideshow() {
        return "slideshow".equals(type);
    }

    public boolean isLiveBlog() {
        return "liveblog".equals(type);
    }
}
