/*
 * Maps SelectedEdition to the `SelectedEdition` table, which has an integer primary key id and a
 * text edition_id referencing EditionInfo's id. Writes bind the row id and the id of the attached
 * edition, or NULL when the edition or its id is missing. Reads restore the id and then fetch the
 * referenced EditionInfo with a second query.
 */
package com.ralnedor.android.edition;

import android.content.ContentValues;
import android.database.Cursor;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Method;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

public final class SelectedEdition_Adapter extends ModelAdapter<SelectedEdition> {

    public SelectedEdition_Adapter(DatabaseDefinition databaseDefinition) {
        super(databaseDefinition);
    }

    @Override
    public final Class<SelectedEdition> getModelClass() {
        return SelectedEdition.class;
    }

    @Override
    public final String getTableName() {
        return "`SelectedEdition`";
    }

    @Override
    public SelectedEdition newInstance() {
        return new SelectedEdition();
    }

    @Override
    public final String getInsertStatementQuery() {
        // Placeholder order id, edition_id matches bind indexes 1 and 2 in bindToInsertStatement.
        return "INSERT INTO `SelectedEdition`(`id`,`edition_id`) VALUES (?,?)";
    }

    @Override
    public final String getCreationQuery() {
        // The EditionInfo table name is looked up through FlowManager when the query is built.
        return "CREATE TABLE IF NOT EXISTS `SelectedEdition`(`id` INTEGER,`edition_id` TEXT, PRIMARY KEY(`id`), FOREIGN KEY(`edition_id`) REFERENCES " + FlowManager.getTableName(EditionInfo.class) + "(`id`) ON UPDATE NO ACTION ON DELETE NO ACTION);";
    }

    @Override
    public final void bindToInsertStatement(DatabaseStatement contentValues, SelectedEdition selectedEdition) {

        // Only the edition's id is written; for example, an edition with id "us" binds "us" at
        // index 2, and a null edition binds NULL.
        contentValues.bindLong(1, selectedEdition.id);

        if (selectedEdition.edition != null) {
            if (selectedEdition.edition.id != null) {
                contentValues.bindString(2, selectedEdition.edition.id);
            } else {
                contentValues.bindNull(2);
            }
        } else {
            contentValues.bindNull(2);
        }
    }

    @Override
    public final void bindToInsertValues(ContentValues values, SelectedEdition selectedEdition) {

        // Same values as bindToInsertStatement, but keyed by quoted column name for ContentValues.
        values.put(SelectedEdition_Table.id.getNameAlias().getQuery(), selectedEdition.id);

        if (selectedEdition.edition != null) {
            if (selectedEdition.edition.id != null) {
                values.put(SelectedEdition_Table.edition_id.getNameAlias().getQuery(), selectedEdition.edition.id);
            } else {
                values.putNull(SelectedEdition_Table.edition_id.getNameAlias().getQuery());
            }
        } else {
            values.putNull("`edition_id`");
        }
    }

    @Override
    public final void bindToContentValues(ContentValues contentValues, SelectedEdition selectedEdition) {
        // Updates use exactly the insert values, including the primary key.
        bindToInsertValues(contentValues, selectedEdition);
    }

    @Override
    public final boolean exists(SelectedEdition selectedEdition, DatabaseWrapper databaseWrapper) {
        // The row exists when a count over its primary-key clause is above zero.
        return new Select(Method.count()).from(SelectedEdition.class).where(getPrimaryConditionClause(selectedEdition)).count(databaseWrapper) > 0L;
    }

    @Override
    public final ConditionGroup getPrimaryConditionClause(SelectedEdition model) {
        ConditionGroup clause = ConditionGroup.clause();
        // The key is id alone, so every save with id 0 targets the same row.
        clause.and(SelectedEdition_Table.id.eq(model.id));
        return clause;
    }

    @Override
    public final void loadFromCursor(Cursor cursor, SelectedEdition selectedEdition) {

        // A missing or NULL id column loads as 0.
        int index_id = cursor.getColumnIndex("id");
        if (index_id != -1 && !cursor.isNull(index_id)) {
            selectedEdition.id = cursor.getInt(index_id);
        } else {
            selectedEdition.id = 0;
        }

        int index_edition_id = cursor.getColumnIndex("edition_id");
        // A NULL edition_id leaves the edition field untouched; otherwise one extra query per load
        // fetches the EditionInfo with that id.
        if (index_edition_id != -1 && !cursor.isNull(index_edition_id)) {
            selectedEdition.edition = new Select().
                    from(EditionInfo.class).where().
                    and(EditionInfo_Table.id.eq(cursor.getString(index_edition_id))).querySingle();
        }
    }

}
