/*
 * Follows each Learn list from the main menu into what it opens. It checks the loaded puzzle name,
 * the hint text and what Done does next. Items are zero-based while names count from one: tutorial
 * item 0 loads X1, example 13 loads Y14, glossary 10 loads T11 and practice 20 loads Z21. pick is
 * the shared path and must be given the main menu, since it clicks Learn there and then follows
 * each started activity in turn.
 */
package com.branotra.branotra;

import static com.branotra.branotra.HintTest.pane;
import static com.branotra.branotra.PlayTest.PUZZLE;
import static com.branotra.branotra.PlayTest.dialog;
import static com.branotra.branotra.PlayTest.enter;
import static com.branotra.branotra.PlayTest.startPuzzle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DorlaVio.MenuControl;
import DorlaVio.PF;
import DorlaVio.PlayControl;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

// The Learn menu: tutorial, example, practice, Sudopedia and glossary
public class LearnTest extends AppTest {
	// Main menu, Learn, one of its lists (by its button) and an item of it
	static MyListActivity pick(MenuActivity main, int button, int item) {
		click(main, "Learn");
		MenuActivity learn = follow(main, MenuActivity.class);
		learn.findViewById(button).performClick();
		MyListActivity list = follow(learn, MyListActivity.class);
		shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(item);
		// Running the main looper for 10 ms lets work queued by the item click happen before the
		// caller looks for the started activity.
		ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
		return list;
	}

	static void done(PlayActivity play) {
		play.findViewById(R.id.hint_button_done).performClick();
	}

	@Test
	public void aTutorialPlaysToItsEndAndGoesOnToTheNext() {
		MenuActivity main = launch();
		pick(main, R.id.menu_button_1, 0);
		PlayActivity play = follow(main, PlayActivity.class);
		assertEquals("X1", PF.cur_puzzle.toString());
		assertTrue(pane(play).contains("has one rule"));
		// Three More clicks reach the tutorial's last page, which names the Hint button.
		for (int page = 0; page < 3; page++)
			play.findViewById(R.id.hint_button_more).performClick();
		assertTrue(pane(play).contains("Hint button"));
		done(play);
		assertEquals("Introduction", shadowOf(dialog()).getTitle());
		// Item 1 of the end dialog moves on: prev_tutorial becomes 1, and X2 loads with a Full
		// House hint waiting.
		shadowOf(dialog()).clickOnItem(1);		// Next Tutorial
		assertEquals(1, MenuControl.prev_tutorial);
		assertEquals("X2", PF.cur_puzzle.toString());
		assertTrue(PlayControl.more_hints.contains("Full House"));
	}

	@Test
	public void aSudopediaEntryOpensItsPage() {
		MenuActivity main = launch();
		pick(main, R.id.menu_button_4, 14);
		// A Sudopedia item starts a browser view intent from the main menu instead of a play
		// screen.
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://wiki.puzzle-host.example/X-Wing.html", page.getDataString());
	}

	@Test
	public void aGlossaryEntryPlaysAndTheGameInProgressStays() {
		MenuActivity main = launch();
		// A user game with 1 in cell 0 is left open by going back to the main menu. A glossary
		// entry then plays on top of it.
		PlayActivity game = startPuzzle(main, PUZZLE);
		enter(game, 0, 1);
		PlayTest.choose(game, R.id.play_button_game, R.id.main_menu);
		comeBack(main);
		pick(main, R.id.menu_button_5, 10);
		PlayActivity play = follow(main, PlayActivity.class);
		assertEquals("T11", PF.cur_puzzle.toString());
		assertTrue(pane(play).contains("<b>peers</b>"));
		// Done on a glossary board closes play. The main menu then offers the user game again,
		// with cell 0 still holding 1 (GetDigit counts from 0).
		done(play);
		assertTrue(play.isFinishing());
		comeBack(main);
		assertEquals("User Game in Progress", title(main, R.id.menu_button_1));
		assertEquals("W", PF.cur_puzzle.toString());
		assertEquals(0, PF.GetDigit((byte) 0));
	}

	@Test
	public void anExampleShowsItsTechniquesHint() {
		MenuActivity main = launch();
		pick(main, R.id.menu_button_2, 13);
		PlayActivity play = follow(main, PlayActivity.class);
		assertEquals("Y14", PF.cur_puzzle.toString());
		// hint_technique equals the list position, 13 for X-Wing.
		assertEquals(13, PlayControl.hint_technique);
		assertTrue(pane(play).contains("Example: X-Wing"));
		StringBuffer solution = new StringBuffer();
		StringBuffer digits = new StringBuffer();
		// Solving the current digits with SnapCount gives the solution. After Done, every empty
		// cell's marks must still include its solution digit.
		PF.ExtractDigits(digits);
		DorlaVio.Tables.SnapCount(digits, solution, false);
		done(play);
		for (byte i = 0; i < 81; i++)
			if (!PF.IsDigit(i))
				assertTrue((PF.PencilMarks(i) >> (solution.charAt(i) - '1') & 1) != 0);
	}

	@Test
	public void aPracticeGameWatchesForItsTechnique() {
		MenuActivity main = launch();
		pick(main, R.id.menu_button_3, 20);
		PlayActivity play = follow(main, PlayActivity.class);
		assertEquals("Z21", PF.cur_puzzle.toString());
		// Practice games run as kindOfGame 8, and their clues must have one solution.
		assertEquals(8, MenuControl.kindOfGame);
		assertTrue(pane(play).contains("Watch for the XY-Wing"));
		assertEquals(1, DorlaVio.Tables.SnapCount(new StringBuffer(PF.clues), null, false));
	}
}
