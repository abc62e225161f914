/*
 * Shared static state and helpers for a shortcut app that drives a set-top receiver. _loadsettings
 * reads a JSON prefs file into receiver, macro and favorite lists. Those lists feed icon lookup
 * (custom image files on external storage, else packaged drawables), receiver name and id lookup,
 * and command relay to a plugin package. Companion packages are detected through the package
 * manager, and store pages are opened for them. Several IR transmit paths are probed and driven,
 * and each _sendir* method sets _ircomplete when it finishes or fails. _process_globals must run
 * first because it creates the collections, maps and lgcir instance the other methods use.
 */
package com.brarivo.dtvshortcuts;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.http.HttpClientWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.Regex;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.BitmapDrawable;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import com.quavavia.htc_ir.CIRControlWrapper;
import com.quavavia.htc_ir.HTCIRData;

public class common {
	private static common mostCurrent = new common();
    /**
     * A code module exposes only static members, so asking for an instance object is refused with
     * an exception.
     */
    public static Object getObject(){
		throw new RuntimeException("Code module does not support this method.");}
	/**
	 * Package names and the platform tag are assigned in _process_globals. The package names are
	 * used for version lookups, store links and plugin intents; _platform picks between store and
	 * browser links.
	 */
	public static String _platform = "";
	public static String _auxpackagename = "";
	public static String _freepackagename = "";
	public static String _extrapackagename = "";
	public static String _propackagename = "";
	public static String _addonpackagename = "";
	public static String _pluginpackagename = "";
	/**
	 * When true, each successful IR send writes a line to the log, and _havevolumeplugin logs when
	 * it starts reading.
	 */
	public static boolean _debuglogging = false;
	public static String _altpackagename = "";
	public static String _settingstext = "";
	/**
	 * The last-used receiver, copied from the receiver entry whose friendly name equals the
	 * LastReceiver setting; _sendpluginirstring reads the IP and ID to address commands.
	 */
	public static String _lastreceivername = "";
	public static String _lastreceiverip = "";
	public static String _lastreceiverid = "";
	public static int _lastreceiverirpower = 0;
	/**
	 * _loadsettings resets these to 2500 and 1800, then overwrites them from the settings entries
	 * when the values convert.
	 */
	public static int _macromajordelay = 0;
	public static int _macrominordelay = 0;
	public static int _hapticlevel = 0;
	public static Phone.PhoneVibrate _vibrator = null;
	/**
	 * These lists hold _dtvstb, _macro and _favorite records, and _loadsettings clears and refills
	 * them on each call.
	 */
	public static List _receivers = null;
	public static List _macros = null;
	public static List _favorites = null;
	/**
	 * Created in _process_globals but initialized lazily by _httpget, which flips _httpinitialized
	 * so Initialize runs once per process.
	 */
	public static HttpClientWrapper _httpclient = null;
	public static boolean _httpinitialized = false;
	/**
	 * Set by _checkpropresent and _checkpluginpresent; _askforrating branches on _propresent.
	 */
	public static boolean _propresent = false;
	public static boolean _pluginpresent = false;
	public static int _proappcode = 0;
	public static int _addoncode = 0;
	/**
	 * Set true by _loadsettings when at least one receiver passes its ID and IP test, and reset to
	 * false at the start of each load.
	 */
	public static boolean _validreceiver = false;
	public static boolean _irenabled = false;
	/**
	 * Key-name-to-code lookup tables: _initsamsungkeys fills 1 and 2, and _initlgkeys fills 3 and
	 * 4; _sendir picks a table by device type and source.
	 */
	public static Map _irkeys1 = null;
	public static Map _irkeys2 = null;
	public static Map _irkeys3 = null;
	public static Map _irkeys4 = null;
	/**
	 * Selected IR path: 0 means not detected yet (or none found), 1 to 4 come from _detectirtype,
	 * and _sendir also tests for 5. While it stays 0, every _sendir call runs detection again.
	 */
	public static int _irdevicetype = 0;
	public static int _irsource = 0;
	public static int _irdelay = 0;
	public static lgcir _lgir = null;
	public static int _lgtarget = 0;
	public static int _lgdata = 0;
	/**
	 * Completion flag that every _sendir* path sets to true after sending or failing, including
	 * the HTC event handlers, so a caller can wait on it.
	 */
	public static boolean _ircomplete = false;
	/**
	 * Cached OS release string; _loadsettings computes _usedoubleir only while this is empty, so
	 * the check runs once per process unless reading the release fails.
	 */
	public static String _osrelease = "";
	/**
	 * When true, _sendirandroid treats pattern values as carrier cycle counts and converts them to
	 * microseconds before transmitting.
	 */
	public static boolean _usedoubleir = false;
	/**
	 * Caches a positive result of the search for the plugin's cmdexec service, so later sends skip
	 * the package scan.
	 */
	public static boolean _pluginexec = false;
	public static boolean _usevolumeplugin = false;
	public static int _irhtcstatus = 0;
	public static String _packagename = "";
	public static String _versiontext = "";
	public static boolean _clientwarningshown = false;
	/**
	 * Commands of the macros named ccon and ccoff (any letter case), captured while _loadsettings
	 * reads the macro list.
	 */
	public static String _cconcommand = "";
	public static String _ccoffcommand = "";
	public anywheresoftware.b4a.keywords.Common __c = null;
	public httputils2service _httputilsservice = null;
	public main _main = null;
	public macroblasterservice _macroblasterservice = null;
	public macroblaster _macroblaster = null;
	public shortcutexec _shortcutexec = null;
	/**
	 * Resets every shared field to its starting value and creates the lists, maps, HTTP client and
	 * lgcir object. Other methods dereference these without null checks, so this must run before
	 * them.
	 */
	public static String  _process_globals() throws Exception{
_platform = "";
_auxpackagename = "";
_freepackagename = "";
_extrapackagename = "";
_propackagename = "";
_addonpackagename = "";
_pluginpackagename = "";
_addonpackagename = BA.__b(new byte[]{}, 192416);
_propackagename = BA.__b(new byte[]{}, 235451);
_freepackagename = BA.__b(new byte[]{}, 516969);
_pluginpackagename = BA.__b(new byte[]{}, 544523);
_platform = BA.__b(new byte[]{}, 494159);
_auxpackagename = BA.__b(new byte[]{}, 201558);
_debuglogging = false;
_altpackagename = "";
_altpackagename = BA.__b(new byte[]{}, 368100);
_settingstext = "";
_settingstext = BA.__b(new byte[]{}, 608071);
_lastreceivername = "";
_lastreceiverip = "";
_lastreceiverid = "";
_lastreceiverirpower = 0;
_macromajordelay = 0;
_macrominordelay = 0;
_hapticlevel = 0;
_vibrator = new Phone.PhoneVibrate();
_receivers = new anywheresoftware.b4a.objects.collections.List();
_macros = new anywheresoftware.b4a.objects.collections.List();
_favorites = new anywheresoftware.b4a.objects.collections.List();
_httpclient = new anywheresoftware.b4a.http.HttpClientWrapper();
_httpinitialized = false;
_propresent = false;
_pluginpresent = false;
_proappcode = 0;
_addoncode = 0;
_validreceiver = false;
_irenabled = false;
_irkeys1 = new Map();
_irkeys2 = new Map();
_irkeys3 = new Map();
_irkeys4 = new Map();
_irdevicetype = (int) (0);
_irsource = 0;
// Initial delay value of 360; no method shown here reads it.
_irdelay = (int) (360);
_lgir = new lgcir();
_lgtarget = (int) (0);
_lgdata = (int) (0);
_ircomplete = false;
_osrelease = "";
_usedoubleir = false;
_pluginexec = false;
_usevolumeplugin = false;
_irhtcstatus = (int) (0);
_packagename = BA.applicationContext.getPackageName();
// Builds the display version by prefixing "v" to this package's versionName, for example
// versionName 3.2 gives "v3.2".
_versiontext = "v"+BA.applicationContext.getPackageManager().getPackageInfo(_packagename,0).versionName;
_clientwarningshown = false;
_cconcommand = "";
_ccoffcommand = "";
return "";
}
/**
 * Ensures the ShortcutIcons folder exists under the app folder on external storage, doing nothing
 * when storage is not writable or the folder is already there.
 */
public static String  _prepareicons(anywheresoftware.b4a.BA _ba) throws Exception{
if (File.getExternalWritable()) {
if (!File.IsDirectory(File.getDirRootExternal()+"/DirecTV_Remote","ShortcutIcons")) {
File.MakeDir(File.getDirRootExternal()+"/DirecTV_Remote","ShortcutIcons");
}
}
return "";
}
// Returns the IR method found: 0 = none, 1 = Samsung, 2 = HTC, 3 = Android consumer IR, 4 = LG
public static int  _detectirtype(anywheresoftware.b4a.BA _ba) throws Exception{
int _irtype = 0;
CIRControlWrapper _htccontrol = null;
int _htcresult;
try {
// The probe creates a fresh control and data object and starts the service if needed, so a failure
// anywhere in setup falls to the catch and counts as no HTC support.
_htccontrol = new CIRControlWrapper();
new HTCIRData().Initialize(_ba.processBA == null ? _ba : _ba.processBA);
_htccontrol.Initialize(_ba.processBA == null ? _ba : _ba.processBA, "");
_htccontrol.EnableLogging = false;
if (!_htccontrol.isStarted()) {
_htccontrol.start();
}
long _starttime = DateTime.getNow();
// wait up to 500 ms for the HTC IR service to start
while (!_htccontrol.isStarted()) {
if (DateTime.getNow() > 500L + _starttime) {
break;
}
// DoEvents lets the message loop run during the busy wait, so the service start callback can be
// processed before the 500 ms deadline passes.
Common.DoEvents();
}
_htcresult = _htccontrol.isStarted() ? 2 : 0;
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_htcresult = 0;
}
try {
// The probe control is stopped whether or not it started; if construction itself threw,
// _htccontrol is still null and the resulting exception is caught here too.
_htccontrol.cancelCommand();
_htccontrol.stop();
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
}
// Probes run in a fixed order and the first success wins: HTC control, then the irda service, then
// consumer_ir, then lgcir. A later method is tried only when every earlier probe failed.
if (_htcresult == 2) {
_irtype = _htcresult;
} else {
int _samsungresult;
try {
Reflection _r = new Reflection();
_r.Target = _r.GetContext(_ba.processBA == null ? _ba : _ba.processBA);
_r.Target = _r.RunMethod2("getSystemService", "irda", "java.lang.String");
// Writing an empty command is the test; the call succeeding is what marks the irda service as
// usable, and any reflection exception marks it absent.
_r.RunMethod2("write_irsend", "", "java.lang.String");
_samsungresult = 1;
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_samsungresult = 0;
}
if (_samsungresult == 1) {
_irtype = _samsungresult;
} else {
int _androidresult;
try {
Reflection _r = new Reflection();
_r.Target = _r.GetContext(_ba.processBA == null ? _ba : _ba.processBA);
_r.Target = _r.RunMethod2("getSystemService", "consumer_ir", "java.lang.String");
// consumer_ir counts only if hasIrEmitter returns true; a service without an emitter gives -1, and
// the lgcir probe is tried next.
_androidresult = BA.ObjectToBoolean(_r.RunMethod("hasIrEmitter")) ? 3 : -1;
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_androidresult = -1;
}
if (_androidresult == 3) {
_irtype = _androidresult;
} else {
int _lgresult = -1;
try {
// Initialization errors are swallowed so that _startir still gets a chance, and its own exception
// decides the result.
if (!_lgir.IsInitialized()) {
_lgir._initialize(_ba.processBA == null ? _ba : _ba.processBA);
}
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
}
try {
_lgresult = _lgir._startir() ? 4 : -1;
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
}
try {
// The probe session is closed right after testing; _sendirlg starts lgcir again when it actually
// sends.
_lgir._quitir();
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
}
if (_lgresult == 4) {
// The progress dialog is hidden only when the lgcir probe succeeds.
Common.ProgressDialogHide();
_irtype = _lgresult;
}
}
}
}
return _irtype;
}
/**
 * Returns true and stores the add-on's version code when the package is installed; otherwise the
 * lookup exception is recorded, _addoncode stays 0 and the result is false.
 */
public static boolean  _checkaddonversion(anywheresoftware.b4a.BA _ba) throws Exception{
boolean _found = false;
_addoncode = 0;
try {
_addoncode = new PackageManagerWrapper().GetVersionCode(_addonpackagename);
_found = true;
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_addoncode = 0;
}
return _found;
}
/**
 * Same lookup for the pro package, which also updates _propresent so later code can branch without
 * another package manager call.
 */
public static boolean  _checkpropresent(anywheresoftware.b4a.BA _ba) throws Exception{
boolean _found = true;
_proappcode = 0;
try {
_proappcode = new PackageManagerWrapper().GetVersionCode(_propackagename);
_propresent = true;
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_proappcode = 0;
_propresent = false;
_found = false;
}
return _found;
}
/**
 * Presence check only: the plugin's version code is discarded, and just _pluginpresent and the
 * return value are updated.
 */
public static boolean  _checkpluginpresent(anywheresoftware.b4a.BA _ba) throws Exception{
boolean _found = true;
try {
new PackageManagerWrapper().GetVersionCode(_pluginpackagename);
_pluginpresent = true;
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_pluginpresent = false;
_found = false;
}
return _found;
}
/**
 * Returns whether a .jpg or .png custom icon exists for a shortcut. The file name comes from the
 * favorite's channel when _index is valid, else from _iname.
 */
public static boolean  _hascustomicon(anywheresoftware.b4a.BA _ba,String _iname,int _index) throws Exception{
String _alias = "";
if (_index!=-1 && _index<_favorites.getSize()) { 
common._favorite _myfav = (common._favorite)(_favorites.Get(_index));
// Alias rules: "212.65535" becomes "212", "212.1" stays "212.1", and "212" stays "212". An index
// of -1 or beyond the list skips this block.
if (_myfav.aChannel.contains(".")) { 
// strip the ".65535" suffix from the channel
if (_myfav.aChannel.endsWith(".65535")) { 
_alias = _myfav.aChannel.substring((int) (0),_myfav.aChannel.lastIndexOf("."));
 }else {
_alias = _myfav.aChannel;
 };
 }else {
_alias = _myfav.aChannel;
 };
 };
// A favorite whose channel is empty falls back to the shortcut name, just like an index with no
// favorite.
if (_alias.equals("")) { 
_alias = _iname;
 };
// With external storage unreadable no file can be checked, so the answer is false even if an icon
// exists.
if (!File.getExternalReadable()) {
return false;
}
String _iconfile = "";
if (File.Exists(File.getDirRootExternal()+"/DirecTV_Remote/ShortcutIcons",_alias+".jpg")) { 
_iconfile = _alias+".jpg";
 };
if (File.Exists(File.getDirRootExternal()+"/DirecTV_Remote/ShortcutIcons",_alias+".png")) { 
_iconfile = _alias+".png";
 };
return !_iconfile.equals("");
}
public static CanvasWrapper.BitmapWrapper  _getdefaulticon(anywheresoftware.b4a.BA _ba,String _iname) throws Exception{
// Loads the packaged drawable named _iname, which yields a wrapper around a null bitmap when no
// such resource exists, and then records the icon stage on main.
CanvasWrapper.BitmapWrapper _bmp = _geticonbitmap(_ba,_iname);
if (_iname.toLowerCase().contains("")) { 
main._stage = 1;
 }else {
main._stage = 2;
 };
return _bmp;
}
/**
 * Returns the pixel height of the launcher icon of _freepackagename and logs it. The icon must be
 * a BitmapDrawable, because another drawable type makes the cast throw ClassCastException.
 */
public static int  _getappiconsize(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.phone.PackageManagerWrapper _pk = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _icon = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
_pk = new anywheresoftware.b4a.phone.PackageManagerWrapper();
_icon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_bmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// Reading the icon depends on _freepackagename having been set in _process_globals and on that
// package being installed.
_icon.setObject((android.graphics.drawable.BitmapDrawable)(_pk.GetApplicationIcon(_freepackagename)));
_bmp.setObject((android.graphics.Bitmap)(_icon.getBitmap()));
int _height = _bmp.getHeight();
anywheresoftware.b4a.keywords.Common.Log("OS Icon Size: "+BA.NumberToString(_height));
return _height;
}
/**
 * Loads a named file from the ShortcutIcons folder and returns its bitmap. It returns null when
 * storage is unreadable, the file is missing or loading fails, and only the failure case shows a
 * toast.
 */
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _getexternalimage(anywheresoftware.b4a.BA _ba,String _iconfile) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _mybmp = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _myicon = null;
if (File.getExternalReadable()) {
// A missing file is turned into an empty name so the load block below is skipped and null is
// returned.
if (!File.Exists(File.getDirRootExternal()+"/DirecTV_Remote/ShortcutIcons",_iconfile)) {
_iconfile = "";
}
if (!_iconfile.equals("")) {
try {
// The size result is ignored, but if reading the launcher icon throws, control jumps to the catch
// and the custom image is treated as a failed load.
_getappiconsize(_ba);
_mybmp = Common.LoadBitmap(File.getDirRootExternal()+"/DirecTV_Remote/ShortcutIcons",_iconfile);
_myicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_myicon.Initialize(_mybmp.getObject());
// Stage 0 and the file name on main record that a custom image, not a packaged drawable, supplied
// this icon.
main._stage = 0;
main._iconname = _iconfile;
return (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),_myicon.getBitmap());
 } 
       catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
Common.ToastMessageShow("An alternate icon image was found but it failed to load correctly.  Using default icon.",true);
return null;
 }
}
}
return null;
}
/**
 * Converts a packaged drawable resource, found by name, into a bitmap wrapper. When no resource
 * matches, it returns a wrapper holding a null bitmap rather than a null reference.
 */
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _geticonbitmap(anywheresoftware.b4a.BA _ba,String _iname) throws Exception{
anywheresoftware.b4a.objects.drawable.BitmapDrawable _icon = null;
Object _drawable = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp = null;
_icon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_drawable = _getresourcedrawable(_ba,_iname);
if (_drawable== null) { 
_bmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),(Bitmap) Common.Null);
 }else {
_icon.setObject((android.graphics.drawable.BitmapDrawable)(_drawable));
_bmp = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),_icon.getBitmap());
 };
return _bmp;
}
public static String  _openfreeappstore(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneIntents _ps = null;
anywheresoftware.b4a.objects.IntentWrapper _newint = null;
String _browserlink = "";
_ps = new anywheresoftware.b4a.phone.Phone.PhoneIntents();
_newint = new anywheresoftware.b4a.objects.IntentWrapper();
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Thank you for your support!",anywheresoftware.b4a.keywords.Common.True);
switch (BA.switchObjectToInt(_platform,"Android","Amazon")) {
case 0: {
_newint.Initialize(_newint.ACTION_VIEW,"market://details?id="+_addonpackagename);
try { anywheresoftware.b4a.keywords.Common.StartActivity(_ba,(Object)(_newint.getObject()));
 } 
       catch (Exception e10) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e10);
anywheresoftware.b4a.keywords.Common.Msgbox("The Google Play Market app is not installed on this device.","",_ba);
 };
 break; }
case 1: {
_browserlink = ""+_addonpackagename;
anywheresoftware.b4a.keywords.Common.StartActivity(_ba,(Object)(_ps.OpenBrowser(_browserlink)));
 break; }
}
;
return "";
}
/**
 * Same store-opening flow as _openfreeappstore, but for _propackagename.
 */
public static String  _openproappstore(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.phone.Phone.PhoneIntents _ps = null;
anywheresoftware.b4a.objects.IntentWrapper _newint = null;
String _browserlink = "";
_ps = new anywheresoftware.b4a.phone.Phone.PhoneIntents();
_newint = new anywheresoftware.b4a.objects.IntentWrapper();
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Thank you for your support!",anywheresoftware.b4a.keywords.Common.True);
switch (BA.switchObjectToInt(_platform,"Android","Amazon")) {
case 0: {
_newint.Initialize(_newint.ACTION_VIEW,"market://details?id="+_propackagename);
try { anywheresoftware.b4a.keywords.Common.StartActivity(_ba,(Object)(_newint.getObject()));
 } 
       catch (Exception e10) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e10);
anywheresoftware.b4a.keywords.Common.Msgbox("The Google Play Market app is not installed on this device.","",_ba);
 };
 break; }
case 1: {
_browserlink = ""+_propackagename;
anywheresoftware.b4a.keywords.Common.StartActivity(_ba,(Object)(_ps.OpenBrowser(_browserlink)));
 break; }
}
;
return "";
}
/**
 * Resolves a drawable by name through reflection. It reads the static field _rname of
 * <packageName>.R$drawable to get the resource id, then calls getResources().getDrawable(id) on
 * the context. For example, "icon" reads R$drawable.icon.
 */
public static Object  _getresourcedrawable(anywheresoftware.b4a.BA _ba,String _rname) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
String _result = "";
int _id = 0;
Object _drawable = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_result = BA.ObjectToString(_r.GetStaticField("anywheresoftware.b4a.BA","packageName"));
try { _id = (int)(BA.ObjectToNumber(_r.GetStaticField(_result+".R$drawable",_rname)));
_r.Target = _r.GetContext(_ba.processBA == null ? _ba : _ba.processBA);
_r.Target = _r.RunMethod("getResources");
_drawable = _r.RunMethod2("getDrawable",BA.NumberToString(_id),"java.lang.int");
 } 
       catch (Exception e8) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e8);
// A missing field, a bad id or any other reflection error gives Common.Null, which _geticonbitmap
// turns into an empty bitmap wrapper.
_drawable = anywheresoftware.b4a.keywords.Common.Null;
 };
return _drawable;
}
/**
 * Returns the icon for a shortcut, preferring a custom image file and falling back to the packaged
 * drawable named _iname. It derives the file alias the same way as _hascustomicon and sets main's
 * stage and icon name to record which source was used.
 */
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _getshortcuticon(anywheresoftware.b4a.BA _ba,String _iname,int _index) throws Exception{
String _alias = "";
common._favorite _myfav = null;
String _iconfile = "";
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _mybmp = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _myicon = null;
_alias = "";
if (_index!=-1 && _index<_favorites.getSize()) { 
_myfav = (common._favorite)(_favorites.Get(_index));
if (_myfav.aChannel.contains(".")) { 
// strip the ".65535" suffix from the channel
if (_myfav.aChannel.endsWith(".65535")) { 
_alias = _myfav.aChannel.substring((int) (0),_myfav.aChannel.lastIndexOf("."));
 }else {
_alias = _myfav.aChannel;
 };
 }else {
_alias = _myfav.aChannel;
 };
 };
if (_alias.equals("")) { 
_alias = _iname;
 };
if (File.getExternalReadable()) { 
_iconfile = "";
if (File.Exists(File.getDirRootExternal()+"/DirecTV_Remote/ShortcutIcons",_alias+".jpg")) { 
_iconfile = _alias+".jpg";
 };
// The .png check runs after the .jpg check and overwrites it, so when "212.jpg" and "212.png" both
// exist, "212.png" is loaded.
if (File.Exists(File.getDirRootExternal()+"/DirecTV_Remote/ShortcutIcons",_alias+".png")) { 
_iconfile = _alias+".png";
 };
if (!_iconfile.equals("")) {
try {
// The launcher icon read happens inside the try, so an exception there is handled like a failed
// image load and leads to the packaged-drawable fallback.
_getappiconsize(_ba);
_mybmp = Common.LoadBitmap(File.getDirRootExternal()+"/DirecTV_Remote/ShortcutIcons",_iconfile);
_myicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_myicon.Initialize(_mybmp.getObject());
main._stage = 0;
main._iconname = _iconfile;
return (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),_myicon.getBitmap());
 } 
       catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
Common.ToastMessageShow("An alternate icon image was found but it failed to load correctly.  Using default icon.",true);
// After a failed custom load the icon name is cleared, and execution continues to the
// packaged-drawable fallback below instead of returning null.
main._iconname = "";
 };
}
 };
if (_iname.toLowerCase().contains("")) { 
main._stage = 1;
 }else {
main._stage = 2;
 };
return _geticonbitmap(_ba,_iname);
}
/**
 * Extracts the ID from a receiver string of the form ip[id], for example "host[7]" gives "7". A
 * string without "[" makes substring throw StringIndexOutOfBoundsException.
 */
public static String  _getreceiverid(anywheresoftware.b4a.BA _ba,String _receiver) throws Exception{
// An empty receiver list returns an empty string even when the argument itself is well formed.
if (_receivers.getSize() == 0) {
return "";
}
if (_receiver.equals("")) {
return "";
}
// The record only holds the parsed parts; it is not added to _receivers or compared with any
// entry.
common._dtvstb _stb = new common._dtvstb();
_stb.aFriendlyName = "";
_stb.aIP = _receiver.substring(0,_receiver.indexOf("["));
_stb.aID = _receiver.substring(_receiver.indexOf("[")+1,_receiver.length()-1);
return _stb.aID;
}
/**
 * Parses ip[id] the same way and scans _receivers in order, returning the friendly name of the
 * first entry whose IP and ID both match exactly. It returns an empty string when nothing matches.
 */
public static String  _getreceivername(anywheresoftware.b4a.BA _ba,String _receiver) throws Exception{
if (_receivers.getSize() == 0) {
return "";
}
if (_receiver.equals("")) {
return "";
}
common._dtvstb _wanted = new common._dtvstb();
_wanted.aFriendlyName = "";
_wanted.aIP = _receiver.substring(0,_receiver.indexOf("["));
_wanted.aID = _receiver.substring(_receiver.indexOf("[")+1,_receiver.length()-1);
// For example, "host[7]" matches an entry with aIP "host" and aID "7", while "host[07]" does not,
// because IDs are compared as strings.
for (int _x = 0; _x <= _receivers.getSize()-1; _x++) {
common._dtvstb _stb = (common._dtvstb)(_receivers.Get(_x));
if (_stb.aIP.equals(_wanted.aIP) && _stb.aID.equals(_wanted.aID)) {
return _stb.aFriendlyName;
}
}
return "";
}
/**
 * Asks the package manager for the package info with GET_SERVICES and returns its services array.
 * The lookup exception for an uninstalled package is not caught and propagates to the caller.
 */
public static Object[]  _getpackageservices(anywheresoftware.b4a.BA _ba,String _packagename) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = _r.GetContext(_ba.processBA == null ? _ba : _ba.processBA);
_r.Target = _r.RunMethod("getPackageManager");
_r.Target = _r.RunMethod3("getPackageInfo",_packagename,"java.lang.String",BA.NumberToString(android.content.pm.PackageManager.GET_SERVICES),"java.lang.int");
return (Object[])(_r.GetField("services"));
}
/**
 * Shows a rating prompt and opens a store page. With the pro app present, a three-button dialog
 * decides the path; without it, the code goes straight to the store page for _freepackagename.
 */
public static String  _askforrating(anywheresoftware.b4a.BA _ba) throws Exception{
if (_propresent) {
String _message = "I devote a lot of time to improving and supporting the DirecTV Remote+ app and add-on and your satisfaction is very important to me!\n\n"
+ "If you like this add-on, please show your support by giving it a favorable rating & review."
+ "\n" + "\n"
+ "If you like the DirecTV Remote+ Pro app and haven't yet rated it, please show your support by giving that a favorable rating & review as well!\n\n"
+ "App ratings are important not only to developers but also to other Android users too!\n\n"
+ "If you are having problems, you can find troubleshooting information at my website.  If this add-on fails to meet your expectations, please contact me and I will try to make it better!  I am eager to fix any problems that may come up but I can't fix what I don't know about!";
// Msgbox2 takes the positive, cancel and negative captions in that order, so "Rate Add-On" is the
// positive button and falls through to the free-package store page below.
int _result = Common.Msgbox2(_message,"How am I doing?","Rate Add-On","","Rate DirecTV Remote+ Pro",(Bitmap) Common.Null,_ba);
// The negative button opens the pro store page and returns, so the free-package page is not opened
// as well.
if (_result == Common.DialogResponse.NEGATIVE) {
_openproappstore(_ba);
return "";
}
if (_result == Common.DialogResponse.CANCEL) {
return "";
}
}
Common.ToastMessageShow("Thank you for your support!",true);
// The platform switch mirrors _openfreeappstore, but the target here is _freepackagename.
switch (BA.switchObjectToInt(_platform,"Android","Amazon")) {
case 0: {
IntentWrapper _newint = new IntentWrapper();
_newint.Initialize("android.intent.action.VIEW","market://details?id="+_freepackagename);
try {
Common.StartActivity(_ba,_newint.getObject());
 }
       catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
Common.Msgbox("The Google Play Market app is not installed on this device.","",_ba);
 };
 break; }
case 1: {
String _browserlink = ""+_freepackagename;
Common.StartActivity(_ba,Phone.PhoneIntents.OpenBrowser(_browserlink));
 break; }
}
return "";
}
/**
 * Explains that shortcuts need the pro app; only the positive button opens the pro store page, and
 * "Maybe later" just closes the dialog.
 */
public static String  _showpronotfound(anywheresoftware.b4a.BA _ba) throws Exception{
int _result = Common.Msgbox2("This add-on requires the DirecTV Remote+ PRO app in order to fully function but the pro version was not found on this device.\n\nWhile you can still create shortcuts with the free version, please note that they will NOT FUNCTION unless the pro version is installed.\n\nWould you like to see more about the pro version now?",
"","Sure, why not?","","Maybe later",(Bitmap) Common.Null,_ba);
if (_result == Common.DialogResponse.POSITIVE) {
_openproappstore(_ba);
}
return "";
}
/**
 * Vibrates for _timems milliseconds through the static PhoneVibrate call; the _vibrator field is
 * not used.
 */
public static String  _vibrate(anywheresoftware.b4a.BA _ba,int _timems) throws Exception{
Phone.PhoneVibrate.Vibrate(_ba.processBA == null ? _ba : _ba.processBA,_timems);
return "";
}
/**
 * The positive button opens the pro store page, the negative "Free" button calls
 * _openfreeappstore, and "Exit" closes the dialog with no action.
 */
public static String  _shownoappfound(anywheresoftware.b4a.BA _ba) throws Exception{
int _result = Common.Msgbox2("This add-on requires the DirecTV Remote+ PRO app in order to fully function but no version of the DirecTV Remote+ (free or pro) was not found on this device at all.\n\nThe pro version is required in order for these shortcuts to function but if you haven't tried the DirecTV Remote+ app yet at all then it is suggested to try the free version first to make sure it works with your DirecTV configuration.  You can create shortcuts with the free version installed but they will only function if the PRO version is installed.\n\nWould you like to see more about the these apps now?",
"This is an add-on app!","","Exit","Free",(Bitmap) Common.Null,_ba);
if (_result == Common.DialogResponse.POSITIVE) {
_openproappstore(_ba);
}
if (_result == Common.DialogResponse.NEGATIVE) {
_openfreeappstore(_ba);
}
return "";
}
/**
 * Event handler for an HTC send error. It marks the send complete either way and shows a toast
 * only when the result code is nonzero.
 */
public static String  _irsendhtc_error(anywheresoftware.b4a.BA _ba,int _resultcode) throws Exception{
_ircomplete = true;
if (_resultcode != 0 && _resultcode != BA.ObjectToNumber(Common.Null)) {
Common.ToastMessageShow("Error sending IR: "+BA.NumberToString(_resultcode),true);
}
return "";
}
/**
 * Event handler for a successful HTC transmission; it only marks the send complete.
 */
public static String  _irsendhtc_received(anywheresoftware.b4a.BA _ba,HTCIRData _data) throws Exception{
_ircomplete = true;
return "";
}
/**
 * Loads preferences into the shared fields and returns false when no prefs file content is found.
 * The file is parsed as JSON with an "appdata" object holding "settings", "receivers", "macros"
 * and "favorites" arrays. All defaults are reset and all three lists are cleared first, so a false
 * return leaves them empty.
 */
public static boolean  _loadsettings(anywheresoftware.b4a.BA _ba) throws Exception{
_macromajordelay = 2500;
_macrominordelay = 1800;
_lastreceivername = "";
_lastreceiverip = "";
_lastreceiverid = "";
_lastreceiverirpower = 0;
_hapticlevel = 0;
_validreceiver = false;
_cconcommand = "";
_ccoffcommand = "";
JSONParser _parser = new JSONParser();
Map _tmap = new Map();
Map _appdata = new Map();
List _items = new List();
_receivers.Clear();
_macros.Clear();
_favorites.Clear();
// SDK versions above 18 are the only ones considered for microsecond pulse conversion.
boolean _newsdk = Phone.getSdkVersion() > 18;
if (_osrelease.equals("")) {
_usedoubleir = false;
Reflection _r = new Reflection();
try {
_osrelease = BA.ObjectToString(_r.GetStaticField("android.os.Build$VERSION","RELEASE"));
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_osrelease = "";
}
if (!_osrelease.equals("") && _newsdk) {
// With SDK 19, the third release part is reduced to its leading digits: "4.4.3" gives 3, which is
// above 2 and enables conversion. "4.4.2" gives 2 and does not. "4.4" has no third part and does
// not. The "0" prefix makes a part with no leading digits parse as 0.
String[] _release = Regex.Split("\\.",_osrelease);
if (Phone.getSdkVersion() == 19 && _release.length > 2
&& Double.parseDouble("0"+_release[2].replaceAll("\\D.*","")) > 2.0) {
_usedoubleir = true;
}
// Any SDK above 19 enables conversion regardless of the release string.
if (Phone.getSdkVersion() > 19) {
_usedoubleir = true;
}
}
}
String _prefsdir = "";
if (File.getExternalReadable()) {
// The external copy is used only when the file exists there; otherwise internal storage is tried,
// and a missing file in both places ends the load with false.
if (File.Exists(File.getDirRootExternal()+"/DirecTV_Remote","DirecTVRemote.ini")) {
_prefsdir = File.getDirRootExternal()+"/DirecTV_Remote";
}
}
if (_prefsdir.equals("")) {
_prefsdir = File.getDirInternal();
}
String _prefstext = "";
if (File.Exists(_prefsdir,"DirecTVRemote.ini")) {
_prefstext = File.ReadString(_prefsdir,"DirecTVRemote.ini");
}
if (_prefstext.equals("")) {
return false;
}
// The file is read a second time for parsing. A malformed file, or a missing "appdata" key, throws
// out of this method because these calls have no local catch.
_parser.Initialize(File.ReadString(_prefsdir,"DirecTVRemote.ini"));
_appdata.setObject((Map.MyMap)(_parser.NextObject().Get("appdata")));
_items.setObject((java.util.List)(_appdata.Get("settings")));
_lastreceivername = "";
_lastreceiverip = "";
_lastreceiverid = "";
_lastreceiverirpower = 0;
String _lastreceiver = "";
// Each settings entry overwrites the same fields, so with several entries the last one wins. Only
// LastReceiver is held back, for matching against the receiver list.
for (int _x = 0; _x <= _items.getSize()-1; _x++) {
_tmap.setObject((Map.MyMap)(_items.Get(_x)));
_lastreceiver = BA.ObjectToString(_tmap.Get("LastReceiver"));
_hapticlevel = (int) BA.ObjectToNumber(_tmap.Get("Haptic"));
try {
_macromajordelay = (int) BA.ObjectToNumber(_tmap.Get("MacroMajorDelay"));
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
// When the delay value fails to convert to a number, the default of 2500 is restored instead of
// aborting the load.
_macromajordelay = 2500;
}
try {
_macrominordelay = (int) BA.ObjectToNumber(_tmap.Get("MacroMinorDelay"));
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_macrominordelay = 1800;
}
}
_items.setObject((java.util.List)(_appdata.Get("receivers")));
for (int _x = 0; _x <= _items.getSize()-1; _x++) {
_tmap.setObject((Map.MyMap)(_items.Get(_x)));
common._dtvstb _stb = new common._dtvstb();
_stb.aFriendlyName = BA.ObjectToString(_tmap.Get("Rname"));
_stb.aIP = BA.ObjectToString(_tmap.Get(""));
_stb.aID = BA.ObjectToString(_tmap.Get(""));
// A missing ID (the literal string "null" or an empty string) is normalized to "0", which
// _sendpluginirstring treats as "send the IP without an ID".
if (_stb.aID == null || _stb.aID.equals("null") || _stb.aID.equals("")) {
_stb.aID = "0";
}
if (!_stb.aID.equals("0") && !_stb.aIP.toLowerCase().startsWith("")) {
_validreceiver = true;
}
try {
_stb.aGenieClientIRPower = (int) BA.ObjectToNumber(_tmap.Get("GenieClientIRPower"));
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_stb.aGenieClientIRPower = 0;
}
_receivers.Add(_stb);
// The last receiver is matched by friendly name, and "none" or an empty setting leaves it unset.
// If two receivers share the name, the later one wins.
if (!_lastreceiver.equals("") && !_lastreceiver.equals("none") && _lastreceiver.equals(_stb.aFriendlyName)) {
_lastreceivername = _stb.aFriendlyName;
_lastreceiverip = _stb.aIP;
_lastreceiverid = _stb.aID;
_lastreceiverirpower = _stb.aGenieClientIRPower;
}
// DoEvents on every even index keeps the UI message queue moving during long lists.
if (_x % 2 == 0) {
Common.DoEvents();
}
}
_items.setObject((java.util.List)(_appdata.Get("macros")));
for (int _x = 0; _x <= _items.getSize()-1; _x++) {
_tmap.setObject((Map.MyMap)(_items.Get(_x)));
common._macro _mymacro = new common._macro();
_mymacro.aName = BA.ObjectToString(_tmap.Get("Mname"));
_mymacro.aCommand = BA.ObjectToString(_tmap.Get("Mdata"));
// Names are compared in lower case, so "CCON", "CcOn" and "ccon" all set _cconcommand, and a later
// duplicate replaces an earlier one.
if (_mymacro.aName.toLowerCase().equals("ccon")) {
_cconcommand = _mymacro.aCommand;
}
if (_mymacro.aName.toLowerCase().equals("ccoff")) {
_ccoffcommand = _mymacro.aCommand;
}
_macros.Add(_mymacro);
if (_x % 2 == 0) {
Common.DoEvents();
}
}
_items.setObject((java.util.List)(_appdata.Get("favorites")));
for (int _x = 0; _x <= _items.getSize()-1; _x++) {
_tmap.setObject((Map.MyMap)(_items.Get(_x)));
common._favorite _myfav = new common._favorite();
_myfav.aName = BA.ObjectToString(_tmap.Get("Fname"));
_myfav.aChannel = BA.ObjectToString(_tmap.Get(""));
_favorites.Add(_myfav);
if (_x % 2 == 0) {
Common.DoEvents();
}
}
return true;
}
/**
 * Decides whether the volume plugin applies to receiver _rname. It returns false if the plugin
 * package is absent, the prefs cannot be read or no device allows the receiver. It returns true
 * when no external prefs file exists, or when a device's allowed list matches.
 */
public static boolean  _havevolumeplugin(anywheresoftware.b4a.BA _ba,String _rname) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parser = null;
String _prefstext = "";
String _prefsdir = "";
anywheresoftware.b4a.objects.collections.Map _m1 = null;
anywheresoftware.b4a.objects.collections.Map _tmap = null;
anywheresoftware.b4a.objects.collections.List _names = null;
int _x = 0;
common._avdevice _thisavd = null;
if (!_checkpluginpresent(_ba)) {
return false;
}
_parser = new anywheresoftware.b4a.objects.collections.JSONParser();
_tmap = new anywheresoftware.b4a.objects.collections.Map();
_m1 = new anywheresoftware.b4a.objects.collections.Map();
_names = new anywheresoftware.b4a.objects.collections.List();
if (_debuglogging) { 
anywheresoftware.b4a.keywords.Common.Log("Loading Volume Prefs...");};
_prefstext = "";
_prefsdir = "";
if (File.getExternalReadable()) {
if (File.Exists(File.getDirRootExternal()+"/DirecTV_Remote","DirecTVaddonVolume.ini")) { 
_prefsdir = File.getDirRootExternal()+"/DirecTV_Remote";
 };
}
// With no external prefs file the method answers true once the plugin package exists, without
// checking any receiver list.
if (_prefsdir.equals("")) { 
return true;};
if (File.Exists(_prefsdir,"DirecTVaddonVolume.ini")) { 
_prefstext = File.ReadString(_prefsdir,"DirecTVaddonVolume.ini");
 };
if (!_prefstext.equals("")) { 
try {
// A parse failure or a missing "appdata" object shows a toast and returns false.
_parser.Initialize(File.ReadString(_prefsdir,"DirecTVaddonVolume.ini"));
_m1.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_parser.NextObject().Get("appdata")));
 }
       catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
Common.ToastMessageShow("Error reading Volume Plugin prefs file.",true);
return false;
 };
 };
if (_prefstext.equals("")) {
return false;
}
// Each device entry is copied into a new record, and the literal "null" that ObjectToString
// produces for missing keys is replaced by an empty string.
_names.setObject((java.util.List)(_m1.Get((Object)("devices"))));
for (_x = 0; _x <= _names.getSize()-1; _x++) {
_tmap.setObject((anywheresoftware.b4a.objects.collections.Map.MyMap)(_names.Get(_x)));
_thisavd = new common._avdevice();
_thisavd.aName = BA.ObjectToString(_tmap.Get((Object)("Name")));
if (_thisavd.aName.equals("null")) { 
_thisavd.aName = "";};
_thisavd.aType = (int)(BA.ObjectToNumber(_tmap.Get((Object)("Type"))));
_thisavd.aExec = BA.ObjectToString(_tmap.Get((Object)("Exec")));
if (_thisavd.aExec.equals("null")) { 
_thisavd.aExec = "";};
_thisavd.aMAC = BA.ObjectToString(_tmap.Get((Object)("MAC")));
if (_thisavd.aMAC.equals("null")) { 
_thisavd.aMAC = "";};
_thisavd.aIP = BA.ObjectToString(_tmap.Get((Object)("")));
if (_thisavd.aIP.equals("null")) { 
_thisavd.aIP = "";};
_thisavd.aPort = BA.ObjectToString(_tmap.Get((Object)("Port")));
if (_thisavd.aPort.equals("null")) { 
_thisavd.aPort = "";};
_thisavd.aReceiversAllowed = BA.ObjectToString(_tmap.Get((Object)("ReceiversAllowed")));
if (_thisavd.aReceiversAllowed.equals("null")) { 
_thisavd.aReceiversAllowed = "";};
try {
// PowerPrompt defaults to true when the stored value cannot be read as a boolean.
_thisavd.aPowerPrompt = BA.ObjectToBoolean(BA.ObjectToString(_tmap.Get((Object)("PowerPrompt"))));
 }
       catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_thisavd.aPowerPrompt = true;
 };
_thisavd.aPowerToggleCMD = BA.ObjectToString(_tmap.Get((Object)("PowerToggleCMD")));
if (_thisavd.aPowerToggleCMD.equals("null")) { 
_thisavd.aPowerToggleCMD = "";};
_thisavd.aPowerOnCMD = BA.ObjectToString(_tmap.Get((Object)("PowerOnCMD")));
if (_thisavd.aPowerOnCMD.equals("null")) { 
_thisavd.aPowerOnCMD = "";};
_thisavd.aPowerOffCMD = BA.ObjectToString(_tmap.Get((Object)("PowerOffCMD")));
if (_thisavd.aPowerOffCMD.equals("null")) { 
_thisavd.aPowerOffCMD = "";};
_thisavd.aVolUpCMD = BA.ObjectToString(_tmap.Get((Object)("")));
if (_thisavd.aVolUpCMD.equals("null")) { 
_thisavd.aVolUpCMD = "";};
_thisavd.aVolDnCMD = BA.ObjectToString(_tmap.Get((Object)("")));
if (_thisavd.aVolDnCMD.equals("null")) { 
_thisavd.aVolDnCMD = "";};
_thisavd.aVolMuteToggleCMD = BA.ObjectToString(_tmap.Get((Object)("VolMuteToggleCMD")));
if (_thisavd.aVolMuteToggleCMD.equals("null")) { 
_thisavd.aVolMuteToggleCMD = "";};
_thisavd.aVolMuteOnCMD = BA.ObjectToString(_tmap.Get((Object)("")));
if (_thisavd.aVolMuteOnCMD.equals("null")) { 
_thisavd.aVolMuteOnCMD = "";};
_thisavd.aVolMuteOffCMD = BA.ObjectToString(_tmap.Get((Object)("VolMuteOffCMD")));
if (_thisavd.aVolMuteOffCMD.equals("null")) { 
_thisavd.aVolMuteOffCMD = "";};
_thisavd.aInputCMD = BA.ObjectToString(_tmap.Get((Object)("InputCMD")));
if (_thisavd.aInputCMD.equals("null")) { 
_thisavd.aInputCMD = "";};
_thisavd.aExtra1 = BA.ObjectToString(_tmap.Get((Object)("Extra1")));
if (_thisavd.aExtra1.equals("null")) { 
_thisavd.aExtra1 = "";};
_thisavd.aExtra2 = BA.ObjectToString(_tmap.Get((Object)("Extra2")));
if (_thisavd.aExtra2.equals("null")) { 
_thisavd.aExtra2 = "";};
_thisavd.aExtra3 = BA.ObjectToString(_tmap.Get((Object)("Extra3")));
if (_thisavd.aExtra3.equals("null")) { 
_thisavd.aExtra3 = "";};
_thisavd.aExtra4 = BA.ObjectToString(_tmap.Get((Object)("Extra4")));
if (_thisavd.aExtra4.equals("null")) { 
_thisavd.aExtra4 = "";};
_thisavd.aExtra5 = BA.ObjectToString(_tmap.Get((Object)("Extra5")));
if (_thisavd.aExtra5.equals("null")) { 
_thisavd.aExtra5 = "";};
_thisavd.aExtra6 = BA.ObjectToString(_tmap.Get((Object)("Extra6")));
if (_thisavd.aExtra6.equals("null")) { 
_thisavd.aExtra6 = "";};
_thisavd.aExtra7 = BA.ObjectToString(_tmap.Get((Object)("Extra7")));
if (_thisavd.aExtra7.equals("null")) { 
_thisavd.aExtra7 = "";};
_thisavd.aExtra8 = BA.ObjectToString(_tmap.Get((Object)("Extra8")));
if (_thisavd.aExtra8.equals("null")) { 
_thisavd.aExtra8 = "";};
_thisavd.aExtra9 = BA.ObjectToString(_tmap.Get((Object)("Extra9")));
if (_thisavd.aExtra9.equals("null")) { 
_thisavd.aExtra9 = "";};
_thisavd.aExtra10 = BA.ObjectToString(_tmap.Get((Object)("Extra10")));
if (_thisavd.aExtra10.equals("null")) { 
_thisavd.aExtra10 = "";};
// The match is a case-insensitive substring test on the allowed list: with "Den,Bedroom", the
// names "den" and "bed" both match. An empty list allows every receiver, and the first matching
// device ends the scan.
if (_thisavd.aReceiversAllowed.toLowerCase().contains(_rname.toLowerCase()) || _thisavd.aReceiversAllowed.equals("")) { 
return true;
 };
if (_x%2==0) { 
anywheresoftware.b4a.keywords.Common.DoEvents();};
 }
return false;
}
/**
 * Fills irkeys3 and irkeys4 with key-name-to-code entries when either is empty. Both maps are
 * cleared and refilled together, so they always hold the same key set. Later Puts with the same
 * key overwrite earlier ones.
 */
public static String  _initlgkeys(anywheresoftware.b4a.BA _ba) throws Exception{
if (_irkeys3.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_irkeys3.Initialize();};
if (_irkeys4.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_irkeys4.Initialize();};
if (_irkeys3.getSize()==0 || _irkeys4.getSize()==0) { 
_irkeys3.Clear();
_irkeys4.Clear();
// irkeys3 values are decimal code strings that _sendirlg parses, for example "chanup" maps to "4",
// so _lgdata becomes 4.
_irkeys3.Put((Object)("power"),(Object)("1"));
_irkeys3.Put((Object)("format"),(Object)("47"));
_irkeys3.Put((Object)("poweroff"),(Object)("3"));
_irkeys3.Put((Object)("poweron"),(Object)("2"));
_irkeys3.Put((Object)("pause"),(Object)("26"));
_irkeys3.Put((Object)(""),(Object)("27"));
_irkeys3.Put((Object)("replay"),(Object)("100"));
_irkeys3.Put((Object)("stop"),(Object)("25"));
_irkeys3.Put((Object)("advance"),(Object)("99"));
_irkeys3.Put((Object)(""),(Object)("28"));
_irkeys3.Put((Object)("record"),(Object)("29"));
_irkeys3.Put((Object)("play"),(Object)("24"));
_irkeys3.Put((Object)("guide"),(Object)("35"));
_irkeys3.Put((Object)("active"),(Object)("122"));
_irkeys3.Put((Object)("list"),(Object)("105"));
_irkeys3.Put((Object)("exit"),(Object)("36"));
_irkeys3.Put((Object)(""),(Object)("38"));
_irkeys3.Put((Object)("down"),(Object)("39"));
_irkeys3.Put((Object)("left"),(Object)("40"));
_irkeys3.Put((Object)("right"),(Object)("41"));
_irkeys3.Put((Object)("select"),(Object)("42"));
_irkeys3.Put((Object)("back"),(Object)("37"));
_irkeys3.Put((Object)("menu"),(Object)("33"));
_irkeys3.Put((Object)("info"),(Object)("46"));
_irkeys3.Put((Object)("red"),(Object)("77"));
_irkeys3.Put((Object)("green"),(Object)("78"));
_irkeys3.Put((Object)("yellow"),(Object)("79"));
_irkeys3.Put((Object)("blue"),(Object)("80"));
_irkeys3.Put((Object)("chanup"),(Object)("4"));
_irkeys3.Put((Object)("chandown"),(Object)("5"));
_irkeys3.Put((Object)("prev"),(Object)("21"));
_irkeys3.Put((Object)("1"),(Object)("9"));
_irkeys3.Put((Object)("2"),(Object)("10"));
_irkeys3.Put((Object)("3"),(Object)("11"));
_irkeys3.Put((Object)("4"),(Object)("12"));
_irkeys3.Put((Object)("5"),(Object)("13"));
_irkeys3.Put((Object)("6"),(Object)("14"));
_irkeys3.Put((Object)("7"),(Object)("15"));
_irkeys3.Put((Object)("8"),(Object)("16"));
_irkeys3.Put((Object)("9"),(Object)("17"));
_irkeys3.Put((Object)("0"),(Object)("18"));
_irkeys3.Put((Object)("dash"),(Object)("51"));
_irkeys3.Put((Object)("enter"),(Object)("19"));
_irkeys3.Put((Object)("slow"),(Object)("24"));
_irkeys4.Put((Object)("power"),(Object)(""));
_irkeys4.Put((Object)("format"),(Object)(""));
_irkeys4.Put((Object)("poweroff"),(Object)(""));
_irkeys4.Put((Object)("poweron"),(Object)(""));
_irkeys4.Put((Object)("pause"),(Object)(""));
_irkeys4.Put((Object)(""),(Object)(""));
_irkeys4.Put((Object)("replay"),(Object)(""));
_irkeys4.Put((Object)("stop"),(Object)(""));
_irkeys4.Put((Object)("advance"),(Object)(""));
_irkeys4.Put((Object)(""),(Object)(""));
_irkeys4.Put((Object)("record"),(Object)(""));
_irkeys4.Put((Object)("play"),(Object)(""));
_irkeys4.Put((Object)("guide"),(Object)(""));
_irkeys4.Put((Object)("active"),(Object)(""));
_irkeys4.Put((Object)("list"),(Object)(""));
_irkeys4.Put((Object)("exit"),(Object)(""));
_irkeys4.Put((Object)(""),(Object)(""));
_irkeys4.Put((Object)("down"),(Object)(""));
_irkeys4.Put((Object)("left"),(Object)(""));
_irkeys4.Put((Object)("right"),(Object)(""));
_irkeys4.Put((Object)("select"),(Object)(""));
_irkeys4.Put((Object)("back"),(Object)(""));
_irkeys4.Put((Object)("menu"),(Object)(""));
_irkeys4.Put((Object)("info"),(Object)(""));
_irkeys4.Put((Object)("red"),(Object)(""));
_irkeys4.Put((Object)("green"),(Object)(""));
_irkeys4.Put((Object)("yellow"),(Object)(""));
_irkeys4.Put((Object)("blue"),(Object)(""));
_irkeys4.Put((Object)("chanup"),(Object)(""));
_irkeys4.Put((Object)("chandown"),(Object)(""));
_irkeys4.Put((Object)("prev"),(Object)(""));
_irkeys4.Put((Object)("1"),(Object)(""));
_irkeys4.Put((Object)("2"),(Object)(""));
_irkeys4.Put((Object)("3"),(Object)(""));
_irkeys4.Put((Object)("4"),(Object)(""));
_irkeys4.Put((Object)("5"),(Object)(""));
_irkeys4.Put((Object)("6"),(Object)(""));
_irkeys4.Put((Object)("7"),(Object)(""));
_irkeys4.Put((Object)("8"),(Object)(""));
_irkeys4.Put((Object)("9"),(Object)(""));
_irkeys4.Put((Object)("0"),(Object)(""));
_irkeys4.Put((Object)("dash"),(Object)(""));
_irkeys4.Put((Object)("enter"),(Object)(""));
_irkeys4.Put((Object)("slow"),(Object)(""));
 };
return "";
}
/**
 * Same lazy fill pattern as _initlgkeys, for the two tables _sendir uses when the source is 1 or
 * 2.
 */
public static String  _initsamsungkeys(anywheresoftware.b4a.BA _ba) throws Exception{
if (_irkeys1.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_irkeys1.Initialize();};
if (_irkeys2.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_irkeys2.Initialize();};
if (_irkeys1.getSize()==0 || _irkeys2.getSize()==0) { 
_irkeys1.Clear();
_irkeys2.Clear();
_irkeys1.Put((Object)("power"),(Object)(""));
_irkeys1.Put((Object)("format"),(Object)(""));
_irkeys1.Put((Object)("poweroff"),(Object)(""));
_irkeys1.Put((Object)("poweron"),(Object)(""));
_irkeys1.Put((Object)("pause"),(Object)(""));
_irkeys1.Put((Object)(""),(Object)(""));
_irkeys1.Put((Object)("replay"),(Object)(""));
_irkeys1.Put((Object)("stop"),(Object)(""));
_irkeys1.Put((Object)("advance"),(Object)(""));
_irkeys1.Put((Object)(""),(Object)(""));
_irkeys1.Put((Object)("record"),(Object)(""));
_irkeys1.Put((Object)("play"),(Object)(""));
_irkeys1.Put((Object)("guide"),(Object)(""));
_irkeys1.Put((Object)("active"),(Object)(""));
_irkeys1.Put((Object)("list"),(Object)(""));
_irkeys1.Put((Object)("exit"),(Object)(""));
_irkeys1.Put((Object)(""),(Object)(""));
_irkeys1.Put((Object)("down"),(Object)(""));
_irkeys1.Put((Object)("left"),(Object)(""));
_irkeys1.Put((Object)("right"),(Object)(""));
_irkeys1.Put((Object)("select"),(Object)(""));
_irkeys1.Put((Object)("back"),(Object)(""));
_irkeys1.Put((Object)("menu"),(Object)(""));
_irkeys1.Put((Object)("info"),(Object)(""));
_irkeys1.Put((Object)("red"),(Object)(""));
_irkeys1.Put((Object)("green"),(Object)(""));
_irkeys1.Put((Object)("yellow"),(Object)(""));
_irkeys1.Put((Object)("blue"),(Object)(""));
_irkeys1.Put((Object)("chanup"),(Object)(""));
_irkeys1.Put((Object)("chandown"),(Object)(""));
_irkeys1.Put((Object)("prev"),(Object)(""));
_irkeys1.Put((Object)("1"),(Object)(""));
_irkeys1.Put((Object)("2"),(Object)(""));
_irkeys1.Put((Object)("3"),(Object)(""));
_irkeys1.Put((Object)("4"),(Object)(""));
_irkeys1.Put((Object)("5"),(Object)(""));
_irkeys1.Put((Object)("6"),(Object)(""));
_irkeys1.Put((Object)("7"),(Object)(""));
_irkeys1.Put((Object)("8"),(Object)(""));
_irkeys1.Put((Object)("9"),(Object)(""));
_irkeys1.Put((Object)("0"),(Object)(""));
_irkeys1.Put((Object)("dash"),(Object)(""));
_irkeys1.Put((Object)("enter"),(Object)(""));
_irkeys1.Put((Object)("slow"),(Object)(""));
_irkeys2.Put((Object)("power"),(Object)(""));
_irkeys2.Put((Object)("format"),(Object)(""));
_irkeys2.Put((Object)("poweroff"),(Object)(""));
_irkeys2.Put((Object)("poweron"),(Object)(""));
_irkeys2.Put((Object)("pause"),(Object)(""));
_irkeys2.Put((Object)(""),(Object)(""));
_irkeys2.Put((Object)("replay"),(Object)(""));
_irkeys2.Put((Object)("stop"),(Object)(""));
_irkeys2.Put((Object)("advance"),(Object)(""));
_irkeys2.Put((Object)(""),(Object)(""));
_irkeys2.Put((Object)("record"),(Object)(""));
_irkeys2.Put((Object)("play"),(Object)(""));
_irkeys2.Put((Object)("guide"),(Object)(""));
_irkeys2.Put((Object)("active"),(Object)(""));
_irkeys2.Put((Object)("list"),(Object)(""));
_irkeys2.Put((Object)("exit"),(Object)(""));
_irkeys2.Put((Object)(""),(Object)(""));
_irkeys2.Put((Object)("down"),(Object)(""));
_irkeys2.Put((Object)("left"),(Object)(""));
_irkeys2.Put((Object)("right"),(Object)(""));
_irkeys2.Put((Object)("select"),(Object)(""));
_irkeys2.Put((Object)("back"),(Object)(""));
_irkeys2.Put((Object)("menu"),(Object)(""));
_irkeys2.Put((Object)("info"),(Object)(""));
_irkeys2.Put((Object)("red"),(Object)(""));
_irkeys2.Put((Object)("green"),(Object)(""));
_irkeys2.Put((Object)("yellow"),(Object)(""));
_irkeys2.Put((Object)("blue"),(Object)(""));
_irkeys2.Put((Object)("chanup"),(Object)(""));
_irkeys2.Put((Object)("chandown"),(Object)(""));
_irkeys2.Put((Object)("prev"),(Object)(""));
_irkeys2.Put((Object)("1"),(Object)(""));
_irkeys2.Put((Object)("2"),(Object)(""));
_irkeys2.Put((Object)("3"),(Object)(""));
_irkeys2.Put((Object)("4"),(Object)(""));
_irkeys2.Put((Object)("5"),(Object)(""));
_irkeys2.Put((Object)("6"),(Object)(""));
_irkeys2.Put((Object)("7"),(Object)(""));
_irkeys2.Put((Object)("8"),(Object)(""));
_irkeys2.Put((Object)("9"),(Object)(""));
_irkeys2.Put((Object)("0"),(Object)(""));
_irkeys2.Put((Object)("dash"),(Object)(""));
_irkeys2.Put((Object)("enter"),(Object)(""));
_irkeys2.Put((Object)("slow"),(Object)(""));
 };
return "";
}
/**
 * Starts an asynchronous GET with a 45000 ms timeout under task id 51 and returns at once; the
 * response is delivered through the client's events, not through the return value.
 */
public static String  _httpget(anywheresoftware.b4a.BA _ba,String _url) throws Exception{
HttpClientWrapper.HttpUriRequestWrapper _request = null;
// The client is initialized only on the first call, and _httpinitialized records that so later
// requests reuse it.
if (_httpinitialized==anywheresoftware.b4a.keywords.Common.False) { 
_httpclient.Initialize("");
_httpinitialized = anywheresoftware.b4a.keywords.Common.True;
 };
_request = new HttpClientWrapper.HttpUriRequestWrapper();
_request.InitializeGet(_url);
_request.setTimeout((int) (45000));
_httpclient.Execute(_ba.processBA == null ? _ba : _ba.processBA,_request,(int) (51));
return "";
}
// Sends a key through the installed IR method, detecting it on first use
public static String  _sendir(anywheresoftware.b4a.BA _ba,String _cmd,int _times,int _src) throws Exception{
// Detection runs lazily here and is cached in _irdevicetype, except that a result of 0 is not
// remembered and the probe runs again on the next send.
if (_irdevicetype==0) { 
_irdevicetype = _detectirtype(_ba);
 };
if (_irdevicetype==0) { 
_ircomplete = true;
Common.ToastMessageShow("IR support was not detected in this device!",true);
 }else if (_irdevicetype==4 && _src!=101) { 
_ircomplete = true;
Common.ToastMessageShow("This DirecTV receiver is not configured for LG IR control!",true);
 }else if (_irdevicetype==5 && _src!=102) { 
_ircomplete = true;
Common.ToastMessageShow("This DirecTV receiver is not configured for Sony IR control!",true);
 }else {
// A command containing a comma is taken as a raw "frequency,pulses" pattern and passed through
// unchanged. Otherwise, for types 1 to 3, it is looked up in irkeys1 for source 1 or irkeys2 for
// source 2, and any other source keeps the name as given.
if (_irdevicetype<4 && _cmd.indexOf(",")==-1) { 
_initsamsungkeys(_ba);
switch (_src) {
case 1:
_cmd = BA.ObjectToString(_irkeys1.Get((Object)(_cmd)));
break;
case 2:
_cmd = BA.ObjectToString(_irkeys2.Get((Object)(_cmd)));
break;
default:
break;
}
 };
// For type 4 the name is looked up in irkeys3 without calling _initlgkeys here, so _initlgkeys
// must already have run.
if (_irdevicetype==4) { 
_cmd = BA.ObjectToString(_irkeys3.Get((Object)(_cmd)));
 };
if (_irdevicetype==5) { 
_cmd = BA.ObjectToString(_irkeys4.Get((Object)(_cmd)));
 };
switch (_irdevicetype) {
case 1:
_sendirsamsung(_ba,_cmd,_times);
break;
case 2:
_sendirhtc(_ba,_cmd,_times);
break;
case 3:
_sendirandroid(_ba,_cmd,_times);
break;
case 4:
_sendirlg(_ba,_cmd,_times);
break;
default:
break;
}
 };
return "";
}
/**
 * Returns a new bitmap scaled to _width by _height through Bitmap.createScaledBitmap, leaving the
 * source bitmap untouched; _filter turns on bilinear filtering.
 */
public static anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper  _scalebitmap(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp,int _width,int _height,boolean _filter) throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _out = null;
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_out = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_out.setObject((android.graphics.Bitmap)(_r.RunStaticMethod("android.graphics.Bitmap","createScaledBitmap",new Object[]{_bmp.getObject(),(Object)(_width),(Object)(_height),(Object)(_filter)},new String[]{"android.graphics.Bitmap","java.lang.int","java.lang.int","java.lang.boolean"})));
return _out;
}
/**
 * Relays a command string to the plugin package for the last receiver. It uses the plugin's
 * cmdexec service when that service is present, else its shortcutexec activity, and marks the send
 * complete after either attempt.
 */
public static String  _sendpluginirstring(anywheresoftware.b4a.BA _ba,String _data) throws Exception{
boolean _found = false;
Object[] _services = null;
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
int _x = 0;
anywheresoftware.b4a.objects.IntentWrapper _newintent = null;
// Without a last-receiver IP there is no target, so the send is marked complete and nothing is
// dispatched.
if (_lastreceiverip.equals("")) { 
_ircomplete = true;
 }else {
// Only the text before the first "*" is sent, for example "abc*2" becomes "abc".
if (_data.contains("*")) {
_data = _data.substring(0,_data.indexOf("*"));
}
if (!_pluginexec) {
// The service scan runs until cmdexec is found once; a failed scan leaves _pluginexec false, so
// the next call scans again.
_services = _getpackageservices(_ba,_pluginpackagename);
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
for (_x = 0; _x <= _services.length-1; _x++) {
_r.Target = _services[_x];
if (_r.GetField("name").equals(_pluginpackagename+".cmdexec")) { 
_found = true;
 };
 }
if (_found) {
_pluginexec = true;
}
}
if (_pluginexec) { 
try { _newintent = new anywheresoftware.b4a.objects.IntentWrapper();
_newintent.Initialize("","");
_newintent.SetComponent(_pluginpackagename+"/"+_pluginpackagename+".cmdexec");
_newintent.PutExtra("vc_command",(Object)(_data));
// The receiver value uses the same ip[id] form that _getreceiverid parses. An ID of "0" sends the
// IP alone, for example "host", and any other ID gives "host[7]".
switch (BA.switchObjectToInt(_lastreceiverid,"0")) {
case 0: {
_newintent.PutExtra("",(Object)(_lastreceiverip));
 break; }
default: {
_newintent.PutExtra("",(Object)(_lastreceiverip+"["+_lastreceiverid+"]"));
 break; }
}
;
_newintent.PutExtra("vc_toast",(Object)(false));
_newintent.PutExtra("vc_test",(Object)(999));
_newintent.PutExtra("vc_extra1",(Object)(""));
_newintent.PutExtra("vc_extra2",(Object)(""));
// FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a context that is not an
// activity, as the fallback path below does.
_newintent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
anywheresoftware.b4a.keywords.Common.StartService(_ba,(Object)(_newintent.getObject()));
 } 
       catch (Exception e18) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e18);
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Failed to send command to the plugin!",true);
 };
 }else {
try { _newintent = new anywheresoftware.b4a.objects.IntentWrapper();
_newintent.Initialize("","");
_newintent.SetComponent(_pluginpackagename+"/"+_pluginpackagename+".shortcutexec");
_newintent.PutExtra("vc_command",(Object)(_data));
switch (BA.switchObjectToInt(_lastreceiverid,"0")) {
case 0: {
_newintent.PutExtra("",(Object)(_lastreceiverip));
 break; }
default: {
_newintent.PutExtra("",(Object)(_lastreceiverip+"["+_lastreceiverid+"]"));
 break; }
}
;
_newintent.PutExtra("vc_toast",(Object)(false));
_newintent.PutExtra("vc_test",(Object)(999));
_newintent.PutExtra("vc_extra1",(Object)(""));
_newintent.PutExtra("vc_extra2",(Object)(""));
_newintent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
anywheresoftware.b4a.keywords.Common.StartActivity(_ba,(Object)(_newintent.getObject()));
 } 
       catch (Exception e47) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e47);
anywheresoftware.b4a.keywords.Common.ToastMessageShow("Failed to send command to the plugin!",true);
 };
 };
// Completion is set even when dispatch failed, so a waiting caller does not stall after the
// failure toast.
_ircomplete = true;
 };
return "";
}
/**
 * Transmits a "frequency,p1,p2,..." pattern through the consumer_ir service _times times. Text
 * without a comma or with a non-numeric part makes parsing throw, which is reported as an invalid
 * command.
 */
public static String  _sendirandroid(anywheresoftware.b4a.BA _ba,String _data,int _times) throws Exception{
int _frequency;
String _pattern;
int[] _pulses;
try {
_frequency = (int) Double.parseDouble(_data.substring(0,_data.indexOf(",")));
_pattern = _data.substring(_data.indexOf(",")+1);
String[] _parts = Regex.Split(",",_pattern);
_pulses = new int[_parts.length];
for (int _x = 0; _x <= _parts.length-1; _x++) {
// With conversion on, each count is multiplied by the carrier period. At 38000 Hz the period is
// 26.3158 microseconds, so 342 becomes 9000 and 21 becomes 553 after rounding.
if (_usedoubleir) {
// convert pulse counts to microseconds
_pulses[_x] = (int) Common.Round(1.0 / (_frequency / 1E06) * Double.parseDouble(_parts[_x]));
} else {
_pulses[_x] = (int) Double.parseDouble(_parts[_x]);
}
}
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_ircomplete = true;
Common.ToastMessageShow("The IR command is not valid.",true);
return "";
}
try {
Reflection _r = new Reflection();
_r.Target = _r.GetContext(_ba.processBA == null ? _ba : _ba.processBA);
_r.Target = _r.RunMethod2("getSystemService","consumer_ir","java.lang.String");
// A _times value of 0 or less skips transmission but still marks the send complete.
for (int _x = 1; _x <= _times; _x++) {
_r.RunMethod4("transmit",new Object[]{_frequency,_pulses},new String[]{"java.lang.int",""});
if (_debuglogging) {
Common.Log("Sent IR command (Android API)");
}
}
_ircomplete = true;
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_ircomplete = true;
Common.ToastMessageShow("Failed to send IR command.\n\nError: "+BA.ObjectToString(Common.LastException(_ba)),true);
}
return "";
}
/**
 * Transmits a "frequency,p1,p2,..." pattern through a newly created HTC control, using the values
 * as given with no microsecond conversion. Repetition is passed to the data object as a repeat
 * count instead of looping.
 */
public static String  _sendirhtc(anywheresoftware.b4a.BA _ba,String _data,int _times) throws Exception{
int _frequency;
String _pattern;
int[] _pulses;
try {
_frequency = (int) Double.parseDouble(_data.substring(0,_data.indexOf(",")));
_pattern = _data.substring(_data.indexOf(",")+1);
String[] _parts = Regex.Split(",",_pattern);
_pulses = new int[_parts.length];
for (int _x = 0; _x <= _parts.length-1; _x++) {
_pulses[_x] = (int) Double.parseDouble(_parts[_x]);
}
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
Common.ToastMessageShow("The IR command is not valid.",true);
_ircomplete = true;
return "";
}
CIRControlWrapper _htccontrol = new CIRControlWrapper();
HTCIRData _htcdata = new HTCIRData();
try {
// A fresh control is cancelled and stopped before use; exceptions from this step are only
// recorded.
_htccontrol.cancelCommand();
_htccontrol.stop();
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
}
try {
_htcdata.Initialize(_ba.processBA == null ? _ba : _ba.processBA);
_htccontrol.Initialize(_ba.processBA == null ? _ba : _ba.processBA,"");
_htccontrol.EnableLogging = false;
if (!_htccontrol.isStarted()) {
_htccontrol.start();
}
// This wait loops until isStarted reports true, pumping events each pass; it has none of the 500
// ms cutoff used by the probe.
while (!_htccontrol.isStarted()) {
Common.DoEvents();
}
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
// An initialization failure shows a toast but does not return, so the transmit below is still
// attempted and reports its own error.
Common.ToastMessageShow("Failed to initialize HTC IR\n\nError: "+BA.ObjectToString(Common.LastException(_ba)),true);
}
try {
_htcdata.setRepeatCount(_times);
_htcdata.setFrequency(_frequency);
_htcdata.setFrame(_pulses);
_htccontrol.transmitIRCmd(_htcdata.getObject(),false);
if (_debuglogging) {
Common.Log("Sent IR command (HTC ONE)");
}
_ircomplete = true;
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_ircomplete = true;
Common.ToastMessageShow("Failed to send IR command.\n\nError: "+BA.ObjectToString(Common.LastException(_ba)),true);
}
return "";
}
/**
 * Sends a numeric key code through lgcir to _lgtarget. The code string normally comes from
 * irkeys3, so _sendir must have looked the name up before this call.
 */
public static String  _sendirlg(anywheresoftware.b4a.BA _ba,String _data,int _times) throws Exception{
try {
if (!_lgir.IsInitialized()) {
_lgir._initialize(_ba.processBA == null ? _ba : _ba.processBA);
}
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
}
try {
// The IR session is started only when lgcir is not already initialized. If starting fails, the
// send ends with a toast and is marked complete.
if (!_lgir._getinitialized() && !_lgir._startir()) {
_ircomplete = true;
Common.ToastMessageShow("Failed to initialize LG IR.\n\nError: "+BA.ObjectToString(Common.LastException(_ba)),true);
return "";
}
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_ircomplete = true;
Common.ToastMessageShow("Failed to initialize LG IR.\n\nError: "+BA.ObjectToString(Common.LastException(_ba)),true);
return "";
}
try {
// The code is parsed as a double and truncated, so "4" and "4.0" both send 4, and non-numeric text
// lands in the send-failure toast.
_lgdata = (int) Double.parseDouble(_data);
_lgir._sendkey(_lgtarget,BA.NumberToString(_lgdata),325);
if (_debuglogging) {
Common.Log("Sent IR command (LG)");
}
_ircomplete = true;
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_ircomplete = true;
Common.ToastMessageShow("Failed to send IR command.\n\nError: "+BA.ObjectToString(Common.LastException(_ba)),true);
}
return "";
}
/**
 * Writes the command string to the irda service _times times, marking completion after the loop or
 * after the first exception.
 */
public static String  _sendirsamsung(anywheresoftware.b4a.BA _ba,String _cmd,int _times) throws Exception{
try {
Reflection _r = new Reflection();
_r.Target = _r.GetContext(_ba.processBA == null ? _ba : _ba.processBA);
_r.Target = _r.RunMethod2("getSystemService","irda","java.lang.String");
for (int _x = 1; _x <= _times; _x++) {
_r.RunMethod2("write_irsend",_cmd,"java.lang.String");
if (_debuglogging) {
Common.Log("Sent IR command (Samsung Galaxy)");
}
}
_ircomplete = true;
return "";
}
catch (Exception e) {
(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
_ircomplete = true;
Common.ToastMessageShow("Failed to send IR command.\n\nError: "+BA.ObjectToString(Common.LastException(_ba)),true);
}
return "";
}
/**
 * Device record filled by _havevolumeplugin from the volume prefs. That method creates it with new
 * and assigns every field itself, so Initialize, which sets all strings to empty and PowerPrompt
 * to false, is not called there and IsInitialized stays false.
 */
public static class _avdevice {
public boolean IsInitialized;
public String aExec;
public String aExtra1;
public String aExtra10;
public String aExtra2;
public String aExtra3;
public String aExtra4;
public String aExtra5;
public String aExtra6;
public String aExtra7;
public String aExtra8;
public String aExtra9;
public String aIP;
public String aInputCMD;
public String aMAC;
public String aName;
public String aPort;
public String aPowerOffCMD;
public String aPowerOnCMD;
public boolean aPowerPrompt;
public String aPowerToggleCMD;
public String aReceiversAllowed;
public int aType;
public String aVolDnCMD;
public String aVolMuteOffCMD;
public String aVolMuteOnCMD;
public String aVolMuteToggleCMD;
public String aVolUpCMD;
public void Initialize() {
IsInitialized = true;
aName = "";
aReceiversAllowed = "";
aType = 0;
aExec = "";
aMAC = "";
aIP = "";
aPort = "";
aPowerPrompt = false;
aPowerToggleCMD = "";
aPowerOnCMD = "";
aPowerOffCMD = "";
aVolUpCMD = "";
aVolDnCMD = "";
aVolMuteToggleCMD = "";
aVolMuteOnCMD = "";
aVolMuteOffCMD = "";
aInputCMD = "";
aExtra1 = "";
aExtra2 = "";
aExtra3 = "";
aExtra4 = "";
aExtra5 = "";
aExtra6 = "";
aExtra7 = "";
aExtra8 = "";
aExtra9 = "";
aExtra10 = "";
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}
}
/**
 * A favorite shortcut; aChannel also names its custom icon file after the ".65535" suffix is
 * stripped.
 */
public static class _favorite {
public boolean IsInitialized;
public String aChannel;
public String aName;
public void Initialize() {
IsInitialized = true;
aName = "";
aChannel = "";
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}
}
/**
 * A stored macro; _loadsettings also copies the commands of macros named ccon and ccoff into the
 * shared fields.
 */
public static class _macro {
public boolean IsInitialized;
public String aCommand;
public String aName;
public void Initialize() {
IsInitialized = true;
aName = "";
aCommand = "";
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}
}
/**
 * A receiver record. The aIP and aID pair identifies it in the ip[id] strings parsed by
 * _getreceiverid and _getreceivername, and aID is "0" when the prefs file gave none.
 */
public static class _dtvstb {
public boolean IsInitialized;
public String aFriendlyName;
public int aGenieClientIRPower;
public String aID;
public String aIP;
public void Initialize() {
IsInitialized = true;
aFriendlyName = "";
aIP = "";
aID = "";
aGenieClientIRPower = 0;
}
@Override
public String toString() {
return BA.TypeToString(this, false);
}
}
}
