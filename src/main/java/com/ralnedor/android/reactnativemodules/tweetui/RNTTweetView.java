/*
 * Shows a tweet, looked up by its numeric id through the Twitter SDK, inside a React Native view,
 * and reports load success, load failure and content height to JavaScript as events. The manager
 * calls setId and then loadTweet; the order matters because loadTweet parses the stored id. On
 * success the fetched tweet replaces the contents of the inflated wrapper layout. After each
 * layout pass, and after each successful load, a posted runnable measures the view and sends a
 * height event only when the height has changed.
 */
package com.ralnedor.android.reactnativemodules.tweetui;

import android.util.Log;
import android.widget.LinearLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.ralnedor.android.R;
import com.ralnedor.android.utils.UiUtils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterApiException;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.tweetui.TweetUtils;
import com.twitter.sdk.android.tweetui.TweetView;

import javax.annotation.Nullable;

class RNTTweetView extends LinearLayout {

    private ThemedReactContext mThemeReactContext;
    private String id;
    /**
     * Last height sent to JS. It starts at 0, so a measured height of 0 never produces an event.
     */
    private int mHeight = 0;
    private final Runnable measureHeight = new Runnable() {
        @Override
        public void run() {
            // Width is pinned to the current width and height is left unspecified, so the measured
            // height is what the content needs rather than what JS has currently allotted.
            measure(
                    MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            );
            int height = UiUtils.calcScaledUnit(getMeasuredHeight(), getContext());
            sendHeight(height);
        }
    };


    public RNTTweetView(ThemedReactContext context) {
        super(context);
        mThemeReactContext = context;
        inflate(context, R.layout.tweet_view, this);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void loadTweet() {
        final LinearLayout wrapper = findViewById(R.id.tweet_wrapper);
        // Long.parseLong throws NumberFormatException for a null or non-numeric id, before any
        // request is made.
        TweetUtils.loadTweet(Long.parseLong(id), new Callback<Tweet>() {
            @Override
            public void success(Result<Tweet> result) {
                // Clearing first makes a reload with a new id replace the old tweet instead of
                // stacking a second one.
                wrapper.removeAllViews();
                wrapper.addView(new TweetView(mThemeReactContext, result.data, R.style.tw__TweetLightStyle));
                sendEvent(RNTTweetViewManager.EVENT_LOAD_SUCCESS, null);
                // Posted rather than run directly, so the measurement happens after the newly
                // added TweetView has been attached and laid out.
                post(measureHeight);
                Log.i("TweetView", String.format("Tweet (%s) loaded successfully", id));
            }

            @Override
            public void failure(TwitterException exception) {
                String errorMessage = exception.getMessage();
                // These zeros and getMessage() are what JS receives when the failure is not a
                // TwitterApiException, such as a network error.
                int errorCode = 0;
                int statusCode = 0;

                if (exception instanceof TwitterApiException) {
                    // Extract more data from Twitter API exception
                    TwitterApiException apiException = (TwitterApiException) exception;
                    errorMessage = apiException.getErrorMessage();
                    errorCode = apiException.getErrorCode();
                    statusCode = apiException.getStatusCode();
                }

                WritableMap params = Arguments.createMap();
                params.putString("errorMessage", errorMessage);
                params.putInt("errorCode", errorCode);
                params.putInt("statusCode", statusCode);
                params.putInt("height", 0);

                sendEvent(RNTTweetViewManager.EVENT_LOAD_FAILURE, params);
                wrapper.removeAllViews();
                Log.e("TweetView", String.format("Tweet (%s) failed to load because '%s'", id, errorMessage));
            }
        });
    }

    private void sendHeight(int height) {
        // Layout passes post this repeatedly, so only real changes reach JS. For example, heights
        // 300, 300, 320 send two events.
        if (mHeight != height) {
            mHeight = height;
            WritableMap params = Arguments.createMap();
            params.putInt("height", height);
            sendEvent(RNTTweetViewManager.EVENT_HEIGHT_CHANGE, params);
            Log.i("TweetView", String.format("New height sent to JS component: %s", height));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Every layout reposts the measurement; the dedupe in sendHeight keeps a layout that
        // doesn't change the height from sending an event.
        post(measureHeight);
    }

    private void sendEvent(String eventName, @Nullable WritableMap params) {
        // The cast works because the context is the ThemedReactContext given to the constructor.
        // getId() is the view's int tag, not the tweet id string.
        ReactContext reactContext = (ReactContext) getContext();
        reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(getId(), eventName, params);
    }
}
