/*
 * Loads, caches and persists the HTML body of one entry. Each controller is keyed by an id built
 * from the entry id, so getInstance hands back an already registered controller for that entry
 * before building a new one. A network fetch goes through getApi().getEntryHTML, while
 * convertEntryToResponse supplies the entry's offline HTML. EntryDataStore keeps the HTML in
 * memory and, outside test mode, also writes it onto the matching Entry row in the database on a
 * background transaction. Saved instance state carries the HTML wrapped in SafeSerializableString
 * and turned into a byte array, and restore reverses that before handing it to the data store.
 */
package com.ralnedor.android.entry;

import android.content.Context;
import android.os.Bundle;

import com.fuzz.android.util.FZLog;
import com.fuzz.android.util.StringUtils;
import com.ralnedor.android.data.AppDatabase;
import com.ralnedor.android.data.DataController;
import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.data.IDataStore;
import com.ralnedor.android.data.MemoryDataStore;
import com.ralnedor.android.utils.CacheUtils;
import com.ralnedor.android.utils.SerializationUtils;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class EntryHTMLDataController extends BaseEntryDataController<String>
{
	/**
	 * getIntentFilterString appends the entry id, so each entry gets its own filter, e.g. entry
	 * "42" gives "Filter:EntryHTMLData:42".
	 */
	public static final String FILTER_HTML = "Filter:EntryHTMLData";

	/**
	 * Same key is used by overrideInstanceDataKey and by the save/restore overrides below, so all
	 * of them read and write one Bundle slot.
	 */
	private static final String STORED_HTML = "StoredHtml";

	public EntryHTMLDataController(Context context, String url, Entry entry)
	{
		super(context, url, getUniqueId(entry.id), entry);
	}

	/** Get the registered EntryHtmlDataController for the given entry, or create a new one if none exists.
	 *
	 *  @param context   the context.
	 *  @param url       the base url.
	 *  @param entry     the given entry.
	 *  @return EntryHtmlDataController instance.
	 */
	public static EntryHTMLDataController getInstance(Context context, String url, Entry entry)
	{
		// get controller instance by entry ID
		EntryHTMLDataController dataController = (EntryHTMLDataController) DataControllerManager.getDataControllerByName(getUniqueId(entry.id));

		// The lookup id comes from the same getUniqueId the constructor passes to super, so a
		// controller already registered for this entry is reused rather than duplicated.
		if (dataController == null) {
			dataController = new EntryHTMLDataController(context, url, entry);
		}

		return dataController;
	}

	private static String getUniqueId(String entryId)
	{
		// Entry id "abc" gives "EntryHtmlDataController:abc"; lookup and constructor both go
		// through here, so the spelling only has to agree with itself.
		final String id = "EntryHtmlDataController:" + entryId;

		return id;
	}

	@Override
	protected IDataStore<String> createDataStore()
	{
		return new EntryDataStore();
	}

	@Override
	public void requestDataAsyncFullEntry()
	{
		getApi()
			.getEntryHTML(entry.edition_id, entry.id)
			.enqueue(getRetrofitCallback());
	}

	@Override
	protected String convertEntryToResponse(Entry entryToConvert)
	{
		// Used when an entry is already in hand, returning its offline HTML instead of requesting
		// it.
		return (entryToConvert.getOfflineHtml());
	}

	@Override
	protected String getIntentFilterString()
	{
		return FILTER_HTML + ":" + entry.id;
	}

	@Override
	public boolean isEmpty(String s)
	{
		// Both null and "" count as empty, which lets restore skip them.
		return StringUtils.stringNullOrEmpty(s);
	}

	@Override
	protected String overrideInstanceDataKey()
	{
		return STORED_HTML;
	}

	@Override
	public Bundle onSaveInstanceState(Bundle outstate)
	{
		try {
			// The wrapper's html field is transient and is written by its own writeObject through
			// CacheUtils, not by default serialization.
			SafeSerializableString safe = new SafeSerializableString(getStoredData());
			// Stored as a byte array; restore casts the value back to byte[] before deserializing.
			outstate.putSerializable(STORED_HTML, SerializationUtils.convertToBytes(safe));
		} catch (Throwable t) {
			FZLog.throwable(DataController.class.getSimpleName(), t);
		}
		return outstate;
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null && savedInstanceState.containsKey(STORED_HTML)) {
			try {
				SafeSerializableString tResponse = (SafeSerializableString) SerializationUtils.convertFromBytes((byte[]) savedInstanceState.getSerializable(STORED_HTML));

				// An empty result is not restored, so it cannot replace data already in the store.
				if (!isEmpty(tResponse.html)) {
					getDataStore().restore(tResponse.html);
				}
			} catch (Throwable t) {
				FZLog.throwable(DataController.class.getSimpleName(), t);
			}
		}
	}

	final class EntryDataStore extends MemoryDataStore
	{
		@Override
		public final void store(Object object)
		{
			// A non-String object throws ClassCastException here, before anything is stored.
			final String s = (String) object;
			super.store(s);

			// In test mode only the in-memory copy is kept and the database is left alone.
			if (DataControllerManager.testMode)
				return;

			if (StringUtils.stringNotNullOrEmpty(s)) {
				DatabaseDefinition database = FlowManager.getDatabase(AppDatabase.class);
				QueryTransaction.Builder builder = new QueryTransaction.Builder<>(
					SQLite.select()
						.from(Entry.class)
						.where(Entry_Table.id.eq(EntryHTMLDataController.this.entry.id)));
				// persist the html on the stored entry, creating the entry if it is not in the database yet
				builder.querySingleResult(new QueryTransaction.QueryResultSingleCallback() {
					@Override public final void onSingleQueryResult(QueryTransaction queryTransaction, Object model) {
						Entry e = (Entry) model;
						// With no row for this id, a bare Entry carrying only the id is created,
						// then given the HTML and saved.
						if (e == null) {
							e = new Entry();
							e.id = EntryHTMLDataController.this.entry.id;
						}
						e.setHtmlBlob(s);
						e.async().save();
					}
				});
				// The query and the callback's async save both run off the calling thread, so
				// store returns before the row is written.
				database.beginTransactionAsync(builder.build()).build().execute();
			}
		}
	}

	static class SafeSerializableString implements Serializable
	{
		/**
		 * Transient so defaultWriteObject skips it; writeObject and readObject move it explicitly.
		 */
		transient String html;

		SafeSerializableString(String html)
		{
			this.html = html;
		}

		private void writeObject(ObjectOutputStream oos) throws IOException
		{
			// Default fields first, then the HTML; readObject reads them back in the same order.
			oos.defaultWriteObject();

			CacheUtils.saveInstanceState(html, oos, SafeSerializableString.class);
		}

		private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException
		{
			ois.defaultReadObject();

			String h = (String) CacheUtils.restoreInstanceState(SafeSerializableString.class, ois);
			html = h;
		}
	}
}
