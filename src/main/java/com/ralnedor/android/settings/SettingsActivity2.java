/*
 * Builds the app's settings screen from preference XML and wires up each entry. The entries are
 * the push switch, theme and automatic night mode, automatic offline download (interval, start
 * time, Wi-Fi only), feedback, legal pages and the edition entry. Developer-only server and push
 * registration entries appear after the version entry is tapped ten times. onCreate applies the
 * theme, binds the preference store and loads the XML before the init methods look up entries by
 * key, so that order must be kept. Changes are saved by the preferences or through the injected
 * Settings object, and the download alarms are rebuilt from those settings each time the screen
 * stops.
 */
package com.ralnedor.android.settings;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.view.MenuItem;
import android.widget.TimePicker;

import com.commonsware.cwac.wakeful.WakefulIntentService;
import com.ralnedor.android.HuffPostApplication;
import com.ralnedor.android.R;
import com.ralnedor.android.UserFeedback;
import com.ralnedor.android.api.common.AppCommon;
import com.ralnedor.android.api.common.ContextCommon;
import com.ralnedor.android.api.settings.Settings;
import com.ralnedor.android.api.settings.ThemeType;
import com.ralnedor.android.api.util.HPLog;
import com.ralnedor.android.api.v1_1.URLs;
import com.ralnedor.android.api.v1_1.models.Edition;
import com.ralnedor.android.downloadall.AutoOfflineAlarmListener;
import com.ralnedor.android.push.PushNotificationSettings;
import com.ralnedor.android.push.PushRegistrationManager;
import com.ralnedor.android.section2.FavoriteEntries;
import com.ralnedor.android.section2.FavoriteSections;
import com.ralnedor.android.section2.RecentEntries;

import javax.inject.Inject;

import roboguice.activity.RoboPreferenceActivity;

public class SettingsActivity2 extends RoboPreferenceActivity {

    private static HPLog log = new HPLog(SettingsActivity2.class);

    /**
     * Intent extra key for the Edition passed in by getLaunchIntent and read back in onCreate.
     */
    private static final String EXTRA_EDITION = "EXTRA_EDITION";
    /**
     * Result extra that changeEdition sets to true so the launching activity can tell the user
     * asked to change edition.
     */
    public final static String EXTRA_CHANGE_EDITION = "EXTRA_CHANGE_EDITION";
    private SwitchPreference notificationsPreference;
    private ListPreference serverPreference;
    private Preference versionPreference;

    /**
     * Taps on the version entry since this instance was created; initVersionPreference resets it
     * to zero.
     */
    private int clickCount;

    @Inject
    URLs urls;

    @Inject
    Settings settings;

    @Inject
    FavoriteSections favoriteSections;

    @Inject
    FavoriteEntries favoriteEntries;

    @Inject
    RecentEntries recentEntries;

    @Inject
    AppCommon appCommon;

    @Inject
    PushRegistrationManager pushRegistrationManager;

    @Inject
    UserFeedback userFeedback;

    @Inject
    ContextCommon contextCommon;

    @Inject
    PushNotificationSettings notificationSettings;

    @Inject
    AutoOfflineAlarmListener alarmListener;

    private ListPreference themePreference;
    private SwitchPreference autoNightModePreference;
    private Preference fijiRegistrationPreference;
    private Preference fijiIdPreference;

    private SwitchPreference autoDownloadPreference;
    private ListPreference autoDownloadIntervalPreference;
    private CheckBoxPreference autoDownloadWifiOnlyPreference;
    private Preference autoDownloadStartTime;
    private Preference editionsPreference;

    private Edition edition;

    /**
     * Number of taps on the version entry needed to turn developer mode on.
     */
    private static final int MAX_CLICK_COUNT = 10;

    /**
     * Builds the intent this screen expects; the edition may be null, in which case the edition
     * entry stays inert.
     */
    public static Intent getLaunchIntent(Context context, Edition edition) {
        Intent intent = new Intent(context, SettingsActivity2.class);
        intent.putExtra(EXTRA_EDITION, edition);
        return intent;
    }

    /**
     * Reads the theme resource from the application's current ThemeType; it runs before
     * super.onCreate so the views created there use it.
     */
    public void onCreateLoadTheme() {
        HuffPostApplication application = ((HuffPostApplication) getApplication());
        ThemeType themeType = application.getThemeType();
        super.setTheme(themeType.getResId());
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onCreateLoadTheme();
        super.onCreate(savedInstanceState);
        // Points the preference manager at the PREFS_PRIVATE store before any XML is loaded, so
        // every entry reads and writes that file rather than the default one.
        getPreferenceManager().setSharedPreferencesName("PREFS_PRIVATE");

        // Must be read before the init calls below, which capture it in their listeners.
        edition = getIntent().getParcelableExtra(EXTRA_EDITION);

        // The main XML has to be loaded first because every init method looks entries up by key,
        // and findPreference would return null for keys not yet added.
        setPreferences();
        initEditionsPreference();
        initVersionPreference();
        initThemePreference();
        initFeedbackPreferences();
        initAboutPreferences();
        initAutoDownloadPreferences();
        initNotificationsPreference();

        // Adds the developer section right away when developer mode is already on; otherwise it
        // appears only after the unlock taps.
        addDeveloperPreferences();
        addUpButton();
    }

    private void initNotificationsPreference() {
        notificationsPreference = (SwitchPreference) findPreference("PUSH_ENABLED2");
        // Turning the switch off unregisters push for the current edition; turning it on does
        // nothing here. Returning true lets the new value be saved.
        notificationsPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                boolean enabled = (Boolean) newValue;
                if (!enabled) {
                    pushRegistrationManager.unregister(edition);
                }
                return true;
            }
        });
    }

    private void initAutoDownloadPreferences() {
        autoDownloadPreference = (SwitchPreference) findPreference("IS_AUTO_OFFLINE");
        // Flipping the switch enables or greys out the interval, start time and Wi-Fi entries
        // along with it.
        autoDownloadPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                boolean enabled = (Boolean) o;
                enableOrDisableAutoDownloadPreferences(enabled);
                return true;
            }
        });

        autoDownloadIntervalPreference = (ListPreference)
                findPreference("AUTO_OFFLINE_INTERVAL_HOUR");
        // Each interval label is this template filled with the hour value, so a value string of
        // "6" becomes the template formatted with 6, while the raw strings remain the entry
        // values.
        final String template = getString(R.string.settings_offline_hours);
        final String[] hours = getResources().getStringArray(R.array.autoOfflineIntervalHours);
        String[] labels = new String[hours.length];
        for (int i = 0; i < labels.length; i++) {
            // Integer.parseInt throws NumberFormatException if an array item is not a plain
            // integer.
            labels[i] = String.format(template, Integer.parseInt(hours[i]));
        }
        autoDownloadIntervalPreference.setEntries(labels);
        autoDownloadIntervalPreference.setEntryValues(R.array.autoOfflineIntervalHours);
        // The title shows the interval held by Settings, not the list's own stored value.
        int value = settings.getAutoDownloadAllInterval();
        autoDownloadIntervalPreference.setTitle(String.format(template, value));
        autoDownloadIntervalPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Entry values come back as strings, so the value is parsed before being stored in
                // Settings and shown in the title.
                int newInterval = Integer.parseInt((String) newValue);
                settings.setAutoDownloadAllInterval(newInterval);
                autoDownloadIntervalPreference.setTitle(String.format(template, newInterval));
                return true;
            }
        });

        autoDownloadStartTime = (Preference)
                findPreference("AUTO_OFFLINE_DOWNLOAD_START_TIME");
        autoDownloadStartTime.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {
                openTimePicker();
                return true;
            }
        });
        int hour = settings.getAutoDownloadAllStartTimeHour();
        int minute = settings.getAutoDownloadAllStartTimeMinute();
        // The title embeds the saved start time in 12-hour form through getTimeString.
        autoDownloadStartTime.setTitle(String.format(getString(R.string.settings_offline_starttime),
                getTimeString(hour, minute)));

        autoDownloadWifiOnlyPreference = (CheckBoxPreference)
                findPreference("IS_AUTO_OFFLINE_WIFI_ONLY");
        // Runs only after all three dependent entries have been looked up, since it touches each
        // of them, and syncs their enabled state with the saved switch.
        enableOrDisableAutoDownloadPreferences(autoDownloadPreference.isChecked());
    }

    /**
     * Leaving the screen applies the auto-download settings it shows: the alarms are set anew.
     */
    @Override
    protected void onStop() {
        super.onStop();
        refreshAutoDownloadSettings();
    }

    @SuppressWarnings("deprecation")
    private void refreshAutoDownloadSettings() {
        // cancel existing alarms
        log.d("cancel alarms");
        // Cancelling always comes first, so turning auto-offline off leaves no alarm behind and a
        // new interval or start time is never added on top of an old schedule.
        cancelAlarms();
        if (settings.getIsAutoOffline()) {
            // reset alarms, run automatically next time

            int hour = settings.getAutoDownloadAllStartTimeHour();
            int minute = settings.getAutoDownloadAllStartTimeMinute();

            // The listener receives the interval and start time currently in Settings before it is
            // handed to scheduleAlarms.
            alarmListener.setIntervalInHours(settings.getAutoDownloadAllInterval());
            alarmListener.setStartTime(hour, minute);

            log.d("schduled alarms");

            WakefulIntentService.scheduleAlarms(alarmListener, getApplicationContext(), false);
            // set status for times
            settings.setIsAutoOfflineRunning(true);

        }

    }

    private void cancelAlarms() {
        WakefulIntentService.cancelAlarms(getApplicationContext());
        // Along with the cancel, the last-alarm time that the wakeful library keeps in its own
        // preferences file is reset to 0.
        SharedPreferences prefs = getSharedPreferences("com.commonsware.cwac.wakeful.WakefulIntentService", Context.MODE_PRIVATE);
        prefs.edit().putLong("lastAlarm", 0).commit();
    }

    private void openTimePicker() {
        int hour = settings.getAutoDownloadAllStartTimeHour();
        int minute = settings.getAutoDownloadAllStartTimeMinute();

        // The listener compares against the time shown when the dialog opened, and saves and
        // retitles only when the user picked a different hour or minute.
        TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker view, int hourOfDay, int minuteNow) {
                if (hour != hourOfDay || minute != minuteNow) {
                    settings.setAutoDownloadAllStartTime(hourOfDay, minuteNow);
                    autoDownloadStartTime.setTitle(String.format(getString(R.string.settings_offline_starttime),
                            getTimeString(hourOfDay, minuteNow)));
                }
            }
        };
        // The last argument asks for a 12-hour picker, matching the am/pm titles.
        TimePickerDialog dialog = new TimePickerDialog(this, timeSetListener, hour, minute, false);
        dialog.show();
    }

    /**
     * Formats a 0 to 23 hour as 12-hour time: 0 becomes 12am, 12 stays 12pm and 13 becomes 1pm.
     * The %2d pads single-digit hours with a space, so 9 and 5 come out as " 9:05am".
     */
    private String getTimeString(int hour24, int minute) {
        int hour = hour24;
        if (hour > 12) {
            hour = hour % 12;
        }
        if (hour == 0) {
            hour = 12;
        }
        String s = hour24 > 11 ? "pm" : "am";
        return String.format("%2d:%02d%s", hour, minute, s);
    }

    /**
     * Only the enabled state changes; the stored values stay as they are while the entries are
     * disabled.
     */
    private void enableOrDisableAutoDownloadPreferences(boolean enabled) {
        autoDownloadIntervalPreference.setEnabled(enabled);
        autoDownloadStartTime.setEnabled(enabled);
        autoDownloadWifiOnlyPreference.setEnabled(enabled);

    }

    private void initAboutPreferences() {
        // Terms and Conditions
        Preference tacPreference = findPreference("TERMS_AND_CONDITIONS");
        // Each legal entry opens LegalActivity with its own type and the current edition; the
        // credits entry below opens the project list.
        tacPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(LegalActivity.getLaunchIntent(SettingsActivity2.this, edition,
                        LegalActivity.LegalType.TAC, false));
                return true;
            }
        });

        // Privacy Policy
        Preference ppPreference = findPreference("PRIVACY_POLICY");
        ppPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(LegalActivity.getLaunchIntent(SettingsActivity2.this, edition,
                        LegalActivity.LegalType.PP, false));
                return true;
            }
        });

        // open source projects
        Preference ossPreference = findPreference("CREDITS");
        ossPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(ShowOpenSourceProjectsActivity.getLaunchIntent(SettingsActivity2.this));
                return true;
            }
        });

    }

    /**
     * The review entry opens the store link from ContextCommon; the two feedback entries pass this
     * activity and the edition to UserFeedback, one for the app and one for editors.
     */
    private void initFeedbackPreferences() {
        Preference reviewAppPreference = findPreference("REVIEW_APP");
        reviewAppPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                String url = contextCommon.getStoreLink();
                contextCommon.openUrl(SettingsActivity2.this, url);
                return true;
            }
        });

        findPreference("SEND_FEEDBACK").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                userFeedback.sendAppFeedBack(SettingsActivity2.this, edition);
                return true;
            }
        });

        findPreference("SEND_FEEDBACK_TO_EDITOR").setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        userFeedback.sendEditorFeedBack(SettingsActivity2.this, edition);
                        return true;
                    }
                });
    }

    @SuppressWarnings("deprecation")
    private void initThemePreference() {
        themePreference = (ListPreference) findPreference("THEME_TYPE");
        ThemeType themeType = settings.getThemeType();
        // Only LIGHT and DARK are offered; the enum name is the stored value, and its capitalized
        // form is both the label and the title.
        String[] entryValues = { ThemeType.LIGHT.name(), ThemeType.DARK.name() };
        String[] entries = { ThemeType.LIGHT.capitalize(), ThemeType.DARK.capitalize() };
        themePreference.setEntries(entries);
        themePreference.setEntryValues(entryValues);
        themePreference.setValue(themeType.name());
        themePreference.setTitle(themeType.capitalize());

        themePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                String name = (String) o;
                // valueOf maps the stored name back to the enum. The theme is then saved and
                // applied, and the activity is recreated so the screen is drawn with it.
                ThemeType type = ThemeType.valueOf(name);
                setTheme(type);
                restartActivity();
                return true;
            }

        });

        autoNightModePreference = (SwitchPreference) findPreference("IS_AUTO_NIGHT_MODE");
        autoNightModePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object o) {
                boolean enabled = (Boolean) o;
                // Automatic night mode and the manual theme list exclude each other: the list is
                // disabled while the switch is on.
                themePreference.setEnabled(!enabled);
                return true;
            }
        });
        // Applies the same rule to the saved switch state when the screen opens.
        themePreference.setEnabled(!autoNightModePreference.isChecked());
    }

    /**
     * Finishes this instance and relaunches it with the same edition and a fade, so the new
     * instance goes through the theme loading in onCreate again.
     */
    void restartActivity() {
        finish();
        startActivity(getLaunchIntent(this, edition));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Saves the choice in Settings and then calls the framework's int overload of setTheme with
     * the theme's resource.
     */
    private void setTheme(ThemeType type) {
        settings.setThemeType(type);
        setTheme(type.getResId());
    }

    @SuppressWarnings("deprecation")
    private void initVersionPreference() {
        versionPreference = findPreference("VERSION_KEY");
        String version = getString(R.string.feedback_version) + " " + appCommon.getAppVersionName();
        versionPreference.setTitle(version);

        // Counting restarts with each new instance, so all the unlock taps must happen within one
        // visit.
        clickCount = 0;
        versionPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                return addDeveloperUnlockClick();
            }
        });
    }

    /**
     * Counts a tap. On the tenth tap while developer mode is off, it turns the mode on, adds the
     * developer entries and shows a toast; later taps do nothing more because the mode is then on.
     * It returns false so the tap is not reported as handled.
     */
    private boolean addDeveloperUnlockClick() {
        clickCount++;
        if ((clickCount >= MAX_CLICK_COUNT) && (!settings.getIsDev())) {
            settings.setIsDev(true);
            addDeveloperPreferences();
            contextCommon.toastAtTop("You are now a developer!");
        }
        return false;
    }

    /**
     * Appends the developer XML below the main entries and wires its entries. Each instance adds
     * it at most once: onCreate adds it only when the mode is already on, and the tap path only
     * when the mode was off.
     */
    private void addDeveloperPreferences() {
        if (settings.getIsDev()) {
            addPreferencesFromResource(R.xml.activity_settings_developer);
            initServerPreference();
            initFijiPreferences();
        }
    }

    private void initFijiPreferences() {
        fijiRegistrationPreference = (Preference) findPreference("PUSH_REGISTRATION_COMPLETE");
        // The summaries show the push registration state as "true" or "false" and the registration
        // ID; tapping the ID entry copies the ID.
        fijiRegistrationPreference.setSummary(String.valueOf(notificationSettings.isRegistrationComplete()));
        fijiIdPreference = (Preference) findPreference("PUSH_REGISTRATION_ID");
        fijiIdPreference.setSummary(notificationSettings.getRegistrationId());
        fijiIdPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean onPreferenceClick(Preference preference) {
                copyFijiRegistrationIDToClipboard();
                return true;
            }
        });

    }

    private void copyFijiRegistrationIDToClipboard() {
        // Reads the ID fresh from the push settings rather than from the summary, then places it
        // on the clipboard as plain text.
        String id = notificationSettings.getRegistrationId();
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("label", id);
        clipboard.setPrimaryClip(clip);

        contextCommon.toast("Fiji Registration ID copied to clipboard");
    }

    private void initServerPreference() {
        serverPreference = (ListPreference) findPreference("SERVER_KEY");
        serverPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                return setServer((String) newValue);
            }
        });
        // The same label strings serve as both entries and values; the current server's enum name
        // is preselected and shown as the summary.
        String[] labels = URLs.ServerType.getLabels();
        serverPreference.setEntries(labels);
        serverPreference.setEntryValues(labels);

        String name = urls.getServerType().name();
        serverPreference.setValue(name);
        serverPreference.setSummary(name);
    }

    private void setPreferences() {
        addPreferencesFromResource(R.xml.activity_settings);
    }

    private boolean setServer(String name) {
        // valueOf throws IllegalArgumentException for a value that is not a ServerType constant
        // name. URLs and Settings are both updated, and the favorite sections, favorite entries
        // and recent entries are cleared before the process restarts.
        URLs.ServerType serverType = URLs.ServerType.valueOf(name);
        urls.setServerAndPort(serverType);
        settings.setServerType(serverType);
        favoriteSections.clear();
        favoriteEntries.clear();
        recentEntries.clear();
        restartApp();

        return true;
    }

    private void initEditionsPreference() {
        editionsPreference = (Preference) findPreference("EDITION_KEY");
        // Without an edition, the entry keeps the title from the XML and does nothing when tapped.
        if (edition != null) {
            editionsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    return changeEdition();
                }
            });
            editionsPreference.setTitle(edition.getLabel());
        }
    }

    /**
     * Sends RESULT_OK with EXTRA_CHANGE_EDITION set to true and closes the screen, leaving the
     * choice of edition to the caller.
     */
    private boolean changeEdition() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CHANGE_EDITION, true);
        setResult(Activity.RESULT_OK, intent);
        finish();
        return true;
    }

    public void addUpButton() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    /**
     * Schedules the app's launch intent 100 ms ahead through AlarmManager and then kills this
     * process, so the app comes back in a fresh process. FLAG_CANCEL_CURRENT replaces any pending
     * intent left with the same request code, and the task flags clear the old back stack.
     */
    private void restartApp() {
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        int mPendingIntentId = 123456;
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, mPendingIntentId, i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager mgr = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
        int pid = android.os.Process.myPid();
        android.os.Process.killProcess(pid);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button only finishes, returning to whichever screen launched this one; other
        // items go to the superclass.
        boolean handled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                handled = true;
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

}
