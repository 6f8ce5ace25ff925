/*
 * Builds the app's settings screen and applies each choice made there. The screen has an edition
 * spinner; buttons that open the arrange, section-settings, login and text-edit screens; toggles
 * for swipe and, when the feature flag is set, the super cache; legal links; and a cache-delete
 * action. Toggles write straight into the app's static settings object. Child screens report back
 * through onActivityResult, keyed by three request codes, where favourites and section order are
 * saved and the menu and nav bar are rebuilt. Login state is read from WebView cookies, which
 * swaps the login button between log-in and log-out handlers.
 */
package com.ralnedor.android;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.commonsware.cwac.custmenu.CustomMenuBuilder;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.CommonMacros;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.common.LegalHandler;
import com.ralnedor.android.library.feedapp.AppHuffPost;
import com.ralnedor.android.library.feedapp.EditTextActivity;
import com.ralnedor.android.library.feedapp.Edition;
import com.ralnedor.android.library.feedapp.EditionList;
import com.ralnedor.android.library.feedapp.HPLoginActivity;
import com.ralnedor.android.library.feedapp.HPMenuCustomizerActivity;
import com.ralnedor.android.library.feedapp.SettingsSectionActivity;
import com.ralnedor.android.library.feedapp.Vertical;
import com.ralnedor.android.library.feedapp.VerticalList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONStringer;

public class SettingsActivity extends Activity {
	/**
	 * Request codes passed to startActivityForResult; onActivityResult compares them to tell which
	 * child screen returned.
	 */
	private static final int CUSTOMIZER_ACTIVITY_ID = 2000;
	private static final int LOGIN_ACTIVITY_ID = 2001;
	private static final int SETTINGS_SECTION_ACTIVITY_ID = 2002;
	private Button btnRearrange, settingsSectionButton, btnLogIn;
	public SharedPreferences.Editor editor;
	private static HPLog hpLog = new HPLog(SettingsActivity.class);
	/**
	 * Set when the section screen asks to pick favourites, so that the customizer's return reopens
	 * the section screen; it is cleared on that return and on every createUI.
	 */
	private boolean isFavoritesOpen;
	private boolean isSelectedByCode;
	private AppHuffPost app= null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // Kept for the menu builder and for saving the vertical sequence after an edition or order
        // change.
        app = AppHuffPost.app;
        hpLog.d("onCreate");
        // The stored edition's locale is applied before the layout is inflated, so the screen's
        // strings come from that edition's language.
        AppHuffPost.hpLocale.setLocale(AppHuffPost.settings.getEdition().locale);
        createUI();
	}
	
    private void createUI() {
        // Rebuilds the whole screen from scratch, and is rerun on configuration changes and on an
        // English/non-English edition switch, so every view lookup and listener here is recreated
        // each time.
        setContentView(R.layout.settings);
        
        this.isFavoritesOpen = false;
		AppHuffPost.settings.loadFavorites();
		// Each rebuild replaces the static dialog; it is handed to the cache-delete task and
		// dismissed in onDestroy.
		pdl = new Common.HPProgressDialog(this, R.string.dlg_progress_deleting, true);

		Spinner spnEdition = (Spinner) findViewById(R.id.settings_spinner_edition);

		ArrayAdapter<String> editionAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		String[] names = EditionList.getEnabledDisplaynames();
		for (int i = 0; i < names.length; i++) {
			editionAdapter.add(names[i]);
		}

		editionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnEdition.setAdapter(editionAdapter);
		// Both the initial selection (the edition type's ordinal) and the listener's lookup (the
		// position in editionList) assume the spinner rows follow that same order.
		spnEdition.setSelection(VerticalList.edition.editionType.ordinal());
		// flag is used to prevent onItemSelected() called from setSelection().
		isSelectedByCode = true;
		spnEdition.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// when setting is called by code, do nothing.
				if (isSelectedByCode) {
					// Consumes the single programmatic callback and clears the flag, so the next
					// selection is treated as a user pick.
					isSelectedByCode = false;
				} else {
					try {
						Edition newEdition = EditionList.editionList.get(pos);
						Edition oldEdition = VerticalList.edition;
						// The vertical list is switched first because the settings then store
						// VerticalList.edition, which by now holds the new edition, and the menu
						// and sequence saved next reflect it.
						VerticalList.verticalList.selectEdition(newEdition);
						NavBar.resetNavBar();

						AppHuffPost.settings.setEdition(VerticalList.edition);

						app.updateMenuBuilder();
						app.saveAllVerticalSequence();

						// Example: US to CA keeps both English-based, so nothing reloads; US to
						// any edition other than US, CA or UK crosses over and createUI runs
						// again, which also re-arms isSelectedByCode for the rebuilt spinner.
						if (shouldReloadResources(oldEdition, newEdition))
							forceReloadResources();

						// always update tos/pp.
						setupTosPPSection();

						VerticalActivity.vertical = (PhoneVertical) VerticalList.getHome();
					} catch (Exception e) {
						hpLog.e(e);
					}
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// rearrange sections. this starts HPMenuCustomizerActivity.
		btnRearrange = (Button) findViewById(R.id.settings_rearrange_button);
		// Each click handler logs exceptions rather than letting them escape onClick.
		btnRearrange.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				try {
					startRearrange();
				} catch (Exception e) {
					hpLog.e(e);
				}
			}
		});

		settingsSectionButton = (Button) findViewById(R.id.settings_customize_button);
		settingsSectionButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				try {
					startSettingsSection();
				} catch (Exception e) {
					hpLog.e(e);
				}
			}
		});
		
		btnLogIn = (Button) findViewById(R.id.settings_login_button);
		btnLogIn.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				try {
					startHPLogin();
				} catch (Exception e) {
					hpLog.e(e);
				}
			}
		});
		
		CheckBox swipeSwitch = (CheckBox) findViewById(R.id.settings_swipe_switch);
		// The stored value is set before the listener is attached, so this initial setChecked does
		// not write back to settings.
		swipeSwitch.setChecked(AppHuffPost.settings.canSwipeToSwitch());

		swipeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppHuffPost.settings.setSwipeToSwitch(isChecked);
			}
		});
		
		// The super cache row is made visible only when the feature flag is on; otherwise it keeps
		// the layout's own visibility.
		if (PhoneMacros.isSuperCacheFeatureAvailable) {
			LinearLayout llSuperCache = (LinearLayout)findViewById(R.id.llSupercache); 
			llSuperCache.setVisibility(View.VISIBLE);
			
			CheckBox superCacheControl = (CheckBox) findViewById(R.id.settings_supercache);
			superCacheControl.setChecked(AppHuffPost.settings.isSuperCacheEnabled());

			superCacheControl.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					AppHuffPost.settings.setSuperCacheEnabled(isChecked);
				}
			});
		}
		
		Button editBetaProfile = (Button) findViewById(R.id.edit_bp_button);
		editBetaProfile.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				try {
					startEditTextActivity();
				} catch (Exception e) {
					hpLog.e(e);
				}
			}
		});

		// Runs after the buttons are wired, so a found cookie can replace the login button's label
		// and handler with log-out.
		setupTosPPSection();
		checkHPLogin();		
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        hpLog.d("onConfigurationChanged");
        // The current locale is reapplied before rebuilding; the rebuild also clears
        // isFavoritesOpen and reloads favourites.
        AppHuffPost.hpLocale.setCurrentLocale();
        createUI();
    }
    
    /***
     * Returns true if a switch is crossing between english base and non-english base
     */
    private boolean shouldReloadResources(Edition oldEdition, Edition newEdition){
        boolean retVal = false;
        
        // True exactly when one side is English-based and the other is not; for example, UK to US
        // gives false, while CA to a non-English edition gives true.
        if((isEditionEnglishBased(oldEdition) && !isEditionEnglishBased(newEdition))
                || (!isEditionEnglishBased(oldEdition) && isEditionEnglishBased(newEdition))){
            retVal = true;
        }
        
        return retVal;
    }
    
    /***
     * Hack since only us, ca and uk editions are english based, this must be updated 
     * if another edition is english based
     */
    private boolean isEditionEnglishBased(Edition targetEd){
        // English-based means equal to US, CA or UK; every other edition counts as non-English.
        return (targetEd.equals(EditionList.US) || targetEd.equals(EditionList.CA) || targetEd.equals(EditionList.UK));
    }
    
    private void forceReloadResources(){
        View baseView = findViewById(R.id.settings_scroller_view);
        // The rebuild happens only if the settings scroller is present in the current layout.
        if(baseView != null){
            hpLog.d("forcing settings to reload");
            baseView.invalidate();
            createUI();
        }
    }
    
	private void setupTosPPSection(){
		findViewById(R.id.settings_tos_section).setVisibility(View.VISIBLE);
		
		Button tosButton = (Button) findViewById(R.id.settings_tos_button);
		Button ppButton = (Button) findViewById(R.id.settings_pp_button);

		// Editions are compared by reference here; any edition other than these three gets the
		// generic labels.
		if (AppHuffPost.settings.getEdition() == EditionList.CA) {
			tosButton.setText(R.string.settings_tos_button_text_ca);
			ppButton.setText(R.string.settings_pp_button_text_ca);
		} else if (AppHuffPost.settings.getEdition() == EditionList.UK) {
			tosButton.setText(R.string.settings_tos_button_text_uk);
			ppButton.setText(R.string.settings_pp_button_text_uk);
		} else if (AppHuffPost.settings.getEdition() == EditionList.US) {
			tosButton.setText(R.string.settings_tos_button_text_us);
			ppButton.setText(R.string.settings_pp_button_text_us);
		} else {
			tosButton.setText(R.string.settings_tos_button_text);
			ppButton.setText(R.string.settings_pp_button_text);
		}
		
		tosButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// The edition is read at click time, so after a spinner change the handler already
				// uses the new edition.
				LegalHandler lh = new LegalHandler(SettingsActivity.this, AppHuffPost.settings.getEdition());
				lh.showTOS();
			}
		});

		ppButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				LegalHandler lh = new LegalHandler(SettingsActivity.this, AppHuffPost.settings.getEdition());
				lh.showPP();
			}
		});		
	}

	@Override
	protected void onResume() {
		super.onResume();
		hpLog.d("setting resumed");
		
		// Login state and the device id are refreshed on every resume, which also covers returning
		// from the text-edit screen.
		checkHPLogin();
		TextView editText = (TextView) findViewById(R.id.beta_profile_text_field);
		editText.setText(AppHuffPost.settings.getDeviceId());
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		hpLog.d("setting restarted");
	}

	private static Common.HPProgressDialog pdl;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses the dialog most recently created by createUI.
		pdl.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The section screen saves the bar's all/favourites choice without setting a result.
		if (requestCode == SETTINGS_SECTION_ACTIVITY_ID) NavBar.resetNavBar();
		// The login result code is ignored; cookie state alone decides whether the user shows as
		// logged in.
		if (requestCode == LOGIN_ACTIVITY_ID){
			checkHPLogin();
		} else if (requestCode == SETTINGS_SECTION_ACTIVITY_ID && resultCode == RESULT_OK) {
			// If the extra is missing, the previous isFavoritesOpen value is kept.
			if (data != null && data.hasExtra(SettingsSectionActivity.OPEN_FAVORITES_MENU)) {
				isFavoritesOpen = data.getBooleanExtra(SettingsSectionActivity.OPEN_FAVORITES_MENU, false);
			}
			 
			// Opens the customizer with a prompt to pick favourites; its return is then routed
			// back to the section screen through isFavoritesOpen.
			if (isFavoritesOpen) {
				try {
					startRearrange();
					Toast.makeText(this, R.string.settings_ask_to_pick_favor, Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					hpLog.e(e);
				}
			} else {
				// Otherwise the breaking-news receiver is switched on or off to match the stored
				// setting.
				if (AppHuffPost.settings.isBreakingNews()) {
					Common.BreakingNewsSwitch.switchOn(this, OnBreakingNewsReceiver.class);
				} else {
					Common.BreakingNewsSwitch.switchOff(this, OnBreakingNewsReceiver.class);
				}
			}
		} else if (requestCode == CUSTOMIZER_ACTIVITY_ID && resultCode == RESULT_OK) {
			AppHuffPost.analyticsManager.trackConfigureSections();
			// RESULT holds the new section order; FAV_RESULT is a JSON array of objects with
			// ITEM_ID (a vertical type ordinal) and IS_FAVOURITE, the same shape that
			// startRearrange sends.
			String result = data.getStringExtra(HPMenuCustomizerActivity.RESULT);
			String fav_result = data.getStringExtra(HPMenuCustomizerActivity.FAV_RESULT);
			boolean isFavoriteSelected = false;

			try {
				if (fav_result != "") {
					JSONArray fav_json = new JSONArray(fav_result.toString());
					// Example: [{ITEM_ID:0, IS_FAVOURITE:false}, {ITEM_ID:3, IS_FAVOURITE:true}]
					// saves both flags and sets isFavoriteSelected on the second entry; ordinals
					// with no vertical in the current list are skipped.
					for (int i = 0; i < fav_json.length(); i++) {
						Vertical.VerticalType vt = Vertical.verticalTypes[fav_json.getJSONObject(i).getInt(HPMenuCustomizerActivity.ITEM_ID)];
						Vertical vert = VerticalList.get(vt);
						if (vert != null) {
							vert.isFavorite = fav_json.getJSONObject(i).getBoolean(HPMenuCustomizerActivity.IS_FAVOURITE);
							AppHuffPost.settings.saveFavorite(vt, vert.isFavorite); 
							// The flag stays false if the array is skipped, or if parsing fails
							// before any favourite is seen, which leads to the reset below.
							if (vert.isFavorite && !isFavoriteSelected) isFavoriteSelected = true;
						}
					}
				}
			} catch (JSONException e) {
				hpLog.e(e);
			}

			try {
				// The order is applied to the menu builder first, then to the vertical list; the
				// menu is rebuilt, the sequence saved and the nav bar reset, and any Throwable is
				// logged.
				CustomMenuBuilder builder = app.getMenuBuilder();
				builder.setOrder(result);
				VerticalList.reflectAllFromSubVerticalSequence(new JSONArray(result));
				app.updateMenuBuilder(); 
				app.saveAllVerticalSequence();
				NavBar.resetNavBar();
			} catch (Throwable t) {
				hpLog.e(t);
			}

			if (isFavoritesOpen) {
				try {
					// Cleared before reopening, so the next customizer return does not loop back
					// to the section screen again.
					isFavoritesOpen = false;
					startSettingsSection();
				} catch (Exception e) {
					hpLog.e(e);
				}
			}

			// With no favourite left, every favourites-only customization falls back to all
			// verticals.
			if (!isFavoriteSelected) {
				resetFavoriteVerticalSections();
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Paired with stopTracking in onStop, so tracking covers only the time the screen is
		// visible.
		AppHuffPost.analyticsManager.startTracking(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		AppHuffPost.analyticsManager.stopTracking(this);
	}

	private void checkHPLogin(){
	    // CookieSyncManager must be created before getInstance is called; sync pushes pending
	    // cookies to storage before they are read.
	    CookieSyncManager.createInstance(this);
	    CookieSyncManager.getInstance().sync(); 

	    CookieManager cookieManager = CookieManager.getInstance();
	    hpLog.d("hasa cookies " + cookieManager.hasCookies());
	    // With no cookies, the button keeps the log-in label and handler set in createUI.
	    if (cookieManager.hasCookies()) {
		    String cookies = cookieManager.getCookie(Common.URLs.huffPost);
		    hpLog.d("cookies found " + (cookies != null));
		    if(cookies != null){
		    	// Example: "a=1; user=name" splits into two pairs; the pair whose key matches the
		    	// user cookie gives its value "name", and a pair with no "=" gives an empty name.
		    	String cookieList[] = cookies.split("; ");
		    	String loggedInUser = "";
		    	for (int i=0; i< cookieList.length; i++){
		    		String cookiePair[] = cookieList[i].split("=");
		    		if (cookiePair[0].equals("huffpost_user")){
		    			loggedInUser = cookiePair.length > 1 ? cookiePair[1] : "";
		    			break;
		    		}
		    	}
		    	
		        TextView logged_in_user = (TextView) findViewById(R.id.hp_login_text);
		        logged_in_user.setText(this.getString(R.string.settings_logged_in_as) + " " + loggedInUser);
		        logged_in_user.setVisibility(View.VISIBLE);
		    		    	
		    	// The click handler is swapped as well as the label, so the next click logs out
		    	// instead of opening the login screen.
		    	btnLogIn.setText(R.string.settings_log_out);
		    	btnLogIn.setOnClickListener(new Button.OnClickListener() {
		    		public void onClick(View v) {
		    			try {
		    				logoutFromHP();
		    			} catch (Exception e) {
		    				hpLog.e(e);
		    			}
		    		}
		    	});
		    }
	    }
	}
	
	private void logoutFromHP(){
	    CookieSyncManager.createInstance(this);
	    CookieManager cookieManager = CookieManager.getInstance();
	    // All WebView cookies are removed, not only the user cookie.
	    cookieManager.removeAllCookie();
	    
	    btnLogIn.setText(R.string.settings_log_in);
        TextView logged_in_user = (TextView) findViewById(R.id.hp_login_text);
        logged_in_user.setText("");
        logged_in_user.setVisibility(View.INVISIBLE);
        Toast.makeText(this, R.string.settings_logged_out, Toast.LENGTH_SHORT).show();
    	// Restores the login handler, so the next click opens the login screen again.
    	btnLogIn.setOnClickListener(new Button.OnClickListener() {
    		public void onClick(View v) {
    			try {
    				startHPLogin();
    			} catch (Exception e) {
    				hpLog.e(e);
    			}
    		}
    	});
	}

    private void startRearrange() throws Exception {
    	CustomMenuBuilder builder = app.getMenuBuilder();

		builder.getExtra();
    	builder.getOrder();

    	StringBuilder shortSB = new StringBuilder();
		JSONStringer json = new JSONStringer();
    	json.array();

        // Sends one object per vertical in the current sequence, for example [{ITEM_ID: ordinal,
        // IS_FAVOURITE: false}, ...], in display order.
        for (int i = 0; i < VerticalList.verticalSequence.length; i++) {
        	Vertical.VerticalType verticalType = VerticalList.verticalSequence[i];
        	Vertical vertical = VerticalList.get(verticalType);

    		shortSB.append(vertical.displayNameShort).append(",");

    		json.object()
    			.key(HPMenuCustomizerActivity.ITEM_ID).value(verticalType.ordinal())
    			.key(HPMenuCustomizerActivity.IS_FAVOURITE).value(vertical.isFavorite)
    			.endObject();
        }

        json.endArray();

    	// The short names are built only for this log line.
    	hpLog.d("menubuilder short vertical names: " + shortSB.toString() + " size:" + shortSB.length());

    	Intent i = new Intent(this, HPMenuCustomizerActivity.class);

    	// The builder's extra configuration is passed along, together with the drawable ids for
    	// the drag handle and the favourite star.
    	i.putExtra(HPMenuCustomizerActivity.CONFIGURATION, builder.getExtra());
    	i.putExtra(HPMenuCustomizerActivity.FAVOURITES, json.toString());
    	i.putExtra(HPMenuCustomizerActivity.LIST_BUTTON, R.drawable.setting_img_handle);
    	i.putExtra(HPMenuCustomizerActivity.FAV_BUTTON, R.drawable.btn_star_big);

    	startActivityForResult(i, CUSTOMIZER_ACTIVITY_ID);	
    }

    private void startSettingsSection() throws Exception {
    	boolean isFavorite = false;
    	for (int i = 0; i < VerticalList.verticalSequence.length; i++) {
    		Vertical.VerticalType verticalType = VerticalList.verticalSequence[i];
    		Vertical vertical = VerticalList.get(verticalType);

    		// When the front page order is fixed, the home vertical (matched by international
    		// display name) is skipped, so its favourite flag alone does not count.
    		if (CommonMacros.isFrontpageOrderFixed
   					&& vertical.displayNameInternational.equalsIgnoreCase(VerticalList.getHome().displayNameInternational)) { 
    			continue;
    		}

    		// The scan stops at the first favourite; the flag tells the section screen whether
    		// favourites are already chosen.
    		if (vertical.isFavorite) {
    			isFavorite = true;
    			break;
    		}
    	}

    	Intent i = new Intent(this, SettingsSectionActivity.class);
		i.putExtra(SettingsSectionActivity.IS_FAVORITES_SELECTED, isFavorite);

		startActivityForResult(i, SETTINGS_SECTION_ACTIVITY_ID);
    }

    private void startHPLogin() throws Exception {
    	Intent i = new Intent(this, HPLoginActivity.class);
    	
    	startActivityForResult(i, LOGIN_ACTIVITY_ID);	    	
    }
    
    private void startEditTextActivity() throws Exception {
    	Intent i = new Intent(this, EditTextActivity.class);
    	// Started without a request code, so it never reaches onActivityResult; its effect shows
    	// through onResume refreshing the device id.
    	startActivity(i);
    }
    
    public void btnDeleteCacheClicked(View view) {
    	AppHuffPost.analyticsManager.trackClearFeedCache();
		// The deletion runs through Common.asyncTask, which is given the shared progress dialog.
		Common.asyncTask(new Runnable() {
			public void run() {
				AppHuffPost.fileSoftCache.deleteCache();
			}
		}, pdl);
    }

	// if no favorites are selected at all, switch all customizations back to all verticals.
	private void resetFavoriteVerticalSections() {
		// The nav bar, download and widget settings all switch back to all verticals; breaking
		// news switches only while it is enabled, and everything is then persisted.
		AppHuffPost.settings.isNavBarAllVerticals = true;
		AppHuffPost.settings.isDownloadAllAllVerticals = true;
		AppHuffPost.settings.isAppWidgetAllVerticals = true;
    	// if breaking news is still enabled, switch its verticals to all
    	if (AppHuffPost.settings.isBreakingNews() && !AppHuffPost.settings.isBreakingNewsAllVerticals) {
    		AppHuffPost.settings.isBreakingNewsAllVerticals = true;
    	}
    	AppHuffPost.settings.saveVerticalCustomization();
	}
}
