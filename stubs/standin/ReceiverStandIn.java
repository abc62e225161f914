// Stand-in for a satellite receiver's HTTP control port, written for this project: serves port 8080 on a given loopback address, records each request and answers like a receiver.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class ReceiverStandIn {
	/** The app fixes the control port. */
	public static final int PORT = 8080;

	static final Set<String> KEYS = new HashSet<String>(Arrays.asList(("power poweron poweroff format pause rew replay stop"
			+ " advance ffwd record play guide active list exit back menu info up down left right select red green yellow"
			+ " blue chanup chandown prev 0 1 2 3 4 5 6 7 8 9 dash enter input mute muteon muteoff volup voldown").split(" ")));

	private final String address;
	private final List<String> requests = new ArrayList<String>();
	private HttpServer server;
	private ExecutorService executor;

	/** address: the loopback address to bind, e.g. the receiver IP a test put in the settings file. */
	public ReceiverStandIn(String address) {
		this.address = address;
	}

	public synchronized void start() throws IOException {
		if (server != null)
			return;
		InetAddress a = InetAddress.getByName(address);
		if (!a.isLoopbackAddress())
			throw new IOException("Not a loopback address: " + address);
		HttpServer s = HttpServer.create(new InetSocketAddress(a, PORT), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "receiver-stand-in");
			t.setDaemon(true);
			return t;
		});
		s.setExecutor(executor);
		s.createContext("/", this::handle);
		s.start();
		server = s;
	}

	public synchronized void stop() {
		if (server == null)
			return;
		server.stop(0);
		executor.shutdownNow();
		try {
			executor.awaitTermination(2, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		server = null;
		executor = null;
	}

	public String getAddress() {
		return address;
	}

	/** Requests received so far, in order, each as path plus "?query" when there is one (raw, as sent). */
	public List<String> requests() {
		synchronized (requests) {
			return new ArrayList<String>(requests);
		}
	}

	public void clearRequests() {
		synchronized (requests) {
			requests.clear();
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getRawPath();
			String query = uri.getRawQuery();
			String request = query == null ? path : path + "?" + query;
			synchronized (requests) {
				requests.add(request);
			}
			Map<String, String> p = params(query);
			String error;
			if ("/remote/processKey".equals(path)) {
				String key = p.get("key");
				error = key != null && KEYS.contains(key.toLowerCase(Locale.ROOT)) ? null : "Invalid key: " + key;
			} else if ("/tv/tune".equals(path)) {
				boolean ok = isNumber(p.get("major")) && (!p.containsKey("minor") || isNumber(p.get("minor")));
				error = ok ? null : "Invalid channel";
			} else if ("/serial/processCommand".equals(path)) {
				error = "FA96".equalsIgnoreCase(p.get("cmd")) ? null : "Invalid command: " + p.get("cmd");
			} else {
				reply(ex, 404, "text/plain", "Not Found");
				return;
			}
			String json = "{\"status\":{\"code\":200,\"commandResult\":" + (error == null ? 0 : 1) + ",\"msg\":\""
					+ escape(error == null ? "OK" : error) + "\",\"query\":\"" + escape(request) + "\"}}";
			reply(ex, 200, "application/json", json);
		} finally {
			ex.close();
		}
	}

	private static void reply(HttpExchange ex, int status, String type, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(status, b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	private static Map<String, String> params(String rawQuery) {
		Map<String, String> m = new HashMap<String, String>();
		if (rawQuery != null)
			for (String part : rawQuery.split("&")) {
				int eq = part.indexOf('=');
				String k = eq < 0 ? part : part.substring(0, eq);
				String v = eq < 0 ? "" : part.substring(eq + 1);
				try {
					m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
				} catch (IllegalArgumentException | IOException e) {
					m.put(k, v);
				}
			}
		return m;
	}

	private static boolean isNumber(String s) {
		return s != null && s.matches("\\d{1,5}");
	}

	private static String escape(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\')
				b.append('\\').append(c);
			else if (c < 0x20)
				b.append(String.format("\\u%04x", (int) c));
			else
				b.append(c);
		}
		return b.toString();
	}

	/** Runs on its own: java standin.ReceiverStandIn <loopback address>, until killed. */
	public static void main(String[] args) throws Exception {
		if (args.length < 1) {
			System.err.println("usage: ReceiverStandIn <loopback address, e.g. 127.0.0.2>");
			System.exit(2);
		}
		final ReceiverStandIn r = new ReceiverStandIn(args[0]);
		r.start();
		Runtime.getRuntime().addShutdownHook(new Thread(r::stop));
		System.out.println("Receiver stand-in listening on http://" + args[0] + ":" + PORT + "/");
		Thread.currentThread().join();
	}
}
