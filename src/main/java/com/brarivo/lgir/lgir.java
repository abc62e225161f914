/*
 * Wraps an IRBlaster handle. Initialize obtains it once, LGIRInitDeviceList posts getLGDevices to
 * mHandler to read the device list into the name, id and id-to-device tables, and the getters read
 * those tables back. SendKey posts its send to the same Handler, so sends and refreshes run in the
 * order they were posted. IsReady turns true after the first refresh ends, even one that failed
 * with RemoteException. LGQuitIR closes and drops the handle, after which LGIRInitDeviceList
 * returns false until Initialize runs again.
 */
package com.brarivo.lgir;

import android.os.Handler;
import android.os.RemoteException;

import anywheresoftware.b4a.BA;

import com.lge.hardware.IRBlaster.Device;
import com.lge.hardware.IRBlaster.IRAction;
import com.lge.hardware.IRBlaster.IRBlaster;
import com.lge.hardware.IRBlaster.IRBlasterCallback;
import com.lge.hardware.IRBlaster.IRFunction;
import com.lge.hardware.IRBlaster.ResultCode;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

@BA.Version(1.00f)
@BA.ShortName("LGIR")
@BA.Author("Sample Studio")
public class lgir 
{
	private BA ba;
	private String eventname;
	//lg specific stuff
	private static final String TAG = "DTVVolPlugin";
	private IRBlaster mIR;
	private IRBlasterCallback mListener;
	private IRFunction mSelectedFunction;
	private String[] sDeviceNames;
	private String[] sFunctionNames;
	private Device[] tDevices;
	private ArrayList<String> mDevices = new ArrayList<String>();
	private ArrayList<String> mDeviceNames = new ArrayList<String>();
	private ArrayList<String> mFunctionNames = new ArrayList<String>();
	boolean mIR_ready=false;
	/**
	 * Bound to the looper of the thread that constructs this object, so posted work runs there.
	 */
	Handler mHandler = new Handler();
	private Device mDeviceSelected = null;
	private ArrayList<Integer> mDeviceIds = new ArrayList<Integer>();
	/**
	 * Filled only by getLGDevices; GetLGKeys looks ids up here, so an unknown or not yet loaded id
	 * yields an empty array.
	 */
	private Hashtable<Integer, Device> mdeviceHash = new Hashtable<Integer, Device>();

	private boolean EnableLogging=false;

	/**
	 * Both callbacks do nothing, so readiness is tracked only by getLGDevices through mIR_ready.
	 */
	public IRBlasterCallback mIrBlasterReadyCallback = new IRBlasterCallback() {

		public void IRBlasterReady() {
		}

		public void newDeviceId(int instanceId) {
		}	
	};



	public void Initialize(BA ba,String EventName)
	{
		this.ba=ba;
		eventname=EventName;
		// A second Initialize keeps the existing handle and only replaces ba and the event name.
		if (mIR==null)
			mIR = IRBlaster.getIRBlaster(BA.applicationContext, mIrBlasterReadyCallback);
	}
	/**
	 * Returns true once the refresh is queued, before it has run; poll IsReady for completion.
	 */
	public boolean LGIRInitDeviceList() {
		if (mIR==null)
			return false;
		Runnable r = new Runnable() {
			@Override
			public void run() {
				getLGDevices();
			}
		};
		mHandler.post(r);  
		return true;

	}


	/**
	 * The IRAction is built from the three arguments and sent on the handler's thread; no result
	 * reaches the caller.
	 */
	public void SendKey(final int deviceId, final int keyId,final int keydelay){
		Runnable r = new Runnable() {
			@Override
			public void run() {
				ResultCode.getString(mIR.sendIR(new IRAction(deviceId, keyId, keydelay)));
			}
		};
		mHandler.post(r);   	   
	}
	public void StopIR() {
		if (mIR!=null) 
			mIR.stopIR();
	}
	public void LGQuitIR() {
		if (mIR!=null) {
			mIR.close();
			mListener=null;
			mIR=null;
		}
	}


	public void RegisterDeviceShow(BA ba)
	{
		if (mIR!=null)
			mIR.addDevice();
	}

	private void clearDeviceData() {
		mDevices.clear();
		mDeviceNames.clear();
		mDeviceIds.clear();
		mdeviceHash.clear();
		mFunctionNames.clear();
	}
	private void addDeviceData(String DeviceName, int DeviceId) {
		mDeviceNames.add(DeviceName);
		mDeviceIds.add(DeviceId);
	}

	/**
	 * Example: devices A with no key functions and B with three give f = 1, both names and ids in
	 * the tables, B and its first function as the selection, and B's three function names in
	 * sFunctionNames.
	 */
	public void getLGDevices() {
		clearDeviceData();
		try {
			tDevices = mIR.getDevices();
			// f is the first device with key functions; when none has any, this branch runs.
			int f = 0;
			// Skips devices whose KeyFunctions is null or empty and stops at the first with any.
			while ((tDevices != null) && (f < tDevices.length) && ((tDevices[f].KeyFunctions == null) || (tDevices[f].KeyFunctions.size() == 0)))
				f++;
			// Reached when the list is null, empty or has no device with key functions; no table
			// is filled here, so the getters return empty arrays even if devices exist.
			if ((tDevices == null) || (f == tDevices.length)) {
				mDeviceSelected = null;
				mSelectedFunction = null;
				sDeviceNames = new String[1];
				sDeviceNames[0]="";
				sFunctionNames = new String[1];
				sFunctionNames[0]="";
				mIR_ready=true;

			} else {
				int j = 0;
				int k = 0;
				sDeviceNames = new String[tDevices.length];

				for (Device d : tDevices){
					sDeviceNames[j++] = d.Name;

					addDeviceData(d.Name, d.Id);
					mdeviceHash.put(d.Id, d);
				}

				// Holds here, because reaching this branch means f < tDevices.length.
				if(tDevices.length > 0) {
					mDeviceSelected = tDevices[f];
					// The first device with key functions and its first key function become the
					// default selection.
					mSelectedFunction = tDevices[f].KeyFunctions.get(0);       	
					sFunctionNames = new String[mDeviceSelected.KeyFunctions.size()];

					for (IRFunction fun : mDeviceSelected.KeyFunctions){
						sFunctionNames[k++] = fun.Name;
					}

				}
				mIR_ready=true;
			}

		} catch (RemoteException e) {
			// Marks ready even on failure, leaving the tables as cleared at the start.
			mIR_ready=true;   
		}
	}

	public boolean IsReady() {
		return mIR_ready;

	}

	public  String[] GetLGDeviceNames() {
		return mDeviceNames.toArray(new String[0]);
	}

	/**
	 * Unboxes ids in list order, so index i matches index i of GetLGDeviceNames.
	 */
	public int[] GetLGDeviceIds() {
		int[] ret = new int[mDeviceIds.size()];
		Iterator<Integer> iter = mDeviceIds.iterator();
		int counter=0;
		while(iter.hasNext()) {
			ret[counter]=iter.next();
			counter++;
		}
		
		return ret;
	}

	/**
	 * Each entry is the function name, "::" and its id, so a function Power with id 12 gives
	 * "Power::12".
	 */
	public  String[] GetLGKeys(int deviceID) {
		String[] returnValue = new String[0];
		Device myDevice = mdeviceHash.get(deviceID);
		if (myDevice!=null) {
			List<IRFunction> keys = myDevice.KeyFunctions;
			if (keys!=null) {
				String[] keyList = new String[keys.size()];
				for (int i=0;i<keys.size();i++) {
					IRFunction key = keys.get(i);
					keyList[i]=key.Name+"::"+key.Id;
				}  	    
				//return string array of Names and ID's of the functions
				returnValue = keyList;
			}
		}    	
		return returnValue;
	}
}
