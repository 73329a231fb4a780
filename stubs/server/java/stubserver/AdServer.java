/*
 * Stand-in ad server (see README, stubs/). No real ad server can be reached here; this one answers
 * the library's requests from a data folder, on 127.0.0.1:
 *   POST /banner/ad     AdLoader's ad request, DES-encrypted with the appkey header as PostClient
 *                       does; answers the next ad listed for that appkey (or "default") in ads.json.
 *   POST /banner/click  AdLoader's click report; recorded, answered with resultCode 0.
 *   POST /?requestId=N  AdService's requests, encoded by Kode: 2 apps, 3 games from appCount on,
 *                       5 feedback. Packages listed in "unavailable" get resultCode -1.
 *   GET  /files/NAME    the data folder's files/ (images, GIF, APK), with "Range: bytes=N-".
 * "{server}" in ads.json stands for this server's address.
 * Start: java stubserver.AdServer PORT DATA_FOLDER (README gives the Maven command).
 */
package stubserver;

import com.android.kode_k.Kode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdServer {

	private final HttpServer server;
	private final File dataDir;
	private final JSONObject data;
	private final Map<String, Integer> adIndex = new HashMap<String, Integer>();
	private final List<String> clicks = new CopyOnWriteArrayList<String>();
	private final List<String> requests = new CopyOnWriteArrayList<String>();

	public AdServer(int port, File dataDir) throws Exception {
		this.dataDir = dataDir;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		String text = new String(Files.readAllBytes(new File(dataDir, "ads.json").toPath()),
				StandardCharsets.UTF_8);
		data = new JSONObject(text.replace("{server}", "http://127.0.0.1:" + server.getAddress().getPort()));
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** The click reports received, as JSON texts. */
	public List<String> clicks() {
		return clicks;
	}

	/** The paths and queries of the requests received. */
	public List<String> requests() {
		return requests;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws Exception {
		AdServer server = new AdServer(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("stand-in ad server on " + server.url() + ", data " + args[1]);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String query = exchange.getRequestURI().getQuery();
		requests.add(query == null ? path : path + "?" + query);
		try {
			if (path.startsWith("/files/")) {
				serveFile(exchange, new File(new File(dataDir, "files"), path.substring(7)));
				return;
			}
			String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
			if (path.startsWith("/banner/")) {
				String appKey = exchange.getRequestHeaders().getFirst("appkey");
				String key = appKey.substring(0, 4) + appKey.substring(appKey.length() - 4);
				String request = new String(des(Cipher.DECRYPT_MODE, key, Base64.getMimeDecoder().decode(body)),
						StandardCharsets.UTF_8);
				String answer;
				if (path.equals("/banner/click")) {
					clicks.add(request);
					answer = "{\"resultCode\":0}";
				} else {
					answer = nextAd(appKey).toString();
				}
				send(exchange, 200, Base64.getEncoder().encodeToString(
						des(Cipher.ENCRYPT_MODE, key, answer.getBytes(StandardCharsets.UTF_8))));
			} else {
				JSONObject request = new JSONObject(Kode.e(body));
				send(exchange, 200, Kode.a(listAnswer(query, request.optString("packageName")).toString()));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 400, "");
		}
	}

	private synchronized JSONObject nextAd(String appKey) throws Exception {
		JSONObject ads = data.getJSONObject("ads");
		String key = ads.has(appKey) ? appKey : "default";
		JSONArray list = ads.getJSONArray(key);
		int index = adIndex.containsKey(key) ? adIndex.get(key) : 0;
		adIndex.put(key, index + 1);
		return list.getJSONObject(index % list.length());
	}

	private JSONObject listAnswer(String query, String packageName) throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			String[] kv = pair.split("=", 2);
			params.put(kv[0], kv.length > 1 ? kv[1] : "");
		}
		int requestId = Integer.parseInt(params.get("requestId"));
		boolean unavailable = data.getJSONArray("unavailable").toString().contains("\"" + packageName + "\"");
		JSONObject answer = new JSONObject();
		answer.put("resultCode", unavailable ? -1 : 0);
		if (requestId == 5) {
			answer.put("resultCode", data.getInt("feedbackCode"));
			return answer;
		}
		JSONArray all = data.getJSONArray(requestId == 2 ? "apps" : "games");
		int offset = Integer.parseInt(params.getOrDefault("appCount", "0"));
		JSONArray page = new JSONArray();
		for (int i = offset; i < all.length(); i++) {
			page.put(all.get(i));
		}
		answer.put("totalCount", all.length());
		answer.put("list", page);
		return answer;
	}

	private void serveFile(HttpExchange exchange, File file) throws IOException {
		if (!file.isFile()) {
			send(exchange, 404, "");
			return;
		}
		byte[] bytes = Files.readAllBytes(file.toPath());
		String range = exchange.getRequestHeaders().getFirst("Range");
		int from = range != null && range.startsWith("bytes=") ? Integer.parseInt(range.substring(6, range.indexOf('-'))) : 0;
		exchange.sendResponseHeaders(from > 0 ? 206 : 200, bytes.length - from);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes, from, bytes.length - from);
		}
	}

	private static void send(HttpExchange exchange, int status, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static byte[] des(int mode, String key, byte[] input) throws Exception {
		Cipher cipher = Cipher.getInstance("DES");
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"));
		return cipher.doFinal(input);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int len;
		while ((len = in.read(buf)) != -1) {
			out.write(buf, 0, len);
		}
		return out.toByteArray();
	}
}
