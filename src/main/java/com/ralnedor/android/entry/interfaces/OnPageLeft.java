/*
 * A single callback with no arguments, for when a page is left.
 */
package com.ralnedor.android.entry.interfaces;

public interface OnPageLeft {

    void onPageLeft();
}
