/*
 * Exposes account sign-in and profile data to JavaScript as "YAccountManager". signIn and
 * getAccount resolve with the map accountToMap builds from a YAccount, taken from YAuthManager's
 * callback or from Preferences. Both reject with "FAILURE" when no account is available.
 * updateAccount merges fields sent from JavaScript into a copy of YAuthManager's current account
 * and stores it back. Roles are held as one comma-separated string natively and as an array on the
 * JavaScript side.
 */
package com.ralnedor.android.reactnativemodules.yaccount;

import android.app.Activity;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.ralnedor.android.Preferences;
import com.ralnedor.android.ydentity.YAccount;
import com.ralnedor.android.ydentity.YAuthManager;

public class YAccountManager extends ReactContextBaseJavaModule {
    private static final String REACT_CLASS = "YAccountManager";

    /**
     * The access token is exposed under the key "token", not "accessToken". The other keys match
     * the getter names.
     */
    private WritableMap accountToMap(YAccount account) {
        WritableMap map = Arguments.createMap();
        map.putString("idToken", account.getIdToken());
        map.putString("guid", account.getGuid());
        map.putString("token", account.getAccessToken());
        map.putString("refreshToken", account.getRefreshToken());
        map.putString("firstName", account.getFirstName());
        map.putString("lastName", account.getLastName());
        map.putString("displayName", account.getDisplayName());
        map.putString("email", account.getEmail());
        map.putString("imageUri", account.getImageUri());

        // Splitting turns "admin,editor" into ["admin", "editor"]. A null roles string gives an
        // empty array, so JavaScript always receives an array.
        String rolesCSV = account.getRoles();
        if(rolesCSV != null) {
            map.putArray("roles", Arguments.fromArray(rolesCSV.split(",")));

        } else {
            map.putArray("roles", Arguments.createArray());
        }

        return map;
    }

    public YAccountManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactMethod
    public void signIn(final String clientId, final String clientSecret, final String prompt, final Promise promise) {
        Activity ac = getCurrentActivity();
        // Sign-in needs a current Activity; without one the promise is rejected at once and
        // YAuthManager is not called.
        if (ac == null) {
            promise.reject("FAILURE", "FAILURE");

        } else {
            // The promise is settled from the callback: a null account rejects, and any other
            // account resolves with its map.
            YAuthManager.signIn(ac, clientId, prompt, (account) -> {
                if (account == null) {
                    promise.reject("FAILURE", "FAILURE");

                } else {
                    promise.resolve(accountToMap(account));
                }
            });
        }
    }

    @ReactMethod
    public void getAccount(final Promise promise) {
        Preferences prefs = Preferences.getInstance();
        // The account is read from Preferences here, while updateAccount reads it from
        // YAuthManager.
        YAccount acc = prefs.getYAccount();
        if(acc == null) {
            promise.reject("FAILURE", "FAILURE");

        } else {
            promise.resolve(accountToMap(acc));
        }
    }

    @ReactMethod
    public void updateAccount(ReadableMap map) {
        YAccount account = YAuthManager.getYAccount();
        // With no current account the update is dropped silently, since this method has no promise
        // to report through.
        if(account == null) {
            return;
        }

        // All changes go onto the result of copy(), which is passed to setYAccount in one step at
        // the end.
        YAccount copy = account.copy();

        // apply only the fields present in the map to a copy of the stored account

        String firstName = (map.hasKey("firstName") ? map.getString("firstName") : null);
        // A key that holds null also leaves the field unchanged, so these fields cannot be cleared
        // from JavaScript.
        if(firstName != null) {
            copy.setFirstName(firstName);
        }

        String lastName = (map.hasKey("lastName") ? map.getString("lastName") : null);
        if(lastName != null) {
            copy.setLastName(lastName);
        }

        String displayName = (map.hasKey("displayName") ? map.getString("displayName") : null);
        if(displayName != null) {
            copy.setDisplayName(displayName);
        }

        String email = (map.hasKey("email") ? map.getString("email") : null);
        if(email != null) {
            copy.setEmail(email);
        }

        String imageUri = (map.hasKey("imageUri") ? map.getString("imageUri") : null);
        if(imageUri != null) {
            copy.setImageUri(imageUri);
        }

        ReadableArray roles = (map.hasKey("roles") ? map.getArray("roles") : null);
        // The array is joined with commas and null entries are skipped, so ["admin", "editor"]
        // becomes "admin,editor". An empty array stores "" and replaces the existing roles.
        if(roles != null) {
            StringBuilder sb = new StringBuilder();
            for(int i = 0; i < roles.size(); ++i) {
                String s = roles.getString(i);
                if(s != null) {
                    // The separator is added before each kept entry whose position is greater than
                    // 0.
                    if(i > 0) {
                        sb.append(",");
                    }

                    sb.append(roles.getString(i));
                }
            }

            copy.setRoles(sb.toString());
        }

        // The merged copy replaces the current account only after all fields have been applied.
        YAuthManager.setYAccount(copy);
    }

    @ReactMethod
    public void signOut() {
        YAuthManager.signOut();
    }
}
