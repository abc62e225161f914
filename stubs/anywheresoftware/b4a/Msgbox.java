// Stand-in for the Basic4Android runtime class anywheresoftware.b4a.Msgbox, written for this project.
package anywheresoftware.b4a;

import android.app.Dialog;

import java.util.ArrayList;

/** Keeps the modal dialogs that keywords.Common shows so they can be closed when an activity pauses. */
public class Msgbox {
	public static boolean isDismissing;
	protected static final ArrayList<Dialog> open = new ArrayList<Dialog>();

	/** Closes every open modal dialog; each is answered as cancel. */
	public static void dismiss(boolean unused) {
		for (Dialog d : new ArrayList<Dialog>(open)) {
			isDismissing = true;
			d.dismiss();
		}
	}
}
