// Stand-in for Twitter Kit's tweet loader: plain, it reaches no Twitter service. A tweet id is a positive number: the
// loader gives such an id's tweet and fails on any other as the API does on an unknown tweet (404, error 144); the
// callback runs on the main thread.
package com.twitter.sdk.android.tweetui;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiException;
import com.twitter.sdk.android.core.models.Tweet;

public class TweetUtils {
    public static void loadTweet(final long tweetId, final Callback<Tweet> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (tweetId > 0) {
                callback.success(new Result<>(new Tweet(tweetId)));
            } else {
                callback.failure(new TwitterApiException(404, 144, "No status found with that ID."));
            }
        });
    }
}
