// Stand-in for the LG IR SDK's ResultCode, written for this project: the LG IR blaster stand-in's result codes and their names.
package com.lge.hardware.IRBlaster;

public final class ResultCode {
	public static final int SUCCESS = 0;
	public static final int ERROR_CLOSED = 1;
	public static final int ERROR_UNKNOWN_DEVICE = 2;
	public static final int ERROR_UNKNOWN_FUNCTION = 3;

	private ResultCode() {
	}

	public static String getString(int code) {
		switch (code) {
		case SUCCESS: return "SUCCESS";
		case ERROR_CLOSED: return "ERROR_CLOSED";
		case ERROR_UNKNOWN_DEVICE: return "ERROR_UNKNOWN_DEVICE";
		case ERROR_UNKNOWN_FUNCTION: return "ERROR_UNKNOWN_FUNCTION";
		default: return "UNKNOWN(" + code + ")";
		}
	}
}
