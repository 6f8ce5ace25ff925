/*
 * A callback that receives, as a boolean, whether the toolbar is now collapsed.
 */
package com.ralnedor.android.entry.interfaces;

public interface OnToolbarStateChange {

    void onToolbarStateChange(boolean collapsed);
}
