// Stand-in for Twitter Kit (com.twitter.sdk.android, served by no registry), written from its callers in this tree.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
