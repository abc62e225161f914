// Stand-in for the HTC IR SDK's HtcIrData, written for this project: a plain serializable IR code (repeat count, carrier frequency, pulse frame).
package com.htc.htcircontrol;

import java.io.Serializable;
import java.util.Arrays;

public class HtcIrData implements Serializable {
	private static final long serialVersionUID = 1L;
	private int repeatCount;
	private int frequency;
	private int[] frame = new int[0];
	private int period;
	private int periodTolerance;

	public HtcIrData() {
	}

	public HtcIrData(int repeatCount, int frequency, int[] frame) {
		this.repeatCount = repeatCount;
		this.frequency = frequency;
		setFrame(frame);
	}

	/** A deep copy, so a recorded or learned code cannot change behind the holder's back. */
	public HtcIrData copy() {
		HtcIrData d = new HtcIrData(repeatCount, frequency, frame);
		d.period = period;
		d.periodTolerance = periodTolerance;
		return d;
	}

	public int getRepeatCount() { return repeatCount; }
	public void setRepeatCount(int v) { repeatCount = v; }
	public int getFrequency() { return frequency; }
	public void setFrequency(int v) { frequency = v; }
	public int[] getFrame() { return frame; }
	public void setFrame(int[] v) { frame = v == null ? new int[0] : v.clone(); }
	public int getPeriod() { return period; }
	public void setPeriod(int v) { period = v; }
	public int getPeriodTolerance() { return periodTolerance; }
	public void setPeriodTolerance(int v) { periodTolerance = v; }

	@Override
	public String toString() {
		return "HtcIrData[repeat=" + repeatCount + ", freq=" + frequency + ", frame=" + Arrays.toString(frame) + "]";
	}
}
