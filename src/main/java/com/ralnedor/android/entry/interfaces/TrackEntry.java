/*
 * A single hook with no arguments, asking the implementer to track its entry.
 */
package com.ralnedor.android.entry.interfaces;

public interface TrackEntry {

    void trackEntry();
}
