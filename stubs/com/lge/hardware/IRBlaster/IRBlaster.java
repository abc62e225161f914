// Stand-in for the LG IR SDK's IRBlaster, written for this project: a device stand-in whose device list is what was added to it and which records what it sends.
package com.lge.hardware.IRBlaster;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IRBlaster {
	/** Whether this device has the LG IR blaster (default yes). When false, getIRBlaster throws. */
	public static volatile boolean hardwarePresent = true;
	/** Every action sent successfully, in order. */
	public static final List<IRAction> sent = Collections.synchronizedList(new ArrayList<IRAction>());
	/** Result code of the last sendIR call (-1 before any). */
	public static volatile int lastResult = -1;
	private static final List<Device> devices = Collections.synchronizedList(new ArrayList<Device>());

	/** Registers a device (with its key functions), as the user would through the LG remote app. */
	public static void addStandInDevice(Device d) {
		devices.add(d);
	}

	/** Back to the defaults: hardware present, no devices, nothing sent. */
	public static void reset() {
		hardwarePresent = true;
		sent.clear();
		devices.clear();
		lastResult = -1;
	}

	private volatile boolean closed;

	private IRBlaster() {
	}

	/** Connects to the blaster; the callback is told it is ready on the main thread. */
	public static IRBlaster getIRBlaster(Context context, final IRBlasterCallback callback) {
		if (!hardwarePresent)
			throw new UnsupportedOperationException("No LG IR blaster on this device");
		IRBlaster b = new IRBlaster();
		if (callback != null)
			new Handler(Looper.getMainLooper()).post(callback::IRBlasterReady);
		return b;
	}

	public int sendIR(IRAction action) {
		int rc = ResultCode.SUCCESS;
		Device d = closed ? null : find(action.deviceId);
		if (closed)
			rc = ResultCode.ERROR_CLOSED;
		else if (d == null)
			rc = ResultCode.ERROR_UNKNOWN_DEVICE;
		else if (!hasFunction(d, action.function))
			rc = ResultCode.ERROR_UNKNOWN_FUNCTION;
		else
			sent.add(action);
		lastResult = rc;
		return rc;
	}

	public int stopIR() {
		return closed ? ResultCode.ERROR_CLOSED : ResultCode.SUCCESS;
	}

	public void close() {
		closed = true;
	}

	/** The user-facing "register a device" screen; the stand-in has none, so nothing is added. */
	public void addDevice() {
	}

	public Device[] getDevices() throws RemoteException {
		if (closed)
			throw new RemoteException("IR blaster closed");
		synchronized (devices) {
			return devices.toArray(new Device[0]);
		}
	}

	private static Device find(int id) {
		synchronized (devices) {
			for (Device d : devices)
				if (d.Id == id)
					return d;
		}
		return null;
	}

	private static boolean hasFunction(Device d, int function) {
		if (d.KeyFunctions != null)
			for (IRFunction f : d.KeyFunctions)
				if (f.Id == function)
					return true;
		return false;
	}
}
