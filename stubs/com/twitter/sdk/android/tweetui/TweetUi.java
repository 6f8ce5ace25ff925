// Stand-in for Twitter Kit for Android (com.twitter.sdk.android, served by no registry), written from its callers in
// this tree: the kits that Fabric.with starts. Plain: no Twitter service is reached.
package com.twitter.sdk.android.tweetui;

import io.fabric.sdk.android.Kit;

public class TweetUi extends Kit {
}
