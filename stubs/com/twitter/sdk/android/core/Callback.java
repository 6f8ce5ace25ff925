// Stand-in for Twitter Kit (com.twitter.sdk.android, served by no registry), written from its callers in this tree.
package com.twitter.sdk.android.core;

/** Answer of a request: success with its result, or failure. */
public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
