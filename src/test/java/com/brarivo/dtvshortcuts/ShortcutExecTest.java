/*
 * Tests shortcutexec, which runs a shortcut from its extras: sc_type rem, fav, mac, vol, mgd or
 * rbt, together with sc_value and sc_destination. It also tests the common helpers shortcutexec
 * relies on. Destinations are "address[client]", where client 0 adds nothing to the URL and other
 * numbers add clientAddr, or IR forms such as "irlg[5]" and "ir1[0]". HTTP requests reach the
 * receiver asynchronously, so got waits for them and several tests compare them as sets.
 * freshProcess is called again mid-test to reset static state between scenarios.
 */
package com.brarivo.dtvshortcuts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Vibrator;

import anywheresoftware.b4a.BA;

import com.htc.circontrol.CIRControl;
import com.lge.hardware.IRBlaster.Device;
import com.lge.hardware.IRBlaster.IRAction;
import com.lge.hardware.IRBlaster.IRBlaster;
import com.lge.hardware.IRBlaster.IRFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The shortcut runner (JOBS 8-15) and the rules it rests on. */
public class ShortcutExecTest extends AppTest {
	/**
	 * The full key URL, with port 8080, as it appears in the macro request list.
	 */
	static final String R0 = RECEIVER + "[0]", URL = "http://" + RECEIVER + ":8080/remote/processKey?key=";

	shortcutexec run(String type, String value, String dest) {
		// Every shortcut extra is set, with toasts on and notifications off.
		return start(shortcutexec.class, new Intent(app, shortcutexec.class).putExtra("from_shortcut", true).putExtra("sc_type", type)
				.putExtra("sc_value", value).putExtra("sc_destination", dest).putExtra("sc_toast", true)
				.putExtra("sc_notification", false).putExtra("sc_extra1", "").putExtra("sc_extra2", ""));
	}

	void ready() throws Exception {
		ready(SETTINGS);
	}

	void ready(String settings) throws Exception {
		installCompanionApps();
		writeSettings("DirecTVRemote.ini", settings);
		startReceiver();
	}

	/** The runner started with no data: its process and lists are set up; returns its BA. */
	BA boot() {
		// With no extras the runner finishes with a "no data" toast but still sets up processBA.
		start(shortcutexec.class, new Intent(app, shortcutexec.class));
		return shortcutexec.processBA;
	}

	List<String> got(int n) throws Exception {
		// Waits in real time, up to 10 s, until at least n requests have arrived.
		waitFor(() -> receiver.requests().size() >= n);
		return receiver.requests();
	}

	static boolean toasted(String text) {
		return ShadowToast.showedToast(text);
	}

	/**
	 * Each call consumes one started activity, so repeated calls return later ones and then null.
	 */
	Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** The LG functions sent to device 5, after the posted sends ran. */
	static List<Integer> lgSent() {
		// Pumps so the posted sends run; every action must target device 5.
		pump(100);
		List<Integer> f = new ArrayList<>();
		for (IRAction a : IRBlaster.sent) {
			assertEquals(5, a.deviceId);
			f.add(a.function);
		}
		return f;
	}

	static void lgDevice() {
		List<IRFunction> keys = new ArrayList<>();
		String[] names = {"guide", "5", "8", "1", "dash", "enter"};
		// Names map to ids by position: "5" to 13, "8" to 16, "1" to 9, "dash" to 51, "enter" to
		// 19.
		int[] ids = {35, 13, 16, 9, 51, 19};
		for (int i = 0; i < ids.length; i++)
			keys.add(new IRFunction(names[i], ids[i]));
		IRBlaster.addStandInDevice(new Device("Den", 5, keys));
	}

	@Test
	public void noDataProCheckMissingSettingsAndHaptic() throws Exception {
		// The checks fail in order: no data, companion app missing, settings missing; only then
		// does a key go out.
		assertTrue(start(shortcutexec.class, new Intent(app, shortcutexec.class)).isFinishing());
		assertEquals("The shortcut contained no data!", ShadowToast.getTextOfLatestToast());
		assertTrue(run("rem", "guide", R0).isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Pro was not found"));
		installCompanionApps();
		assertTrue(run("rem", "guide", R0).isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("Could not find the DirecTV Remote+ configuration file"));
		writeSettings("DirecTVRemote.ini", SETTINGS.replace("\"Haptic\":0", "\"Haptic\":40"));
		startReceiver();
		run("rem", "guide", R0);
		// A Haptic of 40 in the settings vibrates for 40 ms.
		assertEquals(40, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals(Arrays.asList("/remote/processKey?key=guide"), got(1));
	}

	@Test
	public void remoteKeyOverHttpWithClientAddress() throws Exception {
		ready();
		assertTrue(run("rem", "guide", R0).isFinishing());
		assertTrue(toasted("Sending 'guide' to " + R0 + "..."));
		// Client 7 appends &clientAddr=7.
		run("rem", "menu", RECEIVER + "[7]");
		assertEquals(new HashSet<>(Arrays.asList("/remote/processKey?key=guide", "/remote/processKey?key=menu&clientAddr=7")),
				new HashSet<>(got(2)));
	}

	@Test
	public void powerAlsoToVolumePluginAndOverIrForClient() throws Exception {
		// With GenieClientIRPower 1 and a non-zero client, power goes to IR; the text "power" is
		// not a comma-separated frame, so it is refused as invalid. The plugin still gets
		// vc_command "1".
		ready(SETTINGS.replace("\"GenieClientIRPower\":0", "\"GenieClientIRPower\":1"));
		CIRControl.hardwarePresent = true;
		run("rem", "power", RECEIVER + "[3]");
		assertTrue(toasted("The IR command is not valid."));
		assertEquals("1", started().getStringExtra("vc_command"));
		// For client 0, power goes over HTTP and also to the volume plugin with vc_dtvip set; only
		// one activity is started.
		run("rem", "power", R0);
		assertEquals(Arrays.asList("/remote/processKey?key=power"), got(1));
		Intent v = started();
		assertEquals("1", v.getStringExtra("vc_command"));
		assertEquals(R0, v.getStringExtra("vc_dtvip"));
		assertNull(started());
	}

	@Test
	public void channelOverHttp() throws Exception {
		ready();
		run("fav", "202", R0);
		assertTrue(toasted("Sending channel 202 request to " + R0 + "..."));
		assertEquals(Arrays.asList("/tv/tune?major=202"), got(1));
	}

	@Test
	public void channelUrlsAndIrDigits() throws Exception {
		ready();
		// "8.1" becomes major=8&minor=1, "9" gives only major, and [2] appends clientAddr=2.
		run("fav", "8.1", RECEIVER + "[2]");
		run("fav", "8.1", R0);
		run("fav", "9", RECEIVER + "[2]");
		assertEquals(new HashSet<>(Arrays.asList("/tv/tune?major=8&minor=1&clientAddr=2", "/tv/tune?major=8&minor=1", "/tv/tune?major=9&clientAddr=2")),
				new HashSet<>(got(3)));
		lgDevice();
		// Over IR, "5.65535" sends 5 then enter (13, 19) and drops the minor part; "8.1" sends 8,
		// dash, 1, enter (16, 51, 9, 19).
		run("fav", "5.65535", "irlg[5]");
		assertEquals(Arrays.asList(13, 19), lgSent());
		IRBlaster.sent.clear();
		run("fav", "8.1", "irlg[5]");
		assertEquals(Arrays.asList(16, 51, 9, 19), lgSent());
		// IR channels add no HTTP requests.
		assertEquals(3, receiver.requests().size());
	}

	@Test
	public void typedTextGoesToMacroBlaster() throws Exception {
		ready();
		run("mac", "guide 206", R0);
		assertEquals(macroblasterservice.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// The request list is the major delay 300, the minor delay 100, then one URL per key.
		assertEquals(Arrays.asList("300", "100", URL + "guide", URL + "206"), macroblaster._requestlist.getObject());
		assertTrue(toasted("Sending macro to " + R0 + "..."));
		run("mac", "exit", R0);
		assertEquals("Already executing a macro.  Please wait...", ShadowToast.getTextOfLatestToast());
		// The refused macro leaves the list at its 4 entries.
		assertEquals(4, macroblaster._requestlist.getSize());
	}

	@Test
	public void volumeIntentToPlugin() throws Exception {
		ready();
		run("vol", "4*5", R0);
		Intent v = started();
		assertEquals(common._pluginpackagename, v.getComponent().getPackageName());
		assertTrue(v.getComponent().getClassName().endsWith(".shortcutexec"));
		assertEquals("4*5", v.getStringExtra("vc_command"));
		assertEquals(R0, v.getStringExtra("vc_dtvip"));
		assertTrue(v.getBooleanExtra("vc_toast", false));
		assertTrue((v.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertTrue(toasted("Sending command to volume plugin..."));
		// For "4*5" the service receives only the part before '*', so vc_command is "4".
		common._sendpluginirstring(shortcutexec.processBA, "4*5");
		assertEquals("4", shadowOf(app).getNextStartedService().getStringExtra("vc_command"));
	}

	@Test
	public void miniGuideOrVersionPrompt() throws Exception {
		ready();
		// With an empty destination the mini-guide starts the favsguide activity.
		run("mgd", "~+ShowMiniGuide+~", "");
		assertTrue(started().getComponent().getClassName().endsWith(".favsguide"));
		freshProcess();
		PackageInfo pi = new PackageInfo();
		pi.packageName = common._propackagename;
		// versionCode 22 triggers the version prompt instead.
		pi.versionCode = 22;
		shadowOf(app.getPackageManager()).installPackage(pi);
		StringBuilder shown = answer(DialogInterface.BUTTON_POSITIVE);
		run("mgd", "~+ShowMiniGuide+~", "");
		assertTrue(shown.toString().contains("version 2.1.5 or higher"));
		assertTrue(toasted("Thank you for your support!"));
		// Accepting the prompt only toasts thanks; no activity is started.
		assertNull(started());
	}

	@Test
	public void rebootWithAndWithoutPrompt() throws Exception {
		ready();
		// NEGATIVE on "Reboot anyway?" cancels the reboot with a toast and sends nothing.
		StringBuilder shown = answer(DialogInterface.BUTTON_NEGATIVE);
		run("rbt", "~+Reboot+~", R0);
		assertTrue(shown.toString().contains("Reboot anyway?"));
		assertTrue(toasted("Reboot command has been canceled."));
		answer(DialogInterface.BUTTON_POSITIVE);
		run("rbt", "~+Reboot+~", R0);
		run("rbt", "~+RebootNoPrompt+~", RECEIVER + "[4]");
		// The confirmed and the no-prompt reboots both send the same serial command; [4] adds
		// clientAddr=4.
		assertEquals(new HashSet<>(Arrays.asList("/serial/processCommand?cmd=FA96", "/serial/processCommand?cmd=FA96&clientAddr=4")),
				new HashSet<>(got(2)));
		lgDevice();
		run("rbt", "~+RebootNoPrompt+~", "irlg[5]");
		// IR destinations refuse reboot, and no request is added.
		assertEquals("'Reboot' command not available on IR-controlled receivers!", ShadowToast.getTextOfLatestToast());
		assertEquals(2, receiver.requests().size());
	}

	@Test
	public void irReceiversDetectAndSend() throws Exception {
		ready();
		lgDevice();
		run("rem", "guide", "irlg[5]");
		assertEquals(4, common._irdevicetype);
		assertEquals(Arrays.asList(35), lgSent());
		freshProcess();
		CIRControl.hardwarePresent = true;
		// The first number is the frequency and the rest is the frame: 38000 with {100, 200, 300}.
		run("rem", "38000,100,200,300", "ir1[0]");
		assertEquals(1, CIRControl.transmitted.size());
		assertEquals(38000, CIRControl.transmitted.get(0).data.getFrequency());
		assertArrayEquals(new int[] {100, 200, 300}, CIRControl.transmitted.get(0).data.getFrame());
		freshProcess();
		IRBlaster.hardwarePresent = false;
		// With neither IR library present, the shortcut is refused and nothing is sent either way.
		assertTrue(run("rem", "guide", "ir1[0]").isFinishing());
		assertTrue(toasted("The selected receiver is IR-controlled but IR support was not detected on this device!"));
		assertTrue(IRBlaster.sent.isEmpty());
		assertTrue(receiver.requests().isEmpty());
	}

	@Test
	public void destinationsAndReceiverIdNameParsing() throws Exception {
		ready();
		// A bare address without brackets still sends the key.
		run("rem", "guide", RECEIVER);
		assertEquals(Arrays.asList("/remote/processKey?key=guide"), got(1));
		// An empty destination falls back to the last receiver, Den from the settings.
		run("rem", "menu", "");
		assertTrue(toasted("Sending 'menu' to Den..."));
		assertEquals(2, got(2).size());
		BA ba = shortcutexec.processBA;
		String own = RECEIVER + "[" + RECEIVER + "]";
		// Names resolve only for an address in the receiver list; unknown or empty input gives "".
		// Ids are the bracketed part, for example "5" from "irlg[5]".
		assertEquals("Den", common._getreceivername(ba, own));
		assertEquals("", common._getreceivername(ba, "127.0.0.3[0]"));
		assertEquals("", common._getreceivername(ba, ""));
		assertEquals("5", common._getreceiverid(ba, "irlg[5]"));
		assertEquals(RECEIVER, common._getreceiverid(ba, own));
		assertEquals("", common._getreceiverid(ba, ""));
		// Once the receiver list is empty, both lookups return "", even for "irlg[5]".
		common._receivers.Clear();
		assertEquals("", common._getreceivername(ba, own));
		assertEquals("", common._getreceiverid(ba, "irlg[5]"));
	}

	@Test
	public void sendIrRoutesByDetectedType() throws Exception {
		IRBlaster.hardwarePresent = false;
		common._sendir(boot(), "guide", 1, 101);
		assertEquals("IR support was not detected in this device!", ShadowToast.getTextOfLatestToast());
		freshProcess();
		lgDevice();
		common._sendir(boot(), "guide", 1, 1);
		assertEquals("This DirecTV receiver is not configured for LG IR control!", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList(), lgSent());
		freshProcess();
		CIRControl.hardwarePresent = true;
		BA ba = boot();
		// The third argument becomes the repeat count (2), and "38000,10,20" gives the frame {10,
		// 20}.
		common._sendir(ba, "38000,10,20", 2, 1);
		assertEquals(2, CIRControl.transmitted.get(0).data.getRepeatCount());
		assertArrayEquals(new int[] {10, 20}, CIRControl.transmitted.get(0).data.getFrame());
		// Text that is not a frequency and frame is refused with a toast and not transmitted.
		common._sendir(ba, "junk", 1, 0);
		assertEquals("The IR command is not valid.", ShadowToast.getTextOfLatestToast());
		assertEquals(1, CIRControl.transmitted.size());
	}

	@Test
	public void loadSettingsDelaysLastReceiverAndLists() throws Exception {
		BA ba = boot();
		// Returns false while no settings file exists.
		assertFalse(common._loadsettings(ba));
		writeSettings("DirecTVRemote.ini", SETTINGS.replace("\"MacroMajorDelay\":300,", "").replace("\"GenieClientIRPower\":0", "\"GenieClientIRPower\":2"));
		assertTrue(common._loadsettings(ba));
		// A missing MacroMajorDelay falls back to 2500; GenieClientIRPower 2 is read as given.
		assertEquals(2500, common._macromajordelay);
		assertEquals(100, common._macrominordelay);
		assertEquals("Den", common._lastreceivername);
		assertEquals(RECEIVER, common._lastreceiverip);
		assertEquals(2, common._lastreceiverirpower);
		assertEquals(1, common._receivers.getSize());
		assertEquals(3, common._macros.getSize());
		assertEquals("info down select", common._cconcommand);
		assertEquals("info up select", common._ccoffcommand);
		// The favourite keeps its stored channel text "5.65535".
		assertEquals("5.65535", ((common._favorite) common._favorites.Get(1)).aChannel);
		// LastReceiver "none" matches no receiver, so name and IP are empty; the non-numeric minor
		// delay "x" gives 1800.
		writeSettings("DirecTVRemote.ini", SETTINGS.replace("\"Den\",\"Haptic\"", "\"none\",\"Haptic\"").replace("\"MacroMinorDelay\":100", "\"MacroMinorDelay\":\"x\""));
		assertTrue(common._loadsettings(ba));
		assertEquals("", common._lastreceivername);
		assertEquals("", common._lastreceiverip);
		assertEquals(300, common._macromajordelay);
		assertEquals(1800, common._macrominordelay);
		// SDK 19 with release 4.4 and a cleared _osrelease leaves _usedoubleir false. SDK_INT is
		// restored right after the load, so later code sees the normal level.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 19);
		ShadowBuild.setVersionRelease("4.4");
		common._osrelease = "";
		assertTrue(common._loadsettings(ba));
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", org.robolectric.RuntimeEnvironment.getApiLevel());
		assertFalse(common._usedoubleir);
	}

	@Test
	public void volumePluginAllowedReceivers() throws Exception {
		BA ba = boot();
		// The plugin check fails before the companion apps are installed. With no volume prefs
		// file any receiver is allowed; with a file, only receivers listed in some device's
		// comma-separated ReceiversAllowed pass.
		assertFalse(common._havevolumeplugin(ba, R0));
		installCompanionApps();
		assertTrue(common._havevolumeplugin(ba, R0));
		writeSettings("DirecTVaddonVolume.ini", "{\"appdata\":{\"devices\":[{\"Name\":\"TV\",\"Type\":1,\"ReceiversAllowed\":\"127.0.0.9[0]\"},"
				+ "{\"Name\":\"Amp\",\"Type\":2,\"ReceiversAllowed\":\"" + R0 + ",127.0.0.4[0]\"}]}}");
		assertTrue(common._havevolumeplugin(ba, R0));
		assertFalse(common._havevolumeplugin(ba, "127.0.0.3[0]"));
		writeSettings("DirecTVaddonVolume.ini", "{devices");
		// An unreadable prefs file gives false and an error toast.
		assertFalse(common._havevolumeplugin(ba, R0));
		assertEquals("Error reading Volume Plugin prefs file.", ShadowToast.getTextOfLatestToast());
	}
}
