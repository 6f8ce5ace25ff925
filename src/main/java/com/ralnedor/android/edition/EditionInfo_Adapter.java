/*
 * Maps EditionInfo to the `EditionInfo` SQLite table for DBFlow. It creates the table with id as
 * the primary key, binds seven string columns into insert statements or ContentValues, and fills a
 * model back from a cursor. Every column is handled the same way: a null field is written as SQL
 * NULL, and a missing or NULL cursor column is read back as null. Rows are identified by id alone
 * through getPrimaryConditionClause, which exists uses for a count query.
 */
package com.ralnedor.android.edition;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * Each override casts the Model it receives to EditionInfo, so any other model type raises
 * ClassCastException.
 */
public final class EditionInfo_Adapter extends ModelAdapter {
    /**
     * Creates an Adapter with the specified {@link DatabaseDefinition}
     */
    public EditionInfo_Adapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<EditionInfo> getModelClass() {
        return EditionInfo.class;
    }

    @Override
    public final String getTableName() {
        // The backticked name matches the table used in the creation and insert queries.
        return "`EditionInfo`";
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Model model) {
        // Delegates to the private static overload. bindToContentValues below does the same, so
        // insert values and content values hold identical columns.
        bindToInsertValues(values, (EditionInfo) model);
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Model model) {
        // Binding positions 1 to 7 follow the column order of getInsertStatementQuery: id, label,
        // tos_url, pp_url, locale, edition_group, edition_url. Changing the order in only one
        // place would put values in the wrong columns.
        EditionInfo info = (EditionInfo) model;
        // Each field is checked, so a null becomes an explicit bindNull rather than a bindString
        // call with null.
        if (info.id != null) {
            statement.bindString(1, info.id);
        } else {
            statement.bindNull(1);
        }
        if (info.label != null) {
            statement.bindString(2, info.label);
        } else {
            statement.bindNull(2);
        }
        if (info.tos_url != null) {
            statement.bindString(3, info.tos_url);
        } else {
            statement.bindNull(3);
        }
        if (info.pp_url != null) {
            statement.bindString(4, info.pp_url);
        } else {
            statement.bindNull(4);
        }
        if (info.locale != null) {
            statement.bindString(5, info.locale);
        } else {
            statement.bindNull(5);
        }
        if (info.edition_group != null) {
            statement.bindString(6, info.edition_group);
        } else {
            statement.bindNull(6);
        }
        if (info.edition_url != null) {
            statement.bindString(7, info.edition_url);
        } else {
            statement.bindNull(7);
        }

    }

    @Override
    public final void bindToContentValues(ContentValues values, Model model) {
        bindToInsertValues(values, (EditionInfo) model);
    }

    /**
     * Keys come from the EditionInfo_Table properties through their name alias query, so column
     * names are defined in one place. Every column gets either a value or putNull, so all seven
     * columns are always present in the values.
     */
    private static void bindToInsertValues(ContentValues values, EditionInfo model) {
        if (model.id != null) {
            values.put(EditionInfo_Table.id.getNameAlias().getQuery(), model.id);
        } else {
            values.putNull(EditionInfo_Table.id.getNameAlias().getQuery());
        }
        if (model.label != null) {
            values.put(EditionInfo_Table.label.getNameAlias().getQuery(), model.label);
        } else {
            values.putNull(EditionInfo_Table.label.getNameAlias().getQuery());
        }
        if (model.tos_url != null) {
            values.put(EditionInfo_Table.tos_url.getNameAlias().getQuery(), model.tos_url);
        } else {
            values.putNull(EditionInfo_Table.tos_url.getNameAlias().getQuery());
        }
        if (model.pp_url != null) {
            values.put(EditionInfo_Table.pp_url.getNameAlias().getQuery(), model.pp_url);
        } else {
            values.putNull(EditionInfo_Table.pp_url.getNameAlias().getQuery());
        }
        if (model.locale != null) {
            values.put(EditionInfo_Table.locale.getNameAlias().getQuery(), model.locale);
        } else {
            values.putNull(EditionInfo_Table.locale.getNameAlias().getQuery());
        }
        if (model.edition_group != null) {
            values.put(EditionInfo_Table.edition_group.getNameAlias().getQuery(), model.edition_group);
        } else {
            values.putNull(EditionInfo_Table.edition_group.getNameAlias().getQuery());
        }
        if (model.edition_url != null) {
            values.put(EditionInfo_Table.edition_url.getNameAlias().getQuery(), model.edition_url);
        } else {
            values.putNull(EditionInfo_Table.edition_url.getNameAlias().getQuery());
        }
    }

    /**
     * Looks up each column by name, not by position, so a cursor with extra or reordered columns
     * still maps correctly. A column absent from the cursor (index -1) or holding NULL sets the
     * field to null, overwriting any earlier value.
     */
    @Override
    public final void loadFromCursor(Cursor cursor, Model model) {
        EditionInfo info = (EditionInfo) model;
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            info.id = cursor.getString(index_id);
        } else {
            info.id = null;
        }
        int index_label = cursor.getColumnIndex("label");
        if (index_label != -1 && !cursor.isNull(index_label)) {
            info.label = cursor.getString(index_label);
        } else {
            info.label = null;
        }
        int index_tos_url = cursor.getColumnIndex("tos_url");
        if (index_tos_url != -1 && !cursor.isNull(index_tos_url)) {
            info.tos_url = cursor.getString(index_tos_url);
        } else {
            info.tos_url = null;
        }
        int index_pp_url = cursor.getColumnIndex("pp_url");
        if (index_pp_url != -1 && !cursor.isNull(index_pp_url)) {
            info.pp_url = cursor.getString(index_pp_url);
        } else {
            info.pp_url = null;
        }
        int index_locale = cursor.getColumnIndex("locale");
        if (index_locale != -1 && !cursor.isNull(index_locale)) {
            info.locale = cursor.getString(index_locale);
        } else {
            info.locale = null;
        }
        int index_edition_group = cursor.getColumnIndex("edition_group");
        if (index_edition_group != -1 && !cursor.isNull(index_edition_group)) {
            info.edition_group = cursor.getString(index_edition_group);
        } else {
            info.edition_group = null;
        }
        int index_edition_url = cursor.getColumnIndex("edition_url");
        if (index_edition_url != -1 && !cursor.isNull(index_edition_url)) {
            info.edition_url = cursor.getString(index_edition_url);
        } else {
            info.edition_url = null;
        }
    }

    @Override
    public final boolean exists(Model model, DatabaseWrapper wrapper) {
        EditionInfo info = (EditionInfo) model;
        // Counts rows whose id equals the model's id; any count above 0 means the row exists.
        return new Select(Method.count()).from(EditionInfo.class).where(getPrimaryConditionClause(info)).count(wrapper) > 0;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(Model model) {
        return getPrimaryConditionClause((EditionInfo) model);
    }

    /**
     * The condition uses only id, matching PRIMARY KEY(`id`) in getCreationQuery and the id-based
     * equals in EditionInfo.
     */
    private static ConditionGroup getPrimaryConditionClause(EditionInfo model) {
        ConditionGroup clause = ConditionGroup.clause();
        clause.and(EditionInfo_Table.id.eq(model.id));
        return clause;
    }

    @Override
    public final String getInsertStatementQuery() {
        // Seven placeholders, filled by bindToInsertStatement in exactly this column order.
        return "INSERT INTO `EditionInfo`(`id`,`label`,`tos_url`,`pp_url`,`locale`,`edition_group`,`edition_url`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // IF NOT EXISTS lets the statement run again without error when the table already exists.
        // All seven columns are TEXT.
        return "CREATE TABLE IF NOT EXISTS `EditionInfo`(`id` TEXT,`label` TEXT,`tos_url` TEXT,`pp_url` TEXT,`locale` TEXT,`edition_group` TEXT,`edition_url` TEXT, PRIMARY KEY(`id`));";
    }

    @Override
    public final Model newInstance() {
        // Returns an empty EditionInfo with every field null.
        return new EditionInfo();
    }
}
