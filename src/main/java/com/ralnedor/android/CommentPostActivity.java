/*
 * Lets a logged-in user write a comment or reply for one entry, by typing or by speech, and posts
 * it to the server in the background. onCreate reads the entry and parent ids from the launching
 * intent and wires up the post and speak buttons. onResume checks for a site cookie and sends the
 * user to HPLoginActivity once if there is none. Posting shows the progress dialog and runs
 * HPPostCommentTask, whose result calls postSucceeded or postFailed on the UI thread; both dismiss
 * the dialog. On success the new comment is stored in CommentActivity.latestComment and the screen
 * closes.
 */
package com.ralnedor.android;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.Comment;
import com.ralnedor.android.library.feedapp.HPLoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class CommentPostActivity extends Activity {

	private static HPLog hpLog = new HPLog(CommentPostActivity.class);
	/**
	 * Set the first time onResume launches the login screen, so a later resume that still finds no
	 * cookie closes this screen instead of launching the login screen again.
	 */
	private boolean logInActivityWasShown = false;
	private AppHuffPost app = null;
	private static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;
	/**
	 * Intent extra keys: ENTRYID carries an int, while PARFENTID carries a string holding a
	 * decimal number.
	 */
	public static String PARFENTID = "p";
	public static String ENTRYID = "e";

	/**
	 * Sent to the server as parent_id: 0, the default, posts a top-level comment and any other
	 * value posts a reply. entry_id stays -1 when the intent has no ENTRYID extra.
	 */
	public int parent_id = 0;
	public int entry_id = -1;

	Button speakButton = null;
	EditText _commentsField = null;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		hpLog.d("onConfigurationChanged");

		super.onConfigurationChanged(newConfig);

		AppHuffPost.hpLocale.setCurrentLocale();

	}

	/**
	 * Counts the user as logged in whenever any cookie string exists for Common.URLs.huffPost; the
	 * cookie values themselves are not inspected.
	 */
	private boolean isLoggedIn() {
		boolean r = false;

		CookieSyncManager.createInstance(this);
		CookieManager _cookieManager = CookieManager.getInstance();
		if (_cookieManager.hasCookies()) {
			String tmpCookies = _cookieManager.getCookie(Common.URLs.huffPost);
			if (tmpCookies != null) {
				// Evaluate them
				r = true;
			}
		}

		return r;

	}

	/**
	 * Runs the POST off the UI thread and returns the response, or null when the request threw.
	 * The UI-thread callbacks then choose between success and failure from that result.
	 */
	private class HPPostCommentTask extends AsyncTask<String, Void, HttpResponse> {
		@Override
		protected void onCancelled() {
			super.onCancelled();

			postFailed();
		}

		@Override
		protected void onPostExecute(HttpResponse result) {
			super.onPostExecute(result);

			// A null result (the request threw) or any 4xx or 5xx status counts as a failure, e.g.
			// 403 fails while 200 or 302 succeeds.
			if (result == null || result.getStatusLine().getStatusCode() >= 400) {
				postFailed();
			}
			else {
				postSucceeded();
			}

		}

		@Override
		protected HttpResponse doInBackground(String... args) {
			String text = args[0];
			HttpResponse response = null;
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost _httpPost = new HttpPost(Common.URLs.postComment);
			// The form body is URL-encoded as UTF-8 and holds entry_id, parent_id and the comment
			// text, e.g. entry_id=42&parent_id=0&text=hello.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("entry_id", entry_id + ""));
			nameValuePairs.add(new BasicNameValuePair("parent_id", parent_id + ""));
			nameValuePairs.add(new BasicNameValuePair("text", text));

			CookieSyncManager.createInstance(CommentPostActivity.this);
			CookieManager _cookieManager = CookieManager.getInstance();
			try {
				_httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
				// The session is carried by copying the WebView cookie string for the site into
				// this request, because DefaultHttpClient does not share the WebView cookie store.
				_httpPost.setHeader("Cookie", _cookieManager.getCookie(Common.URLs.huffPost));
				response = httpclient.execute(_httpPost);
			}
			catch (UnsupportedEncodingException e) {
				hpLog.e(e);
			}
			catch (ClientProtocolException e) {
				hpLog.e(e);
			}
			catch (IOException e) {
				hpLog.e(e);
			}

			if (response == null) {
				return null;
			}

			hpLog.d("response code " + response.getStatusLine().toString());
			// The body is read into memory only so it can be logged; onPostExecute looks only at
			// the status line.
			ByteArrayOutputStream ostream = new ByteArrayOutputStream();
			try {
				response.getEntity().writeTo(ostream);
			}
			catch (IOException e) {
				hpLog.e(e);
			}

			hpLog.d(ostream.toString());
			return response;
		}

	}

	private void postComment() {
		// An empty field shows a toast and sends nothing. Whitespace-only text has a nonzero
		// length, so it is posted.
		if (_commentsField.getText().length() == 0) {
			// no blank comment allowed.
			Toast.makeText(this, getString(R.string.comments_no_blank_comment_allowed), Toast.LENGTH_SHORT).show();

		}
		else {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(_commentsField.getWindowToken(), 0);

			// The dialog stays up until the task reaches postSucceeded or postFailed, from
			// onPostExecute or onCancelled.
			pdl.show();
			new HPPostCommentTask().execute(_commentsField.getText().toString());
		}
	}

	private void postFailed() {
		// The typed text is left in the field on failure.
		pdl.dismiss();

	}

	private void postSucceeded() {
		pdl.dismiss();

		// get the user name from the login cookie
		CookieSyncManager.createInstance(this);
		String cookies = CookieManager.getInstance().getCookie(Common.URLs.huffPost);
		// The cookie string is name=value pairs joined by "; ". The value of huffpost_user becomes
		// the commenter, e.g. "a=1; huffpost_user=jo" gives jo, and the commenter stays empty if
		// that cookie is absent.
		String[] cookieList = cookies.split("; ");
		String loggedInUser = "";
		for (int i = 0; i < cookieList.length; i++) {
			String[] cookiePair = cookieList[i].split("=");
			if (cookiePair[0].equals("huffpost_user")) {
				loggedInUser = cookiePair[1];
				break;
			}
		}

		// Hand the new comment back to the comments activity
		Comment _comment = new Comment();
		_comment.updated = new Date();
		_comment.commenter = loggedInUser;
		_comment.content = _commentsField.getText().toString();
		CommentActivity.latestComment = _comment;

		finish();
	}


	// Create an intent that can start the Speech Recognizer activity
	public void startSpeakActivity() {
		// Hides the keyboard, then starts the platform speech recognizer with the free-form model.
		// The text comes back through onActivityResult under VOICE_RECOGNITION_REQUEST_CODE.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		imm.hideSoftInputFromWindow(_commentsField.getWindowToken(), 0);

		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "");
		startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);

	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (AppHuffPost) getApplication();

		pdl = new Common.HPProgressDialog(this, R.string.dlg_progress_loading, true);

		Intent sentIntent = getIntent();
		if (sentIntent.hasExtra(ENTRYID)) {
			entry_id = sentIntent.getIntExtra(ENTRYID, -1);
		}
		parent_id = 0;
		if (sentIntent.hasExtra(PARFENTID)) {
			// A non-empty PARFENTID value goes through Integer.parseInt, so it must be a decimal
			// integer.
			String testId = sentIntent.getStringExtra(PARFENTID);
			if (!TextUtils.isEmpty(testId)) {
				// a parent id makes this comment a reply
				parent_id = Integer.parseInt(sentIntent.getStringExtra(PARFENTID));
			}
		}

		setContentView(R.layout.comments_post_view);

		Button postButton = (Button) findViewById(R.id.comment_post_button);
		postButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				postComment();

			}
		});

		// voice
		_commentsField = (EditText) findViewById(R.id.comments_text);

		// Check to see if a recognition activity is present
		speakButton = (Button) findViewById(R.id.comment_speak_button);
		PackageManager pm = getPackageManager();
		// The speak button works only if some installed activity handles ACTION_RECOGNIZE_SPEECH;
		// otherwise it is disabled and relabelled.
		List<ResolveInfo> activities = pm.queryIntentActivities(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
		if (activities.size() != 0) {
			speakButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startSpeakActivity();
				}
			});
		}
		else {
			// Disable the button if recognition isn't present
			speakButton.setEnabled(false);
			speakButton.setText(R.string.comments_no_voice_recognizor);
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		AppHuffPost.analyticsManager.startTracking(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppHuffPost.analyticsManager.stopTracking(this);
	}

	private Common.HPProgressDialog pdl = null;

	@Override
	public void onDestroy() {
		super.onDestroy();

		pdl.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		hpLog.d("request code " + requestCode + "; result code " + resultCode);
		// Append the strings the recognizer thought it could have heard
		// to the comment field
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE && resultCode == RESULT_OK) {
			// matches are the return values of speech recognition engine

			ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			// Every candidate the recognizer returned is appended, each followed by a space, e.g.
			// ["hello world", "hello word"] appends "hello world hello word " after any existing
			// text.
			String spokenText = "";

			// Split words with a space
			for (String tmpMatch : matches) {
				spokenText = spokenText + tmpMatch + " ";
			}

			hpLog.d("spoken word: " + spokenText);
			_commentsField.append(spokenText);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// This runs on every resume, including the return from HPLoginActivity. The first miss
		// launches the login screen; a second miss finishes this screen.
		if (isLoggedIn() == false) {

			if (logInActivityWasShown == true) {
				// A user can't be logged out while he's here.
				// Else we'll get into a loop of onResume calling the
				// HPLoginActivity
				// calling onResume calling.

				finish();
			}
			else {
				// force the person to log in
				logInActivityWasShown = true;
				Intent i = new Intent(this, HPLoginActivity.class);
				startActivity(i);
			}
		}

	}

}
