/*
 * The screen builds MenuEntry rows from the two JSON extras, attaching each favourite flag to its
 * row by id. HPReorderingAdapter wraps EntryAdapter and shows the rows, and EntryAdapter's moveTo
 * performs the drags. The adapter's contents are the only state: done() walks them in their
 * current order to write both results, then finishes. A malformed extra is logged, and the rows
 * read before the error stay on screen.
 */
package com.ralnedor.android.library.feedapp;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import com.commonsware.cwac.reorder.Reorderable;
import com.ralnedor.android.library.R;
import com.ralnedor.android.library.common.HPLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Lets the user put the menu's items (the verticals) in order by their handles and mark
 * favourites by their stars. In: CONFIGURATION (the menu builder's extra: [{id, title}] in order),
 * FAVOURITES ([{ITEM_ID, IS_FAVOURITE}]), the drawables LIST_BUTTON and FAV_BUTTON, FROM_APP_SETUP.
 * Done returns RESULT_OK with RESULT (the ids in the new order) and FAV_RESULT (as FAVOURITES);
 * back returns RESULT_CANCELED.
 */
public class HPMenuCustomizerActivity extends ListActivity {
	private static HPLog hpLog = new HPLog(HPMenuCustomizerActivity.class);

	public static final String CONFIGURATION = "CONFIGURATION";
	public static final String FAVOURITES = "FAVOURITES";
	public static final String LIST_BUTTON = "LIST_BUTTON";
	public static final String FAV_BUTTON = "FAV_BUTTON";
	public static final String FROM_APP_SETUP = "FROM_APP_SETUP";
	public static final String RESULT = "RESULT";
	public static final String FAV_RESULT = "FAV_RESULT";
	public static final String ITEM_ID = "ITEM_ID";
	public static final String IS_FAVOURITE = "IS_FAVOURITE";

	public static class MenuEntry {
		public int id;
		public String title;
		public boolean isFavourite;

		@Override
		public String toString() {
			return title;
		}
	}

	/**
	 * moveTo removes the entry and then reinserts it, so `to` counts positions after the removal.
	 * Moving from 0 to 2 in [A,B,C] removes A, leaving [B,C], then inserts it at 2, giving
	 * [B,C,A].
	 */
	private class EntryAdapter extends ArrayAdapter<MenuEntry> implements Reorderable {
		EntryAdapter() {
			// simple_list_item_1 shows each row's toString, which is the entry's title.
			super(HPMenuCustomizerActivity.this, android.R.layout.simple_list_item_1);
		}

		@Override
		public void moveTo(int from, int to) {
			MenuEntry entry = getItem(from);
			remove(entry);
			insert(entry, to);
		}
	}

	private EntryAdapter entries;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_customizer);
		entries = new EntryAdapter();
		Intent intent = getIntent();
		findViewById(R.id.menu_customizer_setup).setVisibility(
				intent.getBooleanExtra(FROM_APP_SETUP, false) ? View.VISIBLE : View.GONE);
		try {
			// Ids missing from FAVOURITES map to null, which Boolean.TRUE.equals turns into false.
			// If an id appears twice, the later element's value wins.
			Map<Integer, Boolean> favourites = new HashMap<Integer, Boolean>();
			JSONArray fav = new JSONArray(intent.getStringExtra(FAVOURITES));
			for (int i = 0; i < fav.length(); i++) {
				favourites.put(fav.getJSONObject(i).getInt(ITEM_ID), fav.getJSONObject(i).getBoolean(IS_FAVOURITE));
			}
			JSONArray configuration = new JSONArray(intent.getStringExtra(CONFIGURATION));
			for (int i = 0; i < configuration.length(); i++) {
				MenuEntry entry = new MenuEntry();
				entry.id = configuration.getJSONObject(i).getInt("id");
				entry.title = configuration.getJSONObject(i).getString("title");
				entry.isFavourite = Boolean.TRUE.equals(favourites.get(entry.id));
				entries.add(entry);
			}
		} catch (JSONException e) {
			// Rows added before the failing element remain in the adapter, so the list shows a
			// partial menu.
			hpLog.e(e);
		}
		// When LIST_BUTTON or FAV_BUTTON is absent, 0 is passed in its place.
		setListAdapter(new HPReorderingAdapter(this, entries, intent.getIntExtra(LIST_BUTTON, 0),
				intent.getIntExtra(FAV_BUTTON, 0)));
		findViewById(R.id.menu_customizer_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
	}

	private void done() {
		try {
			JSONArray order = new JSONArray();
			JSONArray fav = new JSONArray();
			for (int i = 0; i < entries.getCount(); i++) {
				MenuEntry entry = entries.getItem(i);
				order.put(entry.id);
				fav.put(new JSONObject().put(ITEM_ID, entry.id).put(IS_FAVOURITE, entry.isFavourite));
			}
			// The result is set only if every element serialises. On a JSONException the activity
			// still finishes without setResult, so the caller receives RESULT_CANCELED.
			setResult(RESULT_OK, new Intent().putExtra(RESULT, order.toString()).putExtra(FAV_RESULT, fav.toString()));
		} catch (JSONException e) {
			hpLog.e(e);
		}
		finish();
	}
}
