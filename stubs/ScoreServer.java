/*
 * Stand-in for the game's global score server, which is not part of this project. It keeps the
 * submitted names and scores in memory only. Start: java stubs/ScoreServer.java [port]
 * (default 18080, the port in the JAD's Score-Server-URL).
 *
 * POST /scores with the body "name\nscore" adds an entry and answers "OK".
 * GET /scores answers every entry, highest score first, as a name line and a score line.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ScoreServer {
	private static final List<String> names = new ArrayList<>();
	private static final List<Integer> scores = new ArrayList<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/scores", ScoreServer::handle);
		server.start();
		System.out.println("Score server on port " + port);
	}

	private static synchronized void handle(HttpExchange exchange) throws IOException {
		String answer;
		int status = 200;
		if (exchange.getRequestMethod().equals("POST")) {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			int cut = body.lastIndexOf('\n');
			try {
				int score = Integer.parseInt(body.substring(cut + 1).trim());
				int at = 0;
				while (at < scores.size() && scores.get(at) >= score) {
					at++;
				}
				names.add(at, body.substring(0, Math.max(cut, 0)).replace('\n', ' '));
				scores.add(at, score);
				answer = "OK";
			} catch (NumberFormatException e) {
				status = 400;
				answer = "no score";
			}
		} else {
			StringBuilder list = new StringBuilder();
			for (int i = 0; i < names.size(); i++) {
				list.append(names.get(i)).append('\n').append(scores.get(i)).append('\n');
			}
			answer = list.toString();
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
