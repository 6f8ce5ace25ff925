/*
 * Exposes to JavaScript, as the "HPUtility" module, the app's first install time, a stored reducer
 * version, random UUIDs, opening a URL in a Custom Tab, and the system share sheet. Sharing spans
 * several calls: share opens the chooser and parks the JS promise in a static field, and
 * clearSharePromise or shareReceived later resolves that promise and empties the field. Only one
 * share promise is held at a time, so a second share call overwrites the first one's stored
 * promise.
 */
package com.ralnedor.android.reactnativemodules;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.browser.customtabs.CustomTabsIntent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ObjectAlreadyConsumedException;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.ralnedor.android.Preferences;
import com.ralnedor.android.share.ShareReceiver;

import java.util.UUID;

public class HPUtilityModule extends ReactContextBaseJavaModule {
    /**
     * Pending promise of the latest share call; static so the static clearSharePromise and
     * shareReceived can settle it without a module instance.
     */
    private static Promise sSharePromise;
    
    private ReactApplicationContext mContext;
    
    public HPUtilityModule(ReactApplicationContext context) {
        super(context);
        mContext = context;
    }
    
    @NonNull @Override
    public String getName() {
        return "HPUtility";
    }
    
    @ReactMethod
    public void getFirstInstallTimestamp(Promise promise) {
        try {
            // Flags 0 asks for no extra package data; firstInstallTime is in milliseconds since
            // the epoch.
            long firstInstallTime = mContext.getPackageManager().getPackageInfo(
                mContext.getPackageName(), 0
            ).firstInstallTime;
    
            // Cast to double because JS numbers are doubles and the bridge carries no long type.
            promise.resolve((double) firstInstallTime);
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package resolves null rather than rejecting.
            promise.resolve(null);
        }
    }
    
    /**
     * Synchronous method: JS receives the string as a direct return value and blocks until
     * Preferences answers.
     */
    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getReducerVersion() {
        return Preferences.getInstance().getConfReducerVersion();
    }
    
    @ReactMethod
    public void setReducerVersion(String version, Promise promise) {
        Preferences.getInstance().setConfReducerVersion(version);
        promise.resolve(null);
    }
    
    @ReactMethod
    public void getUuid(Promise promise) {
        promise.resolve(UUID.randomUUID().toString());
    }
    
    @ReactMethod
    public void openBrowser(String url, final Promise promise) {
        Activity activity = getCurrentActivity();
        
        if (activity==null){
            // Rejects with an empty message; JS must rely on the MISSING_ACTIVITY code.
            promise.reject("MISSING_ACTIVITY","");
            return;
        }
        
        CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
        customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        customTabsIntent.launchUrl(activity, Uri.parse(url));
        promise.resolve(null);
    }
    
    @ReactMethod
    public void share(ReadableMap content, String dialogTitle, Promise promise) {
        if (content == null) {
            promise.reject("FAILURE", "Content cannot be null");
            return;
        }
        
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setTypeAndNormalize("text/plain");
    
            if (content.hasKey("title")) {
                intent.putExtra(Intent.EXTRA_SUBJECT, content.getString("title"));
            }
    
            if (content.hasKey("message")) {
                intent.putExtra(Intent.EXTRA_TEXT, content.getString("message"));
            }
            
            // The chooser fires this broadcast to ShareReceiver when the user picks a target,
            // which is how a share completion gets back to shareReceived.
            Intent broadcastIntent = new Intent(mContext, ShareReceiver.class);
            PendingIntent pendingIntent;
            // From Android 12 a PendingIntent must state its mutability; a mutable one lets the
            // system add the chosen-target extras. Request code 0 with the same intent means every
            // call reuses one PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getBroadcast(
                    mContext,
                    0,
                    broadcastIntent,
                    PendingIntent.FLAG_MUTABLE
                );
            } else {
                pendingIntent = PendingIntent.getBroadcast(
                    mContext,
                    0,
                    broadcastIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                );
            }
            
            IntentSender sender = pendingIntent.getIntentSender();
    
            Intent chooser = Intent.createChooser(intent, dialogTitle, sender);
            chooser.addCategory(Intent.CATEGORY_DEFAULT);
            
            Activity activity = getCurrentActivity();
            
            if (activity != null) {
                activity.startActivity(chooser);
            } else {
                getReactApplicationContext().startActivity(chooser);
            }
            
            // Stored only after startActivity returns, so a failed launch rejects through the
            // catch and leaves the previous pending promise in place.
            sSharePromise = promise;
        } catch (Exception exception) {
            promise.reject("FAILURE", "Failed to open share dialog");
        }
    }
    
    /**
     * Resolves the pending share with action "dismissAction" and clears it; does nothing when no
     * share is pending.
     */
    public static void clearSharePromise() {
        if (sSharePromise == null) {
            return;
        }
        
        WritableMap result = Arguments.createMap();
        result.putString("action", "dismissAction");
        sSharePromise.resolve(result);
        sSharePromise = null;
    }
    
    /**
     * Resolves the pending share with action "sharedAction" plus the given activity name, then
     * clears it whether resolve succeeded or not.
     */
    public static void shareReceived(String activityName) {
        if (sSharePromise == null) {
            return;
        }
        
        WritableMap result = Arguments.createMap();
        result.putString("action", "sharedAction");
        result.putString("activityType", activityName);
        
        try {
            sSharePromise.resolve(result);
        } catch (ObjectAlreadyConsumedException exception) {
            // If resolve throws ObjectAlreadyConsumedException, the same promise is rejected
            // instead.
            sSharePromise.reject("FAILURE", "Failed to send event");
        }
        
        sSharePromise = null;
    }
}
