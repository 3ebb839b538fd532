/*
 * Finds the simplest solving technique that applies to a 9x9 board, explains it as a hint script
 * and carries it out, trying techniques in a fixed order from full house up to trial and error.
 * Every public call goes through Find: Load copies the caller's digits and candidate masks into
 * the static arrays dg, cd, pos and placed, then Try runs technique 0, 1, 2 and onward until one
 * records a placement through Place and/or removals through Elim. While FindStep lends its buffer
 * to out, the winning technique also writes its pages, ending with the highlights and P/E codes
 * from Finish. Apply writes the remembered step into the caller's arrays, while Rate and AdvanceTo
 * loop Find and Apply. The per-board caches (links, forcing branches, trial candidates) are reset
 * by each Load, and all state is static and shared, so Apply acts on the step of the latest Find.
 */
package DorlaVio;

import java.util.Arrays;

/**
 * The hint engine. It finds the simplest technique that applies to a board, writes the hint script
 * the hint pane plays, carries the step out, and rates puzzles by the hardest technique they need.
 * Digits are 0..8 and a set of digits is a 9-bit mask, as in Tables. A candidate is also called a
 * node: cell*9 + digit. The engine works on static arrays, so the public methods are synchronized.
 */
public class Solver {
	/**
	 * The index into names is the technique number that FindStep, Rate and AdvanceTo return, and
	 * also the order in which Find tries techniques, so a larger number means a technique tried
	 * later. pages and defs use the same indexing and carry a 45th entry for trial and error,
	 * which has no entry here.
	 */
	public static final String names[] = {
		"Full House", "Hidden Single (block)", "Hidden Single (row)", "Hidden Single (column)", "Naked Single",
		"Pointing", "Claiming", "Naked Pair", "Hidden Pair", "Naked Triple",
		"Hidden Triple", "Naked Quad", "Hidden Quad", "X-Wing", "Swordfish",
		"Jellyfish", "Skyscraper", "Two-String Kite", "Turbot Fish", "Empty Rectangle",
		"XY-Wing", "XYZ-Wing", "WXYZ-Wing", "W-Wing", "Remote Pair",
		"Simple Colors", "Multi Colors", "Unique Rectangle Type 1", "Unique Rectangle Type 2", "Unique Rectangle Type 4",
		"BUG+1", "Finned X-Wing", "Finned Swordfish", "Finned Jellyfish", "Sashimi X-Wing",
		"Sashimi Swordfish", "X-Chain", "XY-Chain", "3D Medusa", "Alternating Inference Chain",
		"ALS-XZ", "Digit Forcing Chain", "Cell Forcing Chain", "Unit Forcing Chain" };

	// The wiki page of each technique, one per method family; index 44 is trial and error
	public static final String pages[] = {
		"Full_House", "Hidden_Single", "Hidden_Single", "Hidden_Single", "Naked_Single",
		"Locked_Candidates", "Locked_Candidates", "Naked_Subset", "Hidden_Subset", "Naked_Subset",
		"Hidden_Subset", "Naked_Subset", "Hidden_Subset", "X-Wing", "Swordfish",
		"Jellyfish", "Skyscraper", "Two-String_Kite", "Turbot_Fish", "Empty_Rectangle",
		"XY-Wing", "XYZ-Wing", "WXYZ-Wing", "W-Wing", "Remote_Pair",
		"Coloring", "Coloring", "Unique_Rectangle", "Unique_Rectangle", "Unique_Rectangle",
		"BUG+1", "Finned_Fish", "Finned_Fish", "Finned_Fish", "Finned_Fish",
		"Finned_Fish", "X-Chain", "XY-Chain", "3D_Medusa", "Alternating_Inference_Chain",
		"ALS-XZ", "Forcing_Chain", "Forcing_Chain", "Forcing_Chain", "Trial_and_Error" };

	// First page of each hint: the technique in plain words, as the tutorial tells it
	private static final String defs[] = {
		"a row, column, or block (called a house) that has all but one cell filled in. The remaining cell must contain the remaining digit.",
		"a digit that fits in only one cell of a block. The block needs that digit somewhere, so it goes in that cell.",
		"a digit that fits in only one cell of a row. The row needs that digit somewhere, so it goes in that cell.",
		"a digit that fits in only one cell of a column. The column needs that digit somewhere, so it goes in that cell.",
		"a cell with only one candidate left, because every other digit is already in its row, column or block. The cell must contain that digit.",
		"when all the candidates of a digit in a block lie in one row or column, the digit must go in that line inside the block, so it can be removed from the rest of the line.",
		"when all the candidates of a digit in a row or column lie inside one block, the digit must go there, so it can be removed from the other cells of that block.",
		"two cells of a house that have only the same two candidates. Those two digits must go in those two cells, so they can be removed from the other cells of the house.",
		"two digits that fit in only the same two cells of a house. Those cells must hold those two digits, so their other candidates can be removed.",
		"three cells of a house whose candidates together are only three digits. Those digits must go in those cells, so they can be removed from the rest of the house.",
		"three digits that fit in only the same three cells of a house. Those cells must hold those digits, so their other candidates can be removed.",
		"four cells of a house whose candidates together are only four digits. Those digits must go in those cells, so they can be removed from the rest of the house.",
		"four digits that fit in only the same four cells of a house. Those cells must hold those digits, so their other candidates can be removed.",
		"a digit that fits in only two cells in each of two rows, all in the same two columns. The digit takes one cell of each row, one in each column, so it can be removed from the rest of the two columns (or the same with rows and columns swapped).",
		"the X-Wing with three lines: a digit whose candidates in three rows all lie in the same three columns. Those rows use up the digit of the three columns, so it can be removed from the rest of those columns (or with rows and columns swapped).",
		"the X-Wing with four lines: a digit whose candidates in four rows all lie in the same four columns. Those rows use up the digit of the four columns, so it can be removed from the rest of those columns (or with rows and columns swapped).",
		"two rows (or columns) where a digit has only two cells each, one end of each in the same column (or row). One of the two other ends must hold the digit, so a cell that sees both of them cannot.",
		"a digit that has only two cells in a row and only two in a column, with one end of each in the same block. One of the two far ends must hold the digit, so a cell that sees both far ends cannot.",
		"two houses where a digit has only two cells each, joined because an end of one sees an end of the other. One of the two other ends must hold the digit, so a cell that sees both of them cannot.",
		"a block where the candidates of a digit all lie on one row and one column of the block, together with a line where the digit has only two cells. Either way the digit is pushed out of one cell.",
		"a cell with two candidates XY (the pivot) that sees two cells with XZ and YZ (the pincers). Whatever the pivot holds, one pincer is Z, so a cell that sees both pincers cannot be Z.",
		"like the XY-Wing, but the pivot has all three candidates XYZ. One of the three cells is Z, so a cell that sees all three cannot be Z.",
		"four cells that between them have only four digits, where only one digit Z sits in cells that do not all see each other. One of those cells must be Z, so a cell that sees all of them cannot be Z.",
		"two cells with the same two candidates XY that do not see each other, joined by a digit X that has only two cells in a house, one seeing each of them. One of the two cells must be Y, so a cell that sees both cannot be Y.",
		"a chain of cells that all have the same two candidates, each seeing the next. The cells alternate between the two digits, so a cell that sees two chain cells an odd number of steps apart can hold neither digit.",
		"follow one digit through houses where it has only two cells, colouring them with two alternating colours: the cells of one colour are all true, the others all false. A cell that sees both colours, or a colour that meets itself in a house, gives removals.",
		"two separate colour clusters of one digit. When a colour of one cluster sees a colour of the other, one of the two opposite colours must be true, so a cell that sees both opposite colours cannot hold the digit.",
		"four empty cells on two rows, two columns and two blocks that all had only the same two candidates would give the puzzle two solutions. So when three of them have only those two, the fourth cannot be either of them.",
		"a unique rectangle where the two cells with extra candidates have the same single extra digit. To avoid two solutions one of them must be that digit, so a cell that sees both cannot.",
		"a unique rectangle where one of its two digits fits in its house only in the two cells with extra candidates. One of them takes that digit, so neither may take the other digit of the rectangle.",
		"when every empty cell has two candidates but one with three, the board would have two solutions unless that cell takes the digit that fits three times in its row, column and block.",
		"an X-Wing with extra candidates, the fin, all in one block. Either the X-Wing holds or a fin is true, so the cover lines lose the digit inside the fin block.",
		"a Swordfish with extra candidates, the fin, all in one block. Either the Swordfish holds or a fin is true, so the cover lines lose the digit inside the fin block.",
		"a Jellyfish with extra candidates, the fin, all in one block. Either the Jellyfish holds or a fin is true, so the cover lines lose the digit inside the fin block.",
		"a finned X-Wing with a corner missing: one of its lines has only one cell on the cover lines besides the fin. It works the same way: the cover lines lose the digit inside the fin block.",
		"a finned Swordfish with a corner missing: one of its lines has only one cell on the cover lines besides the fin. It works the same way: the cover lines lose the digit inside the fin block.",
		"a chain of one digit alternating strong links (a house with only two cells for the digit) and weak links (two cells that see each other). One of the chain ends must hold the digit, so a cell that sees both ends cannot.",
		"a chain of two-candidate cells, each seeing the next and sharing a digit with it. If the first cell is not Z the last one is, so a cell that sees both ends cannot be Z.",
		"colouring with every digit at once, through two-candidate cells and houses where a digit has two cells. A colour that contradicts itself is false, and a candidate that sees both colours can be removed.",
		"a chain alternating strong links (one of two candidates must be true) and weak links (two candidates cannot both be true), across digits and cells. One of its two ends is true, so a candidate that sees both ends can be removed.",
		"two almost locked sets (N cells with only N+1 candidates) that share a digit X whose cells all see each other, and another digit Z. One of the sets must hold Z, so a cell that sees every Z of both sets cannot be Z.",
		"assume a candidate is true, then that it is false, and follow the singles each time. What both cases lead to must be true.",
		"try each candidate of a cell in turn and follow the singles. What every case leads to must be true.",
		"try each cell where a digit can go in a house in turn and follow the singles. What every case leads to must be true.",
		"assume a candidate and follow its consequences. If that leads to a contradiction, the candidate is false." };

	// The board being searched: a digit or -1, the candidates of the empty cells (0 for placed ones),
	// pos[d][h] the positions (bits of Tables.cells[h]) where digit d fits in house h
	private static byte dg[] = new byte[81];
	/**
	 * After Load, cd[c] is the caller's mask cut to nine bits minus every digit already placed in
	 * the cell's row, column or block, so a stale caller mask never offers a digit its peers hold.
	 */
	private static short cd[] = new short[81];
	/**
	 * Bit i of pos[d][h] stands for cell Tables.cells[h][i]. Houses are numbered 0..8 rows, 9..17
	 * columns and 18..26 blocks, as House and HouseName lay them out. Hidden singles, subsets,
	 * fish and links read this transposed view instead of scanning cells.
	 */
	private static short pos[][] = new short[9][27];
	/**
	 * placed[h] has bit d set when digit d already stands in house h; Load uses it to reject a
	 * digit placed twice, and FullHouse reads the one digit a house lacks.
	 */
	private static short placed[] = new short[27];

	// The step found last: a placement (s_cell, s_digit) and/or the removals in s_elim
	private static int s_tech = -1, s_cell = -1, s_digit = -1;
	/**
	 * s_elim[c] is the mask of digits to take out of cell c. Find zeroes it before the technique
	 * loop, and techniques add to it only through Elim, which refuses digits the cell does not
	 * hold.
	 */
	private static short s_elim[] = new short[81];
	/**
	 * Techniques test it before writing any page, so with out null they only record the step;
	 * FindStep is the only caller that sets it to a buffer.
	 */
	private static StringBuffer out;		// the script being written, null while rating

	/**
	 * sees[a][b] is filled from Tables.neighbors, the 20 cells sharing a row, column or block with
	 * a, and serves as a constant-time peer test throughout.
	 */
	private static boolean sees[][] = new boolean[81][81];
	/**
	 * The same peer sets as bits: cells 0..63 in peer_lo, cells 64..80 at bit c - 64 of peer_hi,
	 * so AlsXz can intersect the peer sets of several cells with two AND operations.
	 */
	private static long peer_lo[] = new long[81], peer_hi[] = new long[81];
	static {
		for (int c = 0; c < 81; c++)
			for (int i = 0; i < 20; i++) {
				int p = Tables.neighbors[c][i];
				sees[c][p] = true;
				if (p < 64) peer_lo[c] |= 1L << p;
				else peer_hi[c] |= 1L << (p - 64);
			}
	}

	/** Finds the simplest step on the board. digit[c] is 0..8 for a placed digit, -1 for an empty cell;
	 *  cand[c] the 9-bit candidate mask of an empty cell (bit d = digit d), ignored for placed cells.
	 *  Leaves both arrays unchanged, writes the hint script into script (cleared first) and returns the
	 *  technique 0..43, 44 for trial and error, or -1 when there is no step (the board is full, or an empty cell
	 *  has no candidate / the board is contradictory). Remembers the step for Apply. */
	public static synchronized int FindStep(byte digit[], short cand[], StringBuffer script) {
		// The buffer is emptied and lent to out only for this call; out is reset afterwards, so
		// later Rate or AdvanceTo runs, which also call Find, never write into the caller's
		// buffer.
		if (script != null) script.setLength(0);
		out = script;
		int t = Find(digit, cand);
		out = null;
		return t;
	}

	/** Carries out the step the last FindStep found: places its digit (and removes that digit from the
	 *  candidates of the cell's peers) and/or removes its candidates. */
	public static synchronized void Apply(byte digit[], short cand[]) {
		// s_tech is -1 when the last Find found nothing and after an earlier Apply, so calling
		// Apply twice, or without a successful Find, leaves the board alone.
		if (s_tech < 0) return;
		// The placement is skipped if the caller has already filled that cell, but the removals
		// below still apply.
		if (s_cell >= 0 && digit[s_cell] < 0) {
			digit[s_cell] = (byte) s_digit;
			cand[s_cell] = 0;
			// Clearing the digit from the 20 peers keeps the caller's candidate masks consistent
			// with the new digit; Load would drop them on the next Find as well, but only in its
			// own copy.
			for (int i = 0; i < 20; i++) {
				int p = Tables.neighbors[s_cell][i];
				if (digit[p] < 0) cand[p] &= ~(1 << s_digit);
			}
		}
		// Removals only touch empty cells, so a removal bit aimed at the cell just filled has no
		// effect.
		for (int c = 0; c < 81; c++)
			if (digit[c] < 0) cand[c] &= ~s_elim[c];
		s_tech = -1;		// a step is carried out once
	}

	/** Candidates that the placed digits allow, for every empty cell (0 for placed cells). */
	public static synchronized void FillCandidates(byte digit[], short cand[]) {
		for (int c = 0; c < 81; c++) {
			if (digit[c] >= 0) {
				cand[c] = 0;
				continue;
			}
			// Starts from 511, all nine digit bits, and clears each digit found in a peer.
			// Example: peers holding digits 0 and 4 leave 511 & ~1 & ~16 = 494, the mask of the
			// other seven digits.
			int m = 511;
			for (int i = 0; i < 20; i++) {
				int d = digit[Tables.neighbors[c][i]];
				if (d >= 0) m &= ~(1 << d);
			}
			cand[c] = (short) m;
		}
	}

	/** Rating: solves the 81-character puzzle ('1'..'9' clues, '.', '0', '*', '-' empty) always taking the
	 *  simplest step; returns the hardest technique it needed (0..43), 44 if it needed trial and error,
	 *  -1 if the puzzle does not have exactly one solution. */
	public static synchronized int Rate(String puzzle) {
		// A null or wrong-length string is rejected before any state is touched; a character that
		// is neither 1..9 nor one of the four empty marks also returns -1.
		if (puzzle == null || puzzle.length() != 81) return -1;
		byte digit[] = new byte[81];
		short cand[] = new short[81];
		for (int c = 0; c < 81; c++) {
			char ch = puzzle.charAt(c);
			// The characters '1'..'9' become digits 0..8, matching the bit layout of the masks.
			if (ch >= '1' && ch <= '9') digit[c] = (byte) (ch - '1');
			else if (ch == '.' || ch == '0' || ch == '*' || ch == '-') digit[c] = -1;
			else return -1;
		}
		// Tables.SnapCount must return exactly 1 for the puzzle, or rating stops with -1 before
		// candidates are built.
		if (Tables.SnapCount(new StringBuffer(puzzle), new StringBuffer(), false) != 1) return -1;
		FillCandidates(digit, cand);
		// hardest starts at 0, so a puzzle with no empty cell, where the first Find returns -1,
		// rates as 0.
		int hardest = 0;
		out = null;
		// Each pass takes the simplest step because Find restarts at technique 0, so a harder
		// technique only counts when nothing simpler applies; Apply changes the local arrays,
		// never the puzzle string.
		for (;;) {
			int t = Find(digit, cand);
			if (t < 0) break;
			if (t > hardest) hardest = t;
			Apply(digit, cand);
		}
		// An empty cell left after Find gives up means the techniques could not finish the board,
		// which is reported like a bad puzzle.
		for (int c = 0; c < 81; c++)
			if (digit[c] < 0) return -1;	// stuck: cannot happen on a unique puzzle
		return hardest;
	}

	/** Takes simplest steps until `technique` is the simplest step that applies; returns true then (with that
	 *  step remembered for FindStep's script/Apply: simply call FindStep again), false if the board is solved or
	 *  stuck first. Modifies the arrays (the board is brought forward). Used for example boards of a technique. */
	public static synchronized boolean AdvanceTo(byte digit[], short cand[], int technique) {
		// Runs with out null, so no script is built while the board moves forward.
		out = null;
		for (;;) {
			int t = Find(digit, cand);
			// Checked before Apply, so the matching step is left undone and FindStep on the same
			// arrays finds it again.
			if (t == technique) return true;
			if (t < 0) return false;
			Apply(digit, cand);
		}
	}

	/**
	 * Shared by every entry point: Load copies the board into the static arrays, then techniques
	 * are tried from 0 upwards until one records a step.
	 */
	private static int Find(byte digit[], short cand[]) {
		// Cleared first so that a failed Load or a full board leaves Apply with nothing to do.
		s_tech = -1;
		if (!Load(digit, cand)) return -1;
		int t;
		// Looks for an empty cell; t == 81 means the board is full and there is no step to find.
		for (t = 0; t < 81 && dg[t] >= 0; t++);
		if (t == 81) return -1;
		// Placement and removals are cleared once, before the loop, so the first technique that
		// returns true owns them.
		s_cell = -1;
		Arrays.fill(s_elim, (short) 0);
		// Techniques 0..44 in order, where Try(44) is trial and error; the index of the first
		// success is stored in s_tech and returned.
		for (t = 0; t <= 44; t++)
			if (Try(t)) return s_tech = t;
		return -1;
	}

	// Runs one technique; true when it found a step
	private static boolean Try(int t) {
		// HiddenSingle's first argument is the house kind (2 blocks, 0 rows, 1 columns), so block
		// singles come before row and column singles. Subsets get size (t - 3) / 2 or (t - 4) / 2:
		// techniques 7, 9 and 11 become naked subsets of 2, 3 and 4, and 8, 10 and 12 hidden ones.
		switch (t) {
			case 0: return FullHouse();
			case 1: return HiddenSingle(2, 1);
			case 2: return HiddenSingle(0, 2);
			case 3: return HiddenSingle(1, 3);
			case 4: return NakedSingle();
			case 5: return Pointing();
			case 6: return Claiming();
			case 7: case 9: case 11: return Subset((t - 3) / 2, true, t);
			case 8: case 10: case 12: return Subset((t - 4) / 2, false, t);
			// Fish sizes: 13..15 give 2..4 in basic mode, 31..33 give 2..4 finned, 34 and 35 give
			// sashimi fish of size 2 and 3.
			case 13: case 14: case 15: return Fish(t - 11, 0, t);
			case 16: case 17: case 18: return TwoLinks(t);
			case 19: return EmptyRectangle();
			// XY-Wing and XYZ-Wing share size 3; Wing tells them apart by t.
			case 20: case 21: return Wing(3, t);
			case 22: return Wing(4, t);
			case 23: return WWing();
			case 24: return RemotePair();
			case 25: return SimpleColors();
			case 26: return MultiColors();
			case 27: case 28: case 29: return UniqueRect(t);
			case 30: return Bug();
			case 31: case 32: case 33: return Fish(t - 29, 1, t);
			case 34: case 35: return Fish(t - 32, 2, t);
			case 36: case 37: case 39: return Chain(t);
			case 38: return Medusa();
			case 40: return AlsXz();
			case 41: return DigitForcing();
			case 42: return CellForcing();
			case 43: return UnitForcing();
			// Technique 44, and any number not listed, falls through to trial and error.
			default: return Trial();
		}
	}

	// Copies the board, dropping candidates a placed peer rules out; false when it is contradictory
	private static boolean Load(byte digit[], short cand[]) {
		// placed is rebuilt from the digits first, so the candidate pass below can strip digits
		// placed anywhere in a cell's houses.
		Arrays.fill(placed, (short) 0);
		for (int c = 0; c < 81; c++) {
			int d = digit[c];
			// Digits above 8 cannot be stored in a mask and make the board unusable.
			if (d > 8) return false;
			if (d < 0) continue;
			for (int k = 0; k < 3; k++) {
				int h = House(k, c);
				// The same digit twice in one row, column or block is a contradiction.
				if ((placed[h] >> d & 1) != 0) return false;
				placed[h] |= 1 << d;
			}
		}
		for (int d = 0; d < 9; d++) Arrays.fill(pos[d], (short) 0);
		for (int c = 0; c < 81; c++) {
			dg[c] = digit[c] < 0 ? -1 : digit[c];
			cd[c] = 0;
			if (dg[c] >= 0) continue;
			// Example: a caller mask of 0x1FF on a cell whose column already holds digit 3 gives m
			// = 0x1F7.
			int m = cand[c] & 511 & ~(placed[House(0, c)] | placed[House(1, c)] | placed[House(2, c)]);
			if (m == 0) return false;
			cd[c] = (short) m;
			// Visits each set bit, lowest first: m & -m isolates the lowest bit and m &= m - 1
			// clears it; this idiom runs through the whole class.
			for (; m != 0; m &= m - 1) {
				int d = Tables.mask_digit[m & -m];
				// Tables.indx[k][c] is the position of c inside its house of kind k, so each
				// candidate gets a bit in its row, column and block entries.
				for (int k = 0; k < 3; k++) pos[d][House(k, c)] |= 1 << Tables.indx[k][c];
			}
		}
		// A digit that is neither placed in a house nor possible anywhere in it means the board
		// has no solution.
		for (int h = 0; h < 27; h++)
			for (int d = 0; d < 9; d++)
				if ((placed[h] >> d & 1) == 0 && pos[d][h] == 0) return false;
		// These caches belong to the previous board: the strong-link lists, the candidates trial
		// and error may use, and the forcing branches are rebuilt lazily for this one.
		links_ready = false;
		tri_on = tri_off = -1;
		Arrays.fill(on_ok, (byte) 0);
		return true;
	}

	/**
	 * k selects rows (0), columns (1) or blocks (2); Tables.coord[k][c] is the index within that
	 * kind and 9 * k shifts it into the 0..26 house numbering. Example: a cell in column 4 has
	 * column house 9 + 4 = 13.
	 */
	private static int House(int k, int c) { return Tables.coord[k][c] + 9 * k; }
	/**
	 * Placed cells never count, whatever their cd entry holds.
	 */
	private static boolean Has(int c, int d) { return dg[c] < 0 && (cd[c] >> d & 1) != 0; }
	private static int Count(int m) { return Tables.count_ones[m]; }
	private static int Low(int m) { return Tables.mask_digit[m & -m]; }	// lowest digit of a mask

	// Removes candidate d from cell c in the step; false when it is not a candidate there
	private static boolean Elim(int c, int d) {
		// Returns false for placed cells and absent digits, so callers can tell whether a pattern
		// actually removes something.
		if (!Has(c, d)) return false;
		s_elim[c] |= 1 << d;
		return true;
	}

	private static boolean AnyElim() {
		for (int c = 0; c < 81; c++)
			if (s_elim[c] != 0) return true;
		return false;
	}

	private static void Place(int c, int d) {
		s_cell = c;
		s_digit = d;
	}

	// Two candidates are weakly linked (cannot both be true): same cell, or same digit in peer cells
	private static boolean NodeSees(int a, int b) {
		// A node is cell * 9 + digit, so a / 9 is the cell and a % 9 the digit; the a != b test
		// keeps a candidate from seeing itself.
		return a != b && (a / 9 == b / 9 || (a % 9 == b % 9 && sees[a / 9][b / 9]));
	}

	// Lists the candidates weakly linked to node n; same_cell adds the other digits of its cell
	private static int Weak(int n, int list[], boolean same_cell) {
		// At most 8 same-cell digits plus 20 peers gives 28 entries, which fits the 40-slot lists
		// wl and wa that callers pass.
		int c = n / 9, d = n % 9, k = 0;
		if (same_cell)
			for (int m = cd[c] & ~(1 << d); m != 0; m &= m - 1) list[k++] = c * 9 + Low(m);
		for (int i = 0; i < 20; i++) {
			int p = Tables.neighbors[c][i];
			if (Has(p, d)) list[k++] = p * 9 + d;
		}
		return k;
	}

	/* ---------------- the script ---------------- */

	private static String CellName(int c) { return "r" + (c / 9 + 1) + "c" + (c % 9 + 1); }
	/**
	 * Houses 0..8 are rows, 9..17 columns and 18..26 blocks, and h % 9 + 1 is the number shown.
	 * Example: h = 20 gives block 3.
	 */
	private static String HouseName(int h) { return (h < 9 ? "row " : h < 18 ? "column " : "block ") + (h % 9 + 1); }
	private static String Dig(int d) { return "#" + (d + 1); }
	private static String NodeName(int n) { return "(" + Dig(n % 9) + ")" + CellName(n / 9); }
	/**
	 * A two-digit cell index for the script codes, so c = 7 is written 07 and the pairs keep a
	 * fixed width.
	 */
	private static String CC(int c) { return c < 10 ? "0" + c : "" + c; }

	// "a, b and c" from a list of cells (or of nodes with nodes set)
	private static String Names(int list[], int n, boolean nodes) {
		// Joins with commas and a final "and": cells 0, 1 and 2 give r1c1, r1c2 and r1c3.
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++) {
			if (i > 0) s.append(i == n - 1 ? " and " : ", ");
			s.append(nodes ? NodeName(list[i]) : CellName(list[i]));
		}
		return s.toString();
	}

	/**
	 * The same joining for a digit mask: 0b101 gives #1 and #3.
	 */
	private static String Digits(int m) {
		StringBuilder s = new StringBuilder();
		int n = Count(m), i = 0;
		for (; m != 0; m &= m - 1, i++) {
			if (i > 0) s.append(i == n - 1 ? " and " : ", ");
			s.append(Dig(Low(m)));
		}
		return s.toString();
	}

	/**
	 * bits are line indexes; kind 0 names rows and any other kind columns. Example: kind 1 with
	 * bits 0b110 gives columns 2 and 3.
	 */
	private static String Lines(int bits, int kind) {
		StringBuilder s = new StringBuilder(kind == 0 ? "rows " : "columns ");
		int n = Count(bits), i = 0;
		for (; bits != 0; bits &= bits - 1, i++) {
			if (i > 0) s.append(i == n - 1 ? " and " : ", ");
			s.append(Low(bits) + 1);
		}
		return s.toString();
	}

	/**
	 * Text is quoted with apostrophes unless it contains one; then square brackets are used and
	 * every ] inside becomes ), so the first ] ends the text.
	 */
	private static void Text(String s) {
		if (s.indexOf('\'') < 0) out.append("T'").append(s).append('\'');
		else out.append("T[").append(s.replace(']', ')')).append(']');
	}

	private static void Intro(int t) {
		// Writes l plus the technique as three digits (7 becomes l007), then the definition page
		// with the name linked to its pages entry; index 44 has no names entry, so its name is
		// spelled out.
		out.append('l').append((char) ('0' + t / 100)).append((char) ('0' + t / 10 % 10)).append((char) ('0' + t % 10));
		Text("<A href=\"http://wiki.puzzle-host.example/" + pages[t] + ".html\">" + (t < 44 ? names[t] : "Trial and Error")
				+ "</A>: " + defs[t]);
		// M ends the definition page; the technique's own highlights and text follow it.
		out.append('M');
	}

	// Colours whole cells
	private static void H(char role, int cells[], int n) {
		// An empty list writes nothing, not even the H code, so callers can pass a count of zero.
		if (n == 0) return;
		// Code layout: H, the role character, two digits per cell, then a semicolon.
		out.append('H').append(role);
		for (int i = 0; i < n; i++) out.append(CC(cells[i]));
		out.append(';');
	}

	private static void HHouse(char role, int h) {
		out.append('H').append(role);
		for (int i = 0; i < 9; i++) out.append(CC(Tables.cells[h][i]));
		out.append(';');
	}

	// Colours single candidates, given as nodes
	private static void K(char v, int nodes[], int n) {
		if (n == 0) return;
		// Each node is written as its cell in two digits followed by its digit 1..9: node 364
		// (cell 40, digit 4) becomes 405.
		out.append('K').append(v);
		for (int i = 0; i < n; i++) out.append(CC(nodes[i] / 9)).append(nodes[i] % 9 + 1);
		out.append(';');
	}

	/**
	 * Scratch lists shared by every script writer; each technique fills them just before its K or
	 * H codes, and Finish reuses tl for removal names, so they never carry data from one call to
	 * the next.
	 */
	private static int tl[] = new int[729], tm[] = new int[729];	// lists for the scripts

	// The last page: colours the result, says it and carries the P and E codes
	private static void Finish(String text) {
		// Opens a new page, highlights the placement with K3 and the removals with K2, then writes
		// the sentence and the P and E codes built from s_cell, s_digit and s_elim.
		out.append('M');
		if (s_cell >= 0) out.append("K3").append(CC(s_cell)).append(s_digit + 1).append(';');
		boolean any = AnyElim();
		StringBuilder e = new StringBuilder();
		for (int c = 0; c < 81; c++)
			for (int m = s_elim[c]; m != 0; m &= m - 1) e.append(CC(c)).append(Low(m) + 1);
		if (any) out.append("K2").append(e).append(';');
		// text is the technique's own conclusion; null leaves only the generated Place and Remove
		// sentences.
		StringBuilder s = new StringBuilder(text == null ? "" : text + " ");
		if (s_cell >= 0) s.append("Place ").append(Dig(s_digit)).append(" in ").append(CellName(s_cell)).append(". ");
		// One Remove sentence per digit, naming every cell that loses it.
		for (int d = 0; d < 9; d++) {
			int n = 0;
			for (int c = 0; c < 81; c++)
				if ((s_elim[c] >> d & 1) != 0) tl[n++] = c;
			if (n > 0) s.append("Remove ").append(Dig(d)).append(" from ").append(Names(tl, n, false)).append(". ");
		}
		Text(s.toString().trim());
		// P has a fixed three characters, while the E list varies in length and is closed by a
		// semicolon.
		if (s_cell >= 0) out.append('P').append(CC(s_cell)).append(s_digit + 1);
		if (any) out.append('E').append(e).append(';');
	}

	/* ---------------- singles ---------------- */

	private static boolean FullHouse() {
		// Looks for a house with exactly one empty cell; that cell takes the single digit missing
		// from placed[h].
		for (int h = 0; h < 27; h++) {
			int cell = -1, n = 0;
			for (int i = 0; i < 9; i++)
				if (dg[Tables.cells[h][i]] < 0) {
					cell = Tables.cells[h][i];
					n++;
				}
			if (n != 1) continue;
			// With eight digits placed, 511 & ~placed[h] has one bit left, and Low turns it into
			// the digit.
			int d = Low(511 & ~placed[h]);
			Place(cell, d);
			if (out != null) {
				Intro(0);
				HHouse('6', h);
				Text("Look at " + HouseName(h) + ": every cell is filled but " + CellName(cell) + ", and the one digit it lacks is "
						+ Dig(d) + ".");
				Finish(null);
			}
			return true;
		}
		return false;
	}

	private static boolean HiddenSingle(int kind, int t) {
		for (int h = kind * 9; h < kind * 9 + 9; h++)
			for (int d = 0; d < 9; d++) {
				// One bit means d has a single place in house h; a digit already placed there has
				// pos 0 and is skipped.
				int p = pos[d][h];
				if (Count(p) != 1) continue;
				// Low(p) is the position inside the house, mapped to a cell number through
				// Tables.cells.
				int cell = Tables.cells[h][Low(p)];
				Place(cell, d);
				if (out != null) {
					Intro(t);
					HHouse('6', h);
					Text("Look at " + HouseName(h) + ": " + Dig(d) + " fits only in " + CellName(cell)
							+ ". Every other empty cell of the " + (kind == 0 ? "row" : kind == 1 ? "column" : "block")
							+ " sees a " + Dig(d) + " or has lost it as a candidate.");
					Finish(null);
				}
				return true;
			}
		return false;
	}

	private static boolean NakedSingle() {
		for (int c = 0; c < 81; c++) {
			// Placed cells are skipped explicitly; their cd is 0, so Count would reject them
			// anyway.
			if (dg[c] >= 0 || Count(cd[c]) != 1) continue;
			Place(c, Low(cd[c]));
			if (out != null) {
				Intro(4);
				tl[0] = c;
				H('6', tl, 1);
				Text(CellName(c) + " has only one candidate left, " + Dig(s_digit)
						+ ": the other digits are in its row, column or block, or were removed.");
				Finish(null);
			}
			return true;
		}
		return false;
	}

	/* ---------------- locked candidates ---------------- */

	private static final short rows3[] = { 0x7, 0x38, 0x1c0 };		// a row of a block, or the part of a line in one block
	/**
	 * 0x49 covers positions 0, 3 and 6, the first column of a block, and each following mask is
	 * shifted by one position.
	 */
	private static final short cols3[] = { 0x49, 0x92, 0x124 };		// a column of a block

	/**
	 * For each block and digit, checks whether all positions fit in one of the block's three rows
	 * (i < 3) or three columns (i >= 3); if so, the digit is removed from the rest of that line.
	 */
	private static boolean Pointing() {
		for (int b = 18; b < 27; b++)
			for (int d = 0; d < 9; d++) {
				int p = pos[d][b];
				if (p == 0) continue;
				for (int i = 0; i < 6; i++) {
					int line;
					if (i < 3) {
						// Any position outside rows3[i] means the digit is not confined to that
						// row of the block.
						if ((p & ~rows3[i]) != 0) continue;
						// Tables.cells[b][i * 3] is the first cell of row i of the block, and its
						// row house is the line.
						line = House(0, Tables.cells[b][i * 3]);
					} else {
						if ((p & ~cols3[i - 3]) != 0) continue;
						// Tables.cells[b][i - 3] is the top cell of column i - 3 of the block.
						line = House(1, Tables.cells[b][i - 3]);
					}
					// A confinement that removes nothing is not a step, so the search moves on.
					if (!LockedElim(line, b, d)) continue;
					if (out != null) {
						Intro(5);
						int n = HouseNodes(b, d, tl);
						K('1', tl, n);
						// Names with nodes set gives names such as (#4)r1c2; removing the (#d)
						// prefix leaves plain cell names.
						Text("In " + HouseName(b) + ", " + Dig(d) + " fits only in " + Names(tl, n, true).replace("(" + Dig(d) + ")", "")
								+ ", all on " + HouseName(line) + ". Whichever cell takes it, " + HouseName(line)
								+ " gets its " + Dig(d) + " inside the block.");
						Finish(null);
					}
					return true;
				}
			}
		return false;
	}

	private static boolean Claiming() {
		// Only rows and columns (houses 0..17) are scanned; here rows3 selects positions 0-2, 3-5
		// or 6-8 of the line, each of which lies in one block.
		for (int h = 0; h < 18; h++)
			for (int d = 0; d < 9; d++) {
				int p = pos[d][h];
				if (p == 0) continue;
				for (int i = 0; i < 3; i++) {
					if ((p & ~rows3[i]) != 0) continue;
					// The block of the first cell of that third is the block the digit is locked
					// into.
					int b = House(2, Tables.cells[h][i * 3]);
					if (!LockedElim(b, h, d)) continue;
					if (out != null) {
						Intro(6);
						int n = HouseNodes(h, d, tl);
						K('1', tl, n);
						Text("In " + HouseName(h) + ", " + Dig(d) + " fits only in " + Names(tl, n, true).replace("(" + Dig(d) + ")", "")
								+ ", all inside " + HouseName(b) + ". So " + HouseName(b) + " gets its " + Dig(d)
								+ " on " + HouseName(h) + ".");
						Finish(null);
					}
					return true;
				}
			}
		return false;
	}

	// Removes d from the cells of house h that are not in house keep
	private static boolean LockedElim(int h, int keep, int d) {
		boolean any = false;
		for (int i = 0; i < 9; i++) {
			int c = Tables.cells[h][i];
			// keep / 9 is the kind of house keep, so House(keep / 9, c) == keep tells whether c
			// lies in it; those cells are spared.
			if (House(keep / 9, c) != keep && Elim(c, d)) any = true;
		}
		return any;
	}

	// The candidates of digit d in house h, as nodes
	private static int HouseNodes(int h, int d, int list[]) {
		int n = 0;
		// Turns the position bits of digit d in house h into nodes for the K codes.
		for (int m = pos[d][h]; m != 0; m &= m - 1) list[n++] = Tables.cells[h][Low(m)] * 9 + d;
		return n;
	}

	/* ---------------- naked and hidden subsets ---------------- */

	// Naked: items are the cells of a house, their bits digits. Hidden: items are digits, their bits
	// positions in the house. k items whose bits together are k lock those bits, the same way for both.
	private static int items[] = new int[9], sel[] = new int[4];

	/**
	 * Fills items for one house and lets SubsetFrom choose k of them; the first house where a
	 * subset removes something wins.
	 */
	private static boolean Subset(int k, boolean naked, int t) {
		for (int h = 0; h < 27; h++) {
			for (int i = 0; i < 9; i++) {
				int c = Tables.cells[h][i];
				// Placed cells have cd 0 and placed digits have pos 0, so both become empty items
				// that SubsetFrom skips.
				items[i] = naked ? cd[c] : pos[i][h];
			}
			if (!SubsetFrom(h, naked, k, 0, 0, 0)) continue;
			if (out != null) {
				Intro(t);
				int u = 0, n = 0, cs = 0;
				// u is the union of the chosen items: their digits for a naked subset, their
				// positions for a hidden one.
				for (int j = 0; j < k; j++) u |= items[sel[j]];
				for (int j = 0; j < k; j++) {
					if (naked) {
						int c = Tables.cells[h][sel[j]];
						tm[cs++] = c;
						for (int m = cd[c]; m != 0; m &= m - 1) tl[n++] = c * 9 + Low(m);
					} else
						for (int m = items[sel[j]]; m != 0; m &= m - 1) tl[n++] = Tables.cells[h][Low(m)] * 9 + sel[j];
				}
				K('1', tl, n);
				int dm = 0;
				if (naked)
					dm = u;
				else {
					// For a hidden subset the digits are the chosen item indexes themselves, and
					// the cells come from the positions in u.
					for (int j = 0; j < k; j++) dm |= 1 << sel[j];
					for (int m = u; m != 0; m &= m - 1) tm[cs++] = Tables.cells[h][Low(m)];
				}
				if (naked)
					Text("In " + HouseName(h) + ", the cells " + Names(tm, cs, false) + " have only " + Digits(dm)
							+ " as candidates between them. Those digits must go in those cells and nowhere else in the "
							+ HouseName(h).substring(0, HouseName(h).indexOf(' ')) + ".");
				else
					Text("In " + HouseName(h) + ", " + Digits(dm) + " fit only in " + Names(tm, cs, false)
							+ ". Those cells must hold those digits, so they cannot hold anything else.");
				Finish(null);
			}
			return true;
		}
		return false;
	}

	/**
	 * Depth-first choice of k items in increasing index order, pruned as soon as one item or the
	 * running union exceeds k bits. At depth k every unchosen item loses the union's bits.
	 * Example: naked pair cells {2,5} and {2,5} give union 0b100100, so digits 2 and 5 leave the
	 * other cells of the house.
	 */
	private static boolean SubsetFrom(int h, boolean naked, int k, int from, int n, int union) {
		if (n == k) {
			// Only a union of exactly k bits locks k items to k bits.
			if (Count(union) != k) return false;
			boolean any = false;
			outer:
			for (int j = 0; j < 9; j++) {
				int m = items[j] & union;
				if (m == 0) continue;
				for (int i = 0; i < k; i++)
					if (sel[i] == j) continue outer;
				for (; m != 0; m &= m - 1)
					if (naked ? Elim(Tables.cells[h][j], Low(m)) : Elim(Tables.cells[h][Low(m)], j)) any = true;
			}
			return any;
		}
		for (int i = from; i < 9; i++) {
			if (items[i] == 0 || Count(items[i]) > k) continue;
			int u = union | items[i];
			if (Count(u) > k) continue;
			sel[n] = i;
			// Returns at the first subset with removals; a subset that removes nothing lets the
			// loop keep trying.
			if (SubsetFrom(h, naked, k, i + 1, n + 1, u)) return true;
		}
		return false;
	}

	/* ---------------- fish: basic, finned and sashimi ---------------- */

	private static int f_d, f_o, f_n, f_mode, f_t, f_cover, f_fb;
	/**
	 * f_base holds the chosen base line indexes. f_d, f_o, f_n, f_mode and f_t carry the current
	 * search so the recursive FishFrom and FishCheck need few arguments, and f_cover and f_fb pass
	 * the result on to FishScript.
	 */
	private static int f_base[] = new int[4];

	// mode 0 basic, 1 finned (and sashimi for size 4), 2 sashimi
	private static boolean Fish(int n, int mode, int t) {
		// Tries every digit in both orientations: f_o 0 uses rows as base lines and columns as
		// cover lines, f_o 1 the reverse.
		f_n = n;
		f_mode = mode;
		f_t = t;
		for (f_d = 0; f_d < 9; f_d++)
			for (f_o = 0; f_o < 2; f_o++)
				if (FishFrom(0, 0, 0)) return true;
		return false;
	}

	/**
	 * Chooses f_n base lines in increasing order; union collects their candidates' positions,
	 * which are the cover-line indexes (columns when the base lines are rows).
	 */
	private static boolean FishFrom(int from, int depth, int union) {
		if (depth == f_n) return FishCheck(union);
		for (int i = from; i < 9; i++) {
			int p = pos[f_d][f_o * 9 + i];
			if (p == 0) continue;
			int u = union | p;
			// A basic fish may not exceed n cover lines; finned modes allow three more, because a
			// fin block spans three lines.
			if (Count(u) > f_n + (f_mode == 0 ? 0 : 3)) continue;
			f_base[depth] = i;
			if (FishFrom(i + 1, depth + 1, u)) return true;
		}
		return false;
	}

	private static boolean FishCheck(int u) {
		int bset = 0, d = f_d;
		// bset has one bit per base line; in a cover line's position mask, that bit is the cell
		// where the base line crosses it.
		for (int i = 0; i < f_n; i++) bset |= 1 << f_base[i];
		if (f_mode == 0) {
			// Basic fish: the base candidates must lie in exactly f_n cover lines.
			if (Count(u) != f_n) return false;
			boolean any = false;
			for (int m = u; m != 0; m &= m - 1) {
				int h = (1 - f_o) * 9 + Low(m);
				// Cover-line positions that are not on a base line lose the digit.
				for (int e = pos[d][h] & ~bset; e != 0; e &= e - 1)
					if (Elim(Tables.cells[h][Low(e)], d)) any = true;
			}
			if (!any) return false;
			f_cover = u;
			f_fb = -1;
			FishScript(bset);
			return true;
		}
		// A finned fish needs fin cells outside the cover lines.
		if (Count(u) <= f_n) return false;
		// (cov - 1) & u steps through every submask of u; those with f_n bits are tried as cover
		// lines, and the base candidates left over are the fins.
		for (int cov = u; cov != 0; cov = (cov - 1) & u) {
			if (Count(cov) != f_n) continue;
			int fb = -1;
			boolean ok = true, sashimi = false;
			for (int i = 0; i < f_n && ok; i++) {
				int h = f_o * 9 + f_base[i], p = pos[d][h];
				// A base line with one cell or none on the cover lines makes the fish sashimi.
				if (Count(p & cov) <= 1) sashimi = true;
				for (int m = p & ~cov; m != 0; m &= m - 1) {
					// Each fin's block; all fins must share one block, fb.
					int b = Tables.coord[2][Tables.cells[h][Low(m)]];
					if (fb < 0) fb = b;
					else if (fb != b) ok = false;
				}
			}
			// fb < 0 means no fins under this cover, which is a basic fish. For sizes 2 and 3,
			// mode 1 accepts only non-sashimi fish and mode 2 only sashimi ones, so each pattern
			// is found under one name; the size-4 fish has only mode 1, which accepts both.
			if (!ok || fb < 0 || (sashimi != (f_mode == 2) && f_n < 4)) continue;
			boolean any = false;
			for (int m = cov; m != 0; m &= m - 1) {
				int h = (1 - f_o) * 9 + Low(m);
				for (int e = pos[d][h] & ~bset; e != 0; e &= e - 1) {
					int c = Tables.cells[h][Low(e)];
					// Only cover-line cells in the fin block lose the digit: they see every fin,
					// so they are false whether the fish holds or a fin is true.
					if (Tables.coord[2][c] == fb && Elim(c, d)) any = true;
				}
			}
			if (!any) continue;
			f_cover = cov;
			f_fb = fb;
			FishScript(bset);
			return true;
		}
		return false;
	}

	private static void FishScript(int bset) {
		if (out == null) return;
		Intro(f_t);
		int n = 0, nf = 0, d = f_d;
		for (int i = 0; i < f_n; i++) {
			int h = f_o * 9 + f_base[i];
			for (int m = pos[d][h]; m != 0; m &= m - 1) {
				int node = Tables.cells[h][Low(m)] * 9 + d;
				// Base candidates on a cover line are drawn with K1, fins with K4.
				if ((f_cover >> Low(m) & 1) != 0) tl[n++] = node;
				else tm[nf++] = node;
			}
		}
		K('1', tl, n);
		K('4', tm, nf);
		String s = "Look at " + Dig(d) + " in " + Lines(bset, f_o) + ": it fits only in " + Lines(f_cover, 1 - f_o);
		if (nf > 0)
			s += ", apart from the fin (blue) " + Names(tm, nf, true) + " in " + HouseName(f_fb + 18) + ". If no fin is "
					+ Dig(d) + ", the fish holds; if one is, the cells of the fin block see it";
		s += ". " + Cap(Lines(f_cover, 1 - f_o)) + " get their " + Dig(d) + " in " + Lines(bset, f_o) + (nf > 0 ? " unless a fin is true." : ".");
		Text(s);
		Finish(null);
	}

	private static String Cap(String s) { return Character.toUpperCase(s.charAt(0)) + s.substring(1); }

	/* ---------------- two strong links of one digit ---------------- */

	private static int lk_a[] = new int[54], lk_b[] = new int[54], lk_h[] = new int[54];

	// The houses where digit d has exactly two cells
	private static int StrongLinks(int d) {
		// Fills lk_a, lk_b and lk_h with the lower position, the higher position and the house of
		// each house where d has two cells; there are at most 27 per digit.
		int n = 0;
		for (int h = 0; h < 27; h++) {
			int p = pos[d][h];
			if (Count(p) != 2) continue;
			lk_a[n] = Tables.cells[h][Low(p)];
			lk_b[n] = Tables.cells[h][Low(p & (p - 1))];
			lk_h[n++] = h;
		}
		return n;
	}

	/**
	 * Pairs two different strong links of one digit in every order and orientation: a1 and b1 are
	 * the free ends, a2 and b2 the ends that must see each other. Whichever of a2 and b2 is false,
	 * its partner is true, so a1 or b1 holds the digit.
	 */
	private static boolean TwoLinks(int t) {
		for (int d = 0; d < 9; d++) {
			int n = StrongLinks(d);
			for (int i = 0; i < n; i++)
				for (int j = 0; j < n; j++) {
					if (i == j) continue;
					for (int o = 0; o < 4; o++) {
						int a1 = (o & 1) == 0 ? lk_a[i] : lk_b[i], a2 = (o & 1) == 0 ? lk_b[i] : lk_a[i];
						int b1 = (o & 2) == 0 ? lk_a[j] : lk_b[j], b2 = (o & 2) == 0 ? lk_b[j] : lk_a[j];
						// Needs four distinct cells, with the inner ends seeing each other.
						if (a1 == b1 || a1 == b2 || a2 == b1 || a2 == b2 || !sees[a2][b2]) continue;
						int k1 = lk_h[i] / 9, k2 = lk_h[j] / 9, kind;
						// Both links in rows (or both in columns) with their inner ends on one
						// cross line make a Skyscraper. A row link and a column link whose inner
						// ends share a block, with each free end outside its inner end's block,
						// make a Two-String Kite. Anything else is a Turbot Fish.
						if (k1 == k2 && k1 < 2 && Tables.coord[1 - k1][a2] == Tables.coord[1 - k1][b2]) kind = 16;
						else if (k1 + k2 == 1 && k1 < 2 && k2 < 2 && Tables.coord[2][a2] == Tables.coord[2][b2]
								&& Tables.coord[2][a1] != Tables.coord[2][a2] && Tables.coord[2][b1] != Tables.coord[2][b2]) kind = 17;
						else kind = 18;
						// A pattern is reported only under its own technique number, so a
						// Skyscraper is never returned as the later Turbot Fish.
						if (kind != t) continue;
						boolean any = false;
						for (int c = 0; c < 81; c++)
							if (c != a1 && c != b1 && sees[c][a1] && sees[c][b1] && Elim(c, d)) any = true;
						if (!any) continue;
						if (out != null) {
							Intro(t);
							tl[0] = a1 * 9 + d;
							tl[1] = b1 * 9 + d;
							tm[0] = a2 * 9 + d;
							tm[1] = b2 * 9 + d;
							K('1', tm, 2);
							K('3', tl, 2);
							Text(Cap(HouseName(lk_h[i])) + " has " + Dig(d) + " only in " + CellName(a1) + " and " + CellName(a2) + ", "
									+ HouseName(lk_h[j]) + " only in " + CellName(b1) + " and " + CellName(b2) + ". " + CellName(a2)
									+ " and " + CellName(b2) + " see each other, so at least one of them is not " + Dig(d)
									+ ", and then the other end of its house is: " + CellName(a1) + " or " + CellName(b1) + " is "
									+ Dig(d) + ".");
							Finish("A cell that sees both cannot be " + Dig(d) + ".");
						}
						return true;
					}
				}
		}
		return false;
	}

	/**
	 * For each digit and block, tries every row rr and column cc of the block that together hold
	 * all its positions, with at least one cell on the row off the column and one on the column
	 * off the row; the block's digit is then on row r or on column col.
	 */
	private static boolean EmptyRectangle() {
		for (int d = 0; d < 9; d++)
			for (int b = 0; b < 9; b++) {
				int p = pos[d][18 + b];
				if (Count(p) < 2) continue;
				for (int rr = 0; rr < 3; rr++)
					for (int cc = 0; cc < 3; cc++) {
						if ((p & ~(rows3[rr] | cols3[cc])) != 0 || (p & rows3[rr] & ~cols3[cc]) == 0 || (p & cols3[cc] & ~rows3[rr]) == 0)
							continue;
						// r and col are the board row and column of the block's cross; b / 3 is
						// the block's band and b % 3 its stack.
						int r = b / 3 * 3 + rr, col = b % 3 * 3 + cc;
						for (int k = 0; k < 2; k++)		// a strong link in a column (k 0) or a row (k 1)
							for (int l = 0; l < 9; l++) {
								// Lines that cross the block itself are skipped.
								if (l / 3 == (k == 0 ? b % 3 : b / 3)) continue;
								// k 0 reads column l (house 9 + l), whose bits are row numbers; k
								// 1 reads row l, whose bits are column numbers.
								int lp = pos[d][(1 - k) * 9 + l];
								if (Count(lp) != 2) continue;
								for (int o = 0; o < 2; o++) {
									int x = o == 0 ? Low(lp) : Low(lp & (lp - 1)), y = o == 0 ? Low(lp & (lp - 1)) : Low(lp);
									int target;
									if (k == 0) {		// column l: x is the row of the end on ER row r
										// Column link: one end must sit on row r and the other end
										// y outside the block's band, and the target is row y,
										// column col. If (y, l) is false then (r, l) is true,
										// which forces the block's digit onto column col, so the
										// target is false either way.
										if (x != r || y / 3 == b / 3) continue;
										target = y * 9 + col;
									} else {
										// Row link: one end on column col and the other outside
										// the block's stack; the target is row r, column y, by the
										// same reasoning with rows and columns swapped.
										if (x != col || y / 3 == b % 3) continue;
										target = r * 9 + y;
									}
									if (!Elim(target, d)) continue;
									if (out != null) {
										Intro(19);
										int n = HouseNodes(18 + b, d, tl);
										K('1', tl, n);
										int xc = k == 0 ? r * 9 + l : l * 9 + col, yc = k == 0 ? y * 9 + l : l * 9 + y;
										tm[0] = xc * 9 + d;
										tm[1] = yc * 9 + d;
										K('3', tm, 2);
										Text("In " + HouseName(18 + b) + ", " + Dig(d) + " lies only on row " + (r + 1) + " and column " + (col + 1)
												+ ". " + Cap(HouseName((1 - k) * 9 + l)) + " has " + Dig(d) + " only in " + CellName(xc) + " and "
												+ CellName(yc) + ". If " + CellName(yc) + " is not " + Dig(d) + ", " + CellName(xc)
												+ " is, and the block must then put its " + Dig(d) + " on " + (k == 0 ? "column " + (col + 1) : "row " + (r + 1))
												+ ". Either way " + CellName(target) + " cannot be " + Dig(d) + ".");
										Finish(null);
									}
									return true;
								}
							}
					}
			}
		return false;
	}

	/* ---------------- wings ---------------- */

	private static int w_cells[] = new int[4], w_peer[] = new int[20];

	// XY-Wing and XYZ-Wing (size 3) and WXYZ-Wing (size 4): a pivot and pincers that see it
	private static boolean Wing(int size, int t) {
		// p is the pivot: two candidates for the XY-Wing, three for the XYZ-Wing, at least two for
		// the WXYZ-Wing.
		for (int p = 0; p < 81; p++) {
			int pc = dg[p] < 0 ? Count(cd[p]) : 0;
			if (t == 20 ? pc != 2 : t == 21 ? pc != 3 : pc < 2) continue;
			int n = 0;
			for (int i = 0; i < 20; i++) {
				int q = Tables.neighbors[p][i];
				if (dg[q] >= 0) continue;
				int qc = Count(cd[q]);
				// Size-3 pincers have two candidates; size 4 allows up to four.
				if (size == 3 ? qc != 2 : qc > 4) continue;
				// XY-Wing pincers share exactly one digit with the pivot; XYZ-Wing pincers hold
				// only pivot digits.
				if (t == 20 && Count(cd[q] & cd[p]) != 1) continue;
				if (t == 21 && (cd[q] & ~cd[p]) != 0) continue;
				// A peer that alone, together with the pivot, brings more than size digits cannot
				// be part of the wing.
				if (Count(cd[q] | cd[p]) <= size) w_peer[n++] = q;
			}
			w_cells[0] = p;
			for (int i = 0; i < n; i++)
				for (int j = i + 1; j < n; j++) {
					int u = cd[p] | cd[w_peer[i]] | cd[w_peer[j]];
					// Two pincers with the same mask are not taken for a size-3 wing.
					if (Count(u) > size || (size == 3 && cd[w_peer[i]] == cd[w_peer[j]])) continue;
					w_cells[1] = w_peer[i];
					w_cells[2] = w_peer[j];
					if (size == 3) {
						// Size 3 needs exactly three digits across the three cells.
						if (Count(u) == 3 && WingCheck(3, u, t)) return true;
						continue;
					}
					for (int k = j + 1; k < n; k++) {
						int u4 = u | cd[w_peer[k]];
						// Size 4: a third pincer must bring the total to exactly four digits.
						if (Count(u4) != 4) continue;
						w_cells[3] = w_peer[k];
						if (WingCheck(4, u4, t)) return true;
					}
				}
		}
		return false;
	}

	// The cells w_cells hold only the digits u; when exactly one digit z is not restricted (its cells
	// do not all see each other), one of its cells is z
	private static boolean WingCheck(int n, int u, int t) {
		// n cells with only n digits. A digit is restricted when all cells holding it see each
		// other, so it fills at most one cell; if every digit but z is restricted, those fill at
		// most n - 1 cells and some cell is z. Example: pivot {1,2}, pincers {1,3} and {2,3} that
		// do not see each other: 1 and 2 are restricted, 3 is z.
		int z = -1;
		for (int m = u; m != 0; m &= m - 1) {
			int d = Low(m);
			boolean restricted = true;
			for (int i = 0; i < n; i++)
				for (int j = i + 1; j < n; j++)
					if (Has(w_cells[i], d) && Has(w_cells[j], d) && !sees[w_cells[i]][w_cells[j]]) restricted = false;
			if (restricted) continue;
			// A second unrestricted digit breaks the argument.
			if (z >= 0) return false;
			z = d;
		}
		// No unrestricted digit means there is no digit to remove.
		if (z < 0) return false;
		boolean any = false;
		for (int c = 0; c < 81; c++) {
			if (!Has(c, z)) continue;
			boolean all = true;
			for (int i = 0; i < n; i++)
				if (c == w_cells[i] || (Has(w_cells[i], z) && !sees[c][w_cells[i]])) all = false;
			if (all && Elim(c, z)) any = true;
		}
		if (!any) return false;
		if (out != null) {
			Intro(t);
			int k = 0, kz = 0;
			// Candidates other than z are drawn with K1 and the z ones with K3; tl is then reused
			// for the pivot highlight.
			for (int i = 0; i < n; i++)
				for (int m = cd[w_cells[i]]; m != 0; m &= m - 1) {
					int node = w_cells[i] * 9 + Low(m);
					if (Low(m) == z) tm[kz++] = node;
					else tl[k++] = node;
				}
			K('1', tl, k);
			K('3', tm, kz);
			tl[0] = w_cells[0];
			H('6', tl, 1);
			// Names lists the pivot first; cutting its name and the separator after it leaves just
			// the pincers.
			Text("The pivot " + CellName(w_cells[0]) + " and the pincers " + Names(w_cells, n, false).substring(CellName(w_cells[0]).length() + 2)
					.replaceFirst("^and ", "") + " hold only " + Digits(u) + " between them. Every digit but " + Dig(z)
					+ " can be there at most once, as its cells see each other, so one of the " + Dig(z) + " cells (green) must be "
					+ Dig(z) + ".");
			Finish("A cell that sees all of them cannot be " + Dig(z) + ".");
		}
		return true;
	}

	/**
	 * a and b are non-peer cells with the same two candidates. For each choice of x, a strong link
	 * on x with one end seeing a and the other seeing b means a or b is y.
	 */
	private static boolean WWing() {
		for (int a = 0; a < 81; a++) {
			if (dg[a] >= 0 || Count(cd[a]) != 2) continue;
			for (int b = a + 1; b < 81; b++) {
				if (dg[b] >= 0 || cd[b] != cd[a] || sees[a][b]) continue;
				for (int o = 0; o < 2; o++) {
					// x is one digit of the pair and y the other.
					int x = o == 0 ? Low(cd[a]) : Low(cd[a] & (cd[a] - 1)), y = Low(cd[a] & ~(1 << x));
					int n = StrongLinks(x);
					for (int i = 0; i < n; i++)
						for (int e = 0; e < 2; e++) {
							int p = e == 0 ? lk_a[i] : lk_b[i], q = e == 0 ? lk_b[i] : lk_a[i];
							// The link's ends must differ from a and b, with p seeing a and q
							// seeing b.
							if (p == a || p == b || q == a || q == b || !sees[p][a] || !sees[q][b]) continue;
							boolean any = false;
							for (int c = 0; c < 81; c++)
								if (sees[c][a] && sees[c][b] && Elim(c, y)) any = true;
							if (!any) continue;
							if (out != null) {
								Intro(23);
								tl[0] = a;
								tl[1] = b;
								H('6', tl, 2);
								tm[0] = p * 9 + x;
								tm[1] = q * 9 + x;
								K('3', tm, 2);
								Text(CellName(a) + " and " + CellName(b) + " both have only " + Digits(cd[a]) + ". " + Cap(HouseName(lk_h[i]))
										+ " has " + Dig(x) + " only in " + CellName(p) + " and " + CellName(q) + ". If " + CellName(a)
										+ " were " + Dig(x) + ", " + CellName(p) + " could not be, so " + CellName(q) + " would be, and "
										+ CellName(b) + " would be " + Dig(y) + ". So one of the two cells is " + Dig(y) + ".");
								Finish("A cell that sees both cannot be " + Dig(y) + ".");
							}
							return true;
						}
				}
			}
		}
		return false;
	}

	/* ---------------- remote pair ---------------- */

	private static int rp_q[] = new int[81], rp_col[] = new int[81], rp_par[] = new int[81];

	/**
	 * Grows each cluster of cells with the same two candidates, joined by seeing each other, in
	 * breadth-first order, giving neighbours alternate colours 0 and 1; done keeps a cell from
	 * starting a second cluster.
	 */
	private static boolean RemotePair() {
		boolean done[] = new boolean[81];
		for (int c0 = 0; c0 < 81; c0++) {
			if (dg[c0] >= 0 || Count(cd[c0]) != 2 || done[c0]) continue;
			int m = cd[c0], n = 0;
			boolean bad = false;
			Arrays.fill(rp_col, -1);
			rp_q[n++] = c0;
			rp_col[c0] = 0;
			done[c0] = true;
			for (int k = 0; k < n; k++)
				for (int i = 0; i < 20; i++) {
					int q = Tables.neighbors[rp_q[k]][i];
					if (dg[q] >= 0 || cd[q] != m) continue;
					if (rp_col[q] < 0) {
						rp_col[q] = 1 - rp_col[rp_q[k]];
						done[q] = true;
						rp_q[n++] = q;
					} else if (rp_col[q] == rp_col[rp_q[k]]) bad = true;
				}
			// A cluster of fewer than four cells is not used.
			if (bad || n < 4) continue;
			int first = -1, fa = -1, fb = -1;
			for (int t = 0; t < 81; t++) {
				// Only empty cells outside the cluster that hold one of the pair digits are
				// targets.
				if (dg[t] >= 0 || rp_col[t] >= 0 || (cd[t] & m) == 0) continue;
				int a = -1, b = -1;
				for (int k = 0; k < n; k++)
					if (sees[t][rp_q[k]]) {
						if (rp_col[rp_q[k]] == 0) a = rp_q[k];
						else b = rp_q[k];
					}
				// A target that sees a cell of each colour sees both digits and loses both.
				if (a < 0 || b < 0) continue;
				// Removals are recorded for every qualifying target, while the script explains
				// only the first one, through fa and fb.
				for (int e = cd[t] & m; e != 0; e &= e - 1) Elim(t, Low(e));
				if (first < 0) {
					first = t;
					fa = a;
					fb = b;
				}
			}
			if (first < 0) continue;
			if (out != null) {
				Intro(24);
				// the chain from fa to fb, by a search over the pair cells
				Arrays.fill(rp_par, -2);
				int k = 0, qn = 0;
				tl[qn++] = fa;
				rp_par[fa] = -1;
				while (k < qn && rp_par[fb] == -2) {
					int u = tl[k++];
					for (int i = 0; i < 20; i++) {
						int q = Tables.neighbors[u][i];
						if (rp_col[q] >= 0 && rp_par[q] == -2) {
							rp_par[q] = u;
							tl[qn++] = q;
						}
					}
				}
				int len = 0;
				// Follows parents back from fb, so tm runs from fb to fa.
				for (int c = fb; c >= 0; c = rp_par[c]) tm[len++] = c;
				int ne = 0, no = 0;
				// Even path positions go to tl and odd ones to rp_q, which this cluster no longer
				// needs.
				for (int i = 0; i < len; i++) {
					if (i % 2 == 0) tl[ne++] = tm[i];
					else rp_q[no++] = tm[i];
				}
				H('8', tl, ne);
				H('9', rp_q, no);
				Text("The cells " + Names(tm, len, false) + " all have only " + Digits(m) + " and each sees the next, so they alternate: "
						+ "the green cells hold one of the digits, the blue cells the other. " + CellName(first) + " sees "
						+ CellName(fa) + " and " + CellName(fb) + ", one of each colour, so it sees both digits.");
				Finish(null);
			}
			return true;
		}
		return false;
	}

	/* ---------------- colouring (simple, multi, 3D Medusa) ---------------- */

	// Strong links between candidates: sl_t 0 for a house with two cells, 1 for a cell with two candidates
	private static short sl[] = new short[729 * 4];
	/**
	 * sl holds up to four partners per node, starting at node * 4: a candidate lies in three
	 * houses (row, column, block) and at most one two-candidate cell, and AddLink drops repeats.
	 * sl_n counts the entries.
	 */
	private static byte sl_t[] = new byte[729 * 4], sl_n[] = new byte[729];
	/**
	 * Reset by Load, so the links are built once per board and shared by the colouring and chain
	 * techniques.
	 */
	private static boolean links_ready;

	private static void Links() {
		if (links_ready) return;
		links_ready = true;
		Arrays.fill(sl_n, (byte) 0);
		// House links of type 0, one for every house where a digit has two cells.
		for (int h = 0; h < 27; h++)
			for (int d = 0; d < 9; d++) {
				int p = pos[d][h];
				if (Count(p) == 2) AddLink(Tables.cells[h][Low(p)] * 9 + d, Tables.cells[h][Low(p & (p - 1))] * 9 + d, 0);
			}
		// Cell links of type 1, one for every two-candidate cell.
		for (int c = 0; c < 81; c++)
			if (dg[c] < 0 && Count(cd[c]) == 2) AddLink(c * 9 + Low(cd[c]), c * 9 + Low(cd[c] & (cd[c] - 1)), 1);
	}

	private static void AddLink(int a, int b, int type) {
		// Two cells in the same row and block give the same pair twice; this check keeps one
		// entry, so the four slots suffice.
		for (int i = 0; i < sl_n[a]; i++)
			if (sl[a * 4 + i] == b) return;
		sl_t[a * 4 + sl_n[a]] = (byte) type;
		sl[a * 4 + sl_n[a]++] = (short) b;
		sl_t[b * 4 + sl_n[b]] = (byte) type;
		sl[b * 4 + sl_n[b]++] = (short) a;
	}

	/**
	 * comp[node] is the cluster number of a candidate, -1 for none; colr is its colour, 0 or 1.
	 */
	private static short comp[] = new short[729];
	private static byte colr[] = new byte[729];
	/**
	 * cq lists the nodes of all clusters back to back; cluster k occupies cq[cstart[k]] up to
	 * cq[cstart[k + 1] - 1].
	 */
	private static short cq[] = new short[729];
	private static int cstart[] = new int[730];
	/**
	 * cbad[k] is set when two linked nodes get the same colour (an odd loop); callers skip such
	 * clusters.
	 */
	private static boolean cbad[] = new boolean[729];

	// Splits the candidates (of digit only, or all when it is -1) into clusters joined by strong links
	// (house links, plus cell links for Medusa) and colours each cluster 0/1; returns the cluster count
	private static int Colour(int digit, boolean medusa) {
		// Links is built first because clusters follow its lists.
		Links();
		Arrays.fill(comp, (short) -1);
		int nc = 0, qn = 0;
		for (int node = 0; node < 729; node++) {
			// Skips other digits, candidates no longer on the board and nodes already in a
			// cluster.
			if ((digit >= 0 && node % 9 != digit) || !Has(node / 9, node % 9) || comp[node] >= 0) continue;
			boolean linked = false;
			for (int i = 0; i < sl_n[node]; i++)
				if (medusa || sl_t[node * 4 + i] == 0) linked = true;
			// A node with no usable link would form a one-node cluster, so it starts none.
			if (!linked) continue;
			cstart[nc] = qn;
			cbad[nc] = false;
			comp[node] = (short) nc;
			colr[node] = 0;
			cq[qn++] = (short) node;
			// Breadth-first: each newly reached node takes the opposite colour of the node that
			// reached it.
			for (int k = cstart[nc]; k < qn; k++) {
				int u = cq[k];
				for (int i = 0; i < sl_n[u]; i++) {
					// Without Medusa only house links count, so the cluster keeps to one digit.
					if (!medusa && sl_t[u * 4 + i] != 0) continue;
					int v = sl[u * 4 + i];
					if (comp[v] < 0) {
						comp[v] = (short) nc;
						colr[v] = (byte) (1 - colr[u]);
						cq[qn++] = (short) v;
					} else if (colr[v] == colr[u]) cbad[nc] = true;
				}
			}
			nc++;
		}
		// Closing entry, so cstart[nc] bounds the last cluster.
		cstart[nc] = qn;
		return nc;
	}

	/**
	 * Stamping avoids clearing these arrays: an entry equal to seen_stamp belongs to the latest
	 * SeeColours call.
	 */
	private static int seen0[] = new int[729], seen1[] = new int[729], seen_stamp;
	private static int wl[] = new int[40];

	// Marks in seen0/seen1 the candidates weakly linked to colour 0/1 of cluster k (same-stamp)
	private static void SeeColours(int k, boolean same_cell) {
		seen_stamp++;
		for (int i = cstart[k]; i < cstart[k + 1]; i++) {
			// Weak lists what node u rules out when true; same_cell adds the other digits of its
			// cell, which ColourStep asks for only in Medusa.
			int u = cq[i], n = Weak(u, wl, same_cell);
			for (int j = 0; j < n; j++) {
				if (colr[u] == 0) seen0[wl[j]] = seen_stamp;
				else seen1[wl[j]] = seen_stamp;
			}
		}
	}

	private static boolean Seen(int node, int colour) {
		return (colour == 0 ? seen0[node] : seen1[node]) == seen_stamp;
	}

	// A false colour removes its candidates; otherwise candidates outside seeing both colours go
	private static int ColourStep(int k, boolean medusa) {
		// Returns 1 when colour 0 is false, 2 when colour 1 is false (its nodes are removed), 3
		// for removals outside the cluster, 0 for nothing.
		SeeColours(k, medusa);
		for (int x = 0; x < 2; x++) {
			boolean wrong = false;
			for (int i = cstart[k]; i < cstart[k + 1]; i++)
				if (colr[cq[i]] == x && Seen(cq[i], x)) wrong = true;
			if (medusa && !wrong)
				for (int c = 0; c < 81 && !wrong; c++) {
					if (dg[c] >= 0) continue;
					boolean all = true;
					for (int m = cd[c]; m != 0 && all; m &= m - 1) {
						int e = c * 9 + Low(m);
						// Medusa also rejects colour x when a cell would be left empty: each of
						// its candidates is either of the opposite colour or seen by colour x.
						if (!(comp[e] == k && colr[e] != x) && !Seen(e, x)) all = false;
					}
					if (all) wrong = true;
				}
			if (!wrong) continue;
			for (int i = cstart[k]; i < cstart[k + 1]; i++)
				if (colr[cq[i]] == x) Elim(cq[i] / 9, cq[i] % 9);
			return x == 0 ? 1 : 2;
		}
		boolean any = false;
		// Outside the cluster, a candidate seen by both colours is false whichever colour is true.
		for (int e = 0; e < 729; e++)
			if (comp[e] != k && Seen(e, 0) && Seen(e, 1) && Elim(e / 9, e % 9)) any = true;
		return any ? 3 : 0;
	}

	/**
	 * how 1 names green (colour 0) as the false colour and how 2 blue; how 3 explains removals
	 * seen by both colours.
	 */
	private static void ColourScript(int t, int k, int how, String what) {
		Intro(t);
		int n0 = 0, n1 = 0;
		for (int i = cstart[k]; i < cstart[k + 1]; i++)
			if (colr[cq[i]] == 0) tl[n0++] = cq[i];
			else tm[n1++] = cq[i];
		K('3', tl, n0);
		K('4', tm, n1);
		String s = "Colour " + what + " green and blue, alternating along the links: either all green or all blue candidates are true. ";
		if (how < 3) s += "The " + (how == 1 ? "green" : "blue") + " candidates contradict each other (two of them see each other, "
				+ "or they leave a cell with nothing), so that colour is false.";
		else s += "Some candidates see both a green and a blue one, so they are false whichever colour is true.";
		Text(s);
		Finish(null);
	}

	private static boolean SimpleColors() {
		for (int d = 0; d < 9; d++) {
			int nc = Colour(d, false);
			for (int k = 0; k < nc; k++) {
				// Clusters with an odd loop have no consistent colouring and are skipped.
				if (cbad[k]) continue;
				int how = ColourStep(k, false);
				if (how == 0) continue;
				if (out != null) ColourScript(25, k, how, "the " + Dig(d) + " candidates linked by houses where " + Dig(d) + " has two cells,");
				return true;
			}
		}
		return false;
	}

	private static boolean Medusa() {
		// -1 takes every digit, and Medusa also follows cell links, so one cluster can span
		// several digits.
		int nc = Colour(-1, true);
		for (int k = 0; k < nc; k++) {
			if (cbad[k]) continue;
			int how = ColourStep(k, true);
			if (how == 0) continue;
			if (out != null) ColourScript(38, k, how, "the candidates linked by two-candidate cells and by houses where a digit has two cells,");
			return true;
		}
		return false;
	}

	/**
	 * For each digit, compares ordered pairs of clusters; link records which colour of k1 sees
	 * which colour of k2.
	 */
	private static boolean MultiColors() {
		for (int d = 0; d < 9; d++) {
			int nc = Colour(d, false);
			for (int k1 = 0; k1 < nc; k1++)
				for (int k2 = 0; k2 < nc; k2++) {
					if (k1 == k2 || cbad[k1] || cbad[k2]) continue;
					boolean link[] = new boolean[4];		// colour i of k1 sees colour j of k2
					for (int a = cstart[k1]; a < cstart[k1 + 1]; a++)
						for (int b = cstart[k2]; b < cstart[k2 + 1]; b++)
							if (NodeSees(cq[a], cq[b])) link[colr[cq[a]] * 2 + colr[cq[b]]] = true;
					for (int i = 0; i < 2; i++) {
						int how = 0;
						if (link[i * 2] && link[i * 2 + 1]) {		// colour i sees both colours of k2: it is false
							// One colour of k2 is true, and colour i sees a node of each, so if
							// colour i were true both colours of k2 would hold a false node.
							for (int a = cstart[k1]; a < cstart[k1 + 1]; a++)
								if (colr[cq[a]] == i) Elim(cq[a] / 9, d);
							how = 1;
						} else
							for (int j = 0; j < 2 && how == 0; j++) {
								// Colour i and colour j cannot both be true, so the opposite
								// colour of k1 or the opposite colour of k2 is true.
								if (!link[i * 2 + j]) continue;
								for (int c = 0; c < 81; c++) {
									int e = c * 9 + d;
									// Skips cells without d and the nodes of those two opposite
									// colours themselves.
									if (!Has(c, d) || (comp[e] == k1 && colr[e] != i) || (comp[e] == k2 && colr[e] != j)) continue;
									boolean s1 = false, s2 = false;
									for (int a = cstart[k1]; a < cstart[k1 + 1]; a++)
										if (colr[cq[a]] != i && NodeSees(e, cq[a])) s1 = true;
									for (int b = cstart[k2]; b < cstart[k2 + 1]; b++)
										if (colr[cq[b]] != j && NodeSees(e, cq[b])) s2 = true;
									// s1 and s2 mean the cell sees a node of each opposite colour.
									if (s1 && s2 && Elim(c, d)) how = 2;
								}
							}
						if (how == 0) continue;
						if (out != null) {
							Intro(26);
							int n0 = 0, n1 = 0;
							for (int a = cstart[k1]; a < cstart[k1 + 1]; a++)
								if (colr[cq[a]] == 0) tl[n0++] = cq[a];
								else tm[n1++] = cq[a];
							K('3', tl, n0);
							K('4', tm, n1);
							n0 = n1 = 0;
							for (int b = cstart[k2]; b < cstart[k2 + 1]; b++)
								if (colr[cq[b]] == 0) tl[n0++] = cq[b];
								else tm[n1++] = cq[b];
							K('1', tl, n0);
							K('2', tm, n1);
							String s = "Two clusters of " + Dig(d) + " linked by houses where " + Dig(d)
									+ " has two cells: one coloured green and blue, the other yellow and pink. In each cluster one colour is true. ";
							if (how == 1) s += "The " + (i == 0 ? "green" : "blue") + " cells see both yellow and pink cells, so they cannot be true.";
							else s += "A " + (i == 0 ? "green" : "blue") + " cell sees a " + (link[i * 2] ? "yellow" : "pink")
									+ " one, so they are not both true, and the " + (i == 0 ? "blue" : "green") + " or the "
									+ (link[i * 2] ? "pink" : "yellow") + " ones are. A cell that sees both of those cannot be " + Dig(d) + ".";
							Text(s);
							Finish(null);
						}
						return true;
					}
				}
		}
		return false;
	}

	/* ---------------- unique rectangles and BUG ---------------- */

	private static boolean UniqueRect(int t) {
		int q[] = new int[4];
		for (int r1 = 0; r1 < 9; r1++)
			for (int r2 = r1 + 1; r2 < 9; r2++)
				for (int c1 = 0; c1 < 9; c1++)
					for (int c2 = c1 + 1; c2 < 9; c2++) {
						// Rectangles must span exactly two blocks: either the rows share a band or
						// the columns share a stack, but not both.
						if ((r1 / 3 == r2 / 3) == (c1 / 3 == c2 / 3)) continue;
						q[0] = r1 * 9 + c1;
						q[1] = r1 * 9 + c2;
						q[2] = r2 * 9 + c1;
						q[3] = r2 * 9 + c2;
						int common = 511;
						// A placed corner contributes 0, so common ends up as the digits all four
						// corners still hold.
						for (int i = 0; i < 4; i++) common &= dg[q[i]] < 0 ? cd[q[i]] : 0;
						if (Count(common) < 2) continue;
						// Every pair x < y of common digits is tried as a deadly pair.
						for (int mx = common; mx != 0; mx &= mx - 1)
							for (int my = mx & (mx - 1); my != 0; my &= my - 1) {
								int x = Low(mx), y = Low(my), m = 1 << x | 1 << y;
								if (URCheck(t, q, x, y, m)) return true;
							}
					}
		return false;
	}

	/**
	 * Each row names two corners (indexes into q) that form one side, then the opposite two: the
	 * r1 pair, the r2 pair, the c1 pair and the c2 pair as floor in turn.
	 */
	private static final int sides[][] = { { 0, 1, 2, 3 }, { 2, 3, 0, 1 }, { 0, 2, 1, 3 }, { 1, 3, 0, 2 } };	// floor pair, roof pair

	/**
	 * Type 1 (27): three corners holding exactly {x,y} force the fourth to lose both. Types 2 and
	 * 4 try each side as floor, with both floor cells exactly {x,y} and both roof cells holding
	 * extras.
	 */
	private static boolean URCheck(int t, int q[], int x, int y, int m) {
		if (t == 27) {
			int n = 0, f = -1;
			for (int i = 0; i < 4; i++)
				if (cd[q[i]] == m) n++;
				else f = q[i];
			if (n != 3) return false;
			Elim(f, x);
			Elim(f, y);
			URScript(t, q, m, "Three of them have only " + Digits(m) + ", so " + CellName(f) + " must be something else.");
			return true;
		}
		for (int s = 0; s < 4; s++) {
			int f1 = q[sides[s][0]], f2 = q[sides[s][1]], g1 = q[sides[s][2]], g2 = q[sides[s][3]];
			if (cd[f1] != m || cd[f2] != m || cd[g1] == m || cd[g2] == m) continue;
			boolean any = false;
			String s2 = null;
			if (t == 28) {
				int e1 = cd[g1] & ~m;
				// Type 2: both roofs have the same single extra digit z, and a cell seeing both
				// roofs loses z.
				if (e1 != (cd[g2] & ~m) || Count(e1) != 1) continue;
				int z = Low(e1);
				for (int c = 0; c < 81; c++)
					if (c != g1 && c != g2 && sees[c][g1] && sees[c][g2] && Elim(c, z)) any = true;
				s2 = CellName(g1) + " and " + CellName(g2) + " both have the one extra candidate " + Dig(z)
						+ ". Without it the rectangle would be deadly, so one of them is " + Dig(z) + ".";
			} else {
				// Type 4: the roofs share a house h; if x (or y) fits only in the two roofs there,
				// one of them holds it, so neither may hold the other rectangle digit.
				for (int k = 0; k < 3 && !any; k++) {
					int h = House(k, g1);
					if (h != House(k, g2)) continue;
					for (int o = 0; o < 2 && !any; o++) {
						int u = o == 0 ? x : y, v = o == 0 ? y : x;
						// Both roofs hold u, so a count of two means the roofs are its only places
						// in h.
						if (Count(pos[u][h]) != 2) continue;
						// The non-short-circuit | makes sure both roofs lose v.
						any = Elim(g1, v) | Elim(g2, v);
						if (any) s2 = "In " + HouseName(h) + ", " + Dig(u) + " fits only in " + CellName(g1) + " and " + CellName(g2)
								+ ", so one of them is " + Dig(u) + ". If either were " + Dig(v) + " the rectangle would be deadly.";
					}
				}
			}
			if (!any) continue;
			URScript(t, q, m, s2);
			return true;
		}
		return false;
	}

	private static void URScript(int t, int q[], int m, String s) {
		if (out == null) return;
		Intro(t);
		int n = 0;
		for (int i = 0; i < 4; i++)
			for (int e = m; e != 0; e &= e - 1) tl[n++] = q[i] * 9 + Low(e);
		K('1', tl, n);
		Text("The empty cells " + Names(q, 4, false) + " sit on two rows, two columns and two blocks, and all have " + Digits(m)
				+ ". If they held nothing else the puzzle would have two solutions. " + s);
		Finish(null);
	}

	/**
	 * Requires every empty cell to have two candidates except exactly one with three; any other
	 * count returns false at once.
	 */
	private static boolean Bug() {
		int b = -1;
		for (int c = 0; c < 81; c++) {
			if (dg[c] >= 0 || Count(cd[c]) == 2) continue;
			if (Count(cd[c]) != 3 || b >= 0) return false;
			b = c;
		}
		if (b < 0) return false;
		int bd = -1;
		for (int m = cd[b]; m != 0; m &= m - 1)
			if (Count(pos[Low(m)][House(0, b)]) == 3) bd = Low(m);
		if (bd < 0) return false;
		// Every house must then hold each unplaced digit in exactly two places, except bd in the
		// three houses of b, where it has three.
		for (int h = 0; h < 27; h++)
			for (int d = 0; d < 9; d++) {
				int n = Count(pos[d][h]);
				boolean mine = d == bd && (h == House(0, b) || h == House(1, b) || h == House(2, b));
				if (n != (mine ? 3 : (placed[h] >> d & 1) != 0 ? 0 : 2)) return false;
			}
		Place(b, bd);
		if (out != null) {
			Intro(30);
			tl[0] = b;
			H('6', tl, 1);
			Text("Every empty cell has two candidates except " + CellName(b) + ", and every digit fits twice in each house except "
					+ Dig(bd) + " in the houses of " + CellName(b) + ". Without " + Dig(bd) + " there, the board would have two solutions.");
			Finish(null);
		}
		return true;
	}

	/* ---------------- chains: X-Chain, XY-Chain, AIC ---------------- */

	private static int ch_vis[] = new int[729], ch_stamp;
	/**
	 * ch_par links each reached node to the node it was reached from, -1 for the start; ch_q is
	 * the queue.
	 */
	private static short ch_par[] = new short[729], ch_q[] = new short[729];
	/**
	 * ch_dep counts links from the start.
	 */
	private static int ch_dep[] = new int[729];
	/**
	 * ch_on tells whether the node is true on this chain (reached by a strong link) or false (the
	 * start, or reached by a weak link).
	 */
	private static boolean ch_on[] = new boolean[729];
	/**
	 * ch_path keeps the best chain, end first; wa holds the candidates the start node sees.
	 */
	private static int ch_path[] = new int[729], wa[] = new int[40];

	// From each start candidate A, assumed false, a breadth-first search along strong links (to true
	// candidates) and weak links (to false ones); a true candidate X means A or X is true. The shortest
	// chain that removes something wins.
	private static boolean Chain(int t) {
		// X-Chain (36) uses only house links, XY-Chain (37) only cell links, and the AIC (39)
		// both, plus same-cell weak links.
		Links();
		boolean house_ok = t != 37, cell_ok = t != 36, same_cell = t == 39;
		int best = 1000, ba = -1, bx = -1, bn = 0;
		for (int a = 0; a < 729; a++) {
			// Starts only on candidates still on the board that have a link of an allowed kind.
			if (!Has(a / 9, a % 9)) continue;
			boolean linked = false;
			for (int i = 0; i < sl_n[a]; i++)
				if (sl_t[a * 4 + i] == 0 ? house_ok : cell_ok) linked = true;
			if (!linked) continue;
			// wa is what a sees, counting its own cell's other digits; a candidate in wa that also
			// sees the chain's true end is a removal.
			int nwa = Weak(a, wa, true);
			// A new stamp marks every node unvisited for this start.
			ch_stamp++;
			int qn = 0;
			ch_q[qn++] = (short) a;
			ch_vis[a] = ch_stamp;
			ch_on[a] = false;
			ch_dep[a] = 0;
			ch_par[a] = -1;
			for (int k = 0; k < qn; k++) {
				int u = ch_q[k];
				// Chains no shorter than the best one already found are not explored further.
				if (ch_dep[u] >= best) break;
				// A false node forces its strong partners true.
				if (!ch_on[u]) {
					for (int i = 0; i < sl_n[u]; i++) {
						int v = sl[u * 4 + i];
						if (ch_vis[v] == ch_stamp || !(sl_t[u * 4 + i] == 0 ? house_ok : cell_ok)) continue;
						ch_vis[v] = ch_stamp;
						ch_on[v] = true;
						ch_dep[v] = ch_dep[u] + 1;
						ch_par[v] = (short) u;
						ch_q[qn++] = (short) v;
					}
					continue;
				}
				boolean found = false;
				for (int i = 0; i < nwa && !found; i++)
					if (NodeSees(wa[i], u)) found = true;
				// The first true node at depth 3 or more (at least four candidates) that shares a
				// seen candidate with a ends this start's search and becomes the best chain;
				// breadth-first order reaches it at the least depth from a.
				if (found && ch_dep[u] >= 3) {
					best = ch_dep[u];
					ba = a;
					bx = u;
					bn = 0;
					for (int v = u; v >= 0; v = ch_par[v]) ch_path[bn++] = v;
					break;
				}
				// A true node forces what it sees false; same_cell decides whether its own cell's
				// other digits count.
				int n = Weak(u, wl, same_cell);
				for (int i = 0; i < n; i++) {
					int v = wl[i];
					if (ch_vis[v] == ch_stamp) continue;
					ch_vis[v] = ch_stamp;
					ch_on[v] = false;
					ch_dep[v] = ch_dep[u] + 1;
					ch_par[v] = (short) u;
					ch_q[qn++] = (short) v;
				}
			}
		}
		if (ba < 0) return false;
		// wa was overwritten by later starts, so it is rebuilt for the winning start ba.
		int nwa = Weak(ba, wa, true);
		for (int i = 0; i < nwa; i++)
			if (NodeSees(wa[i], bx)) Elim(wa[i] / 9, wa[i] % 9);
		if (out != null) {
			Intro(t);
			StringBuilder s = new StringBuilder();
			for (int i = bn - 1; i >= 0; i--) {
				s.append(NodeName(ch_path[i]));
				// Links from the start alternate strong (=) and weak (-), beginning with a strong
				// one.
				if (i > 0) s.append((bn - 1 - i) % 2 == 0 ? " = " : " - ");
			}
			for (int i = 0; i < bn; i++) tl[i] = ch_path[i];
			K('1', tl, bn);
			tl[0] = ba;
			tl[1] = bx;
			K('3', tl, 2);
			Text("The chain " + s + ": = means at least one of the two is true, - means they are not both true. If "
					+ NodeName(ba) + " is false, each link forces the next, up to " + NodeName(bx) + " being true. So one of the two green ends is true.");
			Finish("A candidate that sees both ends is false.");
		}
		return true;
	}

	/* ---------------- ALS-XZ ---------------- */

	private static final int ALS_MAX = 3000;
	/**
	 * One entry per almost locked set: al_lo and al_hi hold its cells as a two-word bit set, al_m
	 * its digit mask.
	 */
	private static long al_lo[] = new long[ALS_MAX], al_hi[] = new long[ALS_MAX];
	private static short al_m[] = new short[ALS_MAX];
	private static long al_dlo[][] = new long[ALS_MAX][9], al_dhi[][] = new long[ALS_MAX][9];	// cells with digit d
	private static long al_plo[][] = new long[ALS_MAX][9], al_phi[][] = new long[ALS_MAX][9];	// cells seeing all of them

	private static short als_u[] = new short[512];
	/**
	 * Each entry packs a house and a subset of its positions as house * 512 + subset.
	 */
	private static short als_rec[] = new short[27 * 511];	// house * 512 + cell subset, found ALSs

	private static boolean AlsXz() {
		// Collects candidate sets first, then tests every pair of them.
		int nr = 0, na = 0;
		for (int h = 0; h < 27; h++) {
			int empty = 0;
			for (int i = 0; i < 9; i++)
				if (dg[Tables.cells[h][i]] < 0) empty |= 1 << i;
			// Enumerates every subset of the house's empty positions; an sm with a filled position
			// is skipped.
			for (int sm = 1; sm < 512; sm++) {
				if ((sm & ~empty) != 0) continue;
				// The union is built from sm without its lowest bit, a smaller number already
				// computed in this house; als_u[0] is never written and stays 0.
				als_u[sm] = (short) (als_u[sm & (sm - 1)] | cd[Tables.cells[h][Low(sm)]]);
				// N cells with N + 1 digits form a set; the house's whole set of empty cells is
				// left out. Example: positions {0, 3} with candidates {2,5} and {5,7} give the
				// union {2,5,7}, three digits for two cells.
				if (sm != empty && Count(als_u[sm]) == Count(sm) + 1) als_rec[nr++] = (short) (h * 512 + sm);
			}
		}
		for (int k = 1; k <= 8; k++)		// the smaller sets first, for the simpler hints
			for (int r = 0; r < nr && na < ALS_MAX; r++) {
				int h = als_rec[r] / 512, sm = als_rec[r] % 512;
				if (Count(sm) != k) continue;
				long lo = 0, hi = 0;
				int u = 0;
				for (int m = sm; m != 0; m &= m - 1) {
					int c = Tables.cells[h][Low(m)];
					u |= cd[c];
					if (c < 64) lo |= 1L << c;
					else hi |= 1L << (c - 64);
				}
				boolean dup = false;
				// A set of up to three cells can lie in both a line and a block, so only those are
				// checked against the list for repeats.
				for (int j = 0; j < na && k <= 3; j++)
					if (al_lo[j] == lo && al_hi[j] == hi) dup = true;
				if (dup) continue;
				al_lo[na] = lo;
				al_hi[na] = hi;
				al_m[na] = (short) u;
				for (int d = 0; d < 9; d++) {
					// pl and ph start as all cells and are narrowed to the cells that see every
					// cell of the set holding d; if no cell holds d they stay all ones.
					long dl = 0, dh = 0, pl = -1L, ph = -1L;
					for (int m = sm; m != 0; m &= m - 1) {
						int c = Tables.cells[h][Low(m)];
						if ((cd[c] >> d & 1) == 0) continue;
						if (c < 64) dl |= 1L << c;
						else dh |= 1L << (c - 64);
						pl &= peer_lo[c];
						ph &= peer_hi[c];
					}
					al_dlo[na][d] = dl;
					al_dhi[na][d] = dh;
					al_plo[na][d] = pl;
					al_phi[na][d] = ph;
				}
				na++;
			}
		for (int i = 0; i < na; i++)
			for (int j = i + 1; j < na; j++) {
				// The two sets must not share a cell.
				if ((al_lo[i] & al_lo[j]) != 0 || (al_hi[i] & al_hi[j]) != 0) continue;
				int common = al_m[i] & al_m[j];
				if (Count(common) < 2) continue;
				for (int mx = common; mx != 0; mx &= mx - 1) {
					int x = Low(mx);
					// x is used only when every x cell of set j is a peer of every x cell of set
					// i, so at most one set can hold x.
					if ((al_dlo[j][x] & ~al_plo[i][x]) != 0 || (al_dhi[j][x] & ~al_phi[i][x]) != 0) continue;
					boolean any = false;
					for (int mz = common & ~(1 << x); mz != 0; mz &= mz - 1) {
						int z = Low(mz);
						// Cells seeing every z of both sets lose z: the set without x is locked to
						// its other digits, which include z.
						long tlo = al_plo[i][z] & al_plo[j][z], thi = al_phi[i][z] & al_phi[j][z];
						for (int c = 0; c < 81; c++)
							if ((c < 64 ? (tlo >> c & 1) : (thi >> (c - 64) & 1)) != 0 && Elim(c, z)) any = true;
					}
					if (!any) continue;
					if (out != null) AlsScript(i, j, x);
					return true;
				}
			}
		return false;
	}

	/**
	 * Lists the cells of set a by testing each of the 81 bits.
	 */
	private static int AlsCells(int a, int list[]) {
		int n = 0;
		for (int c = 0; c < 81; c++)
			if ((c < 64 ? (al_lo[a] >> c & 1) : (al_hi[a] >> (c - 64) & 1)) != 0) list[n++] = c;
		return n;
	}

	private static void AlsScript(int a, int b, int x) {
		Intro(40);
		int na = AlsCells(a, tl), nb = AlsCells(b, tm);
		H('6', tl, na);
		H('9', tm, nb);
		String s = "Set A (yellow), " + Names(tl, na, false) + ", has only " + Digits(al_m[a]) + "; set B (blue), " + Names(tm, nb, false)
				+ ", has only " + Digits(al_m[b]) + ". Each set has one digit more than cells.";
		int n = 0;
		for (int i = 0; i < na; i++)
			if ((cd[tl[i]] >> x & 1) != 0) wa[n++] = tl[i] * 9 + x;
		for (int i = 0; i < nb; i++)
			if ((cd[tm[i]] >> x & 1) != 0) wa[n++] = tm[i] * 9 + x;
		K('3', wa, n);
		Text(s + " Every " + Dig(x) + " of A sees every " + Dig(x) + " of B (green), so one of the sets has no " + Dig(x)
				+ " and its cells are filled by its other digits. So every digit the two sets share besides " + Dig(x)
				+ " is in one of them.");
		Finish("A cell that sees all of that digit in both sets cannot hold it.");
	}

	/* ---------------- forcing chains and trial and error ---------------- */

	// One branch: candidates ps and digits pp of the board after an assumption and the singles it forces.
	// pe[node] is the placement that removed a candidate (-2 the assumption itself); the placements are
	// kept in order with why: the house of a hidden single, -1 a naked single, -2 the assumption.
	private static short ps[] = new short[81], phs[] = new short[27], pe[] = new short[729];
	/**
	 * pq queues cells reduced to one candidate, naked singles waiting to be placed; pl_c, pl_d and
	 * pl_w record the placements in order.
	 */
	private static byte pp[] = new byte[81], pq[] = new byte[81];
	private static byte pl_c[] = new byte[81], pl_d[] = new byte[81], pl_w[] = new byte[81];
	/**
	 * pq_n and pq_h are the queue's tail and head; bad_c is the cell left empty, bad_h and bad_d
	 * the house that lost a digit, for the explanation in Branch.
	 */
	private static int pl_n, pq_n, pq_h, bad_c, bad_h, bad_d;
	private static int tri_on, tri_off;		// first candidates whose assumption true / false broke the board

	/**
	 * Works on the copies pp, ps and phs, so the board arrays stay unchanged. After the
	 * assumption, it alternates placing queued naked singles and scanning all 27 houses for a
	 * digit with no place (a contradiction) or one place (a hidden single). Returns true when a
	 * full pass finds nothing new, false at the first contradiction.
	 */
	private static boolean Propagate(int node, boolean on) {
		pl_n = pq_n = pq_h = 0;
		bad_c = bad_h = -1;
		for (int c = 0; c < 81; c++) {
			pp[c] = dg[c];
			// Placed cells get their digit as a one-bit mask, so house scans and branch
			// comparisons can treat every cell alike.
			ps[c] = dg[c] >= 0 ? (short) (1 << dg[c]) : cd[c];
		}
		System.arraycopy(placed, 0, phs, 0, 27);
		Arrays.fill(pe, (short) -1);
		// The assumption is recorded with cause -2.
		if (!(on ? BPlace(node / 9, node % 9, -2) : BRemove(node / 9, node % 9, -2))) return false;
		for (;;) {
			while (pq_h < pq_n) {
				int c = pq[pq_h++];
				if (pp[c] < 0 && !BPlace(c, Low(ps[c]), -1)) return false;
			}
			boolean found = false;
			for (int h = 0; h < 27; h++) {
				while (pq_h < pq_n) {
					int c = pq[pq_h++];
					if (pp[c] < 0 && !BPlace(c, Low(ps[c]), -1)) return false;
				}
				// twice collects digits seen in two or more empty cells, so seen & ~twice are the
				// digits with exactly one place.
				int seen = 0, twice = 0;
				for (int i = 0; i < 9; i++) {
					int c = Tables.cells[h][i];
					if (pp[c] >= 0) continue;
					twice |= seen & ps[c];
					seen |= ps[c];
				}
				// A digit neither placed (phs) nor possible in the house makes this branch
				// impossible.
				int miss = 511 & ~(phs[h] | seen);
				if (miss != 0) {
					bad_h = h;
					bad_d = Low(miss);
					return false;
				}
				int once = seen & ~twice;
				if (once == 0) continue;
				// Only the lowest single-place digit of each house is placed per pass; later
				// passes pick up the rest.
				int d = Low(once);
				for (int i = 0; i < 9; i++) {
					int c = Tables.cells[h][i];
					if (pp[c] < 0 && (ps[c] >> d & 1) != 0) {
						if (!BPlace(c, d, h)) return false;
						break;
					}
				}
				found = true;
			}
			// Stops when a full pass placed no hidden single and no naked singles are queued.
			if (!found && pq_h >= pq_n) return true;
		}
	}

	/**
	 * Placed cells and absent candidates are ignored. by is the index of the placement that caused
	 * the removal, kept in pe for Need.
	 */
	private static boolean BRemove(int c, int d, int by) {
		if (pp[c] >= 0 || (ps[c] >> d & 1) == 0) return true;
		ps[c] &= ~(1 << d);
		pe[c * 9 + d] = (short) by;
		// A cell with no candidate left is a contradiction.
		if (ps[c] == 0) {
			bad_c = c;
			return false;
		}
		// Down to one candidate: queued as a naked single.
		if (Count(ps[c]) == 1) pq[pq_n++] = (byte) c;
		return true;
	}

	private static boolean BPlace(int c, int d, int why) {
		// Placing the digit a cell already holds is accepted; any other placed cell, or a missing
		// candidate, is a contradiction.
		if (pp[c] >= 0 && pp[c] == d) return true;
		if (pp[c] >= 0 || (ps[c] >> d & 1) == 0) {
			bad_c = c;
			return false;
		}
		int idx = pl_n++;
		pl_c[idx] = (byte) c;
		pl_d[idx] = (byte) d;
		pl_w[idx] = (byte) why;
		// The cell's other candidates are marked as removed by this placement.
		for (int m = ps[c] & ~(1 << d); m != 0; m &= m - 1) pe[c * 9 + Low(m)] = (short) idx;
		ps[c] = (short) (1 << d);
		pp[c] = (byte) d;
		for (int k = 0; k < 3; k++) phs[House(k, c)] |= 1 << d;
		// Each peer loses d, and a peer left empty stops the branch.
		for (int i = 0; i < 20; i++)
			if (!BRemove(Tables.neighbors[c][i], d, idx)) return false;
		return true;
	}

	// Each candidate's branch "assume it true" is worked out once per board (on_ok 1 fine, 2 broken) and
	// shared by the three forcing chains; br_p/br_s point at the branches being compared
	private static byte on_p[][] = new byte[729][81], on_ok[] = new byte[729], off_p[] = new byte[81];
	/**
	 * on_p[node] and on_s[node] keep the digits and masks of each candidate's true branch, with
	 * on_ok 0 meaning not yet computed; off_p and off_s hold one false branch at a time.
	 */
	private static short on_s[][] = new short[729][81], off_s[] = new short[81];
	private static byte br_p[][] = new byte[9][];
	private static short br_s[][] = new short[9][];
	/**
	 * br_node lists the candidates behind the compared branches, for the script.
	 */
	private static int br_node[] = new int[9];

	/**
	 * Computes the true branch of node once per board and points slot b at it; the first candidate
	 * whose branch fails is kept in tri_on for trial and error.
	 */
	private static boolean OnBranch(int node, int b) {
		if (on_ok[node] == 0) {
			on_ok[node] = (byte) (Propagate(node, true) ? 1 : 2);
			if (on_ok[node] == 1) {
				System.arraycopy(pp, 0, on_p[node], 0, 81);
				System.arraycopy(ps, 0, on_s[node], 0, 81);
			} else if (tri_on < 0) tri_on = node;
		}
		br_p[b] = on_p[node];
		br_s[b] = on_s[node];
		return on_ok[node] == 1;
	}

	// What all n kept branches agree on: a placement first, else one removal
	private static boolean Common(int n) {
		for (int c = 0; c < 81; c++) {
			if (dg[c] >= 0) continue;
			// A digit that every branch places in a cell empty on the board is placed.
			int d = br_p[0][c];
			for (int b = 1; b < n && d >= 0; b++)
				if (br_p[b][c] != d) d = -1;
			if (d >= 0) {
				Place(c, d);
				return true;
			}
		}
		for (int c = 0; c < 81; c++) {
			if (dg[c] >= 0) continue;
			int m = cd[c];
			// A board candidate missing from every branch's mask is removed; only the lowest one
			// in the first such cell is taken.
			for (int b = 0; b < n; b++) m &= ~br_s[b][c];
			if (m != 0) {
				Elim(c, Low(m));
				return true;
			}
		}
		return false;
	}

	private static boolean DigitForcing() {
		for (int c = 0; c < 81; c++) {
			if (dg[c] >= 0) continue;
			for (int m = cd[c]; m != 0; m &= m - 1) {
				int node = c * 9 + Low(m);
				if (!OnBranch(node, 0)) continue;
				if (Count(cd[c]) == 2) {		// not this digit is the other one
					// The other digit's true branch is the one cached by OnBranch; if it fails,
					// node must be true and is kept in tri_off for Trial.
					if (!OnBranch(c * 9 + Low(cd[c] & ~(1 << Low(m))), 1)) {
						if (tri_off < 0) tri_off = node;
						continue;
					}
				} else {
					// Otherwise the false branch is computed directly and copied, because the next
					// Propagate would overwrite pp and ps.
					if (!Propagate(node, false)) {
						if (tri_off < 0) tri_off = node;
						continue;
					}
					System.arraycopy(pp, 0, off_p, 0, 81);
					System.arraycopy(ps, 0, off_s, 0, 81);
					br_p[1] = off_p;
					br_s[1] = off_s;
				}
				if (!Common(2)) continue;
				if (out != null) {
					Intro(41);
					tl[0] = node;
					K('1', tl, 1);
					Text(Branch(node, true) + "<br>" + Branch(node, false) + "<br>Both ways lead to the same.");
					Finish(null);
				}
				return true;
			}
		}
		return false;
	}

	private static boolean CellForcing() {
		// Cells with three or more candidates, fewest first, since two-candidate cells are covered
		// by DigitForcing. Every candidate's true branch must survive, and then Common compares
		// all k.
		for (int k = 3; k <= 9; k++)
			for (int c = 0; c < 81; c++) {
				if (dg[c] >= 0 || Count(cd[c]) != k) continue;
				int n = 0;
				for (int m = cd[c]; m != 0; m &= m - 1) {
					int node = c * 9 + Low(m);
					// A failing branch ends this cell, and n < k below skips it.
					if (!OnBranch(node, n)) break;
					br_node[n++] = node;
				}
				if (n < k || !Common(n)) continue;
				if (out != null) {
					Intro(42);
					tl[0] = c;
					H('6', tl, 1);
					StringBuilder s = new StringBuilder();
					for (int b = 0; b < n; b++) s.append(Branch(br_node[b], true)).append("<br>");
					Text(s + "Every candidate of " + CellName(c) + " leads to the same.");
					Finish(null);
				}
				return true;
			}
		return false;
	}

	private static boolean UnitForcing() {
		// The same test over a digit's places in a house, from two places up.
		for (int k = 2; k <= 9; k++)
			for (int h = 0; h < 27; h++)
				for (int d = 0; d < 9; d++) {
					if (Count(pos[d][h]) != k) continue;
					int n = 0;
					for (int m = pos[d][h]; m != 0; m &= m - 1) {
						int node = Tables.cells[h][Low(m)] * 9 + d;
						if (!OnBranch(node, n)) break;
						br_node[n++] = node;
					}
					if (n < k || !Common(n)) continue;
					if (out != null) {
						Intro(43);
						HHouse('6', h);
						StringBuilder s = new StringBuilder();
						for (int b = 0; b < n; b++) s.append(Branch(br_node[b], true)).append("<br>");
						Text(s + "Wherever " + Dig(d) + " goes in " + HouseName(h) + ", the result is the same.");
						Finish(null);
					}
					return true;
				}
		return false;
	}

	/**
	 * need[i] marks placement i as part of the explanation.
	 */
	private static boolean need[] = new boolean[81];

	// Marks placement idx and the placements it followed from
	private static void Need(int idx) {
		// Walks back through causes: a naked single (w -1) needs the removals of its cell's other
		// board candidates, and a hidden single in house w needs the removals of d from the
		// house's other cells. The assumption (w -2) needs nothing, and negative causes end the
		// walk.
		if (idx < 0 || need[idx]) return;
		need[idx] = true;
		int c = pl_c[idx], d = pl_d[idx], w = pl_w[idx];
		if (w == -1)
			for (int m = cd[c] & ~(1 << d); m != 0; m &= m - 1) Need(pe[c * 9 + Low(m)]);
		else if (w >= 0)
			for (int i = 0; i < 9; i++) {
				int c2 = Tables.cells[w][i];
				if (c2 != c && Has(c2, d)) Need(pe[c2 * 9 + d]);
			}
	}

	// The singles of one branch that lead to the step found (or, when the branch fails, to its contradiction)
	private static String Branch(int node, boolean on) {
		// Runs the branch again, as Propagate state is not kept per candidate, and marks only the
		// placements the ending depends on.
		boolean ok = Propagate(node, on);
		Arrays.fill(need, false);
		String end;
		if (!ok) {
			if (bad_c >= 0) {
				// Every candidate of the emptied cell was removed by some placement, and all of
				// those are needed.
				for (int m = cd[bad_c]; m != 0; m &= m - 1) Need(pe[bad_c * 9 + Low(m)]);
				end = CellName(bad_c) + " has no candidate left";
			} else {
				for (int i = 0; i < 9; i++) {
					int c2 = Tables.cells[bad_h][i];
					if (Has(c2, bad_d)) Need(pe[c2 * 9 + bad_d]);
				}
				end = Dig(bad_d) + " has no place left in " + HouseName(bad_h);
			}
		} else if (s_cell >= 0) {
			// On success the ending is the step's placement or, failing that, its first removal.
			for (int i = 0; i < pl_n; i++)
				if (pl_c[i] == s_cell) Need(i);
			end = CellName(s_cell) + " is " + Dig(s_digit);
		} else {
			// Without a placement the step has a removal, so the scan stops at the first cell in
			// s_elim.
			int c = 0;
			while (s_elim[c] == 0) c++;
			int d = Low(s_elim[c]);
			Need(pe[c * 9 + d]);
			end = CellName(c) + " cannot be " + Dig(d);
		}
		StringBuilder s = new StringBuilder("If " + CellName(node / 9) + (on ? " is " : " is not ") + Dig(node % 9) + ": ");
		// Lists the needed placements in order, leaving out the assumption and the step's own
		// placement; hidden singles name their house.
		for (int i = 0; i < pl_n; i++)
			if (need[i] && pl_w[i] != -2 && !(ok && pl_c[i] == s_cell))
				s.append(CellName(pl_c[i])).append('=').append(Dig(pl_d[i])).append(pl_w[i] >= 0 ? " (only place in " + HouseName(pl_w[i]) + ")" : "").append(", ");
		return s.append("so ").append(end).append('.').toString();
	}

	private static boolean Trial() {
		// First choice: a candidate whose true or false branch broke the board during this Find's
		// forcing searches; tri_on removes it and tri_off places it.
		if (tri_on >= 0 || tri_off >= 0) {
			int node = tri_on >= 0 ? tri_on : tri_off;
			if (tri_on >= 0) Elim(node / 9, node % 9);
			else Place(node / 9, node % 9);
			if (out != null) {
				Intro(44);
				tl[0] = node;
				K('1', tl, 1);
				Text(Branch(node, tri_on >= 0) + " That cannot be.");
				Finish(null);
			}
			return true;
		}
		// No single assumption breaks the board by singles: search it through
		short st[] = dfs_st[0];
		// Otherwise a backtracking search starts from the current board.
		for (int c = 0; c < 81; c++) st[c] = dg[c] >= 0 ? (short) (1 << dg[c]) : cd[c];
		dfs_n = 0;
		Dfs(0);
		int best = -1;
		// best is an empty cell with the fewest candidates above one.
		for (int c = 0; c < 81; c++)
			if (dg[c] < 0 && Count(cd[c]) > 1 && (best < 0 || Count(cd[c]) < Count(cd[best]))) best = c;
		if (dfs_n == 0 || best < 0) return false;
		// sd is best's digit in the first solution found and v the lowest other candidate.
		int sd = Low(dfs_sol[best]), v = Low(cd[best] & ~(1 << sd));
		for (int c = 0; c < 81; c++) st[c] = dg[c] >= 0 ? (short) (1 << dg[c]) : cd[c];
		// A second search with v forced: no solution means v can be removed, while a solution
		// means the board has several and sd is placed.
		st[best] = (short) (1 << v);
		dfs_n = 0;
		Dfs(0);
		if (dfs_n == 0) Elim(best, v);
		else Place(best, sd);
		if (out != null) {
			Intro(44);
			tl[0] = best * 9 + v;
			K('1', tl, 1);
			Text(dfs_n == 0 ? "No single candidate leads to a contradiction by singles alone, so try harder: with " + Dig(v) + " in "
					+ CellName(best) + ", a search through every way to go on finds no solution."
					: "This board has more than one solution, so a digit has to be chosen: " + Dig(sd) + " in " + CellName(best)
					+ " leads to one of them.");
			Finish(null);
		}
		return true;
	}

	// Backtracking over candidate masks with naked singles; counts up to two solutions, keeps the first
	private static short dfs_st[][] = new short[82][81], dfs_sol[] = new short[81];
	/**
	 * dfs_st[lev] is the state at depth lev; each level fixes one more cell, so 82 levels suffice.
	 */
	private static int dfs_n;

	/**
	 * First propagates naked singles: a solved cell clears its digit from its peers, and a peer
	 * holding the same single digit, or any empty mask, ends this branch. Then it branches on the
	 * unsolved cell with the fewest candidates, copying the state one level down, until two
	 * solutions are counted.
	 */
	private static void Dfs(int lev) {
		short st[] = dfs_st[lev];
		for (boolean again = true; again;) {
			again = false;
			for (int c = 0; c < 81; c++) {
				if (st[c] == 0) return;
				if (Count(st[c]) != 1) continue;
				for (int i = 0; i < 20; i++) {
					int p = Tables.neighbors[c][i];
					if ((st[p] & st[c]) == 0) continue;
					if (st[p] == st[c]) return;
					st[p] &= ~st[c];
					again = true;
				}
			}
		}
		int best = -1;
		for (int c = 0; c < 81; c++)
			if (Count(st[c]) > 1 && (best < 0 || Count(st[c]) < Count(st[best]))) best = c;
		// No unsolved cell left means a solution; only the first is copied to dfs_sol.
		if (best < 0) {
			if (dfs_n++ == 0) System.arraycopy(st, 0, dfs_sol, 0, 81);
			return;
		}
		// dfs_n < 2 stops branching once two solutions are known.
		for (int m = st[best]; m != 0 && dfs_n < 2; m &= m - 1) {
			System.arraycopy(st, 0, dfs_st[lev + 1], 0, 81);
			dfs_st[lev + 1][best] = (short) (m & -m);
			Dfs(lev + 1);
		}
	}
}
