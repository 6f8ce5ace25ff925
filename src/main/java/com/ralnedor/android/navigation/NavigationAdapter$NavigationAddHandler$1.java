/*
 * Click handler that unfavorites the held section, rebuilds the navigation items for the
 * fragment's activity, and then expands every group in the fragment's expandable list. All three
 * references are captured at construction and used only when the click fires.
 */
package com.ralnedor.android.navigation;

import com.ralnedor.android.data.OnClick;
import com.ralnedor.android.sections.list.Section;
import com.ralnedor.android.sections.manage.ManageSectionViewModel;

public final class NavigationAdapter$NavigationAddHandler$1 extends OnClick {
    final NavigationAdapter.NavigationAddHandler addHandler;
    final NavigationFragment navigationFragment;
    final SectionViewModel sectionViewModel;

    public NavigationAdapter$NavigationAddHandler$1(NavigationAdapter.NavigationAddHandler addHandler, SectionViewModel model, NavigationFragment fragment) {
        this.addHandler = addHandler;
        this.sectionViewModel = model;
        this.navigationFragment = fragment;
    }

    @Override
    public final void safeOnClick() {
        ManageSectionViewModel.deleteAndRemoveFavoriteExternal((Section) this.sectionViewModel.getModel());
        NavigationFragment.updateNavigationItemsExternal(this.navigationFragment.getActivity());
        // Runs after the rebuild, so the expansion applies to the newly built group layout.
        this.navigationFragment.expandableItemManager.expandAll();
    }
}
