package de.peltezo.lib.model.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.peltezo.lib.model.LocalRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Class to interact with the {@link LocalRequest} table.<br>
 * See {@link LocalRequestDao} for details.
 */
public final class LocalRequestDaoImpl implements LocalRequestDao {

    private final DatabaseHelper helper;

    /**
     * @param helper The {@link DatabaseHelper} instance to access the database.
     */
    public LocalRequestDaoImpl(final DatabaseHelper helper) {
        // Each method opens the database and closes it again before returning.
        this.helper = helper;
    }

    /**
     * Reads all stored {@link LocalRequest}s from the database.
     */
    public List<LocalRequest> getAllLocalRequest() {


        // create list
        final List<LocalRequest> localRequests = new ArrayList<LocalRequest>();

        // open database
        final SQLiteDatabase database = helper.getWritableDatabase();

        // query the database for executable requests
        final Cursor cursor = database.query("requests", new String[]{
                "_id",
                "kind",
                "postParams",
                "timestamp"},
                null, null, null, null, null);

        // goto beginning
        cursor.moveToFirst();

        // iterate all results
        while (!cursor.isAfterLast()) {


            // One object per row. Columns are read by position in the projection: 0 is _id, 1 is
            // kind, 2 is postParams and 3 is timestamp.
            final LocalRequest rq = new LocalRequest();

            rq.id = cursor.getLong(0);

            // An unknown stored code leaves kind at 0, which matches no RequestKind.
            int kind = 0;

            // stored kinds: 0 = measure point, 1 = optout, 2 = optin
            switch (cursor.getInt(1)) {
                case 0:
                    kind = LocalRequest.RequestKind.MEASUREPOINT;
                    break;
                case 1:
                    kind = LocalRequest.RequestKind.OPTOUT;
                    break;
                case 2:
                    kind = LocalRequest.RequestKind.OPTIN;
                    break;

            }

            rq.timestamp = cursor.getLong(3);
            rq.kind = kind;
            rq.postParams = cursor.getString(2);

            localRequests.add(rq);
            // Without advancing the cursor, isAfterLast never becomes true and the loop does not
            // end.
            cursor.moveToNext();

        }

        // close cursor
        cursor.close();

        // close the database
        database.close();

        // return
        return localRequests;
    }

    /**
     * Creates an {@link LocalRequest} in the database.
     */
    public long createLocalRequest(final LocalRequest request) {

        // get values map
        final ContentValues values = new ContentValues();

        // insert the request kind to the database
        int kind = 0;

        // Translates RequestKind (1, 2, 3) into the stored codes; for example, OPTIN 3 is stored
        // as 2. getAllLocalRequest does the reverse, so both switches must change together. An
        // unknown kind is stored as 0, which reads back as MEASUREPOINT.
        switch (request.kind) {

            case LocalRequest.RequestKind.MEASUREPOINT: {
                kind = 0;
                break;
            }
            case LocalRequest.RequestKind.OPTIN: {
                kind = 2;
                break;
            }
            case LocalRequest.RequestKind.OPTOUT: {
                kind = 1;
                break;
            }

        }

        // A timestamp of 0 counts as unset and is replaced by the insert time.
        values.put("timestamp", request.timestamp == 0 ? System.currentTimeMillis() : request.timestamp);
        values.put("kind", kind);
        values.put("postParams", request.postParams);

        // open database
        final SQLiteDatabase database = helper.getWritableDatabase();

        // store the request in the database
        database.insert("requests", null, values);

        // close the database
        database.close();

        return 0L;

    }


    /**
     * Deletes an {@link LocalRequest}.
     */
    public void deleteLocalRequest(final long identifier) {

        // open the database
        final SQLiteDatabase database = helper.getWritableDatabase();

        // delete the request
        database.delete("requests", "_id = " + identifier, null);

        // close the database
        database.close();
    }

}
