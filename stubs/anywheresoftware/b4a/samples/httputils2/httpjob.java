// Stand-in for B4A's HttpUtils2 HttpJob class, written for this project: one GET whose result is handed to the target module's JobDone sub.
package anywheresoftware.b4a.samples.httputils2;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.http.HttpClientWrapper.HttpUriRequestWrapper;

public class httpjob {
	public String _jobname = "";
	public boolean _success = false;
	public String _errormessage = "";
	public Object _target = null;
	BA ba;
	private HttpUriRequestWrapper req;
	private String body = "";
	private boolean initialized;

	public boolean IsInitialized() {
		return initialized;
	}

	/** target is the module whose JobDone sub gets the finished job; ba is that module's (process) BA. */
	public String _initialize(BA ba, String Name, Object Target) {
		this.ba = ba;
		_jobname = Name;
		_target = Target;
		initialized = true;
		return "";
	}

	/** Prepares a GET and submits it once the current event has finished (so its timeout can still be set). */
	public String _download(String Link) {
		final HttpUriRequestWrapper r = new HttpUriRequestWrapper();
		r.InitializeGet(Link);
		req = r;
		BA.handler.post(() -> httputils2service.submit(this, r));
		return "";
	}

	public HttpUriRequestWrapper _getrequest() {
		return req;
	}

	public String _getstring() {
		return body;
	}

	public String _release() {
		body = "";
		return "";
	}

	/** Called on the main thread by httputils2service when the request ends. */
	void complete(boolean success, String errorMessage, String responseBody) {
		_success = success;
		_errormessage = errorMessage;
		body = responseBody;
		if (ba != null)
			ba.raiseEvent(null, "jobdone", this);
	}
}
