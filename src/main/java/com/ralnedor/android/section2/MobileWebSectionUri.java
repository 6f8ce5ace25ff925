/*
 * Splits the URI path into edition, type and name segments and tests which kind of section it
 * names; for example /us/news/sports gives edition us, type news, name sports.
 */
package com.ralnedor.android.section2;

import android.net.Uri;

import java.util.List;

public class MobileWebSectionUri {
  private String edition = null;
  private String type = null;
  private String name = null;

  public MobileWebSectionUri(Uri uri) {
    List<String> path = uri.getPathSegments();
    edition = path.get(0);
    if (path.size() > 1) {
      type = path.get(1);
      if (path.size() > 2) {
        name = path.get(2);
      }
    }
  }

  public boolean isVertical() {
    return "vertical".equals(type);
  }

  public boolean isBucket() {
    return "top".equals(type);
  }

  public boolean isBNP() {
    return "news".equals(type);
  }

  public String getEdition() {
    return edition;
  }

  public String getType() {
    return type;
  }

  public String getName() {
    return name;
  }

  public boolean isEditionDefaultSection() {
    // True only for a one-segment path such as /us; /us/news sets type but leaves name null, so it
    // is not the default.
    return null == type && null == name;
  }
}
