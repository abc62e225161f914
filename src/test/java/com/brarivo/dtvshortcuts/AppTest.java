package com.brarivo.dtvshortcuts;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ServiceInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;


import com.htc.circontrol.CIRControl;
import com.lge.hardware.IRBlaster.IRBlaster;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import standin.ReceiverStandIn;

/** Shared host work for the tests: a fresh process per test, the settings file, dialogs answered as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	static final String RECEIVER = "127.0.0.2";
	/** A companion settings file; the receiver's hidden address keys read as "" in this build. */
	static final String SETTINGS = "{\"appdata\":{"
			+ "\"settings\":[{\"LastReceiver\":\"Den\",\"Haptic\":0,\"MacroMajorDelay\":300,\"MacroMinorDelay\":100}],"
			+ "\"receivers\":[{\"Rname\":\"Den\",\"\":\"" + RECEIVER + "\",\"GenieClientIRPower\":0}],"
			+ "\"macros\":[{\"Mname\":\"ccon\",\"Mdata\":\"info down select\"},{\"Mname\":\"ccoff\",\"Mdata\":\"info up select\"},{\"Mname\":\"Sports\",\"Mdata\":\"guide 206\"}],"
			+ "\"favorites\":[{\"Fname\":\"News\",\"\":\"202\"},{\"Fname\":\"Local\",\"\":\"5.65535\"}]}}";

	Application app;
	ReceiverStandIn receiver;

	@Before
	public void freshProcess() throws Exception {
		app = org.robolectric.RuntimeEnvironment.getApplication();
		for (Class<?> c : new Class<?>[] {main.class, shortcutexec.class}) {
			set(c, "isFirst", true);
			set(c, "afterFirstLayout", false);
			set(c, "processBA", null);
			set(c, "mostCurrent", null);
			set(c, "previousOne", null);
		}
		set(main.class, "processGlobalsRun", false);
		set(macroblasterservice.class, "processBA", null);
		set(macroblasterservice.class, "mostCurrent", null);
		Field pending = anywheresoftware.b4a.objects.ServiceHelper.class.getDeclaredField("pending");
		pending.setAccessible(true);
		((Map<?, ?>) pending.get(null)).clear();
		CIRControl.reset();
		IRBlaster.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void stopReceiver() {
		if (receiver != null)
			receiver.stop();
	}

	static void set(Class<?> c, String field, Object value) throws Exception {
		Field f = c.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** The test's own call that puts the companion apps on the device (their names are hidden strings). */
	void installCompanionApps() {
		PackageInfo pi = new PackageInfo();
		pi.packageName = common._propackagename;
		pi.versionCode = 30;
		ServiceInfo cmd = new ServiceInfo();
		cmd.name = common._pluginpackagename + ".cmdexec";
		pi.services = new ServiceInfo[] {cmd};
		shadowOf(app.getPackageManager()).installPackage(pi);
	}

	File settingsDir() {
		return new File(Environment.getExternalStorageDirectory(), "DirecTV_Remote");
	}

	void writeSettings(String name, String json) throws Exception {
		settingsDir().mkdirs();
		Files.write(new File(settingsDir(), name).toPath(), json.getBytes(StandardCharsets.UTF_8));
	}

	void startReceiver() throws Exception {
		receiver = new ReceiverStandIn(RECEIVER);
		receiver.start();
	}

	/** Runs the main looper, moving its clock on by ms. */
	static void pump(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Pumps the main looper without moving its clock until done, or fails after 10 s of real time. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
	}

	/** Starts an activity from intent as the launcher does and waits for its create and resume. */
	static <T extends android.app.Activity> T start(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().get();
		pump(100);
		return a;
	}

	/** Posts the user's presses (DialogInterface.BUTTON_*) on the next dialogs shown, in turn; returns their messages joined by '|'. */
	static StringBuilder answer(final int... buttons) {
		final StringBuilder text = new StringBuilder();
		final Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
			int n, tries;

			public void run() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				if (d != null && d != last && d.isShowing()) {
					last = d;
					text.append(shadowOf(d).getMessage()).append('|');
					d.getButton(buttons[n++]).performClick();
				}
				if (n < buttons.length && ++tries < 20000)
					h.post(this);
			}
		});
		return text;
	}
}
