/*
 * Robolectric tests of the sign-in flow that starts in the YAccountManager React Native module and
 * completes in LoginActivity's WebView, run against the local content server. Each test calls
 * signIn with a result holder, picks up the LoginActivity the module started, and gives the page's
 * WebViewClient the redirect the sign-in page would produce. Results settle asynchronously, so
 * each test waits on the holder. The first test follows the server's real redirect and checks the
 * returned account and stored refresh token. The others check that going back, a made-up code and
 * a denied consent each settle the sign-in with FAILURE.
 */
package com.ralnedor.android.ydentity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.facebook.react.bridge.ReadableMap;
import com.ralnedor.android.MainApplication;
import com.ralnedor.android.R;
import com.ralnedor.android.RnHost;
import com.ralnedor.android.Start;
import com.ralnedor.android.reactnativemodules.yaccount.YAccountManager;

import contentserver.ContentServer;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(Start.WithProviders.class)
@Config(application = MainApplication.class)
public class LoginActivityTest {
    @BeforeClass
    public static void contentServer() {
        ContentServer.start();
    }

    @Test
    public void signsInOnTheSignInPageAndKeepsTheAccount() throws Exception {
        // Each test builds its own host, so modules and started activities are not shared between
        // tests.
        RnHost rn = new RnHost();
        RnHost.Result signedIn = new RnHost.Result();
        ((YAccountManager) rn.module("YAccountManager")).signIn("client-1", "secret-1", null, signedIn);
        // signIn starts LoginActivity, which must be picked up before its WebView exists to
        // inspect.
        LoginActivity login = login(rn);
        WebView page = login.findViewById(R.id.webView);

        // the user fills in the sign-in page's form, which sends the browser on to the app's redirect
        HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()
                + "&email=jane%40example.com&given_name=Jane&family_name=Doe&nickname=janed").openConnection();
        // Redirects are not followed, so the Location header, which is the app's own redirect, can
        // be handed to the WebViewClient the way the WebView would see it.
        form.setInstanceFollowRedirects(false);
        String redirect = form.getHeaderField("Location");
        // A true return means the client took over the redirect instead of letting the WebView
        // load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, redirect));
        // Exchanging the code for tokens happens off the test thread, so the test polls until the
        // promise settles.
        RnHost.await(() -> signedIn.settled);

        ReadableMap account = (ReadableMap) signedIn.value;
        assertEquals("jane@example.com", account.getString("email"));
        assertEquals("Jane", account.getString("firstName"));
        assertEquals("Doe", account.getString("lastName"));
        assertEquals("janed", account.getString("displayName"));
        // The id token's payload is its second dot-separated part, in base64url, and decodes to
        // the claims JSON.
        String claims = new String(Base64.getUrlDecoder().decode(account.getString("idToken").split("\\.")[1]), StandardCharsets.UTF_8);
        // The account's guid must be the id token's BF_ID claim.
        assertEquals(new JSONObject(claims).getString(IdToken.BF_ID), account.getString("guid"));
        // The refresh token handed back to JavaScript must equal the one YAuthManager keeps, which
        // shows the account was stored.
        assertEquals(account.getString("refreshToken"), YAuthManager.getYAccount().getRefreshToken());
        assertTrue(login.isFinishing());
    }

    @Test
    public void backOrARefusedCodeFailsTheSignIn() throws Exception {
        RnHost rn = new RnHost();
        YAccountManager manager = rn.module("YAccountManager");
        RnHost.Result back = new RnHost.Result(), refused = new RnHost.Result();

        manager.signIn("client-1", "secret-1", "login", back);
        // Leaving the page with back, before any redirect, must settle the first sign-in.
        login(rn).onBackPressed();
        RnHost.await(() -> back.settled);
        manager.signIn("client-1", "secret-1", "login", refused);
        LoginActivity login = login(rn);
        WebView page = login.findViewById(R.id.webView);
        // The page's own state is reused, so only the made-up code differs from a genuine
        // callback.
        String state = Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("state");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "com.ralnedor.android://phoenix/callback_auth?code=made-up&state=" + state);
        RnHost.await(() -> refused.settled);

        assertEquals("FAILURE", back.code);
        assertEquals("FAILURE", refused.code);
    }

    @Test
    public void aDeniedConsentFailsTheSignInAndFinishes() throws Exception {
        RnHost rn = new RnHost();
        RnHost.Result denied = new RnHost.Result();
        ((YAccountManager) rn.module("YAccountManager")).signIn("client-1", "secret-1", "login", denied);
        LoginActivity login = login(rn);
        WebView page = login.findViewById(R.id.webView);
        String state = Uri.parse(shadowOf(page).getLastLoadedUrl()).getQueryParameter("state");
        // the user declines on the sign-in page, which redirects back with an error and no code
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "com.ralnedor.android://phoenix/callback_auth?error=access_denied&state=" + state));
        RnHost.await(() -> denied.settled);

        assertEquals("FAILURE", denied.code);
        assertTrue(login.isFinishing());
    }

    /**
     * Builds the LoginActivity from the intent the host activity last started, since Robolectric
     * records started activities instead of launching them.
     */
    private static LoginActivity login(RnHost rn) {
        Intent start = shadowOf(rn.controller.get()).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, start).setup().get();
    }
}
