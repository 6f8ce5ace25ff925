// Stand-in for Twitter Kit: a tweet, known by its id only (the plain loader reaches no Twitter service).
package com.twitter.sdk.android.core.models;

public class Tweet {
    public final long id;

    public Tweet(long id) {
        this.id = id;
    }
}
