/*
 * Divider row between the fixed entries and the favorites: it has an empty name, ignores taps and
 * is drawn with the separator layout.
 */
package com.ralnedor.android.section2.drawer.items;

import android.app.Activity;

import com.ralnedor.android.section2.drawer.items.decorate.DrawerItemDecorator;

public class SeperatorSection implements DrawerSection {

	public SeperatorSection() {
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public void onClick(Activity activity) {
		// nothing to do
	}

	@Override
	public DrawerItemDecorator getDecorator() {
		return DrawerItemDecorator.SEPERATOR_DECORATOR;
	}
}
