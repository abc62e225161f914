/*
 * Tests the two IR wrapper libraries directly: CIRControlWrapper over CIRControl, and lgcir over
 * IRBlaster. The tests set each library's hardwarePresent flag and read its transmitted or sent
 * records. target builds a BA whose event subs resolve to this class's static _remote_error and
 * _remote_received; these append strings to the shared events list, so the events raised through
 * the wrapper named "Remote" can be compared in order. Each test pumps the main looper before it
 * checks events.
 */
package com.brarivo.dtvshortcuts;

import static org.junit.Assert.*;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import com.htc.circontrol.CIRControl;
import com.lge.hardware.IRBlaster.Device;
import com.lge.hardware.IRBlaster.IRBlaster;
import com.lge.hardware.IRBlaster.IRFunction;
import com.lge.hardware.IRBlaster.ResultCode;
import com.quavavia.htc_ir.CIRControlWrapper;
import com.quavavia.htc_ir.HTCIRData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Test;

public class LibraryTest extends AppTest {
	/**
	 * Static and shared by every test; target() empties it.
	 */
	static final ArrayList<String> events = new ArrayList<String>();

	public static String _remote_error(int code) {
		events.add("error " + code);
		return "";
	}

	public static String _remote_received(HTCIRData d) {
		// For example, a learned code of 40000 with frame {1,2,3} records "received 40000 [1, 2,
		// 3]".
		events.add("received " + d.getFrequency() + " " + Arrays.toString(d.getFrame()));
		return "";
	}

	/** A B4A module BA whose subs are this class's _remote_* subs. */
	BA target() {
		events.clear();
		BA ba = new BA(app, null, null, "", "");
		ba.loadHtSubs(LibraryTest.class);
		return ba;
	}

	CIRControlWrapper htc(BA ba) {
		CIRControlWrapper w = new CIRControlWrapper();
		// The event name "Remote" is what ties raised events to the _remote_ subs above.
		w.Initialize(ba, "Remote");
		// Whether this start succeeds depends on CIRControl.hardwarePresent at the time of the
		// call.
		w.start();
		return w;
	}

	@Test
	public void htcTransmitStartsOnlyWithHardwareAndReportsEachResultAsErrorEvent() throws Exception {
		BA ba = target();
		HTCIRData d = new HTCIRData();
		d.Initialize2(ba, 1, 38000, new int[] {9000, 4500, 560});
		CIRControlWrapper none = htc(ba);
		assertFalse(none.isStarted());
		// Without hardware the wrapper is not started, so the transmit reports ERR_NOT_STARTED and
		// sends nothing.
		none.transmitIRCmd(d.getObject(), false);
		CIRControl.hardwarePresent = true;
		CIRControlWrapper w = htc(ba);
		assertTrue(w.isStarted());
		// A successful transmit is still reported as an error event, with code 0, and the repeat
		// flag is recorded.
		w.transmitIRCmd(d.getObject(), true);
		HTCIRData empty = new HTCIRData();
		empty.Initialize(ba);
		// Data initialized without a frame is refused with ERR_INVALID_DATA.
		w.transmitIRCmd(empty.getObject(), false);
		w.stop();
		// After stop() the wrapper is not started again, so this reports ERR_NOT_STARTED.
		w.transmitIRCmd(d.getObject(), false);
		pump(0);
		assertEquals(Arrays.asList("error " + CIRControl.ERR_NOT_STARTED, "error 0", "error " + CIRControl.ERR_INVALID_DATA,
				"error " + CIRControl.ERR_NOT_STARTED), events);
		// Only the single valid, started transmit reached CIRControl.
		assertEquals(1, CIRControl.transmitted.size());
		assertEquals(38000, CIRControl.transmitted.get(0).data.getFrequency());
		assertArrayEquals(new int[] {9000, 4500, 560}, CIRControl.transmitted.get(0).data.getFrame());
		assertTrue(CIRControl.transmitted.get(0).repeat);
	}

	@Test
	public void htcLearnRaisesReceivedOrErrorOnTimeoutAndCancelButNothingWhenDiscarded() throws Exception {
		CIRControl.hardwarePresent = true;
		CIRControlWrapper w = htc(target());
		w.learnIRCmd(5);
		CIRControl.presentCode(new com.htc.htcircontrol.HtcIrData(1, 40000, new int[] {1, 2, 3}));
		pump(0);
		w.learnIRCmd(5);
		// 5000 ms of looper time lets learnIRCmd(5) time out with no code presented.
		pump(5000);
		w.learnIRCmd(5);
		w.cancelCommand();
		pump(0);
		UUID rid = w.learnIRCmd(5);
		// Once a request is discarded by its UUID, nothing is raised for it, even after 6000 ms.
		w.discardCommand(rid);
		pump(6000);
		assertEquals(Arrays.asList("received 40000 [1, 2, 3]", "error " + CIRControl.ERR_LEARN_TIMEOUT,
				"error " + CIRControl.ERR_CANCELLED), events);
	}

	@Test
	public void lgClassListsDevicesAndKeysSendsThenStopsRestartsAndQuits() throws Exception {
		IRBlaster.addStandInDevice(new Device("Blu-ray", 4, new ArrayList<IRFunction>()));
		IRBlaster.addStandInDevice(new Device("TV", 7, new ArrayList<IRFunction>(Arrays.asList(new IRFunction("Power", 12), new IRFunction("Vol Up", 20)))));
		IRBlaster.addStandInDevice(new Device("Sound bar", 9, new ArrayList<IRFunction>(Arrays.asList(new IRFunction("Mute", 5)))));
		lgcir l = new lgcir();
		l._initialize(target());
		// Starting IR is not enough; the wrapper counts as initialized only after _initdevicelist
		// succeeds.
		assertFalse(l._getinitialized());
		assertTrue(l._startir());
		l.irController.LGIRInitDeviceList();
		// The pump lets the device-list load finish before IsReady is checked.
		pump(0);
		assertTrue(l.irController.IsReady());
		assertTrue(l._initdevicelist());
		assertTrue(l._getinitialized());
		Map devs = l._getdevices();
		// Device names come back in registration order and map to their ids; Sound bar maps to 9.
		assertEquals(Arrays.asList("Blu-ray", "TV", "Sound bar"), new ArrayList<Object>(devs.getObject().keySet()));
		assertEquals(9, devs.Get("Sound bar"));
		Map keys = l._getkeycodes(7);
		assertEquals(2, keys.getSize());
		assertEquals(12, keys.Get("Power"));
		assertEquals(20, keys.Get("Vol Up"));
		// An unknown device id yields an empty map, not a failure.
		assertEquals(0, l._getkeycodes(8).getSize());
		// The function is passed as text ("5") along with a duration of 325.
		l._sendkey(9, "5", 325);
		pump(0);
		assertEquals("IRAction[device=9, function=5, duration=325]", IRBlaster.sent.get(0).toString());
		l._sendkey(7, "5", 325);
		pump(0);
		// Device 7 has no function 5, so the library reports ERROR_UNKNOWN_FUNCTION and nothing is
		// added to sent (sent reaches only 2 below).
		assertEquals(ResultCode.ERROR_UNKNOWN_FUNCTION, IRBlaster.lastResult);
		l._stopir();
		assertTrue(l._restartir());
		l._sendkey(7, "12", 325);
		pump(0);
		assertEquals(2, IRBlaster.sent.size());
		assertEquals(12, IRBlaster.sent.get(1).function);
		assertTrue(l._quitir());
		// After _quitir the wrapper is uninitialized, and with no hardware _startir cannot
		// initialize it again.
		assertFalse(l._getinitialized());
		IRBlaster.hardwarePresent = false;
		assertFalse(l._startir());
		assertFalse(l._getinitialized());
	}
}
