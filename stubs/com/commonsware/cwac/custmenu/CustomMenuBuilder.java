/*
 * Stand-in for CommonsWare's cwac-custmenu CustomMenuBuilder (no registry serves it): a menu of
 * items in an order that the user can change. The order is a JSON array of item ids; the extra
 * handed to the screen that changes it is a JSON array of {"id", "title"} in that order.
 */
package com.commonsware.cwac.custmenu;

import android.view.Menu;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomMenuBuilder {
	private final List<Integer> order = new ArrayList<>();
	private final Map<Integer, MenuItemFactory> items = new LinkedHashMap<>();

	public CustomMenuBuilder(String order) throws JSONException {
		setOrder(order);
	}

	public void add(MenuItemFactory item) {
		items.put(item.getItemId(), item);
	}

	public void setOrder(String json) throws JSONException {
		JSONArray ids = new JSONArray(json);
		order.clear();
		for (int i = 0; i < ids.length(); i++) order.add(ids.getInt(i));
	}

	public String getOrder() {
		return new JSONArray(order).toString();
	}

	/** The items in order: items added but not in the order come last. */
	private List<MenuItemFactory> ordered() {
		List<MenuItemFactory> result = new ArrayList<>();
		for (int id : order) {
			if (items.containsKey(id)) result.add(items.get(id));
		}
		for (MenuItemFactory item : items.values()) {
			if (!order.contains(item.getItemId())) result.add(item);
		}
		return result;
	}

	public String getExtra() throws JSONException {
		JSONArray extra = new JSONArray();
		for (MenuItemFactory item : ordered()) {
			extra.put(new JSONObject().put("id", item.getItemId()).put("title", item.getTitle()));
		}
		return extra.toString();
	}

	/** Adds the items to menu in order, but those whose ids are in exclude. */
	public void build(Menu menu, int[] exclude) {
		int position = 0;
		outer:
		for (MenuItemFactory item : ordered()) {
			for (int id : exclude) {
				if (id == item.getItemId()) continue outer;
			}
			item.addToMenu(menu, Menu.CATEGORY_SECONDARY + position++);
		}
	}
}
