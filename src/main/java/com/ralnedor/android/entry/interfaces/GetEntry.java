/*
 * Lets an implementer hand out its Entry object through one getter.
 */
package com.ralnedor.android.entry.interfaces;

import com.ralnedor.android.entry.Entry;

public interface GetEntry {

    Entry getEntry();
}
