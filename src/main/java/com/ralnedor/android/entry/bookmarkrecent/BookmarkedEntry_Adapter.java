/*
 * DBFlow model adapter for the BookmarkedEntry table, with columns entry_id (primary key) and
 * time. Rows are written through either a prepared insert statement or ContentValues, and read
 * back through loadFromCursor. Caching is on and keyed by entry_id. Every insert, save and update
 * puts the model into the cache after the database write. Each delete evicts the model from the
 * cache before the row is removed.
 */
package com.ralnedor.android.entry.bookmarkrecent;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.sql.queriable.ListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleKeyCacheableListModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleKeyCacheableModelLoader;
import com.raizlabs.android.dbflow.sql.queriable.SingleModelLoader;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class BookmarkedEntry_Adapter extends ModelAdapter<BookmarkedEntry> {
    public final void bindToContentValues(ContentValues contentValues, BookmarkedEntry bookmarkedEntry) {
        // Content values are filled the same way as insert values, so both paths write the same
        // two columns.
        bindToInsertValues(contentValues, bookmarkedEntry);
    }

    /**
     * Indices 1 and 2 match the placeholder order in getInsertStatementQuery. A null entry_id is
     * bound as SQL NULL rather than passed to bindString.
     */
    public final void bindToInsertStatement(DatabaseStatement databaseStatement, BookmarkedEntry bookmarkedEntry) {
        if (bookmarkedEntry.entry_id != null) {
            databaseStatement.bindString(1, bookmarkedEntry.entry_id);
        } else {
            databaseStatement.bindNull(1);
        }
        databaseStatement.bindLong(2, bookmarkedEntry.time);
    }

    public final void bindToInsertValues(ContentValues contentValues, BookmarkedEntry bookmarkedEntry) {
        if (bookmarkedEntry.entry_id != null) {
            contentValues.put(BookmarkedEntry_Table.entry_id.getNameAlias().getQuery(), bookmarkedEntry.entry_id);
        } else {
            contentValues.putNull(BookmarkedEntry_Table.entry_id.getNameAlias().getQuery());
        }
        contentValues.put(BookmarkedEntry_Table.time.getNameAlias().getQuery(), bookmarkedEntry.time);
    }

    public final void delete(BookmarkedEntry bookmarkedEntry) {
        // The model is evicted from the cache by entry_id first, so a lookup made after the delete
        // cannot return the removed model.
        this.getModelCache().removeModel(bookmarkedEntry.entry_id);
        super.delete(bookmarkedEntry);
    }

    public final void delete(BookmarkedEntry bookmarkedEntry, DatabaseWrapper databaseWrapper) {
        this.getModelCache().removeModel(bookmarkedEntry.entry_id);
        super.delete(bookmarkedEntry, databaseWrapper);
    }

    public final boolean exists(BookmarkedEntry bookmarkedEntry, DatabaseWrapper databaseWrapper) {
        // Counts the rows matching this model's entry_id. Because entry_id is the primary key, the
        // count is either 0 or 1.
        return new Select(Method.count()).from(BookmarkedEntry.class).where(getPrimaryConditionClause(bookmarkedEntry)).count(databaseWrapper) > 0L;
    }

    public final Object getCachingId(BookmarkedEntry bookmarkedEntry) {
        return bookmarkedEntry.entry_id;
    }

    public final Class<BookmarkedEntry> getModelClass() {
        return BookmarkedEntry.class;
    }

    public final ConditionGroup getPrimaryConditionClause(BookmarkedEntry bookmarkedEntry) {
        ConditionGroup conditionGroup = ConditionGroup.clause();
        // The primary condition is only entry_id equal to the model's value. It is used by exists
        // and by DBFlow's update and delete.
        conditionGroup.and(BookmarkedEntry_Table.entry_id.eq(bookmarkedEntry.entry_id));
        return conditionGroup;
    }

    public final String getTableName() {
        return "`BookmarkedEntry`";
    }

    public final void insert(BookmarkedEntry bookmarkedEntry) {
        super.insert(bookmarkedEntry);
        // The model is cached only after the insert returns, keyed by the same entry_id that
        // getCachingId reports.
        this.getModelCache().addModel(bookmarkedEntry.entry_id, bookmarkedEntry);
    }

    public final void insert(BookmarkedEntry bookmarkedEntry, DatabaseWrapper databaseWrapper) {
        super.insert(bookmarkedEntry, databaseWrapper);
        this.getModelCache().addModel(bookmarkedEntry.entry_id, bookmarkedEntry);
    }

    public final void loadFromCursor(Cursor cursor, BookmarkedEntry bookmarkedEntry) {
        // If the column is missing (index -1) or holds NULL, entry_id becomes null and time
        // becomes 0. For example, a query that selects only entry_id leaves time at 0.
        int n = cursor.getColumnIndex("entry_id");
        if (n != -1 && !cursor.isNull(n)) {
            bookmarkedEntry.entry_id = cursor.getString(n);
        } else {
            bookmarkedEntry.entry_id = null;
        }
        n = cursor.getColumnIndex("time");
        if (n != -1 && !cursor.isNull(n)) {
            bookmarkedEntry.time = cursor.getLong(n);
        } else {
            bookmarkedEntry.time = 0L;
        }
    }

    public final BookmarkedEntry newInstance() {
        return new BookmarkedEntry();
    }

    /**
     * The table has no relationships, so there is nothing to reload.
     */
    public final void reloadRelationships(BookmarkedEntry bookmarkedEntry, Cursor cursor) {
    }

    public final void save(BookmarkedEntry bookmarkedEntry) {
        super.save(bookmarkedEntry);
        // The save result is cached under entry_id, just as insert and update are.
        this.getModelCache().addModel(bookmarkedEntry.entry_id, bookmarkedEntry);
    }

    public final void save(BookmarkedEntry bookmarkedEntry, DatabaseWrapper databaseWrapper) {
        super.save(bookmarkedEntry, databaseWrapper);
        this.getModelCache().addModel(bookmarkedEntry.entry_id, bookmarkedEntry);
    }

    public final void update(BookmarkedEntry bookmarkedEntry) {
        super.update(bookmarkedEntry);
        this.getModelCache().addModel(bookmarkedEntry.entry_id, bookmarkedEntry);
    }

    public final void update(BookmarkedEntry bookmarkedEntry, DatabaseWrapper databaseWrapper) {
        super.update(bookmarkedEntry, databaseWrapper);
        this.getModelCache().addModel(bookmarkedEntry.entry_id, bookmarkedEntry);
    }

    public BookmarkedEntry_Adapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    public final SingleModelLoader<BookmarkedEntry> createSingleModelLoader() {
        // Key-cacheable loaders check the model cache by entry_id before building a new model from
        // the cursor.
        return new SingleKeyCacheableModelLoader(this.getModelClass());
    }

    public final ListModelLoader<BookmarkedEntry> createListModelLoader() {
        return new SingleKeyCacheableListModelLoader(this.getModelClass());
    }

    public final boolean cachingEnabled() {
        return true;
    }

    public final Object getCachingColumnValueFromCursor(Cursor cursor) {
        // Reads the entry_id column that createCachingColumns names as the single cache key.
        return cursor.getString(cursor.getColumnIndex("entry_id"));
    }

    public final String[] createCachingColumns() {
        return new String[]{"`entry_id`"};
    }

    public final int getCacheSize() {
        // Maximum number of models the adapter's cache holds.
        return 1000;
    }

    public final String getInsertStatementQuery() {
        return "INSERT INTO `BookmarkedEntry`(`entry_id`,`time`) VALUES (?,?)";
    }

    public final String getCreationQuery() {
        // With entry_id as the primary key, the table holds at most one row per entry.
        return "CREATE TABLE IF NOT EXISTS `BookmarkedEntry`(`entry_id` TEXT,`time` INTEGER, PRIMARY KEY(`entry_id`));";
    }
}
