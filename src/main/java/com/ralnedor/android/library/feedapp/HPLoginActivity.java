/*
 * Signs a user in with a username and password. The login button checks connectivity, hides the
 * keyboard and requires both fields to be non-empty; doHPLogin then builds a GET URL with both
 * values URL-encoded and runs HPLoginTask off the main thread. The task returns the response's
 * Set-Cookie headers. If there is at least one, setCookies stores them in the WebView cookie
 * manager for the site's base URL and the activity finishes after a short delay. Otherwise a toast
 * reports an invalid login. One progress dialog is shown when the task starts and dismissed on
 * every outcome.
 */
package com.ralnedor.android.library.feedapp;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.ralnedor.android.library.R;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.HPLog;

import java.io.IOException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * This class handles the login for non-Facebook users.
 */
public class HPLoginActivity extends Activity {
    
    private static HPLog hpLog = new HPLog(HPLoginActivity.class);
    
	private EditText _hpUserName;
	private EditText _hpUserPassword;
	private Button _hpLoginButton;
	
	/**
	 * Created in onCreate and shared by the task callbacks and onDestroy.
	 */
	private Common.HPProgressDialog pdl = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huffpost_login);
        AppHuffPost.app.setupLogo(this, getString(R.string.settings_log_in).toUpperCase());        
		
		pdl = new Common.HPProgressDialog(this, R.string.dlg_progress_login, true);
		
		_hpUserName = (EditText)findViewById(R.id.hp_login_user);
		_hpUserPassword = (EditText)findViewById(R.id.hp_login_password);
		_hpLoginButton = (Button)findViewById(R.id.hp_login_button);
		_hpLoginButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {	
				Resources res = getResources();
				
				// When there is no connection, the click does nothing further.
				if (Common.Connectivity.isConnectedToast(HPLoginActivity.this, res.getString(R.string.toast_no_internet))) {			
					// Close the keyboard
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(_hpUserName.getWindowToken(), 0);
					imm.hideSoftInputFromWindow(_hpUserPassword.getWindowToken(), 0);
					
					// Make sure both fields have something before trying it
					if ((_hpUserName.getText().toString().length() > 0) && (_hpUserPassword.getText().toString().length() > 0)) {
						doHPLogin(_hpUserName.getText().toString(), _hpUserPassword.getText().toString());
					} else {				
						Toast.makeText(HPLoginActivity.this, res.getString(R.string.toast_no_blank_input), Toast.LENGTH_SHORT).show();
					}	
				}
			}
		});	
		
		Button _fbLoginButton = (Button)findViewById(R.id.fb_login_button);
		_fbLoginButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {	

				if (Common.Connectivity.isConnectedToast(HPLoginActivity.this, getString(R.string.toast_no_internet)))
					doFBLogin();
			}
		});			
			
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissed here so the dialog is not left attached to a destroyed window. pdl is always
		// set in onCreate before this can run.
		pdl.dismiss();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
        hpLog.d("onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		AppHuffPost.hpLocale.setCurrentLocale();
	}
	
	public void doFBLogin() {
		
	}
	
	public void doHPLogin(String username, String password) {
	
		// URL-encoding both values keeps characters such as & or spaces from breaking the query
		// string.
		String username2 = Uri.encode(username);
		String quickLoginUrl = Common.URLs.huffPost + "/users/login/quicklogin.php?quicklogin_username=" + username2 + 
				"&quicklogin_password=" + Uri.encode(password);
		HPLoginTask l = new HPLoginTask();
		l.execute(quickLoginUrl);
	}

	private class HPLoginTask extends AsyncTask<String, Void, Header[]> {

		@Override
		protected void onPreExecute() {
			pdl.show();
		}

		/**
		 * Returns null when the request throws, and otherwise the Set-Cookie headers, which may be
		 * an empty array. onPostExecute treats both null and empty as a failed login.
		 */
		@Override
		protected Header[] doInBackground(String... params) {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			String url = params[0];
			HttpGet httpget = new HttpGet(url);
			
			HttpResponse r = null;
			try {
				r = httpclient.execute(httpget);
			} catch (ClientProtocolException e) {
				hpLog.e(e);
			} catch (IOException e) {
				hpLog.e(e);
			}
			
			if (r != null) {			
				r.getEntity();
				Header[] headers = r.getHeaders("Set-Cookie");

				for (int i = 0; i < headers.length; i++) {
				    hpLog.d("got header " + headers[i].getName());
				}
				return headers;
			}
			else
				return null;
		}		
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			pdl.dismiss();
		}
		
		@Override
		protected void onPostExecute(Header[] result) {
			super.onPostExecute(result);
			
			// Success is judged only by whether any cookies came back, not by the response status.
			if (result != null && result.length > 0) {
				setCookies(result);
			
				// finish after a short delay
				final Handler handler = new Handler();
				// The dialog is dismissed in the same delayed runnable as finish(), so it stays up
				// during the 200 ms wait.
				handler.postDelayed(new Runnable() {
					public void run() {	
						AppHuffPost.analyticsManager.trackLoginViaHP();
						finish();
						pdl.dismiss();
					}
				}, 200);
			} else {
				loginFailed();
				pdl.dismiss();
			}
		}
	}

	/**
	 * createInstance must run before CookieSyncManager.getInstance() below. Each header value is
	 * stored as a cookie string for Common.URLs.huffPost, and sync() then pushes them to the
	 * WebView cookie store.
	 */
	public void setCookies(Header[] headers) {

		// Set Cookies in WebView Cookie Manager
		CookieSyncManager.createInstance(this);
		CookieManager  _cookieManager = CookieManager.getInstance();
       _cookieManager.setAcceptCookie(true);
      
	    for (int i = 0; i < headers.length; i++) {
            _cookieManager.setCookie(Common.URLs.huffPost, headers[i].getValue());
	    }      
	    CookieSyncManager.getInstance().sync();     	  		
	}

	/**
	 * Shown for both a network failure and a response with no cookies.
	 */
	public void loginFailed() {
		Toast.makeText(this, getString(R.string.toast_invalid_log_in), Toast.LENGTH_LONG).show();
	}
}
