/*
 * Orders section view models so favorited ones come first, using each one's current isFavorited
 * value; two with the same value compare equal.
 */
package com.ralnedor.android.sections.manage;

import java.util.Comparator;

final class FavoritesFirstComparator implements Comparator {
    final ManageSectionListViewModel listViewModel;

    FavoritesFirstComparator(ManageSectionListViewModel listViewModel) {
        this.listViewModel = listViewModel;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        final ManageSectionViewModel lValue = (ManageSectionViewModel) lhs;
        final ManageSectionViewModel rValue = (ManageSectionViewModel) rhs;
        final Boolean rIsFavorite = rValue.isFavorited.get();
        final Boolean lIsFavorite = lValue.isFavorited.get();
        // Operands are swapped: a favorite lhs against a plain rhs gives false.compareTo(true),
        // which is negative, so lhs sorts first.
        return rIsFavorite.compareTo(lIsFavorite);
    }
}
