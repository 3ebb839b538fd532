/*
 * Checks where a game comes from: a lesson built into the app, today's or a random game fetched
 * from a local puzzle server, and a generated one when no server answers. Before any test, the
 * server runs as a separate JVM on a free local port, and each test points the puzzle_host
 * preference at it, or at a port where nothing listens. pickLevel walks the menus to a level list
 * and clicks an item, and awaitPlay then pumps the main looper until the play screen is started,
 * since puzzles arrive in the background. The asserts read PF's current puzzle and clues,
 * MenuControl and Stats.
 */
package com.branotra.branotra;

import static com.branotra.branotra.HintTest.pane;
import static com.branotra.branotra.PlayTest.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import DorlaVio.MenuControl;
import DorlaVio.PF;
import DorlaVio.Stats;
import DorlaVio.Tables;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

// Lessons, today's and random games from the puzzle server's stand-in, and generated ones
public class PuzzleSourceTest extends AppTest {
	/**
	 * Shared by the class: the server process is started once before all tests and destroyed after
	 * them.
	 */
	static Process server;
	static String host;

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Binding port 0 lets the system pick a free port; the socket is closed at once so the
		// server can bind it.
		ServerSocket free = new ServerSocket(0);
		int port = free.getLocalPort();
		free.close();
		// Runs java from the same JDK on the server source file, with the compiled classes on the
		// class path so it can reach the app's generator.
		server = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
				"-cp", "target/classes", "stubs/PuzzleServer.java", "" + port).redirectErrorStream(true).start();
		// readLine blocks until the server prints its first line, which it does only after it has
		// started listening.
		new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();	// it is listening
		host = "http://127.0.0.1:" + port + "/";
	}

	@AfterClass
	public static void stopStandIn() {
		server.destroy();
	}

	static void pointAt(String address) {
		// commit writes at once, so the app reads the new host on its next request.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("puzzle_host", address).commit();
	}

	// Main menu, Play Game, then Today's Game (list 4) or Random Game (list 5), and a level
	static MyListActivity pickLevel(MenuActivity main, int list_button, int level) {
		main.findViewById(R.id.menu_button_0).performClick();
		MenuActivity games = follow(main, MenuActivity.class);
		games.findViewById(list_button).performClick();
		MyListActivity list = follow(games, MyListActivity.class);
		// Items are clicked at level + 6, so level -6 picks the list's first item and level 0 its
		// seventh.
		shadowOf((ListView) list.findViewById(android.R.id.list)).performItemClick(level + 6);
		return list;
	}

	// Play opens once the puzzle has come, from the server or the generator
	static PlayActivity awaitPlay(MenuActivity main) throws Exception {
		// Up to 300 rounds, each idling 10 ms of looper time and sleeping 50 ms of real time,
		// gives a background download or generation about 15 seconds.
		for (int wait = 0; wait < 300; wait++) {
			ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
			// peekNextStartedActivity leaves the intent in place, so follow can still take it.
			if (next != null && next.getComponent().getClassName().equals(PlayActivity.class.getName()))
				return follow(main, PlayActivity.class);
			Thread.sleep(50);
		}
		throw new AssertionError("no game came");
	}

	@Test
	public void aLessonOpensWithItsHints() throws Exception {
		MenuActivity main = launch();
		// Level -6 opens the first lesson, whose puzzle is named V1 and which starts with its hint
		// pane.
		pickLevel(main, R.id.menu_button_0, -6);
		PlayActivity play = awaitPlay(main);
		assertEquals("V1", PF.cur_puzzle.toString());
		assertTrue(pane(play).contains("Sudoku has one rule"));
		play.findViewById(R.id.hint_button_more).performClick();
		assertTrue(pane(play).contains("find the empty cell"));
		play.findViewById(R.id.hint_button_done).performClick();
		StringBuffer digits = new StringBuffer();
		PF.ExtractDigits(digits);
		// The lesson's board has 80 cells filled and one empty.
		assertEquals(80, digits.toString().replace(".", "").length());
	}

	@Test
	public void todaysGameComesFromTheServerAndCanBeReplayed() throws Exception {
		pointAt(host);
		MenuActivity main = launch();
		pickLevel(main, R.id.menu_button_0, 0);
		PlayActivity play = awaitPlay(main);
		// Today's puzzle is named by the letter A and the current day number the app computes.
		int today = Native.SudokuDayNow();
		assertEquals("A" + today, PF.cur_puzzle.toString());
		// The test expects SnapCount to return 1 for the downloaded clues.
		assertEquals(1, Tables.SnapCount(new StringBuffer(PF.clues), null, false));
		assertTrue(MenuControl.PlayedAlready(0));
		String clues = PF.clues.toString();
		// Giving up ends the game, but the day's puzzle stays marked as played.
		PlayTest.choose(play, R.id.play_button_game, R.id.give_up);

		MyListActivity list = pickLevel(main, R.id.menu_button_0, 0);
		// The level's entry shows a trailing dash once its daily game has been played.
		assertEquals("Simple -", ((ListView) list.findViewById(android.R.id.list)).getAdapter().getItem(6));
		// The replay question is posted, so the looper must run before the dialog can be read.
		ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals("Play Again", shadowOf(PlayTest.dialog()).getTitle());
		ok();
		awaitPlay(main);
		assertEquals(clues, PF.clues.toString());
		// A replayed daily game must not be marked pure.
		assertFalse(PF.is_pure);
	}

	@Test
	public void aRandomGameComesFromTheServer() throws Exception {
		pointAt(host);
		MenuActivity main = launch();
		pickLevel(main, R.id.menu_button_1, 2);
		awaitPlay(main);
		assertTrue(PF.cur_puzzle.toString().matches("C[1-9][0-9]*"));
		assertEquals(1, Tables.SnapCount(new StringBuffer(PF.clues), null, false));
		assertEquals(2, MenuControl.prev_diff);
	}

	// Every empty cell gets its digit, as a user puts it in
	static void finish(PlayActivity play) {
		StringBuffer digits = new StringBuffer(), solution = new StringBuffer();
		PF.ExtractDigits(digits);
		// Relies on SnapCount writing the solution into its second buffer, one character per cell.
		Tables.SnapCount(digits, solution, false);
		for (int i = 0; i < 81; i++)
			if (digits.charAt(i) == '.')
				PlayTest.enter(play, i, solution.charAt(i) - '0');
		assertFalse(PF.in_progress);
		ok();
	}

	@Test
	public void withNoServerTheGameIsGeneratedAndEachFinishCounts() throws Exception {
		// Nothing listens on port 1 of the local host, so the download fails and the app generates
		// the puzzle itself.
		pointAt("http://127.0.0.1:1/");
		MenuActivity main = launch();
		pickLevel(main, R.id.menu_button_1, 1);
		finish(awaitPlay(main));
		assertEquals("B0", PF.cur_puzzle.toString());
		assertEquals(3, MenuControl.kindOfGame);
		String first = PF.clues.toString();
		// Picking the same level again must produce a different board, so the first generated one
		// is not reused.
		pickLevel(main, R.id.menu_button_1, 1);		// no daily Mild board is kept
		finish(awaitPlay(main));
		assertFalse(first.equals(PF.clues.toString()));
		// Both finishes are counted under the index for level 1.
		assertEquals(2, Stats.games_finished[(1 + 6) * 4]);
	}
}
