/*
 * Serializable holder for an author's names, bio texts and headshot, readable within this package.
 */
package com.ralnedor.android.author;

import java.io.Serializable;

public final class Author implements Serializable {
    String author_bio;
    String author_name;
    String display_name;
    String author_headshot;
    String bio;
}
