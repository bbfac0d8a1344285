/*
 * Runs a local HTTP server on the JDK's built-in HttpServer: /api requests go to an in-memory
 * Store, Places searches are answered from a JSON file, and picture and photo requests get
 * generated or stored images, with stop() ending both the server and its thread pool.
 */
package com.sytaza.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Stands in for the SytaZa server (App.URL_BASE = http://localhost:PORT/api), for Google Places' nearby
 * search (/place/search/json) and for Facebook's profile pictures (/fb/FBID/picture). Photos are served
 * at /photos/ID.jpg. Run from the project root: java com.sytaza.stub.StubBackend PORT
 */
public class StubBackend {

	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final Store store = new Store();
	private final Places places;
	private final HttpServer server;
	/** The query of each /api request, so tests can see what travels in the address. */
	public final List<String> queries = new CopyOnWriteArrayList<String>();

	private StubBackend(int port) throws IOException {
		places = new Places(Paths.get("stubs/backend/com/sytaza/stub/places.json"));
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/api", this::api);
		server.createContext("/place/search/json", ex -> sendJson(ex, 200, places.search(params(ex))));
		server.createContext("/fb/", this::fbPicture);
		server.createContext("/photos/", this::photo);
		server.setExecutor(pool);
		server.start();
	}

	/** Starts the backend on port (0: a free one). */
	public static StubBackend start(int port) {
		try {
			return new StubBackend(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) {
		StubBackend backend = start(Integer.parseInt(args[0]));
		System.out.println("SytaZa stub backend listening on http://localhost:" + backend.port() + "/api");
	}

	private void api(HttpExchange ex) throws IOException {
		try {
			queries.add(String.valueOf(ex.getRequestURI().getRawQuery()));
			Map<String, String> params = params(ex);
			Map<String, byte[]> files = new HashMap<String, byte[]>();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				Multipart body = new Multipart(readAll(ex.getRequestBody()), type);
				params.putAll(body.fields);
				files = body.files;
			}
			sendJson(ex, 200, store.handle(params, files, "http://" + ex.getRequestHeaders().getFirst("Host")));
		} catch (RuntimeException e) {
			e.printStackTrace();
			JsonObject error = new JsonObject();
			error.addProperty("Message", "Server error: " + e);
			sendJson(ex, 500, error);
		}
	}

	private void fbPicture(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		if (path.matches("/fb/[^/]+/picture")) {
			// Unlike Facebook, which serves the person's real profile picture, this gives a flat
			// 96x96 PNG coloured by the path's hash code and ignores any size parameters.
			send(ex, 200, "image/png", png(path.hashCode()));
		} else {
			send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private void photo(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/photos/".length()).replaceAll("\\..*", "");
		byte[] data = name.equals("default") ? png(0x9fb8c8) : store.photo(name);
		if (data == null) {
			send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
		} else {
			send(ex, 200, isPng(data) ? "image/png" : "image/jpeg", data);
		}
	}

	/** The query's parameters, then those of a url-encoded body; of a name given twice the last wins. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		String body = type != null && type.startsWith("application/x-www-form-urlencoded")
				? new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8) : "";
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static void sendJson(HttpExchange ex, int code, JsonObject answer) throws IOException {
		send(ex, code, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** A 96x96 PNG of one colour. */
	static byte[] png(int rgb) throws IOException {
		BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 96; x++) {
			for (int y = 0; y < 96; y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	static boolean isPng(byte[] data) {
		return data.length > 3 && data[0] == (byte) 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
	}
}
