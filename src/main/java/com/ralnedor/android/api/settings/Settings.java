/*
 * Keeps the app's preferences in one private SharedPreferences file, with every stored name
 * derived from a SettingKey constant. Edition-specific keys append the cached edition key to the
 * constant name, so the same setting holds a separate value per edition. The typed getters and
 * setters all go through getBoolean, getInt, getString and the matching setters, and each write
 * commits at once through one shared editor. Favorites are kept as a Gson JSON list, with the two
 * older delimited formats still readable. loadFromFile imports exportable keys from an encrypted
 * JSON file on external storage.
 */
package com.ralnedor.android.api.settings;

import android.app.Application;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.common.EncryptUtil;
import com.ralnedor.android.api.rest.ResourceClient;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.URLs;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.api.v1_1.models.Section;
import com.ralnedor.android.api.v1_1.models.Sections;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * Marked for a single injected instance, so the cached edition key and the editor are shared by
 * everyone using it.
 */
@Singleton
public class Settings {

	private final ContextCommon contextCommon;

	/**
	 * Chooses which typed SharedPreferences accessor a key is read and written with.
	 */
	public enum KeyType {
		BOOLEAN,
		INT,
		STRING,
		;
	}
	
	/**
	 * File name of the private preferences opened in the constructor.
	 */
	public static final String PREFS_PRIVATE = "PREFS_PRIVATE";

    private static HPLog log = new HPLog(Settings.class);
    
	/**
	 * Each constant's name is the stored preference name, or its prefix for edition-specific keys,
	 * so renaming a constant orphans values already stored under it.
	 */
	public enum SettingKey {
		APP_VERSION(KeyType.INT, false,         	-1, false),
		IS_FRESH_INSTALL(KeyType.BOOLEAN, false, 	true, false),
		IS_DEV(KeyType.BOOLEAN, false,              false, false),
		SERVER_TYPE(KeyType.STRING, false,       	URLs.ServerType.PROD.name(), false),
		/**
		 * The three favorite keys are edition-specific, so each edition keeps its own favorites.
		 */
		FAVORITE_SECTION(KeyType.STRING, true,      null, true), //old old data
    	FAVORITE_SECTION_BNP_AUTHOR(KeyType.STRING, true,      null, true), //old data for export
    	FAVORITE_SECTION_V3(KeyType.STRING, true,      null, true),
		EDITION_KEY(KeyType.STRING, false,       	null, true),
		WIDGET_SECTION_KEY(KeyType.STRING, false,	Section.getDefaultKey(), true),
		IS_AUTO_OFFLINE(KeyType.BOOLEAN, false,		false, true),
		AUTO_OFFLINE_INTERVAL_HOUR(KeyType.INT, false, 	24, true),
		AUTO_OFFLINE_STARTTIME_HOUR(KeyType.INT, false, 17, true),
		AUTO_OFFLINE_STARTTIME_MINUTE(KeyType.INT, false, 	0, true),
		IS_AUTO_OFFLINE_WIFI_ONLY(KeyType.BOOLEAN, false, 	true, true),
		IS_AUTO_OFFLINE_RUNNING(KeyType.BOOLEAN, false, 	false, false),
		ENTRY_FONT_SIZE_TYPE(KeyType.STRING, false,		FontSizeType.SMALL.name(), true),
		HPLOGIN_TYPE(KeyType.STRING, false,				LogInType.NONE.name(), false),
		ACCESS_TOKEN(KeyType.STRING, false,				null, false),
		ACCESS_SECRET(KeyType.STRING, false,				null, false),
		FAVORITE_ENTRIES(KeyType.STRING, false,				null, true),
		RECENT_ENTRIES(KeyType.STRING, false,				null, true),
		SEARCH_QUERY(KeyType.STRING, false,				null, true),
		HELP_LAYOUT_SWITCH(KeyType.INT, false,				0, true),
		SECTION_LAYOUT_TYPE(KeyType.STRING, false,				null, true),
		IS_PREVIEW_COMPACT(KeyType.BOOLEAN, false,				false, true),
		IS_AUTO_NIGHT_MODE(KeyType.BOOLEAN, false,   			false, true),
		THEME_TYPE(KeyType.STRING, false,						ThemeType.LIGHT.name(), true),
		THEME_TYPE_DAY_DEFAULT(KeyType.STRING, false,			ThemeType.LIGHT.name(), true),
		IS_AUTO_FLIP_MODE(KeyType.BOOLEAN, false,				false, true),
		LAST_SHARE_ACTIVITY(KeyType.STRING, false,      null, true),
		
		IS_USER_VERIFIED(KeyType.BOOLEAN, false, 	false, false),
		FB_USER_NAME(KeyType.STRING, false, 		null, false),
		
		//push settings; no export.
    	PUSH_REGISTRATION_ID(KeyType.STRING, false,	null, false),
		PUSH_REGISTRATION_APP_VERSION(KeyType.INT, false,	null, false),
		PUSH_REGISTRATION_COMPLETE(KeyType.BOOLEAN, false, false, false),
		PUSH_ENABLED2(KeyType.BOOLEAN, false, true, false),
		VIBRATION_TYPE(KeyType.STRING, false, VibrationType.getDefault().toString(), false),
		RIGTONE_URI(KeyType.STRING, false, null, false),
    	PUSH_REGISTER_TRAINING_SECTION(KeyType.BOOLEAN, false, false, false)//no export
		;
		
		private KeyType keyType;

		private boolean isEditionSpecific;

		/**
		 * Must be the boxed type matching keyType (Boolean, Integer or String), because getValue
		 * and the Settings getters cast it to that type.
		 */
		private Object defaultValue;

		/**
		 * Marks the keys that loadFromFile copies from the imported JSON.
		 */
		private boolean isExport;
		
		private SettingKey(KeyType keyType, boolean isEditionSpecific, Object defaultValue, boolean isExport) {
			this.keyType = keyType;
			this.isEditionSpecific = isEditionSpecific;
			this.defaultValue = defaultValue;
			this.isExport = isExport;
		}

		public Object getDefaultValue() {
			return defaultValue;
		}
		
		/**
		 * For example, FAVORITE_SECTION_V3 with edition "us" gives "FAVORITE_SECTION_V3us", while
		 * a non-specific key like IS_DEV stays "IS_DEV". A null edition is concatenated as the
		 * text "null".
		 */
		public String getKey(String editionKey) {
			return (isEditionSpecific)? name() + editionKey: name();
		}
		
		public Object getValue(SharedPreferences sharedPreferences, String editionKey) {
			return getValue(sharedPreferences, editionKey, defaultValue);
		}
		
		/**
		 * Returns the stored value boxed as Boolean, Integer or String, according to keyType, and
		 * falls back to the given default when the key is absent.
		 */
		public Object getValue(SharedPreferences sharedPreferences, String editionKey, Object defaultValue) {
			Object value = null;
			
			String key = getKey(editionKey);
			if(keyType == KeyType.BOOLEAN) {
				value = sharedPreferences.getBoolean(key, (Boolean) defaultValue);
			} else if(keyType == KeyType.INT) {
				value = sharedPreferences.getInt(key, (Integer) defaultValue);
			} else if(keyType == KeyType.STRING) {
				value = sharedPreferences.getString(key, (String) defaultValue);
			}
			return value;
		}
		
		public boolean isExport() {
			return isExport;
		}

		/**
		 * Copies this key's value from the JSON using the getter that matches keyType. A key
		 * missing from the JSON is left untouched. Any exception, such as a value of the wrong
		 * type, is swallowed, and the method returns without writing. The caller commits the
		 * editor.
		 */
		public void setValue(SharedPreferences.Editor editor, String editionKey, JSONObject json) {
			try {
				if (keyType != null) {
					String key = getKey(editionKey);
					if (json.has(key)) {
						if (keyType == KeyType.BOOLEAN) {
							editor.putBoolean(key, json.getBoolean(key));
						} else if (keyType == KeyType.INT) {
							editor.putInt(key, json.getInt(key));
						} else if (keyType == KeyType.STRING) {
							editor.putString(key, json.getString(key));
						}
					}
				}
			} catch (Exception e) {
				return;
			}
		}
	}
	
	/**
	 * Created once in the constructor and reused by every setter, each of which commits straight
	 * away.
	 */
	public SharedPreferences.Editor editor = null;
    public SharedPreferences sharedPreferences = null;
    public BackupManager backupManager = null;
	
    /**
     * Name of the file, in the external storage root, that loadFromFile reads.
     */
    private static final String jsonSettingFileName = "huffpost_settings";
    
    private static final String ARRAY_SPLITTER = ",";
    
    /**
     * Cached copy of the stored EDITION_KEY, used as the suffix for edition-specific keys. It only
     * changes when setEditionKey() runs.
     */
    private String editionKey;
    
    public enum LogInType {
    	HP, FB, TWITTER, NONE;
    }

    @Inject
	public Settings(Application context, ContextCommon contextCommon) {
    	this.contextCommon = contextCommon;
        // MODE_PRIVATE restricts the file to this app.
        sharedPreferences = context.getSharedPreferences(PREFS_PRIVATE, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // Runs while editionKey is still null. This works because EDITION_KEY is not
        // edition-specific, so its stored name needs no suffix.
        setEditionKey();
	}
    
    /**
     * Compares the lists as sets, so order and duplicates are ignored, using SettingsFavorite's
     * equals and hashCode. For example, [A,B,A] and [B,A] match. Two nulls match, while exactly
     * one null never does.
     */
    private static boolean equivalent(List<SettingsFavorite> settingsFavoritesA, List<SettingsFavorite> settingsFavoritesB) {
    	boolean result = false;
    	if(settingsFavoritesA == null && settingsFavoritesB == null) {
    		result = true;
    	} else if(settingsFavoritesA == null || settingsFavoritesB == null) {
    		result = false;
    	} else {
			final Set<SettingsFavorite> setA = new LinkedHashSet<SettingsFavorite>(settingsFavoritesA);
			final Set<SettingsFavorite> setB = new LinkedHashSet<SettingsFavorite>(settingsFavoritesB);
			result = setA.equals(setB);
    	}
    	return result;
    }
    
    /**
     * Removes every key in the preferences file, including keys that are not exported, and
     * commits.
     */
    public void clear() {
    	editor.clear();
    	editor.commit();
    }
    
    public void deleteOldFavoriteSections() {
    	// Removes the comma-separated favorites stored under the current edition.
    	removeKey(SettingKey.FAVORITE_SECTION_BNP_AUTHOR);
    }
    public void deleteOldOldFavoriteSections() {
    	// Removes the semicolon-separated favorites stored under the current edition.
    	removeKey(SettingKey.FAVORITE_SECTION);
    }
    
    public void editorCommit() {
    	editor.commit();
    }
    
    public String getAccessSecret() {
        return getString(SettingKey.ACCESS_SECRET);
    }

    public void setAccessSecret(String accessSecret) {
		setString(SettingKey.ACCESS_SECRET, accessSecret);
    }

    public String getAccessToken() {
        return getString(SettingKey.ACCESS_TOKEN);
    }

    public void setAccessToken(String accessToken) {
    	setString(SettingKey.ACCESS_TOKEN, accessToken);
    }
    
    public int getAutoDownloadAllInterval() {
    	return getInt(SettingKey.AUTO_OFFLINE_INTERVAL_HOUR);
    }
    
    public void setAutoDownloadAllInterval(int hours) {
    	setInt(SettingKey.AUTO_OFFLINE_INTERVAL_HOUR, hours);
    }
    
    public int getAutoDownloadAllStartTimeHour() {
    	return getInt(SettingKey.AUTO_OFFLINE_STARTTIME_HOUR);
    }
    
    public int getAutoDownloadAllStartTimeMinute() {
    	return getInt(SettingKey.AUTO_OFFLINE_STARTTIME_MINUTE);
    }
    
    /**
     * Unboxes the key's declared default, so it is meant only for BOOLEAN keys.
     */
    public boolean getBoolean(SettingKey settingKey) {
		return getBoolean(settingKey, (Boolean) settingKey.getDefaultValue());
	}
    
    public boolean getBoolean(SettingKey settingKey, boolean defaultValue) {
		return sharedPreferences.getBoolean(settingKey.getKey(editionKey), defaultValue);
	}
    
    public String getEditionKey() {
    	return getString(SettingKey.EDITION_KEY);
    }
    
    /**
     * Both keys written here are not edition-specific, so the old cached edition does not affect
     * them. The refresh afterwards makes later edition-specific reads and writes use the new
     * edition.
     */
    public void setEditionKey(Edition edition) {
    	setString(SettingKey.EDITION_KEY, edition.getKey());
    	setString(SettingKey.WIDGET_SECTION_KEY, edition.getSectionIdDefault());
    	setEditionKey();
    }
    
    /**
     * valueOf throws IllegalArgumentException if the stored text is not a FontSizeType constant
     * name.
     */
    public FontSizeType getEntryFontSizeType() {
    	FontSizeType defaultFontSizeType = FontSizeType.SMALL;
    	String stStr = getString(SettingKey.ENTRY_FONT_SIZE_TYPE, defaultFontSizeType.name());
    	return FontSizeType.valueOf(stStr);
    }
    
    public void setEntryFontSizeType(FontSizeType fontSizeType) {
    	setString(SettingKey.ENTRY_FONT_SIZE_TYPE, fontSizeType.name());
    }
    
    /**
     * Returns null when nothing is stored, which callers can tell apart from a stored empty list.
     */
    public List<SettingsFavorite> getFavorites() {
    	List<SettingsFavorite> settingsFavorites = null;
    	if(hasFavorites()) {
			Gson gson = new Gson();
			Type listType = new TypeToken<List<SettingsFavorite>>(){}.getType();
			String jsonString = getString(SettingKey.FAVORITE_SECTION_V3);
			settingsFavorites = gson.fromJson(jsonString, listType);
    	}
    	
    	return settingsFavorites;
    }
    
    public void clearFavorites() {
    	removeKey(SettingKey.FAVORITE_SECTION_V3);
    }
    
    /**
     * Works with any INT key. The counter is whatever that key stores, starting from its declared
     * default.
     */
    public int getHelpCount(SettingKey key) {
    	return getInt(key);
    }
    
    /**
     * Unboxes the key's declared default, so it is meant only for INT keys with a non-null
     * default.
     */
    public int getInt(SettingKey settingKey) {
		return getInt(settingKey, (Integer) settingKey.getDefaultValue());
	}
    
    public int getInt(SettingKey settingKey, int defaultValue) {
		return sharedPreferences.getInt(settingKey.getKey(editionKey), defaultValue);
	}
    
    public boolean getIsAutoOffline() {
    	return getBoolean(SettingKey.IS_AUTO_OFFLINE);
    }
    
    public void setIsAutoOffline(boolean isAutoOffline) {
    	setBoolean(SettingKey.IS_AUTO_OFFLINE, isAutoOffline);
    }
    
    public boolean getIsDev() {
    	return getBoolean(SettingKey.IS_DEV);
    }
    
    public void setIsDev(boolean isDev) {
    	setBoolean(SettingKey.IS_DEV, isDev);
    }
    
    public boolean getIsFreshInstall() {
    	return getBoolean(SettingKey.IS_FRESH_INSTALL);
    }
    
    public void setIsFreshInstall(boolean isFreshInstall) {
    	setBoolean(SettingKey.IS_FRESH_INSTALL, isFreshInstall);
    }
    
    public String getLastShareActivity() {
        return getString(SettingKey.LAST_SHARE_ACTIVITY);
    }
    
    public void setLastShareActivity(String s) {
        setString(SettingKey.LAST_SHARE_ACTIVITY, s);
    }
    
    /**
     * The stored name must match a LogInType constant, or valueOf throws. The default is NONE.
     */
    public LogInType getLogInType() {
    	String str = getString(SettingKey.HPLOGIN_TYPE);
    	return LogInType.valueOf(str);
    }
    
    public void setLogInType(LogInType loginType) {
    	setString(SettingKey.HPLOGIN_TYPE, loginType.name());
    }
    
    public String[] getOldFavorites() {
    	String[] oldFavorites = null;
    	if(hasOldFavorites()) {
    		// Splits on commas, so "a,b" gives {"a","b"}.
    		oldFavorites = getString(SettingKey.FAVORITE_SECTION_BNP_AUTHOR).split(ARRAY_SPLITTER);
    	}
    	return oldFavorites;
    }
    
    public List<String> getOldOldFavoriteSections() {
		List<String> updatedFavoriteSections = null;
		
		if(hasOldOldFavoriteSections()) {
			// Splits on semicolons; Arrays.asList returns a fixed-size list backed by that array.
			String[] favorites = getString(SettingKey.FAVORITE_SECTION).split(";");
			updatedFavoriteSections = Arrays.asList(favorites);
		}
		return updatedFavoriteSections;
	}
    
    /**
     * A null or unknown stored name makes valueOf throw, and that case falls back to PROD.
     */
    public URLs.ServerType getServerType() { 
    	
    	String value = getString(SettingKey.SERVER_TYPE);
    	URLs.ServerType type;
    	
    	try {
    		type = URLs.ServerType.valueOf(value);
    	} catch (Exception e) {
    		type = URLs.ServerType.PROD;
    	}
    	return type;
    }
    
    public void setServerType (URLs.ServerType serverType)
    {
    		setString(SettingKey.SERVER_TYPE, serverType.name());
    }
    
    public String getString(SettingKey settingKey) {
		return getString(settingKey, (String) settingKey.getDefaultValue());
	}
    
    public String getString(SettingKey settingKey, String defaultValue) {
		return sharedPreferences.getString(settingKey.getKey(editionKey), defaultValue);
	}

    /**
     * When THEME_TYPE is absent, the day-default theme is used instead. A stored NIGHT is reported
     * as DARK but is not rewritten in storage.
     */
    public ThemeType getThemeType() {    	
    	String ttStr = getString(SettingKey.THEME_TYPE, getThemeTypeDayDefault().name());
    	ThemeType theme = ThemeType.valueOf(ttStr);
    	
    	//The deprecated NIGHT theme is migrated to DARK.
    	if (theme == ThemeType.NIGHT) {
    		theme = ThemeType.DARK;
    	}
    	
    	return theme;
    }
    
    public void setThemeType(ThemeType themeType) {
    	setString(SettingKey.THEME_TYPE, themeType.name());
    }
    
    public ThemeType getThemeTypeDayDefault() {
    	String ttStr = getString(SettingKey.THEME_TYPE_DAY_DEFAULT);
    	return ThemeType.valueOf(ttStr);
    }
    
    public int getVersion() {
    	return getInt(SettingKey.APP_VERSION);
    }
    
    public void setVersion(int version) {
    	setInt(SettingKey.APP_VERSION, version);
    }
    
    public VibrationType getVibrationType() { 
    	String vtString = getString(SettingKey.VIBRATION_TYPE);
    	// The stored name must match a VibrationType constant. The default is NEVER's name.
    	return VibrationType.valueOf(vtString);
    }
    
    public void setVibrationType(VibrationType vibrationType) {
    	setString(SettingKey.VIBRATION_TYPE, vibrationType.name());
    }
    
    public String getWidgetSectionId() {
    	return getString(SettingKey.WIDGET_SECTION_KEY);
    }
    
    public boolean hasFavorites() {
    	return hasKey(SettingKey.FAVORITE_SECTION_V3);
    }
    
    public boolean hasOldFavorites() {
    	return hasKey(SettingKey.FAVORITE_SECTION_BNP_AUTHOR);
    }
    
    public boolean hasOldOldFavoriteSections() {
		return hasKey(SettingKey.FAVORITE_SECTION);
	}

    /**
     * Moves by step positions in declaration order and clamps to the ends. For example, LARGE (2)
     * plus 3 gives 5, which clamps to 3 (HUGE), and SMALL minus 1 stays at SMALL.
     */
    public void incEntryFontSizeType(int step) {
    	int ordinal = getEntryFontSizeType().ordinal() + step;
    	if(ordinal < 0) {
    		ordinal = 0;
    	} else if(ordinal >= FontSizeType.values().length) {
    		ordinal = FontSizeType.values().length - 1;
    	}
    	setEntryFontSizeType(FontSizeType.values()[ordinal]);
    }
    
    public void incHelpCount(SettingKey key) {
    	// Read-modify-write on an INT key. For example, HELP_LAYOUT_SWITCH goes from its default 0
    	// to 1.
    	setInt(key, getHelpCount(key) + 1);
    }
    
    //Auto flip mode is always off, whatever the stored setting is.
    public boolean isAutoFlipMode() {
    	if (getBoolean(SettingKey.IS_AUTO_FLIP_MODE)) {
    	}
    	return false;
    }
    
    public boolean isAutoNightMode() {
    	return getBoolean(SettingKey.IS_AUTO_NIGHT_MODE);
    }
    
    public boolean isAutoOfflineRunning() {
    	return getBoolean(SettingKey.IS_AUTO_OFFLINE_RUNNING);
    }
    
    public boolean isAutoOfflineWifiOnly() {
    	return getBoolean(SettingKey.IS_AUTO_OFFLINE_WIFI_ONLY);
    }
    
    public boolean isJapaneseEdition() {
    	// Checks the cached edition key, so it reflects the last setEditionKey refresh rather than
    	// the stored value.
    	return "jp".equals(editionKey);
    }
    
	/**
	 * Reads the file, decrypts it, and parses it as JSON. Exportable keys are then copied under
	 * the edition named inside the file rather than the cached one, so edition-specific names
	 * match how they were written. All copies are committed once at the end. Any failure,
	 * including a missing EDITION_KEY entry, deletes the file and clears every preference.
	 */
	public void loadFromFile() {
		File fileName = new File(Environment.getExternalStorageDirectory(), jsonSettingFileName);
		if (fileName.exists()) {
			try {
				String encrypted = ResourceClient.loadFromFile(fileName);
				String jsonStr = EncryptUtil.decryptBase64(encrypted);
				JSONObject json = new JSONObject(jsonStr);
				String editionKey = json.getString(SettingKey.EDITION_KEY.name());
				for (SettingKey settingKey: SettingKey.values()) {
					if (settingKey.isExport()) {
						settingKey.setValue(editor, editionKey, json);
					}
				}
				editor.commit();
			} catch (Exception e) {
				fileName.delete();
				clear();
				log.e(e);
			}
		}
	}
	
	public void removeKey(SettingKey key) {
		// Removes the key under the current cached edition, so edition-specific keys from other
		// editions stay.
		editor.remove(key.getKey(editionKey));
		editorCommit();
	}
    
	/**
	 * Converts each section to a SettingsFavorite and stores the list as JSON under the current
	 * edition. The previous list is read before the old key is removed, so the comparison sees the
	 * old data. It returns true when the set of favorites differs, including the first save when
	 * nothing was stored.
	 */
	public boolean saveFavoriteSections(Sections favorSections) {
		List<SettingsFavorite> settingsFavorites = new ArrayList<SettingsFavorite>();
		SettingsFavorite settingsFavorite;
		for(Section section: favorSections) {
			settingsFavorite = new SettingsFavorite(section);
			settingsFavorites.add(settingsFavorite);
		}
		
		List<SettingsFavorite> prevSettingsFavorites = getFavorites();
		boolean changed = !equivalent(settingsFavorites, prevSettingsFavorites);
		
		removeKey(SettingKey.FAVORITE_SECTION_V3);
		Gson gson = new Gson();
		Type listType = new TypeToken<List<SettingsFavorite>>(){}.getType();
		String jsonString = gson.toJson(settingsFavorites, listType);
		setString(SettingKey.FAVORITE_SECTION_V3, jsonString);
		
		return changed;
	}
	
	public void saveToFile() {
	}
	
	/**
	 * Commits twice, once for each key.
	 */
	public void setAutoDownloadAllStartTime(int hour, int minute) {
    	setInt(SettingKey.AUTO_OFFLINE_STARTTIME_HOUR, hour);
    	setInt(SettingKey.AUTO_OFFLINE_STARTTIME_MINUTE, minute);
    }
	
	public void setAutoDownloadAllWifiOnly(boolean wifiOnly) {
    	setBoolean(SettingKey.IS_AUTO_OFFLINE_WIFI_ONLY, wifiOnly);
    }

	
	public void setBoolean(SettingKey settingKey, boolean bool) {
		editor.putBoolean(settingKey.getKey(editionKey), bool);
		editorCommit();
    }
	
	public void setEditionKey() {
    	// Must run after EDITION_KEY changes, or edition-specific keys keep using the old suffix.
    	editionKey = getEditionKey();
    }

	public void setHelpCount(SettingKey key, int count) {
    	setInt(key, count);
    }
	
	public void setInt(SettingKey settingKey, int val) {
		editor.putInt(settingKey.getKey(editionKey), val);
		editorCommit();
    }
	
	public void setIsAutoOfflineRunning(boolean isAutoOfflineRunning) {
		setBoolean(SettingKey.IS_AUTO_OFFLINE_RUNNING, isAutoOfflineRunning);
	}
	
	/**
	 * Passing null to putString removes the key, so the next read returns the declared default.
	 */
	public void setString(SettingKey settingKey, String val) {
		editor.putString(settingKey.getKey(editionKey), val);
		editorCommit();
    }
	
	boolean hasKey(SettingKey settingKey) {
		// True only if the key exists under the current cached edition's name.
		return sharedPreferences.contains(settingKey.getKey(editionKey));
    }
}
