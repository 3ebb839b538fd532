package DorlaVio;

/**
 * The Learn data: topic 0 introduces the rules and the screen, topics 1..44 are the solving
 * techniques 0..43 of the hint engine in its order.
 */
public class Tutorial {
	public static String topics[] = {
		"Introduction", "Full House", "Hidden Single (block)", "Hidden Single (row)", "Hidden Single (column)",
		"Naked Single", "Pointing", "Claiming", "Naked Pair", "Hidden Pair",
		"Naked Triple", "Hidden Triple", "Naked Quad", "Hidden Quad", "X-Wing",
		"Swordfish", "Jellyfish", "Skyscraper", "Two-String Kite", "Turbot Fish",
		"Empty Rectangle", "XY-Wing", "XYZ-Wing", "WXYZ-Wing", "W-Wing",
		"Remote Pair", "Simple Colors", "Multi Colors", "Unique Rectangle Type 1", "Unique Rectangle Type 2",
		"Unique Rectangle Type 4", "BUG+1", "Finned X-Wing", "Finned Swordfish", "Finned Jellyfish",
		"Sashimi X-Wing", "Sashimi Swordfish", "X-Chain", "XY-Chain", "3D Medusa",
		"Alternating Inference Chain", "ALS-XZ", "Digit Forcing Chain", "Cell Forcing Chain", "Unit Forcing Chain" };

	public static String glossary[] = {
		"Cell", "House", "Row", "Column", "Block", "Clue", "Candidate", "Pencil Mark",
		"Single", "Elimination", "Peer", "Chain", "Strong Link", "Weak Link", "Fish", "Wing" };

	// The scripts, example boards and pages come with issue 8
	public static String code[];
	public static String gcode[];
	public static String techniques[];
	public static String urls[];
	public static String example_practice[];
}
