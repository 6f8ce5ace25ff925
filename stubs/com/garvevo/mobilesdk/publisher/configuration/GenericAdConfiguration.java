// Stand-in for the GarveVo ad SDK's ad configuration (com.garvevo.mobilesdk.publisher.configuration),
// an ad SDK that no registry serves: it keeps the app, domain, placement alias and key-values.
package com.garvevo.mobilesdk.publisher.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

public class GenericAdConfiguration extends BaseAdConfiguration {

    public final String appName;
    public String domain;
    public String mpID;
    public final Map<String, String[]> keyValueParameters = new LinkedHashMap<String, String[]>();

    public GenericAdConfiguration(String appName) {
        this.appName = appName;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setMpID(String mpID) {
        this.mpID = mpID;
    }

    public void addKeyValueParameter(String key, String[] values) {
        keyValueParameters.put(key, values);
    }

    public void clearKeyValueParameters() {
        keyValueParameters.clear();
    }

    @Override
    public String placement() {
        return mpID;
    }
}
