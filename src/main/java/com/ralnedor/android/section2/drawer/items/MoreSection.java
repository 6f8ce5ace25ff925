/*
 * The drawer's closing entry is labelled from the all-sections string resource and is drawn with
 * the more layout through MORE_DECORATOR. Tapping it asks the section activity to open the
 * more-sections screen.
 */
package com.ralnedor.android.section2.drawer.items;

import android.app.Activity;
import android.content.res.Resources;

import com.ralnedor.android.R;
import com.ralnedor.android.section2.SectionActivity;
import com.ralnedor.android.section2.drawer.items.decorate.DrawerItemDecorator;

import javax.inject.Inject;

public class MoreSection implements DrawerSection {

	private final String name;

	@Inject
	public MoreSection(final Resources resources) {
		this.name = resources.getString(R.string.all_sections_title);
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public void onClick(Activity activity) {
		// Requires the host activity to be a SectionActivity.
		final SectionActivity a = (SectionActivity) activity;
		a.openMoreSections();
	}

	@Override
	public DrawerItemDecorator getDecorator() {
		return DrawerItemDecorator.MORE_DECORATOR;
	}
}
