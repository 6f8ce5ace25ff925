package de.peltezo.lib.model;

import de.peltezo.lib.utils.IRLogger;

import org.json.JSONObject;

/**
 * Eine {@link LocalRequest} beinhaltet alle noetigen Daten um den Request Offline zwischenzuspeiche
 * rn und Online wieder zu schicken
 */
public final class LocalRequest {

    public long id;
    public int kind;
    public String postParams = "";
    public long timestamp;

    /**
     * Statische Methode um ausgehend von dem {@link MeasurePoint} ein {@link LocalRequest} zu
     * erzeugen
     * @param point the measure point to store
     * @return the created request
     */
    public static LocalRequest createFromMeasurePoint(final MeasurePoint point) {

        final LocalRequest request = new LocalRequest();

        // insert measure point
        request.kind = LocalRequest.RequestKind.MEASUREPOINT;

        // create json object
        final JSONObject jObjectData = new JSONObject();

        int type = 0;

        // Stored type codes are SHOW 1, DOES_NOT_PARTICIPATE 2 and PARTICIPATE 3; any other type
        // keeps 0. MeasurePoint.createByLocalRequest reads the same codes back, so both mappings
        // must change together.
        switch (point._measurePointType) {


            case SHOW: {
                type = 1;
                break;
            }
            case DOES_NOT_PARTICIPATE: {
                type = 2;
                break;
            }
            case PARTICIPATE: {
                type = 3;
                break;
            }


        }

        try {
            // insert the data
            jObjectData.put("type", type);
            jObjectData.put("sampleIdentifier", point.getSampleIdentifier());
            jObjectData.put("appIdentifier", point.getAppIdentifier());
            jObjectData.put("surveyInvitationId", point.getSurveyInvitationId());

            // get_timestamp fills in the current time when the point has none.
            request.timestamp = point.get_timestamp();
            // save it
            request.postParams = jObjectData.toString();
        } catch (Exception e) {
            e.getMessage();
            IRLogger.logErrorMessage();
        }

        // If building the JSON fails, the request is still returned, with its kind set and
        // postParams left empty.
        return request;
    }

    /**
     * Kinds of locally stored requests.
     */
    public static final class RequestKind {

        /**
         * measure point kind
         */
        public static final int MEASUREPOINT = 1;

        /**
         * optout kind
         */
        public static final int OPTOUT = 2;

        /**
         * optin kind
         */
        public static final int OPTIN = 3;

        /**
         * These kind codes are not the ones in the database; LocalRequestDaoImpl maps them to 0, 1
         * and 2.
         */
        private static final int[] VALUES = {MEASUREPOINT, OPTOUT, OPTIN};

        public static int[] values() {
            return VALUES.clone();
        }
    }
}
