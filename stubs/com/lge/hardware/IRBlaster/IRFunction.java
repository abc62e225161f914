// Stand-in for the LG IR SDK's IRFunction, written for this project: one key of a registered device (name and function id).
package com.lge.hardware.IRBlaster;

public class IRFunction {
	public String Name;
	public int Id;

	public IRFunction() {
	}

	public IRFunction(String name, int id) {
		Name = name;
		Id = id;
	}
}
