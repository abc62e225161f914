// Stand-in for the Basic4Android runtime class anywheresoftware.b4a.objects.Timer, written for this project.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

/** While enabled, raises event_tick through the BA every interval ms on the main looper. */
public class Timer {
	private BA ba;
	private String tickSub;
	private long interval;
	private boolean enabled;
	private final Runnable tick = new Runnable() {
		public void run() {
			if (!enabled)
				return;
			ba.raiseEvent(Timer.this, tickSub);
			if (enabled && !BA.handler.hasCallbacks(this))
				BA.handler.postDelayed(this, interval);
		}
	};

	public void Initialize(BA ba, String eventName, long interval) {
		setEnabled(false);
		this.ba = ba;
		this.tickSub = eventName.toLowerCase(BA.cul) + "_tick";
		this.interval = interval;
	}

	public void setEnabled(boolean enabled) {
		if (enabled == this.enabled)
			return;
		this.enabled = enabled;
		BA.handler.removeCallbacks(tick);
		if (enabled)
			BA.handler.postDelayed(tick, interval);
	}

	public void setInterval(long interval) {
		this.interval = interval;
		if (enabled) {
			BA.handler.removeCallbacks(tick);
			BA.handler.postDelayed(tick, interval);
		}
	}
}
