package DorlaVio;

/**
 * The Learn data: topic 0 introduces the rules and the screen, topics 1..44 are the solving
 * techniques 0..43 of the hint engine in its order.
 */
public class Tutorial {
	public static String topics[] = new String[45];
	static {
		topics[0] = "Introduction";
		System.arraycopy(Solver.names, 0, topics, 1, 44);
	}

	public static String glossary[] = {
		"Cell", "House", "Row", "Column", "Block", "Clue", "Candidate", "Pencil Mark",
		"Single", "Elimination", "Peer", "Chain", "Strong Link", "Weak Link", "Fish", "Wing" };

	// The introduction (topic 0); the techniques' tutorials follow
	public static String code[] = {
		"B..3...78...67.91......2...62.....8....7.9..3..9...45.......891.......3...1234....T'<b>Sudoku</b> has one rule: each digit, from #1 through #9, must appear once in every row, every column and each of the nine 3x3 blocks.'H6091011121314151617;H8061524334251606978;H9303132394041484950;MT'The digits given at the start are the <b>clues</b>; they cannot be changed. To fill a cell, tap it and then a digit button, or pick a digit first and then tap the cells it goes in (the Input preference chooses). The same digit again takes it out, and Erase clears a cell.'H624;MT'The small digits are <b>pencil marks</b>: the candidates that a cell may still hold. The Pencil button switches between entering digits and marking candidates. Here every empty cell shows the digits its row, column and block still allow, and r3c7 has only #4 left.'K3244;MT'The Hint button offers a hint (the simplest technique that applies, step by step: More, Back and Done), pencil marks, a check of your entries and the solution. The Game button saves, bookmarks, rotates and ends games. Each technique has its own tutorial, examples and practice games under Learn.'" };

	// A short script for each term of the glossary
	public static String gcode[] = {
		"T'A <b>cell</b> is one of the 81 squares of the board, named by its row and column: r5c5 is the centre cell.'H640;",
		"T'A <b>house</b> is a row, a column or a block: nine cells that must hold each digit once. Each cell lies in three houses.'H6363738394041424344;H8011019283746556473;H9606162697071787980;",
		"T'A <b>row</b> is a line of nine cells across the board, numbered 1 to 9 from the top.'H6181920212223242526;",
		"T'A <b>column</b> is a line of nine cells down the board, numbered 1 to 9 from the left.'H6061524334251606978;",
		"T'A <b>block</b> (or box) is one of the nine 3x3 squares, numbered 1 to 9 across and down; this is block 5.'H6303132394041484950;",
		"B..3...78...67.91......2...62.....8....7.9..3..9...45.......891.......3...1234....T'A <b>clue</b> is a digit given at the start. A proper puzzle has just enough clues for one solution.'H9020607111214152226273338;",
		"B..3...78...67.91......2...62.....8....7.9..3..9...45.......891.......3...1234....T'A <b>candidate</b> is a digit that a cell may still hold: none of its peers has it, and no technique has ruled it out. r6c3 has the candidates #1 and #8.'K1471478;",
		"B..3...78...67.91......2...62.....8....7.9..3..9...45.......891.......3...1234....T'A <b>pencil mark</b> is a candidate noted in small print in its cell. The Pencil button marks them by hand; Pencil Marks in the Hint menu fills in all of them.'",
		"B..3...78...67.91......2...62.....8....7.9..3..9...45.......891.......3...1234....T'A <b>single</b> is a cell that can take only one digit: a naked single has one candidate left; a hidden single is the only place for a digit in a house.'H824;K3244;",
		"B..3...78...67.91......2...62.....8....7.9..3..9...45.......891.......3...1234....T'An <b>elimination</b> removes a candidate from a cell because a technique shows it cannot be the answer there. Removed candidates are shown in pink.'K2564;",
		"T'The <b>peers</b> of a cell are the 20 other cells that share a row, a column or a block with it. A digit in a cell is a candidate in none of its peers.'H830;H60312212728293132333435394041484950576675;",
		"T'A <b>chain</b> is a line of candidates, each linked to the next. Following it from one end to the other shows that one of its ends must be true, so a candidate that sees both ends can go.'",
		"T'A <b>strong link</b> joins two candidates of which at least one must be true: the only two places for a digit in a house, or the only two candidates of a cell.'",
		"T'A <b>weak link</b> joins two candidates that cannot both be true: the same digit in two peer cells, or two candidates of one cell.'",
		"T'A <b>fish</b> is a pattern of one digit over several rows and as many columns (X-Wing, Swordfish, Jellyfish): the digit fills the rows inside those columns, so the rest of the columns lose it.'H610166470;",
		"T'A <b>wing</b> is a pivot cell and pincer cells that see it (XY-Wing, XYZ-Wing, WXYZ-Wing): however the pivot is filled, one pincer holds the same digit, so cells that see all the pincers lose it.'H840;H63822;" };

	// The hint engine's technique of each of the topics 1..44
	public static int techniques[] = new int[44];

	// The Sudopedia page of each topic
	public static String urls[] = new String[45];
	static {
		urls[0] = "http://wiki.puzzle-host.example/Sudoku.html";
		for (int t=0;t<44;t++) {
			techniques[t] = t;
			urls[t + 1] = "http://wiki.puzzle-host.example/" + Solver.pages[t] + ".html";
		}
	}

	// Example boards, 12 a topic, then from index 528 practice puzzles, 30 a topic, packed as
	// Utility.AltExpandBoard reads them
	public static String example_practice[];
}
