package com.branotra.branotra;

import DorlaVio.MenuControl;
import DorlaVio.PF;
import DorlaVio.PlayControl;
import DorlaVio.Settings;
import DorlaVio.Solver;
import DorlaVio.Tables;
import DorlaVio.Utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * The glue between the game in DorlaVio and Android: the screen, the menu stack, play, time,
 * the state file, the preferences and the menu backgrounds.
 */
public class Native {
	public static int SDK = Build.VERSION.SDK_INT;
	public static Handler myHandler;

	/**
	 * The display in pixels; screen_density is the display's scale times 100, so 100 means one
	 * pixel per dp.
	 */
	public static int screen_width;
	public static int screen_height;
	public static int screen_density = 100;

	// From the preferences: 0 automatic, 1 portrait, 2 landscape
	public static int orientation_lock = 0;

	/**
	 * The menu background. Each change of the choice, the user image or its rotation advances
	 * background_sequence, and each page sets up its background again when the sequence it last
	 * saw differs.
	 */
	public static String background_path = null;
	public static int background_rotate = 0;
	public static int background_sequence = 0;
	private static int background_choice = -1;
	// Cliffs, Swirl, User and Flow; the second row is for landscape
	private static final int[][] backgrounds = {
		{R.drawable.background, R.drawable.sandstone, R.drawable.background, R.drawable.red_background},
		{R.drawable.background_low, R.drawable.sandstone_small, R.drawable.background_low, R.drawable.red_background}};

	private static Context app_context;
	// The menu pages from the first (the main menu) to the one in front
	private static ArrayList<MenuActivity> menu_stack = new ArrayList<MenuActivity>();
	private static PlayActivity play_activity = null;

	private static SoundPool sound_pool = null;
	private static int click_sound, wclick_sound;

	public static void Init(Context context) {
		app_context = context;
		myHandler = new Handler(Looper.getMainLooper());
		menu_stack.clear();
		play_activity = null;
		background_choice = -1;
	}

	public static void GetDisplayMetrics(Activity activity) {
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		screen_width = metrics.widthPixels;
		screen_height = metrics.heightPixels;
		screen_density = (int)(metrics.density * 100 + 0.5f);
	}

	//===================================================================
	// Menus

	public static void MenuStarted(MenuActivity menu) {
		menu_stack.add(menu);
	}

	public static void MenuStopped(MenuActivity menu) {
		menu_stack.remove(menu);
	}

	private static MenuActivity FrontMenu() {
		return menu_stack.isEmpty() ? null : menu_stack.get(menu_stack.size() - 1);
	}

	// Start an activity from the menu in front, or from the application when there is none
	private static void StartActivity(Intent intent) {
		Context from = FrontMenu();
		if (from == null) {
			from = app_context;
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		from.startActivity(intent);
	}

	// Pages 0, 1, 6 and 7 are menu pages, the others pick lists
	public static void PushMenu(int page) {
		Intent intent;
		if (page == 0 || page == 1 || page == 6 || page == 7) {
			intent = new Intent(app_context, MenuActivity.class);
			intent.putExtra("com.branotra.branotra.page", Integer.toString(page));
		}
		else {
			intent = new Intent(app_context, MyListActivity.class);
			intent.putExtra("com.branotra.branotra.which", (short)page);
		}
		StartActivity(intent);
	}

	// The main menu is never popped
	public static void PopMenu() {
		if (menu_stack.size() > 1) {
			MenuActivity front = FrontMenu();
			menu_stack.remove(front);
			front.finish();
		}
	}

	public static void PopToMain() {
		while (menu_stack.size() > 1)
			PopMenu();
	}

	public static void MenuDialog(int which, String title, String message) {
		MenuActivity front = FrontMenu();
		if (front != null)
			front.RunDialog(which, title, message);
	}

	//===================================================================
	// Play

	public static void GotoPlay() {
		MenuActivity front = FrontMenu();
		if (play_activity != null)
			play_activity.recreate();		// play is up already: it starts again on the new board
		else if (front != null)
			front.startActivity(new Intent(front, PlayActivity.class));
		else
			EnjoyApp.goto_play = true;
	}

	// Leave play, with a menu to come back to
	public static void EndPlay() {
		if (play_activity != null) {
			if (menu_stack.isEmpty())
				play_activity.startActivity(new Intent(play_activity, MenuActivity.class));
			play_activity.finish();
			play_activity = null;
		}
	}

	public static void LogPlayActivity(PlayActivity play) {
		play_activity = play;
	}

	public static void PlayDialog(int which, String title, String message) {
		if (play_activity != null)
			play_activity.RunDialog(which, title, message);
	}

	//===================================================================
	// Time

	// Days since 1 January 1970, counted in UTC so that every player's day turns at once
	public static int SudokuDayNow() {
		return (int)(System.currentTimeMillis() / 86400000L);
	}

	// Whole hours, rounded up, until the next day's puzzles
	public static int SudokuHoursRemaining() {
		long left = 86400000L - System.currentTimeMillis() % 86400000L;
		return (int)((left + 3599999L) / 3600000L);
	}

	// Minutes since 1970; saved games are stamped with it, and 0 means no game
	public static int GetMinutesNow() {
		return (int)(System.currentTimeMillis() / 60000L);
	}

	public static void FormatDateTime(StringBuffer out, int minutes) {
		out.delete(0, out.length());
		out.append(DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(new Date(minutes * 60000L)));
	}

	//===================================================================
	// State

	// Write the state of the game world to the private file "current" and ask for a backup
	public static void SaveState(Context context) {
		// A negative offset only measures; it stays negative however long the state grows
		byte state[] = new byte[MenuControl.SaveState(null, Integer.MIN_VALUE / 2)];
		MenuControl.SaveState(state, 0);
		try {
			FileOutputStream out = context.openFileOutput(MyBackupAgent.STATUS_FILENAME, Context.MODE_PRIVATE);
			out.write(state);
			out.close();
		} catch (IOException e) {
		}
		MyBackupAgent.requestBackup(context);
	}

	public static void SavePreferences() {
		SaveState(app_context);
	}

	//===================================================================
	// Preferences

	private static int ListValue(SharedPreferences store, String key, String def) {
		return Integer.valueOf(store.getString(key, def));
	}

	// Copy the preferences into Settings and here; at the first call and on each change of the
	// background the background sequence advances
	public static void SyncPreferences(boolean first, Context context) {
		SharedPreferences store = PreferenceManager.getDefaultSharedPreferences(context);
		Settings.sound_fix = ListValue(store, "sound_fix", "0");
		Settings.show_clock = ListValue(store, "show_clock", "2");
		Settings.digit_font = ListValue(store, "digit_font", "0");
		Settings.pencil_marks = ListValue(store, "pencil_marks", "1");
		Settings.color_scheme = ListValue(store, "color_scheme", "0");
		Settings.mark_mistakes = ListValue(store, "show_mistakes", "1");
		Settings.auto_pencil = ListValue(store, "auto_pencil", "1");
		Settings.input_method = ListValue(store, "input_method", "0");
		Settings.show_highlight = store.getBoolean("show_highlight", false);
		Settings.manual_coloring = store.getBoolean("manual_coloring", false);
		Settings.keep_saves = store.getBoolean("keep_saves", false);
		Settings.disable_sleep = store.getBoolean("disable_sleep", false);
		orientation_lock = ListValue(store, "orientation", "0");

		int choice = ListValue(store, "menu_background", "0");
		String path = store.getString("background_path", null);
		int rotate = ListValue(store, "background_orient", "0");
		if (first || choice != background_choice || rotate != background_rotate ||
				(path == null ? background_path != null : !path.equals(background_path))) {
			background_choice = choice;
			background_path = path;
			background_rotate = rotate;
			background_sequence++;
		}
	}

	// Set a page's background when the background or the orientation changed since that page
	// last set it
	public static void SetupBackground(Activity activity, int sequence, Boolean was_land, Boolean land, View page) {
		if (sequence == background_sequence && land.equals(was_land))
			return;
		int choice = background_choice < 0 || background_choice > 3 ? 0 : background_choice;
		Bitmap image = null;
		if (choice == 2 && background_path != null)
			image = BitmapFactory.decodeFile(new File(activity.getFilesDir(), background_path).getPath());
		if (image != null) {
			if (background_rotate % 360 != 0) {
				Matrix turn = new Matrix();
				turn.postRotate(background_rotate);
				image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), turn, true);
			}
			page.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), image));
		}
		else
			page.setBackgroundResource(backgrounds[land ? 1 : 0][choice]);
	}

	//===================================================================
	// Other screens

	public static void GotoSettings() {
		StartActivity(new Intent(app_context, MyPreferencesActivity.class));
	}

	public static void LaunchURL(String url) {
		StartActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	// Page 0 is the manual, page 2 the statistics
	public static void GotoHTML(int page) {
		Intent intent = new Intent(app_context, HTMLActivity.class);
		intent.putExtra("com.branotra.branotra.page", page);
		StartActivity(intent);
	}

	public static void GotoFeedback() {
		StartActivity(new Intent(app_context, FeedbackActivity.class));
	}

	//===================================================================
	// Sound

	/**
	 * A click for each key press, as the Sound Fix preference says: 0 Off plays none, 1 One the
	 * click, 2 Two the softer wclick, 3 Three the click for digits and wclick for other keys.
	 */
	public static void PlayClick(boolean digit) {
		if (Settings.sound_fix == 0)
			return;
		if (sound_pool == null) {
			sound_pool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
			click_sound = sound_pool.load(app_context, R.raw.click, 1);
			wclick_sound = sound_pool.load(app_context, R.raw.wclick, 1);
		}
		boolean loud = Settings.sound_fix == 1 || (Settings.sound_fix == 3 && digit);
		sound_pool.play(loud ? click_sound : wclick_sound, 1, 1, 0, 0, 1);
	}

	// Stop and release what plays
	public static void FlushSound() {
		if (sound_pool != null) {
			sound_pool.release();
			sound_pool = null;
		}
	}

	//===================================================================
	// Puzzles from elsewhere

	/**
	 * Puzzles come from the puzzle server off the main thread, behind progress dialog 1: task 2 is
	 * today's puzzle, task 1 a random one. Each download or generation gets a new number, and a
	 * result whose number is no longer current (cancelled, timed out) is dropped. The preference
	 * "puzzle_host" points the server's address elsewhere, as to a stand-in on this machine.
	 */
	public static final String PUZZLE_HOST = "http://www.puzzle-host.example/";
	private static int download_id = 0;
	private static boolean daily_generated = false;

	public static void StartDownload(final int task, String url, final String post_data) {
		final int id = ++download_id;
		final int level = MenuControl.difficulty;
		final String address = PreferenceManager.getDefaultSharedPreferences(app_context)
				.getString("puzzle_host", PUZZLE_HOST) + url.substring(PUZZLE_HOST.length());
		MenuDialog(1, null, "Getting a puzzle");
		new Thread() {
			public void run() {
				final String answer = Fetch(address, post_data);
				myHandler.post(new Runnable() {
					public void run() {
						Downloaded(id, task, level, answer);
					}
				});
			}
		}.start();
	}

	// When the download has not finished by then, the puzzle is generated instead
	public static void SetDownloadTimeout(int seconds) {
		final int id = download_id;
		myHandler.postDelayed(new Runnable() {
			public void run() {
				if (id == download_id)
					GenerateInstead(id);
			}
		}, seconds * 1000L);
	}

	public static void CancelDownload() {
		download_id++;
	}

	// The server's answer, or null: the puzzle's number on the first line, its 81 cells on the next
	private static String Fetch(String address, String post_data) {
		try {
			HttpURLConnection http = (HttpURLConnection)new URL(address).openConnection();
			http.setConnectTimeout(12000);
			http.setReadTimeout(12000);
			if (post_data != null) {
				http.setDoOutput(true);
				OutputStream out = http.getOutputStream();
				out.write(post_data.getBytes("UTF-8"));
				out.close();
			}
			if (http.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			ByteArrayOutputStream text = new ByteArrayOutputStream();
			InputStream in = http.getInputStream();
			byte buffer[] = new byte[1024];
			int len;
			while ((len = in.read(buffer)) > 0)
				text.write(buffer, 0, len);
			in.close();
			return text.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	private static void Downloaded(int id, int task, int level, String answer) {
		if (id != download_id)
			return;
		String lines[] = answer == null ? new String[0] : answer.trim().split("\\s+");
		if (lines.length != 2 || !lines[0].matches("\\d{1,9}") || Integer.valueOf(lines[0]) <= 0 ||
				Tables.SnapCount(new StringBuffer(lines[1]), null, false) != 1) {
			GenerateInstead(id);
			return;
		}
		download_id++;
		ClearMenuDialog();
		PF.LoadGame(lines[1]);
		PF.cur_puzzle.delete(0, PF.cur_puzzle.length()).append((char)(level + 'A')).append(lines[0]);
		if (task == 2) {		// Remembered, so that list 4 marks it and a replay can be offered
			RememberDaily(level, Integer.valueOf(lines[0]), 'D');
		}
		GotoPlay();
	}

	// The server could not be had: the game is generated here
	private static void GenerateInstead(int id) {
		daily_generated = (MenuControl.kindOfGame == 1);
		MenuControl.kindOfGame = 3;
		MenuControl.GenGame();
	}

	// A puzzle of the level made off the main thread; cur_puzzle already holds the level's letter
	public static void GenGame(final int difficulty) {
		final int id = ++download_id;
		final boolean daily = daily_generated;
		daily_generated = false;
		MenuDialog(1, null, "Making a puzzle");
		new Thread() {
			public void run() {
				final StringBuffer board = new StringBuffer();
				Utility.GenPuzzle(difficulty, new Random(), board);
				myHandler.post(new Runnable() {
					public void run() {
						if (id != download_id)
							return;
						download_id++;
						ClearMenuDialog();
						PF.LoadGame(board.toString());
						PF.cur_puzzle.append("0");
						if (daily)		// A daily game made here is kept as the lessons are
							RememberDaily(difficulty, SudokuDayNow(), 'G');
						GotoPlay();
					}
				});
			}
		}.start();
	}

	// Today's board of a level, marked 'D' when downloaded and 'G' when generated
	private static void RememberDaily(int level, int day, char marker) {
		MenuControl.prev_sday[level + 6] = day;
		MenuControl.prev_board[level + 6].delete(0, MenuControl.prev_board[level + 6].length()).append(marker).append(PF.clues);
		MenuControl.prev_complete[level + 6] = false;
	}

	private static void ClearMenuDialog() {
		MenuActivity front = FrontMenu();
		if (front != null)
			front.ClearDialog();
	}

	// An example board, brought forward to where the technique is the next step, with its hint
	public static void PrepExample(String board, int technique, String topic) {
		PF.LoadGame(board);
		byte digit[] = new byte[81];
		short cand[] = new short[81];
		for (byte i=0;i<81;i++)
			digit[i] = (byte)(PF.IsDigit(i) ? PF.GetDigit(i) : -1);
		Solver.FillCandidates(digit, cand);
		Solver.AdvanceTo(digit, cand, technique);
		for (byte i=0;i<81;i++)
			if (!PF.IsDigit(i))
				PF.cells[i] = (short)(digit[i] >= 0 ? (digit[i] + 1) << PF.DIGIT_SHIFT : cand[i]);
		PF.CountDigits();
		StringBuffer script = new StringBuffer();
		Solver.FindStep(digit, cand, script);
		PlayControl.SetupForHint("T'<b>Example: " + topic + "</b><br>'" + script);
	}
}
