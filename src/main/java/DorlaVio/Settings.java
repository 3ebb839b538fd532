package DorlaVio;

/**
 * The player's preferences as the game reads them. Native.SyncPreferences copies them from the
 * preference screen; each list preference holds the index of its entry.
 */
public class Settings {
	public static int color_scheme=0;			// Skin: a column of BoardView's colours
	public static int digit_font=0;			// Regular, Bold, Serif, Kangi, Hanzi, Letters, Backwards
	public static int pencil_marks=1;			// Variable, Small, Squares, Circles
	public static int input_method=0;			// Hybrid, Digit Then Cell, Cell Then Digit
	public static int show_clock=2;			// Never, At End, Always
	public static int mark_mistakes=1;		// Off, Illogical, On
	public static int auto_pencil=1;			// Off, Erase, On
	public static int sound_fix=0;			// Off, One, Two, Three

	public static boolean show_highlight=false;	// Highlight the active digit on the board
	public static boolean manual_coloring=false;	// Offer the colouring button during play
	public static boolean keep_saves=false;		// Keep a saved game after it is loaded
	public static boolean disable_sleep=false;	// Keep the screen on during play
}
