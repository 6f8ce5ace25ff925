/*
 * Shows one legal document (terms, privacy policy or EULA) for an edition in a WebView. A launch
 * intent carries the document type as an ordinal and the edition as a parcelable. onCreate must
 * read the extras first, then inflate the layout and web view, then set up the action bar, because
 * the action bar step loads the document using the type, the edition and the web view. The EULA is
 * rendered from a bundled raw template, while the other documents load from URLs supplied by the
 * edition. The back key always finishes with RESULT_CANCELED.
 */
package com.ralnedor.android.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.ralnedor.android.BaseActivity3;
import com.ralnedor.android.R;
import com.ralnedor.android.api.common.Common;
import com.ralnedor.android.api.rest.ResourceClient;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.models.Edition;

public class LegalActivity extends BaseActivity3 {

	/**
	 * The template prefix plus the lowercased edition id names the raw resource; for example, EULA
	 * with the id "US" gives "eula_us".
	 */
	public enum LegalType {
		TAC(R.string.settings_legal_tac, "terms_and_conditions_"), PP(
				R.string.settings_legal_pp, "privacy_policy_"), EULA(
				R.string.settings_legal_eula, "eula_");

		public int labelId;
		public String templatePrefix;

		LegalType(int labelId, String templatePrefix) {
			this.labelId = labelId;
			this.templatePrefix = templatePrefix;
		}
	}

	public static Intent getLaunchIntent(Context context, Edition edition,
			LegalType type, boolean showBtnEula) {
		Intent i = new Intent(context, LegalActivity.class);
		i.putExtra(SHOW_EULA_BTNS, showBtnEula);
		// The type travels as an ordinal and is decoded with values(), so reordering the constants
		// changes what existing intents mean.
		i.putExtra(SHOW_POLICY_TYPE, type.ordinal());
		i.putExtra(EDITION, edition);
		return i;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.getIntentExtras();
		this.createUI();
		this.createActionBar();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		log.d("onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
		// Reapplies the width rule after a configuration change, such as rotating between portrait
		// and landscape.
		setupWebViewLayout();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed here and finishes the activity with RESULT_CANCELED, so the
			// superclass never sees it.
			this.setActivityResult(Activity.RESULT_CANCELED);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	public void setActivityResult(int resultCode) {
		this.setResult(resultCode);
		this.finish();
	}

	// The EULA comes from a bundled raw template; other documents, or a missing template, load from the edition's URLs
	private void loadHtmlTemplate(String htmlTemplate) {
		int raw = -1;
		isLoadingExternally = true;
		// isLoadingExternally also decides how the web view client handles link clicks.
		if (legalType == LegalType.EULA) {
			isLoadingExternally = false;
			raw = Common.getFieldInt(htmlTemplate, R.raw.class);
			if (raw == -1 || raw == -1) {
				isLoadingExternally = true;
				log.e("cannot find eula template: " + htmlTemplate);
			}
		}

		if (isLoadingExternally) {
			// Only TAC and PP have URLs, so a EULA whose template is not found leaves the web view
			// without content.
			if (legalType == LegalType.TAC) {
				wvLegal.loadUrl(currentEdition.getTosUrl());
			} else if (legalType == LegalType.PP) {
				wvLegal.loadUrl(currentEdition.getPpUrl());
			}
		} else {
			String data = ResourceClient.loadRawTemplate(this, raw);
			// The raw HTML is loaded with a fixed base URL, so relative references in the template
			// resolve against it.
			wvLegal.loadDataWithBaseURL("http://www.news-site.example", data,
					"text/html", "UTF-8", null);
		}
	}
	
	private void setupWebViewLayout() {
		// On ten-inch displays the web view fills the width in portrait and is limited to 700dp in
		// landscape; other displays keep the layout's width.
		if (contextCommon.isTenInchDisplay) {
			RelativeLayout.LayoutParams rllp=(RelativeLayout.LayoutParams)wvLegal.getLayoutParams();
			rllp.width = contextCommon.isPortrait ? ViewGroup.LayoutParams.MATCH_PARENT : contextCommon.dp(700.0);
			wvLegal.setLayoutParams(rllp);
		}
		
		wvLegal.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean handled = false;
				// External documents have their clicked links loaded into the same web view;
				// otherwise false is returned, leaving navigation to the WebView's default
				// handling.
				if (isLoadingExternally) {
					view.loadUrl(url);
					handled = true;
				}
				return handled;
			}
		});
	}

	protected void createActionBar() {
		this.getIntent();

		this.getActionBar().setTitle(
				this.getString(legalType.labelId).toUpperCase());
		String htmlTemplate = legalType.templatePrefix
				+ currentEdition.getId().toLowerCase();
		this.loadHtmlTemplate(htmlTemplate);
		this.addUpButton();
	}

	protected void createUI() {
		this.setContentView(R.layout.legal_activity);
		wvLegal = (WebView) this.findViewById(R.id.wvLegal);
		setupWebViewLayout();
	}

	protected void getIntentExtras() {
		Intent i = this.getIntent();

		currentEdition = (Edition) i.getParcelableExtra(LegalActivity.EDITION);
		// A missing type extra falls back to the EULA.
		legalType = LegalType.values()[i.getIntExtra(
				LegalActivity.SHOW_POLICY_TYPE, LegalType.EULA.ordinal())];
	}

	private static final HPLog log = new HPLog(LegalActivity.class);

	public static final String SHOW_EULA_BTNS = "SHOW_EULA_BTNS";
	public static final String SHOW_POLICY_TYPE = "SHOW_POLICY_TYPE";
	public static final String EDITION = "EDITION";

	private Edition currentEdition;

	private WebView wvLegal;
	private boolean isLoadingExternally;
	private LegalType legalType;
}
