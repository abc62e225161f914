// Stand-in for the HTC IR SDK's CIRControl, written for this project: a device stand-in that records what it transmits and answers each command on the caller's Handler.
package com.htc.circontrol;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.htc.htcircontrol.HtcIrData;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.UUID;

public class CIRControl {
	/** Message.what codes: learn result (learned HtcIrData under "Result", or null), transmit result, error. "RID" holds the request UUID. */
	public static final int MSG_LEARN = 1, MSG_TRANSMIT = 2, MSG_ERROR = 6;
	/** Message.arg1 codes (this stand-in's own numbering). */
	public static final int OK = 0, ERR_NOT_STARTED = 1, ERR_LEARN_TIMEOUT = 2, ERR_CANCELLED = 3, ERR_INVALID_DATA = 4;

	/** Whether this device has the HTC IR hardware. Absent by default: start() then leaves the control stopped. */
	public static volatile boolean hardwarePresent = false;

	/** Every code transmitted, in order (copies). */
	public static final List<Sent> transmitted = Collections.synchronizedList(new ArrayList<Sent>());

	public static final class Sent {
		public final HtcIrData data;
		public final boolean repeat;
		public final UUID rid;

		Sent(HtcIrData data, boolean repeat, UUID rid) {
			this.data = data;
			this.repeat = repeat;
			this.rid = rid;
		}
	}

	private static final Object LOCK = new Object();
	private static final Deque<HtcIrData> toLearn = new ArrayDeque<HtcIrData>();
	private static CIRControl learner;
	private static UUID learnRid;

	/** Points a remote at the sensor: answers the pending learn, or is kept for the next learnIRCmd. */
	public static void presentCode(HtcIrData code) {
		synchronized (LOCK) {
			if (learner != null) {
				learner.answer(MSG_LEARN, OK, learnRid, code.copy());
				learner = null;
				learnRid = null;
			} else {
				toLearn.add(code.copy());
			}
		}
	}

	/** Back to the defaults: no hardware, nothing recorded, nothing pending. */
	public static void reset() {
		synchronized (LOCK) {
			hardwarePresent = false;
			transmitted.clear();
			toLearn.clear();
			learner = null;
			learnRid = null;
		}
	}

	private final Handler handler;
	private volatile boolean started;

	public CIRControl(Context context, Handler handler) {
		this.handler = handler;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		started = hardwarePresent;
	}

	public void stop() {
		started = false;
		endLearn(false);
	}

	/** Cancels this control's pending learn (answered with ERR_CANCELLED). */
	public UUID cancelCommand() {
		endLearn(true);
		return UUID.randomUUID();
	}

	/** Drops the pending learn with this id without answering it. */
	public UUID discardCommand(UUID rid) {
		synchronized (LOCK) {
			if (learner == this && rid != null && rid.equals(learnRid)) {
				learner = null;
				learnRid = null;
			}
		}
		return rid;
	}

	public UUID transmitIRCmd(HtcIrData data, boolean repeat) {
		UUID rid = UUID.randomUUID();
		if (!started)
			answer(MSG_ERROR, ERR_NOT_STARTED, rid, null);
		else if (data == null || data.getFrequency() <= 0 || data.getFrame().length == 0)
			answer(MSG_ERROR, ERR_INVALID_DATA, rid, null);
		else {
			transmitted.add(new Sent(data.copy(), repeat, rid));
			answer(MSG_TRANSMIT, OK, rid, null);
		}
		return rid;
	}

	/** Waits up to timeout seconds for a code (see presentCode); on timeout answers a null result with ERR_LEARN_TIMEOUT. */
	public UUID learnIRCmd(int timeout) {
		final UUID rid = UUID.randomUUID();
		if (!started) {
			answer(MSG_ERROR, ERR_NOT_STARTED, rid, null);
			return rid;
		}
		synchronized (LOCK) {
			HtcIrData code = toLearn.poll();
			if (code != null) {
				answer(MSG_LEARN, OK, rid, code);
				return rid;
			}
			if (learner != null)
				learner.endLearn(true);
			learner = this;
			learnRid = rid;
		}
		handler.postDelayed(() -> {
			synchronized (LOCK) {
				if (learner == this && rid.equals(learnRid)) {
					learner = null;
					learnRid = null;
					answer(MSG_LEARN, ERR_LEARN_TIMEOUT, rid, null);
				}
			}
		}, Math.max(0, timeout) * 1000L);
		return rid;
	}

	private void endLearn(boolean answerCancelled) {
		synchronized (LOCK) {
			if (learner != this)
				return;
			if (answerCancelled)
				answer(MSG_LEARN, ERR_CANCELLED, learnRid, null);
			learner = null;
			learnRid = null;
		}
	}

	private void answer(int what, int code, UUID rid, HtcIrData result) {
		Message m = handler.obtainMessage(what, code, 0);
		Bundle b = new Bundle();
		b.putSerializable("RID", rid);
		if (what == MSG_LEARN)
			b.putSerializable("Result", result);
		m.setData(b);
		handler.sendMessage(m);
	}
}
