/*
 * Wraps an lgir controller for the app's modules. _startir, _initdevicelist or _restartir bring
 * the controller up, the query methods turn its device and key arrays into maps, and _sendkey,
 * _stopir and _quitir drive it and shut it down. The initialized flag is the shared state: it
 * turns true only after a start succeeds, and false on setup, failed starts and quitting. Most
 * failures are stored with setLastException and returned as false rather than thrown.
 */
package com.brarivo.dtvshortcuts;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.PackageManagerWrapper;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import com.brarivo.lgir.lgir;

import java.lang.reflect.Method;
import java.util.HashMap;

public class lgcir extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Sub lookup table shared by all instances; the first instance fills it by reflection and
     * later ones reuse it.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public lgir irController = null;
    public boolean initialized = false;
    public httputils2service httpUtilsService = null;
    public main mainModule = null;
    public macroblasterservice macroBlasterService = null;
    public macroblaster macroBlaster = null;
    public common commonModule = null;
    public shortcutexec shortcutExec = null;

    /**
     * Builds the BA context once per instance; in shell mode it raises CREATE and returns without
     * running class_globals.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.brarivo.dtvshortcuts.lgcir");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "com.brarivo.dtvshortcuts.lgcir", ba);
                return;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public String _class_globals() throws Exception {
        irController = new lgir();
        initialized = false;
        return "";
    }

    /**
     * Pairs names and ids by index, so {"A","B"} with {3,7} gives A→3 and B→7. A repeated name
     * keeps its last id, empty arrays give an empty map, and the ids array must be at least as
     * long as the names array.
     */
    public Map _getdevices() throws Exception {
        Map deviceList = new Map();
        deviceList.Initialize();
        String[] deviceNames = irController.GetLGDeviceNames();
        int[] deviceIds = irController.GetLGDeviceIds();
        int limit = deviceNames.length - 1;
        for (int i = 0; i <= limit; i++) {
            deviceList.Put(deviceNames[i], deviceIds[i]);
        }
        return deviceList;
    }

    public Map _getkeycodes(int deviceId) throws Exception {
        Map remoteKeys = new Map();
        remoteKeys.Initialize();
        remoteKeys.Clear();
        String[] keyData = irController.GetLGKeys(deviceId);
        int limit = keyData.length - 1;
        // For "Power::12.0" the key is "Power" and the value 12; an entry without "::" makes
        // indexOf return -1, so substring throws, and a repeated name keeps the last code.
        for (int i = 0; i <= limit; i++) {
            // Each entry has the form "name::code"
            remoteKeys.Put(keyData[i].substring(0, keyData[i].indexOf("::")),
                    (int) Double.parseDouble(keyData[i].substring(keyData[i].indexOf("::") + 2)));
            Common.DoEvents();
        }
        return remoteKeys;
    }

    public boolean _getinitialized() throws Exception {
        return initialized;
    }

    public String _initialize(BA _ba) throws Exception {
        innerInitialize(_ba);
        initialized = false;
        return "";
    }

    /**
     * Clears the flag and returns false if Initialize throws; unlike the other start methods it
     * does not wait for IsReady.
     */
    public boolean _startir() throws Exception {
        try {
            irController.Initialize(ba, "");
        } catch (Exception e) {
            ba.setLastException(e);
            initialized = false;
            return false;
        }
        initialized = true;
        return true;
    }

    public boolean _initdevicelist() throws Exception {
        // A failed first load is retried once after re-initializing; an Initialize error is only
        // recorded, and the second load decides the result.
        if (!irController.LGIRInitDeviceList()) {
            try {
                irController.Initialize(ba, "");
            } catch (Exception e) {
                ba.setLastException(e);
            }
        }
        Common.DoEvents();
        if (!irController.LGIRInitDeviceList()) {
            return false;
        }
        // Wait until the IR controller reports ready
        while (!irController.IsReady()) {
            Common.DoEvents();
        }
        initialized = true;
        return true;
    }

    public boolean _restartir() throws Exception {
        try {
            // An error while quitting is recorded but does not stop the restart.
            irController.LGQuitIR();
        } catch (Exception e) {
            ba.setLastException(e);
        }
        try {
            irController.Initialize(ba, "");
        } catch (Exception e) {
            ba.setLastException(e);
            // The controller was quit above, so it is no longer usable.
            initialized = false;
            return false;
        }
        while (!irController.IsReady()) {
            Common.DoEvents();
        }
        initialized = true;
        return true;
    }

    public boolean _launchremoteapp() throws Exception {
        try {
            PackageManagerWrapper pm = new PackageManagerWrapper();
            // Any exception from the intent lookup or the activity start is recorded and yields
            // false.
            IntentWrapper launchIntent = pm.GetApplicationIntent("com.lge.qremote");
            Common.StartActivity(getActivityBA(), launchIntent.getObject());
        } catch (Exception e) {
            ba.setLastException(e);
            return false;
        }
        return true;
    }

    /**
     * The result is true only when LGQuitIR returns normally, but the flag is cleared either way.
     */
    public boolean _quitir() throws Exception {
        boolean result = false;
        try {
            _stopir();
        } catch (Exception e) {
            ba.setLastException(e);
        }
        try {
            irController.LGQuitIR();
            initialized = false;
            result = true;
        } catch (Exception e) {
            ba.setLastException(e);
            initialized = false;
        }
        return result;
    }

    public String _sendkey(int deviceId, String keyCode, int delay) throws Exception {
        // keyCode must hold a numeric string, for example "12.0" sends code 12; other text throws
        // NumberFormatException.
        irController.SendKey(deviceId, (int) Double.parseDouble(keyCode), delay);
        return "";
    }

    public String _stopir() throws Exception {
        try {
            irController.StopIR();
        } catch (Exception e) {
            ba.setLastException(e);
        }
        return "";
    }

    /**
     * Records the sender and reports every sub as not found, so no sub is dispatched here.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }
}
