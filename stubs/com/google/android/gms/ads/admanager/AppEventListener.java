// Stand-in for the Google Mobile Ads API of version 20+: told of an app event that a creative sends.
package com.google.android.gms.ads.admanager;

public interface AppEventListener {
    void onAppEvent(String name, String info);
}
