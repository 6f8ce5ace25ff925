/*
 * Keeps entry ids as an ordered list and converts them to and from CSV. For example, "a,b,c" gives
 * [a, b, c]; trimFromBeginning(2) then leaves [b, c], and toString gives "b,c" while
 * toReverseString gives "c,b".
 */
package com.ralnedor.android.section2;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Entry ids in the order they were added, oldest first; stored as a JSON array, shown as CSV.
 */
public class Ids extends ArrayList<String> {

    public Ids() {
    }

    /** From comma-separated ids; null or empty gives no ids. */
    public Ids(String csv) {
        if (!TextUtils.isEmpty(csv)) {
            // Entries are taken as split, without trimming, so spaces around commas stay in the
            // ids.
            Collections.addAll(this, csv.split(","));
        }
    }

    /** Drops the oldest ids until at most capacity are left. */
    public void trimFromBeginning(int capacity) {
        while (size() > capacity) {
            remove(0);
        }
    }

    @Override
    public String toString() {
        return TextUtils.join(",", this);
    }

    /** The ids newest first, comma-separated. */
    public String toReverseString() {
        ArrayList<String> reversed = new ArrayList<String>(this);
        Collections.reverse(reversed);
        return TextUtils.join(",", reversed);
    }
}
