/*
 * A single callback with no arguments, for when a page becomes selected.
 */
package com.ralnedor.android.entry.interfaces;

public interface OnPageSelected {

    void onPageSelected();
}
