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

	// Entries for the difficulties -6 (1st Lesson) to 13 (Example), each with and without auto
	// pencil and help; -1 for the others, which are not counted
	private static int Index(int difficulty, boolean was_ap, boolean penalty) {
		if (difficulty < -6 || difficulty > 13)
			return -1;
		return (difficulty + 6) * 4 + (was_ap ? 1 : 0) + (penalty ? 2 : 0);
	}

	// A replay (not pure) is not counted
	public static void LogGameAbandoned(int difficulty, boolean was_ap, boolean penalty, boolean is_pure) {
		int i = Index(difficulty, was_ap, penalty);
		if (i >= 0 && is_pure)
			games_abandoned[i]++;
	}

	public static void LogGameFinished(int difficulty, boolean was_ap, boolean penalty, boolean is_pure, int seconds) {
		int i = Index(difficulty, was_ap, penalty);
		if (i < 0 || !is_pure)
			return;
		// The state file keeps best and worst in 16 bits
		int capped = Math.min(seconds, 65535);
		games_finished[i]++;
		recent_time[i] = seconds;
		total_time[i] += seconds;
		if (best_time[i] == 0 || capped < best_time[i])
			best_time[i] = capped;
		if (capped > worst_time[i])
			worst_time[i] = capped;
	}

	// m:ss, or h:mm:ss from an hour on
	public static String TimeText(int seconds) {
		int minutes = seconds / 60;
		String text = (seconds % 60 < 10 ? ":0" : ":") + seconds % 60;
		if (minutes >= 60)
			return minutes / 60 + (minutes % 60 < 10 ? ":0" : ":") + minutes % 60 + text;
		return minutes + text;
	}

	// The statistics page: a row for each level and kind of game that has any
	public static void WriteHTML(StringBuffer page) {
		String kinds[] = {"", " (auto pencil)", " (help)", " (auto pencil, help)"};
		page.append("<html><body><h2>Statistics</h2>");
		page.append("<table border=\"1\" cellspacing=\"0\" cellpadding=\"3\"><tr><th>Level</th><th>Finished</th>");
		page.append("<th>Abandoned</th><th>Best</th><th>Worst</th><th>Recent</th><th>Average</th></tr>");
		int rows = 0;
		for (int i=0;i<80;i++) {
			if (games_finished[i] == 0 && games_abandoned[i] == 0)
				continue;
			rows++;
			page.append("<tr><td>").append(MenuControl.difficulty_name[i / 4]).append(kinds[i % 4]);
			page.append("</td><td>").append(games_finished[i]).append("</td><td>").append(games_abandoned[i]);
			if (games_finished[i] > 0) {
				page.append("</td><td>").append(TimeText(best_time[i])).append("</td><td>").append(TimeText(worst_time[i]));
				page.append("</td><td>").append(TimeText(recent_time[i]));
				page.append("</td><td>").append(TimeText((int)(total_time[i] / games_finished[i])));
			}
			else
				page.append("</td><td></td><td></td><td></td><td>");
			page.append("</td></tr>");
		}
		page.append("</table>");
		if (rows == 0)
			page.append("<p>No games finished or abandoned yet.</p>");
		page.append("</body></html>");
	}
}
