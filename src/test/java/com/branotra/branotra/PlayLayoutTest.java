/*
 * Lays the play screen out on six screen configurations and checks it in the digit, pencil, hint
 * and colour states. Each shown pad control must sit inside the screen and clear of the board,
 * with its label on one line and inside its box. For each configuration the activity is destroyed
 * and a new one built after Robolectric's qualifiers change, as a rotation or move to another
 * screen would do. fits holds all the layout rules, and the test only moves between the states.
 */
package com.branotra.branotra;

import static com.branotra.branotra.PlayTest.PUZZLE;
import static com.branotra.branotra.PlayTest.choose;
import static com.branotra.branotra.PlayTest.startPuzzle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import DorlaVio.Settings;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

// The play screen on each kind of screen that the code picks a layout for
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayLayoutTest extends AppTest {
	/**
	 * Qualifier strings of width, height, orientation and density, covering small and large
	 * screens in portrait and landscape at several densities.
	 */
	static final String[] SCREENS = {"w320dp-h470dp-port-mdpi", "w411dp-h891dp-port-xxhdpi",
		"w891dp-h411dp-land-xxhdpi", "w891dp-h411dp-land-hdpi", "w800dp-h1280dp-port-mdpi",
		"w1280dp-h800dp-land-mdpi"};
	/**
	 * Every control the layout may show. fits skips any that are missing or hidden in the current
	 * state.
	 */
	static final int[] PAD = {R.id.play_button_hint, R.id.play_button_1, R.id.play_button_2,
		R.id.play_button_3, R.id.play_button_pencil, R.id.play_button_undo, R.id.play_button_4,
		R.id.play_button_5, R.id.play_button_6, R.id.play_button_erase, R.id.time_field,
		R.id.play_button_redo, R.id.play_button_7, R.id.play_button_8, R.id.play_button_9,
		R.id.play_button_game, R.id.hint_button_back, R.id.hint_button_more,
		R.id.hint_button_done, R.id.play_button_p1, R.id.play_button_p2, R.id.play_button_p3,
		R.id.play_button_p4, R.id.play_button_p5, R.id.play_button_p6, R.id.play_button_p7,
		R.id.play_button_p8, R.id.play_button_p9};

	/**
	 * A view's box in window coordinates, built from its location and size.
	 */
	static Rect at(View view) {
		int[] xy = new int[2];
		view.getLocationInWindow(xy);
		return new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
	}

	// Every control that the state shows lies whole on the screen, its label or mark inside it,
	// and the pad fills the room below the board (portrait) or beside it (landscape)
	static void fits(PlayActivity play, String state) {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);		// the next frame lays the screen out
		View page = play.getWindow().getDecorView();
		Rect screen = new Rect(0, 0, page.getWidth(), page.getHeight());
		Rect board = at(play.findViewById(R.id.board_view));
		// A screen wider than tall counts as landscape, where the pad must lie right of the board
		// instead of below it.
		boolean land = screen.width() > screen.height();
		float density = play.getResources().getDisplayMetrics().density;
		assertTrue(state + " board", screen.contains(board));
		int bottom = 0;
		for (int id : PAD) {
			View view = play.findViewById(id);
			if (view == null || !view.isShown())
				continue;
			String name = state + " " + play.getResources().getResourceEntryName(id);
			Rect box = at(view);
			assertTrue(name + " " + box, !box.isEmpty() && screen.contains(box));
			assertTrue(name + " beside the board", land ? box.left >= board.right : box.top >= board.bottom);
			bottom = Math.max(bottom, box.bottom);
			if (!(view instanceof TextView))
				continue;
			TextView label = (TextView) view;
			Drawable mark = label.getCompoundDrawables()[1];
			if (mark != null) {
				// Top icons must be 24dp: 72 px at xxhdpi, 36 at hdpi and 24 at mdpi.
				assertEquals(name + " mark size", Math.round(24 * density), mark.getIntrinsicHeight());
				assertTrue(name + " mark", label.getCompoundPaddingTop() <= box.height());
			}
			if (label.getText().length() > 0) {
				assertEquals(name + " one line", 1, label.getLineCount());
				// Padding plus the text layout's height must fit the box, so no label is clipped
				// vertically.
				assertTrue(name + " label", label.getCompoundPaddingTop() + label.getLayout().getHeight()
						+ label.getCompoundPaddingBottom() <= box.height());
				assertTrue(name + " label width", label.getLayout().getLineWidth(0) <= box.width());
			}
		}
		// The lowest control must end at the screen's bottom edge, so the pad uses all the room.
		assertEquals(state + " pad reaches the bottom", screen.bottom, bottom);
		assertEquals(state + " 7 under 4", at(play.findViewById(R.id.play_button_4)).left,
				at(play.findViewById(R.id.play_button_7)).left);
	}

	@Test
	public void thePadFitsEveryScreenInEachState() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("manual_coloring", true).commit();
		Native.SyncPreferences(false, RuntimeEnvironment.getApplication());
		assertTrue(Settings.manual_coloring);
		// The controller is kept so that each pass can destroy the previous activity before
		// building the next.
		ActivityController<?> controller = controllers.get(startPuzzle(launch(), PUZZLE));
		for (String screen : SCREENS) {
			// as when the system turns or moves the screen: play is made again
			controller.pause().stop().destroy();
			RuntimeEnvironment.setQualifiers(screen);
			// No intent is passed, and the new activity must show the game already in progress.
			controller = Robolectric.buildActivity(PlayActivity.class).setup();
			PlayActivity play = (PlayActivity) controller.get();
			fits(play, screen + " digits");
			play.findViewById(R.id.play_button_pencil).performClick();
			fits(play, screen + " pencil");
			play.findViewById(R.id.play_button_pencil).performClick();
			// The hint state is opened through the hint menu, then closed with Done before
			// entering colour mode.
			choose(play, R.id.play_button_hint, R.id.hint);
			fits(play, screen + " hint");
			play.findViewById(R.id.hint_button_done).performClick();
			play.findViewById(R.id.play_button_erase).performClick();
			fits(play, screen + " colour");
			play.findViewById(R.id.play_button_erase).performClick();		// through "Off" back to digits
			play.findViewById(R.id.play_button_erase).performClick();
			// Erase cycles Color, Digits, Off and back to Color, so each pass begins in digit
			// mode.
			assertEquals(screen, "Color", title(play, R.id.play_button_erase));
		}
	}
}
