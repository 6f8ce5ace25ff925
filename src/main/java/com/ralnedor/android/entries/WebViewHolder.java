/*
 * Lifecycle of one page's web view as it is shown, hidden or destroyed.
 */
package com.ralnedor.android.entries;

public interface WebViewHolder {

    void onInvisible();

    void onVisible();

    boolean isLoaded();

    void onDestroy();
}
