/*
 * Shows a dialog whose text field starts as the tweet text, a space and the URL, and whose button
 * posts the edited text as the Twitter status from an AsyncTask. The button stays disabled while a
 * post runs. A TwitterException cancels the task, so onCancelled re-enables the button and toasts
 * the failure, while a finished post dismisses the dialog.
 */
package com.ralnedor.android.library.widgets;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralnedor.android.library.R;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.HPLog;

import winterwell.jtwitter.Twitter;
import winterwell.jtwitter.TwitterException;

/**
 * Lets the user edit the tweet (its text, then the link) and sends it with the account's token.
 */
public class TweetDialog extends Dialog {
	private static HPLog hpLog = new HPLog(TweetDialog.class);
	private final String tweetUrl;
	private final String tweetText;

	public TweetDialog(Context context, String tweetUrl, String tweetText) {
		super(context);
		this.tweetUrl = tweetUrl;
		this.tweetText = tweetText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.twitter_tweet_dlg_title);
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		final EditText text = new EditText(getContext());
		text.setText(tweetText + " " + tweetUrl);
		Button send = new Button(getContext());
		send.setText(R.string.twitter_tweet);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Only onCancelled turns the button back on, so after a successful post it stays
				// off until the dialog closes.
				v.setEnabled(false); // one send at a time
				new AsyncTask<String, Void, Void>() {
					@Override
					protected Void doInBackground(String... status) {
						try {
							new Twitter(null, TwitterClient.getInstance(getContext()).oauthClient).setStatus(status[0]);
						} catch (TwitterException e) {
							hpLog.e(e);
							// Cancelling here makes the task call onCancelled instead of
							// onPostExecute once doInBackground returns, so a failed post keeps
							// the dialog open.
							this.cancel(false);
						}
						return null;
					}
					@Override
					protected void onCancelled() {
						v.setEnabled(true);
						Toast.makeText(getContext(), R.string.twitter_auth_failed, Toast.LENGTH_SHORT).show();
					}
					@Override
					protected void onPostExecute(Void result) {
						dismiss();
					}
				}.execute(text.getText().toString());
			}
		});
		content.addView(text);
		content.addView(send);
		setContentView(content);
		// Runs after the view is built and its returned value is ignored; the dialog shows either
		// way.
		Common.Connectivity.isConnectedToast(getContext());
	}
}
