/*
 * Runs each entry of the hint button's menu on PlayTest.PUZZLE and checks the board in PF
 * afterwards. The entries covered are a hint shown in the pane and carried out by Done, pencil
 * marks filled from the allowed digits, a check of entries, a full solve, and Solve One. pane and
 * placed read the shown page and the digit count, which the tests compare before and after each
 * action.
 */
package com.branotra.branotra;

import static com.branotra.branotra.PlayTest.PUZZLE;
import static com.branotra.branotra.PlayTest.SOLUTION;
import static com.branotra.branotra.PlayTest.choose;
import static com.branotra.branotra.PlayTest.dialog;
import static com.branotra.branotra.PlayTest.enter;
import static com.branotra.branotra.PlayTest.ok;
import static com.branotra.branotra.PlayTest.startPuzzle;
import static com.branotra.branotra.PlayTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DorlaVio.PF;
import DorlaVio.Stats;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

// The hint button's menu and the hint pane
public class HintTest extends AppTest {
	static String pane(PlayActivity play) {
		// Reads the HTML last loaded into the hint WebView through Robolectric's shadow, so each
		// check sees the page shown at that moment.
		return shadowOf((WebView) play.findViewById(R.id.hint_text)).getLastLoadDataWithBaseURL().data;
	}

	/**
	 * Clues count too: after a full solve this gives 81.
	 */
	static int placed() {
		int n = 0;
		for (byte i = 0; i < 81; i++)
			if (PF.IsDigit(i))
				n++;
		return n;
	}

	@Test
	public void aHintNamesItsTechniqueAndDoneCarriesItOut() {
		PlayActivity play = startPuzzle(launch(), PUZZLE);
		choose(play, R.id.play_button_hint, R.id.hint);
		// While a hint is open, the hint pane takes the place of the digit pane.
		assertEquals(View.VISIBLE, play.findViewById(R.id.hint_pane).getVisibility());
		assertEquals(View.GONE, play.findViewById(R.id.digit_pane).getVisibility());
		String first = pane(play);
		assertTrue(first, first.contains("Single") || first.contains("Full House"));
		// More must move to another page, and Back must return to exactly the first one.
		play.findViewById(R.id.hint_button_more).performClick();
		String second = pane(play);
		assertFalse(second.equals(first));
		play.findViewById(R.id.hint_button_back).performClick();
		assertEquals(first, pane(play));

		int before = placed();
		// Done places one digit; all placed digits must then match SOLUTION, and the penalty time
		// becomes 30.
		play.findViewById(R.id.hint_button_done).performClick();
		assertEquals(View.GONE, play.findViewById(R.id.hint_pane).getVisibility());
		assertEquals(before + 1, placed());
		for (byte i = 0; i < 81; i++)
			if (PF.IsDigit(i))
				assertEquals(SOLUTION.charAt(i), (char) ('1' + PF.GetDigit(i)));
		assertEquals(30, PF.penalty_time);
	}

	@Test
	public void pencilMarksFillEveryCandidate() {
		PlayActivity play = startPuzzle(launch(), PUZZLE);
		choose(play, R.id.play_button_hint, R.id.pencil_marks);
		// 0b1100101 sets bits 0, 2, 5 and 6, the candidates 1, 3, 6 and 7 of cell 0. Every other
		// empty cell must get exactly its allowed set.
		assertEquals(0b1100101, PF.PencilMarks((byte) 0));
		for (byte i = 0; i < 81; i++)
			if (!PF.IsDigit(i))
				assertEquals(PF.Allowed(i), PF.PencilMarks(i));
		assertTrue(PF.was_ap);
	}

	@Test
	public void checkEntriesMarksTheWrongDigits() {
		PlayActivity play = startPuzzle(launch(), PUZZLE);
		// Cell 0 gets 3 and cell 1 gets 2. Only cell 0 differs from the solution, so the message
		// counts one entry.
		enter(play, 0, 3);
		enter(play, 1, 2);
		choose(play, R.id.play_button_hint, R.id.check_entries);
		assertEquals("1 entry differs from the solution.", shadowOf(dialog()).getMessage());
		assertTrue(PF.IsMistaken((byte) 0));
		assertFalse(PF.IsMistaken((byte) 1));
		ok();

		choose(play, R.id.play_button_hint, R.id.hint);		// a wrong digit leaves no solution
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("no solution"));
	}

	@Test
	public void solveShowsTheSolutionAndTheGameIsNotCounted() {
		PlayActivity play = startPuzzle(launch(), PUZZLE);
		choose(play, R.id.play_button_hint, R.id.solve);
		// ok() confirms the solve. The board is then full, and the finished-games slot the test
		// reads stays at 0.
		ok();
		assertEquals(81, placed());
		assertFalse(PF.in_progress);
		assertEquals("Solved", shadowOf(dialog()).getTitle());
		assertEquals(0, Stats.games_finished[(12 + 6) * 4]);
	}

	@Test
	public void solveOneFillsTheActiveCellOrTheNextSingle() {
		PlayActivity play = startPuzzle(launch(), PUZZLE);
		tap(play, 40);
		// With cell 40 active, Solve One fills that cell with its solution digit.
		choose(play, R.id.play_button_hint, R.id.solveone);
		assertEquals(SOLUTION.charAt(40), (char) ('1' + PF.GetDigit((byte) 40)));
		tap(play, 40);		// let go of the cell
		int before = placed();
		choose(play, R.id.play_button_hint, R.id.solveone);
		assertEquals(before + 1, placed());
		// Two Solve One uses leave a penalty of 120, against 30 for the single Done in the first
		// test.
		assertEquals(120, PF.penalty_time);
	}
}
