// Stand-in for the Basic4Android runtime class anywheresoftware.b4a.phone.Phone, written for this project.
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import anywheresoftware.b4a.BA;

public class Phone {
	/** Sets the requested orientation of ba's activity (or of its process's current activity). */
	public void SetScreenOrientation(BA ba, int orientation) {
		Activity a = ba.activity;
		if (a == null && ba.sharedProcessBA.activityBA != null && ba.sharedProcessBA.activityBA.get() != null)
			a = ba.sharedProcessBA.activityBA.get().activity;
		if (a != null)
			a.setRequestedOrientation(orientation);
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	public void SendBroadcastIntent(Intent intent) {
		BA.applicationContext.sendBroadcast(intent);
	}

	public static class PhoneVibrate {
		@SuppressWarnings("deprecation")
		public static void Vibrate(BA ba, long milliseconds) {
			Vibrator v = (Vibrator) BA.applicationContext.getSystemService(Context.VIBRATOR_SERVICE);
			if (v != null)
				v.vibrate(milliseconds);
		}
	}

	public static class PhoneIntents {
		public static Intent OpenBrowser(String uri) {
			return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
		}
	}
}
