package DorlaVio;

/**
 * Game statistics. Each of the 80 entries counts one kind of game: the difficulty (-6..11, plus
 * 6) and whether auto pencil or help was used, as Index works it out.
 */
public class Stats {
	public static final String current_version = "2.5.3";

	public static int games_abandoned[] = new int[80];
	public static int games_finished[] = new int[80];
	public static int recent_time[] = new int[80];
	public static long total_time[] = new long[80];
	public static int best_time[] = new int[80];
	public static int worst_time[] = new int[80];

	/**
	 * The version the player last played and how many games were finished with it. The state
	 * file keeps both; the rate dialog waits for enough finished games of this version.
	 */
	public static StringBuffer version_string = new StringBuffer(current_version);
	public static int version_played = 0;

	public static void ResetAll() {
		for (int i=0;i<80;i++) {
			games_abandoned[i] = 0;
			games_finished[i] = 0;
			recent_time[i] = 0;
			total_time[i] = 0;
			best_time[i] = 0;
			worst_time[i] = 0;
		}
		version_string.delete(0, version_string.length()).append(current_version);
		version_played = 0;
	}

	// A state written by another version starts the count of games played again
	public static void FixUpVersionPlayed() {
		if (!current_version.equals(version_string.toString())) {
			version_string.delete(0, version_string.length()).append(current_version);
			version_played = 0;
		}
	}

	public static void LogGameAbandoned(int difficulty, boolean was_ap, boolean penalty, boolean is_pure) {
		throw new UnsupportedOperationException("issue 4");
	}

	// The statistics page
	public static void WriteHTML(StringBuffer page) {
		throw new UnsupportedOperationException("issue 4");
	}
}
