// Stand-in for the LG IR SDK's Device, written for this project: a device registered with the LG IR blaster stand-in, with its keys.
package com.lge.hardware.IRBlaster;

import java.util.ArrayList;
import java.util.List;

public class Device {
	public String Name;
	public int Id;
	public List<IRFunction> KeyFunctions = new ArrayList<IRFunction>();

	public Device() {
	}

	public Device(String name, int id, List<IRFunction> keyFunctions) {
		Name = name;
		Id = id;
		KeyFunctions = keyFunctions;
	}
}
