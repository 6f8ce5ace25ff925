// Stand-in for Twitter Kit for Android (com.twitter.sdk.android, served by no registry), written from its callers in
// this tree: the kits that Fabric.with starts. Plain: no Twitter service is reached.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {
    public final TwitterAuthConfig authConfig;

    public Twitter(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }
}
