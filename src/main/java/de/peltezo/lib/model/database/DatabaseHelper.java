package de.peltezo.lib.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Class to create and update the database.
 *
 */
public final class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Creates a new instance of the {@link DatabaseHelper} instance.
     *
     * @param context Application context.
     * @return A new instance of the {@link DatabaseHelper} instance.
     */
    public static DatabaseHelper newInstance(final Context context) {
        return new DatabaseHelper(context);
    }

    /**
     * Default constructor.
     *
     * @param context Application context.
     */
    private DatabaseHelper(final Context context) {
        // Schema version 1. Raising this number makes SQLiteOpenHelper call onUpgrade, which
        // leaves the schema unchanged.
        super(context, "peltezo_survey_lib.db", null, 1);
    }

    /**
     * Creates all necessary tables if it's the first time the database is created.
     *
     * @param database The database which should be initialized.
     */
    @Override
    public void onCreate(final SQLiteDatabase database) {

        // create table requests
        final String sql_requests = "CREATE TABLE requests (_id integer primary key autoincrement, "
                + "kind integer not null, timestamp integer not null, "
                + "postParams text not null" + ");";
        // onCreate runs only when the database file does not exist yet, so column changes here do
        // not reach existing installs. The kind column holds the stored codes 0, 1 and 2, not the
        // RequestKind values.
        database.execSQL(sql_requests);

    }

    /**
     * Is called if the database needs to be upgraded.
     *
     * @param database   The database that should be upgraded.
     * @param oldVersion Old database version.
     * @param newVersion New database version.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase database, final int oldVersion, final int newVersion) {
    }
}
