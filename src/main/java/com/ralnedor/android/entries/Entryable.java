/*
 * Supplies the edition, section and entry of whatever is on screen; EntryActionBarManager reads
 * these each time a menu action runs.
 */
package com.ralnedor.android.entries;

import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Entry;
import com.ralnedor.android.api.v1_1.models.Section;

public interface Entryable {

    Edition getEdition();
    Entry getEntry();
    Section getSection();

}
