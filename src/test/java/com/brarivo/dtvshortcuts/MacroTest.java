/*
 * Tests macro playback by macroblasterservice after a "mac" shortcut is run through shortcutexec.
 * Robolectric records started services without running them, so play takes the intent shortcutexec
 * started and drives the service by hand through a ServiceController. Step timing is checked by
 * watching macroblasterservice._taskindex and the request held by _httpjob while the looper clock
 * moves. The receiver's recorded paths show which keys were sent.
 */
package com.brarivo.dtvshortcuts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import anywheresoftware.b4a.objects.collections.List;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

public class MacroTest extends AppTest {
	static final String KEY = "/remote/processKey?key=";

	/** Taps a macro shortcut for keys to dest; returns the service started for it (null if none). */
	ServiceController<macroblasterservice> play(String dest, String keys) throws Exception {
		start(shortcutexec.class, new Intent().putExtra("from_shortcut", true).putExtra("sc_type", "mac")
				.putExtra("sc_value", keys).putExtra("sc_destination", dest).putExtra("sc_toast", true));
		// null means shortcutexec started no service, for example while another macro is running.
		Intent i = shadowOf(app).getNextStartedService();
		if (i == null)
			return null;
		ServiceController<macroblasterservice> c = Robolectric.buildService(macroblasterservice.class, i).create().startCommand(0, 1);
		pump(0);
		return c;
	}

	void stopped(ServiceController<macroblasterservice> c) throws Exception {
		// Waits in real time until the service calls stopSelf, then destroys it.
		waitFor(() -> shadowOf(c.get()).isStoppedBySelf());
		c.destroy();
	}

	/** Waits for the receiver's answer to the step's command, then checks the next one is sent only after delay ms. */
	static void answeredThenNextAfter(int step, long delay) throws Exception {
		// The request list holds the two delays first, then one URL per key, so step k's command
		// is finished when the index reaches k+2. For "guide 2 select" that is 3 after guide and 5
		// after select.
		waitFor(() -> macroblasterservice._taskindex == step + 2);
		Object r = macroblasterservice._httpjob._getrequest();
		// The request stays the same for delay-1 ms and changes at the last ms, so the next key
		// goes out exactly delay ms after the answer.
		pump(delay - 1);
		assertSame(r, macroblasterservice._httpjob._getrequest());
		pump(1);
		assertNotSame(r, macroblasterservice._httpjob._getrequest());
	}

	@Test
	public void macroPlaysOneKeyPerStepWithMajorOrMinorDelayAndRefusesASecondRequest() throws Exception {
		installCompanionApps();
		writeSettings("DirecTVRemote.ini", SETTINGS);
		startReceiver();
		ServiceController<macroblasterservice> c = play("127.0.0.2[0]", "guide 2 select");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sending macro to "));
		// A second tap while a macro runs is refused with a toast and starts no service.
		assertNull(play("127.0.0.2[0]", "menu"));
		assertEquals("Already executing a macro.  Please wait...", ShadowToast.getTextOfLatestToast());
		List other = new List();
		other.Initialize();
		// The busy check also refuses a direct start, returning the string "false".
		assertEquals("false", macroblaster._startmacro(shortcutexec.processBA, "JobMacro", other));
		answeredThenNextAfter(1, 300);
		// Here guide is followed by the 300 ms major delay and "2" by the 100 ms minor delay from
		// the settings.
		answeredThenNextAfter(2, 100);
		waitFor(() -> macroblasterservice._taskindex == 5);
		// The service stops only after a further 300 ms once the last step is answered.
		pump(300);
		stopped(c);
		assertEquals(Arrays.asList(KEY + "guide", KEY + "2", KEY + "select"), receiver.requests());
	}

	@Test
	public void failedStepsAreRetriedThenTheMacroAbortsAndTheNextIsAccepted() throws Exception {
		installCompanionApps();
		writeSettings("DirecTVRemote.ini", SETTINGS);
		startReceiver();
		stopped(play("127.0.0.2[0]", "bogus info"));
		// The failing step is sent four times, once plus three retries, and then the macro aborts
		// without ever sending info.
		assertEquals(Arrays.asList(KEY + "bogus", KEY + "bogus", KEY + "bogus", KEY + "bogus"), receiver.requests());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("failed to return a successful response"));
		ShadowToast.reset();
		// The abort clears the busy state, so a new macro is accepted; it goes to an address with
		// no receiver, fails as well, and adds no requests.
		ServiceController<macroblasterservice> c = play("127.0.0.3[0]", "info");
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Sending macro to "));
		stopped(c);
		assertTrue(ShadowToast.getTextOfLatestToast().contains("failed to return a successful response"));
		assertEquals(4, receiver.requests().size());
	}
}
