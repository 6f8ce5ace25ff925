/*
 * Serializable holder pairing an author with that author's entry list.
 */
package com.ralnedor.android.author;

import com.ralnedor.android.entry.Entry;

import java.io.Serializable;
import java.util.List;

public final class AuthorResults implements Serializable {

    Author author;

    List<Entry> entries;
}
