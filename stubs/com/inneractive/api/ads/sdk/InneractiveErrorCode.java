// Stand-in for the Inneractive SDK's error codes (com.inneractive.api.ads.sdk), an ad SDK that no
// registry serves: the one a stand-in request gives when it names no content.
package com.inneractive.api.ads.sdk;

public enum InneractiveErrorCode {
    INVALID_INPUT,
}
