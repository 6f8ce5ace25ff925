// Stand-in for Twitter Kit (com.twitter.sdk.android, 3.x; not served): told of a request's result or failure.
package com.twitter.sdk.android.core;

public abstract class Callback<T> {
    public abstract void success(Result<T> result);

    public abstract void failure(TwitterException exception);
}
