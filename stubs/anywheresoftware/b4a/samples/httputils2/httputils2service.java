// Stand-in for B4A's HttpUtils2 service module, written for this project: runs httpjob requests in the background and completes them on the main thread.
package anywheresoftware.b4a.samples.httputils2;

import anywheresoftware.b4a.http.HttpClientWrapper;
import anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper;

public class httputils2service {
	public static String _process_globals() throws Exception {
		return "";
	}

	/** Sends the job's request; a 2xx answer is success, anything else fails with the status reason (or the I/O error). */
	public static void submit(final httpjob job, final HttpUriRequestWrapper request) {
		HttpClientWrapper.sendInBackground(request, r -> {
			String body = r.getBody();
			r.Release();
			if (r.isSuccess())
				job.complete(true, "", body);
			else
				job.complete(false, r.getStatusCode() > 0 && !body.isEmpty() ? body : r.getReason(), body);
		});
	}
}
