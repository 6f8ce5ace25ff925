// Stand-in for Twitter Kit (com.twitter.sdk.android, served by no registry), written from its callers in this tree.
package com.twitter.sdk.android.tweetui;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.twitter.sdk.android.core.models.Tweet;

/** Shows a tweet's text. */
public class TweetView extends LinearLayout {
    public TweetView(Context context, Tweet tweet) {
        this(context, tweet, 0);
    }

    /**
     * styleResId is ignored here; Twitter Kit's TweetView styles itself with it.
     */
    public TweetView(Context context, Tweet tweet, int styleResId) {
        super(context);
        TextView text = new TextView(context);
        text.setText(tweet.text);
        addView(text);
    }
}
