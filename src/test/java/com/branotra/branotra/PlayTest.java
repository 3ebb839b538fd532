/*
 * Drives the play screen under Robolectric the way a user would, with touches on the board, clicks
 * on digit buttons, items of popup menus and buttons of alert dialogs, then checks the shared
 * static game state in PF, Stats and MenuControl. The helpers stack: tap and press make enter,
 * enter feeds startPuzzle and solve, and choose opens the game or hint popup that offered and
 * chooseMore also use. startPuzzle walks the menus to the clue-entry screen, types every clue and
 * chooses Play It, leaving the Play Game page in the static field games for tests that come back
 * to it.
 */
package com.branotra.branotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DorlaVio.MenuControl;
import DorlaVio.PF;
import DorlaVio.PlayControl;
import DorlaVio.Settings;
import DorlaVio.Stats;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

public class PlayTest extends AppTest {
	// A puzzle with one solution, the solution, and the cells the player has to fill
	static final String PUZZLE = "....5..8.4..789.....9..34..23.5.78......9.2.......4..7..5.7..1..7.9.2.........6..";
	static final String SOLUTION = "123456789456789123789123456234567891567891234891234567345678912678912345912345678";
	/**
	 * Top-left offsets of the nine rows and columns on a board 320 units wide, indexed 0..8 by
	 * column in x and by row in y.
	 */
	static final int[] CORNERS = {1, 36, 71, 108, 143, 178, 215, 250, 285};
	/**
	 * Indexed by digit minus one, so index 9 is the erase button.
	 */
	static final int[] DIGITS = {R.id.play_button_1, R.id.play_button_2, R.id.play_button_3, R.id.play_button_4,
			R.id.play_button_5, R.id.play_button_6, R.id.play_button_7, R.id.play_button_8, R.id.play_button_9,
			R.id.play_button_erase};

	/**
	 * Cells are numbered 0..80 row by row, so cell % 9 is the column and cell / 9 the row.
	 */
	static void tap(PlayActivity play, int cell) {
		BoardView board = play.findViewById(R.id.board_view);
		// A board not yet laid out has width 0 and is taken at scale 1; a board 640 pixels wide
		// gives scale 2.
		float scale = board.getWidth() > 0 ? board.getWidth() / 320f : 1;		// boards of other screens are scaled
		// Adding 17 aims inside the cell rather than at its corner; cell 10 at scale 2 gives x = y
		// = (36 + 17) * 2 = 106.
		float x = (CORNERS[cell % 9] + 17) * scale, y = (CORNERS[cell / 9] + 17) * scale;
		// A DOWN then an UP at the same point is sent, so the board sees a whole tap.
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
	}

	// Digit 1..9, or 10 for erase
	static void press(PlayActivity play, int digit) {
		// performClick runs the button's listener at once, with no looper idling needed.
		play.findViewById(DIGITS[digit - 1]).performClick();
	}

	// Hybrid input: a tapped cell takes the digit pressed next
	static void enter(PlayActivity play, int cell, int digit) {
		tap(play, cell);
		press(play, digit);
	}

	// An item of the game button's popup, or of the hint button's
	static void choose(PlayActivity play, int button, int item) {
		// The popup must be the latest one shown, so it is taken right after the click that opens
		// it.
		play.findViewById(button).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		MenuItem chosen = popup.getMenu().findItem(item);
		// Fails the test when the item is hidden, so choose cannot fire an item the screen does
		// not offer.
		assertTrue(chosen.isVisible());
		// The listener is called through the popup's shadow, then the popup is dismissed so the
		// next lookup finds a fresh one.
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(chosen);
		popup.dismiss();
	}

	// Whether the game button's popup offers an item; the popup closes again
	static boolean offered(PlayActivity play, int item) {
		// Only the game button's popup is looked at; the item must exist there, or findItem
		// returns null and the call throws.
		play.findViewById(R.id.play_button_game).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		boolean visible = popup.getMenu().findItem(item).isVisible();
		popup.dismiss();
		return visible;
	}

	/**
	 * Whatever alert dialog was shown last, which may belong to an earlier step if the action
	 * shows none.
	 */
	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	// An item of the "more choices" popup, which follows the game popup a moment later
	static void chooseMore(PlayActivity play, int item) {
		choose(play, R.id.play_button_game, R.id.more_choices);
		// The second popup is posted with a delay, so 100 ms of main-looper time must pass before
		// it becomes the latest popup.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
		popup.dismiss();
	}

	// A dialog's button reaches its listener through the main looper
	static void ok() {
		// Clicks the positive button of the latest dialog, then idles the looper so the posted
		// listener has run before the test goes on.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	// The Play Game page the last puzzle was entered from, which play returns to
	static MenuActivity games;

	// Main menu, Play Game, Enter Puzzle: the clues go in, then Play It
	static PlayActivity startPuzzle(MenuActivity main, String clues) {
		// The Play Game page is kept in games, so later calls of startPuzzle replace it.
		main.findViewById(R.id.menu_button_0).performClick();
		games = follow(main, MenuActivity.class);
		games.findViewById(R.id.menu_button_2).performClick();
		PlayActivity play = follow(games, PlayActivity.class);
		// Each non-'.' character is entered as that digit; clues must hold 81 characters.
		for (int i = 0; i < 81; i++)
			if (clues.charAt(i) != '.')
				enter(play, i, clues.charAt(i) - '0');
		// Play It is only chosen, not checked here; tests that need a rejected board check offered
		// first.
		choose(play, R.id.play_button_game, R.id.play_it);
		return play;
	}

	// Fill every empty cell with its solution digit, the last one (at cell) too unless missing
	static void solve(PlayActivity play, int last, boolean missing) {
		// Cells that are clues in PUZZLE are skipped, as are any cells the player has not been
		// given.
		for (int i = 0; i < 81; i++)
			if (PUZZLE.charAt(i) == '.' && i != last)
				enter(play, i, SOLUTION.charAt(i) - '0');
		// last = -1 fills every empty cell in the loop; last = 80 with missing true leaves cell 80
		// empty, so the game stays in progress.
		if (last >= 0 && !missing)
			enter(play, last, SOLUTION.charAt(last) - '0');
	}

	@Test
	public void enteredCluesBecomeAGameOnceTheyHaveOneSolution() {
		MenuActivity main = launch();
		main.findViewById(R.id.menu_button_0).performClick();
		MenuActivity games = follow(main, MenuActivity.class);
		games.findViewById(R.id.menu_button_2).performClick();
		PlayActivity play = follow(games, PlayActivity.class);
		// Reaching the page through button 2 of Play Game puts PF into clue entry.
		assertTrue(PF.entering_clues);
		// Without its last clue the puzzle has more than one solution
		for (int i = 0; i < 78; i++)
			if (PUZZLE.charAt(i) != '.')
				enter(play, i, PUZZLE.charAt(i) - '0');
		// The loop stops before cell 78, so clues at 78 and later are left out and Play It must be
		// hidden.
		assertFalse(offered(play, R.id.play_it));

		// PUZZLE has '6' at cell 78, its only clue at 78 or later, so the clues are now complete.
		enter(play, 78, 6);
		choose(play, R.id.play_button_game, R.id.play_it);
		assertFalse(PF.entering_clues);
		// PUZZLE has '5' at cell 4, so that cell must have become a clue.
		assertTrue(PF.IsClue((byte) 4));
		assertEquals(SOLUTION, PF.solution.toString());
	}

	@Test
	public void aGameIsPlayedToItsEndAndCounted() {
		PlayActivity play = startPuzzle(launch(), PUZZLE);
		// Every empty cell but 80 is filled; SOLUTION has '8' there, entered below to end the
		// game.
		solve(play, 80, true);
		assertTrue(PF.in_progress);
		enter(play, 80, 8);
		assertFalse(PF.in_progress);
		assertEquals("Congratulations", shadowOf(dialog()).getTitle());
		// The finished-game counter at this index is the one a user-entered game increments, as
		// the other tests also read.
		assertEquals(1, Stats.games_finished[(12 + 6) * 4]);
		ok();

		// The positive button of the congratulation dialog closes the play screen.
		assertTrue(play.isFinishing());
	}

	@Test
	public void aSavedGameLoadsFromItsSlotAndFreesIt() {
		PlayActivity play = startPuzzle(launch(), PUZZLE);
		enter(play, 0, 1);
		// Save and exit shows a slot list; item 2 picks the third slot.
		choose(play, R.id.play_button_game, R.id.save_exit);
		shadowOf(dialog()).clickOnItem(2);
		assertTrue(play.isFinishing());
		assertFalse(PF.in_progress);

		// comeBack makes the Play Game page current again, so its button 3 can show the saved
		// game.
		comeBack(games);
		assertEquals("Saved Game", title(games, R.id.menu_button_3));
		games.findViewById(R.id.menu_button_3).performClick();
		MenuActivity slots = follow(games, MenuActivity.class);
		// Slot 0 holds nothing, while slot 2, the one just written, must be visible.
		assertEquals("Empty", title(slots, R.id.menu_button_0));
		assertFalse(slots.findViewById(R.id.menu_button_2).getVisibility() != android.view.View.VISIBLE);
		slots.findViewById(R.id.menu_button_2).performClick();
		follow(slots, PlayActivity.class);
		assertTrue(PF.in_progress);
		// The test expects cell 0 to be empty after the load, though 1 was entered there before
		// saving.
		assertEquals(0, PF.GetDigit((byte) 0));
		// Loading frees the slot, so its saved time is back to 0.
		assertEquals(0, MenuControl.saved_times[2]);
	}

	@Test
	public void theGameMenuActsOnTheBoard() {
		PlayActivity play = startPuzzle(launch(), PUZZLE);
		enter(play, 0, 1);
		// The bookmark records the board with only cell 0 filled; returning to it undoes the later
		// entry at cell 1.
		choose(play, R.id.play_button_game, R.id.set_bookmark);
		enter(play, 1, 2);
		choose(play, R.id.play_button_game, R.id.return_bookmark);
		assertTrue(PF.IsDigit((byte) 0));
		assertFalse(PF.IsDigit((byte) 1));

		// Save and continue writes slot 0 and keeps the game running on the same screen.
		chooseMore(play, R.id.save_continue);
		shadowOf(dialog()).clickOnItem(0);
		assertTrue(MenuControl.saved_times[0] != 0);
		assertTrue(PF.in_progress);
		assertFalse(play.isFinishing());

		// The fifth item of the transform list moves the board; the test expects cell 76 to be a
		// clue and cell 80 empty afterwards.
		chooseMore(play, R.id.rotate_mirror);
		shadowOf(dialog()).clickOnItem(4);
		assertEquals(0, PF.GetDigit((byte) 80));
		assertTrue(PF.IsClue((byte) 76));

		// Starting over clears what the player entered but keeps the transformed clues.
		chooseMore(play, R.id.start_over);
		assertFalse(PF.IsDigit((byte) 80));
		assertTrue(PF.IsClue((byte) 76));

		// Giving up counts an abandoned game under the same index as finished ones and closes
		// play.
		choose(play, R.id.play_button_game, R.id.give_up);
		assertEquals(1, Stats.games_abandoned[(12 + 6) * 4]);
		assertTrue(play.isFinishing());
	}

	@Test
	public void statisticsShowFinishedGames() {
		MenuActivity main = launch();
		PlayActivity play = startPuzzle(main, PUZZLE);
		// Filling every empty cell finishes the game; ok then closes the congratulation dialog.
		solve(play, -1, false);
		ok();
		main.findViewById(R.id.menu_button_2).performClick();
		HTMLActivity page = follow(main, HTMLActivity.class);
		// The statistics page is HTML loaded into a WebView, read back through its shadow as the
		// last data loaded.
		String shown = shadowOf((WebView) page.findViewById(R.id.html_view)).getLastLoadDataWithBaseURL().data;
		assertTrue(shown, shown.contains("<td>User Game</td><td>1</td><td>0</td>"));
	}

	@Test
	public void theRateDialogFollowsTheFifthFinishedGame() {
		// With version_played at 4 beforehand, finishing this game must bring up a second dialog
		// after the congratulations.
		Stats.version_played = 4;
		PlayActivity play = startPuzzle(launch(), PUZZLE);
		solve(play, -1, false);
		ok();
		// The play screen stays open while the rate dialog waits for an answer.
		assertFalse(play.isFinishing());
		assertTrue(shadowOf(dialog()).getTitle().toString().contains("give"));
		ok();
		// Accepting starts an activity on the app's store page and sets version_played to 127,
		// which the next assertions check.
		Intent store = shadowOf(play).getNextStartedActivity();
		assertEquals("market://details?id=com.branotra.branotra", store.getDataString());
		assertEquals(127, Stats.version_played);
		assertTrue(play.isFinishing());
	}

	@Test
	public void aNewGameOverTheOneInProgressAsksFirst() {
		MenuActivity main = launch();
		PlayActivity play = startPuzzle(main, PUZZLE);
		enter(play, 0, 1);
		// main_menu finishes both the play screen and the Play Game page below it, leaving the
		// main menu.
		choose(play, R.id.play_button_game, R.id.main_menu);		// leaves the Play Game page too
		assertTrue(play.isFinishing() && games.isFinishing());
		comeBack(main);
		// The main menu now offers the unfinished game by name; resuming it shows the board as
		// kept.
		click(main, "User Game in Progress");
		play = follow(main, PlayActivity.class);
		assertEquals(0, PF.GetDigit((byte) 0));
		choose(play, R.id.play_button_game, R.id.main_menu);
		comeBack(main);
		click(main, "Play Game");
		// Play Game with a game still running asks first; accepting abandons that game and opens
		// the game list.
		assertEquals("Puzzle in Progress", shadowOf(dialog()).getTitle());
		ok();
		assertFalse(PF.in_progress);
		assertEquals(1, Stats.games_abandoned[(12 + 6) * 4]);
		assertEquals("Today's Game", title(follow(main, MenuActivity.class), R.id.menu_button_0));
	}
}
