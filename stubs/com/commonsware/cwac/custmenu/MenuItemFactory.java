/*
 * Stand-in for CommonsWare's cwac-custmenu (no registry serves it): one item of a custom options
 * menu, by id.
 */
package com.commonsware.cwac.custmenu;

import android.view.Menu;
import android.view.MenuItem;

public interface MenuItemFactory {
	int getItemId();

	String getTitle();

	MenuItem addToMenu(Menu menu, int order);
}
