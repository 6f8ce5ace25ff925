/*
 * A single hook with no arguments, asking the implementer to save to recents.
 */
package com.ralnedor.android.entry.interfaces;

public interface SaveRecent {

    void saveRecent();
}
