// Stand-in for the B4A HTTP client library, written for this project: GETs over HttpURLConnection on a background thread, results raised as <event>_responsesuccess/_responseerror on the main thread.
package anywheresoftware.b4a.http;

import anywheresoftware.b4a.BA;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpClientWrapper {
	/** Background threads for requests; daemon so they never keep a JVM alive. */
	static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "http-stand-in");
		t.setDaemon(true);
		return t;
	});

	private String eventName;

	public void Initialize(String EventName) {
		eventName = EventName == null ? "" : EventName.toLowerCase(Locale.ROOT);
	}

	public boolean IsInitialized() {
		return eventName != null;
	}

	/** Sends the request in the background; the outcome is raised on the main thread through ba. */
	public void Execute(final BA ba, final HttpUriRequestWrapper request, final int TaskId) {
		final String ev = eventName == null ? "" : eventName;
		sendInBackground(request, r -> {
			if (r.isSuccess())
				ba.raiseEvent(this, ev + "_responsesuccess", r, TaskId);
			else
				ba.raiseEvent(this, ev + "_responseerror", r, r.getReason(), r.getStatusCode(), TaskId);
		});
	}

	/** Runs the request on a background thread and hands the response (status -1 on I/O failure) to done on the main thread. */
	public static void sendInBackground(final HttpUriRequestWrapper request, final Consumer<HttpResponeWrapper> done) {
		POOL.execute(() -> {
			HttpResponeWrapper res;
			try {
				res = send(request);
			} catch (IOException | RuntimeException e) {
				res = new HttpResponeWrapper(-1, String.valueOf(e), "");
			}
			final HttpResponeWrapper r = res;
			BA.handler.post(() -> done.accept(r));
		});
	}

	/** Performs the request on the calling thread. Non-2xx answers are returned, not thrown. */
	static HttpResponeWrapper send(HttpUriRequestWrapper request) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(request.url).openConnection();
		try {
			c.setRequestMethod(request.method);
			c.setConnectTimeout(request.timeout);
			c.setReadTimeout(request.timeout);
			c.setUseCaches(false);
			int code = c.getResponseCode();
			InputStream in = code >= 400 ? c.getErrorStream() : c.getInputStream();
			String body = "";
			if (in != null) {
				try (InputStream is = in) {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = is.read(buf)) > 0; )
						out.write(buf, 0, n);
					body = new String(out.toByteArray(), StandardCharsets.UTF_8);
				}
			}
			String msg = c.getResponseMessage();
			return new HttpResponeWrapper(code, msg == null ? "HTTP " + code : msg, body);
		} finally {
			c.disconnect();
		}
	}

	public static class HttpUriRequestWrapper {
		String url;
		String method = "GET";
		int timeout = 30000;

		public void InitializeGet(String URL) {
			url = URL;
			method = "GET";
		}

		/** Connect and read timeout, in milliseconds. */
		public void setTimeout(int Timeout) {
			timeout = Timeout;
		}

		public String getUrl() {
			return url;
		}

		public int getTimeout() {
			return timeout;
		}
	}

	public static class HttpResponeWrapper {
		private final int statusCode;
		private final String reason;
		private String body;

		HttpResponeWrapper(int statusCode, String reason, String body) {
			this.statusCode = statusCode;
			this.reason = reason;
			this.body = body;
		}

		public int getStatusCode() {
			return statusCode;
		}

		public String getReason() {
			return reason;
		}

		public boolean isSuccess() {
			return statusCode / 100 == 2;
		}

		/** The response body, or "" once released. */
		public String getBody() {
			return body == null ? "" : body;
		}

		public void Release() {
			body = null;
		}
	}
}
