/*
 * Dialog with a seek bar that sets the night mode percentage from 0 to 50. It opens at the stored
 * value, saves every progress change to shared preferences and asks the host activity to refresh
 * its night mode at once, so the OK button only closes the dialog.
 */
package com.ralnedor.android.base;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatSeekBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import com.ralnedor.android.R;
import com.ralnedor.android.utils.Preferences;

public class NightModeDialog extends DialogFragment implements SeekBar.OnSeekBarChangeListener {

    private AppCompatSeekBar appCompatSeekBar;

    public static NightModeDialog newInstance() {
        return new NightModeDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.OverFlow_NightMode);
        View nightModeView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_night_mode, null, false);

        appCompatSeekBar = (AppCompatSeekBar) nightModeView.findViewById(R.id.night_mode_seekbar);
        // The stored float is truncated, so 12.7 shows as 12.
        appCompatSeekBar.setProgress(Float.valueOf(Preferences.sInstance.getNightModePercent()).intValue());
        appCompatSeekBar.incrementProgressBy(1);
        appCompatSeekBar.setMax(50);
        // The listener is attached after the initial value is set, so filling the bar neither
        // writes back nor triggers an update.
        appCompatSeekBar.setOnSeekBarChangeListener(this);
        builder.setView(nightModeView);
        builder.setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so any progress change is saved, and apply writes to disk in the
        // background while readers see the value at once. The host must be a BaseActivity for the
        // cast below.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(Preferences.sInstance.context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        float percent = Float.valueOf(progress);
        editor.putFloat("pref_night_mode_percent", percent);
        editor.apply();
        ((BaseActivity) getActivity()).updateNightMode();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
