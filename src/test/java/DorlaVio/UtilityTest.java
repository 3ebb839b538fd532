/*
 * Checks the Utility puzzle sources against the solver. Generated boards are checked for a unique
 * solution and for a Solver.Rate rating that lands in the level asked for. Scrambling must keep
 * the empty-cell count, the solution count and the rating. Packed boards must expand back to the
 * board that Pack made. Count, Empty and Pack are the helpers the tests share.
 */
package DorlaVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import org.junit.Test;

/**
 * The puzzle sources: lesson boards, generated levels, scrambling and the packed tutorial boards.
 */
public class UtilityTest {
	/**
	 * Runs SnapCount with a scratch buffer for the solution. The tests expect 1 for a proper
	 * puzzle and 2 for the scrambled p2.
	 */
	private static int Count(String board) {
		return Tables.SnapCount(new StringBuffer(board), new StringBuffer(), false);
	}

	/**
	 * Counts '.' in the first 81 characters; a shorter string throws.
	 */
	private static int Empty(String board) {
		int n = 0;
		for (int c = 0; c < 81; c++)
			if (board.charAt(c) == '.') n++;
		return n;
	}

	// Packs a board the way AltExpandBoard reads it: a letter for each run of 1..26 empty cells
	public static String Pack(String board) {
		StringBuilder sb = new StringBuilder();
		int run = 0;
		// The loop runs to 81 so that the extra non-dot at the end flushes a trailing run; that
		// sentinel is never written. A run that reaches 26 is written as 'z' and the next dot
		// starts a new run. So 81 empty cells pack to "zzzc", and p2 packs to "12a4a6789zzt".
		for (int c = 0; c <= 81; c++) {
			char ch = c < 81 ? board.charAt(c) : '1';
			if (ch == '.' && run < 26) {
				run++;
				continue;
			}
			if (run > 0) sb.append((char)('a' + run - 1));
			run = (ch == '.' ? 1 : 0);
			if (c < 81 && ch != '.') sb.append(ch);
		}
		return sb.toString();
	}

	@Test
	public void RandomStaysInRange() {
		boolean seen[] = new boolean[5];
		for (int i = 0; i < 200; i++) {
			int n = Utility.RandomN(5);
			assertTrue(n >= 0 && n < 5);
			seen[n] = true;
		}
		// Every value 0..4 must turn up in the 200 draws, so coverage is checked as well as range.
		for (boolean s : seen) assertTrue(s);
	}

	@Test
	public void LessonsFitTheirHints() {
		StringBuffer sb = new StringBuffer();
		for (int round = 0; round < 3; round++) {
			// sb is refilled on each call. Level 0 leaves one empty cell, and the board must have
			// a single solution.
			Utility.GenSimple(0, sb);
			assertEquals(81, sb.length());
			assertEquals(1, Empty(sb.toString()));
			assertEquals(1, Count(sb.toString()));

			// Each empty cell alone in its row, column and block: a Full House
			Utility.GenSimple(1, sb);
			String b = sb.toString();
			assertTrue(Empty(b) >= 2);
			// c/27 is the band of three rows and c%9/3 the stack of three columns; two cells share
			// a block only when both match. Example: cells 0 and 30 are rows 0 and 3, columns 0
			// and 3, and bands 0 and 1, so the pair passes.
			for (int c = 0; c < 81; c++)
				if (b.charAt(c) == '.')
					for (int p = c + 1; p < 81; p++)
						if (b.charAt(p) == '.')
							assertTrue(c / 9 != p / 9 && c % 9 != p % 9 && (c / 27 != p / 27 || c % 9 / 3 != p % 9 / 3));
			assertEquals(0, Solver.Rate(b));

			Utility.GenSimple(2, sb);
			b = sb.toString();
			assertEquals(9, Empty(b));
			// The first empty cell must be the top-left of a 3x3 square. k/3*9 steps down the rows
			// and k%3 across the columns, so k=4 checks c0+10.
			int c0 = b.indexOf('.');
			for (int k = 0; k < 9; k++)
				assertEquals('.', b.charAt(c0 + k / 3 * 9 + k % 3));
			assertEquals(1, Solver.Rate(b));

			// Ratings for levels 3, 4 and 5 must lie in [0,1], [2,3] and [4,4]. clues starts at
			// 82, so the first level always passes the fewer-clues check. Each later level then
			// needs strictly fewer clues than the one before.
			int low[] = { 0, 2, 4 }, high[] = { 1, 3, 4 }, clues = 82;
			for (int level = 3; level <= 5; level++) {
				Utility.GenSimple(level, sb);
				int rating = Solver.Rate(sb.toString());
				assertTrue("level " + level + " rating " + rating, rating >= low[level - 3] && rating <= high[level - 3]);
				assertTrue("fewer clues each level", 81 - Empty(sb.toString()) < clues);
				clues = 81 - Empty(sb.toString());
			}
		}
	}

	@Test
	public void LevelsCoverAllTechniques() {
		assertEquals(0, Utility.LevelOf(0));
		assertEquals(11, Utility.LevelOf(44));
		// LevelOf must rise from 0 to 11 in steps of at most one. That means every level from 0 to
		// 11 belongs to some rating in 0..44.
		for (int r = 1; r <= 44; r++)
			assertTrue(Utility.LevelOf(r) - Utility.LevelOf(r - 1) <= 1 && Utility.LevelOf(r) >= Utility.LevelOf(r - 1));
	}

	@Test
	public void GeneratesEachLevel() {
		StringBuffer sb = new StringBuffer(), again = new StringBuffer();
		for (int level = 0; level < 12; level++) {
			// Seeding with 7+level fixes each level's puzzle from run to run. The puzzle's rating
			// must map back to the level requested.
			Utility.GenPuzzle(level, new Random(7 + level), sb);
			assertEquals(81, sb.length());
			assertEquals(1, Count(sb.toString()));
			assertEquals("level " + level, level, Utility.LevelOf(Solver.Rate(sb.toString())));
			if (level == 3) {
				// The server gives everyone the same daily puzzle from the same seed
				Utility.GenPuzzle(level, new Random(7 + level), again);
				assertEquals(sb.toString(), again.toString());
			}
		}
	}

	@Test
	public void ScrambleKeepsThePuzzle() {
		StringBuffer sb = new StringBuffer();
		// Stepping by 5 runs only levels 4 and 9. Each of the five scrambles starts again from the
		// unscrambled p, with one buffer as both source and target.
		for (int level = 4; level <= 9; level += 5) {
			Utility.GenPuzzle(level, new Random(level), sb);
			String p = sb.toString();
			int rating = Solver.Rate(p);
			for (int i = 0; i < 5; i++) {
				StringBuffer s = new StringBuffer(p);
				Utility.ScramblePuzzle(s, s);
				assertNotEquals(p, s.toString());
				assertEquals(Empty(p), Empty(s.toString()));
				assertEquals(1, Count(s.toString()));
				assertEquals(rating, Solver.Rate(s.toString()));
			}
		}
		// Two solutions stay two
		StringBuffer two = new StringBuffer(p2);
		Utility.ScramblePuzzle(two, two);
		assertEquals(2, Count(two.toString()));
	}

	/**
	 * A first row with two gaps over eight empty rows. It serves both as a board without a unique
	 * solution and as a Pack round trip.
	 */
	private static final String p2 = "12.4.6789" + ".........".repeat(8);

	@Test
	public void PackedBoardsExpand() {
		StringBuffer sb = new StringBuffer();
		// An all-empty board, a full one, a run of 79 between two clues (packed as "1zzza9") and
		// p2 must each come back unchanged.
		String boards[] = { ".".repeat(81), "123456789".repeat(9), "1" + ".".repeat(79) + "9", p2 };
		for (String b : boards) {
			Utility.AltExpandBoard(Pack(b), sb);
			assertEquals(b, sb.toString());
		}
		Utility.GenPuzzle(2, new Random(1), sb);
		String p = sb.toString();
		// A level-2 puzzle must pack to fewer than 60 characters and still expand back exactly.
		assertTrue(Pack(p).length() < 60);
		Utility.AltExpandBoard(Pack(p), sb);
		assertEquals(p, sb.toString());
	}
}
