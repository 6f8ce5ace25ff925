/*
 * Receives an entry's position and the total entry count during loading.
 */
package com.ralnedor.android.settings;

public interface OnEntryLoadedListener
{

    void onEntryLoaded(final int entryNum, final int totalEntries);
}
