/*
 * Maps EntryContentApiResponse objects to and from the SQLite table `EntryContentApiResponse` for
 * DBFlow: an id text key plus two blob columns. Insert binding, content values and cursor loading
 * each handle the columns in the same order (id, resultBlob, then the second blob). Each writes or
 * reads null where a value is absent. A primary-key clause built from the id backs exists.
 */
package com.ralnedor.android.entry.nativecontent;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.data.Blob;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class EntryContentApiResponse_Adapter extends
                                                   ModelAdapter {

    public EntryContentApiResponse_Adapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<EntryContentApiResponse> getModelClass() {
        return EntryContentApiResponse.class;
    }

    @Override
    public final String getTableName() {
        return "`EntryContentApiResponse`";
    }

    @Override
    public final boolean exists(Model model, DatabaseWrapper wrapper) {
        final EntryContentApiResponse modelContainer = (EntryContentApiResponse) model;

        // Counts the rows whose id equals the model's id; a single matching row is enough, so a
        // count of 1 returns true.
        return new Select(Method.count()).from(EntryContentApiResponse.class)
                .where(getPrimaryConditionClause(modelContainer)).count(wrapper) > 0;
    }

    /**
     * Positions 1 to 3 follow the column order of getInsertStatementQuery, so reordering either
     * one breaks the insert.
     */
    @Override
    public final void bindToInsertStatement(DatabaseStatement statement, Model model) {
        final EntryContentApiResponse modelContainer = (EntryContentApiResponse) model;

        // bind statement
        if (modelContainer.id != null) {
            statement.bindString(1, modelContainer.id);
        } else {
            statement.bindNull(1);
        }

        // A null Blob wrapper and a wrapper whose bytes are null both bind SQL NULL. For example,
        // id "42" with result bytes and a null second blob binds a string, then bytes, then NULL
        // at positions 1, 2 and 3.
        final byte[] dbresultBlob = modelContainer.resultBlob != null ? modelContainer.resultBlob
                .getBlob() : null;
        if (dbresultBlob != null) {
            statement.bindBlob(2, dbresultBlob);
        } else {
            statement.bindNull(2);
        }

        final byte[] dbtaboolaBlob = modelContainer.taboolaBlob != null ? modelContainer
                .taboolaBlob.getBlob() : null;
        if (dbtaboolaBlob != null) {
            statement.bindBlob(3, dbtaboolaBlob);
        } else {
            statement.bindNull(3);
        }
    }

    @Override
    public final void bindToInsertValues(ContentValues values, Model model) {
        final EntryContentApiResponse modelContainer = (EntryContentApiResponse) model;

        // Follows the same null rules as the statement binding, but keys each value by column
        // name, so order does not matter here.
        if (modelContainer.id != null) {
            values.put(EntryContentApiResponse_Table.id.getNameAlias().getQuery(), modelContainer.id);
        } else {
            values.putNull(EntryContentApiResponse_Table.id.getNameAlias().getQuery());
        }

        final byte[] dbresultBlob = modelContainer.resultBlob != null ? modelContainer.resultBlob
                .getBlob() : null;
        if (dbresultBlob != null) {
            values.put(EntryContentApiResponse_Table.resultBlob.getNameAlias().getQuery(), dbresultBlob);
        } else {
            values.putNull(EntryContentApiResponse_Table.resultBlob.getNameAlias().getQuery());
        }

        final byte[] dbtaboolaBlob = modelContainer.taboolaBlob != null ? modelContainer
                .taboolaBlob.getBlob() : null;
        if (dbtaboolaBlob != null) {
            values.put(EntryContentApiResponse_Table.taboolaBlob.getNameAlias().getQuery(), dbtaboolaBlob);
        } else {
            values.putNull(EntryContentApiResponse_Table.taboolaBlob.getNameAlias().getQuery());
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, Model model) {
        final EntryContentApiResponse modelContainer = (EntryContentApiResponse) model;

        // Delegates, so both value sets hold all three columns, including the id.
        bindToInsertValues(values, modelContainer);
    }

    @Override
    public final void loadFromCursor(Cursor cursor, Model model) {
        final EntryContentApiResponse modelContainer = (EntryContentApiResponse) model;

        // getColumnIndex returns -1 when the cursor lacks the column. In that case, and for a
        // stored NULL, the field is set to null rather than keeping its earlier value.
        final int indexid = cursor.getColumnIndex("id");

        if (indexid != -1 && !cursor.isNull(indexid)) {
            modelContainer.id = cursor.getString(indexid);
        } else {
            modelContainer.id = null;
        }

        final int indexresultBlob = cursor.getColumnIndex("resultBlob");

        if (indexresultBlob != -1 && !cursor.isNull(indexresultBlob)) {
            // Each load wraps the raw bytes in a new Blob.
            modelContainer.resultBlob = new Blob(cursor.getBlob(indexresultBlob));
        } else {
            modelContainer.resultBlob = null;
        }

        final int indextaboolaBlob = cursor.getColumnIndex("taboolaBlob");

        if (indextaboolaBlob != -1 && !cursor.isNull(indextaboolaBlob)) {
            modelContainer.taboolaBlob = new Blob(cursor.getBlob(indextaboolaBlob));
        } else {
            modelContainer.taboolaBlob = null;
        }
    }

    @Override
    public final String getCreationQuery() {
        // Id is the primary key, so a given id string appears in at most one row. IF NOT EXISTS
        // keeps a repeated create on an existing database from failing.
        return "CREATE TABLE IF NOT EXISTS `EntryContentApiResponse`(`id` TEXT,`resultBlob` BLOB,`taboolaBlob` BLOB, PRIMARY KEY(`id`));";
    }

    @Override
    public final String getInsertStatementQuery() {
        // Its three placeholders are filled by bindToInsertStatement at positions 1, 2 and 3.
        return "INSERT INTO `EntryContentApiResponse`(`id`,`resultBlob`,`taboolaBlob`) VALUES (?,?,?)";
    }

    @Override
    public final Model newInstance() {
        return new EntryContentApiResponse();
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(Model model) {
        return getPrimaryConditionClause((EntryContentApiResponse) model);
    }

    /**
     * Builds the single condition "id equals the model's id", which both exists and the public
     * override use.
     */
    private static ConditionGroup getPrimaryConditionClause(EntryContentApiResponse modelContainer) {
        final ConditionGroup clause = ConditionGroup.clause();
        clause.and(EntryContentApiResponse_Table.id.eq(modelContainer.id));
        return clause;
    }
}
