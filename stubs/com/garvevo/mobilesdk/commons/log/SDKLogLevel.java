// Stand-in for the GarveVo ad SDK's log levels (com.garvevo.mobilesdk.commons.log), an ad SDK that no
// registry serves: the level the robo program sets.
package com.garvevo.mobilesdk.commons.log;

public enum SDKLogLevel {
    D,
}
