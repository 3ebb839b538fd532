/*
 * Backs up the app's default shared preferences under the key "prefs" and the file "current" under
 * "files", one helper each; requestBackup only tells BackupManager the data changed, so the system
 * schedules a backup.
 */
package com.branotra.branotra;

import android.annotation.TargetApi;
import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupManager;
import android.app.backup.FileBackupHelper;
import android.app.backup.SharedPreferencesBackupHelper;
import android.content.Context;
import android.os.Build;

@TargetApi(Build.VERSION_CODES.FROYO)
public class MyBackupAgent extends BackupAgentHelper {

	/**
	 * Matches the name getDefaultSharedPreferences uses: package name plus "_preferences".
	 */
	static final String DEFAULT_PREFERENCES = "com.branotra.branotra_preferences";
	static final String STATUS_FILENAME = "current";
	
	static final String MY_PREFS_BACKUP_KEY = "prefs"; // not to be confused with DEFAULT_PREFERENCES
	static final String FILES_BACKUP_KEY = "files";
	
	public static void requestBackup(Context context)
	{ // static routine that can be called to request a backup
        BackupManager bm = new BackupManager(context);
        bm.dataChanged();
	}
	
	@Override
	public void onCreate() {
	    SharedPreferencesBackupHelper prefHelper = new SharedPreferencesBackupHelper(this,
	    		DEFAULT_PREFERENCES);
	    addHelper(MY_PREFS_BACKUP_KEY, prefHelper);
	    
	    FileBackupHelper fileHelper = new FileBackupHelper(this,
	    		STATUS_FILENAME);
	    	    addHelper(FILES_BACKUP_KEY, fileHelper);
	}
}
