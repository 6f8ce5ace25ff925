/*
 * Reads this app's own package info once, at construction, to record whether a specific caching
 * service class is declared and whether caching may use external storage. The two getters only
 * return those stored booleans, so later manifest or permission changes are not reflected.
 */
package com.garvevo.mobilesdk.publisher.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;

public class ManifestInfo {

    private boolean isCachingServicePresent;
    private boolean areCachingPermissionsPresent;

    public ManifestInfo(Context context) {
        initServicePresence(context);
        initPermissionsPresence(context);
    }

    private void initPermissionsPresence(Context context) {
        // From API 19 on, the permissions are treated as present without reading the manifest, and
        // the lookup below is skipped.
        if (Build.VERSION.SDK_INT >= 19) {
            areCachingPermissionsPresent = true;
            return;
        }

        boolean readPermissionPresent = false;
        boolean writePermissionPresent = false;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            String[] requestedPermissions = packageInfo.requestedPermissions;
            if (requestedPermissions != null) {
                int length = requestedPermissions.length;
                if (length >= 0) {
                    // Only exact names matter; any other requested permission is ignored, and both
                    // must be found for the result to be true.
                    for (String permissionName : requestedPermissions) {
                        if (permissionName.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            readPermissionPresent = true;
                        } else if (permissionName.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            writePermissionPresent = true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Because the read flag is cleared here, any failure while reading package info makes
            // the combined result false.
            readPermissionPresent = false;
        }
        // Both external storage permissions are required. This is only reached below API 19.
        areCachingPermissionsPresent = readPermissionPresent && writePermissionPresent;
    }

    private void initServicePresence(Context context) {
        boolean cachingServicePresent = false;

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SERVICES);
            ServiceInfo[] services = packageInfo.services;
            int length = services.length;
            if (length >= 0) {
                for (ServiceInfo serviceInfo : services) {
                    // The fully qualified class name must match exactly; a service declared under
                    // any other name does not count.
                    if (serviceInfo.name.equals("com.garvevo.mobilesdk.publisher.vast.cache.VastCachingService")) {
                        cachingServicePresent = true;
                        break;
                    }
                }
            }
        } catch (Exception ignore) {

        }

        // Any exception during the lookup leaves this false, so failure reads the same as the
        // service being absent.
        this.isCachingServicePresent = cachingServicePresent;
    }

    public boolean isCachingServicePresent() {
        return isCachingServicePresent;
    }

    public boolean areCachingPermissionsPresent() {
        return areCachingPermissionsPresent;
    }
}
