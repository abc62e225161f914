// Stand-in for the LG IR SDK's IRBlasterCallback, written for this project: what the LG IR blaster stand-in tells its user.
package com.lge.hardware.IRBlaster;

public interface IRBlasterCallback {
	void IRBlasterReady();

	void newDeviceId(int id);
}
