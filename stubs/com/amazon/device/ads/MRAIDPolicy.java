// Stand-in for Amazon Publisher Services: who renders rich-media (MRAID) ads.
package com.amazon.device.ads;

public enum MRAIDPolicy {
    CUSTOM
}
