/*
 * One drawer row: the label it shows, what tapping it does, and the decorator that picks its
 * layout and binds it.
 */
package com.ralnedor.android.section2.drawer.items;

import android.app.Activity;

import com.ralnedor.android.section2.drawer.items.decorate.DrawerItemDecorator;

public interface DrawerSection {

	public String getName();

	public void onClick(Activity activity);

	public DrawerItemDecorator getDecorator();
}
