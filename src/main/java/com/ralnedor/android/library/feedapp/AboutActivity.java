/*
 * Shows the About screen: a version label and a list of other apps, loaded in the background from
 * a remote XML feed. onCreate fills the version text and then starts an AolAppLoader with this
 * activity as its listener. When the loader finishes it calls appListIsReady, which drops this
 * app's own entry and binds the rest to the list view. A tap opens the chosen app's store link.
 */
package com.ralnedor.android.library.feedapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnedor.android.library.R;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.CommonMacros;
import com.ralnedor.android.library.common.HPLog;

import java.util.ArrayList;

public class AboutActivity extends Activity
{
	private static HPLog hpLog = new HPLog(AboutActivity.class);

	/**
	 * Holds the same list that is shown, so list positions map straight to its entries.
	 */
	AolAppLoader listLoader;

	TextView txtVersionCenter ;
	TextView txtVersionLeft;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before any getString call, so every label below is read after the locale is set.
		AppHuffPost.hpLocale.setCurrentLocale();
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about);

		AppHuffPost.app.setupLogo(this, getString(R.string.menu_about)
				.toUpperCase());

		txtVersionCenter = (TextView) findViewById(R.id.txtVersionCenter);
		txtVersionLeft = (TextView) findViewById(R.id.txtVersionLeft);
		
		// On phones the centred version label is used and the left one is hidden; otherwise the
		// whole rlVersion block is hidden and the left label shows the version.
		if (CommonMacros.appType == CommonMacros.AppType.phone) {
			txtVersionCenter.setText(getString(R.string.about_version) + " "
					+ Common.getAppVersionName());
			
			txtVersionLeft.setVisibility(View.GONE);

		} else {
			RelativeLayout rlVersion = (RelativeLayout) findViewById(R.id.rlVersion);
			rlVersion.setVisibility(View.GONE);
			txtVersionLeft.setText(getString(R.string.about_version) + " "
					+ Common.getAppVersionName());
		}

		listLoader = new AolAppLoader();

		// Must be set before loading starts, because the loader only calls back when a listener is
		// present.
		listLoader.listener = this;

		// Returns at once; the list appears later, when appListIsReady is called on the UI thread.
		listLoader.loadAOLAppList();
	}

	@Override
	protected void onStart() {
		super.onStart();
		AppHuffPost.analyticsManager.startTracking(this);
		AppHuffPost.analyticsManager.trackAboutClick();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Paired with startTracking in onStart, so tracking covers only the visible period.
		AppHuffPost.analyticsManager.stopTracking(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		hpLog.d("onConfigurationChanged");

		super.onConfigurationChanged(newConfig);
		// Applied again after a configuration change, since that change can carry a different
		// locale.
		AppHuffPost.hpLocale.setCurrentLocale();
	}

	public void appListIsReady(ArrayList<AolApp> appsList) {

		// Hide this app itself from the list of other apps
		AolApp huffPostApp = null;
		for (AolApp app : appsList) {
			if (app.appName.toLowerCase().contains(
					getString(R.string.app_name_phone).toLowerCase())) {
				huffPostApp = app;
				break;
			}
		}

		// This list is the loader's own list object, so the removal also shifts getAppForIndex and
		// keeps tap positions matching the rows shown.
		appsList.remove(huffPostApp);
		ListView lvApps = (ListView) findViewById(R.id.lvApps);

		lvApps.setAdapter(new AolAppsArrayAdapter(this, appsList));

		lvApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AolApp selectedApp = listLoader.getAppForIndex(position);

				// Tracking setup
				AppHuffPost.analyticsManager.trackAOLAppClick(selectedApp.appName);

				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(selectedApp.appUrlForMarket));
				startActivity(i);
			}

		});

	}

	class AolAppsArrayAdapter extends ArrayAdapter<AolApp> {

		public AolAppsArrayAdapter(Context context, ArrayList<AolApp> appsList) {
			// No layout resource is passed because getView below inflates its own row layout.
			super(context, -1, appsList);
		}

		public int getViewTypeCount() {
			return 1;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			if (v == null) {
				v = getLayoutInflater().inflate(
						R.layout.listview_preview_article, null);
			}

			AolApp aolApp = getItem(position);

			String table = "<small><font face=\"Times\" color=\"#058B7B\"><b>"
					+ aolApp.appName + "</b></font></small><br>"
					+ aolApp.appDescription;

			TextView txt = (TextView) v.findViewById(R.id.txtArticleTitle);
			txt.setText(Html.fromHtml(table));
			ImageView imgView = (ImageView) v.findViewById(R.id.imgArticleThumb);

			// The placeholder is set first so a recycled row never keeps the previous app's icon
			// while the new one loads, or when there is no icon URL.
			imgView.setImageResource(R.drawable.thumb_placeholder_small);

			if (aolApp.appIconURL != null)
				AppHuffPost.fileSoftCache.thumbCache.handleImageView(imgView,
						aolApp.appIconURL, "about-image");

			return v;
		}
	}

}
