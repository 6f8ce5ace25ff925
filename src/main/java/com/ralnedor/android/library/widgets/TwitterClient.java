/*
 * getInstance builds the single instance on its first call, using that call's context. It picks
 * the OAuth client according to whether a token is saved in the TWITTER preferences. Later calls
 * return the same instance whatever context they pass, until destroy() clears it.
 * saveRequestInformation both stores the token pair and sets it on the live client, so show()
 * switches from the authorise dialog to the tweet dialog at once.
 */
package com.ralnedor.android.library.widgets;

import android.content.Context;
import android.content.SharedPreferences;

import winterwell.jtwitter.OAuthSignpostClient;

/**
 * The app's Twitter account: its OAuth client and the access token it saved. show() asks the user
 * to authorise the app first (TwitterDialog), then to send the tweet (TweetDialog).
 */
public class TwitterClient {
	private static final String PREFS = "TWITTER", TOKEN = "TOKEN", SECRET = "SECRET";
	private static final String CALLBACK = "huffpo-app://twitter";
	private static TwitterClient instance = null;

	private final Context context;
	public OAuthSignpostClient oauthClient;

	public static TwitterClient getInstance(Context context) {
		if (instance == null) {
			instance = new TwitterClient(context);
		}
		return instance;
	}

	public static void destroy() {
		instance = null;
	}

	private TwitterClient(Context context) {
		this.context = context;
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String key = context.getString(com.ralnedor.android.library.R.string.TWITTER_CONSUMER_KEY);
		String secret = context.getString(com.ralnedor.android.library.R.string.TWITTER_CONSUMER_SECRET);
		// With a saved token the client is built from the token pair; without one it is given the
		// callback URI used by the authorisation flow.
		oauthClient = prefs.contains(TOKEN) ? new OAuthSignpostClient(key, secret, prefs.getString(TOKEN, null),
				prefs.getString(SECRET, null)) : new OAuthSignpostClient(key, secret, CALLBACK);
	}

	public void saveRequestInformation(String token, String secret) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(TOKEN, token)
				.putString(SECRET, secret).commit();
		oauthClient.token = token;
		oauthClient.tokenSecret = secret;
	}

	public void show(String body, String subject) {
		if (oauthClient.token == null) {
			new TwitterDialog(context, body, subject).show();
		} else {
			new TweetDialog(context, body, subject).show();
		}
	}
}
