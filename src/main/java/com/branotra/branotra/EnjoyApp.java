package com.branotra.branotra;

import DorlaVio.MenuControl;
import DorlaVio.PF;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The application: at start it sets up the game world and restores it from the state file.
 */
public class EnjoyApp extends Application {
	/**
	 * goto_play asks the next menu that resumes to open play. not_in_play says that the app
	 * started with no game to play and no menu yet, so a play screen the system restores ends at
	 * once.
	 */
	public static boolean goto_play = false;
	public static boolean not_in_play = false;

	@Override
	public void onCreate() {
		super.onCreate();
		goto_play = false;
		Native.Init(this);
		MenuControl.Init();
		// The state file is absent at the first start
		try {
			FileInputStream in = openFileInput(MyBackupAgent.STATUS_FILENAME);
			ByteArrayOutputStream state = new ByteArrayOutputStream();
			byte buffer[] = new byte[4096];
			int len;
			while ((len = in.read(buffer)) > 0)
				state.write(buffer, 0, len);
			in.close();
			MenuControl.LoadState(state.toByteArray(), state.size());
		} catch (IOException e) {
		}
		not_in_play = !PF.in_progress;
		Native.SyncPreferences(true, this);
	}
}
