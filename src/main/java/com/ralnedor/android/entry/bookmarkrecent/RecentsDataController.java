/*
 * Keeps a capped, most-recent-first list of entries the user has read. readEntry looks the entry
 * up asynchronously, then on the pool executor either refreshes its timestamp or inserts it,
 * evicting the oldest row once the cap is reached. The select-all queries feed the base controller
 * lists ordered by time, newest first.
 */
package com.ralnedor.android.entry.bookmarkrecent;

import android.content.Context;

import com.ralnedor.android.data.DataControllerManager;
import com.ralnedor.android.entry.Entry;
import com.ralnedor.android.utils.AsyncUtils;
import com.ralnedor.android.utils.SafeRunnable;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.queriable.AsyncQuery;
import com.raizlabs.android.dbflow.sql.queriable.ModelQueriable;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;

public class RecentsDataController extends IdBasedDataController<RecentEntry> {
  private static final String FILTER_RECENT_RETRIEVAL = "Filter:RecentRetrievalDataController";
  /**
   * Cap on stored recent rows; checked before each insert of an entry not already present.
   */
  private static final long RECENT_ARTICLES_MAX = 50;

  public static String UNIQUE_ID = "RecentsDataController";

  /**
   * Returns the controller registered under UNIQUE_ID, or constructs a new one with the manager's
   * base URL when none is found.
   */
  public static RecentsDataController getDataController(Context context) {
    RecentsDataController dataController = (RecentsDataController) DataControllerManager.getDataControllerByName(UNIQUE_ID);
    if (dataController == null) {
      dataController = new RecentsDataController(context, DataControllerManager.getBaseUrl());
    }

    return dataController;
  }

  public RecentsDataController(Context context, String baseUrl) {
    super(context, baseUrl, UNIQUE_ID);
  }

  /**
   * The lookup runs asynchronously; its callback passes the write work to AsyncUtils.poolExecutor,
   * so neither the query nor the save blocks the caller.
   */
  public void readEntry(final Entry entry) {
    AsyncQuery<RecentEntry> query = SQLite.select().from(RecentEntry.class)
        .where(RecentEntry_Table.entry_id.eq(entry.getId())).async();

    query.querySingleResultCallback(new QueryTransaction.QueryResultSingleCallback() {
      @Override
      public final void onSingleQueryResult(QueryTransaction transaction, Object model) {
        final RecentEntry recentEntry = (RecentEntry) model;
        AsyncUtils.poolExecutor.execute(new SafeRunnable() {
          @Override
          public void safeRun() throws Throwable {
            // An entry already present only gets a new time, which moves it to the front of the
            // time-descending lists without changing the row count.
            if (recentEntry != null) {
              recentEntry.setTime(System.currentTimeMillis());
              recentEntry.save();
            } else {
              // Example: with 50 rows stored, count is 50 and meets the cap, so the oldest row is
              // deleted and the new one saved, leaving 50 rows; with 49 rows nothing is deleted
              // and the total becomes 50.
              long count = SQLite.selectCountOf().from(RecentEntry.class).where().count();
              RecentEntry newEntry = new RecentEntry(entry);

              // only remove if we are about to hit the cap.
              if (count >= RECENT_ARTICLES_MAX) {
                // Ascending order by time puts the smallest timestamp first, so querySingle
                // returns the least recently read entry.
                RecentEntry lastEntry = SQLite.select().from(RecentEntry.class).orderBy(RecentEntry_Table.time, true).querySingle();
                if (lastEntry != null) {
                  lastEntry.delete();
                }
              }

              newEntry.setTime(System.currentTimeMillis());
              newEntry.save();
            }
          }
        });
      }
    });
    query.execute();
  }

  @Override
  protected ModelQueriable<RecentEntry> createSelectAllQuery() {
    // Descending time puts the most recently read entry first.
    return SQLite.select().from(RecentEntry.class).orderBy(RecentEntry_Table.time, false);
  }

  @Override
  protected ModelQueriable<RecentEntry> createSelectAllIdsQuery() {
    return SQLite.select(RecentEntry_Table.entry_id).from(RecentEntry.class).orderBy(RecentEntry_Table.time, false);
  }

  @Override
  protected Property<String> getEntryIdProperty() {
    return RecentEntry_Table.entry_id;
  }

  @Override
  protected Class<RecentEntry> getTable() {
    return RecentEntry.class;
  }

  @Override
  public String getIntentFilterString() {
    return FILTER_RECENT_RETRIEVAL;
  }
}
