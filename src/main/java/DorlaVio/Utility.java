package DorlaVio;

import java.util.Random;

/**
 * Puzzle sources: random numbers, the lesson boards, scrambling and the packed boards of the
 * tutorial data, and the generator of the rated levels.
 */
public class Utility {
	private static Random shared_random = new Random();

	// The hardest technique of each level 0..10; level 11 is the rest (trial and error)
	private static final int level_top[] = { 3, 4, 6, 12, 19, 24, 30, 36, 38, 40, 43 };

	public static int RandomN(int n) {
		synchronized (shared_random) {
			return shared_random.nextInt(n);
		}
	}

	//===================================================================
	// Grids and puzzles

	// A random solved grid (digits 0..8): backtracking over the cells in order, digits in random order
	private static void RandomGrid(Random rnd, byte grid[]) {
		short row[] = new short[9], col[] = new short[9], blk[] = new short[9];
		byte order[][] = new byte[81][9];
		int tried[] = new int[81];
		int c = 0;
		ShuffleDigits(rnd, order[0]);
		while (c < 81) {
			int r = c / 9, k = c % 9, b = r / 3 * 3 + k / 3;
			if (tried[c] > 0) {		// back here: take the digit out again
				int d = grid[c];
				row[r] &= ~(1 << d);
				col[k] &= ~(1 << d);
				blk[b] &= ~(1 << d);
			}
			boolean placed = false;
			while (tried[c] < 9) {
				int d = order[c][tried[c]++];
				int m = 1 << d;
				if (((row[r] | col[k] | blk[b]) & m) == 0) {
					grid[c] = (byte)d;
					row[r] |= m;
					col[k] |= m;
					blk[b] |= m;
					placed = true;
					break;
				}
			}
			if (placed) {
				if (++c < 81) {
					tried[c] = 0;
					ShuffleDigits(rnd, order[c]);
				}
			}
			else
				--c;
		}
	}

	private static void ShuffleDigits(Random rnd, byte order[]) {
		for (int i = 0; i < 9; i++)
			order[i] = (byte)i;
		for (int i = 8; i > 0; i--) {
			int j = rnd.nextInt(i + 1);
			byte t = order[i];
			order[i] = order[j];
			order[j] = t;
		}
	}

	// The 81 cells in a random order
	private static int[] CellOrder(Random rnd) {
		int order[] = new int[81];
		for (int i = 0; i < 81; i++)
			order[i] = i;
		for (int i = 80; i > 0; i--) {
			int j = rnd.nextInt(i + 1);
			int t = order[i];
			order[i] = order[j];
			order[j] = t;
		}
		return order;
	}

	private static void GridToBoard(byte grid[], StringBuffer out) {
		out.setLength(0);
		for (int c = 0; c < 81; c++)
			out.append(grid[c] < 0 ? '.' : (char)('1' + grid[c]));
	}

	// Takes clues out of a full board in a random order while the solution stays unique; the result is minimal
	private static void Minimize(Random rnd, StringBuffer board) {
		int order[] = CellOrder(rnd);
		for (int i = 0; i < 81; i++) {
			int c = order[i];
			char ch = board.charAt(c);
			if (ch == '.')
				continue;
			board.setCharAt(c, '.');
			if (Tables.SnapCount(board, null, false) != 1)
				board.setCharAt(c, ch);
		}
	}

	public static int LevelOf(int rating) {
		if (rating < 0)
			return -1;
		for (int level = 0; level < level_top.length; level++)
			if (rating <= level_top[level])
				return level;
		return 11;
	}

	/**
	 * A one-solution minimal puzzle whose rating falls in the level 0..11, from random grids until
	 * one fits (the rarest level, Fiendish, takes a few hundred tries). The same Random state gives
	 * the same puzzle, which the daily puzzles rely on.
	 */
	public static void GenPuzzle(int level, Random rnd, StringBuffer out) {
		// A level out of range would never be met
		level = Math.max(0, Math.min(11, level));
		byte grid[] = new byte[81];
		for (;;) {
			RandomGrid(rnd, grid);
			GridToBoard(grid, out);
			Minimize(rnd, out);
			if (LevelOf(RateUpTo(out, level < 11 ? level_top[level] : 44)) == level)
				return;
		}
	}

	// Solver.Rate for a puzzle known to have one solution, but it stops once a step is harder than top
	private static int RateUpTo(StringBuffer puzzle, int top) {
		byte digit[] = new byte[81];
		short cand[] = new short[81];
		for (int c = 0; c < 81; c++)
			digit[c] = (byte)(puzzle.charAt(c) == '.' ? -1 : puzzle.charAt(c) - '1');
		Solver.FillCandidates(digit, cand);
		int hardest = 0;
		for (;;) {
			int t = Solver.FindStep(digit, cand, null);
			if (t < 0 || t > top)
				return Math.max(hardest, t);
			hardest = Math.max(hardest, t);
			Solver.Apply(digit, cand);
		}
	}

	//===================================================================
	// Lessons and easy puzzles

	/**
	 * Level 0..5 = "1st Lesson" .. "Picnic": 0 one empty cell, 1 a few Full Houses, 2 one empty
	 * block of Hidden Singles, 3..5 whole puzzles rated at most 1, at most 3, and 4.
	 */
	public static void GenSimple(int level, StringBuffer out) {
		Random rnd;
		synchronized (shared_random) {
			rnd = new Random(shared_random.nextLong());
		}
		byte grid[] = new byte[81];
		RandomGrid(rnd, grid);
		GridToBoard(grid, out);
		switch (level) {
			case 0:
				out.setCharAt(rnd.nextInt(81), '.');
				break;

			case 1: {
				// Cells one per row, column and block, so each is the last of its row
				byte col[] = new byte[9];
				boolean ok;
				do {
					ShuffleDigits(rnd, col);
					ok = true;
					for (int r = 0; r < 9 && ok; r++)
						for (int r2 = r / 3 * 3; r2 < r; r2++)
							if (col[r] / 3 == col[r2] / 3)
								ok = false;
				} while (!ok);
				// Five to nine of them, in rows picked at random
				byte row[] = new byte[9];
				ShuffleDigits(rnd, row);
				int count = 5 + rnd.nextInt(5);
				for (int i = 0; i < count; i++)
					out.setCharAt(row[i] * 9 + col[row[i]], '.');
				break;
			}

			case 2: {
				int b = rnd.nextInt(9);
				for (int k = 0; k < 9; k++)
					out.setCharAt((b / 3 * 3 + k / 3) * 9 + b % 3 * 3 + k % 3, '.');
				break;
			}

			default:
				// Fewer clues and a harder top technique at each level: Easy as Pie needs a line's
				// Hidden Single, Picnic a Naked Single, so retry until the rating is that
				int top = (level == 3 ? 1 : level == 4 ? 3 : 4);
				int least = (level == 3 ? 0 : level == 4 ? 2 : 4);
				int floor = (level == 3 ? 40 : level == 4 ? 30 : 0);
				for (;;) {
					Thin(rnd, out, top, floor + rnd.nextInt(4));
					if (Solver.Rate(out.toString()) >= least)
						break;
					RandomGrid(rnd, grid);
					GridToBoard(grid, out);
				}
				break;
		}
	}

	// Empties cells in a random order while the board keeps one solution, a rating up to top and at least floor clues
	private static void Thin(Random rnd, StringBuffer board, int top, int floor) {
		int order[] = CellOrder(rnd);
		int clues = 81;
		for (int i = 0; i < 81 && clues > floor; i++) {
			int c = order[i];
			char ch = board.charAt(c);
			board.setCharAt(c, '.');
			int rating = Solver.Rate(board.toString());
			if (rating < 0 || rating > top)
				board.setCharAt(c, ch);
			else
				--clues;
		}
	}

	/**
	 * The same puzzle relabelled and reshaped: digits permuted, rows within bands and bands
	 * permuted, columns within stacks and stacks permuted. in may be out. It does not transpose:
	 * that would turn a Hidden Single (row) into a Hidden Single (column), and the tutorial's
	 * examples of one would show the other.
	 */
	public static void ScramblePuzzle(StringBuffer in, StringBuffer out) {
		String src = in.toString();
		int digit_map[] = new int[9], row_map[] = new int[9], col_map[] = new int[9];
		Permutation(digit_map, false);
		Permutation(row_map, true);
		Permutation(col_map, true);
		out.setLength(0);
		for (int r = 0; r < 9; r++)
			for (int k = 0; k < 9; k++) {
				char ch = src.charAt(row_map[r] * 9 + col_map[k]);
				out.append(ch >= '1' && ch <= '9' ? (char)('1' + digit_map[ch - '1']) : '.');
			}
	}

	// A random order of 0..8; in_bands keeps each group of three together (bands and rows within them)
	private static void Permutation(int map[], boolean in_bands) {
		if (!in_bands) {
			for (int i = 0; i < 9; i++)
				map[i] = i;
			Shuffle(map);
			return;
		}
		int bands[] = { 0, 1, 2 };
		Shuffle(bands);
		for (int b = 0; b < 3; b++) {
			int inner[] = { 0, 1, 2 };
			Shuffle(inner);
			for (int i = 0; i < 3; i++)
				map[b * 3 + i] = bands[b] * 3 + inner[i];
		}
	}

	private static void Shuffle(int order[]) {
		for (int i = order.length - 1; i > 0; i--) {
			int j = RandomN(i + 1);
			int t = order[i];
			order[i] = order[j];
			order[j] = t;
		}
	}

	/**
	 * The packed boards of the tutorial data: '1'..'9' are clues and 'a'..'z' stand for a run of
	 * 1..26 empty cells; empty cells left at the end may be omitted.
	 */
	public static void AltExpandBoard(String packed, StringBuffer out) {
		out.setLength(0);
		for (int i = 0; i < packed.length() && out.length() < 81; i++) {
			char ch = packed.charAt(i);
			if (ch >= '1' && ch <= '9')
				out.append(ch);
			else if (ch >= 'a' && ch <= 'z')
				for (int n = ch - 'a' + 1; n > 0; n--)
					out.append('.');
		}
		while (out.length() < 81)
			out.append('.');
		out.setLength(81);
	}
}
