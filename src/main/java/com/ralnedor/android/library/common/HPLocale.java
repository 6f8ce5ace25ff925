/*
 * Switches the app's locale. setLocale sets the JVM default and updates the base context's
 * resource configuration, so later resource lookups use that locale. setDefault reapplies the
 * current default, and setCurrentLocale uses the selected edition's locale.
 */
package com.ralnedor.android.library.common;

import android.app.Application;
import android.content.res.Configuration;

import com.ralnedor.android.library.feedapp.VerticalList;

import java.util.Locale;

public class HPLocale {

  Application app;
  private static HPLog hpLog = new HPLog(HPLocale.class);
  
  public HPLocale(Application app) {
    this.app = app;
  }

	/**
	 * this is used for setting the locale
	 */
	public void setLocale(Locale locale) {

		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		app.getBaseContext().getResources().updateConfiguration(config,
				app.getBaseContext().getResources().getDisplayMetrics());

		hpLog.i("set locale to: " + locale.toString());
	}

	public void setDefault() {
		Locale sysLocale = Locale.getDefault();
		hpLog.d("set language to: " + sysLocale.getDisplayLanguage());
		setLocale(sysLocale);
	}
	
	public void setCurrentLocale() {
		// Requires VerticalList.edition to be set; there is no fallback to the default edition
		// here.
		setLocale(VerticalList.edition.locale);
	}
}
