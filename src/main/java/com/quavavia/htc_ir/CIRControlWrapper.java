/*
 * Wraps a CIRControl created in Initialize, so Initialize must run before any other method.
 * Commands pass straight through and return a UUID request id. CIRControl replies by posting
 * messages to mHandler, which logs them when EnableLogging is set and raises events named by the
 * lowercased event name plus "_error" or "_received" through ba. A learn reply carrying a "Result"
 * raises "_received" with that data wrapped in HTCIRData; every other handled reply raises
 * "_error" with arg1.
 */
package com.quavavia.htc_ir;

import android.os.Handler;
import android.os.Message;

import anywheresoftware.b4a.BA;

import com.htc.circontrol.CIRControl;
import com.htc.htcircontrol.HtcIrData;

import java.util.UUID;

@BA.ShortName("CIRControl")
public class CIRControlWrapper {
	CIRControl mControl;
	HtcIrData mLearntKey;
	private BA ba;
	private String eventname; 
	public boolean EnableLogging=false;

	public void Initialize(BA ba,String EventName)
	{
		this.ba=ba;
		this.eventname=EventName;
		mControl=new CIRControl(BA.applicationContext,mHandler);
	}

	public boolean isStarted() {
		return mControl.isStarted();
	}

	public void start() {
		mControl.start();
	}

	public void stop() {
		mControl.stop();
	}

	public UUID cancelCommand() {
		return mControl.cancelCommand();
	}

	public UUID discardCommand(UUID rid) {
		return mControl.discardCommand(rid);
	}

	public UUID transmitIRCmd(HtcIrData irData, boolean repeat) {
		return mControl.transmitIRCmd(irData, repeat);
	}

	public UUID learnIRCmd(int timeout) {
		return mControl.learnIRCmd(timeout);
	}

	/**
	 * Created when the object is constructed, so it already exists when Initialize hands it to
	 * CIRControl.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (EnableLogging) {
				BA.Log (msg.toString());
				BA.Log("Msg Value: "+msg.what);
				BA.Log("Error code: "+Integer.toString(msg.arg1));
			}    	

			// Codes other than 1, 2 and 6 fall through to default Handler handling and raise no
			// event.
			switch (msg.what) {
			// error callback
			case 6:
				if (EnableLogging) {
					BA.Log("Error code: "+Integer.toString(msg.arg1));
				}

				ba.raiseEvent(null, eventname.toLowerCase()+"_error", msg.arg1);
				break;

			// transmit result callback
			case 2:
				// The request id is read only for logging and is not passed on with the event.
				UUID rid = (UUID)msg.getData().getSerializable("RID");
				if (EnableLogging) {
					BA.Log("Send IR Returned UUID: "+rid);
					BA.Log("Send IR error="+msg.arg1);
				}
				// Transmit replies use the "_error" event name too, with arg1 as its value.
				ba.raiseEvent(null, eventname.toLowerCase()+"_error", msg.arg1);
				break;

			// learn (receive) result callback
			case 1:

				rid = (UUID)msg.getData().getSerializable("RID");
				if (EnableLogging) {
					BA.Log("Receive IR Returned UUID: "+rid);
				}
				// mLearntKey keeps the latest learnt result; a missing "Result" sends the reply
				// down the error path.
				mLearntKey = (HtcIrData)msg.getData().getSerializable("Result");

				if (mLearntKey != null) {
					if (EnableLogging) {
						BA.Log("Repeat:"+mLearntKey.getRepeatCount()+" Freq:"+mLearntKey.getFrequency()+" Frame:"+mLearntKey.getFrame().length);
					}
					
					HTCIRData hLearntKey = new HTCIRData();
					hLearntKey.setObject(mLearntKey);
					// With event name "Ir" this raises "ir_received", passing a new wrapper around
					// the learnt data.
					ba.raiseEvent(null, eventname.toLowerCase()+"_received", hLearntKey);    
				}
				else {
					if (EnableLogging) {
						BA.Log("Learn IR error="+msg.arg1);
					}
					ba.raiseEvent(null, eventname.toLowerCase()+"_error", msg.arg1);
				}
				break;

			default:
				super.handleMessage(msg);
			}

		}
	};
}
