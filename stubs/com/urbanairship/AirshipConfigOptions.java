// Stand-in for the Urban Airship push SDK (com.urbanairship, served by no registry), written from its callers in this
// tree. Plain: no push service is reached; it keeps the settings it is given.
package com.urbanairship;

public class AirshipConfigOptions {
    public String productionAppKey;
    public String productionAppSecret;
    public String developmentAppKey;
    public String developmentAppSecret;
    public int productionLogLevel;
    public int developmentLogLevel;
    public boolean inProduction;
    public boolean autoLaunchApplication = true;
    public String gcmSender;

    public String getAppKey() {
        return inProduction ? productionAppKey : developmentAppKey;
    }
}
