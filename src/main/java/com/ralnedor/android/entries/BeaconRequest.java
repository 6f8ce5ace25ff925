/*
 * Fetches beacon URLs for a WebView: it fills an empty r parameter with the referrer, then returns
 * the raw response as a WebResourceResponse.
 */
package com.ralnedor.android.entries;

import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class BeaconRequest {
  private static final String BEACON_URL = "http://b.garrobex.com";
  private final String url;

  /**
   * Matches on the beacon host prefix; null is never a beacon.
   */
  public static boolean isBeaconUrl(String url) {
    return url != null && url.startsWith(BEACON_URL);
  }

  public BeaconRequest(String url, String referrer) {
    this.url = rewriteUrl(url, referrer);
  }

  private String rewriteUrl(String url, String referrer) {
    try {
      if (url != null && referrer != null) {
        // Every "&r=&" gets the URL-encoded referrer, so referrer "a b" gives "&r=a+b&". A null
        // URL or referrer leaves the URL unchanged.
        url = url.replace("&r=&", "&r=" + URLEncoder.encode(referrer, "UTF-8") + "&");
      }
    } catch (UnsupportedEncodingException e1) {
      e1.printStackTrace();
    }
    return url;
  }

  /**
   * Content type and encoding come from the response headers, and the body stream is passed on
   * unread.
   */
  public WebResourceResponse getResponse() throws IOException {
    URL imageUrl = new URL(url);
    HttpURLConnection con = (HttpURLConnection) imageUrl.openConnection();
    return new WebResourceResponse(con.getContentType(), con.getContentEncoding(),
        con.getInputStream());
  }
}
