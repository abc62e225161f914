/*
 * Holds process-wide state for a single running macro and hands accepted command lists to
 * macroblasterservice. A caller goes through _startmacro, which claims the busy flag via
 * claimRequest, stores the list in _requestlist and queues the service's ProcessStartup sub.
 */
package com.brarivo.dtvshortcuts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

public class macroblaster {
	private static macroblaster mostCurrent = new macroblaster();

	/**
	 * A static code module has no instance object, so this always throws.
	 */
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}

	public Common __c = null;
	public httputils2service httpUtilsService = null;
	public main mainModule = null;
	public macroblasterservice macroBlasterService = null;
	public common commonModule = null;
	public shortcutexec shortcutExec = null;
	public static List _requestlist = null;
	public static boolean _busy = false;
	public static boolean _stoprequested = false;
	public static String requestSource = "";
	public static String _requesttag = "";
	public static String _requestdata = "";
	public static String requestInfo = "";

	public static String _process_globals() throws Exception {
		_requestlist = new List();
		_busy = false;
		_stoprequested = false;
		requestSource = "";
		_requesttag = "";
		_requestdata = "";
		requestInfo = "";

		return "";
	}

	/**
	 * A refused request changes no state; an accepted one stores the caller code and clears any
	 * earlier stop request.
	 */
	public static boolean claimRequest(BA ba, String callerCode) throws Exception {
		// Only one macro may run at a time; further requests are logged and ignored
		boolean result = false;
		if (_busy) {
			Common.Log("Macro Blaster already working. Request ignored (" + callerCode + ")");
			result = false;
		} else {
			requestSource = callerCode;
			_busy = true;
			_stoprequested = false;
			result = true;
		}
		return result;
	}

	public static String _startmacro(BA ba, String callerCode, List commandList) throws Exception {
		String result = "";

		// A refused request returns the string form of false and an accepted one returns an empty
		// string; the list itself is run later by the service, not here.
		if (!claimRequest(ba, callerCode)) {
			result = BA.ObjectToString(false);
		} else {
			_requestlist = commandList;
			Common.CallSubDelayed(ba, macroblasterservice.getObject(), "ProcessStartup");
		}

		return result;
	}

}
