/*
 * Drives a scripted run of the app under Robolectric and prints what a user would see, with no
 * assertions. It starts the receiver, writes the settings file, launches main as the launcher does
 * while a queued press of Exit answers its first dialog, then prints the visible labels and
 * toasts. It then starts shortcutexec with a shortcut intent for the key guide and prints the
 * paths the receiver recorded.
 */
package com.brarivo.dtvshortcuts;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: the host's part of a phone, under Robolectric. Run with the README's start command. */
public class AppStart extends AppTest {
	@Test
	public void start() throws Exception {
		startReceiver();
		writeSettings("DirecTVRemote.ini", SETTINGS);
		say("Launcher starts main");
		// The press has to be queued before start(), because its runnable only runs while start
		// pumps the main looper.
		press("Exit");
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClassName(app, main.class.getName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		main m = start(main.class, launch);
		labels(m.getWindow().getDecorView());
		toasts();
		say("main finishing: " + m.isFinishing());
		say("A shortcut's intent starts shortcutexec (key 'guide' to " + RECEIVER + ")");
		// The bracketed 0 in the destination adds no clientAddr to the request, as
		// ShortcutExecTest shows.
		Intent sc = new Intent().setClassName(app, shortcutexec.class.getName()).putExtra("from_shortcut", true)
				.putExtra("sc_type", "rem").putExtra("sc_value", "guide").putExtra("sc_destination", RECEIVER + "[0]")
				.putExtra("sc_toast", true).putExtra("sc_notification", false).putExtra("sc_extra1", "").putExtra("sc_extra2", "");
		shortcutexec e = start(shortcutexec.class, sc);
		toasts();
		say("shortcutexec finishing: " + e.isFinishing());
		// Waits in real time, not looper time, so the receiver has a chance to record the request
		// before requests() is read.
		Thread.sleep(300);
		say("The receiver got: " + receiver.requests());
	}

	static void say(String s) {
		System.out.println(s);
	}

	/** Prints the next dialog shown, with its buttons, and presses the one a user would. */
	static void press(final String choice) {
		// Posting to the main looper makes each check run during a pump, on the thread that shows
		// the dialog.
		final Handler h = new Handler(Looper.getMainLooper());
		h.post(new Runnable() {
			public void run() {
				AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
				// Until a dialog is showing, the runnable reposts itself on every run, with no
				// retry limit.
				if (d == null || !d.isShowing()) {
					h.post(this);
					return;
				}
				say("Dialog \"" + shadowOf(d).getTitle() + "\": " + shadowOf(d).getMessage());
				for (int b : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE}) {
					Button btn = d.getButton(b);
					if (btn != null && btn.getVisibility() == View.VISIBLE)
						say("  [" + btn.getText() + "]");
				}
				// The button is matched by its text, not its position; if no text matches, nothing
				// is pressed and the dialog stays open.
				for (int b : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_NEGATIVE})
					if (d.getButton(b) != null && choice.contentEquals(d.getButton(b).getText())) {
						say("  user presses [" + choice + "]");
						d.getButton(b).performClick();
					}
			}
		});
	}

	/**
	 * A hidden view skips its whole subtree. Buttons are TextViews, so their labels print too.
	 */
	static void labels(View v) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			say("  " + (v.getTag() == null ? "" : v.getTag() + ": ") + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				labels(((ViewGroup) v).getChildAt(i));
	}

	/**
	 * Only the latest toast is printed, even if several were shown; reset() makes the next call
	 * report only newer ones.
	 */
	static void toasts() {
		if (ShadowToast.shownToastCount() > 0)
			say("Toast: " + ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
	}
}
