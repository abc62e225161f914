/*
 * Exposes an HtcIrData as repeat count, frequency, frame, period and period tolerance through get
 * and set pairs that read and write the wrapped object directly. Each accessor calls getObject(),
 * so Initialize, Initialize2 or setObject must come first. Initialize2 builds the data from repeat
 * count, frequency and frame. CIRControlWrapper uses setObject on learnt keys, so those instances
 * need no Initialize.
 */
package com.quavavia.htc_ir;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import com.htc.htcircontrol.HtcIrData;

@BA.ShortName("HTCIRData")
public class HTCIRData extends AbsObjectWrapper<HtcIrData>
{
	public void Initialize(BA ba)
	{
		setObject(new com.htc.htcircontrol.HtcIrData());
	}
	public void Initialize2(BA ba,int Repeatcount,int frequency,int[] frame)
	{
		setObject(new com.htc.htcircontrol.HtcIrData(Repeatcount, frequency, frame));
	}
	public int getRepeatCount()
	{
		return(getObject().getRepeatCount());
	}
	public void setRepeatCount(int Repeatcount)
	{
		getObject().setRepeatCount(Repeatcount);
	}
	public int getFrequency()
	{
		return(getObject().getFrequency());
	}
	public void setFrequency(int freq)
	{
		getObject().setFrequency(freq);
	}
	public int[] getFrame()
	{
		return(getObject().getFrame());
	}
	public void setFrame(int[] data)
	{ 
		getObject().setFrame(data);
	}
	public int getPeriod()
	{
		return(getObject().getPeriod());
	}
	public void setPeriod(int per)
	{
		getObject().setPeriod(per);
	}
	public int getPeriodTolerance()
	{
		return(getObject().getPeriodTolerance());
	}
	public void setPeriodTolerance(int pert)
	{
		getObject().setPeriodTolerance(pert);
	}
}
