// Stand-in for the LG IR SDK's IRAction, written for this project: one key press (device id, function id, duration in ms) for the LG IR blaster stand-in.
package com.lge.hardware.IRBlaster;

public class IRAction {
	public final int deviceId;
	public final int function;
	public final int duration;

	public IRAction(int deviceId, int function, int duration) {
		this.deviceId = deviceId;
		this.function = function;
		this.duration = duration;
	}

	@Override
	public String toString() {
		return "IRAction[device=" + deviceId + ", function=" + function + ", duration=" + duration + "]";
	}
}
