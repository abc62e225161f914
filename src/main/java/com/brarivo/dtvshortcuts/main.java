/*
 * Builds home-screen shortcuts that, when tapped, open the shortcutexec activity with extras
 * naming a remote button, favorite channel, macro or mini-guide command plus a target receiver.
 * The Android lifecycle methods create one process-wide BA, wait until the layout has a size, and
 * then raise events named activity_create and activity_resume through processBA. Those events run
 * the underscore-prefixed static methods below. All state lives in static fields, and every view
 * is reached through mostCurrent, so these handlers only work while an instance is live. The user
 * picks a type row (listviewtype_itemclick, then setupmode fills the spinners), picks a receiver
 * and an item, and can step through icon styles with btnicon. button1 then assembles the launch
 * intent and the launcher wrapper intent. In shortcut mode that wrapper is returned as the
 * activity result; otherwise it is broadcast as an INSTALL_SHORTCUT request.
 */
package com.brarivo.dtvshortcuts;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.KeyCodes;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class main extends Activity implements B4AActivity{
	/**
	 * The instance that is resumed or being created. onPause sets it to null, and every static
	 * handler reads its views through it.
	 */
	public static main mostCurrent;
	/**
	 * Set once WaitForLayout sees a measured width, and reset to false by each onCreate. It stops
	 * duplicate layout polling.
	 */
	static boolean afterFirstLayout;
	/**
	 * Stays true until the first activity_create of the process has been raised. It decides
	 * whether onCreate builds processBA, and it is passed to activity_create as firstTime.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so the module process globals are reset only once per
     * process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to a paused instance that was not finishing, so a later onCreate can finish
     * it. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;

    /**
     * Mirrors of common's lists for the current create screen. _stblist item i matches spinner1
     * index i+1, because spinner1 always starts with one non-receiver entry.
     */
    public static List _favoritelist = null;
    public static List _macrolist = null;
    public static List _stblist = null;
    /**
     * Holds "rem", "fav", "mac" or "mgd" as set by setupmode. button1 may switch it to "mac",
     * "rbt" or "vol" while building a shortcut, and normalizetype maps it back.
     */
    public static String _shortcuttype = "";
    public static String _shortcutvalue = "";
    public static String _destination = "";
    public static boolean _toast = false;
    public static boolean _notification = false;
    public static String _spare1 = "";
    public static String _spare2 = "";
    /**
     * Either "Main" (type list shown) or "Create" (form shown). handlebackkey reads it to decide
     * what the back key does.
     */
    public static String _screenmode = "";
    /**
     * Icon style for the preview and the created shortcut: 0 custom icon, 1 the "_hz" variant of
     * the built-in icon, 2 the built-in icon, 3 the generic icon.
     */
    public static int _stage = 0;
    public static String _iconname = "";
    /**
     * True when the starting intent's flags show the launch came from a launcher or app asking for
     * a shortcut. It decides whether button1 returns a result or broadcasts the shortcut.
     */
    public static boolean _shortcutmode = false;

    public Common __c = null;
    public SpinnerWrapper _spinner1 = null;
    public SpinnerWrapper _spinner2 = null;
    public ListViewWrapper _listview = null;
    public ListViewWrapper _listviewtype = null;
    public PanelWrapper _panel1 = null;
    public PanelWrapper _paneltype = null;
    public PanelWrapper _panelnotice = null;
    public PanelWrapper _panelwarning = null;
    public LabelWrapper _label1 = null;
    public LabelWrapper _label2 = null;
    public EditTextWrapper _txtname = null;
    public CompoundButtonWrapper.CheckBoxWrapper _checkbox1 = null;
    public LabelWrapper _lblwarning = null;
    public LabelWrapper _lblnotice = null;
    public ButtonWrapper _btnrate = null;
    public ButtonWrapper _btnpro = null;
    public ImageViewWrapper _imgpreview = null;
    public ImageViewWrapper _imggeneric = null;
    public LabelWrapper _lblversion = null;
    public ButtonWrapper _btnicon = null;
    public LabelWrapper _lblmode = null;
    public httputils2service _httpservice = null;
    public macroblasterservice _macroblasterservice = null;
    public macroblaster _macroblaster = null;
    public common commonHelper = null;
    public shortcutexec shortcutExec = null;

    public static Class<?> getObject() {
		return main.class;
	}
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The lookup runs only on the first key press; the answer is cached for the life of the
		// instance.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and up the back key is consumed here and its event runs later on the
			// handler, after onKeyDown has returned.
			if (keyCode == KeyCodes.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				// Other keys, and back on older APIs, raise the event at once; the key falls
				// through to the system only when the handler returns false.
				if (new HandleKeyDelayed().runDirectly(keyCode))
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
		public boolean runDirectly(int keyCode) {
			// A null result, meaning the handler returned nothing, counts as consumed. When the
			// handler returns false for the back key, the activity finishes itself, so back still
			// closes the screen.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
			return false;
			
		}
	}
    @Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// Same rule as keypress: only an explicit false from activity_keyup lets the system
			// handle the key.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replacing the stored intent makes activity_resume read the flags of the newest launch
		// when it calls GetStartingIntent.
		this.setIntent(intent);
	}
    @Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // The first creation in the process builds processBA and records display density. Later
        // creations instead finish a paused earlier instance that is still alive.
        if (isFirst) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.brarivo.dtvshortcuts", "com.brarivo.dtvshortcuts.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
		}
		else if (previousOne != null) {
            Activity p = previousOne.get();
            if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
                p.finish();
            }
		}
        // requestFeature has to come before setContentView, or Android throws.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mostCurrent = this;
        // Clears the old activity BA link until afterFirstLayout installs the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // Polls every 5 ms until the layout has been measured, because activity_create reads the
        // activity's width and height.
        BA.handler.postDelayed(new WaitForLayout(), 5);

	}
	private static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
                return;
            if (mostCurrent == null)
                return;
            
			// A width of 0 means the layout is not measured yet, so the check is posted again.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Fixes the layout params to the measured size before any views are loaded into it.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Order matters here. Process globals must exist before the globals event, and both must run
	 * before activity_create, which calls methods on the lists created in _process_globals and on
	 * the views created in _globals.
	 */
	private void afterFirstLayout() {
        // Another instance may have become current during the 5 ms polling; a stale one does
        // nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "com.brarivo.dtvshortcuts", "com.brarivo.dtvshortcuts.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance creates.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "com.brarivo.dtvshortcuts.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If activity_create paused or replaced this instance, mostCurrent has changed and the
		// first resume is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu exists only from API 11, so it is called by reflection. This
        // rebuilds the menu from items added during create.
        if (Build.VERSION.SDK_INT >= 11) {
			try {
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}

	@Override
	public void addMenuItem(B4AMenuItem item) {
		// The list is created on first use, so menuItems stays null when no item is ever added.
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        // With no items, returning false shows no menu.
        if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        // setShowAsAction is called by reflection because it exists only from API 11.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Lowercasing the event name makes a click raise "<name>_click" with the item title as
			// the sender.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        return true;
	}   
 private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
	private final String eventName;
	public B4AMenuItemsClickListener(String eventName) {
		this.eventName = eventName;
	}
	public boolean onMenuItemClick(MenuItem item) {
		processBA.raiseEvent(item.getTitle(), eventName + "_click");
		return true;
	}
}
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // The event is raised only when a matching handler exists.
       if (processBA.subExists("activity_windowfocuschanged"))
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Posted by onResume so activity_resume runs after the lifecycle call returns. It holds the
	 * activity weakly and does nothing if that activity is no longer current.
	 */
	private static class ResumeMessage implements Runnable {
		private final WeakReference<Activity> activity;
		public ResumeMessage(Activity activity) {
			this.activity = new WeakReference<Activity>(activity);
		}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
	}
	@Override
	public void onPause() {
		super.onPause();
        // A pause before afterFirstLayout finished has no _activity and nothing to report.
        if (_activity == null)
			return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        // Clearing mostCurrent makes isAnyActivityVisible false for this class and stops a pending
        // ResumeMessage.
        mostCurrent = null;
        // Only an instance that is not finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
	}
	@Override
	public void onDestroy() {
	    super.onDestroy();
		previousOne = null;
	}
@Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
		    Intent data) {
		// Results from started activities are passed to processBA, which routes them to any
		// waiting callback.
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	private static void initializeGlobals() {
		// Raises "globals", which runs _globals and creates fresh wrappers for every view field.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    /**
     * True when main or shortcutexec has a current instance.
     */
    public static boolean isAnyActivityVisible() {
        boolean vis = false;
vis = vis | (main.mostCurrent != null);
vis = vis | (shortcutexec.mostCurrent != null);
return vis;}

/**
 * Locks orientation, prepares folders on the first run, makes sure the shared lists exist, loads
 * the "Shortcut" layout, centres the form and fills the four-row type list.
 */
public static String _activity_create(boolean _firstTime) throws Exception{
Phone _p = new Phone();
// Locks the screen to whichever orientation the activity has on entry: taller than wide gives
// portrait, otherwise landscape.
if (mostCurrent._activity.getHeight()>mostCurrent._activity.getWidth()) { 
_p.SetScreenOrientation(processBA,ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
 }else {
_p.SetScreenOrientation(processBA,ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
 };
// Only on the first run in the process: the screen starts in "Main", and when external storage is
// writable the DirecTV_Remote/ShortcutIcons folders are created and howto.txt is copied there as
// HowTo.txt.
if (_firstTime) { 
_screenmode = "Main";
if (File.getExternalWritable()) { 
if (!File.IsDirectory(File.getDirRootExternal(),"DirecTV_Remote")) { 
File.MakeDir(File.getDirRootExternal(),"DirecTV_Remote");
 };
if (!File.IsDirectory(File.getDirRootExternal()+"/DirecTV_Remote","ShortcutIcons")) { 
File.MakeDir(File.getDirRootExternal()+"/DirecTV_Remote","ShortcutIcons");
 };
File.Copy(File.getDirAssets(),"howto.txt",File.getDirRootExternal()+"/DirecTV_Remote/ShortcutIcons","HowTo.txt");
 };
 };
// The macros and favorites lists of common are checked only inside this block, so they are
// initialized only when receivers is not yet initialized.
if (!common._receivers.IsInitialized()) { 
if (!common._receivers.IsInitialized()) { 
common._receivers.Initialize();};
if (!common._macros.IsInitialized()) { 
common._macros.Initialize();};
if (!common._favorites.IsInitialized()) { 
common._favorites.Initialize();};
 };
// _process_globals creates these List objects, but each still needs Initialize before Clear or Add
// can be called in setupmode and listviewtype_itemclick.
if (!_favoritelist.IsInitialized()) { 
_favoritelist.Initialize();};
if (!_macrolist.IsInitialized()) { 
_macrolist.Initialize();};
if (!_stblist.IsInitialized()) { 
_stblist.Initialize();};
if (!mostCurrent._imgpreview.IsInitialized()) { 
mostCurrent._imgpreview.Initialize(mostCurrent.activityBA,"");};
if (!mostCurrent._imggeneric.IsInitialized()) { 
mostCurrent._imggeneric.Initialize(mostCurrent.activityBA,"");};
mostCurrent._activity.LoadLayout("Shortcut",mostCurrent.activityBA);
mostCurrent._panel1.setLeft(0);
mostCurrent._panel1.setTop(0);
// center the panel when the activity is larger than it
if (mostCurrent._panel1.getWidth()<mostCurrent._activity.getWidth()) { 
// For example, an activity 800 wide with a panel 600 wide gives left = 400 - 300 = 100; the top is
// centred the same way.
mostCurrent._panel1.setLeft((int) (mostCurrent._activity.getWidth()/(double)2-mostCurrent._panel1.getWidth()/(double)2));};
if (mostCurrent._panel1.getHeight()<mostCurrent._activity.getHeight()) { 
mostCurrent._panel1.setTop((int) (mostCurrent._activity.getHeight()/(double)2-mostCurrent._panel1.getHeight()/(double)2));};
mostCurrent._paneltype.setTop(0);
mostCurrent._paneltype.setLeft(0);
mostCurrent._listviewtype.Clear();
mostCurrent._listviewtype.setColor(Colors.Black);
mostCurrent._listviewtype.setScrollingBackgroundColor(Colors.Black);
// Row sizes are given in dip and converted for the current density, so a 42 dip icon sits inside a
// 50 dip row.
mostCurrent._listviewtype.getTwoLinesAndBitmap().SecondLabel.setTextSize((float) (12));
mostCurrent._listviewtype.getTwoLinesAndBitmap().ImageView.setWidth(Common.DipToCurrent(42));
mostCurrent._listviewtype.getTwoLinesAndBitmap().ImageView.setHeight(Common.DipToCurrent(42));
mostCurrent._listviewtype.getTwoLinesAndBitmap().setItemHeight(Common.DipToCurrent(50));
// Row order sets the mode number: 0 Remote Button, 1 Favorite Channel, 2 Macro, 3 Mini-Guide.
// listviewtype_itemclick passes the clicked index on to setupmode.
mostCurrent._listviewtype.AddTwoLinesAndBitmap("Remote Button","Create a shortcut to a remote control button",common._geticonbitmap(mostCurrent.activityBA,"sc_power").getObject());
mostCurrent._listviewtype.AddTwoLinesAndBitmap("Favorite Channel","Create a shortcut to a favorite channel",common._geticonbitmap(mostCurrent.activityBA,"sc_fav").getObject());
mostCurrent._listviewtype.AddTwoLinesAndBitmap("Macro","Create a shortcut to a macro",common._geticonbitmap(mostCurrent.activityBA,"sc_macro").getObject());
mostCurrent._listviewtype.AddTwoLinesAndBitmap("Mini-Guide","Create a shortcut directly to the mini-guide",common._geticonbitmap(mostCurrent.activityBA,"sc_onnow").getObject());
mostCurrent._imggeneric.setBitmap(common._geticonbitmap(mostCurrent.activityBA,"sc_generic").getObject());
mostCurrent._lblversion.setText(common._versiontext);
return "";
}
/**
 * Back is handed to HandleBackKey through CallSubDelayed. Returning true stops HandleKeyDelayed
 * from finishing the activity, so the Create screen can go back to the type list instead of
 * closing.
 */
public static boolean  _activity_keypress(int _keycode) throws Exception{
if (_keycode==KeyCodes.KEYCODE_BACK) { 
Common.CallSubDelayed(mostCurrent.activityBA,main.getObject(),"HandleBackKey");
return true;
 };
return false;
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
long _flags = 0L;
// May show a message and finish the activity when no usable app configuration is found.
_checkdtvconfig();
_flags = mostCurrent._activity.GetStartingIntent().getFlags();
// The mode is worked out again on each resume from the current starting intent, and the label is
// reset to App Mode before the check.
_shortcutmode = false;
mostCurrent._lblmode.setText("App Mode\n(Press for info)");
// the starting intent's flags tell whether a launcher or another app requested the shortcut
if (_flags<9000000L) { 
// Worked numbers: flags of 0 or of FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS give shortcut mode; flags of
// 9000000 or more give app mode.
_shortcutmode = true;
 };
if (_flags==Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) { 
_shortcutmode = true;
 };
if (_shortcutmode) { 
mostCurrent._lblmode.setText("Shortcut/Widget Mode\n(Press for info)");
 };
return "";
}
/**
 * Advances the icon style one step and redraws the preview. Stage 0 goes to 1 for the eleven
 * remote buttons that have an "_hz" icon and to 2 otherwise; 1 goes to 2; 2 goes to 3; 3 lets
 * updatepreview pick again. For example, "Guide" cycles 0, 1, 2, 3, then back to the automatic
 * choice.
 */
public static String  _btnicon_click() throws Exception{
String _i = "";
int _ii = 0;
_i = mostCurrent._spinner2.GetItem(mostCurrent._spinner2.getSelectedIndex()).toLowerCase();
_ii = mostCurrent._spinner2.getSelectedIndex();
// setupmode always puts CC On, CC Off and Reboot at indexes 0, 1 and 2 of the remote list, so
// those are matched by index.
if ((_shortcuttype).equals("rem") && _ii==0) { 
_i = "ccon";};
if ((_shortcuttype).equals("rem") && _ii==1) { 
_i = "ccoff";};
if ((_shortcuttype).equals("rem") && _ii==2) { 
_i = "reboot";};
// Variants collapse to one icon key, for example "poweroff" becomes "power", "volup 10x" becomes
// "volup" and "muteon" becomes "mute".
if ((_shortcuttype).equals("rem") && _i.contains("power")) { 
_i = "power";};
if ((_shortcuttype).equals("rem") && _i.contains("volup")) { 
_i = "volup";};
if ((_shortcuttype).equals("rem") && _i.contains("voldown")) { 
_i = "voldown";};
if ((_shortcuttype).equals("rem") && _i.contains("mute")) { 
_i = "mute";};
// Macros whose name contains "cc on" or "cc off" use the closed-caption icons; every other macro
// uses the macro icon.
if ((_shortcuttype).equals("mac")) { 
if (_i.contains("cc on")) { 
_i = "ccon";};
if (_i.contains("cc off")) { 
_i = "ccoff";};
if (!_i.contains("cc on") && !_i.contains("cc off")) { 
_i = "macro";};
 };
if (_stage==0) { 
if ((_shortcuttype).equals("rem")) { 
// switchObjectToInt returns the position of _i among the listed names, or -1; any listed name goes
// to stage 1.
switch (BA.switchObjectToInt(_i,"active","advance","back","exit","guide","info","list","pause","record","replay","stop")) {
case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10: {
_stage = 1;
 break; }
default: {
_stage = 2;
 break; }
}
;
 }else {
_stage = 2;
 };
_updatepreview(_stage);
 }else if(_stage==1) { 
_stage = 2;
_updatepreview(_stage);
 }else if(_stage==2) { 
_stage = 3;
_updatepreview(_stage);
 }else if(_stage==3) { 
// Passing -1 makes updatepreview choose the stage itself, restarting the cycle at 0 when a custom
// icon exists and otherwise at 1 or 2.
_updatepreview(-1);
 };
return "";
}
public static String  _btnpro_click() throws Exception{
common._openproappstore(mostCurrent.activityBA);
return "";
}
public static String  _btnrate_click() throws Exception{
common._askforrating(mostCurrent.activityBA);
return "";
}
/**
 * Turns the form into a shortcut. It resolves the destination, maps the selection to a type and
 * value pair and an icon, builds the launch and wrapper intents, then returns or broadcasts them
 * depending on the mode.
 */
public static String  _button1_click() throws Exception{
common._dtvstb _receiver = null;
common._macro _m = null;
String _c = "";
String _rc = "";
CanvasWrapper.BitmapWrapper _ic = null;
boolean _iconfound = false;
IntentWrapper _si = null;
IntentWrapper _ti = null;
int _ni = 0;
// Favorite and macro shortcuts cannot be made from empty lists, so the user is told and nothing is
// created.
if ((_shortcuttype).equals("fav")) { 
if (common._favorites.getSize()==0) { 
Common.Msgbox("You have not created any favorite channels yet!","Create Shortcut",mostCurrent.activityBA);
return "";
 };
 };
if ((_shortcuttype).equals("mac")) { 
if (common._macros.getSize()==0) { 
Common.Msgbox("You have not created any macros yet!","Create Shortcut",mostCurrent.activityBA);
return "";
 };
 };
// With no selection, the first entry is forced so the index lookups below have a row; an exception
// is only recorded.
try {
if (mostCurrent._spinner1.getSelectedIndex()==-1) { 
mostCurrent._spinner1.setSelectedIndex(0);};
 } 
       catch (Exception e63) {
			processBA.setLastException(e63);
 };
// Selected index -1 matches case 0 and index 0 matches case 1; both leave the destination empty.
// Index n of 1 or more reads _stblist item n-1. For example, index 2 takes the second receiver and
// gives "IP[ID]" from its aIP and aID fields.
switch (BA.switchObjectToInt(mostCurrent._spinner1.getSelectedIndex(),-1,0)) {
case 0: case 1: {
_destination = "";
 break; }
default: {
_receiver = (common._dtvstb)(_stblist.Get(mostCurrent._spinner1.getSelectedIndex()-1));
_destination = _receiver.aIP+"["+_receiver.aID+"]";
 break; }
}
;
try {
if (mostCurrent._spinner2.getSelectedIndex()==-1) { 
mostCurrent._spinner2.setSelectedIndex(0);};
 } 
       catch (Exception e76) {
			processBA.setLastException(e76);
 };
_rc = "";
// Remote index 2 is Reboot, and the user chooses whether running the shortcut asks for
// confirmation.
if ((_shortcuttype).equals("rem") && mostCurrent._spinner2.getSelectedIndex()==2) { 
Common.DoEvents();
int _button = Common.Msgbox2("Do you want to be prompted to confirm the reboot command when executing this shortcut?\n\nIf you plan to execute this shortcut manually, it is probably a good idea to require confirmation (Prompt me).  However, if you plan to use this shortcut with a 3rd party automation app such as Tasker, you will want to bypass the confirmation (No prompt).","'Reboot' shortcut","Prompt me","Cancel","No prompt",(Bitmap)(Common.Null),mostCurrent.activityBA);
// "Prompt me" (positive) gives "~+Reboot+~", "No prompt" (negative) gives "~+RebootNoPrompt+~",
// and Cancel leaves without creating anything.
switch (BA.switchObjectToInt(_button,DialogResponse.CANCEL,DialogResponse.POSITIVE,DialogResponse.NEGATIVE)) {
case 0: {
return "";
 }
case 1: {
_rc = "~+Reboot+~";
 break; }
case 2: {
_rc = "~+RebootNoPrompt+~";
 break; }
default: {
_rc = "";
 break; }
}
;
 };
switch (BA.switchObjectToInt(_shortcuttype,"rem","fav","mac","mgd")) {
case 0: {
// The selected label is lowercased so it can match the lowercase names in the next switch.
_shortcutvalue = mostCurrent._spinner2.GetItem(mostCurrent._spinner2.getSelectedIndex()).toLowerCase();
// CC On and CC Off become "mac" shortcuts carrying common's command strings, and Reboot becomes
// "rbt" with the chosen prompt value. Volume, mute and input buttons become "vol" with a numeric
// code; a multiplier in the label becomes a "*N" suffix, so "VolUp 10x" gives "4*10" and "VolDown
// 5x" gives "5*5".
switch (BA.switchObjectToInt(_shortcutvalue,"cc on (built-in macro)","cc off (built-in macro)","reboot (special function)","poweron","poweroff","volup","volup 5x","volup 10x","volup 15x","volup 20x","voldown","voldown 5x","voldown 10x","voldown 15x","voldown 20x","mute","muteon","muteoff","input")) {
case 0: {
_shortcuttype = "mac";
_shortcutvalue = common._cconcommand;
_c = "sc_ccon";
 break; }
case 1: {
_shortcuttype = "mac";
_shortcutvalue = common._ccoffcommand;
_c = "sc_ccoff";
 break; }
case 2: {
_shortcuttype = "rbt";
_shortcutvalue = _rc;
_c = "sc_reboot";
 break; }
// PowerOn and PowerOff keep type "rem" and their lowercased label as the value, but share the
// sc_power icon.
case 3: case 4: {
_c = "sc_power";
 break; }
case 5: {
_shortcuttype = "vol";
_shortcutvalue = "4";
_c = "sc_volup";
 break; }
case 6: {
_shortcuttype = "vol";
_shortcutvalue = "4*5";
_c = "sc_volup";
 break; }
case 7: {
_shortcuttype = "vol";
_shortcutvalue = "4*10";
_c = "sc_volup";
 break; }
case 8: {
_shortcuttype = "vol";
_shortcutvalue = "4*15";
_c = "sc_volup";
 break; }
case 9: {
_shortcuttype = "vol";
_shortcutvalue = "4*20";
_c = "sc_volup";
 break; }
case 10: {
_shortcuttype = "vol";
_shortcutvalue = "5";
_c = "sc_voldown";
 break; }
case 11: {
_shortcuttype = "vol";
_shortcutvalue = "5*5";
_c = "sc_voldown";
 break; }
case 12: {
_shortcuttype = "vol";
_shortcutvalue = "5*10";
_c = "sc_voldown";
 break; }
case 13: {
_shortcuttype = "vol";
_shortcutvalue = "5*15";
_c = "sc_voldown";
 break; }
case 14: {
_shortcuttype = "vol";
_shortcutvalue = "5*20";
_c = "sc_voldown";
 break; }
case 15: {
_shortcuttype = "vol";
_shortcutvalue = "6";
_c = "sc_mute";
 break; }
case 16: {
_shortcuttype = "vol";
_shortcutvalue = "7";
_c = "sc_mute";
 break; }
case 17: {
_shortcuttype = "vol";
_shortcutvalue = "8";
_c = "sc_mute";
 break; }
case 18: {
_shortcuttype = "vol";
_shortcutvalue = "9";
_c = "sc_input";
 break; }
default: {
// Any other button keeps type "rem" with its lowercased label as the value. For example, "ChanUp"
// gives value "chanup" and icon "sc_chanup".
_c = "sc_"+_shortcutvalue;
 break; }
}
;
 break; }
case 1: {
_c = "sc_fav";
// The value is the text between the last "(" and the last ")" of the label that setupmode built as
// "name (channel)". For example, "News (202)" gives "202".
_shortcutvalue = mostCurrent._spinner2.getSelectedItem().substring(mostCurrent._spinner2.getSelectedItem().lastIndexOf("(")+1,mostCurrent._spinner2.getSelectedItem().lastIndexOf(")"));
 break; }
case 2: {
_c = "sc_macro";
// The macro is read from common._macros at the spinner index, which lines up because setupmode
// added the names in list order.
_m = (common._macro)(common._macros.Get(mostCurrent._spinner2.getSelectedIndex()));
_shortcutvalue = _m.aCommand;
if (_m.aName.toLowerCase().equals("ccon")) { 
_c = "sc_ccon";};
if (_m.aName.toLowerCase().equals("ccoff")) { 
_c = "sc_ccoff";};
 break; }
case 3: {
// Mini-guide shortcuts never carry a destination; the value is a fixed command marker.
_destination = "";
_shortcutvalue = "~+ShowMiniGuide+~";
_c = "sc_onnow";
 break; }
default: {
_c = "";
 break; }
}
;
_toast = mostCurrent._checkbox1.getChecked();
_notification = false;
_ic = new CanvasWrapper.BitmapWrapper();
common._prepareicons(mostCurrent.activityBA);
// The icon follows _stage. Stage 1 adds "_hz" (sc_guide becomes sc_guide_hz), stage 0 loads the
// external image only when _iconname is set, and stage 3 uses the generic icon.
if (_stage==1) { 
_ic = common._geticonbitmap(mostCurrent.activityBA,_c+"_hz");};
if (_stage==2) { 
_ic = common._geticonbitmap(mostCurrent.activityBA,_c);};
if (_stage==0 && !(_iconname).equals("")) { 
_ic = common._getexternalimage(mostCurrent.activityBA,_iconname);};
if (_stage==3) { 
_ic = common._geticonbitmap(mostCurrent.activityBA,"sc_generic");};
Common.DoEvents();
// An uninitialized bitmap means no icon was found, so the ICON extra is left out and the user is
// told the default icon is used.
_iconfound = _ic.IsInitialized();
// The intent the shortcut launches: it targets shortcutexec in this package and carries type,
// value, destination and the toast and notification flags as extras.
_si = new IntentWrapper();
_si.Initialize("","");
_si.SetComponent(common._packagename+"/.shortcutexec");
_si.PutExtra("from_shortcut",(Object)(true));
_si.PutExtra("sc_type",(Object)(_shortcuttype));
_si.PutExtra("sc_value",(Object)(_shortcutvalue));
_si.PutExtra("sc_destination",(Object)(_destination));
_si.PutExtra("sc_toast",(Object)(_toast));
_si.PutExtra("sc_notification",(Object)(_notification));
_si.PutExtra("sc_extra1",(Object)(""));
_si.PutExtra("sc_extra2",(Object)(""));
// The wrapper uses the standard launcher shortcut extras: the launch intent, the name from the
// text field and, when found, the icon bitmap.
_ti = new IntentWrapper();
_ti.Initialize("","");
_ti.PutExtra("android.intent.extra.shortcut.INTENT",(Object)(_si.getObject()));
_ti.PutExtra("android.intent.extra.shortcut.NAME",(Object)(mostCurrent._txtname.getText()));
if (_iconfound) { 
_ti.PutExtra("android.intent.extra.shortcut.ICON",(Object)(_ic.getObject()));
 }else {
Common.ToastMessageShow("Could not find or use '"+_iconname+"'.  Using default icon.",true);
 };
// Shortcut mode hands the wrapper back as RESULT_OK and closes. App mode asks the launcher to
// install it through a broadcast.
if (_shortcutmode) { 
// Returns the shortcut to the launcher or app that asked for it.
mostCurrent._activity.SetActivityResult(Activity.RESULT_OK,_ti);
Common.DoEvents();
// Restores the screen's own type, because the mapping above may have changed "rem" to "mac", "rbt"
// or "vol".
_normalizetype();
mostCurrent._activity.Finish();
 }else {
Phone _p = new Phone();
try {
_ti.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
_p.SendBroadcastIntent(_ti.getObject());
Common.DoEvents();
 } 
       catch (Exception e335) {
			processBA.setLastException(e335);
// A failed broadcast is recorded and reported, but the flow still goes on to the "Create another?"
// prompt.
Common.ToastMessageShow("Shortcut/Widget creation FAILED!",true);
 };
_normalizetype();
_ni = Common.Msgbox2("It will be placed in the first free spot on a home screen and you will need to move it yourself.","Create another?","Yes","No","",(Bitmap)(Common.Null),mostCurrent.activityBA);
// Any answer other than Yes closes the activity; Yes leaves the form as it is for another
// shortcut.
if (_ni != DialogResponse.POSITIVE) { 
Common.DoEvents();
mostCurrent._activity.Finish();
 };
 };
return "";
}
public static String  _button2_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Sets _dtv to 2 when the pro app check passes, to 1 when only the add-on version check passes,
 * and leaves it at -1 otherwise. With either app found, the settings must load or the activity
 * shows a warning and finishes.
 */
public static String  _checkdtvconfig() throws Exception{
int _dtv = 0;
_dtv = -1;
if (common._checkpropresent(mostCurrent.activityBA)) { 
_dtv = 2;
 }else if (common._checkaddonversion(mostCurrent.activityBA)) { 
_dtv = 1;
 };
if (_dtv!=-1) { 
if (!common._loadsettings(mostCurrent.activityBA)) { 
Common.Msgbox("Could not find the DirecTV Remote+ configuration file!\n\nIn order for this add-on to access the DirecTV Remote+ app settings, you must have an SD card installed.\n\nPlease be sure that an SD card is installed and try running the DirecTV Remote+ app before trying this add-on again.","Warning",mostCurrent.activityBA);
mostCurrent._activity.Finish();
return "";
 };
 };
// -1 hides both panels, reports that no app was found and finishes; 1 shows the warning panel; 2
// shows the notice panel.
switch (BA.switchObjectToInt(_dtv,-1,1,2)) {
case 0: {
mostCurrent._panelwarning.setVisible(false);
mostCurrent._panelnotice.setVisible(false);
common._shownoappfound(mostCurrent.activityBA);
mostCurrent._activity.Finish();
 break; }
case 1: {
mostCurrent._panelwarning.setVisible(true);
mostCurrent._panelnotice.setVisible(false);
 break; }
case 2: {
mostCurrent._panelwarning.setVisible(false);
mostCurrent._panelnotice.setVisible(true);
 break; }
}
;
return "";
}
/**
 * Redraws the preview. It reduces the selected item to the same icon key as btnicon, sets _stage
 * either from s or automatically when s is -1, then shows the matching bitmap or the generic
 * image.
 */
public static String  _updatepreview(int _s) throws Exception{
String _i = "";
int _ii = 0;
String _c = "";
mostCurrent._imggeneric.setVisible(false);
mostCurrent._imgpreview.setVisible(false);
_i = mostCurrent._spinner2.GetItem(mostCurrent._spinner2.getSelectedIndex()).toLowerCase();
_ii = mostCurrent._spinner2.getSelectedIndex();
if ((_shortcuttype).equals("rem") && _ii==0) { 
_i = "ccon";};
if ((_shortcuttype).equals("rem") && _ii==1) { 
_i = "ccoff";};
if ((_shortcuttype).equals("rem") && _ii==2) { 
_i = "reboot";};
if ((_shortcuttype).equals("rem") && _i.contains("power")) { 
_i = "power";};
if ((_shortcuttype).equals("rem") && _i.contains("volup")) { 
_i = "volup";};
if ((_shortcuttype).equals("rem") && _i.contains("voldown")) { 
_i = "voldown";};
if ((_shortcuttype).equals("rem") && _i.contains("mute")) { 
_i = "mute";};
if ((_shortcuttype).equals("mac")) { 
if (_i.contains("cc on")) { 
_i = "ccon";};
if (_i.contains("cc off")) { 
_i = "ccoff";};
if (!_i.contains("cc on") && !_i.contains("cc off")) { 
_i = "macro";};
 };
// An explicit stage is stored unchanged; -1 falls through to the automatic choice below.
if (_s!=-1) { 
_stage = _s;
 };
// -1 picks the stage automatically: custom icon if present, else built-in
if (_s==-1) { 
// Favorite custom icons are looked up by spinner index; every other type is looked up by its "sc_"
// key with index -1, where mini-guide uses "onnow".
if ((_shortcuttype).equals("fav")) { 
if (common._hascustomicon(mostCurrent.activityBA,"sc_fav",_ii)) { 
_stage = 0;
 }else {
_stage = 2;
 };
 }else {
if ((_shortcuttype).equals("mgd")) { 
_i = "onnow";};
if (common._hascustomicon(mostCurrent.activityBA,"sc_"+_i,-1)) { 
_stage = 0;
 }else {
_stage = 2;
 };
 };
// Without a custom icon, the eleven remote buttons that have an "_hz" variant get stage 1.
if ((_shortcuttype).equals("rem") && _stage!=0) { 
switch (BA.switchObjectToInt(_i,"active","advance","back","exit","guide","info","list","pause","record","replay","stop")) {
case 0: case 1: case 2: case 3: case 4: case 5: case 6: case 7: case 8: case 9: case 10: {
_stage = 1;
 break; }
default: {
_stage = 2;
 break; }
}
;
 };
// Any stage besides 0 and 1 becomes 2, so the automatic choice never picks the generic stage 3.
if (_stage!=0 && _stage!=1) { 
_stage = 2;};
 };
// Builds the icon key, for example "sc_volup" for any VolUp entry; _iconname is cleared on every
// redraw.
_c = "sc_"+_i;
_iconname = "";
switch (_stage) {
case 0: {
if ((_shortcuttype).equals("fav")) { 
// A favorite's custom icon is fetched by its spinner index, so each favorite can have its own
// image.
mostCurrent._imgpreview.setBitmap(common._getshortcuticon(mostCurrent.activityBA,_c,_ii).getObject());
 }else {
if ((_shortcuttype).equals("mgd")) { 
_c = "sc_onnow";};
mostCurrent._imgpreview.setBitmap(common._getshortcuticon(mostCurrent.activityBA,_c,-1).getObject());
 };
mostCurrent._imgpreview.setVisible(true);
 break; }
case 1: {
mostCurrent._imgpreview.setBitmap(common._geticonbitmap(mostCurrent.activityBA,_c+"_hz").getObject());
mostCurrent._imgpreview.setVisible(true);
_iconname = "";
 break; }
case 2: {
if ((_shortcuttype).equals("fav")) { 
mostCurrent._imgpreview.setBitmap(common._geticonbitmap(mostCurrent.activityBA,"sc_fav").getObject());
 }else {
if ((_shortcuttype).equals("mgd")) { 
_c = "sc_onnow";};
mostCurrent._imgpreview.setBitmap(common._geticonbitmap(mostCurrent.activityBA,_c).getObject());
 };
mostCurrent._imgpreview.setVisible(true);
_iconname = "";
 break; }
// Stage 3 hides the preview and shows the generic image view instead.
case 3: {
mostCurrent._imgpreview.setVisible(false);
mostCurrent._imggeneric.setVisible(true);
_iconname = "";
 break; }
default: {
 break; }
}
;
return "";
}
    /**
     * Runs every module's _process_globals once per process, and rethrows any checked exception as
     * a RuntimeException.
     */
    public static void initializeProcessGlobals() {
        if (!processGlobalsRun) {
            processGlobalsRun = true;
            try {
                httputils2service._process_globals();
                _process_globals();
                macroblasterservice._process_globals();
                macroblaster._process_globals();
                common._process_globals();
                shortcutexec._process_globals();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
/**
 * Creates a fresh wrapper for each view field of the current instance; activity_create initializes
 * the two image wrappers itself and then loads the layout.
 */
public static String  _globals() throws Exception{
mostCurrent._spinner1 = new SpinnerWrapper();
mostCurrent._spinner2 = new SpinnerWrapper();
mostCurrent._listview = new ListViewWrapper();
mostCurrent._listviewtype = new ListViewWrapper();
mostCurrent._panel1 = new PanelWrapper();
mostCurrent._paneltype = new PanelWrapper();
mostCurrent._panelnotice = new PanelWrapper();
mostCurrent._panelwarning = new PanelWrapper();
mostCurrent._label1 = new LabelWrapper();
mostCurrent._label2 = new LabelWrapper();
mostCurrent._txtname = new EditTextWrapper();
mostCurrent._checkbox1 = new CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._lblwarning = new LabelWrapper();
mostCurrent._lblnotice = new LabelWrapper();
mostCurrent._btnrate = new ButtonWrapper();
mostCurrent._btnpro = new ButtonWrapper();
mostCurrent._imgpreview = new ImageViewWrapper();
mostCurrent._imggeneric = new ImageViewWrapper();
mostCurrent._lblversion = new LabelWrapper();
mostCurrent._btnicon = new ButtonWrapper();
mostCurrent._lblmode = new LabelWrapper();
return "";
}
/**
 * From the type list, back closes the activity. From the form, it shows the type list again and
 * resets the icon stage.
 */
public static String  _handlebackkey() throws Exception{
if ((_screenmode).equals("Main")) { 
mostCurrent._activity.Finish();
 }else 
if ((_screenmode).equals("Create")) { 
mostCurrent._paneltype.setVisible(true);
_screenmode = "Main";
_stage = 0;
 };
return "";
}
/**
 * Explains the current mode: shortcut mode returns the result to the caller, and app mode lets
 * Android place the shortcut.
 */
public static String  _lblmode_click() throws Exception{
Common.Msgbox(_shortcutmode
 ? "In Shortcut/Widget Mode, this add-on will return the shortcut to whatever requested it.  If you long-pressed on a home screen to add a shortcut/widget then it will be created where you elected to place it.\n\nIf you are generating the shortcut through another app (such as Tasker) then the resulting shortcut info will be returned to that app for processing."
 : "In App Mode, this add-on will tell Android to create a shortcut or widget on a home screen.  Android itself will decide where to place it based on available slots in the home screens.  After it is created you may wish to manually move it to a better location.  To do this, long-press on the shortcut and drag it to the desired slot on whichever home screen you prefer.",
"Modes",mostCurrent.activityBA);
return "";
}
/**
 * Prepares the form for mode m, the type row index 0 to 3. It clears spinner2 and the mirror
 * lists, fills labels, items and a default name for that type, then selects the first entries and
 * picks the preview stage automatically.
 */
public static String  _setupmode(int _m) throws Exception{
common._macro _m1 = null;
common._favorite _f = null;
String _channel = "";
mostCurrent._spinner2.Clear();
_favoritelist.Clear();
_macrolist.Clear();
switch (_m) {
// Remote mode lists CC On, CC Off and Reboot first, at indexes 0 to 2; btnicon, button1,
// normalizetype and spinner2_itemclick all rely on those positions.
case 0: {
mostCurrent._txtname.setText("CC On");
_shortcuttype = "rem";
mostCurrent._label1.setText("Destination Receiver");
mostCurrent._label2.setText("Remote Button");
mostCurrent._spinner2.setPrompt("Choose a button...");
mostCurrent._spinner2.Add("CC On (built-in macro)");
mostCurrent._spinner2.Add("CC Off (built-in macro)");
mostCurrent._spinner2.Add("Reboot (special function)");
mostCurrent._spinner2.Add("Active");
mostCurrent._spinner2.Add("Advance");
mostCurrent._spinner2.Add("Back");
mostCurrent._spinner2.Add("Blue");
mostCurrent._spinner2.Add("ChanDown");
mostCurrent._spinner2.Add("ChanUp");
mostCurrent._spinner2.Add("Dash");
mostCurrent._spinner2.Add("Down");
mostCurrent._spinner2.Add("Enter");
mostCurrent._spinner2.Add("Exit");
mostCurrent._spinner2.Add("Ffwd");
mostCurrent._spinner2.Add("Format");
mostCurrent._spinner2.Add("Green");
mostCurrent._spinner2.Add("Guide");
mostCurrent._spinner2.Add("Info");
mostCurrent._spinner2.Add("Input");
mostCurrent._spinner2.Add("Left");
mostCurrent._spinner2.Add("List");
mostCurrent._spinner2.Add("Menu");
mostCurrent._spinner2.Add("Mute");
mostCurrent._spinner2.Add("MuteOff");
mostCurrent._spinner2.Add("MuteOn");
mostCurrent._spinner2.Add("Pause");
mostCurrent._spinner2.Add("Play");
mostCurrent._spinner2.Add("Power");
mostCurrent._spinner2.Add("PowerOff");
mostCurrent._spinner2.Add("PowerOn");
mostCurrent._spinner2.Add("Prev");
mostCurrent._spinner2.Add("Record");
mostCurrent._spinner2.Add("Red");
mostCurrent._spinner2.Add("Replay");
mostCurrent._spinner2.Add("Rew");
mostCurrent._spinner2.Add("Right");
mostCurrent._spinner2.Add("Select");
mostCurrent._spinner2.Add("Stop");
mostCurrent._spinner2.Add("Up");
mostCurrent._spinner2.Add("VolDown");
mostCurrent._spinner2.Add("VolDown 5x");
mostCurrent._spinner2.Add("VolDown 10x");
mostCurrent._spinner2.Add("VolDown 15x");
mostCurrent._spinner2.Add("VolDown 20x");
mostCurrent._spinner2.Add("VolUp");
mostCurrent._spinner2.Add("VolUp 5x");
mostCurrent._spinner2.Add("VolUp 10x");
mostCurrent._spinner2.Add("VolUp 15x");
mostCurrent._spinner2.Add("VolUp 20x");
mostCurrent._spinner2.Add("Yellow");
mostCurrent._spinner2.Add("0");
mostCurrent._spinner2.Add("1");
mostCurrent._spinner2.Add("2");
mostCurrent._spinner2.Add("3");
mostCurrent._spinner2.Add("4");
mostCurrent._spinner2.Add("5");
mostCurrent._spinner2.Add("6");
mostCurrent._spinner2.Add("7");
mostCurrent._spinner2.Add("8");
mostCurrent._spinner2.Add("9");
Common.DoEvents();
// the client warning is shown only once
if (common._validreceiver) { 
if (!common._clientwarningshown) { 
common._clientwarningshown = true;
Common.Msgbox("Please note that the following commands are not properly supported on Genie CLIENTS (C31, etc).  However, they WILL work on the actual Genie receivers (HR3x) as well as H2x and HR2x receivers.\n\nPOWER (Toggle/On/Off) - This is known to affect power on the main GENIE even if the command is sent to a CLIENT.  If your device supports IR and you have configured the main DirecTV Remote+ Pro app to use IR when sending Power commands to a client then IR will be used instead when using a Power shortcut/widget.\n\nREBOOT - This command does nothing on CLIENT devices.","Client receivers detected!",mostCurrent.activityBA);
 };
 };
mostCurrent._checkbox1.setChecked(false);
mostCurrent._checkbox1.setEnabled(true);
mostCurrent._spinner1.setEnabled(true);
mostCurrent._spinner2.setEnabled(true);
 break; }
case 1: {
_shortcuttype = "fav";
mostCurrent._label1.setText("Destination Receiver");
mostCurrent._label2.setText("Favorite Channel");
mostCurrent._spinner2.setPrompt("Choose a favorite...");
// Each favorite is shown as "name (channel)", and the first one also becomes the suggested
// shortcut name.
if (common._favorites.getSize()!=0) { 
final int limit39 = common._favorites.getSize()-1;
for (int _ii = 0; _ii <= limit39; _ii++) {
_f = (common._favorite)(common._favorites.Get(_ii));
if (_f.aChannel.contains(".")) { 
// A channel ending in ".65535" loses that suffix for display, so "502.65535" shows as "502"; other
// dotted channels are kept whole.
if (_f.aChannel.endsWith(".65535")) { 
_channel = _f.aChannel.substring(0,_f.aChannel.lastIndexOf("."));
 }else {
_channel = _f.aChannel;
 };
 }else {
_channel = _f.aChannel;
 };
if (_ii==0) { 
mostCurrent._txtname.setText(_f.aName+" ("+_channel+")");};
mostCurrent._spinner2.Add(_f.aName+" ("+_channel+")");
_favoritelist.Add((Object)(_f));
 }
 }else {
// A placeholder row and a blank name are shown; button1 refuses to create a favorite shortcut
// while common._favorites is empty.
mostCurrent._spinner2.Add("No favorite channels found!");
mostCurrent._spinner2.setEnabled(false);
mostCurrent._txtname.setText("");
 };
mostCurrent._checkbox1.setChecked(false);
mostCurrent._checkbox1.setEnabled(true);
mostCurrent._spinner1.setEnabled(true);
mostCurrent._spinner2.setEnabled(true);
 break; }
case 2: {
mostCurrent._txtname.setText("Macro");
_shortcuttype = "mac";
mostCurrent._label1.setText("Destination Receiver");
mostCurrent._label2.setText("Macro");
mostCurrent._spinner2.setPrompt("Choose a macro...");
if (common._macros.getSize()!=0) { 
final int limit58 = common._macros.getSize()-1;
for (int _ii = 0; _ii <= limit58; _ii++) {
_m1 = (common._macro)(common._macros.Get(_ii));
// The first macro's name becomes the default name, and the checks below rename "ccon" and "ccoff"
// to "CC On" and "CC Off".
if (_ii==0) { 
mostCurrent._txtname.setText(_m1.aName);};
if (mostCurrent._txtname.getText().toLowerCase().equals("ccon")) { 
mostCurrent._txtname.setText("CC On");};
if (mostCurrent._txtname.getText().toLowerCase().equals("ccoff")) { 
mostCurrent._txtname.setText("CC Off");};
mostCurrent._spinner2.Add(_m1.aName);
_macrolist.Add((Object)(_m1));
 }
 }else {
mostCurrent._spinner2.Add("No macros found!");
mostCurrent._spinner2.setEnabled(false);
mostCurrent._txtname.setText("");
 };
mostCurrent._checkbox1.setChecked(false);
mostCurrent._checkbox1.setEnabled(true);
mostCurrent._spinner1.setEnabled(true);
mostCurrent._spinner2.setEnabled(true);
 break; }
case 3: {
mostCurrent._checkbox1.setChecked(false);
mostCurrent._checkbox1.setEnabled(false);
mostCurrent._txtname.setText("Mini-Guide");
_shortcuttype = "mgd";
mostCurrent._label1.setText("Mini-Guide Source");
mostCurrent._label2.setText("N/A");
mostCurrent._spinner2.setPrompt("N/A");
mostCurrent._spinner2.Add(" ");
mostCurrent._spinner2.setEnabled(false);
// Mini-guide mode adds its source entry to spinner1, selects index 0 and disables it, so only the
// fixed mini-guide command can be made.
mostCurrent._spinner1.Add("Mini-Guide (Shows Mini-Guide)");
mostCurrent._spinner1.setSelectedIndex(0);
mostCurrent._spinner1.setEnabled(false);
 break; }
default: {
 break; }
}
;
mostCurrent._txtname.SelectAll();
// Focus and the first-entry selection apply only to spinners left enabled.
if (mostCurrent._spinner1.getEnabled()) { 
mostCurrent._spinner1.RequestFocus();};
if (mostCurrent._spinner1.getEnabled()) { 
mostCurrent._spinner1.setSelectedIndex(0);};
if (mostCurrent._spinner2.getEnabled()) { 
mostCurrent._spinner2.setSelectedIndex(0);};
// Picks the icon stage automatically for the first entry, then forces the preview visible.
_updatepreview(-1);
mostCurrent._imgpreview.setVisible(true);
Common.DoEvents();
return "";
}
/**
 * Opens the form for the clicked type. Mini-Guide needs a pro app code of at least 23 when the pro
 * app is present. Then spinner1 is filled: one fixed entry for Mini-Guide, or "(Whichever was used
 * last)" followed by every receiver, with _stblist kept one index behind the spinner.
 */
public static String  _listviewtype_itemclick(int _index,Object _value) throws Exception{
String _t = "";
common._dtvstb _receiver = null;
if (_index==3) { 
if (common._propresent) { 
if (common._proappcode<23) { 
Common.Msgbox("This option requires DirecTV Remote+ Pro version 2.1.5 or higher but you have an older version installed.\n\nPlease install the latest version from the market.","Create Mini-Guide shortcut",mostCurrent.activityBA);
return "";
 };
 };
 };
mostCurrent._paneltype.setVisible(false);
_screenmode = "Create";
_stage = 0;
mostCurrent._spinner1.Clear();
if (_index==3) { 
mostCurrent._spinner1.Add("(As configured in app)");
 }else {
_t = "";
_stblist.Clear();
mostCurrent._spinner1.Add("(Whichever was used last)");
if (common._receivers.getSize()!=0) { 
final int limit17 = common._receivers.getSize()-1;
for (int _iii = 0; _iii <= limit17; _iii++) {
_receiver = (common._dtvstb)(common._receivers.Get(_iii));
// A receiver with ID "0" gets a plain ")" closing; one with another ID whose IP does not start
// with "ir" gets "-c)".
if ((_receiver.aID).equals("0")) { 
_t = ")";};
if (!(_receiver.aID).equals("0") && !_receiver.aIP.toLowerCase().startsWith("ir")) { 
_t = "-c)";};
mostCurrent._spinner1.Add(_receiver.aFriendlyName+" ("+_receiver.aIP+_t);
_stblist.Add((Object)(_receiver));
// DoEvents runs on every other receiver so the UI can keep drawing while the list is filled.
if (_iii%2==0) { 
Common.DoEvents();};
 }
 };
 };
// The clicked row index is the same mode number setupmode switches on.
_setupmode(_index);
return "";
}
public static String  _panelnotice_click() throws Exception{
return "";
}
public static String  _paneltype_click() throws Exception{
return "";
}
public static String  _panelwarning_click() throws Exception{
return "";
}
/**
 * Resets the shared statics to empty values; initializeProcessGlobals calls it once per process.
 */
public static String  _process_globals() throws Exception{
_favoritelist = new List();
_macrolist = new List();
_stblist = new List();
_shortcuttype = "";
_shortcutvalue = "";
_destination = "";
_toast = false;
_notification = false;
_spare1 = "";
_spare2 = "";
_screenmode = "";
_stage = 0;
_iconname = "";
_shortcutmode = false;
return "";
}
/**
 * Uses the same index mapping as button1: selection -1 or 0 gives "(Current)", and index n gives
 * the friendly name of _stblist item n-1.
 */
public static String  _updatenamefromreceiver() throws Exception{
common._dtvstb _receiver = null;
switch (BA.switchObjectToInt(mostCurrent._spinner1.getSelectedIndex(),-1,0)) {
case 0: case 1: {
mostCurrent._txtname.setText("(Current)");
 break; }
default: {
_receiver = (common._dtvstb)(_stblist.Get(mostCurrent._spinner1.getSelectedIndex()-1));
mostCurrent._txtname.setText(_receiver.aFriendlyName);
 break; }
}
;
mostCurrent._txtname.SelectAll();
return "";
}
/**
 * Maps the temporary types back to the screen's own type: "rbt" and "vol" become "rem". A "mac"
 * type becomes "rem" only when spinner2 sits on index 0 or 1 with a CC On or CC Off label, as in
 * the remote list.
 */
public static String  _normalizetype() throws Exception{
int _ii = 0;
// map the temporary shortcut types back to the type of the current screen
if ((_shortcuttype).equals("rbt")) { 
_shortcuttype = "rem";};
if ((_shortcuttype).equals("vol")) { 
_shortcuttype = "rem";};
_ii = mostCurrent._spinner2.getSelectedIndex();
if ((_shortcuttype).equals("mac") && _ii==0 && mostCurrent._spinner2.GetItem(_ii).toLowerCase().contains("cc on")) { 
_shortcuttype = "rem";};
if ((_shortcuttype).equals("mac") && _ii==1 && mostCurrent._spinner2.GetItem(_ii).toLowerCase().contains("cc off")) { 
_shortcuttype = "rem";};
return "";
}
/**
 * The shortcut name follows the receiver only while Reboot (remote index 2) is selected.
 */
public static String  _spinner1_itemclick(int _position,Object _value) throws Exception{
if ((_shortcuttype).equals("rem") && mostCurrent._spinner2.getSelectedIndex()==2) { 
_updatenamefromreceiver();};
return "";
}
/**
 * Redraws the preview and suggests a name for the chosen entry. Remote entries 0 to 2 get fixed
 * names or the receiver name, macros named ccon or ccoff get CC names, and volume labels are
 * shortened.
 */
public static String  _spinner2_itemclick(int _position,Object _value) throws Exception{
if ((_shortcuttype).equals("rem") && _position==0) { 
_updatepreview(-1);
mostCurrent._txtname.setText("CC On");
mostCurrent._txtname.SelectAll();
 }else if((_shortcuttype).equals("rem") && _position==1) { 
_updatepreview(-1);
mostCurrent._txtname.setText("CC Off");
mostCurrent._txtname.SelectAll();
 }else if((_shortcuttype).equals("rem") && _position==2) { 
_updatepreview(-1);
_updatenamefromreceiver();
Common.DoEvents();
Common.Msgbox("When you press the Create button you will be asked if you want to be prompted to confirm or cancel the reboot command when the shortcut is executed.\n\nAs an extra precaution, it is recommended to move the Reboot shortcut(s) to a folder on your home screen to help prevent accidental reboots.\n\nThe receiver may take up to 20 seconds or so to respond to the reboot command.  This is normal.","'Reboot' shortcut",mostCurrent.activityBA);
 }else if((_shortcuttype).equals("mac")) { 
// Macros named exactly "ccon" or "ccoff" get the CC On and CC Off names; any other macro keeps its
// own label.
switch (BA.switchObjectToInt(mostCurrent._spinner2.GetItem(_position).toLowerCase(),"ccon","ccoff")) {
case 0: {
_updatepreview(-1);
mostCurrent._txtname.setText("CC On");
mostCurrent._txtname.SelectAll();
 break; }
case 1: {
_updatepreview(-1);
mostCurrent._txtname.setText("CC Off");
mostCurrent._txtname.SelectAll();
 break; }
default: {
_updatepreview(-1);
mostCurrent._txtname.setText(mostCurrent._spinner2.GetItem(_position));
mostCurrent._txtname.SelectAll();
 break; }
}
;
 }else if((_shortcuttype).equals("fav")) { 
_updatepreview(-1);
mostCurrent._txtname.setText(mostCurrent._spinner2.GetItem(_position));
mostCurrent._txtname.SelectAll();
 }else {
_updatepreview(-1);
String _i = mostCurrent._spinner2.GetItem(_position);
String _ii = mostCurrent._spinner2.GetItem(_position).toLowerCase();
if ((_shortcuttype).equals("rem") && _ii.contains("volup")) {
if (_ii.equals("volup")) { 
_i = "Vol +";};
// Later checks override earlier ones: "volup 15x" first matches "5x" and becomes "Vol +5", then
// matches "15x" and ends as "Vol +15". "volup 10x" never contains "5x".
if (_ii.contains("5x")) { 
_i = "Vol +5";};
if (_ii.contains("10x")) { 
_i = "Vol +10";};
if (_ii.contains("15x")) { 
_i = "Vol +15";};
if (_ii.contains("20x")) { 
_i = "Vol +20";};
 };
if ((_shortcuttype).equals("rem") && _ii.contains("voldown")) {
if (_ii.equals("voldown")) { 
_i = "Vol -";};
if (_ii.contains("5x")) { 
_i = "Vol -5";};
if (_ii.contains("10x")) { 
_i = "Vol -10";};
if (_ii.contains("15x")) { 
_i = "Vol -15";};
if (_ii.contains("20x")) { 
_i = "Vol -20";};
 };
mostCurrent._txtname.setText(_i);
mostCurrent._txtname.SelectAll();
 };
return "";
}
}
