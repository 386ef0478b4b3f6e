/*
 * Stand-in for the cross-promotion banner server that GameBanner talks to (an ad service, so it is
 * not rebuilt). Start it with `java stubs/BannerServer.java PORT [FOLDER]` and point the game at
 * it with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 *
 * getimg.php answers "image-url|link|banner-id" for the images of FOLDER (stubs/banners unless
 * given), taken in turn, or "0|0|0" when there is none; the image URL is on the host the request
 * named. banclick.php counts the click of a banner and answers the user's id: a new one for user 0.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class BannerServer {
	private static File[] images;
	private static final AtomicInteger turn = new AtomicInteger();
	private static final AtomicInteger lastUser = new AtomicInteger();
	private static final Map<String, Integer> clicks = new HashMap<>();

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		images = new File(args.length > 1 ? args[1] : "stubs/banners").listFiles((dir, name) -> name.endsWith(".png"));
		if (images == null) images = new File[0];
		Arrays.sort(images);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", BannerServer::handle);
		server.start();
		System.out.println("banner server on port " + port + " with " + images.length + " images");
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (path.endsWith("/getimg.php")) {
			if (images.length == 0) {
				send(exchange, 200, "0|0|0".getBytes(StandardCharsets.UTF_8));
				return;
			}
			int n = turn.getAndIncrement() % images.length;
			String line = "http://" + host + "/img/" + images[n].getName() + "|http://" + host + "/|" + (n + 1);
			send(exchange, 200, line.getBytes(StandardCharsets.UTF_8));
		} else if (path.endsWith("/banclick.php")) {
			String banner = query.getOrDefault("banner", "0");
			int count;
			synchronized (clicks) {
				count = clicks.merge(banner, 1, Integer::sum);
			}
			int user = Integer.parseInt(query.getOrDefault("user", "0"));
			if (user == 0) user = lastUser.incrementAndGet();
			System.out.println("click on banner " + banner + " by user " + user + ": " + count + " in all");
			send(exchange, 200, String.valueOf(user).getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/img/")) {
			File image = new File(images.length > 0 ? images[0].getParentFile() : new File("."), path.substring(5));
			if (image.isFile() && Arrays.asList(images).contains(image)) send(exchange, 200, Files.readAllBytes(image.toPath()));
			else send(exchange, 404, new byte[0]);
		} else {
			send(exchange, 404, new byte[0]);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> values = new HashMap<>();
		if (raw == null) return values;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) values.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		return values;
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
