/*
 * Runs one home-screen shortcut and then closes. It is an Android activity that waits until its
 * layout has been measured, then reads the shortcut's extras from the starting intent and sends a
 * key press, a channel tune, a typed-text macro, a volume-plugin intent, a mini-guide launch or a
 * reboot request. Lifecycle callbacks raise named events through processBA, and those names match
 * the underscore-prefixed static methods below; activity_resume leads into _processshortcut. The
 * chosen receiver, the toast flags and the IR source live in static fields and in the shared
 * common module, so every sending method relies on _processshortcut having set them first.
 */
package com.brarivo.dtvshortcuts;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The activity is the Android side of the BA runtime. It forwards lifecycle, key, menu and result
 * callbacks to processBA and keeps per-process state in static fields.
 */
public class shortcutexec extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause. Every static method below reaches the
	 * activity's BA, wrapper and modules through it, so they assume a live current instance.
	 */
	public static shortcutexec mostCurrent;
	/**
	 * Reset to false on each onCreate and set once WaitForLayout sees a measured layout, so the
	 * first-layout work runs once per creation.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create has been raised in this process. It decides
	 * whether onCreate builds processBA or finishes a previous instance instead.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that was paused without finishing; a later onCreate finishes
     * it so only one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Lazily cached: null until the first key press, then whether an activity_keypress handler
     * exists, so the lookup happens only once.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.http.HttpClientWrapper _httpclient = null;
/**
 * Cleared and refilled by _sendtypedtext; _macrocommands is the list handed to the macro blaster,
 * starting with two delay values followed by one command per key.
 */
public static anywheresoftware.b4a.objects.collections.List _macrobuffer = null;
public static anywheresoftware.b4a.objects.collections.List _macrocommands = null;
public anywheresoftware.b4a.samples.httputils2.httputils2service _httputils2service = null;
public com.brarivo.dtvshortcuts.main _main = null;
public com.brarivo.dtvshortcuts.macroblasterservice _macroblasterservice = null;
public com.brarivo.dtvshortcuts.macroblaster _macroblaster = null;
public com.brarivo.dtvshortcuts.common _common = null;
/**
 * The fields from here down hold the current shortcut's extras and the resolved receiver name.
 * _processshortcut overwrites them on every run.
 */
public static String _shortcuttype = "";
public static String _shortcutvalue = "";
public static String _shortcutdestination = "";
public static boolean _showtoast = false;
public static boolean _shownotification = false;
public static String _extra1 = "";
public static String _extra2 = "";
public static String _receivername = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFirst) {
			// processBA is created only on the first creation in the process and is reused
			// afterwards; its subs are loaded from this class.
			processBA = new BA(this.getApplicationContext(), null, null, "com.brarivo.dtvshortcuts", "com.brarivo.dtvshortcuts.shortcutexec");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			// The check against this keeps a recreated activity from finishing itself.
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (shortcutexec).");
				p.finish();
			}
		}
        // The no-title feature must be requested before setContentView below; Android rejects
        // feature requests once content has been added.
        getWindow().requestFeature(android.view.Window.FEATURE_NO_TITLE);
		mostCurrent = this;
        // Clears the shared weak reference to the activity BA until afterFirstLayout publishes the
        // new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
		// Starts polling every 5 ms instead of waiting for a layout callback.
		BA.handler.postDelayed(new WaitForLayout(), 5);
	}
private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means the layout has not been measured yet, so the runnable reposts
			// itself and tries again 5 ms later.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Pins the layout params to the measured size so later content is laid out against
			// fixed dimensions.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
		// An instance that is no longer current, for example one already paused, skips setup
		// entirely.
		if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.brarivo.dtvshortcuts", "com.brarivo.dtvshortcuts.shortcutexec");
        
        // Only a weak reference is shared, so processBA does not keep a finished activity alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the view id counter so views created for this instance are numbered from the
        // start.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the SHELL and CREATE events are raised first and the activity wrapper is
        // reinitialized for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
		    processBA.raiseEvent2(null, true, "CREATE", true, "com.brarivo.dtvshortcuts.shortcutexec", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
		    _activity.reinitializeForShell(activityBA, "activity");
        }
        // Order matters: process globals, then activity globals, then activity_create with the
        // isFirst flag, then activity_resume.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (shortcutexec) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again because activity_create ran handler code, and another instance may have
		// become current meanwhile; in that case resume is not raised here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (shortcutexec) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists from API 11 on, so it is called by reflection, and any
        // failure is only printed.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returning false when no item was added makes Android show no options menu.
		if (menuItems == null)
			return false;
        for (final B4AMenuItem item : menuItems) {
			android.view.MenuItem mi = menu.add(item.title);
			if (item.drawable != null)
				mi.setIcon(item.drawable);
            if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (item.addToBar) {
				        // setShowAsAction is looked up by reflection, which lets the code compile
				        // against older API levels.
				        java.lang.reflect.Method m = android.view.MenuItem.class.getMethod("setShowAsAction", int.class);
				        m.invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
			// The click listener raises "<eventName>_click" with the lowercased event name and
			// passes the item's title as the sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
    private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
        private final String eventName;
        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }
        public boolean onMenuItemClick(android.view.MenuItem item) {
            processBA.raiseEvent(item.getTitle(), eventName + "_click");
            return true;
        }
    }
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The focus event is raised only if a handler exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	public static Class<?> getObject() {
		return shortcutexec.class;
	}
	@Override
    public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (onKeySubExist == null)
            onKeySubExist = processBA.subExists("activity_keypress");
        if (onKeySubExist) {
            // On API 18 and later, Back is posted to run later and consumed at once. Every other
            // key is handled synchronously, and super runs only when the handler returns false.
            if (keyCode == KeyEvent.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
                return true;
            }
            else {
                boolean res = new HandleKeyDelayed().runDirectly(keyCode);
                if (res)
                    return true;
            }
        }
		return super.onKeyDown(keyCode, event);
	}
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        /**
         * A null or true result from the handler consumes the key. A false result on Back finishes
         * the activity. A false result on any other key returns false, so onKeyDown falls through
         * to super.
         */
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                return true;
            }
            return false;
            
        }
    }
	@Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (onKeyUpSubExist == null)
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        if (onKeyUpSubExist) {
            // Same rule as key presses: a null or true result consumes the key-up, and false
            // passes it to super.
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (res == null || res == true)
                return true;
        }
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		this.setIntent(intent);
	}
    @Override 
	public void onPause() {
		super.onPause();
        // _activity is null when the layout never finished, so no pause event is raised for a
        // half-created instance.
        if (_activity == null)
            return;
		// Open message boxes are dismissed before the pause event runs.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (shortcutexec) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an instance that is not finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
	}
    @Override
	public void onDestroy() {
        super.onDestroy();
		// Clears the reference so a later creation finds no instance to finish.
		previousOne = null;
    }
	@Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// Resume is posted rather than raised here, so it runs after the current callback;
        	// ResumeMessage drops it if another instance has become current.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			// The check runs against mostCurrent at run time, because a pause or a new instance
			// may come between posting and running.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (shortcutexec) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	      android.content.Intent data) {
        // Results of activities started through the runtime are routed back via processBA.
        processBA.onActivityResult(requestCode, resultCode, data);
	}
	private static void initializeGlobals() {
		// Raises the activity-level "globals" event; _globals below handles it and does nothing.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public static void initializeProcessGlobals() {
             try {
                // Calls initializeProcessGlobals on the package's main class by reflection. Any
                // failure, including a missing class or method, becomes an unchecked
                // RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
	}public static String  _activity_create(boolean _firsttime) throws Exception{
// Handles activity_create. The receivers, macros and favorites lists in common and this class's
// two macro lists are initialized only if they are not already, so data kept across recreations is
// preserved. The macro blaster's request tag and data are then reset to empty.
if (mostCurrent._common._receivers.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
if (mostCurrent._common._receivers.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._common._receivers.Initialize();};
if (mostCurrent._common._macros.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._common._macros.Initialize();};
if (mostCurrent._common._favorites.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._common._favorites.Initialize();};
 };
if (_macrobuffer.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_macrobuffer.Initialize();};
if (_macrocommands.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_macrocommands.Initialize();};
mostCurrent._macroblaster._requesttag = "";
mostCurrent._macroblaster._requestdata = "";
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Pause needs no action, because _processshortcut finishes the activity on every path that gets
// that far.
return "";
}
public static String  _activity_resume() throws Exception{
// Every resume, including the first one after create, runs the shortcut carried by the starting
// intent.
_processshortcut(mostCurrent._activity.GetStartingIntent());
return "";
}
public static String  _sendmacro(String _receiverip) throws Exception{
// An empty command list only shows a toast. Otherwise the volume-plugin flag is refreshed for this
// receiver before the macro starts.
if (_macrocommands.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("The macro was empty!",anywheresoftware.b4a.keywords.Common.False);
 }else {
mostCurrent._common._usevolumeplugin = mostCurrent._common._havevolumeplugin(mostCurrent.activityBA,_receiverip);
// _startmacro returns a string, and a result equal to the string form of False means a macro is
// already running, so nothing new is sent.
if ((mostCurrent._macroblaster._startmacro(mostCurrent.activityBA,"JobMacro",_macrocommands)).equals(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.False))) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Already executing a macro.  Please wait...",anywheresoftware.b4a.keywords.Common.False);
 }else {
// Falls back to the raw destination string when no friendly name was resolved; the same fallback
// appears in the other sending methods.
if ((_receivername).equals("")) { 
_receivername = _receiverip;};
if (_showtoast==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Sending macro to "+_receivername+"...",anywheresoftware.b4a.keywords.Common.True);};
 };
 };
return "";
}
public static String  _globals() throws Exception{
return "";
}
/**
 * Launches the mini-guide activity of the pro app. It first checks the cached _propresent flag,
 * then asks _checkpropresent, and stops with a toast if the app is not found.
 */
public static String  _showminiguide() throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _x = null;
int _answer = 0;
if (mostCurrent._common._propresent==anywheresoftware.b4a.keywords.Common.False) { 
if (mostCurrent._common._checkpropresent(mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("DirecTV Remote+ Pro was not found!\n\nPlease install the pro version in order to use shortcuts.",anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
 };
if (mostCurrent._common._propresent==anywheresoftware.b4a.keywords.Common.True) { 
// A pro app code below 23 stops the launch; the user may only choose to open the store page.
if (mostCurrent._common._proappcode<23) { 
_answer = 0;
_answer = anywheresoftware.b4a.keywords.Common.Msgbox2("The Mini-Guide shortcut requires DirecTV Remote+ Pro version 2.1.5 or higher but you have an older version installed."+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"Would you like to install the latest version from the market now?","Mini-Guide shortcut","Yes","Cancel","",(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_answer==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
mostCurrent._common._openproappstore(mostCurrent.activityBA);};
if (true) return "";
 };
 };
_x = new anywheresoftware.b4a.objects.IntentWrapper();
try { _x.Initialize("","");
// The component is "<package>/<package>.favsguide". For a package p this gives "p/p.favsguide".
_x.SetComponent(mostCurrent._common._propackagename+"/"+mostCurrent._common._propackagename+".favsguide");
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(_x.getObject()));
 } 
       catch (Exception e16) {
			// A failed launch records the exception, clears _propresent so the next run checks
			// again, shows a message and finishes the activity.
			processBA.setLastException(e16);
mostCurrent._common._propresent = anywheresoftware.b4a.keywords.Common.False;
anywheresoftware.b4a.keywords.Common.Msgbox("Failed to launch the mini-guide."+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.CRLF+"Please be sure DirecTV Remote+ Pro is installed on this device.","Uh-oh!",mostCurrent.activityBA);
mostCurrent._activity.Finish();
 };
return "";
}
/**
 * Sends the reboot command over HTTP. This is refused when no receiver is set or when the receiver
 * is IR-controlled (_irsource not 0).
 */
public static String  _reboot(String _receiverip,boolean _reporttoast) throws Exception{
com.brarivo.dtvshortcuts.common._dtvstb _receiverfull = null;
int _answer = 0;
String _url = "";
if ((_receiverip).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("There is no receiver selected in the main DirecTV Remote+ app!",anywheresoftware.b4a.keywords.Common.True);
 }else 
{ if (mostCurrent._common._irsource!=0) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("'Reboot' command not available on IR-controlled receivers!",anywheresoftware.b4a.keywords.Common.True);
 }else {
if ((_receivername).equals("")) { 
_receivername = _receiverip;};
// receiverIP has the form "ip[clientId]"
_receiverfull = new com.brarivo.dtvshortcuts.common._dtvstb();
_receiverfull.aFriendlyName = "";
// For a destination "host[5]", aIP becomes "host" (text before "[") and aID becomes "5" (text
// between "[" and the last character).
_receiverfull.aIP = _receiverip.substring((int) (0),_receiverip.indexOf("["));
_receiverfull.aID = _receiverip.substring((int) (_receiverip.indexOf("[")+1),(int) (_receiverip.length()-1));
if (_reporttoast==anywheresoftware.b4a.keywords.Common.True) { 
_answer = 0;
// With _reporttoast true, the user must confirm. The dialog has only a positive and a negative
// button, and any answer other than positive cancels with a toast.
_answer = anywheresoftware.b4a.keywords.Common.Msgbox2("Any recording currently in progress or scheduled to begin within the next several minutes will be missed.  Reboot anyway?","Reboot "+_receivername+"?","Yes","","No",(Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_answer==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
}else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Reboot command has been canceled.",anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
 };
// A client id of "0" leaves out the clientAddr parameter; any other id is appended so the command
// targets that client.
if ((_receiverfull.aID).equals("0")) { 
_url = "http://"+_receiverfull.aIP+":8080/serial/processCommand?cmd=FA96";
 }else {
_url = "http://"+_receiverfull.aIP+":8080/serial/processCommand?cmd=FA96&clientAddr="+_receiverfull.aID;
 };
mostCurrent._common._httpget(mostCurrent.activityBA,_url);
if (_showtoast==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Sending Reboot command to "+_receivername+"...",anywheresoftware.b4a.keywords.Common.True);};
 };
 };
return "";
}
public static String  _hc_responseerror(anywheresoftware.b4a.http.HttpClientWrapper.HttpResponeWrapper _response,String _reason,int _statuscode,int _taskid) throws Exception{
// The response is only released and its body is ignored; a failure to release is recorded on
// processBA rather than thrown.
try { _response.Release();
 } 
       catch (Exception e4) {
			processBA.setLastException(e4);
 };
return "";
}
public static String  _hc_responsesuccess(anywheresoftware.b4a.http.HttpClientWrapper.HttpResponeWrapper _response,int _taskid) throws Exception{
// Same as the error handler: release the response and record any exception.
try { _response.Release();
 } 
       catch (Exception e4) {
			processBA.setLastException(e4);
 };
return "";
}
/**
 * Decodes the shortcut intent and dispatches it. Missing data, a missing pro app, unreadable
 * settings or an unsupported IR device each end with a toast and Finish. Otherwise the extras are
 * copied into the static fields, the destination is normalized to "ip[id]", the IR source is
 * chosen, and the shortcut type selects one action.
 */
public static String  _processshortcut(anywheresoftware.b4a.objects.IntentWrapper _i) throws Exception{
// Without the from_shortcut extra the intent is not treated as a shortcut at all.
if (_i.HasExtra("from_shortcut")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("The shortcut contained no data!",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.Finish();
 }else {
if (mostCurrent._common._propresent==anywheresoftware.b4a.keywords.Common.False) { 
if (mostCurrent._common._checkpropresent(mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("DirecTV Remote+ Pro was not found!\n\nPlease install the pro version in order to use shortcuts.",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.Finish();
if (true) return "";
 };
 };
// Settings must load before anything is sent, because they supply the last receiver, haptic level,
// delays and IR data used below.
if (mostCurrent._common._loadsettings(mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Could not find the DirecTV Remote+ configuration file!\n\nDo you have an SD card installed?",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.Finish();
 }else {
if (mostCurrent._common._hapticlevel!=0) { 
mostCurrent._common._vibrate(mostCurrent.activityBA,mostCurrent._common._hapticlevel);};
// The extras are read by name and converted with BA helpers, so every field is refreshed from the
// intent on each run.
_shortcuttype = BA.ObjectToString(_i.GetExtra("sc_type"));
_shortcutvalue = BA.ObjectToString(_i.GetExtra("sc_value"));
_shortcutdestination = BA.ObjectToString(_i.GetExtra("sc_destination"));
_showtoast = BA.ObjectToBoolean(_i.GetExtra("sc_toast"));
_shownotification = BA.ObjectToBoolean(_i.GetExtra("sc_notification"));
_extra1 = BA.ObjectToString(_i.GetExtra("sc_extra1"));
_extra2 = BA.ObjectToString(_i.GetExtra("sc_extra2"));
// no destination in the shortcut: fall back to the last used receiver
if ((_shortcutdestination).equals("")) { 
_shortcutdestination = mostCurrent._common._lastreceiverip+"["+mostCurrent._common._lastreceiverid+"]";
_receivername = mostCurrent._common._lastreceivername;
 }else {
// A destination without "[" is a plain address: "host" is stored as the last receiver with id "0"
// and becomes "host[0]". "host[5]" is split into "host" and "5", which are stored as the last
// receiver.
if (_shortcutdestination.contains("[")==anywheresoftware.b4a.keywords.Common.False) { 
mostCurrent._common._lastreceiverip = _shortcutdestination;
mostCurrent._common._lastreceiverid = "0";
_shortcutdestination = _shortcutdestination+"[0]";
 }else {
mostCurrent._common._lastreceiverip = _shortcutdestination.substring((int) (0),_shortcutdestination.indexOf("["));
mostCurrent._common._lastreceiverid = _shortcutdestination.substring((int) (_shortcutdestination.indexOf("[")+1),_shortcutdestination.indexOf("]"));
 };
_receivername = mostCurrent._common._getreceivername(mostCurrent.activityBA,_shortcutdestination);
 };
// The IR source is reset to 0, the network path, and set only if the destination starts with "ir".
mostCurrent._common._irsource = (int) (0);
if (_shortcutdestination.toLowerCase().startsWith("ir")) { 
// The IR device type is detected only when it is unknown (0); if detection still yields 0,
// _showirunsupported shows a toast, finishes the activity and this method returns.
if (mostCurrent._common._irdevicetype==0) { 
mostCurrent._common._irdevicetype = mostCurrent._common._detectirtype(mostCurrent.activityBA);};
if (mostCurrent._common._irdevicetype==0) { 
_showirunsupported();
if (true) return "";
 }else {
// Destinations starting with "irlg" set _irsource to 101 and those starting with "irsony" set it
// to 102; both take _lgtarget from the receiver id that _getreceiverid returns for the
// destination.
if (_shortcutdestination.toLowerCase().startsWith("irlg") || _shortcutdestination.toLowerCase().startsWith("irsony")) { 
if (_shortcutdestination.toLowerCase().startsWith("irlg")) { 
mostCurrent._common._irsource = (int) (101);
mostCurrent._common._lgtarget = (int)(Double.parseDouble(mostCurrent._common._getreceiverid(mostCurrent.activityBA,_shortcutdestination)));
 };
if (_shortcutdestination.toLowerCase().startsWith("irsony")) { 
mostCurrent._common._irsource = (int) (102);
mostCurrent._common._lgtarget = (int)(Double.parseDouble(mostCurrent._common._getreceiverid(mostCurrent.activityBA,_shortcutdestination)));
 };
 }else {
// Any other IR destination takes its source number from the character at index 2, so "ir3" gives
// _irsource 3.
mostCurrent._common._irsource = (int)(Double.parseDouble(BA.ObjectToString(_shortcutdestination.charAt((int) (2)))));
 };
// Both IR key tables are initialized for any supported IR destination, whichever prefix it has.
mostCurrent._common._initsamsungkeys(mostCurrent.activityBA);
mostCurrent._common._initlgkeys(mostCurrent.activityBA);
 };
 };
// Types map to indexes in order: "rem" 0, "fav" 1, "mac" 2, "vol" 3, "mgd" 4, "rbt" 5. An unknown
// type gives -1, matches no case and sends nothing.
switch (BA.switchObjectToInt(_shortcuttype,"rem","fav","mac","vol","mgd","rbt")) {
case 0: {
_sendkey(_shortcutdestination,_shortcutvalue);
 break; }
case 1: {
_tunechannel(_shortcutdestination,_shortcutvalue);
 break; }
case 2: {
_sendtypedtext(_shortcutdestination,_shortcutvalue);
 break; }
case 3: {
_sendvolumecommand(_shortcutdestination,_shortcutvalue);
 break; }
case 4: {
// The mgd and rbt types act only on these exact marker values; "~+Reboot+~" asks for confirmation
// and "~+RebootNoPrompt+~" does not.
if ((_shortcutvalue).equals("~+ShowMiniGuide+~")) { 
_showminiguide();};
 break; }
case 5: {
if ((_shortcutvalue).equals("~+Reboot+~")) { 
_reboot(_shortcutdestination,anywheresoftware.b4a.keywords.Common.True);};
if ((_shortcutvalue).equals("~+RebootNoPrompt+~")) { 
_reboot(_shortcutdestination,anywheresoftware.b4a.keywords.Common.False);};
 break; }
}
;
// The activity finishes after every dispatch, so a shortcut run never leaves this screen open.
mostCurrent._activity.Finish();
 };
 };
return "";
}
public static String  _process_globals() throws Exception{
// Creates fresh HTTP client and macro lists and clears all shortcut fields to empty strings and
// false.
_httpclient = new anywheresoftware.b4a.http.HttpClientWrapper();
_macrobuffer = new anywheresoftware.b4a.objects.collections.List();
_macrocommands = new anywheresoftware.b4a.objects.collections.List();
_shortcuttype = "";
_shortcutvalue = "";
_shortcutdestination = "";
_showtoast = false;
_shownotification = false;
_extra1 = "";
_extra2 = "";
_receivername = "";
return "";
}
/**
 * Sends one named key to the receiver, over HTTP when _irsource is 0 and through _sendir with that
 * source otherwise. Afterwards it may forward power keys to the volume plugin.
 */
public static String  _sendkey(String _receiverip,String _keyname) throws Exception{
com.brarivo.dtvshortcuts.common._dtvstb _receiverfull = null;
String _url = "";
if ((_receiverip).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("There is no receiver selected in the main DirecTV Remote+ app!",anywheresoftware.b4a.keywords.Common.True);
 }else {
// switchObjectToInt returns 0 only when _irsource equals 0; any other value falls to default,
// which is the IR path.
switch (BA.switchObjectToInt(mostCurrent._common._irsource,(int) (0))) {
case 0: {
// power keys for client boxes go out over IR instead of HTTP
if (_keyname.contains("power") && (mostCurrent._common._lastreceiverid).equals("0")==false) { 
// The IR power path runs only when a positive IR power source is stored for the last receiver;
// otherwise a power key to a client box is dropped.
if (mostCurrent._common._lastreceiverirpower>0) {
mostCurrent._common._sendir(mostCurrent.activityBA,_keyname,(int) (1),mostCurrent._common._lastreceiverirpower);
 };
 }else {
_receiverfull = new com.brarivo.dtvshortcuts.common._dtvstb();
_receiverfull.aFriendlyName = "";
// The same "ip[id]" split as in _reboot; with id "0" the key URL has no clientAddr parameter.
_receiverfull.aIP = _receiverip.substring((int) (0),_receiverip.indexOf("["));
_receiverfull.aID = _receiverip.substring((int) (_receiverip.indexOf("[")+1),(int) (_receiverip.length()-1));
_url = "";
if ((_receiverfull.aID).equals("0")) { 
_url = "http://"+_receiverfull.aIP+":8080/remote/processKey?key="+_keyname;
 }else {
_url = "http://"+_receiverfull.aIP+":8080/remote/processKey?key="+_keyname+"&clientAddr="+_receiverfull.aID;
 };
mostCurrent._common._httpget(mostCurrent.activityBA,_url);
 };
 break; }
default: {
mostCurrent._common._sendir(mostCurrent.activityBA,_keyname,(int) (1),mostCurrent._common._irsource);
 break; }
}
;
if ((_receivername).equals("")) { 
_receivername = _receiverip;};
if (_showtoast==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Sending '"+_keyname+"' to "+_receivername+"...",anywheresoftware.b4a.keywords.Common.False);};
// Without the plugin, and if a fresh check also fails, the method returns after sending the key.
if (mostCurrent._common._pluginpresent==anywheresoftware.b4a.keywords.Common.False) { 
if (mostCurrent._common._checkpluginpresent(mostCurrent.activityBA)==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";
 };
 };
// power keys are also forwarded to the volume plugin
if (mostCurrent._common._havevolumeplugin(mostCurrent.activityBA,_receiverip)==anywheresoftware.b4a.keywords.Common.True) { 
// Turns toasts off so the plugin call does not show a second toast. The flag stays false until the
// next shortcut reads sc_toast again.
_showtoast = anywheresoftware.b4a.keywords.Common.False;
// Only the power keys are forwarded: "power" sends command "1", "poweron" "2", "poweroff" "3".
// Other keys send nothing to the plugin.
switch (BA.switchObjectToInt(_keyname,"power","poweron","poweroff")) {
case 0: {
_sendvolumecommand(_receiverip,"1");
 break; }
case 1: {
_sendvolumecommand(_receiverip,"2");
 break; }
case 2: {
_sendvolumecommand(_receiverip,"3");
 break; }
}
;
 };
 };
return "";
}
/**
 * Tunes a channel. Over HTTP it sends a single tune request with major and optional minor. Over IR
 * it sends the channel one character at a time and then "enter".
 */
public static String  _tunechannel(String _receiverip,String _channelnumber) throws Exception{
com.brarivo.dtvshortcuts.common._dtvstb _receiverfull = null;
String _url = "";
String _minorchannel = "";
int _dotpos = 0;
String _major = "";
String _minor = "";
int _c = 0;
String _curchar = "";
long _start = 0L;
if ((_receiverip).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("There is no receiver selected in the main DirecTV Remote+ app!",anywheresoftware.b4a.keywords.Common.True);
 }else {
_minorchannel = "";
switch (BA.switchObjectToInt(mostCurrent._common._irsource,(int) (0))) {
case 0: {
_receiverfull = new com.brarivo.dtvshortcuts.common._dtvstb();
_receiverfull.aFriendlyName = "";
_receiverfull.aIP = _receiverip.substring((int) (0),_receiverip.indexOf("["));
_receiverfull.aID = _receiverip.substring((int) (_receiverip.indexOf("[")+1),(int) (_receiverip.length()-1));
_url = "";
// A dotted channel is split at the first dot: "123.4" gives major=123 and minor=4. Without a dot
// only major is sent.
if (_channelnumber.contains(".")) { 
_dotpos = _channelnumber.indexOf(".");
_major = _channelnumber.substring((int) (0),_dotpos);
_minor = _channelnumber.substring((int) (_dotpos+1));
if ((_receiverfull.aID).equals("0")) { 
_url = "http://"+_receiverfull.aIP+":8080/tv/tune?major="+_major+"&minor="+_minor;
 }else {
_url = "http://"+_receiverfull.aIP+":8080/tv/tune?major="+_major+"&minor="+_minor+"&clientAddr="+_receiverfull.aID;
 };
 }else {
if ((_receiverfull.aID).equals("0")) { 
_url = "http://"+_receiverfull.aIP+":8080/tv/tune?major="+_channelnumber;
 }else {
_url = "http://"+_receiverfull.aIP+":8080/tv/tune?major="+_channelnumber+"&clientAddr="+_receiverfull.aID;
 };
 };
if ((_receivername).equals("")) { 
_receivername = _receiverip;};
if (_showtoast==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Sending channel "+_channelnumber+" request to "+_receivername+"...",anywheresoftware.b4a.keywords.Common.False);};
mostCurrent._common._httpget(mostCurrent.activityBA,_url);
 break; }
default: {
if ((_receivername).equals("")) { 
_receivername = _receiverip;};
if (_showtoast==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Sending channel "+_channelnumber+" request to "+_receivername+"...",anywheresoftware.b4a.keywords.Common.False);};
// On the IR path, "123.4" becomes channel "123" with minor "4", and the two are joined as "123-4".
if (_channelnumber.contains(".")==anywheresoftware.b4a.keywords.Common.True) { 
_dotpos = _channelnumber.indexOf(".");
_minorchannel = _channelnumber.substring((int) (_dotpos+1));
_channelnumber = _channelnumber.substring((int) (0),_dotpos);
 };
// An empty minor, or one equal to "65535", is dropped: "5.65535" sends just "5" and then enter.
if ((_minorchannel).equals("") == false && (_minorchannel).equals("65535") == false) { 
_channelnumber = _channelnumber+"-"+_minorchannel;
 };
// send the channel digit by digit over IR, about one second apart
{
final int step55 = 1;
// For "123-4" the loop runs c = 0..4 and sends "1", "2", "3", "dash" and "4".
final int limit55 = (int) (_channelnumber.length()-1);
_c = (int) (0) ;
for (;_c <= limit55 ;_c = _c + step55 ) {
_curchar = BA.ObjectToString(_channelnumber.charAt(_c));
if ((_curchar).equals("-")) { _curchar = "dash";};
mostCurrent._common._sendir(mostCurrent.activityBA,_curchar,(int) (1),mostCurrent._common._irsource);
// The wait loops until more than 1000 ms have passed since the send, calling DoEvents so the UI
// keeps handling messages while the thread is busy.
_start = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
while (anywheresoftware.b4a.keywords.Common.DateTime.getNow()<=_start+1000) {
anywheresoftware.b4a.keywords.Common.DoEvents();};
 }
};
// "enter" is sent after the last character to confirm the channel.
mostCurrent._common._sendir(mostCurrent.activityBA,"enter",(int) (1),mostCurrent._common._irsource);
 break; }
}
;
 };
return "";
}
/**
 * Turns space-separated key names into a macro and hands it to _sendmacro. On the network path
 * each name becomes a processKey URL; on an IR path the name is added as it stands. It refuses to
 * start while the macro blaster reports busy.
 */
public static String  _sendtypedtext(String _receiverip,String _text) throws Exception{
com.brarivo.dtvshortcuts.common._dtvstb _receiverfull = null;
String _curchar = "";
String _curbuffer = "";
int _i = 0;
if ((_receiverip).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("There is no receiver selected in the main DirecTV Remote+ app!",anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 }else if(mostCurrent._macroblaster._busy==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Already executing a macro.  Please wait...",anywheresoftware.b4a.keywords.Common.False);
 }else {
_receiverfull = new com.brarivo.dtvshortcuts.common._dtvstb();
_receiverfull.aFriendlyName = "";
_receiverfull.aIP = _receiverip.substring((int) (0),_receiverip.indexOf("["));
_receiverfull.aID = _receiverip.substring((int) (_receiverip.indexOf("[")+1),(int) (_receiverip.length()-1));
// Both lists are cleared so commands from an earlier run cannot leak into this macro.
_macrobuffer.Clear();
_macrocommands.Clear();
// the first two entries of a macro are its delays
_macrocommands.Add((Object)(BA.NumberToString(mostCurrent._common._macromajordelay)));
_macrocommands.Add((Object)(BA.NumberToString(mostCurrent._common._macrominordelay)));
_curchar = "";
_curbuffer = "";
// space-separated key names become one macro command each
{
final int step8 = 1;
final int limit8 = _text.length();
// The index runs from 1 to the length. For "a b": 'a' is buffered, the space flushes command "a",
// and the last character 'b' is added and flushed as command "b". The list then holds the two
// delays followed by two key commands.
_i = (int) (1) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
_curchar = BA.ObjectToString(_text.charAt((int) (_i-1)));
// The last character is flushed here because no trailing space will come to flush it. Consecutive
// spaces flush an empty buffer as a key.
if (_i==_text.length() && !(_curchar).equals(" ")) { 
_curbuffer = _curbuffer+_curchar;
// Only case 0 (network) wraps the key in a URL; for any other IR source the raw key name goes into
// the list.
switch (BA.switchObjectToInt(mostCurrent._common._irsource,(int) (0))) {
case 0: {
if ((_receiverfull.aID).equals("0")) { 
_curbuffer = "http://"+_receiverfull.aIP+":8080/remote/processKey?key="+_curbuffer;
 }else {
_curbuffer = "http://"+_receiverfull.aIP+":8080/remote/processKey?key="+_curbuffer+"&clientAddr="+_receiverfull.aID;
 };
 break; }
}
;
_macrocommands.Add((Object)(_curbuffer));
_curbuffer = "";
 };
if((_curchar).equals(" ")) { 
switch (BA.switchObjectToInt(mostCurrent._common._irsource,(int) (0))) {
case 0: {
if ((_receiverfull.aID).equals("0")) { 
_curbuffer = "http://"+_receiverfull.aIP+":8080/remote/processKey?key="+_curbuffer;
 }else {
_curbuffer = "http://"+_receiverfull.aIP+":8080/remote/processKey?key="+_curbuffer+"&clientAddr="+_receiverfull.aID;
 };
 break; }
}
;
_macrocommands.Add((Object)(_curbuffer));
_curbuffer = "";
 }else {
_curbuffer = _curbuffer+_curchar;
 };
// DoEvents runs on every second character to keep the UI responsive while long texts are parsed.
if (_i%2==0) { 
anywheresoftware.b4a.keywords.Common.DoEvents();};
 }
};
// The receiver string is passed on unchanged, in "ip[id]" form, for the volume-plugin check in
// _sendmacro.
_sendmacro(_receiverip);
 };
return "";
}
/**
 * Starts the volume plugin's shortcutexec activity with the command, the receiver string and the
 * toast flag as extras. A failed start is recorded and reported in a message box.
 */
public static String  _sendvolumecommand(String _receiverip,String _volumecommand) throws Exception{
anywheresoftware.b4a.objects.IntentWrapper _x = null;
if ((_receiverip).equals("")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("There is no receiver selected in the main DirecTV Remote+ app!",anywheresoftware.b4a.keywords.Common.True);
 }else {
if (_showtoast==anywheresoftware.b4a.keywords.Common.True) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Sending command to volume plugin...",anywheresoftware.b4a.keywords.Common.False);};
_x = new anywheresoftware.b4a.objects.IntentWrapper();
try { _x.Initialize("","");
// The component name is the plugin package followed by "/.shortcutexec", a class name relative to
// that package.
_x.SetComponent(mostCurrent._common._pluginpackagename+"/.shortcutexec");
_x.PutExtra("vc_command",(Object)(_volumecommand));
_x.PutExtra("vc_dtvip",(Object)(_receiverip));
// The current toast flag is passed along, so toasts suppressed in _sendkey are also suppressed in
// the plugin.
_x.PutExtra("vc_toast",(Object)(_showtoast));
_x.PutExtra("vc_test",(Object)(999));
_x.PutExtra("vc_extra1",(Object)(""));
_x.PutExtra("vc_extra2",(Object)(""));
// FLAG_ACTIVITY_NEW_TASK starts the plugin in its own task, separate from this activity, which
// finishes right after.
_x.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
anywheresoftware.b4a.keywords.Common.StartActivity(mostCurrent.activityBA,(Object)(_x.getObject()));
 } 
       catch (Exception e12) {
			processBA.setLastException(e12);
anywheresoftware.b4a.keywords.Common.Msgbox("Failed to send intent to the volume plugin.","Uh-oh!",mostCurrent.activityBA);
 };
 };
return "";
}
public static String  _showirunsupported() throws Exception{
// Called when a destination is IR but no IR type could be detected; it also finishes the activity,
// so callers only need to return.
anywheresoftware.b4a.keywords.Common.ToastMessageShow("The selected receiver is IR-controlled but IR support was not detected on this device!",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.Finish();
return "";
}
}
