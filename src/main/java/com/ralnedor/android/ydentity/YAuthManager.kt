/*
 * Runs the sign-in flow and owns the stored account. The activity signIn records the client id,
 * registers a one-shot AccountBroadcastReceiver and launches LoginActivity, which builds its
 * request with buildAuthRequest and answers by local broadcast. The receiver checks the nonce and
 * passes the tokens to the token signIn. That method parses the ID token, builds a YAccount, saves
 * it through Preferences and calls back. clientId is shared state, so buildAuthRequest works only
 * after the activity signIn has run.
 */
package com.ralnedor.android.ydentity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ralnedor.android.Preferences
import com.ralnedor.android.R
import com.ralnedor.android.utils.GlobalContext
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues

/**
 * This manages your identity on Android, after the "caller" has successfully auth'd with us.
 *
 * This is a sign-in service only; the rest is up to you.
 *
 * Amongst personal identifiers the <code>YAuthManager</code> also stores an OAuth refresh token.
 */
object YAuthManager {

    private const val REDIRECT_URI = "com.ralnedor.android://phoenix/callback_auth"

    /** The client that signs in: the one the last sign-in was started for. */
    private var clientId: String? = null

    /**
     * Start sign-in: LoginActivity runs the given flow (the prompt, "login" when null) for this client, and the
     * tokens it brings back are signed in with the token signIn below.
     */
    @JvmStatic
    fun signIn(activity: Activity, clientId: String, prompt: String?, cb: Callback) {
        // This is set before LoginActivity starts because buildAuthRequest reads it with !! and
        // would throw if it were still null.
        this.clientId = clientId
        val filter = IntentFilter("LOADED")
        filter.addAction("FAILED")
        // A new receiver is registered on every call, and each one unregisters itself when its
        // first broadcast arrives.
        LocalBroadcastManager.getInstance(activity.applicationContext).registerReceiver(AccountBroadcastReceiver(cb), filter)
        // The prompt becomes the intent's action, so a null prompt gives an intent with no action.
        activity.startActivity(Intent(prompt, null, activity, LoginActivity::class.java))
    }

    /**
     * The authorization request of a flow: code with PKCE for openid, email, profile and a refresh token, its nonce
     * also among the additional parameters, where LoginActivity reads it back.
     */
    @JvmStatic
    fun buildAuthRequest(flow: String): AuthorizationRequest {
        // Both endpoints hang off one base URI taken from resources: its path plus "authorize",
        // and its path plus "oauth" and "token".
        val endpoint = Uri.parse(GlobalContext.getContext().getString(R.string.Endpoint_Ydentity))
        val configuration = AuthorizationServiceConfiguration(
            endpoint.buildUpon().appendPath("authorize").build(),
            endpoint.buildUpon().appendPath("oauth").appendPath("token").build()
        )
        val nonce = IdToken.generateNonce()
        // offline_access is the scope that asks the server for a refresh token, which the token
        // signIn requires to be non-empty.
        return AuthorizationRequest.Builder(configuration, clientId!!, ResponseTypeValues.CODE, Uri.parse(REDIRECT_URI))
            .setScopes("openid", "email", "profile", "offline_access")
            .setPrompt(flow)
            .setNonce(nonce)
            .setAdditionalParameters(mapOf("nonce" to nonce))
            .build()
    }

    /**
     * Get account.
     */
    @JvmStatic
    fun getYAccount(): YAccount? {
        return Preferences.getInstance().getYAccount()
    }

    /**
     * Set YAccount. you're probably looking for signIn()
     */
    @JvmStatic
    fun setYAccount(account: YAccount) {
        Preferences.getInstance().setYAccount(account)
    }

    /**
     * Save account.
     *
     * @param idToken A JWT to parse. Use this and NOT accessToken to read idToken fields.
     * @param accessToken The OAuth access token
     * @param refreshToken The OAuth refresh token
     * @param cb Receives the account, or null if sign-in failed
     */
    @JvmStatic
    fun signIn(idToken: String, accessToken: String, refreshToken: String, cb: Callback) {
        val ID = IdToken.fromJwt(idToken)
        // Missing values fail here: the receiver passes empty strings for absent token extras, and
        // fromJwt returns null for an unreadable JWT.
        if (refreshToken.isEmpty() || accessToken.isEmpty() || ID == null) {
            cb.done(null)
            return
        }

        // rather than using tokens directly, we obtain an instance of our "YAccount",
        // and that's how you talk to us from now on!
        val account = YAccount(ID, idToken, refreshToken, accessToken)

        // The account is saved before the callback, so getYAccount already returns it when done
        // runs.
        setYAccount(account)
        cb.done(account)
    }

    /**
     * Delete the stored account.
     */
    @JvmStatic
    fun signOut() {
        Preferences.getInstance().deleteYAccount ()
    }

    /**
     * Takes LoginActivity's answer, once: LOADED signs its tokens in when the ID token carries the request's nonce;
     * anything else fails.
     */
    class AccountBroadcastReceiver(private val cb: Callback) : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The receiver unregisters first, so the callback fires only once even if another
            // LOADED or FAILED broadcast arrives.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this)
            val idToken = intent.getStringExtra("idToken")
            // For example, action LOADED with a token nonce equal to the nonce extra goes on to
            // signIn. FAILED, a missing idToken or a mismatched nonce gives done(null).
            if (intent.action != "LOADED" || idToken == null
                || IdToken.fromJwt(idToken)?.nonce != intent.getStringExtra("nonce")) {
                cb.done(null)
                return
            }
            signIn(idToken, intent.getStringExtra("accessToken") ?: "", intent.getStringExtra("refreshToken") ?: "", cb)
        }
    }

    /**
     * Receives the signed-in account, or null if sign-in failed.
     */
    interface Callback {
        fun done(account: YAccount?)
    }
}
