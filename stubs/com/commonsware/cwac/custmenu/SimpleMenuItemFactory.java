/*
 * Stand-in for CommonsWare's cwac-custmenu SimpleMenuItemFactory (no registry serves it): an item
 * with a title, an icon and the intent that it starts; subclasses tell whether it is enabled.
 */
package com.commonsware.cwac.custmenu;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

public class SimpleMenuItemFactory implements MenuItemFactory {
	private final int itemId;
	private final String title;
	private final int icon;
	private final Intent intent;

	public SimpleMenuItemFactory(int itemId, String title, int icon, Intent intent) {
		this.itemId = itemId;
		this.title = title;
		this.icon = icon;
		this.intent = intent;
	}

	public boolean isItemEnabled(int itemId) {
		return true;
	}

	@Override
	public int getItemId() {
		return itemId;
	}

	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public MenuItem addToMenu(Menu menu, int order) {
		MenuItem item = menu.add(Menu.NONE, itemId, order, title).setIntent(intent).setEnabled(isItemEnabled(itemId));
		if (icon != 0) item.setIcon(icon);
		return item;
	}
}
