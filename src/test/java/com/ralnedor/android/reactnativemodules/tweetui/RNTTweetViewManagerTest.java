package com.ralnedor.android.reactnativemodules.tweetui;

import android.view.ViewGroup;

import com.facebook.react.bridge.JavaOnlyMap;
import com.ralnedor.android.MainApplication;
import com.ralnedor.android.R;
import com.ralnedor.android.RnHost;
import com.ralnedor.android.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(Start.WithProviders.class)
@Config(application = MainApplication.class)
public class RNTTweetViewManagerTest {
    private final RnHost rn = new RnHost();

    @Test
    public void loadsTheTweetAndSendsItsHeight() {
        RNTTweetView view = rn.shown("RNTTweetView", 4, JavaOnlyMap.of("id", "20"));

        assertTrue(rn.sent.contains("4 onLoadSuccess null"));
        assertTrue(rn.sent.get(rn.sent.size() - 1).matches("4 onHeightChange \\{height=[1-9][0-9]*\\.0}"));
        assertEquals(1, ((ViewGroup) view.findViewById(R.id.tweet_wrapper)).getChildCount());
    }

    @Test
    public void aNewIdReplacesTheTweetAndAFailedOneClearsIt() {
        RNTTweetView view = rn.shown("RNTTweetView", 4, JavaOnlyMap.of("id", "20"));
        ViewGroup wrapper = view.findViewById(R.id.tweet_wrapper);

        new RNTTweetViewManager().setId(view, "21");
        ShadowLooper.idleMainLooper();
        assertEquals(1, wrapper.getChildCount());

        new RNTTweetViewManager().setId(view, "-1");
        ShadowLooper.idleMainLooper();
        assertTrue(rn.sent.contains("4 onLoadFailure {errorMessage=No status found with that ID., errorCode=144.0, "
                + "statusCode=404.0, height=0.0}"));
        assertEquals(0, wrapper.getChildCount());
    }
}
