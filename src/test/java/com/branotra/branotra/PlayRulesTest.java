/*
 * Exercises the play rules through the play screen on PlayTest.PUZZLE, reading results back from
 * PF. It covers the three input orders and the keyboard, pencil marks and erase, mistake marking,
 * and auto pencil. It also covers undo and redo, the state file, rotations and mirrors, and the
 * clock. Tests set Settings fields directly, and each change applies from the next move on. digit
 * and marks are the readers every test uses.
 */
package com.branotra.branotra;

import static com.branotra.branotra.PlayTest.PUZZLE;
import static com.branotra.branotra.PlayTest.enter;
import static com.branotra.branotra.PlayTest.press;
import static com.branotra.branotra.PlayTest.startPuzzle;
import static com.branotra.branotra.PlayTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import DorlaVio.MenuControl;
import DorlaVio.PF;
import DorlaVio.PlayControl;
import DorlaVio.Settings;

import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

// The rules that play rests on, each group through the play screen
public class PlayRulesTest extends AppTest {
	static int digit(int cell) {
		// Gives the digit as 1..9, or 0 for an empty cell, since GetDigit counts from 0.
		return PF.IsDigit((byte) cell) ? PF.GetDigit((byte) cell) + 1 : 0;
	}

	static int marks(int cell) {
		// Bit d-1 stands for candidate d, so 0b10 is candidate 2.
		return PF.PencilMarks((byte) cell);
	}

	@Test
	public void eachInputMethodTakesItsOrder() {
		PlayActivity play = startPuzzle(launch(), PUZZLE);
		Settings.input_method = 1;		// Digit Then Cell: the digit stays active
		press(play, 5);
		tap(play, 0);
		tap(play, 10);
		assertEquals(5, digit(0));
		assertEquals(5, digit(10));
		// Pressing the active digit again lets it go, so cell 1 stays empty after the tap.
		press(play, 5);		// let go
		tap(play, 1);
		assertEquals(0, digit(1));

		Settings.input_method = 2;		// Cell Then Digit: the cell stays active
		tap(play, 1);
		press(play, 3);
		press(play, 2);
		assertEquals(2, digit(1));

		Settings.input_method = 0;		// Hybrid: either order
		tap(play, 2);
		press(play, 3);
		assertEquals(3, digit(2));
		tap(play, 2);		// let go of the cell
		press(play, 7);
		tap(play, 3);
		assertEquals(7, digit(3));

		BoardView board = play.findViewById(R.id.board_view);
		// The centre key gives the board key focus, and FocusCell moves it to cell 5 for the digit
		// and delete keys.
		board.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);		// focus goes to the board
		BoardView.FocusCell(5);
		board.onKeyDown(KeyEvent.KEYCODE_6, null);
		assertEquals(6, digit(5));
		board.onKeyDown(KeyEvent.KEYCODE_DEL, null);
		assertEquals(0, digit(5));
	}

	@Test
	public void pencilMarksToggleAndEraseClears() {
		PlayActivity play = startPuzzle(launch(), PUZZLE);
		play.findViewById(R.id.play_button_pencil).performClick();
		enter(play, 0, 1);
		press(play, 2);
		press(play, 1);
		// Marks 1 and 2 were set and then 1 taken off again, leaving only 2.
		assertEquals(0b10, marks(0));
		press(play, 10);
		assertEquals(0, marks(0));
		press(play, 10);		// nothing left to erase: no move to undo
		play.findViewById(R.id.play_button_pencil).performClick();
		press(play, 4);
		assertEquals(4, digit(0));
		enter(play, 4, 1);		// a clue stays
		assertEquals(5, digit(4));
		// Five moves were made: three mark changes, one erase and the digit 4. The empty erase and
		// the try on the clue add none.
		assertEquals(5, PF.undo_cnt);
	}

	@Test
	public void mistakesAreMarkedAsThePreferenceSays() {
		PlayActivity play = startPuzzle(launch(), PUZZLE);
		Settings.mark_mistakes = 1;		// Illogical: a digit its houses already hold
		enter(play, 0, 5);
		enter(play, 1, 6);
		assertTrue(PF.IsMistaken((byte) 0));
		assertFalse(PF.IsMistaken((byte) 1));
		Settings.mark_mistakes = 2;		// On: any digit that differs from the solution
		// After the switch to mode 2, the entry in cell 2 leaves the earlier 6 in cell 1 marked as
		// well.
		enter(play, 2, 4);
		assertTrue(PF.IsMistaken((byte) 1));
		Settings.mark_mistakes = 0;
		enter(play, 3, 1);
		// With marking off, the next entry clears the mark on cell 0.
		assertFalse(PF.IsMistaken((byte) 0));
	}

	@Test
	public void autoPencilErasesAndRefillsMarks() {
		Settings.auto_pencil = 1;		// Erase: a placed digit leaves its houses' marks
		PlayActivity play = startPuzzle(launch(), PUZZLE);
		play.findViewById(R.id.play_button_pencil).performClick();
		// Cell 1 gets marks 1 and 2, and cell 72 (row 8, column 0) gets mark 1. Placing 1 in cell
		// 0 takes 1 from both, since cell 1 shares its row and cell 72 its column.
		enter(play, 1, 1);
		press(play, 2);
		enter(play, 72, 1);
		play.findViewById(R.id.play_button_pencil).performClick();
		enter(play, 0, 1);
		assertEquals(0b10, marks(1));
		assertEquals(0, marks(72));
		assertTrue(PF.was_ap);

		Settings.auto_pencil = 2;		// On: marks kept filled, from the start over
		// Start over in mode 2 fills every empty cell's marks at once.
		PlayTest.chooseMore(play, R.id.start_over);
		assertEquals(0b1100101, marks(0));		// 1, 3, 6, 7
		press(play, 1);		// into cell 0, still the active cell
		// The 1 in cell 0 takes 1 from cell 1 in the same row, leaving 2 and 6.
		assertEquals(0b100010, marks(1));
		press(play, 1);		// the same digit again takes it out: 1 comes back around it
		assertEquals(0b1100101, marks(0));
		assertEquals(0b100011, marks(1));
	}

	@Test
	public void undoAndRedoStepThroughTheMoves() {
		PlayActivity play = startPuzzle(launch(), PUZZLE);
		enter(play, 0, 1);
		enter(play, 1, 2);
		play.findViewById(R.id.play_button_undo).performClick();
		assertEquals(0, digit(1));
		play.findViewById(R.id.play_button_undo).performClick();
		assertEquals(0, digit(0));
		play.findViewById(R.id.play_button_redo).performClick();
		assertEquals(1, digit(0));
		enter(play, 2, 3);		// a new move drops what could be redone
		assertEquals(0, PF.redo_cnt);
		for (int i = 0; i < 130; i++)
			press(play, 1 + i % 2);
		// The count holds at 127 even though more moves were made.
		assertEquals(127, PF.undo_cnt);
	}

	@Test
	public void theStateFileKeepsGameSlotsAndUndo() {
		PlayActivity play = startPuzzle(launch(), PUZZLE);
		Settings.mark_mistakes = 1;
		enter(play, 0, 5);
		play.findViewById(R.id.play_button_pencil).performClick();
		enter(play, 1, 2);
		press(play, 9);
		PF.elapsed_time = 4000;
		PF.penalty_time = 60;
		MenuControl.saved_times[1] = 123;
		// ExtractBase64 writes the current board into a saved-game slot. Slot 3 carries the pencil
		// marks checked after the reload, and slot 2 is left empty.
		PF.ExtractBase64(MenuControl.saved_games[1], 0);
		MenuControl.saved_times[3] = 456;
		PF.ExtractBase64(MenuControl.saved_games[3], 0);
		short board[] = PF.cells.clone();
		// onPause writes the state file, and onCreate then reads it back.
		play.onPause();

		RuntimeEnvironment.getApplication().onCreate();
		assertTrue(PF.in_progress);
		assertEquals("W", PF.cur_puzzle.toString());
		assertEquals(12, MenuControl.difficulty);
		for (int i = 0; i < 81; i++)
			assertEquals(board[i], PF.cells[i]);
		assertTrue(PF.IsMistaken((byte) 0));
		assertEquals(4000, PF.elapsed_time);
		assertEquals(60, PF.penalty_time);
		// Three moves were made: the 5, then pencil marks 2 and 9 in cell 1.
		assertEquals(3, PF.undo_cnt);
		assertEquals(123, MenuControl.saved_times[1]);
		assertEquals(456, MenuControl.saved_times[3]);
		assertEquals(0, MenuControl.saved_times[2]);
		// Loading slot 3 brings back cell 1's marks 2 and 9, bits 1 and 8.
		PF.LoadGame64(MenuControl.saved_games[3], 0, 182);
		assertEquals(0b100000010, marks(1));
	}

	@Test
	public void rotateAndMirrorMoveEveryCell() {
		// Each transform is DialogButtonAction(7, -1 - how), and back holds each one's inverse: 3
		// and 5 undo each other, and the rest undo themselves. For how 0, r0c1 (cell 1) goes to
		// cell 9, r1c0.
		int[] to = {9, 73, 7, 63, 79, 17};		// where r0c1 goes
		int[] back = {0, 1, 2, 5, 4, 3};
		PlayActivity play = startPuzzle(launch(), PUZZLE);
		enter(play, 1, 1);
		for (int how = 0; how < 6; how++) {
			PlayControl.DialogButtonAction(7, -1 - how);
			assertEquals(1, digit(to[how]));
			// The solution string moves along with the board.
			assertEquals(PlayTest.SOLUTION.charAt(1), PF.solution.charAt(to[how]));
			PlayControl.DialogButtonAction(7, -1 - back[how]);
			assertEquals(1, digit(1));
		}
		// Transform 5 sends r0c1 to r1c8 and r0c4 to r4c8; both fit row r, column c going to row
		// c, column 8-r.
		PlayControl.DialogButtonAction(7, -6);
		// Undo then removes the 1 from cell 17, where the transform moved it, so the undo record
		// follows the cells.
		play.findViewById(R.id.play_button_undo).performClick();
		assertEquals(0, digit(17));
		assertTrue(PF.IsClue((byte) 44));		// r0c4 turned to r4c8
	}

	@Test
	public void theClockShowsAsThePreferenceSays() {
		PlayActivity play = startPuzzle(launch(), PUZZLE);
		controllers.get(play).pause();		// the clock ticks by hand
		ShadowLooper.idleMainLooper();
		PF.elapsed_time = 0;
		TextView clock = play.findViewById(R.id.time_field);
		Settings.show_clock = 2;
		// StepTime adds one second. show_clock 2 shows it as 0:01, while 1 leaves the field blank.
		play.StepTime();
		ShadowLooper.idleMainLooper();
		assertEquals("0:01", clock.getText().toString());
		Settings.show_clock = 1;
		play.StepTime();
		ShadowLooper.idleMainLooper();
		assertEquals("", clock.getText().toString());
		PF.elapsed_time = 3725;
		Settings.show_clock = 2;
		PlayControl.DisplayTime();
		// 3725 seconds is 1 h 2 min 5 s, shown with hours and with minutes and seconds padded to
		// two digits.
		assertEquals("1:02:05", clock.getText().toString());
	}
}
