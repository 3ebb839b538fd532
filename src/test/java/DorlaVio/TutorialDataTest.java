package DorlaVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;

import org.junit.Test;

/**
 * The tutorial's example and practice boards: 12 examples, then from 528 on 30 practice games, for
 * each of the 44 techniques. Each must have one solution and a solving path that uses its technique.
 */
public class TutorialDataTest {
	@Test
	public void EveryBoardReachesItsTechnique() {
		assertEquals(44 * 12 + 44 * 30, Tutorial.example_practice.length);
		HashSet<String> seen = new HashSet<String>();
		StringBuffer board = new StringBuffer();
		for (int i = 0; i < Tutorial.example_practice.length; i++) {
			int technique = (i < 528 ? i / 12 : (i - 528) / 30);
			Utility.AltExpandBoard(Tutorial.example_practice[i], board);
			String b = board.toString();
			assertTrue("entry " + i + " repeats", seen.add(b));
			assertEquals("entry " + i + " solutions", 1, Tables.SnapCount(new StringBuffer(b), new StringBuffer(), false));
			byte digit[] = new byte[81];
			short cand[] = new short[81];
			for (int c = 0; c < 81; c++)
				digit[c] = (byte)(b.charAt(c) == '.' ? -1 : b.charAt(c) - '1');
			Solver.FillCandidates(digit, cand);
			assertTrue("entry " + i + " never needs " + Solver.names[technique], Solver.AdvanceTo(digit, cand, technique));
		}
	}
}
