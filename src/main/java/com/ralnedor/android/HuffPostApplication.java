/*
 * Application entry point that injects its services through RoboGuice, preloads AsyncTask, sets
 * the SDK logger to debug level and then runs startup checks. versionCheck records the installed
 * version, points the URL builder at the configured server and schedules deletion of old cache
 * entries one minute later. Activities read their theme from here.
 */
package com.ralnedor.android;

import android.app.Application;
import android.os.Handler;

import com.garvevo.mobilesdk.commons.log.SDKLogLevel;
import com.garvevo.mobilesdk.commons.log.SDKLogger;
import com.ralnedor.android.api.common.AppCommon;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.settings.ThemeType;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.Mapi;
import com.ralnedor.android.api.v1_1.URLs;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import roboguice.RoboGuice;

public class HuffPostApplication extends Application {
	
	private static final HPLog log = new HPLog(HuffPostApplication.class);

	@Inject private Settings settings;
	@Inject private Mapi mapi;
	@Inject private AppCommon appCommon;
    @Inject private URLs urls;

	@Override
    public void onCreate() {        
        super.onCreate();

        log.d("------------------------------------------------");
		log.d("------------------------------------------------");
		log.d("-------------starting application---------------");
		log.d("------------------------------------------------");
		log.d("------------------------------------------------");
		// Injection must come before versionCheck, which uses the injected settings, appCommon,
		// urls and mapi fields.
		RoboGuice.getInjector(this).injectMembers(this);
		instantiateAsyncTask();

		SDKLogger.setLogLevel(SDKLogLevel.D);
		
		versionCheck();
	}

	// loads AsyncTask early so its static initialization happens on the main thread
	private void instantiateAsyncTask() {
		try {
			Class.forName("android.os.AsyncTask");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void versionCheck() {
		int currentAppVersion = appCommon.getAppVersionCode(); 
		// Every start clears the fresh-install flag and stores the current version code.
		this.settings.setIsFreshInstall(false);
		
		log.d("Version: " + this.appCommon.getAppVersionName());
		
		this.settings.setVersion(currentAppVersion);
		this.urls.setServerAndPort(settings.getServerType());
		scheduleDeleteOldCacheObjects();
	}

	private void scheduleDeleteOldCacheObjects() {
		// The Handler is created on the main thread during onCreate, so the cleanup runs there
		// after 60000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				mapi.deleteOldCache();
			}
		}, TimeUnit.MINUTES.toMillis(1));
	}

	public ThemeType getThemeType() {
		return settings.getThemeType();
	}

}
