/*
 * Plays a macro held in the macroblaster module's request list, whose first two entries are delays
 * and whose remaining entries are commands sent one at a time, either as HTTP requests to a
 * receiver or as IR sends through the common module. The nested broadcast receiver forwards
 * intents into the service, and onCreate builds the shared processBA and raises service_create,
 * which sets up the globals and the delay timer. _processstartup reads the delays and queues
 * ProcessNextTask. Each task either waits for an IR send to finish and then arms the timer, or
 * starts an HTTP job whose outcome reaches _jobdone, which arms the timer on success or retries.
 * Timer ticks run the next task until the index passes the end of the list, and then the service
 * stops itself, sharing all progress through static fields and the macroblaster busy and
 * stop-requested flags.
 */
package com.brarivo.dtvshortcuts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;

import java.lang.reflect.Method;

public class macroblasterservice extends android.app.Service {
	/**
	 * Wraps each broadcast intent as the extra "b4a_internal_intent" and starts the service with
	 * it, so handleStart can hand the original intent to a start handler.
	 */
	public static class macroblasterservice_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			android.content.Intent in = new android.content.Intent(context, macroblasterservice.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; the static handlers reach the macroblaster and
     * common modules through this instance.
     */
    static macroblasterservice mostCurrent;
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return macroblasterservice.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
        // processBA is created once per process, so a service recreated later skips the reflection
        // call and handler loading and only rebinds itself.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.brarivo.dtvshortcuts", "com.brarivo.dtvshortcuts.macroblasterservice");
            try {
                Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
                // Runs the main class's process-global setup by reflection; any failure is
                // rethrown and aborts service creation.
                c.getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }     
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        processBA.setActivityPaused(false);
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.brarivo.dtvshortcuts.macroblasterservice", processBA, _service);
		}
		BA.LogInfo("** Service (macroblasterservice) Create **");
        processBA.raiseEvent(null, "service_create");
    }
        @Override
	public void onStart(android.content.Intent intent, int startId) {
		handleStart(intent);
    }
    @Override
	public int onStartCommand(android.content.Intent intent, int flags, int startId) {
		handleStart(intent);
        // START_NOT_STICKY keeps the system from restarting the service after it is killed, so an
        // interrupted macro is not resumed.
        return android.app.Service.START_NOT_STICKY;
    }
    /**
     * Looks up the service_start handler loaded from this class. A handler that takes a parameter
     * gets an IntentWrapper holding the forwarded broadcast intent, or else the start intent, and
     * the wrapper stays empty on a null intent. Because _service_start takes no arguments, the
     * no-argument branch runs.
     */
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (macroblasterservice) Start **");
    	Method m = processBA.htSubs.get("service_start");
    	if (m != null) {
			if (m.getParameterTypes().length > 0) {
				anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
				if (intent != null) {
					if (intent.hasExtra("b4a_internal_intent"))
						iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
					else 
						iw.setObject(intent);
				}
				processBA.raiseEvent(null, "service_start", iw);
			}
			else
				processBA.raiseEvent(null, "service_start");
    	}
    }
	
	@Override
	public void onDestroy() {
		BA.LogInfo("** Service (macroblasterservice) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
		// Cleared only after service_destroy has run, because that handler still reaches
		// macroblaster through mostCurrent.
		processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
	}

	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Paces the gap between commands: each tick disables it, and it is re-enabled only after a command
 * has completed.
 */
public static Timer _delaytimer = null;
/**
 * In milliseconds, taken from request list entries 0 and 1.
 */
public static int _majordelay = 0;
public static int _minordelay = 0;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httpservice = null;
public static boolean _initialized = false;
public static anywheresoftware.b4a.samples.httputils2.httpjob _httpjob = null;
public com.brarivo.dtvshortcuts.main _main = null;
public com.brarivo.dtvshortcuts.macroblaster _macroblaster = null;
public com.brarivo.dtvshortcuts.common _common = null;
public com.brarivo.dtvshortcuts.shortcutexec _shortcutexec = null;
/**
 * Setting _taskindex to the list size makes any later tick see the end of the macro before the
 * service stops.
 */
public static String  _abortmacro() throws Exception{
_delaytimer.setEnabled(Common.False);
Common.ToastMessageShow("The receiver failed to return a successful response several consecutive times.\n\nMacro execution has been cancelled.",Common.True);
_taskindex = mostCurrent._macroblaster._requestlist.getSize();
mostCurrent._macroblaster._busy = Common.False;
mostCurrent._macroblaster._stoprequested = Common.True;
Common.StopService(processBA,(Object)(""));
return "";
}
/**
 * Index in the request list of the command being sent; it advances in lockstep with _taskindex,
 * and both start at 2, past the delay entries.
 */
public static int _commandindex = 0;
public static int _taskindex = 0;
public static int _retrylimit = 0;
public static String _laststatus = "";
/**
 * Counts a failure for the current command and re-sends it, aborting on the fourth consecutive
 * failure: counts 1, 2 and 3 retry, and 4 exceeds the limit of 3. The timer stays disabled during
 * a retry, so only a later successful response resumes pacing.
 */
public static String  _onrequestfailed(String _error) throws Exception{
String _failedrequest = "";
String _currkey = "";
try {
// Release errors are recorded on processBA rather than thrown, so retry handling still runs.
_httpjob._release();
 } 
       catch (Exception e7) {
			processBA.setLastException(e7);
 };
_delaytimer.setEnabled(Common.False);
_failedrequest = BA.ObjectToString(mostCurrent._macroblaster._requestlist.Get(_commandindex));
if (mostCurrent._common._debuglogging) { 
Common.Log("Error: Url="+_failedrequest+" Result = "+_error);};
_failcount = (int) (_failcount+1);
if (_failcount>3) { 
_abortmacro();
 }else {
if (mostCurrent._common._debuglogging) { 
Common.Log("Fail Count = "+BA.NumberToString(_failcount)+" of 3");};
if (mostCurrent._common._debuglogging) { 
Common.Log("Trying to re-send...");};
_failedrequest = BA.ObjectToString(mostCurrent._macroblaster._requestlist.Get(_commandindex));
if (_failedrequest.contains("processKey?key=")) { 
// For a request ending in "processKey?key=menu", indexOf("?key=")+5 points just past the "=",
// which yields "menu".
_currkey = _failedrequest.substring((int) (_failedrequest.indexOf("?key=")+5));
if (mostCurrent._common._debuglogging) { 
Common.Log(_currkey);};
// Navigation keys that contain guide, active, list, select, menu or info get the major delay, and
// all others get the minor delay. The interval applies when the timer is next enabled.
if (_currkey.contains("guide") || _currkey.contains("active") || _currkey.contains("list") || _currkey.contains("select") || _currkey.contains("menu") || _currkey.contains("info")) { 
_delaytimer.setInterval(_majordelay);
if (mostCurrent._common._debuglogging) { 
Common.Log("Using major delay...");};
 }else {
_delaytimer.setInterval(_minordelay);
if (mostCurrent._common._debuglogging) { 
Common.Log("Using minor delay...");};
 };
 };
_httpjob._jobname = "MacroCommand";
_httpjob._download(_failedrequest);
 };
return "";
}
/**
 * Treats the command as done only when the response contains "commandResult" and the JSON
 * status.commandResult reads "0". It then advances both indexes and enables the timer, so the next
 * command follows after the chosen delay. Any other code, or a response without that text, counts
 * as a failure.
 */
public static String  _onreceiverresponse(String _result) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
anywheresoftware.b4a.objects.collections.Map _mapresults = null;
anywheresoftware.b4a.objects.collections.Map _mapstatus = null;
String _commandresult = "";
try {
_httpjob._release();
 } 
       catch (Exception e4) {
			processBA.setLastException(e4);
 };
if (mostCurrent._common._debuglogging) { 
Common.Log("Receiver responded with: "+_result);};
if (_result.indexOf("commandResult")!=-1) { 
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_mapresults = new anywheresoftware.b4a.objects.collections.Map();
_mapstatus = new anywheresoftware.b4a.objects.collections.Map();
_parser.Initialize(_result);
_mapresults = _parser.NextObject();
_mapstatus.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_mapresults.Get((Object)("status"))));
_commandresult = BA.ObjectToString(_mapstatus.Get((Object)("commandResult")));
// The number 0 from the parser converts to the string "0"; a code such as 403 goes to
// _onrequestfailed with the code in its message.
if ((_commandresult).equals("0")) { 
_taskindex = (int) (_taskindex+1);
_commandindex = (int) (_commandindex+1);
_delaytimer.setEnabled(Common.True);
 }else {
_onrequestfailed("Macro Command HTTP request returned as failed.  Code = "+_commandresult);
 };
 }else {
_onrequestfailed("Macro Command HTTP request returned as failed.  Error = Result not found in response.");
 };
return "";
}
/**
 * Receives the finished MacroCommand job, which was initialized with this service as its target.
 */
public static String  _jobdone(anywheresoftware.b4a.samples.httputils2.httpjob _job) throws Exception{
if (_job._success) { 
_onreceiverresponse(_job._getstring());
 }else {
_onrequestfailed(_job._errormessage);
 };
return "";
}
/**
 * Consecutive failures of the current command; _processnexttask resets it before each new command.
 */
public static int _failcount = 0;
/**
 * Resets the indexes and counters and creates the timer and HTTP job. It runs from _service_create
 * only while _initialized is false, so it runs once per process.
 */
public static String  _process_globals() throws Exception{
_commandindex = (int) (0);
_taskindex = (int) (0);
_retrylimit = (int) (0);
_retrylimit = (int) (10);
_laststatus = "";
_failcount = (int) (0);
_delaytimer = new Timer();
_majordelay = (int) (0);
_minordelay = (int) (0);
_initialized = Common.False;
_initialized = Common.True;
_httpjob = new anywheresoftware.b4a.samples.httputils2.httpjob();
return "";
}
/**
 * Sends the command at _commandindex. Plugin-only commands, IR-source commands and locally handled
 * power commands finish synchronously and arm the timer themselves. Other commands start an HTTP
 * request, and the response handlers advance the indexes.
 */
public static String  _processnexttask() throws Exception{
String _currentrequest = "";
String _search = "";
long _datetime = 0L;
String _currkey = "";
if (_taskindex>=mostCurrent._macroblaster._requestlist.getSize()) { 
mostCurrent._macroblaster._busy = Common.False;
mostCurrent._macroblaster._stoprequested = Common.True;
_delaytimer.setEnabled(Common.False);
Common.StopService(processBA,(Object)(""));
 }else {
if (_commandindex>=mostCurrent._macroblaster._requestlist.getSize()) { 
mostCurrent._macroblaster._busy = Common.False;
mostCurrent._macroblaster._stoprequested = Common.True;
_delaytimer.setEnabled(Common.False);
Common.StopService(processBA,(Object)(""));
 }else {
_failcount = (int) (0);
_currentrequest = BA.ObjectToString(mostCurrent._macroblaster._requestlist.Get(_commandindex));
// Plugin codes follow the order of the checks, so the last match wins: a request containing both
// "input" and "mute" sends "6".
if (_currentrequest.contains("input") || _currentrequest.contains("volup") || _currentrequest.contains("voldn") || _currentrequest.contains("mute")) { 
_search = "";
if (_currentrequest.contains("input")) { 
_search = "9";};
if (_currentrequest.contains("volup")) { 
_search = "4";};
if (_currentrequest.contains("voldn")) { 
_search = "5";};
if (_currentrequest.contains("mute")) { 
_search = "6";};
_delaytimer.setInterval(_majordelay);
mostCurrent._common._ircomplete = Common.False;
mostCurrent._common._sendpluginirstring(processBA,_search);
_datetime = DateTime.getNow();
// wait until the send has completed and the repeat delay has passed
while (mostCurrent._common._ircomplete==Common.False || DateTime.getNow()<=_datetime+mostCurrent._common._irdelay) {
Common.DoEvents();
 }
;
_taskindex = (int) (_taskindex+1);
_commandindex = (int) (_commandindex+1);
// There is no HTTP response to wait for here, so the timer is armed directly.
_delaytimer.setEnabled(Common.True);
return "";
 };
// While the destination is an IR receiver, every command is sent as IR with its key set instead of
// over HTTP.
if (mostCurrent._common._irsource!=0) { 
// Unlike the HTTP path, this delay choice searches the whole request text, not just the key part.
if (_currentrequest.contains("guide") || _currentrequest.contains("active") || _currentrequest.contains("list") || _currentrequest.contains("select") || _currentrequest.contains("menu") || _currentrequest.contains("info")) { 
_delaytimer.setInterval(_majordelay);
if (mostCurrent._common._debuglogging) { 
Common.Log("Using major delay...");};
 }else {
_delaytimer.setInterval(_minordelay);
if (mostCurrent._common._debuglogging) { 
Common.Log("Using minor delay...");};
 };
mostCurrent._common._ircomplete = Common.False;
mostCurrent._common._sendir(processBA,_currentrequest,(int) (1),mostCurrent._common._irsource);
_datetime = DateTime.getNow();
while (mostCurrent._common._ircomplete==Common.False || DateTime.getNow()<=_datetime+mostCurrent._common._irdelay) {
Common.DoEvents();
 }
;
// After a power command, plugin command "1" is sent as well if the volume plugin serves this receiver.
if (_currentrequest.contains("power") && mostCurrent._common._usevolumeplugin) { 
mostCurrent._common._ircomplete = Common.False;
_datetime = DateTime.getNow();
mostCurrent._common._sendpluginirstring(processBA,"1");
while (mostCurrent._common._ircomplete==Common.False || DateTime.getNow()<=_datetime+mostCurrent._common._irdelay) {
Common.DoEvents();
 }
;
 };
_taskindex = (int) (_taskindex+1);
_commandindex = (int) (_commandindex+1);
_delaytimer.setEnabled(Common.True);
return "";
 };
// A power command to a network receiver whose last receiver id is not "0" is handled locally and
// never sent over HTTP.
if (_currentrequest.contains("power") && mostCurrent._common._irsource==0 && (mostCurrent._common._lastreceiverid).equals("0") == false) { 
// The IR power code is sent only when one is configured, which means a value above 0.
if (mostCurrent._common._lastreceiverirpower>0) { 
mostCurrent._common._ircomplete = Common.False;
mostCurrent._common._sendir(processBA,_currentrequest,(int) (1),mostCurrent._common._lastreceiverirpower);
_datetime = DateTime.getNow();
while (mostCurrent._common._ircomplete==Common.False || DateTime.getNow()<=_datetime+mostCurrent._common._irdelay) {
Common.DoEvents();
 }
;
 };
if (mostCurrent._common._usevolumeplugin) { 
mostCurrent._common._ircomplete = Common.False;
_datetime = DateTime.getNow();
mostCurrent._common._sendpluginirstring(processBA,"1");
while (mostCurrent._common._ircomplete==Common.False || DateTime.getNow()<=_datetime+mostCurrent._common._irdelay) {
Common.DoEvents();
 }
;
 };
_taskindex = (int) (_taskindex+1);
_commandindex = (int) (_commandindex+1);
_delaytimer.setEnabled(Common.True);
return "";
 };
// Only processKey requests choose a delay. Other URLs keep the interval left by the previous
// command, or the initial 2000 ms.
if (_currentrequest.contains("processKey?key=")) { 
_currkey = _currentrequest.substring((int) (_currentrequest.indexOf("?key=")+5));
if (_currkey.contains("guide") || _currkey.contains("active") || _currkey.contains("list") || _currkey.contains("select") || _currkey.contains("menu") || _currkey.contains("info")) { 
_delaytimer.setInterval(_majordelay);
 }else {
_delaytimer.setInterval(_minordelay);
 };
 };
_httpjob._jobname = "MacroCommand";
_httpjob._download(_currentrequest);
// Sets a 5000 ms timeout on the request of the job just started.
_httpjob._getrequest().setTimeout((int) (5000));
// For an HTTP power command, plugin "1" is sent while the request is pending; the timer is still
// armed later by the response handler.
if (_currentrequest.contains("power")) { 
if (mostCurrent._common._usevolumeplugin) { 
mostCurrent._common._ircomplete = Common.False;
_datetime = DateTime.getNow();
mostCurrent._common._sendpluginirstring(processBA,"1");
while (mostCurrent._common._ircomplete==Common.False || DateTime.getNow()<=_datetime+mostCurrent._common._irdelay) {
Common.DoEvents();
 }
;
return "";
 };
 };
 };
 };
return "";
}
/**
 * Does nothing unless the request list is initialized. Zero delays fall back to defaults, so a
 * list starting [0, 1500, ...] gives a 2500 ms major delay and a 1500 ms minor delay.
 */
public static String  _processstartup() throws Exception{
if (mostCurrent._macroblaster._requestlist.IsInitialized()) { 
_taskindex = (int) (0);
_commandindex = (int) (0);
if (_httpjob.IsInitialized()==Common.False) { 
_httpjob._initialize(processBA,"MacroCommand",macroblasterservice.getObject());};
// the first two entries of the request list hold the major and minor delays
_majordelay = (int) (BA.ObjectToNumber(mostCurrent._macroblaster._requestlist.Get((int) (0))));
_minordelay = (int) (BA.ObjectToNumber(mostCurrent._macroblaster._requestlist.Get((int) (1))));
if (_majordelay==0) { 
_majordelay = (int) (2500);};
if (_minordelay==0) { 
_minordelay = (int) (1800);};
_commandindex = (int) (2);
_taskindex = (int) (2);
try {
// Queuing ProcessNextTask runs the first command from the message queue rather than inside this
// call. If queuing throws, the macro is marked stopped and the service stops.
Common.CallSubDelayed(processBA,macroblasterservice.getObject(),"ProcessNextTask");
 } 
       catch (Exception e30) {
			processBA.setLastException(e30);
mostCurrent._macroblaster._busy = Common.False;
mostCurrent._macroblaster._stoprequested = Common.True;
_delaytimer.setEnabled(Common.False);
Common.StopService(processBA,(Object)(""));
 };
 };
return "";
}
public static String  _service_create() throws Exception{
if (_initialized==Common.False) { 
_process_globals();};
// The event prefix routes ticks to _timermacrodelay_tick. The timer is created disabled with a
// 2000 ms interval that later commands overwrite.
_delaytimer.Initialize(processBA,"TimerMacroDelay",(long) (2000));
return "";
}
public static String  _service_destroy() throws Exception{
// Clears busy even when the service is destroyed mid-macro, so the macroblaster module does not
// stay locked.
mostCurrent._macroblaster._busy = Common.False;
return "";
}
public static String  _service_start() throws Exception{
return "";
}
public static String  _timermacrodelay_tick() throws Exception{
// Disabling first keeps the timer from firing again while a task runs, including its IR wait
// loops.
_delaytimer.setEnabled(Common.False);
if (_taskindex>=mostCurrent._macroblaster._requestlist.getSize()) { 
mostCurrent._macroblaster._busy = Common.False;
mostCurrent._macroblaster._stoprequested = Common.True;
if (mostCurrent._macroblaster._busy==Common.False) { 
_delaytimer.setEnabled(Common.False);
Common.StopService(processBA,(Object)(""));};
 }else {
try {
_processnexttask();
 } 
       catch (Exception e8) {
			processBA.setLastException(e8);
mostCurrent._macroblaster._busy = Common.False;
mostCurrent._macroblaster._stoprequested = Common.True;
Common.StopService(processBA,(Object)(""));
 };
 };
return "";
}
}
