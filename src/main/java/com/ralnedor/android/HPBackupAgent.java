/*
 * Backup agent whose callbacks log each event. onBackup writes nothing to the output, while
 * onRestore passes restores on to the helper base class.
 */
package com.ralnedor.android;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupDataInput;
import android.app.backup.BackupDataOutput;
import android.os.ParcelFileDescriptor;

import com.ralnedor.android.api.util.HPLog;

import java.io.IOException;

public class HPBackupAgent extends BackupAgentHelper {
  
	final static String MY_PREFS_BACKUP_KEY = "hp_news_android_app";
	private static HPLog log = new HPLog(HPBackupAgent.class);
	public HPBackupAgent() {
		log.i("backup contructor");
	}
	
	@Override
	public void onCreate () {
		log.i("backup created");
	}
	
    @Override
    public void onBackup(ParcelFileDescriptor oldState, BackupDataOutput data,
                         ParcelFileDescriptor newState) throws IOException {
        log.i("backup Requested");
    }

    @Override
    public void onRestore(BackupDataInput data, int appVersionCode,
                          ParcelFileDescriptor newState) throws IOException {
        log.i("backup restore Requested");
        // Restore handling is left to BackupAgentHelper, which dispatches to helpers registered
        // through addHelper; this class registers none.
        super.onRestore(data, appVersionCode, newState);
    }


}
