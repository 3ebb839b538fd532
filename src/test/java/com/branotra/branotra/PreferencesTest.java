/*
 * Opens Preferences from the main menu and checks that a changed setting reaches Settings when the
 * screen pauses and shows in drawing. A ContentProvider class, Gallery, registered under a
 * document authority and a media authority, serves a generated picture to the background picker,
 * once with a path and orientation and once with only a name. Other tests check that feedback goes
 * out as mail only when text was typed, and that the manual page loads. Drawing tests use native
 * graphics, so pixels read back from bitmaps are what was really drawn.
 */
package com.branotra.branotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DorlaVio.Settings;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.preference.ListPreference;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

public class PreferencesTest extends AppTest {
	/**
	 * The main menu's button 3 starts an activity; its intent is taken and used to build and set
	 * up the preferences screen.
	 */
	ActivityController<MyPreferencesActivity> openPreferences() {
		launch().findViewById(R.id.menu_button_3).performClick();
		Intent next = shadowOf(launch()).getNextStartedActivity();
		return Robolectric.buildActivity(MyPreferencesActivity.class, next).setup();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aChangedPreferenceReachesSettingsAndTheBoard() {
		ActivityController<MyPreferencesActivity> screen = openPreferences();
		ListPreference skin = (ListPreference) screen.get().findPreference("color_scheme");
		// Setting the value fires the preference's change handling, which retitles the item with
		// the skin's name.
		skin.setValue("2");
		assertEquals("Skin: Ocean", skin.getTitle().toString());
		// Settings are read only after pause, so asserting before it would see the old scheme.
		screen.pause();
		assertEquals(2, Settings.color_scheme);

		PlayActivity play = PlayTest.startPuzzle(launch(), PlayTest.PUZZLE);
		BoardView board = play.findViewById(R.id.board_view);
		// The board is drawn into an ARGB bitmap of its own size, so the pixel read is what the
		// board itself painted.
		Bitmap drawn = Bitmap.createBitmap(board.getWidth(), board.getHeight(), Bitmap.Config.ARGB_8888);
		board.draw(new android.graphics.Canvas(drawn));
		// Point (10, 10) lies inside the top-left cell, which PUZZLE leaves empty.
		assertEquals(0xff99dadf, drawn.getPixel(10, 10));		// an empty cell of block 1 in Ocean
	}

	// The gallery a picker hands the image from, as a document and as a media store entry; a bare
	// one tells only the file's name
	public static class Gallery extends ContentProvider {
		/**
		 * Both fields are static because Robolectric creates the provider itself; each test sets
		 * them before the picker runs.
		 */
		static File image;
		static boolean bare;
		public boolean onCreate() { return true; }
		/**
		 * The uri and the columns asked for are ignored; every query answers with one row.
		 */
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			// Only a display name is given, with no path or orientation, so the reader cannot
			// learn the turn from the gallery.
			if (bare) {
				MatrixCursor name = new MatrixCursor(new String[] {"_display_name"});
				name.addRow(new Object[] {image.getName()});
				return name;
			}
			// The row gives a document id, the file's path and an orientation of 90 degrees.
			MatrixCursor row = new MatrixCursor(new String[] {"document_id", "_data", "orientation"});
			row.addRow(new Object[] {"image:42", image.getPath(), 90});
			return row;
		}
		/**
		 * Any uri opens the same file read-only; a failure to open yields null instead of an
		 * exception.
		 */
		public ParcelFileDescriptor openFile(Uri uri, String mode) {
			try {
				return ParcelFileDescriptor.open(image, ParcelFileDescriptor.MODE_READ_ONLY);
			} catch (Exception e) {
				return null;
			}
		}
		public String getType(Uri uri) { return "image/png"; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String where, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
	}

	// The menu background once a two-colour picture is picked for it in Preferences
	Bitmap pickedBackground() throws Exception {
		// The picture is 600 wide and 400 high, so turning it a quarter swaps these sizes.
		Gallery.image = new File(RuntimeEnvironmentDir(), "picked.png");		// red on the left, blue on the right
		Bitmap picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xffff0000);
		Canvas right = new Canvas(picture);
		// Clipping to the right half makes drawColor fill only x 300..599 blue, leaving the left
		// half red.
		right.clipRect(300, 0, 600, 400);
		right.drawColor(0xff0000ff);
		FileOutputStream out = new FileOutputStream(Gallery.image);
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The same provider class serves both authorities, so the document uri and any media store
		// lookup reach the same file.
		Robolectric.setupContentProvider(Gallery.class, "com.android.providers.media.documents");
		Robolectric.setupContentProvider(Gallery.class, "media");

		ActivityController<MyPreferencesActivity> screen = openPreferences();
		((ListPreference) screen.get().findPreference("menu_background")).setValue("2");
		// Choosing value 2 for the menu background must open the system document picker.
		Intent picker = shadowOf(screen.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
		// The result hands back a document uri with read permission, as a real picker returns it.
		shadowOf(screen.get()).receiveResult(picker, Activity.RESULT_OK, new Intent()
				.setData(Uri.parse("content://com.android.providers.media.documents/document/image%3A42"))
				.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
		// The picked image is applied on pause, before the main menu is launched again to show it.
		screen.pause();
		// The background is read as the bitmap behind the main menu's background view.
		return ((BitmapDrawable) launch().findViewById(R.id.background).getBackground()).getBitmap();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPickedImageBecomesTheMenuBackground() throws Exception {
		Gallery.bare = false;
		Bitmap shown = pickedBackground();		// turned a quarter clockwise: red above blue
		// The orientation of 90 from the gallery row is kept as the turn applied to the picture.
		assertEquals(90, Native.background_rotate);
		assertEquals(400, shown.getWidth());
		assertEquals(600, shown.getHeight());
		// Masking with 0xc0c0c0 keeps the top two bits of each channel, so small changes from
		// scaling or filtering still match; pure red masks to 0xc00000.
		assertEquals(0xc00000, shown.getPixel(200, 100) & 0xc0c0c0);
		// After a quarter turn clockwise the left half is on top, so y = 100 is red and y = 500
		// blue.
		assertEquals(0x0000c0, shown.getPixel(200, 500) & 0xc0c0c0);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void anImageFromAGalleryThatTellsNoPathOrTurnShowsUnturned() throws Exception {
		Gallery.bare = true;
		Bitmap shown = pickedBackground();
		// Without an orientation column no turn is applied, and the picture stays 600 wide.
		assertEquals(0, Native.background_rotate);
		assertEquals(600, shown.getWidth());
		assertEquals(0xc00000, shown.getPixel(100, 200) & 0xc0c0c0);
	}

	/**
	 * The app's files directory under Robolectric, where the picture is written for the provider
	 * to open.
	 */
	static File RuntimeEnvironmentDir() {
		return org.robolectric.RuntimeEnvironment.getApplication().getFilesDir();
	}

	@Test
	public void feedbackIsSentByMailUnlessEmpty() {
		MenuActivity main = launch();
		main.findViewById(R.id.menu_button_4).performClick();
		FeedbackActivity feedback = follow(main, FeedbackActivity.class);
		feedback.findViewById(R.id.send_feedback).performClick();
		// With the text box empty, sending starts nothing.
		assertNull(shadowOf(feedback).getNextStartedActivity());

		((EditText) feedback.findViewById(R.id.feedback)).setText("The clock stops in landscape.");
		feedback.findViewById(R.id.send_feedback).performClick();
		// The started intent wraps the mail intent in its EXTRA_INTENT, so the mail is read from
		// there.
		Intent mail = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:feedback@puzzle-host.example", mail.getDataString());
		assertEquals("The clock stops in landscape.", mail.getStringExtra(Intent.EXTRA_TEXT));
		// Sending closes the feedback screen.
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void theManualShows() {
		MenuActivity main = launch();
		main.findViewById(R.id.menu_button_1).performClick();
		MenuActivity learn = follow(main, MenuActivity.class);
		learn.findViewById(R.id.menu_button_0).performClick();
		// The manual is found by following from main, the activity passed to follow here.
		HTMLActivity manual = follow(main, HTMLActivity.class);
		assertEquals("Manual", ((android.widget.TextView) manual.findViewById(R.id.html_title)).getText().toString());
		String shown = shadowOf((WebView) manual.findViewById(R.id.html_view)).getLastLoadDataWithBaseURL().data;
		// The manual's HTML must contain its playing section heading.
		assertTrue(shown.contains("<h2>Playing</h2>"));
	}
}
