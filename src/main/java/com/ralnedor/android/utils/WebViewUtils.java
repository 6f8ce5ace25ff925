/*
 * Probes through reflection whether the system WebView package is available, and shows a toast
 * when it is missing.
 */
package com.ralnedor.android.utils;

import android.widget.Toast;

import com.fuzz.android.common.GlobalContext;
import com.ralnedor.android.R;

import java.lang.reflect.Method;

public final class WebViewUtils {

    /**
     * Cached after one successful probe, so later calls skip the reflection.
     */
    private static boolean hasWebView = false;

    public static boolean deviceHasWebView() {
        boolean available = true;
        // Once hasWebView is true this block is skipped and the method returns true.
        if (!hasWebView) {
            try {
                // Check if WebViewFactory is supported in current system software:
                Class<?> webViewFactoryClass = Class.forName("android.webkit.WebViewFactory");

                // If no MissingWebViewPackageException is thrown, the following will check
                // if a valid WebView APK is installed:
                Method getPackageInfoMethod = webViewFactoryClass.getDeclaredMethod("fetchPackageInfo");
                getPackageInfoMethod.setAccessible(true);
                // Reflective call failures usually arrive wrapped, so the catch below checks the
                // cause first.
                getPackageInfoMethod.invoke(webViewFactoryClass);
                hasWebView = true;
            } catch (Throwable e) {
                // Only a MissingWebViewPackageException makes the result false. Any other failure
                // still returns true and leaves hasWebView unset, so the next call probes again.
                if ((e.getCause() != null ? e.getCause() : e).getClass().getSimpleName().equals("MissingWebViewPackageException")) {
                    Toast.makeText(GlobalContext.getContext(), GlobalContext.getString(R.string.error_missing_com_android_webview), Toast.LENGTH_SHORT).show();
                    available = false;
                }
            }
        }
        return available;
    }
}
