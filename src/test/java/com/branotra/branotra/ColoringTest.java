/*
 * Drives manual colouring through the play screen's buttons and checks what gets stored. Cell
 * colours go in PlayControl.highlights[2], and candidate colours are packed into
 * PlayControl.medusa[1]. Each test starts with colorMode, which turns the preference on, syncs it
 * into Settings and switches the erase button into colouring. The first test also checks that
 * colours outlast a stop and an application restart, and that X clears them after a confirm. The
 * second covers the button that alternates a pair of colours.
 */
package com.branotra.branotra;

import static com.branotra.branotra.PlayTest.PUZZLE;
import static com.branotra.branotra.PlayTest.dialog;
import static com.branotra.branotra.PlayTest.ok;
import static com.branotra.branotra.PlayTest.startPuzzle;
import static com.branotra.branotra.PlayTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import DorlaVio.PlayControl;
import DorlaVio.Settings;

import android.preference.PreferenceManager;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ColoringTest extends AppTest {
	static PlayActivity colorMode() {
		// The preference reaches Settings only through SyncPreferences, which the assert then
		// confirms.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("manual_coloring", true).commit();
		Native.SyncPreferences(false, RuntimeEnvironment.getApplication());
		assertTrue(Settings.manual_coloring);
		PlayActivity play = startPuzzle(launch(), PUZZLE);
		assertEquals("Color", title(play, R.id.play_button_erase));
		// Pressing erase enters colouring mode 1, relabelling erase to Digits and button 9 to X.
		play.findViewById(R.id.play_button_erase).performClick();
		assertEquals(1, PlayControl.coloring_mode);
		assertEquals("Digits", title(play, R.id.play_button_erase));
		assertEquals("X", title(play, R.id.play_button_9));
		return play;
	}

	static int candidate(int cell, int digit) {
		// Each digit has a 3-bit colour field, with digit 1 in bits 0..2; for digit 3 the shift is
		// 6. In these tests pink is stored as 2 and blue as 4.
		return (PlayControl.medusa[1][cell] >> 3 * (digit - 1)) & 7;
	}

	@Test
	public void cellsAndCandidatesAreColoredKeptAndErased() {
		PlayActivity play = colorMode();
		play.findViewById(R.id.play_button_1).performClick();		// yellow
		tap(play, 0);
		assertEquals(BoardView.CLR_YELLOW, PlayControl.highlights[2][0]);
		play.findViewById(R.id.play_button_8).performClick();		// candidate 1, then 2
		play.findViewById(R.id.play_button_8).performClick();
		assertEquals("2", title(play, R.id.play_button_8));
		play.findViewById(R.id.play_button_4).performClick();		// pink
		tap(play, 1);
		// Button 8 now stands on candidate 3, so blue colours candidate 3 of cell 1 while
		// candidate 2 keeps its pink.
		play.findViewById(R.id.play_button_8).performClick();
		play.findViewById(R.id.play_button_5).performClick();		// blue
		tap(play, 1);
		assertEquals(2, candidate(1, 2));
		assertEquals(4, candidate(1, 3));
		tap(play, 1);		// the same colour again clears it
		assertEquals(0, candidate(1, 3));

		controllers.get(play).pause().stop();		// leaving play keeps them in the state file
		// After the application is recreated, the mode, the cell colour and the candidate colour
		// must all be as they were.
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals(1, PlayControl.coloring_mode);
		assertEquals(BoardView.CLR_YELLOW, PlayControl.highlights[2][0]);
		assertEquals(2, candidate(1, 2));
		controllers.get(play).restart().start().resume();

		play.findViewById(R.id.play_button_9).performClick();		// X
		assertEquals("Erase manual coloring?", org.robolectric.Shadows.shadowOf(dialog()).getMessage());
		// ok() confirms the dialog; only then are both the cell colour and the candidate colour
		// cleared.
		ok();
		assertEquals(0, PlayControl.highlights[2][0]);
		assertEquals(0, candidate(1, 2));
	}

	@Test
	public void aPairAlternatesItsColorsAndFlips() {
		PlayActivity play = colorMode();
		play.findViewById(R.id.play_button_3).performClick();		// yellow and green in turn
		// Three taps with button 3 give yellow, green, yellow, which leaves colorFlip set.
		for (int cell = 0; cell < 3; cell++)
			tap(play, cell);
		assertEquals(BoardView.CLR_YELLOW, PlayControl.highlights[2][0]);
		assertEquals(BoardView.CLR_GREEN, PlayControl.highlights[2][1]);
		assertEquals(BoardView.CLR_YELLOW, PlayControl.highlights[2][2]);
		assertTrue(PlayControl.colorFlip);
		play.findViewById(R.id.play_button_3).performClick();		// flip: yellow comes next again
		assertFalse(PlayControl.colorFlip);
		tap(play, 3);
		assertEquals(BoardView.CLR_YELLOW, PlayControl.highlights[2][3]);
		// Button 3 now shows a drawable above its label.
		assertTrue(((Button) play.findViewById(R.id.play_button_3)).getCompoundDrawables()[1] != null);

		play.findViewById(R.id.play_button_erase).performClick();		// colours shown, digits entered
		assertEquals("Off", title(play, R.id.play_button_erase));
		assertEquals(2, PlayControl.coloring_mode);
		assertEquals(2, PlayControl.use_highlights);
	}
}
