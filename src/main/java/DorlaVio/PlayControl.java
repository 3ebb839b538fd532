package DorlaVio;

import com.branotra.branotra.BoardView;
import com.branotra.branotra.Native;

/**
 * Play itself: input, undo and redo, the clock, the game menu and the play dialogs.
 */
public class PlayControl {
	/**
	 * select_mode 1: a digit is active and each tapped cell gets it; 2: a cell is active and gets
	 * the digits pressed; 0: neither yet, which only Hybrid input has, as it takes either order.
	 * active_digit is 1..9, 10 for erase, 0 for none.
	 */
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

	// The rate dialog follows the dialog of a finished game once this many games were finished
	private static final int RATE_AFTER = 5;
	private static boolean rate_pending = false;

	// A fresh start of play on a new board
	public static void NewGame() {
		select_mode = Settings.input_method;
		pencil_mode = false;
		active_digit = 0;
		active_cell = -1;
		board_highlights = false;
		coloring_mode = 0;
		medusa_digit = 0;
		colorFlip = false;
		use_highlights = -1;
		use_medusa = -1;
		for (int i=0;i<81;i++) {
			highlights[0][i] = highlights[1][i] = highlights[2][i] = 0;
			medusa[0][i] = medusa[1][i] = 0;
		}
		more_hints = null;
		hint_start = null;
		allow_hint_undo = true;
		BoardView.ShowHintPane(false);
	}

	//===================================================================
	// Input

	// Digit Then Cell and Cell Then Digit keep their one mode; Hybrid moves between all three
	private static void FollowInputMethod() {
		if (Settings.input_method != 0 && !(Settings.manual_coloring && coloring_mode == 1))
			select_mode = Settings.input_method;
	}

	/**
	 * A digit button: 1..9, or 10 to erase. one_pad is true where the same buttons serve digits
	 * and pencil marks; on the two-pad layout the press has set pencil mode itself, and same_mode
	 * is false when it switched pads, so that the active digit is not let go.
	 */
	public static void SetDigit(byte digit, boolean one_pad, boolean same_mode) {
		Native.PlayClick(digit <= 9);
		FollowInputMethod();
		if (Settings.manual_coloring && coloring_mode == 1) {
			// Colouring: buttons 1..7 are the marks; the active pair button again flips its pair
			if (digit == active_digit && (digit == 3 || digit == 6)) {
				colorFlip = !colorFlip;
				BoardView.FlipColorPairs();
			}
			active_digit = digit;
		}
		else if (select_mode == 2) {
			if (active_cell >= 0)
				EnterDigit((byte)active_cell, digit);
		}
		else if (digit == active_digit && same_mode) {
			active_digit = 0;
			if (Settings.input_method == 0)
				select_mode = 0;
		}
		else {
			active_digit = digit;
			select_mode = 1;
		}
		AfterChange();
	}

	// A tap on the board, or Enter on the focused cell
	public static void DoCellAction(byte cell) {
		Native.PlayClick(false);
		FollowInputMethod();
		if (Settings.manual_coloring && coloring_mode == 1)
			ColorCell(cell);
		else if (select_mode == 1 && active_digit > 0)
			EnterDigit(cell, active_digit);
		else if (select_mode == 2 || Settings.input_method == 0) {
			// Hybrid lets go of the cell on a second tap, to take a digit first again
			if (cell == active_cell && Settings.input_method == 0) {
				active_cell = -1;
				select_mode = 0;
			}
			else {
				active_cell = cell;
				select_mode = 2;
			}
		}
		AfterChange();
	}

	// A digit key goes to the focused cell, or acts as the digit button
	public static void KeyboardDigit(byte digit, byte focus_cell) {
		if (focus_cell < 0) {
			SetDigit(digit, true, true);
			return;
		}
		Native.PlayClick(digit <= 9);
		EnterDigit(focus_cell, digit);
		AfterChange();
	}

	public static void DoPencilAction() {
		Native.PlayClick(false);
		pencil_mode = !pencil_mode;
		ReColorDigits();
	}

	// Put a digit into a cell, or toggle it as a pencil mark, or erase the cell (10). The same
	// digit again takes it out.
	private static void EnterDigit(byte cell, int digit) {
		if (!PF.in_progress || (PF.IsClue(cell) && !PF.entering_clues))
			return;
		int old_digit = PF.IsDigit(cell) ? PF.GetDigit(cell) : -1;
		short now;
		if (pencil_mode && digit != 10 && !PF.entering_clues) {
			if (old_digit >= 0)
				return;
			now = (short)(PF.cells[cell] ^ (1 << (digit - 1)));
		}
		else if (digit == 10 || old_digit == digit - 1) {
			if (old_digit < 0 && PF.PencilMarks(cell) == 0)
				return;
			now = 0;
		}
		else
			now = (short)((PF.entering_clues ? PF.CLUE : 0) | (digit << PF.DIGIT_SHIFT));
		SaveUndo();
		PF.cells[cell] = now;
		if (old_digit >= 0 && now == 0 && !PF.entering_clues)
			PF.cells[cell] = PF.CellDefault(cell);
		AutoPencil(cell, old_digit);
	}

	// Auto pencil: a placed digit leaves its houses' marks; kept filled, an erased one comes back
	private static void AutoPencil(byte cell, int erased) {
		if (Settings.auto_pencil == 0 || PF.entering_clues)
			return;
		for (int i=0;i<20;i++) {
			byte peer = Tables.neighbors[cell][i];
			if (PF.IsDigit(peer))
				continue;
			short marks = PF.cells[peer];
			if (PF.IsDigit(cell))
				PF.cells[peer] &= ~PF.DigitAsMask(cell);
			if (erased >= 0 && Settings.auto_pencil == 2)
				PF.cells[peer] |= PF.Allowed(peer) & (1 << erased);
			if (PF.cells[peer] != marks)
				PF.was_ap = true;
		}
	}

	// Redraw and recount after any change, and see whether the game is done
	private static void AfterChange() {
		PF.CountDigits();
		MarkMistakes();
		AbleUndo();
		ReColorDigits();
		BoardView.DrawCell((byte)-1);
		if (PF.in_progress && !PF.entering_clues && PF.solution.length() == 81) {
			StringBuffer digits = new StringBuffer();
			PF.ExtractDigits(digits);
			if (digits.toString().equals(PF.solution.toString()))
				GameComplete();
		}
	}

	// Illogical marks a digit that a house holds twice; On marks every digit that differs from
	// the solution (or, with no solution known, the illogical ones)
	private static void MarkMistakes() {
		for (byte i=0;i<81;i++) {
			int cell = PF.cells[i] & ~PF.MISTAKE;
			if (PF.IsDigit(i) && !PF.IsClue(i) && Settings.mark_mistakes != 0) {
				boolean wrong;
				if (Settings.mark_mistakes == 2 && PF.solution.length() == 81)
					wrong = PF.solution.charAt(i) != '1' + PF.GetDigit(i);
				else
					wrong = (PF.Allowed(i) & PF.DigitAsMask(i)) == 0;
				if (wrong)
					cell |= PF.MISTAKE;
			}
			PF.cells[i] = (short)cell;
		}
	}

	/**
	 * Manual colouring: the active mark (active_digit 1..7: yellow, green, the yellow and green
	 * pair, pink, blue, the pink and blue pair, erase) colours the whole cell when medusa_digit is
	 * 0, else that candidate. A pair gives its colours in turn, so that a chain can be coloured;
	 * the same colour again clears it. Colours are 1 yellow, 2 pink, 3 green, 4 blue, as the board
	 * draws candidates, and the roles 5 higher for whole cells.
	 */
	private static void ColorCell(byte cell) {
		int mark = active_digit - 1;
		int colors[] = {1, 3, colorFlip ? 3 : 1, 2, 4, colorFlip ? 4 : 2, 0};
		if (mark < 0 || mark > 6)
			return;
		int color = colors[mark];
		if (medusa_digit == 0) {
			highlights[2][cell] = (byte)(color == 0 || highlights[2][cell] == color + 5 ? 0 : color + 5);
			color = highlights[2][cell] == 0 ? 0 : color;
		}
		else {
			int shift = 3 * (medusa_digit - 1);
			if (((medusa[1][cell] >> shift) & 7) == color)
				color = 0;
			medusa[1][cell] = (medusa[1][cell] & ~(7 << shift)) | (color << shift);
		}
		if (color != 0 && (mark == 2 || mark == 5)) {
			colorFlip = !colorFlip;
			BoardView.FlipColorPairs();
		}
	}

	// Button colours: highlight the active digit, and show a digit that stands 9 times as used up
	public static void ReColorDigits() {
		boolean marks = Settings.manual_coloring && coloring_mode == 1;
		boolean clue_active = select_mode == 2 && active_cell >= 0 && PF.IsClue((byte)active_cell) && !PF.entering_clues;
		for (int i=0;i<9;i++) {
			int color;
			if (marks)
				color = (i < 7 && i == active_digit - 1) || (i == 7 && medusa_digit == 0) ? 1 : 0;
			else if (clue_active)
				color = 3;
			else if (select_mode == 1 && i == active_digit - 1)
				color = 1;
			else if (PF.digit_used[i] >= 9)
				color = 2;
			else
				color = 0;
			BoardView.ColorPlayButton(i, color);
		}
		if (!marks)
			BoardView.ColorPlayButton(9, select_mode == 1 && active_digit == 10 ? 1 : 0);
		BoardView.ColorPlayButton(10, pencil_mode ? 1 : 0);
	}

	//===================================================================
	// Undo and redo

	// Push a board onto a list, dropping the oldest when it is full
	private static int PushBoard(short[][] list, int cnt) {
		if (cnt == list.length) {
			short oldest[] = list[0];
			System.arraycopy(list, 1, list, 0, cnt - 1);
			list[--cnt] = oldest;
		}
		System.arraycopy(PF.cells, 0, list[cnt], 0, 81);
		return cnt + 1;
	}

	static void SaveUndo() {
		PF.undo_cnt = PushBoard(PF.undo_list, PF.undo_cnt);
		PF.redo_cnt = 0;
	}

	// A tutorial or glossary script's own steps can't be undone
	private static int UndoFloor() {
		return allow_hint_undo ? 0 : Math.min(hint_undo_floor, PF.undo_cnt);
	}

	public static void DoUndoAction() {
		Native.PlayClick(false);
		if (PF.undo_cnt <= UndoFloor())
			return;
		PF.redo_cnt = PushBoard(PF.redo_list, PF.redo_cnt);
		System.arraycopy(PF.undo_list[--PF.undo_cnt], 0, PF.cells, 0, 81);
		AfterChange();
	}

	public static void DoRedoAction() {
		Native.PlayClick(false);
		if (PF.redo_cnt <= 0)
			return;
		int redo = PF.redo_cnt - 1;
		PF.undo_cnt = PushBoard(PF.undo_list, PF.undo_cnt);
		System.arraycopy(PF.redo_list[redo], 0, PF.cells, 0, 81);
		PF.redo_cnt = redo;
		AfterChange();
	}

	public static void AbleUndo() {
		BoardView.ColorPlayButton(12, PF.undo_cnt > UndoFloor() ? 0 : 3);
		BoardView.ColorPlayButton(13, PF.redo_cnt > 0 ? 0 : 3);
		BoardView.ShowRedoButton(PF.redo_cnt > 0);
	}

	//===================================================================
	// The clock

	public static void DoStepTime() {
		if (PF.in_progress && !PF.entering_clues) {
			PF.elapsed_time++;
			DisplayTime();
		}
	}

	// Show Time Clock: Never, At End (of the game), Always
	public static void DisplayTime() {
		boolean show = Settings.show_clock == 2 || (Settings.show_clock == 1 && !PF.in_progress);
		BoardView.ShowTime(show ? Stats.TimeText(PF.elapsed_time + PF.penalty_time) : "");
	}

	//===================================================================
	// The end of a game

	private static void GameComplete() {
		PF.in_progress = false;
		int seconds = PF.elapsed_time + PF.penalty_time;
		// A daily board counts once, at its first completion
		if (!MenuControl.PrevLogComplete(PF.cur_puzzle, PF.clues))
			Stats.LogGameFinished(MenuControl.difficulty, PF.was_ap, PF.penalty_time > 0, PF.is_pure, seconds);
		if (Stats.version_played < 127)
			Stats.version_played++;
		rate_pending = Stats.version_played >= RATE_AFTER && Stats.version_played < 127;
		DisplayTime();
		Native.PlayDialog(0, PF.is_pure ? "Congratulations" : "Solved", "The " +
				MenuControl.difficulty_name[MenuControl.difficulty + 6] + " puzzle is solved, in " + Stats.TimeText(seconds) + ".");
		Native.SavePreferences();
	}

	//===================================================================
	// The game menu

	public static void MenuAction(int which) {
		switch (which) {
			case 0:		// Clear the board while entering clues, else start over
				SaveUndo();
				for (byte i=0;i<81;i++)
					if (PF.entering_clues || !PF.IsClue(i))
						PF.cells[i] = 0;
				for (byte i=0;i<81;i++)
					if (!PF.IsDigit(i))
						PF.cells[i] = PF.CellDefault(i);
				break;

			case 1:		// Throw away or give up
				MenuControl.EndGame();
				Native.EndPlay();
				return;

			case 2:		// Save and exit
				Native.PlayDialog(3, null, null);
				return;

			case 3:		// Main menu: the game stays in progress
				Native.PopToMain();
				Native.EndPlay();
				return;

			case 4:		// Play it: the clues entered become a game, once they have one solution
				StringBuffer digits = new StringBuffer();
				PF.ExtractDigits(digits);
				if (Tables.SnapCount(digits, null, false) == 1)
					PF.LoadGame(digits.toString());
				break;

			case 5:
				PF.ExtractBase64(PF.bookmark, 0);
				return;

			case 6:		// Return to the bookmark, which undo can take back
				SaveUndo();
				PF.LoadCells(PF.bookmark, 0);
				break;

			case 7:
				Native.PlayDialog(7, null, null);
				return;

			case 8:		// Save and continue
				Native.PlayDialog(4, null, null);
				return;

			case 9:		// Clear pencil marks
				SaveUndo();
				for (byte i=0;i<81;i++)
					if (!PF.IsDigit(i))
						PF.cells[i] = 0;
				break;
		}
		AfterChange();
	}

	// OK is 0, Cancel 1, list item i is -1-i
	public static void DialogButtonAction(int which_dialog, int which_button) {
		switch (which_dialog) {
			case 0:		// Closing the news of a finished game leaves play, by way of the rate dialog
				if (!PF.in_progress) {
					if (rate_pending) {
						rate_pending = false;
						Native.PlayDialog(10, null, null);
					}
					else
						Native.EndPlay();
				}
				break;

			case 3:		// Save and exit, or save and continue (4), into slot i
			case 4:
				if (which_button < 0) {
					int slot = -1 - which_button;
					PF.ExtractBase64(MenuControl.saved_games[slot], 0);
					MenuControl.saved_times[slot] = Native.GetMinutesNow();
					if (which_dialog == 3) {
						PF.in_progress = false;
						Native.EndPlay();
					}
					Native.SavePreferences();
				}
				break;

			case 7:
				if (which_button < 0)
					Transform(-1 - which_button);
				break;

			case 9:		// Erase all manual colouring
				if (which_button == 0) {
					for (int i=0;i<81;i++) {
						highlights[2][i] = 0;
						medusa[1][i] = 0;
					}
					BoardView.DrawCell((byte)-1);
				}
				break;

			case 2:		// Solve: the whole solution, and the game no longer counts
				if (which_button == 0 && PF.solution.length() == 81) {
					SaveUndo();
					PF.is_pure = false;
					for (byte i=0;i<81;i++)
						if (!PF.IsClue(i))
							PF.cells[i] = (short)((PF.solution.charAt(i) - '0') << PF.DIGIT_SHIFT);
					AfterChange();
				}
				break;

			case 6:
				HintMenu(which_button);
				break;

			case 11:	// The end of a tutorial: the list is shorter for the first and the last topic
				if (which_button < 0) {
					int topic = MenuControl.prev_tutorial, item = -1 - which_button;
					if (topic == 0)
						item += 2;
					else if (topic >= 44 && item >= 3)
						item = 4;
					if (item == 4 || item == 2)
						LeaveLesson();
					if (item == 2)
						Native.LaunchURL(Tutorial.urls[topic]);
					else if (item < 4) {
						if (PF.real_game[0] <= 0)
							PF.in_progress = false;		// the tutorial board is not stashed as a game
						MenuControl.MenuButton(item == 0 ? 2 : item == 1 ? 3 : 8, 1, item == 3 ? topic + 1 : topic - 1);
					}
				}
				break;

			case 10:	// Rate: asked once
				Stats.version_played = 127;
				if (which_button == 0)
					Native.LaunchURL("market://details?id=com.branotra.branotra");
				Native.EndPlay();
				break;
		}
	}

	/**
	 * Rotate and mirror the whole board: mirror diagonally, vertically (top to bottom),
	 * horizontally (left to right), rotate 90 degrees counterclockwise, 180, 90 clockwise. Every
	 * board kept for the game moves with it.
	 */
	private static void Transform(int how) {
		byte to[] = new byte[81];
		for (int r=0;r<9;r++)
			for (int c=0;c<9;c++) {
				int nr = r, nc = c;
				switch (how) {
					case 0: nr = c; nc = r; break;
					case 1: nr = 8 - r; break;
					case 2: nc = 8 - c; break;
					case 3: nr = 8 - c; nc = r; break;
					case 4: nr = 8 - r; nc = 8 - c; break;
					case 5: nr = c; nc = 8 - r; break;
				}
				to[r*9 + c] = (byte)(nr*9 + nc);
			}
		short board[] = PF.cells.clone();
		if (PF.bookmark[0] > 0) {
			PF.LoadCells(PF.bookmark, 0);
			MoveCells(PF.cells, to);
			PF.ExtractBase64(PF.bookmark, 0);
		}
		PF.cells = board;
		MoveCells(PF.cells, to);
		for (int h=0;h<PF.undo_cnt;h++)
			MoveCells(PF.undo_list[h], to);
		for (int h=0;h<PF.redo_cnt;h++)
			MoveCells(PF.redo_list[h], to);
		for (int k=0;k<3;k++) {
			byte marks[] = highlights[k].clone();
			for (int i=0;i<81;i++)
				highlights[k][to[i]] = marks[i];
		}
		for (int k=0;k<2;k++) {
			int marks[] = medusa[k].clone();
			for (int i=0;i<81;i++)
				medusa[k][to[i]] = marks[i];
		}
		StringBuffer clues = new StringBuffer(PF.clues), solution = new StringBuffer(PF.solution);
		for (int i=0;i<81;i++) {
			PF.clues.setCharAt(to[i], clues.charAt(i));
			if (solution.length() == 81)
				PF.solution.setCharAt(to[i], solution.charAt(i));
		}
		if (active_cell >= 0)
			active_cell = to[active_cell];
		AfterChange();
	}

	private static void MoveCells(short[] board, byte[] to) {
		short from[] = board.clone();
		for (int i=0;i<81;i++)
			board[to[i]] = from[i];
	}

	//===================================================================
	// Hints

	/**
	 * The hint pane plays a script (more_hints, null when there is none) page by page. hint_start
	 * holds the board's digits as the hint began: Done carries out the step only on that board.
	 * The script's codes, each a letter and its operands: T'text' or T[text] a page's text (#1..#9
	 * name digits), M the next page, lNNN the technique, H<role><cells>; colours cells, K<colour>
	 * <candidates>; colours candidates, P<candidate> places a digit and E<candidates>; removes
	 * candidates when Done is pressed. Scripts of the tutorial and the glossary set up their board:
	 * B<81 characters> shows a board ('.' for empty) with every candidate marked, R<candidates>;
	 * takes marks off. A cell is two digits 00..80, a candidate a cell and a digit 1..9. Colours
	 * build up over the pages.
	 */
	private static int hint_page;
	private static int hint_pages;
	private static int hint_undo_floor;		// undo can't go back past this while !allow_hint_undo
	public static int hint_technique = -1;

	// Seconds added to the clock for each kind of help
	private static final int HINT_PENALTY = 30;
	private static final int CHECK_PENALTY = 30;
	private static final int SOLVE_ONE_PENALTY = 60;

	public static boolean HintAvailable() {
		return more_hints != null;
	}

	public static void SetupForHint(String code) {
		more_hints = code;
		hint_page = 0;
		hint_undo_floor = PF.undo_cnt;
		hint_technique = -1;
		ShowHintPage();
		StringBuffer digits = new StringBuffer();
		PF.ExtractDigits(digits);
		hint_start = digits.toString();
	}

	// The pane comes back after a restart of play
	public static void ReShowHints() {
		ShowHintPage();
	}

	public static void DoBackAction() {
		if (hint_page > 0) {
			hint_page--;
			ShowHintPage();
		}
	}

	public static void DoMoreAction() {
		if (hint_page < hint_pages - 1) {
			hint_page++;
			ShowHintPage();
		}
	}

	public static void DoDoneAction() {
		String code = more_hints;
		StringBuffer digits = new StringBuffer();
		PF.ExtractDigits(digits);
		boolean same_board = digits.toString().equals(hint_start);
		CloseHint();
		if (code != null && same_board) {
			RunScript(code, Integer.MAX_VALUE, true);
			if (!allow_hint_undo)
				hint_undo_floor = PF.undo_cnt;
		}
		AfterChange();
		// The end of a tutorial offers what to do next; a glossary entry goes back to the menu
		if (MenuControl.kindOfGame == 9)
			Native.PlayDialog(11, null, null);
		else if (MenuControl.kindOfGame == 11)
			LeaveLesson();
	}

	// Back to the menu from a tutorial or glossary board, which is no game to come back to
	private static void LeaveLesson() {
		if (PF.real_game[0] <= 0)
			PF.in_progress = false;
		Native.EndPlay();
	}

	private static void ShowHintPage() {
		if (more_hints == null)
			return;
		use_highlights = 0;
		use_medusa = 0;
		String text = RunScript(more_hints, hint_page, false);
		BoardView.ShowHintPane(true);
		BoardView.SetHintText(BoardView.SubstituteDigitNames(text));
		BoardView.ColorPlayButton(15, hint_page > 0 ? 0 : 3);
		BoardView.ColorPlayButton(16, hint_page < hint_pages - 1 ? 0 : 3);
		BoardView.DrawCell((byte)-1);
	}

	private static void CloseHint() {
		more_hints = null;
		hint_start = null;
		for (int i=0;i<81;i++) {
			highlights[0][i] = 0;
			medusa[0][i] = 0;
		}
		use_highlights = Settings.manual_coloring && coloring_mode != 0 ? 2 : -1;
		use_medusa = Settings.manual_coloring && coloring_mode == 1 ? 1 : -1;
		BoardView.ShowHintPane(false);
	}

	private static int Cell(String code, int at) {
		return (code.charAt(at) - '0') * 10 + code.charAt(at + 1) - '0';
	}

	// Play the script: colour the board as its pages up to `upto` say and return the text of that
	// page, counting the pages in hint_pages; done carries out its placements and removals
	private static String RunScript(String code, int upto, boolean done) {
		StringBuffer text = new StringBuffer();
		int page = 0;
		for (int i=0;i<81;i++) {
			highlights[0][i] = 0;
			medusa[0][i] = 0;
		}
		int at = 0;
		while (at < code.length()) {
			char op = code.charAt(at++);
			boolean shown = page <= upto;
			switch (op) {
				case 'T': {
					int end = code.indexOf(code.charAt(at) == '[' ? ']' : '\'', at + 1);
					if (page == upto)
						text.append(code, at + 1, end);
					at = end + 1;
					break;
				}
				case 'M':
					page++;
					break;
				case 'l':
					hint_technique = Integer.parseInt(code.substring(at, at + 3));
					at += 3;
					break;
				case 'H': {
					byte role = (byte)(code.charAt(at++) - '0');
					for (;code.charAt(at) != ';';at += 2)
						if (shown)
							highlights[0][Cell(code, at)] = role;
					at++;
					break;
				}
				case 'K': {
					int color = code.charAt(at++) - '0';
					for (;code.charAt(at) != ';';at += 3) {
						int cell = Cell(code, at), shift = 3 * (code.charAt(at + 2) - '1');
						if (shown)
							medusa[0][cell] = (medusa[0][cell] & ~(7 << shift)) | (color << shift);
					}
					at++;
					break;
				}
				case 'B':
					if (shown)
						PF.LoadPosition(code.substring(at, at + 81));
					at += 81;
					break;
				case 'R':
					for (;code.charAt(at) != ';';at += 3)
						if (shown)
							PF.cells[Cell(code, at)] &= ~(1 << (code.charAt(at + 2) - '1'));
					at++;
					break;
				case 'P':
					if (done)
						Place((byte)Cell(code, at), code.charAt(at + 2) - '0');
					at += 3;
					break;
				case 'E':
					if (done)
						SaveUndo();
					for (;code.charAt(at) != ';';at += 3)
						if (done)
							RemoveCandidate((byte)Cell(code, at), code.charAt(at + 2) - '1');
					at++;
					break;
			}
		}
		hint_pages = page + 1;
		return text.toString();
	}

	// Put the digit (1..9) into the cell as the player would, with pencil mode off
	private static void Place(byte cell, int digit) {
		if (PF.IsDigit(cell) && PF.GetDigit(cell) == digit - 1)
			return;
		boolean pencil = pencil_mode;
		pencil_mode = false;
		EnterDigit(cell, digit);
		pencil_mode = pencil;
	}

	// A cell without marks stood for all it allows; it keeps the rest as marks
	private static void RemoveCandidate(byte cell, int digit) {
		if (PF.IsDigit(cell))
			return;
		short marks = PF.PencilMarks(cell);
		if (marks == 0)
			marks = PF.Allowed(cell);
		PF.cells[cell] = (short)((PF.cells[cell] & ~PF.MARKS) | (marks & ~(1 << digit)));
	}

	// The board as the hint engine takes it: the player's marks stand for the candidates where they
	// hold the solution's digit, else all that the placed digits allow
	private static void EngineBoard(byte[] digit, short[] cand, StringBuffer solution) {
		for (byte i=0;i<81;i++) {
			digit[i] = (byte)(PF.IsDigit(i) ? PF.GetDigit(i) : -1);
			short marks = PF.PencilMarks(i), allowed = PF.Allowed(i);
			boolean kept = (marks & (1 << (solution.charAt(i) - '1'))) != 0;
			cand[i] = digit[i] >= 0 ? 0 : kept ? (short)(marks & allowed) : allowed;
		}
	}

	// The hint button's menu: -1 solve, -2 pencil marks, -3 hint, -4 check entries, -5 solve one
	private static void HintMenu(int which) {
		if (!PF.in_progress)
			return;
		if (which == -2) {		// Fill in every empty cell's candidates
			SaveUndo();
			for (byte i=0;i<81;i++)
				if (!PF.IsDigit(i))
					PF.cells[i] = PF.Allowed(i);
			PF.was_ap = true;
			AfterChange();
			return;
		}
		StringBuffer digits = new StringBuffer(), solution = new StringBuffer();
		PF.ExtractDigits(digits);
		int count = which == -3 || which == -5 ? Tables.SnapCount(digits, solution, false) : PF.solution.length() == 81 ? 1 : 2;
		if (count != 1) {
			Native.PlayDialog(0, "Sorry", count == 0 ?
					"The board has no solution: a digit on it is wrong. Check Entries shows the digits that differ from the solution." :
					"The puzzle has more than one solution.");
			return;
		}
		switch (which) {
			case -1:
				Native.PlayDialog(2, null, null);
				break;

			case -3: {
				byte digit[] = new byte[81];
				short cand[] = new short[81];
				StringBuffer script = new StringBuffer();
				EngineBoard(digit, cand, solution);
				if (Solver.FindStep(digit, cand, script) >= 0) {
					PF.penalty_time += HINT_PENALTY;
					SetupForHint(script.toString());
				}
				break;
			}

			case -4: {		// Mark the entered digits that differ from the solution
				int wrong = 0;
				for (byte i=0;i<81;i++)
					if (PF.IsDigit(i) && !PF.IsClue(i) && PF.solution.charAt(i) != '1' + PF.GetDigit(i)) {
						PF.cells[i] |= PF.CHECKED;
						wrong++;
					}
				PF.penalty_time += CHECK_PENALTY;
				BoardView.DrawCell((byte)-1);
				Native.PlayDialog(0, "Check Entries", wrong == 0 ? "All entries are correct." :
						wrong + (wrong == 1 ? " entry differs" : " entries differ") + " from the solution.");
				break;
			}

			case -5: {		// The active cell's digit, or else the next single the engine finds
				int cell = active_cell;
				if (cell < 0 || PF.IsClue((byte)cell) || (PF.IsDigit((byte)cell) && PF.GetDigit((byte)cell) == solution.charAt(cell) - '1')) {
					byte digit[] = new byte[81];
					short cand[] = new short[81];
					EngineBoard(digit, cand, solution);
					for (cell = -1;cell < 0 && Solver.FindStep(digit, cand, null) >= 0;) {
						byte before[] = digit.clone();
						Solver.Apply(digit, cand);
						for (int i=0;i<81;i++)
							if (before[i] < 0 && digit[i] >= 0)
								cell = i;
					}
				}
				if (cell >= 0) {
					PF.penalty_time += SOLVE_ONE_PENALTY;
					Place((byte)cell, solution.charAt(cell) - '0');
					AfterChange();
				}
				break;
			}
		}
	}
}
