// Stand-in for Amazon Publisher Services: why a bid request failed.
package com.amazon.device.ads;

public class AdError {
    private final String mMessage;

    public AdError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
