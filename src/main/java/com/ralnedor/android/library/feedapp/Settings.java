/*
 * Stores and reads the app's preferences in the file that SettingsBase opens. Each value is kept
 * under the name of a SettingKey constant. Getters read with a fixed default, and setters write
 * and commit at once. load() and load2() copy some stored values into public fields and into each
 * Vertical's isFavorite flag, and other code reads those directly. The setters for those values
 * update the field and storage together. Reading the edition falls back from a string key to an
 * older int key.
 */
package com.ralnedor.android.library.feedapp;

import android.content.Context;

import com.ralnedor.android.library.common.CommonMacros;

public class Settings extends SettingsBase {
    /**
     * Please store the new setting key here no matter if it is general config
     * stuff or it is just per product or per view.
     */
    public enum SettingKey {

        /**
         * Each key string comes from the enum's default toString(), which is the constant's name,
         * so renaming or removing a constant orphans values already saved under the old name.
         */
        WIDGET_UPDATE_TIME_INTERVAL,
        SETTING_VERSION,
        SWIPE_SWITCH_KEY,
        SWIPE_SENSITIVITY,
        BREAKING_NEWS_SWITCH,
        BN_IS_ACTIVE_SHOWING,
        VOLUME_CONTROL_ENABLED,
        BETA_PPROFILE_DEVICE_ID,
        FAVORITE_VERTICAL,
        // EDITION_TYPE is just a special key to extract edition in old setting format;
        // it should not be used except getEdition() method.
        EDITION_TYPE,
        EDITION,
        IS_SUPERCACHE_ACTIVE,
        DOWNLOAD_ALL_ALL_SECTIONS,
        APP_WIDGETS_ALL_SECTIONS,
        BREAKING_NEWS_ALL_SECTIONS,
        NAVIGATION_BAR_ALL_SECTIONS,
        DisplayStyle,

        /* These are just for help/tutorial messages */
        HELP_SWIPE_COUNT,
        HELP_REFRESH_COUNT,
        HELP_EXPANDSLIDESHOW_COUNT,
        HELP_INSTALL_FLASH_COUNT
    }

    // it requires to keep the order, new style has to be added at the end.
    public enum DisplayStyle {
        /**
         * setDisplayStyle saves ordinal() and getDisplayStyle indexes values() with it, so
         * NewsGlide is stored as 0 and Classic as 1.
         */
        NewsGlide, Classic
    }

    /**
     * Labels follow DisplayStyle's order: index 0 is NewsGlide and index 1 is Classic.
     */
    public String[] displayStyleNames = { "News Glide", "Classic" };

    /**
     * Cached copy filled by load(), getDisplayStyle() or setDisplayStyle(); it stays null until
     * one of them runs, and isNewsGlide() returns false meanwhile.
     */
    public DisplayStyle displayStyle;

    public Settings(Context context) {
        super(context);
    }

    /**
     * Each flag is true when its feature covers all sections and false when it covers only
     * favorites; callers may set them directly and then call saveVerticalCustomization.
     */
    public boolean isNavBarAllVerticals;
    public boolean isDownloadAllAllVerticals;
    public boolean isAppWidgetAllVerticals;
    public boolean isBreakingNewsAllVerticals;

    /**
     * -1 means not yet read; getSwipeTolerance fills it from storage on first use.
     */
    public int swipeSensitivityValue = -1;

    /**
     * Removes every key in the preference file and writes at once; fields already loaded keep
     * their values until the next load.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }

    /**
     * Because swipeSensitivityValue starts at -1, the first call reads the stored sensitivity
     * rather than reusing a cached one.
     */
    public void load() {
        swipeSensitivityValue = getSwipeTolerance();

        displayStyle = getDisplayStyle();
        loadVerticalCustomization();
    }

    /**
     * loadFavorites dereferences VerticalList.get for every vertical type, so this call needs each
     * type to map to a Vertical.
     */
    public void load2() {
        loadFavorites();
    }

    /**
     * -1 when no version has ever been stored.
     */
    public int getVersion() {
        return sharedPreferences.getInt(SettingKey.SETTING_VERSION.toString(), -1);
    }

    public void setVersion(int version) {
        editor.putInt(SettingKey.SETTING_VERSION.toString(), version);
        editor.commit();
    }

    public boolean isBreakingNews() {
        return this.sharedPreferences.getBoolean(SettingKey.BREAKING_NEWS_SWITCH
                .toString(), false);
    }

    public void setBreakingNews(boolean isChecked) {
        this.editor.putBoolean(SettingKey.BREAKING_NEWS_SWITCH.toString(), isChecked);
        this.editor.commit();
    }

    public boolean isBNActive() {
        this.sharedPreferences.getBoolean(SettingKey.BN_IS_ACTIVE_SHOWING
                .toString(), false);
        return this.sharedPreferences.getBoolean(SettingKey.BN_IS_ACTIVE_SHOWING
                .toString(), false);
    }

    public void setBNActive(boolean isActive) {
        this.editor.putBoolean(SettingKey.BN_IS_ACTIVE_SHOWING
                .toString(), isActive);
        this.editor.commit();
    }

    public boolean canSwipeToSwitch() {
        return this.sharedPreferences.getBoolean(SettingKey.SWIPE_SWITCH_KEY.toString(),
                CommonMacros.isSwipeGestureDefault);
    }

    public void setSwipeToSwitch(boolean isChecked) {
        this.editor.putBoolean(SettingKey.SWIPE_SWITCH_KEY.toString(), isChecked);
        this.editor.commit();
    }

    /**
     * Reads storage only while the cache holds -1, defaulting to 5; a stored value of -1 is
     * therefore reread on every call.
     */
    public int getSwipeTolerance() {
        if (this.swipeSensitivityValue == -1) {
            this.swipeSensitivityValue = this.sharedPreferences.getInt(
                    SettingKey.SWIPE_SENSITIVITY.toString(), 5);
        }
        return this.swipeSensitivityValue;
    }

    /**
     * Updating the cache along with storage lets later getSwipeTolerance calls return the new
     * value without a read.
     */
    public void setSwipeTolerance(int value) {
        this.editor.putInt(SettingKey.SWIPE_SENSITIVITY.toString(), value);
        this.editor.commit();
        this.swipeSensitivityValue = value;
    }

    public boolean canUseVolumeControl() {
        return this.sharedPreferences.getBoolean(SettingKey.VOLUME_CONTROL_ENABLED.toString(),
                false);
    }

    public void setUseVolumeControl(boolean isChecked) {
        this.editor.putBoolean(SettingKey.VOLUME_CONTROL_ENABLED.toString(),
                isChecked);
        this.editor.commit();
    }

    public boolean isSuperCacheEnabled() {
        return sharedPreferences.getBoolean(SettingKey.IS_SUPERCACHE_ACTIVE.toString(), true);
    }

    public void setSuperCacheEnabled(boolean isChecked) {
        editor.putBoolean(SettingKey.IS_SUPERCACHE_ACTIVE.toString(), isChecked);
        editor.commit();
    }

    public String getDeviceId() {
        return this.sharedPreferences.getString(
                SettingKey.BETA_PPROFILE_DEVICE_ID.toString(), "");
    }

    public void setDeviceId(String deviceId) {
        this.editor.putString(
                SettingKey.BETA_PPROFILE_DEVICE_ID.toString(), deviceId);
        this.editor.commit();
    }

    /**
     * Verticals that belong to home are always favorites. Others read the key FAVORITE_VERTICAL,
     * an underscore and the vertical's toString(), defaulting to false.
     */
    public void loadFavorites() {
        for (int i = 0; i < Vertical.verticalTypes.length; i++) {
            Vertical.VerticalType verticalType = Vertical.verticalTypes[i];
            Vertical vertical = VerticalList.get(verticalType);
            if (vertical.isBelongToHome()) {
                vertical.isFavorite = true;
            } else {
                vertical.isFavorite = sharedPreferences.getBoolean(
                        SettingKey.FAVORITE_VERTICAL.toString() + "_" + vertical.toString(), false);
            }
        }
    }

    /**
     * Only persists the flag; the Vertical's isFavorite keeps its old value until loadFavorites
     * runs again.
     */
    public void saveFavorite(Vertical.VerticalType verticalType, boolean value) {
        Vertical vertical = VerticalList.get(verticalType);
        editor.putBoolean(SettingKey.FAVORITE_VERTICAL.toString() + "_" + vertical.toString(),
                value);
        editor.commit();
    }

    /**
     * Example: with no EDITION string and EDITION_TYPE 1, this returns CA. With an EDITION string,
     * it returns EditionList.get of that string. With neither, or an int outside 0 to 2, it passes
     * the null string to EditionList.get.
     */
    public Edition getEdition() {
        Edition edition = null;
        String editionStr = sharedPreferences.getString(SettingKey.EDITION.toString(), null);
        if (editionStr == null) {
            int order = sharedPreferences.getInt(SettingKey.EDITION_TYPE.toString(), -1);
            if (order == 0) {
                edition = EditionList.US;
            } else if (order == 1) {
                edition = EditionList.CA;
            } else if (order == 2) {
                edition = EditionList.UK;
            }
        }
        if (edition == null) edition = EditionList.get(editionStr);
        return edition;
    }

    /**
     * The short display name saved here is the string getEdition later hands to EditionList.get.
     */
    public void setEdition(Edition edition) {
        editor.putString(SettingKey.EDITION.toString(), edition.displayNameShort);
        editor.commit();
    }

    public void setVerticalCustomization(
            boolean isNavBarAllVerticals, boolean isDownloadAllAllVerticals,
            boolean isAppWidgetAllVerticals, boolean isBreakingNewsAllVerticals) {
        this.isNavBarAllVerticals = isNavBarAllVerticals;
        this.isDownloadAllAllVerticals = isDownloadAllAllVerticals;
        this.isAppWidgetAllVerticals = isAppWidgetAllVerticals;
        this.isBreakingNewsAllVerticals = isBreakingNewsAllVerticals;
        saveVerticalCustomization();
    }

    /**
     * All four flags are written in one commit, whichever of them changed.
     */
    public void saveVerticalCustomization() {
        editor.putBoolean(SettingKey.NAVIGATION_BAR_ALL_SECTIONS.toString(),
                isNavBarAllVerticals);
        editor.putBoolean(SettingKey.DOWNLOAD_ALL_ALL_SECTIONS.toString(),
                isDownloadAllAllVerticals);
        editor.putBoolean(SettingKey.APP_WIDGETS_ALL_SECTIONS.toString(),
                isAppWidgetAllVerticals);
        editor.putBoolean(SettingKey.BREAKING_NEWS_ALL_SECTIONS.toString(),
                isBreakingNewsAllVerticals);
        editor.commit();
    }

    /**
     * A flag that was never saved reads as true, meaning all sections.
     */
    public void loadVerticalCustomization() {
        isNavBarAllVerticals = sharedPreferences.getBoolean(
                SettingKey.NAVIGATION_BAR_ALL_SECTIONS.toString(), true);
        isDownloadAllAllVerticals = sharedPreferences.getBoolean(
                SettingKey.DOWNLOAD_ALL_ALL_SECTIONS.toString(), true);
        isAppWidgetAllVerticals = sharedPreferences.getBoolean(
                SettingKey.APP_WIDGETS_ALL_SECTIONS.toString(), true);
        isBreakingNewsAllVerticals = sharedPreferences.getBoolean(
                SettingKey.BREAKING_NEWS_ALL_SECTIONS.toString(), true);
    }

    public void setDisplayStyle(DisplayStyle displayStyle) {
        this.displayStyle = displayStyle;
        editor.putInt(SettingKey.DisplayStyle.toString(), displayStyle.ordinal());
        editor.commit();
    }

    /**
     * Also refreshes the cached field. The default is NewsGlide's ordinal 0, and a stored int
     * outside the enum's range throws ArrayIndexOutOfBoundsException.
     */
    public DisplayStyle getDisplayStyle() {
        displayStyle = DisplayStyle.values()[sharedPreferences.getInt(
                SettingKey.DisplayStyle.toString(), DisplayStyle.NewsGlide.ordinal())];
        return displayStyle;
    }

    public boolean isNewsGlide() {
        return displayStyle == DisplayStyle.NewsGlide;
    }

    public void setHelpCount(SettingKey key, int count) {
        editor.putInt(key.toString(), count);
        editor.commit();
    }

    /**
     * Read, add, write: a stored count of 2 with inc 1 becomes 3, and a key never set starts from
     * 0.
     */
    public void AddHelpCount(SettingKey key, int inc) {
        editor.putInt(key.toString(), getHelpCount(key) + inc);
        editor.commit();
    }

    public int getHelpCount(SettingKey key) {
        return sharedPreferences.getInt(key.toString(), 0);
    }

}
