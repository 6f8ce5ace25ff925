package com.ralnedor.android.ydentity

import com.ralnedor.android.Preferences

/**
 * This manages your identity on Android, after the "caller" has successfully auth'd with us.
 *
 * This is a sign-in service only; the rest is up to you.
 *
 * Amongst personal identifiers the <code>YAuthManager</code> also stores an OAuth refresh token.
 */
object YAuthManager {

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
        if (refreshToken.isEmpty() || accessToken.isEmpty() || ID == null) {
            cb.done(null)
            return
        }

        // rather than using tokens directly, we obtain an instance of our "YAccount",
        // and that's how you talk to us from now on!
        val account = YAccount(ID, idToken, refreshToken, accessToken)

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
     * Receives the signed-in account, or null if sign-in failed.
     */
    interface Callback {
        fun done(account: YAccount?)
    }
}
