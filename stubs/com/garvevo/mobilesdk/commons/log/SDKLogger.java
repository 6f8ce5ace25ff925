// Stand-in for the GarveVo ad SDK's logger (com.garvevo.mobilesdk.commons.log), an ad SDK that no
// registry serves: it keeps the level it is set to.
package com.garvevo.mobilesdk.commons.log;

public class SDKLogger {

    public static SDKLogLevel logLevel;

    public static void setLogLevel(SDKLogLevel level) {
        logLevel = level;
    }
}
