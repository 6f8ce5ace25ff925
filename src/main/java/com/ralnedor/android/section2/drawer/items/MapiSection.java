/*
 * Drawer entry for a content section that, when tapped, switches the section activity's pager to
 * the page at its index.
 */
package com.ralnedor.android.section2.drawer.items;

import android.app.Activity;

import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.section2.SectionActivity;
import com.ralnedor.android.section2.drawer.items.decorate.DrawerItemDecorator;

public class MapiSection implements DrawerSection {
    private final Section section;
    /**
     * This is a pager index, not a list position; DrawerSections assigns it to match the section's
     * place in the pager list.
     */
    private final int index;
    private final DrawerItemDecorator decorator;

    public MapiSection(Section section, int index) {
        this(section, index, DrawerItemDecorator.DEFAULT_DECORATOR);
    }
    
    public MapiSection(Section section, int index, final DrawerItemDecorator decorator) {
        this.section = section;
        this.index = index;
        this.decorator = decorator;
    }

    
    @Override
    public String getName() {
        return section.getLabel();
    }

    @Override
    public void onClick(Activity activity) {
    	// The cast requires the drawer to be hosted by a SectionActivity, and any other activity
    	// throws ClassCastException.
    	SectionActivity a = (SectionActivity) activity;
    	a.switchToPagerSection(index);
    }

    @Override
	public DrawerItemDecorator getDecorator() {
		return this.decorator;
	}
    
    public Section getSection() {
        return section;
    }

	public int getIndex() {
		return index;
	}

}
