/*
 * A stand-in for the puzzle server the app downloads from; it is not the real one. It makes every
 * puzzle with the project's own generator (DorlaVio.Utility), so build first and run it with the
 * JDK's single-file launcher:
 *
 *	mvn -q compile && java -cp target/classes stubs/PuzzleServer.java [port]
 *
 * It listens on 127.0.0.1 (port 8080 unless given) and answers
 *	GET  /puzzles/V3<letter><day>.txt		today's puzzle of a level: the same one for the same letter and day
 *	POST /cgi/q?game=<letter>  (body confirm=1)	a new random puzzle of a level
 * where the letter 'A'..'L' is the level 0..11. The body is text/plain: the puzzle number (the day
 * for a daily one) on the first line, the 81 cells ('1'..'9', '.' empty) on the second.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import DorlaVio.Utility;

public class PuzzleServer {
	private static final Pattern daily_path = Pattern.compile("/puzzles/V3([A-L])(\\d{1,9})\\.txt");
	private static final Pattern game_query = Pattern.compile("game=([A-L])");
	private static final AtomicInteger next_number = new AtomicInteger(1);
	private static final Random random = new Random();

	public static void main(String args[]) throws IOException {
		int port = (args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/puzzles/", PuzzleServer::DailyGame);
		server.createContext("/cgi/q", PuzzleServer::RandomGame);
		server.createContext("/", exchange -> Reply(exchange, 404, "not found\n"));
		server.start();
		System.out.println("Puzzle server stand-in on http://127.0.0.1:" + port + "/");
	}

	private static void DailyGame(HttpExchange exchange) throws IOException {
		Matcher m = daily_path.matcher(exchange.getRequestURI().getPath());
		if (!exchange.getRequestMethod().equals("GET") || !m.matches()) {
			Reply(exchange, 404, "not found\n");
			return;
		}
		int level = m.group(1).charAt(0) - 'A';
		long day = Long.parseLong(m.group(2));
		// The seed depends on the level and the day only, so every player gets the same puzzle
		Reply(exchange, 200, day + "\n" + Puzzle(level, new Random(day * 16 + level)) + "\n");
	}

	private static void RandomGame(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
		Matcher m = game_query.matcher(query == null ? "" : query);
		if (!exchange.getRequestMethod().equals("POST") || !m.matches() || !body.equals("confirm=1")) {
			Reply(exchange, 400, "bad request\n");
			return;
		}
		long seed;
		synchronized (random) {
			seed = random.nextLong();
		}
		String puzzle = Puzzle(m.group(1).charAt(0) - 'A', new Random(seed));
		Reply(exchange, 200, next_number.getAndIncrement() + "\n" + puzzle + "\n");
	}

	private static String Puzzle(int level, Random rnd) {
		StringBuffer out = new StringBuffer();
		Utility.GenPuzzle(level, rnd, out);
		return out.toString();
	}

	private static void Reply(HttpExchange exchange, int status, String text) throws IOException {
		byte body[] = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}
}
