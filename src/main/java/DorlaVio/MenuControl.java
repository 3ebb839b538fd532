/*
 * Drives the Sudoku menus and keeps the game's saved state in static fields. SetupMenu fills in a
 * page's titles, and MenuButton maps the button pressed on that same page back to an action, so
 * the two must agree on which optional entries are shown. Menu actions set kindOfGame and
 * difficulty. They then either call StartGame, which downloads or generates a puzzle, or load a
 * board and go straight to play. Along the way they write an identifier into PF.cur_puzzle that
 * AdjustGameFrom can turn back into the same pair. SaveState and LoadState write and read a
 * chunked byte buffer that holds preferences, saved slots, statistics, daily boards and the game
 * in progress.
 */
package DorlaVio;

import com.branotra.branotra.Native;

public class MenuControl {
	/**
	 * Indexed by difficulty+6. Difficulties -6..11 use the first 18 names, and 12..16 map to "User
	 * Game", "Example", "Practice", "Tutorial" and "Glossary"; for example, difficulty 0 gives
	 * index 6, "Simple".
	 */
	public static String difficulty_name[] = {
		"1st Lesson", "2nd Lesson", "3rd Lesson", "Easiest", "Easy as Pie", "Picnic", "Simple", "Mild", "Moderate",
		"Intricate", "Difficult", "Annoying", "Devious", "Fiendish", "Diabolical", "Nightmare", "Maelstrom",
		"Impossible", "User Game", "Example", "Practice", "Tutorial", "Glossary" };

	/**
	 * Set in this file to values from -6 to 16, always read through the +6 offset into
	 * difficulty_name and the per-level arrays.
	 */
	public static int difficulty;
	/**
	 * Values set here: 0 none, 1 daily, 2 random, 3 generated, 5 user entry, 6 from a 'U'
	 * identifier, 7 example, 8 practice, 9 tutorial, 10 simple, 11 glossary.
	 */
	public static int kindOfGame;

	/**
	 * Size of each state chunk header: two id bytes, then a two-byte big-endian length that
	 * includes these four bytes.
	 */
	public static int HeadSize=4;

	/**
	 * A value of -7 means no preference yet, since SetupMenu offers "Another" only when this is -6
	 * or more; it is saved as a single byte in the PV chunk.
	 */
	public static int prev_diff=-7;			// Previous player preference for type of puzzle
	/**
	 * Pages 2 and 3 store list_item+1 here, while pages 8 and 9 store list_item itself.
	 */
	public static int prev_tutorial=0;		// Previous tutorial the player looked at

	/**
	 * The three arrays are indexed by difficulty+6 for difficulties -6..11. Each board is a marker
	 * character ('G' for a generated board) followed by 81 cell characters, so a full entry has
	 * length 82.
	 */
	public static int prev_sday[] = new int[18];
	public static StringBuffer prev_board[] = new StringBuffer[18];
	public static boolean prev_complete[] = new boolean[18];

	/**
	 * Five save slots of 182 bytes each. A slot counts as used only when its time is non-zero and
	 * its first byte is positive, and SetupMenu and MenuButton both apply that test.
	 */
	public static byte saved_games[][] = new byte[5][182];
	public static int saved_times[] = new int[5];

	/**
	 * Must run before prev_board is read or LoadState appends to it, because until then the array
	 * holds nulls.
	 */
	public static void Init() {
		for (int i=0;i<18;i++) {
			prev_sday[i] = 0;
			prev_board[i] = new StringBuffer();
		}
		PF.Init();
		Stats.ResetAll();
	}

	/**
	 * Fills titles from index 0 and returns how many were written. Page 7 reaches seven entries
	 * including Cancel, so titles needs at least seven slots.
	 */
	public static int SetupMenu(int menu_page, String titles[]) {
		int menu_ln = 0;
		StringBuffer tstr = new StringBuffer();

		// When a real game was stashed in real_game, it is restored to the board and its first
		// byte is zeroed to mark it consumed; SaveState and MenuButton test that byte the same
		// way.
		if (PF.real_game[0] > 0) {		// Force the real_game into cur_game in case it hasn't been synchronized yet
			PF.LoadBase64(PF.real_game, 0, 182);
			PF.real_game[0] = 0;
		}

		switch (menu_page) {
			case 0:
				titles[menu_ln++] = "Play Game";
				if (PF.in_progress) {
					// Uses the same +6 offset as every other difficulty lookup, so difficulty -6
					// shows "1st Lesson in Progress".
					tstr.delete(0, tstr.length()).append(difficulty_name[difficulty + 6]).append(" in Progress");
					titles[menu_ln++] = tstr.toString();
				}
				else if (prev_diff >= -6) {
					tstr.delete(0, tstr.length()).append("Another ").append(difficulty_name[prev_diff + 6]);
					titles[menu_ln++] = tstr.toString();
				}

				titles[menu_ln++] = "Learn";

				titles[menu_ln++] = "Statistics";

				titles[menu_ln++] = "Preferences";

				titles[menu_ln++] = "Feedback";
				break;

			case 1:
				titles[menu_ln++] = "Today's Game";

				titles[menu_ln++] = "Random Game";

				titles[menu_ln++] = "Enter Puzzle";

				// Same used-slot test as page 6; the "Saved Game" entry appears only if at least
				// one slot passes it.
				int li;
				for (li=0;li<5;li++) {
					if (saved_times[li] != 0 && saved_games[li][0] > 0)
						break;
				}
				if (li < 5) {
					titles[menu_ln++] = "Saved Game";
				}
				break;

			case 2:
				// Entry 0 is a placeholder, so the page's action is button 1, which is what
				// MenuButton checks for.
				titles[menu_ln++] = null;
				titles[menu_ln++] = "See Example";
				break;

			case 3:
				titles[menu_ln++] = null;
				titles[menu_ln++] = "Play Practice Game";
				break;

			case 4:
				titles[menu_ln++] = null;
				titles[menu_ln++] = "Play Game";
				break;

			case 5:
				titles[menu_ln++] = null;
				titles[menu_ln++] = "Play Game";
				break;

			case 6:
				for (int i=0;i<5;i++) {
					if (saved_times[i] != 0 && saved_games[i][0] > 0) {
						Native.FormatDateTime(tstr, saved_times[i]);
						titles[menu_ln++] = tstr.toString();
					}
					else
						titles[menu_ln++] = "D*Empty";
				}
				break;

			case 7:
				titles[menu_ln++] = "Manual";

				titles[menu_ln++] = "Tutorial";

				titles[menu_ln++] = "Example";

				titles[menu_ln++] = "Practice";

				titles[menu_ln++] = "Sudopedia";

				titles[menu_ln++] = "Glossary";
				break;

			case 8:
				titles[menu_ln++] = "";
				titles[menu_ln++] = "View Tutorial";
				break;

			case 9:
				titles[menu_ln++] = "";
				titles[menu_ln++] = "View Sudopedia";
				break;

			case 10:
				titles[menu_ln++] = "";
				titles[menu_ln++] = "View Glossary";
				break;
		}

		// The main page has no Cancel. On other pages Cancel is appended while room remains; for
		// example, page 1 with a saved game gives four titles plus Cancel, for a return value of
		// 5.
		if (menu_page != 0 && menu_ln < 7)
			titles[menu_ln++] = "Cancel";

		return menu_ln;
	}

	/**
	 * The button index counts visible entries, so the optional entries SetupMenu left out must be
	 * skipped again here before the switch picks an action. list_item is the list row chosen on
	 * pages that show one.
	 */
	public static void MenuButton(int menu_page, int button, int list_item) {
		StringBuffer tstr = new StringBuffer();

        // Hint state is dropped before any menu action so that it does not carry over into the
        // next board.
        PlayControl.more_hints = null;
		PlayControl.hint_start = null;

		switch (menu_page) {
			case 0:
				// Trace with no game in progress and prev_diff at -7: visible Learn is button 1,
				// which the first test raises to 2, the second to 3 and the third to 4, giving
				// Learn. With a game in progress, button 1 stays 1 and resumes it.
				if (!PF.in_progress && button >= 1) ++button;		// No game in progress entry
				if ((PF.in_progress || prev_diff < -6) && button >= 2) ++button;		// No "Another" entry
				if (button >= 3) ++button;		// Entry 3 is not in the menu
				switch (button) {
					case 0:
						if (PF.in_progress)
							Native.MenuDialog(3, "Puzzle in Progress", "You have a puzzle in progress. Would you like to throw it away and start a new puzzle?");
						else
							Native.PushMenu(1);
						break;

					case 1:
						if (PF.in_progress) {
                            Native.GotoPlay();      // Back to the puzzle in progress
                        }
						break;

					case 2:
						kindOfGame = 2;
						difficulty = prev_diff;
						StartGame();
						break;
					case 3:
						Native.GotoHTML(1);
						break;

					case 4:
						Native.PushMenu(7);		// Goto Learn
						break;

					case 5:
						Native.GotoHTML(2);			// Goto Statistics
						break;

					case 6:
						Native.GotoSettings();		// Goto Settings
						break;

					case 7:
						Native.GotoFeedback();		// Goto Feedback
						break;
				}
				break;

			case 1:
				// Without any used save slot, the visible Cancel sits at index 3, so it is shifted
				// to 4 and falls into the default PopMenu.
				if (button >= 3) {
					int li;
					for (li=0;li<5;li++) {
						if (saved_times[li] != 0 && saved_games[li][0] > 0)
							break;
					}
					if (li >= 5)
						++button;
				}
				switch (button) {
					case 0:
						Native.PushMenu(4);
						break;

					case 1:
						Native.PushMenu(5);
						break;

					case 2:
						PF.LoadGame("");
						kindOfGame = 5;
						difficulty = 12;
						Native.GotoPlay();
						break;

					case 3:
						Native.PushMenu(6);
						break;

					default:
						Native.PopMenu();
						break;
				}
				break;

			case 2:
				if (button == 1) {
					// Before an example replaces the board, a game in progress is copied into
					// real_game once, unless a copy is already there, so SetupMenu and SaveState
					// can later bring it back.
					if (PF.in_progress && PF.real_game[0] <= 0)
						PF.ExtractBase64(PF.real_game, 0);
					if (prev_tutorial != list_item + 1) {
						prev_tutorial = list_item + 1;
						Native.SavePreferences();
					}
					kindOfGame = 7;
					difficulty = 13;
					// Each technique owns 12 example entries, picked at list_item*12 plus the
					// RandomN(12) offset, and the board is scrambled before display.
					Utility.AltExpandBoard(Tutorial.example_practice[list_item*12 + Utility.RandomN(12)], tstr);
					Utility.ScramblePuzzle(tstr, tstr);
					Native.PrepExample(tstr.toString(), Tutorial.techniques[list_item], Tutorial.topics[list_item+1]);
					// The "Y" identifier plus the row number is what AdjustGameFrom maps back to
					// kindOfGame 7 and difficulty 13.
					PF.cur_puzzle.delete(0, PF.cur_puzzle.length()).append("Y").append(list_item+1);
					Native.GotoPlay();
					}
				else {
					Native.PopMenu();
				}
				break;

			case 3:
				if (button == 1) {
					if (prev_tutorial != list_item + 1) {
						prev_tutorial = list_item + 1;
						Native.SavePreferences();
					}
					kindOfGame = 8;
					difficulty = 14;
					// Practice entries begin at offset 528 with 30 per technique, so list_item 1
					// draws from 558 onward.
					Utility.AltExpandBoard(Tutorial.example_practice[list_item*30 +528 + Utility.RandomN(30)], tstr);
					Utility.ScramblePuzzle(tstr, tstr);
					PF.LoadGame(tstr.toString());
					// The 'Z' identifier maps back to kindOfGame 8 and difficulty 14 in
					// AdjustGameFrom.
					PF.cur_puzzle.delete(0, PF.cur_puzzle.length()).append('Z').append(list_item+1);
					tstr.delete(0, tstr.length()).append("T[Watch for the ").append(Tutorial.topics[list_item+1]).append(".]");
					PlayControl.SetupForHint(tstr.toString());
					Native.GotoPlay();
					}
				else {
					Native.PopMenu();
				}
				break;

			case 4:
				if (button == 1) {
					kindOfGame = 1;
					// List rows line up with difficulty_name, so row 0 becomes difficulty -6 and
					// row 17 becomes difficulty 11.
					difficulty = list_item - 6;
					StartGame();
				}
				else
					Native.PopMenu();
				break;

			case 5:
				if (button == 1) {
					kindOfGame = 2;
					difficulty = list_item - 6;
					StartGame();
				}
				else
					Native.PopToMain();
				break;

			case 6:
				// Page 6 shows five slots plus Cancel, so button 5 is Cancel; an empty slot also
				// returns to the main menu.
				if (button >= 5 || saved_times[button] == 0 || saved_games[button][0] <= 0)
					Native.PopToMain();
				else {
                    PF.LoadGame64(saved_games[button], 0, 182);
					// Unless saves are kept, the slot is cleared once loaded by zeroing the same
					// two values the used-slot test reads.
					if (!Settings.keep_saves) {
						saved_games[button][0] = 0;		// Erase it now
						saved_times[button] = 0;
					}
					Native.GotoPlay();
				}
				break;

			case 7:
				switch (button) {
					case 0:
						Native.PopToMain();
						Native.GotoHTML(0);			// Show the manual
						break;

					case 1:
						Native.PushMenu(8);
						break;

					case 2:
						Native.PushMenu(2);
						break;

					case 3:
						if (PF.in_progress)
							Native.MenuDialog(4, "Puzzle in Progress", "You have a puzzle in progress. Would you like to throw it away and start a new puzzle?");
						else
							Native.PushMenu(3);
						break;

					case 4:
						Native.PushMenu(9);
						break;

					case 5:
						Native.PushMenu(10);
						break;

					default:
						Native.PopMenu();
				}
				break;

			case 8:
			case 10:
				if (button == 1) {
					if (PF.in_progress && PF.real_game[0] <= 0)
						PF.ExtractBase64(PF.real_game, 0);
					difficulty = (menu_page == 8 ? 15 : 16);		// 15 is Tutorial, 16 is Glossary
					// Only the tutorial page records the choice; the glossary page leaves
					// prev_tutorial alone.
					if (menu_page == 8 && prev_tutorial != list_item) {
						prev_tutorial = list_item;
						Native.SavePreferences();
					}
					PF.LoadBoard("");
					if (menu_page == 8) {
						PlayControl.SetupForHint(Tutorial.code[list_item]);
						kindOfGame = 9;
						PF.cur_puzzle.delete(0, PF.cur_puzzle.length()).append("X");
						}
					else {
						PlayControl.SetupForHint(Tutorial.gcode[list_item]);
						kindOfGame = 11;
						PF.cur_puzzle.delete(0, PF.cur_puzzle.length()).append("T");
					}
					PlayControl.allow_hint_undo=false;
					// The row number completes the identifier, so tutorial row 2 becomes "X3" and
					// glossary row 2 becomes "T3".
					PF.cur_puzzle.append(list_item + 1);
					Native.GotoPlay();
					}
				else
					Native.PopMenu();
				break;

			case 9:
				if (button == 1) {
					if (prev_tutorial != list_item) {
						prev_tutorial = list_item;
						Native.SavePreferences();
					}
					Native.PopMenu();
					Native.LaunchURL(Tutorial.urls[list_item]);
					}
				else
					Native.PopMenu();
				break;
		}
	}

	// Start a new downloaded game, or one the player already played but forgot or abandoned
	public static void StartGame() {
		// Chooses how to obtain the puzzle for the current kindOfGame and difficulty. A daily
		// puzzle already played in the current window opens dialog 2 instead, which
		// DialogButtonAction handles. Simple and generated puzzles are built through GenGame, user
		// puzzles load an empty board, and the rest start a download.
		StringBuffer temp_str = new StringBuffer();
		int task=1;

		Native.CancelDownload();

		PlayControl.board_highlights = false;
		if (kindOfGame == 1) {
			int today=Native.SudokuDayNow();
			// A stored day from today through today+7 with a non-empty board counts as already
			// played; note that PlayedAlready requires the full 82-character board instead.
			if (prev_sday[difficulty+6] >= today && prev_sday[difficulty+6] <= today+7 &&
					prev_board[difficulty+6].length() > 0) {
				int hrs = Native.SudokuHoursRemaining();
				temp_str.delete(0,temp_str.length()).append("You have already played today's ").append(difficulty_name[difficulty+6]);
				temp_str.append(" puzzle of the day. Would you like to play it again?\n");
				temp_str.append("(New puzzle available in about ").append(hrs).append(" hour");
				if (hrs > 1)
					temp_str.append("s");
				temp_str.append(".)");
				temp_str.append("\nNew random games are currently available.");
				Native.MenuDialog(2,"Play Again",temp_str.toString());
				return;
			}
		}

		String post_data=null;
		// Any negative difficulty is sent to the case-10 path, so the simple levels are always
		// generated locally whatever kindOfGame says.
		switch (difficulty < 0 ? 10 : kindOfGame) {
			case 2:		// Random game
				if (prev_diff != difficulty) {
					prev_diff = difficulty;
					Native.SavePreferences();
				}
				temp_str.delete(0, temp_str.length());
				// The letter is difficulty+'A', so 0 is 'A' and 11 is 'L'. This is the same letter
				// AdjustGameFrom accepts as 'A'..'L'.
				temp_str.append("http://www.puzzle-host.example/cgi/q?game=").append((char)(difficulty+'A'));
				// Only the random-game request sends post data; the daily download below leaves it
				// null.
				post_data="confirm=1";
				break;

			case 5:		// User puzzle
				PF.LoadGame("");
				difficulty=12;
				Native.GotoPlay();
				return;		// No need to set anything in the background

			case 3:		// Generated puzzle
			case 10:	// Simple puzzle (negative difficulty)
				if (prev_diff != difficulty) {
					prev_diff = difficulty;
					Native.SavePreferences();
				}
				GenGame();
				return;

			// This branch also covers the daily game. It requests a file named from the difficulty
			// letter and today's day number, and uses download task 2 instead of 1.
			default:
				if (prev_diff != difficulty) {
					prev_diff = difficulty;
					Native.SavePreferences();
				}
				temp_str.delete(0, temp_str.length());
				temp_str.append("http://www.puzzle-host.example/puzzles/V3").append((char)(difficulty+'A'));
				temp_str.append(Native.SudokuDayNow()).append(".txt");
				task=2;
				break;
			}

		Native.StartDownload(task, temp_str.toString(), post_data);

		Native.SetDownloadTimeout(12);
	}

	/**
	 * Records the abandonment in the statistics before clearing the in-progress flags, since the
	 * log call reads the finished game's flags.
	 */
	public static void EndGame() {
		Stats.LogGameAbandoned(difficulty, PF.was_ap, PF.penalty_time > 0, PF.is_pure);

		PF.entering_clues = false;
		PF.in_progress=false;
		kindOfGame=0;
	}

	/**
	 * Played only if the stored day falls in the current window and the board holds the marker
	 * plus all 81 cells.
	 */
	public static boolean PlayedAlready(int diff) {
		int today=Native.SudokuDayNow();
		if (prev_sday[diff+6] >= today && prev_sday[diff+6] <= today+7 &&
				prev_board[diff+6].length() == 82) {
			return true;
		}
		return false;
	}

	public static boolean FinishedAlready(int diff) {
		return prev_complete[diff+6];
	}

	/**
	 * Marks the matching daily slot complete and returns whether it was complete before, so the
	 * caller can tell a first completion from a repeat. Puzzles that match no slot return false
	 * and change nothing.
	 */
	public static boolean PrevLogComplete(StringBuffer cur_puzzle, StringBuffer clues) {
		int game_day=0;

		boolean ret=false;

		if (cur_puzzle.charAt(0) == 'V' && cur_puzzle.length() > 1) {
			// Reverses the "V" plus difficulty+7 tag, so "V1" gives -6 and "V6" gives -1.
			int diff=Character.digit(cur_puzzle.charAt(1), 10) - 7;

			// The clues are compared with the stored board minus its one marker character.
			if (diff >= -6 && diff <= -1 && prev_board[diff+6].length() > 1 && clues.substring(0).equals(prev_board[diff+6].substring(1))) {
				ret = prev_complete[diff+6];
				prev_complete[diff+6] = true;
			}
		}
		else {
			// Letter identifiers give 'A' = 0 through 'L' = 11; any other first character falls
			// outside 0..11 and matches nothing.
			int diff=(byte)(cur_puzzle.charAt(0)-'A');

			if (diff >= 0 && diff < 12 && cur_puzzle.length() > 1 ) {
				// Expects the rest of the identifier to be a decimal day number. Day 0 marks a
				// generated puzzle, which is matched by its clues instead of its day.
				game_day = Integer.valueOf(cur_puzzle.substring(1));

				if ((game_day != 0 && game_day == prev_sday[diff+6]) || (game_day == 0 && prev_board[diff+6].length() > 1 && clues.substring(0).equals(prev_board[diff+6].substring(1)))) {
					ret = prev_complete[diff+6];
					prev_complete[diff+6] = true;
				}
			}
		}

		return ret;
	}

	// Restore the Sudoku state from a previously saved state, stored in a byte buffer
	public static void LoadState(byte[] sudo_state, int state_len) {
		// Walks chunks in order while at least a full header remains. Parsing stops at a bad
		// length, an unknown id or a chunk of the wrong size, and chunks already applied stay
		// applied.
		int sudo_state_ofs=0;

		boolean problem = false;
		while (!problem && state_len >= HeadSize) {
			// Packs the two id bytes the same way the case labels do, so 'P','V' read from the
			// buffer equals the PV label.
			int id = (sudo_state[sudo_state_ofs]<< 8) + sudo_state[sudo_state_ofs+ 1];
			int chunk_len = ((sudo_state[sudo_state_ofs + 2] & 0xff) << 8) + (sudo_state[sudo_state_ofs + 3] & 0xff);

			// The length covers the header itself, so a value below four, or past the bytes left,
			// cannot be a valid chunk.
			if (chunk_len < HeadSize || chunk_len > state_len)
				break;
			boolean wrong_size = false;
			switch (id) {
				case (('H'<< 8) + 'D'):		// Header
					if (chunk_len != HeadSize)
						wrong_size = true;
					break;
				case (('B'<< 8) + 'M'):		// Current book mark
					if (chunk_len == HeadSize + 182) {
						int ofs = sudo_state_ofs + HeadSize;
						for (int i=0;i<182;i++)
							PF.bookmark[i] = sudo_state[ofs + i];
					}
					else
						wrong_size = true;
					break;
				case (('C'<< 8) + 'B'):		// Puzzle in progress state
					if (chunk_len == HeadSize + 182) {
						PF.LoadGame64(sudo_state, sudo_state_ofs + HeadSize, chunk_len - HeadSize);
					}
					else
						wrong_size = true;
					break;
				case (('S'<< 8) + '1'):		// Single saved game
					if (chunk_len == HeadSize + 182) {
						// A single saved game is loaded into slot 0 and stamped with the current
						// time so that it passes the used-slot test.
						for (int i=0;i<182;i++)
							saved_games[0][i] = sudo_state[sudo_state_ofs + i + HeadSize];
						saved_times[0] = Native.GetMinutesNow();
					}
					else
						wrong_size = true;
					break;
				case (('S'<< 8) + 'G'):		// Game saves
					// Five four-byte times come first, followed by 182 bytes for each non-zero
					// time, in slot order.
					if (chunk_len >= HeadSize + 20) {
						int ofs = sudo_state_ofs + HeadSize;
						int used = 0;

						for (int i=0;i<5;i++) {
							saved_times[i] = ((sudo_state[ofs  + 0] & 0xff) << 24) + ((sudo_state[ofs  + 1] & 0xff) << 16) +
											 ((sudo_state[ofs  + 2] & 0xff) << 8) + (sudo_state[ofs  + 3] & 0xff);
							ofs += 4;
							if (saved_times[i] != 0)
								++used;
						}
						// For example, two used slots need 4 + 20 + 2*182 = 388 bytes. On a
						// mismatch all times are zeroed so that no slot passes the used-slot test.
						if (chunk_len == HeadSize + 20 + used*182) {
							for (int i=0;i<5;i++) {
								if (saved_times[i] != 0) {
									for (int j=0;j<182;j++) {
										saved_games[i][j] = sudo_state[ofs++];
									}
								}
								else
									saved_games[i][0] = 0;
							}
						}
						else {
							wrong_size = true;
							for (int i=0;i<5;i++)
								saved_times[i] = 0;
						}
					}
					else
						wrong_size = true;
					break;
				case (('M'<< 8) + 'M'):		// Markup state
					// One coloring-mode byte, forced to 0 when outside 0..2, then five bytes for
					// each of the 81 cells: a highlight byte and a big-endian four-byte value.
					if (chunk_len == HeadSize + 1 + 405) {
						int ofs = sudo_state_ofs + HeadSize;

						PlayControl.coloring_mode = sudo_state[ofs];
						if (PlayControl.coloring_mode < 0 || PlayControl.coloring_mode > 2)
							PlayControl.coloring_mode = 0;

						ofs++;
						for (byte p=0;p<81;p++) {
							PlayControl.highlights[2][p] = sudo_state[ofs];

							PlayControl.medusa[1][p] = ((sudo_state[ofs + 1] & 0xff) << 24) + ((sudo_state[ofs + 2] & 0xff) << 16) + ((sudo_state[ofs + 3] & 0xff) << 8) + (sudo_state[ofs + 4] & 0xff);

							ofs += 5;
						}
					}
					else
						wrong_size = true;
					break;
				case (('S'<< 8) + 'T'):		// Stats game playing info
					// 18 bytes per statistics entry: 3 abandoned, 3 finished, 3 recent time, 5
					// total time, 2 best and 2 worst. SaveState writes only the 'St' form, but
					// this form is still read.
					if (chunk_len == HeadSize + 80*18) {
						int ofs = sudo_state_ofs + HeadSize;

						for (int i=0;i<80;i++) {
							Stats.games_abandoned[i] = ((sudo_state[ofs] & 0xff) << 16) + ((sudo_state[ofs + 1] & 0xff) << 8) + (sudo_state[ofs + 2] & 0xff);
							ofs += 3;

							Stats.games_finished[i] = ((sudo_state[ofs] & 0xff) << 16) + ((sudo_state[ofs + 1] & 0xff) << 8) + (sudo_state[ofs + 2] & 0xff);
							ofs += 3;

							Stats.recent_time[i] = (sudo_state[ofs] << 16) + ((sudo_state[ofs+1] & 0xff) << 8) + (sudo_state[ofs+2] & 0xff);
							ofs += 3;

							// Total time is five big-endian bytes. The top two bytes are assembled
							// first and moved up a further 24 bits before the low three are added.
							Stats.total_time[i] = ((sudo_state[ofs] & 0xff) << 8) + (sudo_state[ofs + 1] & 0xff);
							Stats.total_time[i] <<= 24;
							Stats.total_time[i] += ((sudo_state[ofs + 2] & 0xff) << 16) + ((sudo_state[ofs + 3] & 0xff) << 8) + (sudo_state[ofs + 4] & 0xff);
							ofs += 5;

							Stats.best_time[i] = ((sudo_state[ofs] & 0xff) << 8) + (sudo_state[ofs + 1] & 0xff);
							ofs += 2;
							Stats.worst_time[i] = ((sudo_state[ofs] & 0xff) << 8) + (sudo_state[ofs + 1] & 0xff);
							ofs += 2;
						}
					}
					else
						wrong_size = true;
					break;
				case (('S'<< 8) + 't'):		// Stats game playing info with 4-byte recent times
					// Same layout as 'ST' except recent time takes four bytes, for 19 per entry,
					// which matches what SaveState writes.
					if (chunk_len == HeadSize + 80*19) {
						int ofs = sudo_state_ofs + HeadSize;

						for (int i=0;i<80;i++) {
							Stats.games_abandoned[i] = ((sudo_state[ofs] & 0xff) << 16) + ((sudo_state[ofs + 1] & 0xff) << 8) + (sudo_state[ofs + 2] & 0xff);
							ofs += 3;

							Stats.games_finished[i] = ((sudo_state[ofs] & 0xff) << 16) + ((sudo_state[ofs + 1] & 0xff) << 8) + (sudo_state[ofs + 2] & 0xff);
							ofs += 3;

							Stats.recent_time[i] = (sudo_state[ofs] << 24) + ((sudo_state[ofs+1] & 0xff) << 16) + ((sudo_state[ofs+2] & 0xff) << 8) + (sudo_state[ofs+3] & 0xff);
							ofs += 4;

							Stats.total_time[i] = ((sudo_state[ofs] & 0xff) << 8) + (sudo_state[ofs + 1] & 0xff);
							Stats.total_time[i] <<= 24;
							Stats.total_time[i] += ((sudo_state[ofs + 2] & 0xff) << 16) + ((sudo_state[ofs + 3] & 0xff) << 8) + (sudo_state[ofs + 4] & 0xff);
							ofs += 5;

							Stats.best_time[i] = ((sudo_state[ofs] & 0xff) << 8) + (sudo_state[ofs + 1] & 0xff);
							ofs += 2;
							Stats.worst_time[i] = ((sudo_state[ofs] & 0xff) << 8) + (sudo_state[ofs + 1] & 0xff);
							ofs += 2;
						}
					}
					else
						wrong_size = true;
					break;
				case (('P'<< 8) + 'D'):		// Previous Sudoku day state
					// 18 entries of a four-byte day and 82 board bytes. Without completion bytes
					// every level is treated as complete; SaveState writes only the 'Pd' form.
					if (chunk_len == HeadSize + 18*(4+82)) {
						int ofs = sudo_state_ofs + HeadSize;

						for (int i=0;i<18;i++) {
							prev_sday[i] = ((sudo_state[ofs] & 0xff) << 24) + ((sudo_state[ofs+1] & 0xff) << 16) + ((sudo_state[ofs+2] & 0xff) << 8) + (sudo_state[ofs+3] & 0xff);
							ofs += 4;

							if (sudo_state[ofs] != 0) {
								for (int j=0;j<81+1;j++)
									prev_board[i].append((char)(sudo_state[ofs+j] + 32));
								ofs += 81+1;
							}
							else
								ofs += 81+1;

							prev_complete[i] = true;
						}
					}
					else
						wrong_size = true;
					break;
				case (('P'<< 8) + 'd'):		// Previous Sudoku day state with completion flags
					if (chunk_len == HeadSize + 18*(4+82+1)) {
						int ofs = sudo_state_ofs + HeadSize;

						for (int i=0;i<18;i++) {
							prev_sday[i] = ((sudo_state[ofs] & 0xff) << 24) + ((sudo_state[ofs+1] & 0xff) << 16) + ((sudo_state[ofs+2] & 0xff) << 8) + (sudo_state[ofs+3] & 0xff);
							ofs += 4;

							if (sudo_state[ofs] != 0) {
								for (int j=0;j<81+1;j++)
									prev_board[i].append((char)(sudo_state[ofs+j] + 32));
								ofs += 81+1;
							}
							else
								ofs += 81+1;

							// Any non-zero byte means complete; SaveState writes 127 or 0.
							prev_complete[i] = (sudo_state[ofs] != 0);
							++ofs;
						}
					}
					else
						wrong_size = true;
					break;
				case (('P'<< 8) + 'V'):		// Preferences
					if (chunk_len == HeadSize + 2) {
						// Both values are signed bytes, so the -7 "no preference" value of
						// prev_diff survives the round trip.
						prev_diff = sudo_state[sudo_state_ofs + HeadSize];
						prev_tutorial = sudo_state[sudo_state_ofs + HeadSize + 1];
					}
					else
						wrong_size = true;
					break;
				case (('V'<< 8) + 'P'):		// Play Version
					// Three digit bytes and the played version. Bytes 1,2,3,v give "1.2.3"; bytes
					// 1,2,0,v give "1.2", with the zero skipped so ofs still lands on v.
					if (chunk_len == HeadSize + 4) {
						int ofs = sudo_state_ofs + HeadSize;
						
						Stats.version_string.delete(0, Stats.version_string.length());
						for (int i=0; i<3; i++) {
							Stats.version_string.append((char)(sudo_state[ofs++] + '0'));
							if (i==1 && sudo_state[ofs]==0) {	// Special case for #.#
								ofs++;		// Skip over the 0
								break;
							}
							if (i<2)
								Stats.version_string.append('.');
						}
						Stats.version_played = sudo_state[ofs];
						Stats.FixUpVersionPlayed();
					}
					else
						wrong_size = true;
					break;
				case (('U'<< 8) + 'L'):		// Undo Lists
					int ofs = sudo_state_ofs + HeadSize;
					int undo_avail = -1;
					if (chunk_len > HeadSize)
						undo_avail = sudo_state[ofs++];
					// One count byte, then 81 big-endian shorts per undo state; for example, three
					// states need 4 + 1 + 486 = 491 bytes. A chunk with no count byte keeps -1 and
					// fails this test.
					if (chunk_len == HeadSize + 1 + undo_avail*81*2) {
						PF.undo_cnt = undo_avail;
						for (int h=0;h<PF.undo_cnt;h++) {
							for (byte j=0;j<81;j++) {
								PF.undo_list[h][j] = (short)((sudo_state[ofs]<<8) + (sudo_state[ofs+1] & 0xff));
								ofs += 2;
							}
						}
					}
					else
						wrong_size = true;
					break;
				default:
					problem = true;		// Unknown entry, stop parsing
			}

			if (wrong_size) {		// Entry has the wrong size
				problem = true;
			}

			// The next chunk starts right after this one, since its length includes the header.
			state_len -= chunk_len;
			sudo_state_ofs += chunk_len;
		}
	}

	// Store the state of the Sudoku world in a byte array; a negative offset only measures the length
	public static int SaveState(byte [] sudo_state,int sudo_state_ofs) {
		// Writes the fields in this chunk order: HD, PV, CB and MM when a game is in progress, BM
		// when there is also a bookmark, then SG, St, Pd, UL when in progress, and VP. Each
		// chunk's data goes in before its header, because PutHeader needs the data length. The
		// return value is the total byte count in either mode.
		int cur_len=0;

		int chunk_len = PutHeader(sudo_state,sudo_state_ofs,'H','D',0);

		cur_len += chunk_len;
		sudo_state_ofs += chunk_len;

		// Always save the preferences
		if (sudo_state_ofs >= 0) {
			// Every write is guarded on a non-negative offset, so the measuring pass walks the
			// same lengths without touching the array.
			sudo_state[sudo_state_ofs + HeadSize] = (byte)prev_diff;
			sudo_state[sudo_state_ofs + HeadSize + 1] = (byte)prev_tutorial;
		}

		chunk_len = PutHeader(sudo_state,sudo_state_ofs,'P','V',2);
		cur_len += chunk_len;
		sudo_state_ofs += chunk_len;

		if (PF.in_progress) {
			// A game stashed in real_game while an example occupies the board is saved instead of
			// the board, so the chunk holds the player's real game.
			if (PF.real_game[0] > 0 && sudo_state_ofs >= 0) {
				int ofs = sudo_state_ofs + HeadSize;

				for (int i=0;i<182;i++)
					sudo_state[ofs + i] = PF.real_game[i];
				chunk_len = 182;
			}
			else
				chunk_len = PF.ExtractBase64(sudo_state, sudo_state_ofs + HeadSize);
			chunk_len = PutHeader(sudo_state,sudo_state_ofs,'C','B',chunk_len);
			cur_len += chunk_len;
			sudo_state_ofs += chunk_len;

			if (sudo_state_ofs >= 0) {
				int ofs = sudo_state_ofs + HeadSize;

				sudo_state[ofs++] = (byte)PlayControl.coloring_mode;
				for (byte p=0;p<81;p++) {
					sudo_state[ofs++] = PlayControl.highlights[2][p];

					int medusa = PlayControl.medusa[1][p];

					sudo_state[ofs++] = (byte)(medusa >> 24);
					sudo_state[ofs++] = (byte)(medusa >> 16);
					sudo_state[ofs++] = (byte)(medusa >> 8);
					sudo_state[ofs++] = (byte)medusa;
				}
			}

			chunk_len = PutHeader(sudo_state,sudo_state_ofs,'M','M',1 + 81*5);
			cur_len += chunk_len;
			sudo_state_ofs += chunk_len;

		}

		if (PF.in_progress && PF.bookmark[0] > 0) {
			if (sudo_state_ofs >= 0) {
				int ofs = sudo_state_ofs + HeadSize;
				for (int i=0;i<182;i++)
					sudo_state[ofs + i] = PF.bookmark[i];
			}
			chunk_len = PutHeader(sudo_state,sudo_state_ofs,'B','M',182);
			cur_len += chunk_len;
			sudo_state_ofs += chunk_len;
		}

		// Starts the SG chunk. The same ofs advances in both modes so that its distance from the
		// header gives the length, 20 + 182 per used slot.
		int ofs = sudo_state_ofs + HeadSize;
		if (sudo_state_ofs >= 0) {
			for (int i=0;i<5;i++) {
				sudo_state[ofs++] = (byte)(saved_times[i] >> 24);
				sudo_state[ofs++] = (byte)(saved_times[i] >> 16);
				sudo_state[ofs++] = (byte)(saved_times[i] >> 8);
				sudo_state[ofs++] = (byte)saved_times[i];
			}
		}
		else
			ofs += (4*5);

		for (int i=0;i<5;i++) {
			if (saved_times[i] != 0)
				if (sudo_state_ofs >= 0) {
					for (int j=0;j<182;j++)
						sudo_state[ofs++] = saved_games[i][j];
				}
				else
					ofs += 182;
		}

		// ofs minus the header position gives the data length in both the writing and the
		// measuring pass.
		chunk_len = PutHeader(sudo_state,sudo_state_ofs,'S','G',ofs - sudo_state_ofs - HeadSize);
		cur_len += chunk_len;
		sudo_state_ofs += chunk_len;

		if (sudo_state_ofs >= 0) {
			int ofs2=sudo_state_ofs + HeadSize;
			for (int i=0;i<80;i++) {
				sudo_state[ofs2++] = (byte)(Stats.games_abandoned[i] >> 16);
				sudo_state[ofs2++] = (byte)(Stats.games_abandoned[i] >> 8);
				sudo_state[ofs2++] = (byte)Stats.games_abandoned[i];

				sudo_state[ofs2++] = (byte)(Stats.games_finished[i] >> 16);
				sudo_state[ofs2++] = (byte)(Stats.games_finished[i] >> 8);
				sudo_state[ofs2++] = (byte)Stats.games_finished[i];

				sudo_state[ofs2++] = (byte)(Stats.recent_time[i] >> 24);
				sudo_state[ofs2++] = (byte)(Stats.recent_time[i] >> 16);
				sudo_state[ofs2++] = (byte)(Stats.recent_time[i] >> 8);
				sudo_state[ofs2++] = (byte)Stats.recent_time[i];

				// Two right shifts are chained for the top byte, giving bits 32..39, which the
				// loader moves back up after reading the top two bytes.
				sudo_state[ofs2++] = (byte)(Stats.total_time[i] >> 24 >> 8);
				sudo_state[ofs2++] = (byte)(Stats.total_time[i] >> 24);
				sudo_state[ofs2++] = (byte)(Stats.total_time[i] >> 16);
				sudo_state[ofs2++] = (byte)(Stats.total_time[i] >> 8);
				sudo_state[ofs2++] = (byte)Stats.total_time[i];

				sudo_state[ofs2++] = (byte)(Stats.best_time[i] >> 8);
				sudo_state[ofs2++] = (byte)Stats.best_time[i];
				sudo_state[ofs2++] = (byte)(Stats.worst_time[i] >> 8);
				sudo_state[ofs2++] = (byte)Stats.worst_time[i];
			}
		}

		chunk_len = PutHeader(sudo_state,sudo_state_ofs,'S','t',80*19);
		cur_len += chunk_len;
		sudo_state_ofs += chunk_len;

		if (sudo_state_ofs >= 0) {
			int ofs2=sudo_state_ofs + HeadSize;
			for (int i=0;i<18;i++) {
				sudo_state[ofs2++] = (byte)(prev_sday[i] >> 24);
				sudo_state[ofs2++] = (byte)(prev_sday[i] >> 16);
				sudo_state[ofs2++] = (byte)(prev_sday[i] >> 8);
				sudo_state[ofs2++] = (byte)prev_sday[i];

				if (prev_board[i] == null)
					prev_board[i] = new StringBuffer();

				if (prev_board[i].length() > 0) {
					for (int j=0;j<81+1;j++)
						sudo_state[ofs2++] = (byte)(prev_board[i].charAt(j) - 32);
				}
				else {
					// An empty board is written as a zero byte followed by 81 skipped bytes,
					// keeping every entry the same size.
					sudo_state[ofs2++] = 0;
					ofs2 += 81;
				}

				sudo_state[ofs2++] = (byte)(prev_complete[i] ? 127 : 0);
			}
		}

		chunk_len = PutHeader(sudo_state,sudo_state_ofs,'P','d',18*(4+82+1));
		cur_len += chunk_len;
		sudo_state_ofs += chunk_len;

		// The undo count is stored as one byte, and LoadState requires the chunk length to match
		// that count.
		if (PF.in_progress) {		// Only include undo history for games in progress, not old ones
			if (sudo_state_ofs >= 0) {
				int ofs2=sudo_state_ofs + HeadSize;
				sudo_state[ofs2++] = (byte)PF.undo_cnt;
				for (int i=0;i<PF.undo_cnt;i++) {
					for (byte j=0;j<81;j++) {
						sudo_state[ofs2++] = (byte)(PF.undo_list[i][j] >> 8);
						sudo_state[ofs2++] = (byte)PF.undo_list[i][j];
					}
				}
			}

			chunk_len = PutHeader(sudo_state,sudo_state_ofs,'U','L', 1 + PF.undo_cnt*2*81);
			cur_len += chunk_len;
			sudo_state_ofs += chunk_len;
		}

		// Always save the version
		if (sudo_state_ofs >= 0) {
			int ofs2=sudo_state_ofs + HeadSize;
			// Takes the digits at positions 0, 2 and 4 of the version string, so it assumes
			// single-digit parts; a two-part version writes 0 as its third byte, which LoadState
			// turns back into "#.#".
			sudo_state[ofs2++] = (byte)Character.digit(Stats.version_string.charAt(0),10);
			sudo_state[ofs2++] = (byte)Character.digit(Stats.version_string.charAt(2),10);
			if (Stats.version_string.length() > 4)
				sudo_state[ofs2++] = (byte)Character.digit(Stats.version_string.charAt(4),10);
			else
				sudo_state[ofs2++] = 0;
			sudo_state[ofs2++] = (byte)Stats.version_played;		// Use binary instead of ASCII
		}
		chunk_len = PutHeader(sudo_state,sudo_state_ofs,'V','P',4);
		cur_len += chunk_len;
		sudo_state_ofs += chunk_len;

		return(cur_len);
	}

	/**
	 * Returns len plus four in both modes, so callers can advance offsets and totals whether or
	 * not anything is written.
	 */
	public static int PutHeader(byte[] sudo_state, int sudo_state_ofs, char id0, char id1, int len) {
		int chunk_len = len + HeadSize;
		if (sudo_state_ofs >= 0) {
			sudo_state[sudo_state_ofs] = (byte)id0;
			sudo_state[sudo_state_ofs + 1] = (byte)id1;
			sudo_state[sudo_state_ofs + 2] = (byte)((chunk_len >> 8) & 0xff);
			sudo_state[sudo_state_ofs + 3] = (byte)(chunk_len & 0xff);
		}
		return(chunk_len);
	}

	/**
	 * Negative difficulties are generated here and played at once. Other difficulties only set the
	 * identifier letter and hand generation to Native.GenGame, which finishes the setup elsewhere.
	 */
	public static void GenGame() {
		StringBuffer tstr = new StringBuffer();
		if (difficulty < 0) {

			Utility.GenSimple(difficulty+6, tstr);
			PF.LoadGame(tstr.toString());
			// "V" plus difficulty+7 gives "V1".."V6", which PrevLogComplete and AdjustGameFrom
			// decode by subtracting 7.
			PF.cur_puzzle.delete(0, PF.cur_puzzle.length()).append("V").append(difficulty+7);

			if (difficulty == -6) {
				PlayControl.SetupForHint("T'Sudoku has one rule:<br>Each digit, from #1 through #9, must appear in every row, every column, and each of the 3x3 blocks.'MT[To complete the puzzle, find the empty cell and figure out which digit goes into it.]");
			}
			else if (difficulty == -5) {
				PlayControl.SetupForHint("l000T'<A href=\"http://wiki.puzzle-host.example/Full_House.html\">Full House</A>: a row, column, or block (called a house) that has all but one cell filled in. The remaining cell must contain the remaining digit.'MT[Here, each empty cell belongs to a row or column that already has eight digits in it. Fill the cell in with the digit that does not already appear.]");
			}
			else if (difficulty == -4) {
				PlayControl.SetupForHint("l001T'<A href=\"http://wiki.puzzle-host.example/Hidden_Single.html\">Hidden Single</A> (block): a block that has only one cell that can still contain the chosen digit.'MT[Here, there is only one cell in the empty block that can contain each digit. Exisiting digits in other blocks rule out all of the other cells.]");
			}

			// The daily board is remembered with the 'G' marker, which DialogButtonAction reads to
			// choose the identifier when the board is replayed.
			if (kindOfGame == 1) {		// Was daily game, so remember this board in case they return to it
				prev_sday[difficulty+6] = Native.SudokuDayNow();
				prev_board[difficulty+6].delete(0, prev_board[difficulty+6].length()).append("G").append(tstr);
				prev_complete[difficulty+6] = false;
			}
			Native.GotoPlay();
		}
		else {
			PF.cur_puzzle.delete(0, PF.cur_puzzle.length()).append((char)(difficulty+'A'));
			Native.GenGame(difficulty);
		}
	}

	/**
	 * Dialog 2 is StartGame's "Play Again" prompt; dialogs 3 and 4 ask whether to abandon a game
	 * in progress before opening the new-game or practice menu.
	 */
	public static void DialogButtonAction(int which_dialog, int which_button) {
		switch (which_dialog) {
			case 2:
				if (which_button == 0) {
					// substring(1) drops the marker character and loads the 81 stored cells.
					// is_pure is cleared because the board is being replayed.
					PF.LoadGame(prev_board[difficulty+6].substring(1));
					PF.is_pure = false;
					if (difficulty < 0) {
						PF.cur_puzzle.delete(0, PF.cur_puzzle.length()).append("V").append(difficulty+7);
						}
					else if (prev_board[difficulty+6].charAt(0) == 'G') {
						// A generated board gets day "0", which PrevLogComplete then matches by
						// clues and AdjustGameFrom maps to kindOfGame 3.
						PF.cur_puzzle.delete(0, PF.cur_puzzle.length()).append((char)(difficulty+'A')).append("0");	// Generated puzzle, so no day number
					}
					else
						PF.cur_puzzle.delete(0, PF.cur_puzzle.length()).append((char)(difficulty+'A')).append(prev_sday[difficulty+6]);
					Native.GotoPlay();
				}
				else if (which_button == 2) {
					kindOfGame = 2;
					StartGame();
				}
				else {
					kindOfGame=0;
					Native.PopToMain();
					}
				break;

			case 3:
			case 4:
				// Button 0 confirms; the old game is ended and logged before the chosen menu
				// opens.
				if (which_button == 0) {
					EndGame();
					if (which_dialog == 4)
						Native.PushMenu(3);
					else
						Native.PushMenu(1);
					}
				else if (which_dialog == 4)
					Native.PopToMain();
				break;
		}
	}

	// Set kindOfGame and difficulty from the identifier of the current puzzle
	public static void AdjustGameFrom() {

		// Reverses the identifiers written elsewhere in this class: T, V, X, Y and Z match
		// MenuButton and GenGame, and a letter 'A'..'L' followed by a day number matches the
		// download and replay paths.
		char p = PF.cur_puzzle.charAt(0);
		if (p == 'T') {
			kindOfGame=11;
			difficulty=16;
			}
		else if (p == 'U') {
			kindOfGame=6;
			difficulty=12;
			}
		else if (p == 'V') {
			kindOfGame=10;
			difficulty = Character.digit(PF.cur_puzzle.charAt(1),10) - 7;
			}
		else if (p == 'W') {
			kindOfGame=5;
			difficulty=12;
			}
		else if (p == 'X') {
			kindOfGame=9;
			difficulty=15;
			}
		else if (p == 'Y') {
			kindOfGame=7;
			difficulty=13;
			}
		else if (p == 'Z') {
			kindOfGame=8;
			difficulty=14;
		}
		else if (p >= 'A' && p < 'M') {
			// A positive day number gives kindOfGame 2 and day 0 gives generated kind 3; for
			// example, "C0" yields kindOfGame 3 and difficulty 2.
			if (Integer.valueOf(PF.cur_puzzle.substring(1)) > 0)
				kindOfGame = 2;
			else
				kindOfGame = 3;
			difficulty=p-'A';
			}
		else {		// Unknown puzzle, so treat it as user game
			kindOfGame=5;
			difficulty=12;
		}
	}
}
