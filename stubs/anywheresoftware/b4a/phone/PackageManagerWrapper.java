// Stand-in for the Basic4Android runtime class anywheresoftware.b4a.phone.PackageManagerWrapper, written for this project.
package anywheresoftware.b4a.phone;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.IntentWrapper;

public class PackageManagerWrapper {
	private static PackageManager pm() {
		return BA.applicationContext.getPackageManager();
	}

	/** Throws NameNotFoundException for a package that is not installed. */
	@SuppressWarnings("deprecation")
	public int GetVersionCode(String packageName) throws PackageManager.NameNotFoundException {
		return pm().getPackageInfo(packageName, 0).versionCode;
	}

	public IntentWrapper GetApplicationIntent(String packageName) {
		IntentWrapper i = new IntentWrapper();
		i.setObject(pm().getLaunchIntentForPackage(packageName));
		return i;
	}

	public Drawable GetApplicationIcon(String packageName) throws PackageManager.NameNotFoundException {
		return pm().getApplicationIcon(packageName);
	}
}
