/*
 * A serializable section entry from the section list API. Two sections count as equal when the
 * link is non-null and matches the other's link, and list lookups such as indexOf and contains
 * depend on this.
 */
package com.ralnedor.android.sections.list;

import java.io.Serializable;

public class Section implements Serializable {

    public String link;

    public String id;

    public String label;

    public String entity_id;

    public String type;

    public String edition_id;

    int default_favorite_order;

    public boolean use_fiji;

    public FavoriteSection favoriteSection;

    public Section() {
    }

    @Override
    public boolean equals(final Object section) {
        return link != null && section != null && link.equals(((Section) section).link);
    }

    public final boolean isFavorited() {
        return favoriteSection != null;
    }
}
