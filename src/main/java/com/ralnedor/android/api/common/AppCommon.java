/*
 * Reads this app's package name, version code and version name once at construction and keeps them
 * for the process as an injected singleton. Any failure while reading is swallowed: the version
 * code falls back to 1 and the version name to null. A static helper separately hashes the app's
 * signing certificate.
 */
package com.ralnedor.android.api.common;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import com.ralnedor.android.api.util.HPLog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class AppCommon {

    private static final HPLog log = new HPLog(AppCommon.class);

    private final int versionCode;
    private final String versionName;
    private String packageName;

    @Inject
    public AppCommon(Application context) {
        PackageInfo pInfo = null;
        if (context != null) {
            try {
                // packageName is assigned before the lookup, so it keeps its value even if
                // getPackageInfo throws.
                packageName = context.getPackageName();
                pInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (Exception e) {
            }
        }
        this.versionCode = pInfo == null ? 1 : pInfo.versionCode;
        this.versionName = pInfo == null ? null : pInfo.versionName;
    }

    public static String getSignature(final Application a, final String pkg) {
        {
            try {
                PackageInfo info = a.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
                // Only the first signature is hashed, since the loop returns on its first pass;
                // with no signatures, null is returned.
                for (int i = 0; i < info.signatures.length; i++) {
                    Signature signature = info.signatures[i];
                    MessageDigest md = MessageDigest.getInstance("SHA");
                    md.update(signature.toByteArray());
                    String something = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                    Log.d("MY KEY HASH:", something);
                    return something;
                }
            } catch (PackageManager.NameNotFoundException e) {
            } catch (NoSuchAlgorithmException e) {
            }

            // Reached when the package is not found or SHA is unavailable.
            return null;
        }
    }

    public int getAppVersionCode() {
        return this.versionCode;
    }

    public String getAppVersionName() {
        return this.versionName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getContentProviderLink() {
        return "content://" + packageName + ".image/";
    }
}
