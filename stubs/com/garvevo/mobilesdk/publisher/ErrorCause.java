// Stand-in for the GarveVo ad SDK's failure causes (com.garvevo.mobilesdk.publisher), an ad SDK that no
// registry serves: the cause a stand-in load gives when its configuration names no placement.
package com.garvevo.mobilesdk.publisher;

public enum ErrorCause {
    NO_PLACEMENT,
}
