package DorlaVio;

/**
 * The puzzle in play: 81 cells, each a clue, an entered digit (possibly marked mistaken) or a set
 * of pencil marks, kept in one short per cell so that the undo list can hold whole boards.
 */
public class PF {
	/**
	 * A cell: bits 0-8 the pencil marks, bits 9-12 the digit plus one (0 for none), then the clue,
	 * the mistake and the checked flags. A cell with a digit has no marks; erased, it returns to
	 * CellDefault.
	 */
	public static final int MARKS = 0x1ff;
	public static final int DIGIT_SHIFT = 9;
	public static final int DIGIT = 0xf << DIGIT_SHIFT;
	public static final int CLUE = 0x2000;
	public static final int MISTAKE = 0x4000;
	public static final int CHECKED = 0x8000;		// found wrong by Check Entries

	public static short cells[] = new short[81];

	/**
	 * cur_puzzle names the game: 'A'..'L' plus the day (0 when generated), 'V' plus difficulty+7
	 * for lessons, 'W' a user game, 'X' and 'T' plus the topic for tutorial and glossary, 'Y' and
	 * 'Z' plus the topic for example and practice. MenuControl.AdjustGameFrom reads it back.
	 */
	public static StringBuffer cur_puzzle = new StringBuffer();
	public static StringBuffer clues = new StringBuffer();		// 81 characters, '.' for empty
	public static StringBuffer solution = new StringBuffer();	// empty unless the clues have one solution
	public static boolean in_progress;
	public static boolean entering_clues;
	public static boolean is_pure;		// false for a replay
	public static boolean was_ap;		// auto pencil or the pencil-mark hint was used
	public static int penalty_time;		// seconds added to the clock for help
	public static int elapsed_time;		// seconds played

	/**
	 * A game in the 182-byte form, or 0 in byte 0 when there is none: real_game holds the game in
	 * progress while an example or tutorial borrows the board.
	 */
	public static byte real_game[] = new byte[182];
	public static byte bookmark[] = new byte[182];

	// The boards before each move, oldest first; the state file keeps the count in a signed byte
	public static int undo_cnt;
	public static short undo_list[][] = new short[127][81];
	public static int redo_cnt;
	public static short redo_list[][] = new short[127][81];

	public static int digit_used[] = new int[9];

	private static final String base64 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";

	public static void Init() {
		cur_puzzle.delete(0, cur_puzzle.length());
		clues.delete(0, clues.length());
		solution.delete(0, solution.length());
		in_progress = false;
		entering_clues = false;
		is_pure = true;
		was_ap = false;
		penalty_time = 0;
		elapsed_time = 0;
		real_game[0] = 0;
		bookmark[0] = 0;
		undo_cnt = 0;
		redo_cnt = 0;
		for (int i=0;i<81;i++)
			cells[i] = 0;
		CountDigits();
	}

	//===================================================================
	// New boards

	// A new game from 81 characters ('.', '0', '*' or '-' for empty); "" opens an empty board to
	// enter the clues of a user game. The caller names the game in cur_puzzle.
	public static void LoadGame(String board) {
		entering_clues = (board.length() == 0);
		if (entering_clues)
			cur_puzzle.delete(0, cur_puzzle.length()).append("W");
		SetClues(board);
		in_progress = true;
		is_pure = true;
		was_ap = false;
		penalty_time = 0;
		elapsed_time = 0;
		undo_cnt = 0;
		redo_cnt = 0;
		if (real_game[0] <= 0)
			bookmark[0] = 0;
		if (Settings.auto_pencil == 2 && !entering_clues) {
			for (byte i=0;i<81;i++)
				cells[i] |= CellDefault(i);
			was_ap = true;
		}
		PlayControl.NewGame();
	}

	// An empty board for the scripts of the tutorial and the glossary, which set what it shows
	public static void LoadBoard(String board) {
		LoadGame("0");
		entering_clues = false;
		SetClues(board);
	}

	// A board for a script to show: its digits as clues, every empty cell marked with all it allows
	public static void LoadPosition(String board) {
		SetClues(board);
		for (byte i=0;i<81;i++)
			if (!IsDigit(i))
				cells[i] = Allowed(i);
	}

	private static void SetClues(String board) {
		clues.delete(0, clues.length());
		for (int i=0;i<81;i++) {
			char c = i < board.length() ? board.charAt(i) : '.';
			clues.append(c >= '1' && c <= '9' ? c : '.');
			cells[i] = (short)(c >= '1' && c <= '9' ? CLUE | ((c - '0') << DIGIT_SHIFT) : 0);
		}
		FindSolution();
		CountDigits();
	}

	// The solution of the clues, kept only when it is the one solution
	public static void FindSolution() {
		StringBuffer digits = new StringBuffer();
		for (byte i=0;i<81;i++)
			digits.append(IsClue(i) ? (char)('1' + GetDigit(i)) : '.');
		if (Tables.SnapCount(digits, solution, false) != 1)
			solution.delete(0, solution.length());
	}

	public static void CountDigits() {
		for (int d=0;d<9;d++)
			digit_used[d] = 0;
		for (byte i=0;i<81;i++)
			if (IsDigit(i))
				digit_used[GetDigit(i)]++;
	}

	//===================================================================
	// The 182-byte form: cur_puzzle in 8 characters, then in base 64 each cell in two characters
	// (its marks, or 512 plus the digit times 8 plus its flags), the time played, the penalty and
	// the flags. Every byte is printable, so byte 0 > 0 means a game is here.

	public static int ExtractBase64(byte[] game, int ofs) {
		if (ofs >= 0) {
			for (int i=0;i<8;i++)
				game[ofs + i] = (byte)(i < cur_puzzle.length() ? cur_puzzle.charAt(i) : ' ');
			int pos = ofs + 8;
			for (int i=0;i<81;i++) {
				int code = IsDigit((byte)i) ? 512 + (GetDigit((byte)i) << 3) + ((cells[i] >> 13) & 7) : cells[i] & MARKS;
				pos = PutBits(game, pos, code, 10);
			}
			pos = PutBits(game, pos, elapsed_time, 30);
			pos = PutBits(game, pos, penalty_time, 30);
			pos = PutBits(game, pos, (entering_clues ? 1 : 0) + (is_pure ? 2 : 0) + (was_ap ? 4 : 0), 6);
			while (pos < ofs + 182)
				game[pos++] = (byte)base64.charAt(0);
		}
		return 182;
	}

	// Restore a game from the 182-byte form over the board
	public static void LoadBase64(byte[] game, int ofs, int len) {
		cur_puzzle.delete(0, cur_puzzle.length());
		for (int i=0;i<8 && game[ofs + i] != ' ';i++)
			cur_puzzle.append((char)game[ofs + i]);
		LoadCells(game, ofs);
		clues.delete(0, clues.length());
		for (byte i=0;i<81;i++)
			clues.append(IsClue(i) ? (char)('1' + GetDigit(i)) : '.');
		int pos = ofs + 8 + 162;
		elapsed_time = GetBits(game, pos, 30);
		penalty_time = GetBits(game, pos + 5, 30);
		int flags = GetBits(game, pos + 10, 6);
		entering_clues = (flags & 1) != 0;
		is_pure = (flags & 2) != 0;
		was_ap = (flags & 4) != 0;
		in_progress = true;
		undo_cnt = 0;
		redo_cnt = 0;
		FindSolution();
		CountDigits();
		MenuControl.AdjustGameFrom();
	}

	// The cells alone, as a bookmark of the game in play holds them
	public static void LoadCells(byte[] game, int ofs) {
		for (int i=0;i<81;i++) {
			int code = GetBits(game, ofs + 8 + 2*i, 10);
			if (code >= 512)
				cells[i] = (short)((((code - 512) >> 3) + 1 << DIGIT_SHIFT) | ((code & 7) << 13));
			else
				cells[i] = (short)code;
		}
	}

	// Load a saved game to play on
	public static void LoadGame64(byte[] game, int ofs, int len) {
		LoadBase64(game, ofs, len);
		bookmark[0] = 0;
		PlayControl.NewGame();
	}

	// A value in as many base-64 characters as its bits need, the highest first
	private static int PutBits(byte[] game, int pos, int value, int bits) {
		for (int i=(bits + 5)/6*6-6;i>=0;i-=6)
			game[pos++] = (byte)base64.charAt((value >> i) & 63);
		return pos;
	}

	private static int GetBits(byte[] game, int pos, int bits) {
		int value = 0;
		for (int i=0;i<(bits + 5)/6;i++)
			value = (value << 6) + base64.indexOf(game[pos + i]);
		return value;
	}

	//===================================================================
	// Cells

	public static boolean IsDigit(byte cell) {
		return (cells[cell] & DIGIT) != 0;
	}

	public static boolean IsClue(byte cell) {
		return (cells[cell] & CLUE) != 0;
	}

	public static boolean IsMistaken(byte cell) {
		return (cells[cell] & (MISTAKE | CHECKED)) != 0;
	}

	// 0..8, the index into BoardView.alphabets
	public static int GetDigit(byte cell) {
		return ((cells[cell] & DIGIT) >> DIGIT_SHIFT) - 1;
	}

	public static short DigitAsMask(byte cell) {
		return (short)(1 << GetDigit(cell));
	}

	public static short PencilMarks(byte cell) {
		return (short)(cells[cell] & MARKS);
	}

	// The digits that the placed digits of the cell's houses leave open
	public static short Allowed(byte cell) {
		int used = 0;
		for (int i=0;i<20;i++) {
			byte peer = Tables.neighbors[cell][i];
			if (IsDigit(peer))
				used |= DigitAsMask(peer);
		}
		return (short)(MARKS & ~used);
	}

	// The marks an erased cell returns to: all it may hold when auto pencil keeps them filled
	public static short CellDefault(byte cell) {
		return Settings.auto_pencil == 2 ? Allowed(cell) : 0;
	}

	// 81 characters as Tables.SnapCount reads them: every placed digit, '.' for empty
	public static void ExtractDigits(StringBuffer digits) {
		digits.delete(0, digits.length());
		for (byte i=0;i<81;i++)
			digits.append(IsDigit(i) ? (char)('1' + GetDigit(i)) : '.');
	}
}
