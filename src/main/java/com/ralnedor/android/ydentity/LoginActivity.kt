/*
 * Runs an OAuth authorization-code login inside a WebView and reports the outcome through local
 * broadcasts. onCreate builds the request from YAuthManager and loads its URI, and the
 * WebViewClient watches each navigation for the callback_auth redirect. handleAuthRedirectUri then
 * reads the code, exchanges it for tokens through AppAuth and broadcasts "LOADED" with the tokens
 * or "FAILED". Each exit path (missing request, no code, null token response, back with no
 * history) sends a broadcast and then finishes the activity.
 */
package com.ralnedor.android.ydentity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ralnedor.android.R
import com.ralnedor.android.utils.GlobalContext
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService

class LoginActivity : AppCompatActivity() {
    private var webView: WebView? = null
    private var authRequest: AuthorizationRequest? = null
    private var localBroadcastManager: LocalBroadcastManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.yaccount_signin)
        webView = findViewById(R.id.webView)
        webView?.webViewClient = AndroidWebViewClient()
        webView?.settings?.javaScriptEnabled = true
        localBroadcastManager =
            LocalBroadcastManager.getInstance(applicationContext)

        // A null intent action falls back to the "login" flow, which is what gets passed to
        // buildAuthRequest.
        val flow = intent.action ?: "login"
        authRequest = YAuthManager.buildAuthRequest(flow)

        loadUrl()
    }

    override fun onStart() {
        // FLAG_SECURE: keeps the login page out of screenshots and recents
        window.setFlags(8192, 8192)
        super.onStart()
    }

    private fun loadUrl() {
        runOnUiThread {
            // WebView calls are posted to the UI thread.
            webView?.loadUrl(authRequest?.toUri().toString())
        }
    }

    inner class AndroidWebViewClient : WebViewClient() {
        private fun isAuthRedirectUri(url: String?): Boolean {
            if (url == null) {
                return false
            }
            // This is a prefix match, so the redirect still matches when it carries code and state
            // query parameters.
            return url.startsWith("com.ralnedor.android://phoenix/callback_auth")
        }

        private fun shouldOverrideUrlLoading(url: String?): Boolean {
            if (isAuthRedirectUri(url)) {
                handleAuthRedirectUri(url)
                return true
            }
            return false
        }

        /**
         * This overload passes request.url as a string to the same check as the String overload
         * below. Returning true stops the WebView from trying to load the custom-scheme callback
         * itself.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) =
            shouldOverrideUrlLoading(request.url.toString())

        override fun shouldOverrideUrlLoading(view: WebView, url: String?) =
            shouldOverrideUrlLoading(url)
    }

    private fun handleAuthRedirectUri(url: String?) {
        if (authRequest == null || url == null) {
            localBroadcastManager?.sendBroadcast(
                Intent(
                    this,
                    YAuthManager.AccountBroadcastReceiver::class.java
                )
                    .setAction("FAILED")
            )
            finish()
        } else {
            // The builder is seeded with the same request that produced the page, and fromUri
            // reads the code and related fields from the redirect's query.
            val authorizationResponse = AuthorizationResponse.Builder(authRequest!!)
                .fromUri(Uri.parse(url))
                .build()
            // A redirect without a code, such as an error response, ends the flow with "FAILED"
            // before any token exchange.
            if (authorizationResponse.authorizationCode == null) {
                localBroadcastManager?.sendBroadcast(
                    Intent(this, YAuthManager.AccountBroadcastReceiver::class.java)
                        .setAction("FAILED")
                )
                finish()
                return
            }
            val tokenRequest = authorizationResponse.createTokenExchangeRequest()
            val authorizationService = AuthorizationService(GlobalContext.getContext())

            // The exception argument of the callback is ignored, so the only failure signal used
            // here is a null response.
            authorizationService.performTokenRequest(
                tokenRequest
            ) { resp, _ ->
                if (resp == null) {
                    localBroadcastManager?.sendBroadcast(
                        Intent(this, YAuthManager.AccountBroadcastReceiver::class.java)
                            .setAction(
                                "FAILED"
                            )
                    )
                } else {
                    localBroadcastManager?.sendBroadcast(
                        Intent(this, YAuthManager.AccountBroadcastReceiver::class.java)
                            .setAction(
                                "LOADED"
                            )
                            .putExtra("accessToken", resp.accessToken)
                            .putExtra("refreshToken", resp.refreshToken)
                            .putExtra("idToken", resp.idToken)
                            .putExtra("nonce", authRequest?.additionalParameters?.get("nonce"))
                    )
                }
                // The activity finishes after either broadcast, once the token request has
                // returned.
                finish()
            }
        }
    }

    override fun onBackPressed() {
        // Back steps through the WebView's page history first, and cancels the login only when no
        // history is left.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            localBroadcastManager?.sendBroadcast(
                Intent(this, YAuthManager.AccountBroadcastReceiver::class.java)
                    .setAction("FAILED")
            )
            finish()
        }
    }
}
