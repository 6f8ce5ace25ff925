/*
 * Kinds of page a BaseWebViewActivity launch intent can request.
 */
package com.ralnedor.android.base.web;

public enum WebPageType {
  COMMENTS,
  NORMAL,
}
