package DorlaVio;

/**
 * Puzzle sources: random numbers, the lesson boards, scrambling and the packed boards of the
 * tutorial data.
 */
public class Utility {
	public static int RandomN(int n) {
		throw new UnsupportedOperationException("issue 7");
	}

	public static void GenSimple(int level, StringBuffer out) {
		throw new UnsupportedOperationException("issue 7");
	}

	public static void ScramblePuzzle(StringBuffer in, StringBuffer out) {
		throw new UnsupportedOperationException("issue 7");
	}

	public static void AltExpandBoard(String packed, StringBuffer out) {
		throw new UnsupportedOperationException("issue 7");
	}
}
