/*
 * Sets up the app process on each launch and keeps the user's saved order of verticals across
 * versions. onCreate fills the static singletons, then compares the stored settings version with
 * the current version code to detect a fresh install or an upgrade. On any first run it schedules
 * deletion of old cache files, and on an upgrade it rewrites the saved order file. The order file
 * holds vertical names; the loaders turn it into indexes, remapping orders from older enums and
 * adding verticals the user has not seen yet. The same order drives the custom menu, the rearrange
 * screen and the logo text.
 */
package com.ralnedor.android.library.feedapp;

import static com.ralnedor.android.library.common.Common.asyncTask;
import static com.ralnedor.android.library.common.Common.getAppVersionCode;
import static com.ralnedor.android.library.common.Common.isNumber;
import static com.ralnedor.android.library.common.Common.orientation;
import static com.ralnedor.android.library.common.CommonMacros.appType;
import static com.ralnedor.android.library.common.CommonMacros.isComscoreEnabled;
import static com.ralnedor.android.library.common.CommonMacros.isMigrateFavoriteOrder;
import static com.ralnedor.android.library.common.CommonMacros.isMigrateVerticalOrder;
import static com.ralnedor.android.library.common.CommonMacros.isRelease;
import static com.ralnedor.android.library.common.CommonMacros.isTestFirstRun;
import static com.ralnedor.android.library.common.CommonMacros.isUseMadmen;
import static com.ralnedor.android.library.common.CommonMacros.verticalSequenceFile;
import static com.ralnedor.android.library.common.CommonMacros.verticalSequenceFileInternational;
import static com.ralnedor.android.library.feedapp.Vertical.verticalTypes;
import static com.ralnedor.android.library.feedapp.VerticalList.getJSONArrayFromVerticalSequence;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.commonsware.cwac.custmenu.CustomMenuBuilder;
import com.commonsware.cwac.custmenu.SimpleMenuItemFactory;
import com.ralnedor.android.library.R;
import com.ralnedor.android.library.common.AnalyticsManager;
import com.ralnedor.android.library.common.Common;
import com.ralnedor.android.library.common.Common.CustomFont;
import com.ralnedor.android.library.common.Common.CustomFont.FontStyle;
import com.ralnedor.android.library.common.Common.CustomFont.FontType;
import com.ralnedor.android.library.common.CommonMacros.AppType;
import com.ralnedor.android.library.common.HPLocale;
import com.ralnedor.android.library.common.HPLog;
import com.ralnedor.android.library.common.WebFetch;
import com.ralnedor.android.library.feedapp.Vertical.VerticalType;
import com.ralnedor.android.library.feedapp.Vertical.VerticalType_V49;
import com.ralnedor.android.library.feedapp.Vertical.VerticalType_V51;
import com.ralnedor.android.library.feedapp.Vertical.VerticalType_V52;
import com.ralnedor.android.library.feedapp.Vertical.VerticalType_V53;
import com.ralnedor.android.library.softcache.FileSoftCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONStringer;

/**
 * Abstract base for the app's Application class; verticalClassName starts null and is the target
 * class of every menu intent built in updateMenuBuilder.
 */
public abstract class AppHuffPost extends Application {
    static HPLog hpLog = new HPLog(AppHuffPost.class);
    public static final String FORCE_LOAD = "FORCE_LOAD";
    public static final String VERTICAL_TYPE = "VERTICAL_TYPE";

    /**
     * Version codes at which stored data changed format; each is compared with the version stored
     * in settings, e.g. a stored 47 is below newCacheFolder (48), so the old cache is cleared with
     * clearV47.
     */
    public static class VersionTag {
        public static int newCacheFolder = 48;
        public static int addInternationalAndFavor = 51;
        public static int v_4_0_5 = 49;
        public static int addVerizonAd = 52;
        public static int addMadmen = 53;
        public static int newVerticalOrderFormat = 54;

    }

    /**
     * Process-wide singletons, null until onCreate assigns them, so code that runs earlier sees
     * null.
     */
    public static AnalyticsManager analyticsManager = null;
    public static AppHuffPost app = null;
    public static SavedArticles savedArticle = null;
    public static Settings settings = null;
    public static FileSoftCache fileSoftCache = null;
    public static CustomFont customFont = null;
    public static Madmen madmen = null;
    public static HPLocale hpLocale = null;
    private CustomMenuBuilder menuBuilder = null;
    private HashMap<VerticalType, Number> b_pageCounters = null;
    protected Class<?> verticalClassName = null;
    private boolean isFreshInstall;
    private boolean isUpgrading;

    public boolean isFirstRun = false; // First launch of this app version (fresh install or upgrade).
    /**
     * True when the stored version is below addInternationalAndFavor (51), which includes a fresh
     * install whose stored version reads as -1.
     */
    public boolean isFirstRunInternational = false; 

    /**
     * Stores the instance in the static app field as soon as the framework constructs it, so
     * static helpers such as startRearrange can reach it.
     */
    public AppHuffPost() {
        app = this;
    }

    /**
     * Builds edition data; onCreate calls it after the exception handler is registered and before
     * settings.load2, so a subclass override runs at that same point.
     */
    protected void createData() {
        new EditionList();
    }

    @Override
    public void onCreate() {
        /********** This block runs for ALL APP LAUNCHES. ***********/
        super.onCreate();
        new Common(this);

        /** System locale at launch, restored below on the first launch of an international version. **/
        Locale sysLocale = Locale.getDefault();
        
        settings = new Settings(this);
        // Test switch: wiping settings before load makes this launch read as if nothing had been
        // stored.
        if (isTestFirstRun)
            settings.clear();
        settings.load();

        analyticsManager = new AnalyticsManager();
        if (isComscoreEnabled)
            analyticsManager.notifyComscore(this);

        savedArticle = new SavedArticles(this);
        fileSoftCache = new FileSoftCache(this);
        customFont = new CustomFont(this);
        hpLocale = new HPLocale(this);
        if (!isRelease) {
            // notify crash
            Thread.setDefaultUncaughtExceptionHandler(Common.onBlooey);
        }
        Common.registerExceptionHandler(getApplicationContext());
        createData();
        // Second settings pass, kept after createData so it runs once the edition data exists.
        settings.load2();
        if(isUseMadmen)
            madmen = new Madmen(this);
        else Madmen.disable();
        
        /******** Version checks for fresh install or upgrade. ***********/
        int settingVersion = settings.getVersion();
        int currentVersion = getAppVersionCode();
        // Worked cases: stored 52 and current 54 gives first run and upgrade; stored -1 gives
        // first run and fresh install; stored 54 and current 54 gives neither.
        isFirstRun = settingVersion < currentVersion;
        isFreshInstall = isFirstRun && settingVersion == -1;
        isUpgrading = isFirstRun && settingVersion != -1;
        isFirstRunInternational = settingVersion < VersionTag.addInternationalAndFavor;
        /** On the first launch of an internationalized version, set the locale to the system default. **/
        if (isFirstRunInternational)
            Locale.setDefault(sysLocale);

        if (isFirstRun) {
            if (isFreshInstall) {
                hpLog.d("fresh install of new version");
            } else {
                hpLog.d("upgrading. New version detected. (" + settingVersion + "->" + currentVersion + ")");
            }
            // delay removal of the old cache by a few minutes
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    asyncTask(new Runnable() {
                        @Override
                        public void run() {
                    hpLog.d("delete old cache...");
                    if (settingVersion < VersionTag.newCacheFolder)
                                FileSoftCache.clearV47(true);
                    else
                                FileSoftCache.clearOldVersion(settingVersion,
                                                        true);
                }
                    }, null);
                }
            }, 300000L);
        }
        // The new version is recorded before any migration below, while the local settingVersion
        // still holds the old value that the migration branches test.
        settings.setVersion(currentVersion);
        // Order migration runs only on upgrade; a fresh install keeps whatever
        // loadAllVerticalSequence later returns.
        if (isUpgrading) {
            if (appType == AppType.phone) {
                if (isMigrateVerticalOrder) {
                    File oldcustomMenuFile = new File(getFilesDir(), "verticalsOrder");
                    File customMenuFile = new File(getFilesDir(), verticalSequenceFile);
                    File customMenuFileInter = new File(getFilesDir(), verticalSequenceFileInternational);
                    /** Before v_4_0_5: migrate the old order file. **/
                    if (settingVersion < VersionTag.v_4_0_5) {
                        // Converts the pre-4.0.5 file only once: it is skipped when the old file
                        // is gone or the new file already exists.
                        if (oldcustomMenuFile.exists() && !customMenuFile.exists()) {
                            JSONArray oldJsonArray = loadAllVerticalSequence(oldcustomMenuFile, settingVersion);
                            VerticalList.reflectAllFromSubVerticalSequence(oldJsonArray);
                            saveAllVerticalSequence();
                            oldcustomMenuFile.delete();
                        }
                    }else{
                        try{
                            JSONArray newJsonArray;
                            /** Coming from v_4_0_5: use the US order file. **/
                            if(settingVersion == VersionTag.v_4_0_5){
                                newJsonArray = loadAllVerticalSequence(customMenuFile, settingVersion);
                            }
                            else {
                            /** Otherwise use the international order file. **/
                                newJsonArray = loadAllVerticalSequence(customMenuFileInter, settingVersion);
                            }
                            VerticalList.reflectAllFromSubVerticalSequence(newJsonArray);
                            saveAllVerticalSequence();
                        } catch (Exception e) {
                            hpLog.e(e);
                         } finally {
                            // the US order file is always removed
                            customMenuFile.delete();
                        }
                    }
                }
                if (isMigrateFavoriteOrder) {
                }
            } else {
            /** TABLET. **/
                if (settingVersion >= VersionTag.addInternationalAndFavor) {
                    File customMenuFileInter = new File(getFilesDir(), verticalSequenceFileInternational);
                    JSONArray newJsonArray = loadAllVerticalSequence(customMenuFileInter, settingVersion);
                    VerticalList.reflectAllFromSubVerticalSequence(newJsonArray);
                    saveAllVerticalSequence();
                }
            }
        }
    }
    
    public void setupLogo(Activity activity) {
    	setupLogo(activity, null);
    }
    
    public void setupLogo(Activity activity, String title) {
    }
    
    /**
     * Builds the menu on first use; later calls return the same builder until updateMenuBuilder
     * replaces it.
     */
    public synchronized CustomMenuBuilder getMenuBuilder() {
        if (menuBuilder == null) {
            updateMenuBuilder();
        }
        return (menuBuilder);
    }

    /** Update the built-in custom menu builder to match the UI order. **/
    public void updateMenuBuilder() {
        // The builder is created from the current sequence as JSON, and then each vertical in
        // VerticalList.verticalSequence gets an item whose id and VERTICAL_TYPE extra are both its
        // enum ordinal, so the item and the launched screen agree on the vertical.
        String customMenuJSONStr = getJSONArrayFromVerticalSequence().toString();
        try {
            menuBuilder = new CustomMenuBuilder(customMenuJSONStr);
        } catch (Exception e) {
            hpLog.e(e);
        }
        // fill with intent
        for (VerticalType vt : VerticalList.verticalSequence) {
            Vertical v = VerticalList.get(vt);
            Intent i = new Intent(this, verticalClassName);
            i.putExtra(VERTICAL_TYPE, v.verticalType.ordinal());
            menuBuilder.add(new VerticalMenuItemFactory(v.verticalType.ordinal(), v, i));
        }
    }
    
    /** Save the whole vertical sequence, by name, to the international order file. **/
    public void saveAllVerticalSequence() {
        // Writes names, not numbers, to the international file; loadAllVerticalSequence converts
        // them back to indexes with convertNameToInt.
        File customMenuFile = new File(getFilesDir(), verticalSequenceFileInternational);
        JSONArray intArray = VerticalList.getJSONArrayFromAllVerticalSequence();
        /** Convert int array to strArray. **/
        JSONArray strArray = convertIntToName(intArray);
        try {
            WebFetch.saveStringToFile(customMenuFile, strArray.toString());
            hpLog.d("save: " + strArray.toString());
        } catch (Exception e) {
            hpLog.e(e);
        }
    }

    /**
     * Each entry is an index into verticalTypes, turned into that vertical's toString name, e.g.
     * [0,2] becomes the names of verticalTypes[0] and verticalTypes[2]. On a JSONException the
     * names gathered so far are returned.
     */
    protected JSONArray convertIntToName(JSONArray intArray) {
        ArrayList<String> strList = new ArrayList<String>();
        try {
            for (int i = 0; i < intArray.length(); i++) {
                strList.add(VerticalList.get(verticalTypes[intArray.getInt(i)]).toString());
            }
        } catch (JSONException e) {
            hpLog.e(e);
        }
        return new JSONArray(strList);
    }
    
    /**
     * A numeric array is returned unchanged. Names with no matching vertical are dropped, so the
     * result can be shorter than the input; any exception discards the saved file and yields the
     * default order.
     */
    protected JSONArray convertNameToInt(JSONArray strArray) {
        if (!isNumber(strArray)) {
            try {
                ArrayList<Integer> intList = new ArrayList<Integer>();
                // It's name, then convert it back to int
                for (int i = 0; i < strArray.length(); i++) {
                    Vertical vertical = VerticalList.get(strArray.getString(i));
                    if (vertical != null) {
                        intList.add(vertical.verticalType.ordinal());
                    }
                }// end loop
                strArray = new JSONArray(intList);
            } catch (Exception e) {
                /** Return failed type. **/
                strArray = loadAllVerticalSequenceFailed();
            }
        }
        return strArray;
    }

    /** Load the vertical order from the local file.
     * If the file is missing or can't be read, the default order is returned. */
    public JSONArray loadAllVerticalSequence() {
        File customMenuFile = new File(getFilesDir(), verticalSequenceFileInternational);
        JSONArray intArray = loadAllVerticalSequence(customMenuFile, -1);
        return intArray;
    }
    
    /**
     * Deletes the saved order file and returns the ordinal of every entry in verticalTypes, in
     * that array's order.
     */
    public JSONArray loadAllVerticalSequenceFailed() {
        File customMenuFile = new File(getFilesDir(), verticalSequenceFileInternational);
        if (customMenuFile.exists())
            customMenuFile.delete();
        JSONArray ja = new JSONArray();
        for (int i = 0; i < verticalTypes.length; i++) {
            VerticalType vt = verticalTypes[i];
            ja.put(VerticalList.get(vt).verticalType.ordinal());
        }
        return ja;
    }
    
    /**
     * Load saved vertical sequence from a file.
     * Maps orders saved by older versions to the current order, depending on app type.
     * Adds verticals missing from the saved order.
     */
    protected JSONArray loadAllVerticalSequence(File customMenuFile, int settingVersion) {
        JSONArray intArray = null;
        if (customMenuFile.exists()) {
            try {
                JSONArray oldJsonArray = new JSONArray(WebFetch.loadFileToString(customMenuFile));
                hpLog.d("Loading jsonstr:" + oldJsonArray);
                JSONArray newJsonArray;
                if (settingVersion == -1) {
                    /** No changes of orders in fresh install. **/
                    newJsonArray = oldJsonArray;
                } else if (appType == AppType.phone) {
                    if (settingVersion < VersionTag.v_4_0_5) {
                        newJsonArray = mapOldOrderToNewOrderInt(oldJsonArray, VerticalType_V49.values());
                    } else if (settingVersion == VersionTag.addInternationalAndFavor) {
                        newJsonArray = mapOldOrderToNewOrderInt(oldJsonArray, VerticalType_V51.values());
                    } else if (settingVersion == VersionTag.addVerizonAd) {
                        newJsonArray = mapOldOrderToNewOrderInt(oldJsonArray, VerticalType_V52.values());
                    } else if (settingVersion == VersionTag.addMadmen) {
                        newJsonArray = mapOldOrderToNewOrderInt(oldJsonArray, VerticalType_V53.values());
                    } else { 
                	/** Current vertical order. **/
                        newJsonArray = oldJsonArray;
                    }
                } else {
                    /** Tablet app. **/
                    if (settingVersion == VersionTag.addInternationalAndFavor) {
                        newJsonArray = mapOldOrderToNewOrderInt(oldJsonArray, VerticalType_V51.values());
                    } else if (settingVersion == VersionTag.addMadmen) {
                        newJsonArray = mapOldOrderToNewOrderInt(oldJsonArray, VerticalType_V53.values());
                    } else { 
                	/** Current vertical order. **/
                        newJsonArray = oldJsonArray;
                    }
                }
                /** Convert a saved name array to an int array. **/
                intArray = convertNameToInt(newJsonArray);
                // more added verticals
                if (intArray.length() < verticalTypes.length) {
                    intArray = addNewVerticals(intArray);
                }
            } catch (JSONException e) {
                customMenuFile.delete();
                hpLog.w(e);
            }
        }
        if (intArray == null) {
            intArray = loadAllVerticalSequenceFailed();
        }
        return intArray;
    }

    /** Maps an old saved order, given as ordinals of the old enum values, to current vertical indexes by name. **/
    public <VT> JSONArray mapOldOrderToNewOrderInt(JSONArray oldJsonArray, VT[] vtValues) {
	hpLog.d("Map old: " + oldJsonArray);
        if (isNumber(oldJsonArray)) {
            VT[] vtOlds = vtValues;
            // mapping
            ArrayList<Integer> newArray = new ArrayList<Integer>();
            Set<String> setOlds = new HashSet<String>();
            try {
                for (int i = 0; i < oldJsonArray.length(); i++) {
                    int oldVerticalOrder = oldJsonArray.getInt(i);
                    String oldVerticalName = vtOlds[oldVerticalOrder].toString();
                    setOlds.add(oldVerticalName);
                    for (int j = 0; j < verticalTypes.length; j++) {
                	Vertical vertical = VerticalList.get(verticalTypes[j]);
                        String verticalName = vertical.toString();
                        if (!newArray.contains(j) && verticalName.equals(oldVerticalName)) {
                            newArray.add(j);
                            break;
                        }
                    }
                }
                hpLog.d("Map to new: " + newArray);
                oldJsonArray = new JSONArray(newArray);
            } catch (Exception e) {
                hpLog.e(e);
                hpLog.d("Map to new (exception reset): " + newArray);
                oldJsonArray = loadAllVerticalSequenceFailed();
            }
            return oldJsonArray;
        }
        return oldJsonArray;
    }

    /** Insert verticals missing from the user's saved order at their default positions. **/
    public JSONArray addNewVerticals(JSONArray intArray) {
	hpLog.d("Add New Verticals Map old: " + intArray);
        if (isNumber(intArray)) {
            Set<Integer> setOlds = new HashSet<Integer>();
            JSONArray result = new JSONArray();
            try {
                // Set olds = intArray
                for (int i = 0; i < intArray.length(); i++) {
                    Integer index = intArray.getInt(i);
                    if (!setOlds.contains(index))
                	setOlds.add(index);
                }
                int t = 0; // next position to take from the saved order
                // default new verticalType
                for (int j = 0; j < verticalTypes.length; j++) {
                    Integer index = verticalTypes[j].ordinal();
                    // New verticaltype
                    if (!setOlds.contains(index)) { // default ref
                        result.put(index);
                    }// old verticalType
                    else {// jsonarray ref
                        result.put(intArray.get(t));
                        t++;
                    }
                }// end loop
            } catch (JSONException e) {
                hpLog.w(e);
            }
            if (result == null)
                result = loadAllVerticalSequenceFailed();
            hpLog.d("Add New Verticals Map to new: " + result);
            return result;
        }
        return intArray;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        hpLog.d("terminating app...");
    }
    
    @Override
    public void onLowMemory() {
    	super.onLowMemory();
		hpLog.d("AppHuffPost: Low memory ...");
    }

    /**
     * Menu item labelled with the vertical's international display name, with icon id 0, launching
     * the given intent; every item reports itself enabled.
     */
    protected class VerticalMenuItemFactory extends SimpleMenuItemFactory {
        Vertical v = null;

        VerticalMenuItemFactory(int itemId, Vertical v, Intent thingToRun) {
            super(itemId, v.displayNameInternational, 0, thingToRun);
            this.v = v;
        }

        @Override
        public boolean isItemEnabled(int itemId) {
            return (true);
        }
    }
    
    /**
     * Sends the current sequence to HPMenuCustomizerActivity as a JSON array of {ITEM_ID: ordinal,
     * IS_FAVOURITE: flag} objects, in order, with the menu builder's configuration and two
     * drawable ids. The result returns to the caller under activityID; any exception is only
     * logged and the screen is not started.
     */
    public void startRearrange(Activity activity, int activityID){
        CustomMenuBuilder builder = app.getMenuBuilder();
        try {
            JSONStringer json = new JSONStringer();
            json.array();
            for (int i = 0; i < VerticalList.verticalSequence.length; i++) {
        	VerticalType verticalType = VerticalList.verticalSequence[i];
        	Vertical vertical = VerticalList.get(verticalType);
                json.object().key(HPMenuCustomizerActivity.ITEM_ID)
                  .value(verticalType.ordinal()).key(HPMenuCustomizerActivity.IS_FAVOURITE)
                  .value(vertical.isFavorite).endObject();
            }
            json.endArray();

            // start the activity
    			Intent i = new Intent(this,
    					HPMenuCustomizerActivity.class);
            i.putExtra(HPMenuCustomizerActivity.CONFIGURATION, builder.getExtra());
            i.putExtra(HPMenuCustomizerActivity.FAVOURITES, json.toString());
            i.putExtra(HPMenuCustomizerActivity.LIST_BUTTON,
                R.drawable.setting_img_handle);
            i.putExtra(HPMenuCustomizerActivity.FAV_BUTTON,
    					R.drawable.btn_star_big);
            i.putExtra(HPMenuCustomizerActivity.FROM_APP_SETUP, true);
            activity.startActivityForResult(i, activityID);
        } catch (JSONException e) {
            hpLog.e(e);
        } catch (Exception e) {
            hpLog.e(e);
        }
    }
    
    /**
     * Paints the home title only; with no second view the font size stays at 20.
     */
    public static void paintLogo(Activity activity, TextView txtLogoHuffPost) {
        paintLogo(activity, VerticalList.getHome(), txtLogoHuffPost, null, null);
    }
    
    /**
     * On home, the title is the upper-cased app title, and the second view shows the edition name
     * upper-cased, blank for the US edition; with an image view and the FR edition, both texts are
     * blanked and the image shown. Off home, the image is hidden and txtLogoVertical is used
     * without a null check, so it must be supplied. The title shows the short name only for
     * isHuffPost verticals, and isSwitchTitleColor swaps the light and dark colours.
     */
    public static void paintLogo(Activity activity, Vertical vertical, TextView txtLogoHuffPost, TextView txtLogoVertical, ImageView imgLeMond) {
        customFont.setFont(txtLogoHuffPost, FontType.AGARAMONDPRO, FontStyle.REGULAR);
        if (txtLogoVertical != null)
            customFont.setFont(txtLogoVertical, FontType.AGARAMONDPRO, FontStyle.REGULAR);
        if (vertical.isBelongToHome()) {
            // home
            txtLogoHuffPost.setText(activity.getString(R.string.huffpost_title).toUpperCase());
            txtLogoHuffPost.setTextColor(vertical.colorLight);
            if (txtLogoVertical != null) {
            	txtLogoVertical.setText(VerticalList.edition == EditionList.US ? "" : VerticalList.edition.displayName.toUpperCase());
                txtLogoVertical.setTextColor(vertical.colorDark);
            }
            if (imgLeMond != null) {
                if (VerticalList.edition == EditionList.FR) {
                    // for french only
                    txtLogoHuffPost.setText("");
                    txtLogoVertical.setText("");
                    imgLeMond.setVisibility(View.VISIBLE);
                } else
                    imgLeMond.setVisibility(View.GONE);
            }
        } else {
            // french logo image only on home
            if (imgLeMond != null)
                imgLeMond.setVisibility(View.GONE);

            // custom section
            if (vertical.isHuffPost) {
                txtLogoHuffPost.setText(activity.getString(R.string.huffpost_title_short_upper));
                txtLogoHuffPost.setTextColor(vertical.colorLight);
            } else {
                txtLogoHuffPost.setText("");
            }
            txtLogoVertical.setText(vertical.displayName.toUpperCase());
            txtLogoVertical.setTextColor(vertical.colorDark);
            if (vertical.isSwitchTitleColor) {
                // different color
                txtLogoHuffPost.setTextColor(vertical.colorDark);
                txtLogoVertical.setTextColor(vertical.colorLight);
            }
        }
        // reduce the font size as the text length grows in portrait
        if (txtLogoVertical != null) {
            float textSize = 20;
            int textLength = txtLogoHuffPost.getText().length()
                    + txtLogoVertical.getText().length();
            // Shrinks text only in portrait and only beyond 18 characters, combined across both
            // views. Example: 24 characters gives 20 × 18 / 26 ≈ 13.8, 19 characters gives ≈ 17.1,
            // and 18 or fewer stay at 20.
            if (textLength > 18
                    && orientation == Configuration.ORIENTATION_PORTRAIT) {
                textSize *= 18.0f / (textLength + 2);
            }
            txtLogoHuffPost.setTextSize(textSize);
            txtLogoVertical.setTextSize(textSize);
        } else
            txtLogoHuffPost.setTextSize(20);
    }
}
