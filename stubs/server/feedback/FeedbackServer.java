/*
 * Stand-in for the feedback server that FeedbackPostThread posts to: it receives each post's form
 * field "info", prints it, appends it to a file and answers. Start it with
 * java stubs/server/feedback/FeedbackServer.java [port] [file] (defaults 8088, feedback.txt) and
 * point the app at it with -Dfeedback.url=http://127.0.0.1:8088/tapi/ahback.php.
 */
package feedback;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class FeedbackServer {

	/** Serves on 127.0.0.1 at the port (0 picks a free one). */
	public static HttpServer start(int port, Path file) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/tapi/ahback.php", exchange -> {
			String info = null;
			for (String pair : new String(exchange.getRequestBody().readAllBytes(), UTF_8).split("&")) {
				String[] field = pair.split("=", 2);
				if (field.length == 2 && "info".equals(URLDecoder.decode(field[0], UTF_8))) {
					info = URLDecoder.decode(field[1], UTF_8);
				}
			}
			byte[] answer = (info != null ? "ok" : "no info").getBytes(UTF_8);
			if (info != null) {
				System.out.println("feedback: " + info);
				Files.writeString(file, info + "\n", UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			}
			exchange.sendResponseHeaders(info != null ? 200 : 400, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
		Path file = Paths.get(args.length > 1 ? args[1] : "feedback.txt");
		start(port, file);
		System.out.println("Feedback server on http://127.0.0.1:" + port + "/tapi/ahback.php, keeping posts in " + file.toAbsolutePath());
	}
}
