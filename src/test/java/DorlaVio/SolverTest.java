/*
 * Tests Solver against puzzles whose one solution comes from Tables.SnapCount. Check drives each
 * technique. Digits turns a puzzle string into 0-based digits, FillCandidates builds nine-bit
 * candidate masks, and AdvanceTo and FindStep must both land on the technique. After Apply, the
 * cells that changed are compared with the P and E codes that Codes takes from the step's script.
 * The other tests cover the 44 names, Rate's range and its -1 on bad input, solving the hard
 * puzzle step by step, FindStep's -1 on broken boards, and FindStep only reading while Apply
 * writes.
 */
package DorlaVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The hint engine. Each technique is checked on a puzzle whose solving path reaches a board where it is
 * the simplest step (found by a random search over generated minimal puzzles): AdvanceTo brings the
 * board there, and what the step places or removes must agree with the solution.
 */
public class SolverTest {
	/**
	 * Rate gives this puzzle 44, the trial-and-error number. It also serves as the board for
	 * ALS-XZ (40), technique 42 and the failure cases in NoStep.
	 */
	private static final String hard = "..9.....86..5...9.......64..92.8.........73......4...1.2..3...5.1...47..3.59...1.";

	/**
	 * Characters '1' to '9' become 0 to 8, and anything else becomes -1. For example, "..9" gives
	 * -1, -1, 8, and a '0' used for an empty cell also gives -1.
	 */
	private static byte[] Digits(String p) {
		byte digit[] = new byte[81];
		for (int c = 0; c < 81; c++) {
			char ch = p.charAt(c);
			digit[c] = (byte) (ch >= '1' && ch <= '9' ? ch - '1' : -1);
		}
		return digit;
	}

	/**
	 * SnapCount must count exactly one solution and write it as 81 digit characters. Callers
	 * subtract '1' from each character to compare it with the 0-based grid.
	 */
	private static String Solution(String p) {
		StringBuffer sol = new StringBuffer();
		assertEquals("puzzle must be unique", 1, Tables.SnapCount(new StringBuffer(p), sol, false));
		return sol.toString();
	}

	// Every placed digit is the solution's, every empty cell still has its solution digit
	private static void AssertAgrees(String sol, byte digit[], short cand[]) {
		// Bit d of a mask stands for digit d+1. For example, a solution '7' in an empty cell needs
		// bit 6 (0x40) still set.
		for (int c = 0; c < 81; c++) {
			int d = sol.charAt(c) - '1';
			if (digit[c] >= 0) assertEquals("placed digit at " + c, d, digit[c]);
			else assertTrue("solution digit removed at " + c, (cand[c] >> d & 1) != 0);
		}
	}

	// The P and E codes of a script, skipping its texts
	private static String Codes(String s, char code) {
		StringBuilder r = new StringBuilder();
		// The script is parsed by its leading letter. T starts a text, l takes three characters, P
		// takes three, H, K and E run to a ';', and M stands alone. Any other letter fails the
		// test. For example, "P073E124;" yields "073" for P and "124" for E.
		for (int i = 0; i < s.length();) {
			char c = s.charAt(i++);
			if (c == 'T') {
				// A text opens with '[' and ends at ']', or opens with a quote and ends at the
				// next quote. If the closer is missing, indexOf returns -1, i becomes 0, and the
				// assertion fails.
				char close = s.charAt(i) == '[' ? ']' : '\'';
				i = s.indexOf(close, i + 1) + 1;
				assertTrue("unclosed text", i > 0);
			} else if (c == 'l') i += 3;
			else if (c == 'P') {
				// The three characters are a two-digit cell and a digit, the same form as the
				// "%02d%d" strings built in Check.
				if (code == 'P') r.append(s, i, i + 3);
				i += 3;
			} else if (c == 'H' || c == 'K' || c == 'E') {
				int end = s.indexOf(';', i);
				if (c == code) r.append(s, i, end);
				i = end + 1;
			} else assertEquals("unknown code in " + s, 'M', c);
		}
		return r.toString();
	}

	private static void Check(int technique, String puzzle) {
		// names holds only 0 to 43, so number 44 is labelled trial and error by hand.
		String sol = Solution(puzzle), name = technique < 44 ? Solver.names[technique] : "Trial and error";
		byte digit[] = Digits(puzzle);
		short cand[] = new short[81];
		Solver.FillCandidates(digit, cand);
		// AdvanceTo returns true once the board reaches a point where this technique is the
		// simplest next step.
		assertTrue(name + " reached", Solver.AdvanceTo(digit, cand, technique));
		// None of the steps taken on the way may have placed a wrong digit or removed a solution
		// digit.
		AssertAgrees(sol, digit, cand);
		StringBuffer script = new StringBuffer();
		// FindStep returns the number of the technique it used. Its script is checked below.
		assertEquals(name, technique, Solver.FindStep(digit, cand, script));
		String s = script.toString();
		// The script must start with 'l' and the technique number in three digits, such as "l005"
		// for 5, followed by a quoted text that opens with a link.
		assertTrue(s, s.startsWith(String.format("l%03dT'<A href=\"http://wiki.puzzle-host.example/", technique)));
		// These copies make the difference after Apply exactly what the step did.
		byte d0[] = digit.clone();
		short c0[] = cand.clone();
		Solver.Apply(digit, cand);
		AssertAgrees(sol, digit, cand);
		StringBuilder place = new StringBuilder(), elim = new StringBuilder();
		// Cells filled before the step are skipped. A newly placed digit adds an entry, such as
		// cell 7 taking 3 giving "073". Otherwise, each candidate bit cleared adds an elimination
		// in the same form.
		for (int c = 0; c < 81; c++) {
			if (d0[c] >= 0) continue;
			if (digit[c] >= 0) place.append(String.format("%02d%d", c, digit[c] + 1));
			else
				for (int d = 0; d < 9; d++)
					if ((c0[c] >> d & 1) != 0 && (cand[c] >> d & 1) == 0) elim.append(String.format("%02d%d", c, d + 1));
		}
		// Codes joins codes in script order and this loop builds them in cell order, so the script
		// must list placements by ascending cell.
		assertEquals("placement", place.toString(), Codes(s, 'P'));
		// Removals are compared only for steps that place nothing. A placing step is judged by its
		// placements alone.
		if (place.length() == 0) assertEquals("removals", elim.toString(), Codes(s, 'E'));
		assertTrue("the step does something", place.length() + elim.length() > 0);
	}

	@Test
	public void Names() {
		// There are 44 names, numbered 0 to 43. Check uses 44 for trial and error.
		assertEquals(44, Solver.names.length);
		assertEquals("Full House", Solver.names[0]);
		assertEquals("ALS-XZ", Solver.names[40]);
		assertEquals("Unit Forcing Chain", Solver.names[43]);
	}

	@Test
	public void Singles() {
		Check(0, ".5...729........75......463..3.4.8.2..576..1...2......9....4..7.8...3....3.27....");
		Check(1, "6..1.4.........975....9......3.4.596..23...4..5...9..3.4.......53..21....69..3..4");
		Check(2, "...7....1.....5.78....3.6..21..5..6..5...4.....9..61..9.....8...6...894...8.2.5..");
		Check(3, ".....4.8.1......75...397......7.5.917......2.8.9.2....9......632.1.....4.3..4...2");
		Check(4, "91..2.......4..3.5..7.......5.36..4...9..8...2.....6.7.......92..4...8..3..85...1");
	}

	@Test
	public void LockedCandidates() {
		Check(5, "....63...64.2..8.......9.1.932..4....6.7......5..3...........89.2.....7.3...51...");
		Check(6, "..3...75.7......6........13.6815.29.2.9..6..5....29....4..6.......4...2...17...8.");
	}

	@Test
	public void Subsets() {
		Check(7, "........5.8...3....1..497.2.67..2...3.8........1..72...3..9.62.....7.9.3...3.65.1");
		Check(8, "..6.8....17...23..5..3....7.....98.....26...9.29..4.3.......4..3..5..9.14......5.");
		Check(9, "....814...2...9..87..2...3.5.....16......6.7.27............29..6.9.1...5.......8.");
		Check(10, "..2.1.5...3..7...84.6........75........4..93.9.....7.6.6...8...2.......75.4.3..62");
		Check(11, "...9..4.........32.6..7..9.4.....8..1.2.6...437...8.2..1...9..59...5.....3..82...");
		Check(12, ".............86..11..3..65....9..5...84....9.5......3...679.2..4.9.2.1......65..9");
	}

	@Test
	public void BasicFish() {
		Check(13, "..6.15..47......91......2....5..38.9.........8...4..15..........2849..3.13.2.....");
		Check(14, ".2.1....5..6...7..3.1..8..2..........4..6.23863.2.1..9.......4.5643....1.....9...");
		Check(15, "...4..1..4...7.2...68.....3.2..9.....4.5.8..1....64..9.....1.86.13.......9.2.....");
	}

	@Test
	public void SingleDigitPatterns() {
		// One puzzle can serve several techniques, as here and for 13 and 39, because AdvanceTo
		// stops at a different board for each number.
		Check(16, "..6.15..47......91......2....5..38.9.........8...4..15..........2849..3.13.2.....");
		Check(17, "..9...5...15..836..6...7.9.4..3..9.6...2.1.......9....5.........37..64...8.1....5");
		Check(18, "....9..5.8..2..7....3......6....8..3.176...8.5...4...6.951..2.......2..9....76...");
		Check(19, "...75.1..45....72.1....9.....16..2..98...76.1....9..8.8.497....7..1....2..6..4...");
	}

	@Test
	public void Wings() {
		Check(20, ".8..2.37..32....5.9...4...18....1..26......9..5...9.1.....62....9.....3...4.....7");
		Check(21, ".....18....46....7..8.57.......1.9.2.9.2..3.1.....9....3......6...7.61...65.4..2.");
		Check(22, ".2.5..6..59...6.8......1..4.....8..74.9..3.5..6....9...36.4...5.5...9.....7...83.");
		Check(23, ".5..6..23......5..2.7.83..6......4.95..17.6...8...9.5.6....279.89..4......5......");
	}

	@Test
	public void RemotePairAndColouring() {
		Check(24, "..5..378.7..84.........1...8..2......2.7.846..5..1...3.8.....146....42........3.6");
		Check(25, "67.3..5......75..4........2..5.2....2.6....8....8....3.3.9.1...7.......1..974..3.");
		Check(26, "...7....49...6.5....48......7..1...9.3.....5...59.781....6...2.6.......83....21..");
		Check(38, ".43..8.1.5.21.....9...6....3...7......4...6.....6.54...7...3.84...79.5.1........7");
	}

	@Test
	public void Uniqueness() {
		Check(27, ".....18....46....7..8.57.......1.9.2.9.2..3.1.....9....3......6...7.61...65.4..2.");
		Check(28, ".........9.....6582.3....4..9..8....5...3....4..6.92....6578.2.7..96.....1.4...6.");
		Check(29, "67.3..5......75..4........2..5.2....2.6....8....8....3.3.9.1...7.......1..974..3.");
		Check(30, "....8...3.1..5486..8.67.1.5.6..........1..692..3....81.7........9....41.6...2...9");
	}

	@Test
	public void FinnedFish() {
		Check(31, "....268.4..64...5.....9...1...7...1..3......8874..2..59..34......5.6..3.........7");
		Check(32, "....268.4..64...5.....9...1...7...1..3......8874..2..59..34......5.6..3.........7");
		Check(33, ".8..2.37..32....5.9...4...18....1..26......9..5...9.1.....62....9.....3...4.....7");
		Check(34, ".7...5.6.6....4......1....8...8..17.319...8......4...38..4....6..7.9.....24....5.");
		Check(35, "6....91..4926.............2.5.4.26.8..1.....5...........5....83..6.58.2..7.2.4...");
	}

	@Test
	public void Chains() {
		Check(36, "9......4...45.8....379.....6....4...51....43...3....69.8....6.......58.2.9.2...1.");
		Check(37, "4....9......8...62....3....6.457..8...2.....67.9...5.1...6.....5....78..8.391...5");
		Check(39, "..6.15..47......91......2....5..38.9.........8...4..15..........2849..3.13.2.....");
	}

	@Test
	public void AlsXz() {
		Check(40, hard);
	}

	@Test
	public void ForcingChains() {
		Check(41, ".2.5..6..59...6.8......1..4.....8..74.9..3.5..6....9...36.4...5.5...9.....7...83.");
		Check(42, hard);
		Check(43, ".5..6..23......5..2.7.83..6......4.95..17.6...8...9.5.6....279.89..4......5......");
	}

	@Test
	public void TrialAndError() {
		Check(44, hard);
	}

	@Test
	public void RateEasy() {
		// This puzzle is solved with singles alone, so its rating must fall within their numbers,
		// 0 to 4.
		int r = Solver.Rate("6..1.4.........975....9......3.4.596..23...4..5...9..3.4.......53..21....69..3..4");
		assertTrue("easy rating " + r, r >= 0 && r <= 4);
	}

	@Test
	public void RateInvalid() {
		// a minimal puzzle less one clue has two solutions
		String two = "." + "6..1.4.........975....9......3.4.596..23...4..5...9..3.4.......53..21....69..3..4".substring(1);
		// SnapCount finds two solutions, so the puzzle is not unique.
		assertEquals(2, Tables.SnapCount(new StringBuffer(two), new StringBuffer(), false));
		// Rate returns -1 for a puzzle without exactly one solution, and the following lines also
		// require -1 for a clash, an empty board, a short string, a bad character and null.
		assertEquals(-1, Solver.Rate(two));
		assertEquals(-1, Solver.Rate("11" + ".".repeat(79)));
		assertEquals(-1, Solver.Rate(".".repeat(81)));
		assertEquals(-1, Solver.Rate("123"));
		assertEquals(-1, Solver.Rate("x" + hard.substring(1)));
		assertEquals(-1, Solver.Rate(null));
	}

	@Test
	public void HardPuzzleCompletes() {
		String sol = Solution(hard);
		assertEquals(44, Solver.Rate(hard));
		byte digit[] = Digits(hard);
		short cand[] = new short[81];
		Solver.FillCandidates(digit, cand);
		StringBuffer script = new StringBuffer();
		int steps = 0;
		// FindStep returns -1 once the grid is solved. Each applied step must keep agreeing with
		// the solution, and the count of 500 stops the test if no end is reached.
		while (Solver.FindStep(digit, cand, script) >= 0) {
			assertTrue(script.length() > 0);
			Solver.Apply(digit, cand);
			AssertAgrees(sol, digit, cand);
			assertTrue("too many steps", ++steps < 500);
		}
		// The loop must end with the whole grid solved, not stuck on a board without a step.
		for (int c = 0; c < 81; c++) assertEquals(sol.charAt(c) - '1', digit[c]);
		// the same puzzle with '0' for empty cells rates the same
		assertEquals(44, Solver.Rate(hard.replace('.', '0')));
	}

	@Test
	public void NoStep() {
		// The buffer starts with text so the test can check that FindStep empties it when it
		// fails.
		StringBuffer script = new StringBuffer("old");
		byte digit[] = Digits(hard);
		short cand[] = new short[81];
		Solver.FillCandidates(digit, cand);
		cand[0] = 0;		// an empty cell with no candidate
		assertEquals(-1, Solver.FindStep(digit, cand, script));
		assertEquals(0, script.length());
		// Candidates are refilled before the duplicate is made, so only the digit grid holds the
		// clash. Cell 1 is empty and cell 2 holds 9 in this puzzle.
		Solver.FillCandidates(digit, cand);
		digit[1] = digit[2];		// a digit twice in a row
		assertEquals(-1, Solver.FindStep(digit, cand, script));
		digit = Digits(hard);
		Solver.FillCandidates(digit, cand);
		for (int c = 0; c < 9; c++) cand[c] &= ~(1 << 0);		// #1 has no place left in row 1
		assertEquals(-1, Solver.FindStep(digit, cand, script));
		String sol = Solution(hard);
		// A solved grid offers no step, and AdvanceTo cannot reach even technique 0 on it.
		assertEquals(-1, Solver.FindStep(Digits(sol), new short[81], script));
		assertFalse(Solver.AdvanceTo(Digits(sol), new short[81], 0));
	}

	@Test
	public void FillAndApply() {
		byte digit[] = Digits("6..1.4.........975....9......3.4.596..23...4..5...9..3.4.......53..21....69..3..4");
		short cand[] = new short[81];
		Solver.FillCandidates(digit, cand);
		for (int c = 0; c < 81; c++) {
			int used = 0;
			// Cell c has 20 peers, covering its row, column and box. The expected mask is all nine
			// bits minus the peers' digits, and 0 for a filled cell. For example, peers holding 1
			// and 5 give used 0x11 and a mask of 0x1ee.
			for (int i = 0; i < 20; i++)
				if (digit[Tables.neighbors[c][i]] >= 0) used |= 1 << digit[Tables.neighbors[c][i]];
			assertEquals(digit[c] >= 0 ? 0 : 0x1ff & ~used, cand[c]);
		}
		byte d0[] = digit.clone();
		short c0[] = cand.clone();
		assertTrue(Solver.FindStep(digit, cand, new StringBuffer()) >= 0);
		// FindStep only reads the board. Apply is what changes it.
		assertTrue(java.util.Arrays.equals(d0, digit) && java.util.Arrays.equals(c0, cand));
		Solver.Apply(digit, cand);
		assertFalse(java.util.Arrays.equals(d0, digit) && java.util.Arrays.equals(c0, cand));
		// Apply is called again without a new FindStep, and only the digit grid is compared with
		// the result.
		byte d1[] = digit.clone();
		Solver.Apply(digit, cand);		// a step is carried out once
		assertTrue(java.util.Arrays.equals(d1, digit));
	}
}
