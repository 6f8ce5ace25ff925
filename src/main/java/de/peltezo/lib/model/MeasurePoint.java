/*
 * Builds measure points in two ways: directly from a type and context, or by parsing the JSON post
 * parameters of a stored LocalRequest. The identifier getters are filled lazily from DataStorage
 * on first read and then cached. The timestamp getter fixes the current time on first read when
 * none was set. Parsing a stored request also writes its identifiers back into DataStorage.
 */
package de.peltezo.lib.model;

import android.content.Context;

import de.peltezo.lib.MeasurePointType;
import de.peltezo.lib.utils.DataStorage;
import de.peltezo.lib.utils.IRLogger;

import org.json.JSONObject;

public final class MeasurePoint {

    /**
     * TAG for the log
     */
    private static final String TAG = MeasurePoint.class.getCanonicalName();
    private Context _context;
    private String _appIdentifier;

    public MeasurePointType _measurePointType;

    private String _sampleIdentifier;

    private long _timestamp;
    private String _surveyInvitationId;


    /**
     * Constructor
     *
     * @param measurePointType
     */
    private MeasurePoint(final MeasurePointType measurePointType, final Context context) {
        super();
        this._measurePointType = measurePointType;
        this._context = context;
    }


    public static MeasurePoint createByType(final MeasurePointType measurePointType, final Context context) {
        return new MeasurePoint(measurePointType, context);
    }

    /**
     * Maps the stored type codes 1, 2 and 3 back to SHOW, DOES_NOT_PARTICIPATE and PARTICIPATE,
     * the reverse of LocalRequest.createFromMeasurePoint. Any other code leaves the type null. A
     * missing key or malformed JSON is logged and yields null.
     */
    public static MeasurePoint createByLocalRequest(final Context context, final LocalRequest localRequest) {

        try {
            final JSONObject jObject = new JSONObject(localRequest.postParams);

            final int measurePointType = jObject.getInt("type");

            MeasurePointType measurePointTypeEnum = null;

            switch (measurePointType) {
                case 1: {
                    measurePointTypeEnum = MeasurePointType.SHOW;
                    break;
                }

                case 2: {
                    measurePointTypeEnum = MeasurePointType.DOES_NOT_PARTICIPATE;
                    break;
                }

                case 3: {
                    measurePointTypeEnum = MeasurePointType.PARTICIPATE;
                    break;
                }

            }

            final MeasurePoint result = createByType(measurePointTypeEnum, context);

            final String appIdentifier = jObject.getString("appIdentifier");

            // The identifiers go into DataStorage rather than the fields, so getAppIdentifier and
            // getSampleIdentifier read them back from there on their first call.
            DataStorage.setValue(result._context, "appIdentifier", appIdentifier);

            final String sampleIdentifier = jObject.getString("sampleIdentifier");
            DataStorage.setValue(result._context, "sampleIdentifier", sampleIdentifier);

            result._surveyInvitationId = jObject.getString("surveyInvitationId");

            // A stored timestamp of 0 is treated as unset and replaced by the current time in
            // get_timestamp.
            result._timestamp = localRequest.timestamp;

            return result;

        } catch (Exception e) {
            e.getMessage();
            IRLogger.logDebugMessage();
        }
        return null;
    }

    /**
     * Caches the first non-null read; a null from DataStorage is read again on the next call.
     */
    public String getSampleIdentifier() {
        if (_sampleIdentifier == null) {
            _sampleIdentifier = DataStorage.getStringValue(_context, "sampleIdentifier");
        }
        return _sampleIdentifier;
    }

    public String getAppIdentifier() {
        if (_appIdentifier == null) {
            _appIdentifier = DataStorage.getStringValue(_context, "appIdentifier");
        }
        return _appIdentifier;
    }

    public long get_timestamp() {

        // Zero means unset, so the first call stamps the current time and later calls return that
        // same value.
        if (_timestamp == 0) {
            _timestamp = System.currentTimeMillis();
        }
        return _timestamp;
    }

    public String getSurveyInvitationId() {
        if (_surveyInvitationId == null) {
            _surveyInvitationId = DataStorage.getStringValue(_context, "surveyInvitationId");
        }
        return _surveyInvitationId;
    }
}
