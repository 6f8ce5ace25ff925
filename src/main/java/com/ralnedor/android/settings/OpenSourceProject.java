/*
 * Supplies a fixed list of credited third-party projects, each with a logo drawable id, a display
 * name and a link. The list is filled once when the class initialises, and each entry's fields are
 * final, with getters for reading them.
 */
package com.ralnedor.android.settings;

import com.ralnedor.android.R;

import java.util.ArrayList;

public class OpenSourceProject {
	/**
	 * A public, plain ArrayList, so callers can still add or remove entries after the static fill.
	 */
	public static final ArrayList<OpenSourceProject> projects = new ArrayList<OpenSourceProject>();
	
	static {
		projects.add(new OpenSourceProject (R.drawable.logo_apache_commons, "Apache Commons", "http://commons.apache.org/"));
		projects.add(new OpenSourceProject (R.drawable.logo_google_code, "Google Gson", "https://code.google.com/p/google-gson/"));
		projects.add(new OpenSourceProject (R.drawable.logo_google_code, "Google Guice", "https://code.google.com/p/google-guice/"));
		projects.add(new OpenSourceProject (R.drawable.logo_roboguice, "Robo Guice", "https://github.com/roboguice/roboguice"));
		projects.add(new OpenSourceProject (R.drawable.logo_roboguice, "Robo Guice Sherlock", "https://github.com/rtyley/roboguice-sherlock.git"));
		projects.add(new OpenSourceProject (R.drawable.com_facebook_logo, "Facebook Android SDK", "https://github.com/facebook/facebook-android-sdk/"));
		// The value -1 marks an entry without a logo drawable, so any code that uses getResId has
		// to treat -1 as meaning no image.
		projects.add(new OpenSourceProject (-1, "Drag Sort Listview", "https://github.com/bauerca/drag-sort-listview"));
		projects.add(new OpenSourceProject (R.drawable.logo_commonsware, "Commonsware", "https://github.com/commonsguy"));
		projects.add(new OpenSourceProject (R.drawable.logo_photoview, "PhotoView", "https://github.com/chrisbanes/PhotoView"));
	}
	
	public OpenSourceProject(int resId, String name, String link) {
		this.resId = resId;
		this.name = name;
		this.link = link;
	}

	
	public int getResId() {
		return resId;
	}

	public String getName() {
		return name;
	}

	public String getLink() {
		return link;
	}

	private final int resId;
	private final String name;
	private final String link;
}
