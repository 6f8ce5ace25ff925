// Stand-in for Twitter Kit (com.twitter.sdk.android, served by no registry), written from its callers in this tree.
// Twitter's service needs a signed-in app and can't be reached here: every load fails, on the main thread.
package com.twitter.sdk.android.tweetui;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;

import java.util.List;

public final class TweetUtils {
    private TweetUtils() {
    }

    public static void loadTweet(long tweetId, Callback<Tweet> callback) {
        fail(callback, "Tweet " + tweetId + " can't be loaded: no Twitter service");
    }

    public static void loadTweets(List<Long> tweetIds, Callback<List<Tweet>> callback) {
        fail(callback, "Tweets " + tweetIds + " can't be loaded: no Twitter service");
    }

    /**
     * Twitter Kit's TweetUtils instead requests the tweets from the Twitter API and hands them to
     * success.
     */
    private static void fail(final Callback<?> callback, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.failure(new TwitterException(message));
            }
        });
    }
}
