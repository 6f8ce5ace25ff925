/*
 * Turns edition records into view models that carry each edition's label as their display title.
 */
package com.ralnedor.android.edition.list;

import com.ralnedor.android.base.BaseViewModel;
import com.ralnedor.android.edition.EditionInfo;

import java.util.ArrayList;
import java.util.List;

public final class EditionListViewModel extends BaseViewModel<EditionInfo> {

    public String title;

    /**
     * A null input yields an empty list; otherwise there is one model per edition, in input order.
     */
    public static List<EditionListViewModel> fromEditions(List<EditionInfo> editions) {
        List<EditionListViewModel> vmList = new ArrayList<>();
        if (editions != null) {
            for (EditionInfo editionInfo : editions) {
                vmList.add(new EditionListViewModel(editionInfo));
            }
        }
        return vmList;
    }

    private EditionListViewModel(EditionInfo edition) {
        super(edition);
        this.title = edition.getLabel();
    }
}
