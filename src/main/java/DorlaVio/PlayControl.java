package DorlaVio;

/**
 * Play itself: input, undo and redo, the clock, the game menu and the play dialogs.
 */
public class PlayControl {
	public static int select_mode;
	public static boolean pencil_mode;
	public static int active_digit;
	public static int active_cell = -1;
	public static boolean board_highlights;

	public static int coloring_mode;
	public static byte medusa_digit;
	public static boolean colorFlip;
	public static int use_highlights = -1;
	public static int use_medusa = -1;
	public static byte highlights[][] = new byte[3][81];
	public static int medusa[][] = new int[2][81];

	public static String more_hints;
	public static String hint_start;
	public static boolean allow_hint_undo = true;

	public static void SetDigit(byte digit, boolean select, boolean solved) {
		throw new UnsupportedOperationException("issue 4");
	}

	public static void DoCellAction(byte cell) {
		throw new UnsupportedOperationException("issue 4");
	}

	public static void KeyboardDigit(byte digit, byte focus_cell) {
		throw new UnsupportedOperationException("issue 4");
	}

	public static void DoPencilAction() {
		throw new UnsupportedOperationException("issue 4");
	}

	public static void DoUndoAction() {
		throw new UnsupportedOperationException("issue 4");
	}

	public static void DoRedoAction() {
		throw new UnsupportedOperationException("issue 4");
	}

	public static void AbleUndo() {
		throw new UnsupportedOperationException("issue 4");
	}

	public static void ReColorDigits() {
		throw new UnsupportedOperationException("issue 4");
	}

	public static void DoStepTime() {
		throw new UnsupportedOperationException("issue 4");
	}

	public static void DisplayTime() {
		throw new UnsupportedOperationException("issue 4");
	}

	public static void MenuAction(int which) {
		throw new UnsupportedOperationException("issue 4");
	}

	public static void DialogButtonAction(int which_dialog, int which_button) {
		throw new UnsupportedOperationException("issue 4");
	}

	public static void SetupForHint(String code) {
		throw new UnsupportedOperationException("issue 6");
	}

	public static boolean HintAvailable() {
		throw new UnsupportedOperationException("issue 6");
	}

	public static void ReShowHints() {
		throw new UnsupportedOperationException("issue 6");
	}

	public static void DoBackAction() {
		throw new UnsupportedOperationException("issue 6");
	}

	public static void DoMoreAction() {
		throw new UnsupportedOperationException("issue 6");
	}

	public static void DoDoneAction() {
		throw new UnsupportedOperationException("issue 6");
	}
}
