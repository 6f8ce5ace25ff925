/*
 * Copies one Entry into the plain fields a list row reads: its label as the title, the sponsored
 * flag, type, id, sigil image and thumbnail URL. setModel fills the fields only for a non-null
 * entry. The sigil and image fields are set only when those parts are present, so otherwise they
 * keep their previous values (0 or null on a new instance).
 */
package com.ralnedor.android.entry.bookmarkrecent;

import com.ralnedor.android.base.BaseViewModel;
import com.ralnedor.android.entry.Entry;

public final class SimpleEntryViewModel extends BaseViewModel {

    /**
     * Package-private; SimpleEntryFragment uses it to find the stored record to delete on swipe.
     */
    String entryId;
    public String imageUrl;
    public String title;
    public boolean isSponsored;
    public Entry.Type entryType;
    public int sigilImageResId;

    @Override
    protected void setModel(Object model) {
        final Entry entry = (Entry) model;

        super.setModel(entry);
        if (entry != null) {
            title = entry.getLabel();
            isSponsored = entry.isSponsored();
            entryType = entry.getType();
            entryId = entry.getId();
            if (entry.getSigil() != null) {
                sigilImageResId = entry.getSigil().getImageResId();
            }
            if (entry.getImage() != null) {
                imageUrl = entry.getImage().thumb;
            }
        }
    }
}
