/*
 * Keeps the base API path for the chosen server and appends fixed paths and query strings to it.
 * setServerAndPort rebuilds that base, so URLs built afterwards point at the new server while URLs
 * built earlier keep the old one. Arguments are appended exactly as given, without URL encoding.
 */
package com.ralnedor.android.api.v1_1;

import javax.inject.Singleton;

/**
 * Builds the API's URLs on the chosen server. Only the entrance comes from here; editions,
 * sections and entries carry the URLs of the next step.
 */
@Singleton
public class URLs {

    /**
     * The servers the developer settings switch between (Settings.SERVER_TYPE); both are the
     * content server on this machine.
     */
    public enum ServerType {
        PROD("http://localhost:8765/"),
        STAGING("http://localhost:8765/");

        private final String server;

        ServerType(String server) {
            this.server = server;
        }

        /**
         * Labels follow declaration order, so labels[i] names values()[i]; here the result is
         * {"PROD", "STAGING"}, which lets a chooser's index map back to its type.
         */
        public static String[] getLabels() {
            ServerType[] types = values();
            String[] labels = new String[types.length];
            for (int i = 0; i < types.length; i++) {
                labels[i] = types[i].name();
            }
            return labels;
        }
    }

    private final DeviceSize deviceSize;
    private final DeviceResolution deviceResolution;
    private ServerType serverType;
    private String api;

    public URLs(DeviceSize deviceSize, DeviceResolution deviceResolution) {
        this.deviceSize = deviceSize;
        this.deviceResolution = deviceResolution;
        // The constructor starts on PROD, so api is set before any URL is built.
        setServerAndPort(ServerType.PROD);
    }

    public void setServerAndPort(ServerType serverType) {
        this.serverType = serverType;
        // Each server string already ends in a slash, so no slash is added before the path.
        api = serverType.server + "mapi/v1.1/";
    }

    public ServerType getServerType() {
        return serverType;
    }

    public String getEntranceUrl() {
        // Device id X and resolution Y give api + "entrance?device=X&resolution=Y".
        return api + "entrance?device=" + deviceSize.getDeviceId() + "&resolution=" + deviceResolution.getResolution();
    }

    /** The entries of the section with that key, such as "topclick/us/news". */
    public String getEntriesUrl(String sectionKey) {
        // Slashes in the key become path segments, so the key's parts appear in the path one after
        // another.
        return api + "entries/" + sectionKey;
    }

    public String getAppWidgetTopStoriesUrl(String sectionKey) {
        return getEntriesUrl(sectionKey);
    }

    public String getEntryByIdsUrl(String csvIds) {
        // "12,34" gives api + "entries?ids=12,34"; joining the ids is up to the caller.
        return api + "entries?ids=" + csvIds;
    }

    /** The entry as a list of one. */
    public String getEntryJsonUrl(String entryId) {
        return getEntryByIdsUrl(entryId);
    }

    public String getEntryUrl(String entryId) {
        return api + "entry/" + entryId;
    }

    public String getAuthorUrl(String authorKey) {
        return api + "author/" + authorKey;
    }

    public String getBigNewsUrl(String name) {
        return api + "bignews/" + name;
    }

    public String getBigNewsUrl(String edition, String name) {
        // The edition is the only query parameter: ("us", "x") gives api + "bignews/x?edition=us".
        return getBigNewsUrl(name) + "?edition=" + edition;
    }
}
