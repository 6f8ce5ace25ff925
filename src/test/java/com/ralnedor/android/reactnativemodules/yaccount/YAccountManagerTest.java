/*
 * Checks the YAccountManager bridge module against the account held by YAuthManager. getAccount
 * maps the stored account into a bridge map, and updateAccount merges the given fields into it.
 * signOut drops the account, so a later read rejects.
 */
package com.ralnedor.android.reactnativemodules.yaccount;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.ralnedor.android.ydentity.YAccount;
import com.ralnedor.android.ydentity.YAuthManager;
import com.ralnedor.android.MainApplication;
import com.ralnedor.android.RnHost;
import com.ralnedor.android.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(Start.WithProviders.class)
@Config(application = MainApplication.class)
public class YAccountManagerTest {
    @Test
    public void givesUpdatesAndForgetsTheAccount() {
        YAccountManager manager = new RnHost().module("YAccountManager");
        // Roles are stored as one comma-separated string; getAccount is expected to give them back
        // split into an array.
        YAuthManager.setYAccount(YAccount.fromString("{\"idToken\":\"id\",\"refreshToken\":\"refresh\","
                + "\"accessToken\":\"access\",\"firstName\":\"Jane\",\"roles\":\"admin,editor\"}"));
        RnHost.Result before = new RnHost.Result(), after = new RnHost.Result(), gone = new RnHost.Result();

        manager.getAccount(before);
        // Only lastName and roles are given. firstName still being "Jane" afterward shows the
        // update merges fields, while the roles array replaces the old list.
        manager.updateAccount(JavaOnlyMap.of("lastName", "Doe", "roles", JavaOnlyArray.of("reader")));
        manager.getAccount(after);
        manager.signOut();
        manager.getAccount(gone);

        assertEquals("Jane", ((ReadableMap) before.value).getString("firstName"));
        assertEquals(JavaOnlyArray.of("admin", "editor"), ((ReadableMap) before.value).getArray("roles"));
        // The stored accessToken comes back under the key "token".
        assertEquals("access", ((ReadableMap) before.value).getString("token"));
        assertEquals("Jane", ((ReadableMap) after.value).getString("firstName"));
        assertEquals("Doe", ((ReadableMap) after.value).getString("lastName"));
        assertEquals(JavaOnlyArray.of("reader"), ((ReadableMap) after.value).getArray("roles"));
        // With no account left, the promise rejects with code FAILURE.
        assertEquals("FAILURE", gone.code);
    }
}
