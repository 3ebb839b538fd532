package DorlaVio;

/**
 * The puzzle in play: 81 cells, each a clue, an entered digit or a set of pencil marks.
 */
public class PF {
	public static StringBuffer cur_puzzle = new StringBuffer();
	public static boolean in_progress;
	public static boolean entering_clues;
	public static boolean is_pure;
	public static boolean was_ap;
	public static int penalty_time;

	public static byte real_game[] = new byte[182];
	public static byte bookmark[] = new byte[182];

	public static int undo_cnt;
	public static short undo_list[][] = new short[127][81];

	public static int digit_used[] = new int[9];

	public static void Init() {
		cur_puzzle.delete(0, cur_puzzle.length());
		in_progress = false;
		entering_clues = false;
		is_pure = true;
		was_ap = false;
		penalty_time = 0;
		real_game[0] = 0;
		bookmark[0] = 0;
		undo_cnt = 0;
		for (int i=0;i<9;i++)
			digit_used[i] = 0;
	}

	public static void LoadGame(String clues) {
		throw new UnsupportedOperationException("issue 4");
	}

	public static void LoadBoard(String clues) {
		throw new UnsupportedOperationException("issue 4");
	}

	public static void LoadGame64(byte[] game, int ofs, int len) {
		throw new UnsupportedOperationException("issue 4");
	}

	public static void LoadBase64(byte[] game, int ofs, int len) {
		throw new UnsupportedOperationException("issue 4");
	}

	public static int ExtractBase64(byte[] game, int ofs) {
		throw new UnsupportedOperationException("issue 4");
	}

	public static void ExtractDigits(StringBuffer digits) {
		throw new UnsupportedOperationException("issue 4");
	}

	public static boolean IsDigit(byte cell) {
		throw new UnsupportedOperationException("issue 4");
	}

	public static boolean IsClue(byte cell) {
		throw new UnsupportedOperationException("issue 4");
	}

	public static boolean IsMistaken(byte cell) {
		throw new UnsupportedOperationException("issue 4");
	}

	public static int GetDigit(byte cell) {
		throw new UnsupportedOperationException("issue 4");
	}

	public static short DigitAsMask(byte cell) {
		throw new UnsupportedOperationException("issue 4");
	}

	public static short PencilMarks(byte cell) {
		throw new UnsupportedOperationException("issue 4");
	}

	public static short CellDefault(byte cell) {
		throw new UnsupportedOperationException("issue 4");
	}
}
