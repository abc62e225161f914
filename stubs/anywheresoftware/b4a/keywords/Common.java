// Stand-in for the Basic4Android runtime class anywheresoftware.b4a.keywords.Common, written for this project.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/** The B4A keywords. */
public class Common {
	public static final boolean True = true, False = false;
	public static final Object Null = null;
	public static final String CRLF = "\n";
	public static float Density = Resources.getSystem().getDisplayMetrics().density;
	public static final anywheresoftware.b4a.keywords.constants.DialogResponse DialogResponse = new anywheresoftware.b4a.keywords.constants.DialogResponse();
	public static final anywheresoftware.b4a.keywords.DateTime DateTime = new anywheresoftware.b4a.keywords.DateTime();
	/** A modal wait nobody answers gives up after this many real milliseconds (answering cancel). */
	private static final long MODAL_LIMIT_MS = 10000;

	public static void Log(String message) {
		BA.Log(message);
	}

	public static void ToastMessageShow(final String message, final boolean longDuration) {
		if (BA.applicationContext == null)
			return;
		Runnable r = () -> Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
		if (Looper.myLooper() == Looper.getMainLooper())
			r.run();
		else
			BA.handler.post(r);
	}

	/** The activity of ba, or of its process's current activity. */
	private static Activity activityOf(BA ba) {
		if (ba == null)
			return null;
		if (ba.activity != null)
			return ba.activity;
		BA a = ba.sharedProcessBA == null || ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
		return a == null ? null : a.activity;
	}

	public static void Msgbox(String message, String title, BA ba) {
		Msgbox2(message, title, "OK", "", "", null, ba);
	}

	/** Shows an AlertDialog (an empty text shows no button) and waits for it: DialogResponse POSITIVE, NEGATIVE or CANCEL. */
	public static int Msgbox2(String message, String title, String positive, String cancel, String negative, Bitmap icon, BA ba) {
		Activity a = activityOf(ba);
		Context ctx = a != null ? a : BA.applicationContext;
		final int[] answer = {0};
		DialogInterface.OnClickListener l = (d, which) -> answer[0] = which;
		AlertDialog.Builder b = new AlertDialog.Builder(ctx).setTitle(title).setMessage(message);
		if (positive.length() > 0)
			b.setPositiveButton(positive, l);
		if (cancel.length() > 0)
			b.setNeutralButton(cancel, l);
		if (negative.length() > 0)
			b.setNegativeButton(negative, l);
		if (icon != null)
			b.setIcon(new android.graphics.drawable.BitmapDrawable(ctx.getResources(), icon));
		AlertDialog d = b.create();
		Modal.track(d, true);
		try {
			d.show();
			// The ten-second cutoff exists only in this stub, and an expired wait answers CANCEL;
			// B4A's Msgbox2 waits until the user answers or the dialog is closed.
			long end = System.currentTimeMillis() + MODAL_LIMIT_MS;
			while (answer[0] == 0 && d.isShowing() && System.currentTimeMillis() < end) {
				DoEvents();
				if (answer[0] == 0 && d.isShowing())
					try {
						Thread.sleep(3); // real time: Robolectric's SystemClock.sleep would move its clock
					} catch (InterruptedException e) {
						break;
					}
			}
			if (d.isShowing() && answer[0] == 0)
				d.dismiss();
			DoEvents();
		} finally {
			Modal.track(d, false);
		}
		return answer[0] == 0 ? anywheresoftware.b4a.keywords.constants.DialogResponse.CANCEL : answer[0];
	}

	private static final class Modal extends anywheresoftware.b4a.Msgbox {
		static void track(AlertDialog d, boolean add) {
			if (add)
				open.add(d);
			else
				open.remove(d);
		}
	}

	private static Field messages, next;
	private static Method queueNext, recycle;

	/** Runs the messages of this thread's looper that are due now (never waits for later ones). */
	public static void DoEvents() {
		Looper looper = Looper.myLooper();
		if (looper == null)
			return;
		MessageQueue q = looper.getQueue();
		try {
			if (recycle == null) {
				messages = MessageQueue.class.getDeclaredField("mMessages");
				next = Message.class.getDeclaredField("next");
				queueNext = MessageQueue.class.getDeclaredMethod("next");
				Method r = Message.class.getDeclaredMethod("recycleUnchecked");
				for (java.lang.reflect.AccessibleObject o : new java.lang.reflect.AccessibleObject[] {messages, next, queueNext, r})
					o.setAccessible(true);
				recycle = r;
			}
			for (int i = 0; i < 1000; i++) {
				Message m;
				synchronized (q) {
					m = (Message) messages.get(q);
					if (m != null && m.getTarget() == null) // a sync barrier: only asynchronous messages pass
						do
							m = (Message) next.get(m);
						while (m != null && !m.isAsynchronous());
					if (m == null || m.getWhen() > SystemClock.uptimeMillis())
						return;
				}
				Message msg = (Message) queueNext.invoke(q);
				if (msg == null)
					return;
				msg.getTarget().dispatchMessage(msg);
				recycle.invoke(msg);
			}
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	private static Intent intentOf(Context ctx, Object o) {
		if (o instanceof AbsObjectWrapper)
			o = ((AbsObjectWrapper<?>) o).getObject();
		if (o instanceof Class)
			return new Intent(ctx, (Class<?>) o);
		return (Intent) o;
	}

	/** o: an Intent or the Class of an activity module. */
	public static void StartActivity(BA ba, Object o) {
		Activity a = activityOf(ba);
		Context ctx = a != null ? a : BA.applicationContext;
		Intent i = intentOf(ctx, o);
		if (a == null)
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	}

	public static void StartService(BA ba, Object o) {
		BA.applicationContext.startService(intentOf(BA.applicationContext, o));
	}

	/** "" stops the calling service itself. */
	public static void StopService(BA ba, Object o) {
		if ("".equals(o)) {
			Service s = ba.service != null ? ba.service : ba.processBA != null ? ba.processBA.service : null;
			if (s != null)
				s.stopSelf();
		} else
			BA.applicationContext.stopService(intentOf(BA.applicationContext, o));
	}

	/** Runs sub of module (its Class) later on the main thread; a service that is not running is started first. */
	public static void CallSubDelayed(BA ba, Object module, String sub) {
		Delayed.later(module instanceof Class ? (Class<?>) module : module.getClass(), sub);
	}

	private static final class Delayed extends ServiceHelper {
		private Delayed() {
			super(null);
		}

		static void later(Class<?> module, String sub) {
			if (Service.class.isAssignableFrom(module)) {
				BA p = processBA(module);
				if (p == null || p.service == null) {
					synchronized (pending) {
						ArrayList<String> subs = pending.get(module);
						if (subs == null)
							pending.put(module, subs = new ArrayList<String>());
						subs.add(sub);
					}
					BA.applicationContext.startService(new Intent(BA.applicationContext, module));
					return;
				}
			}
			BA.handler.post(call(module, sub));
		}
	}

	public static int DipToCurrent(int dip) {
		return (int) (dip * Density);
	}

	public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
		Bitmap b;
		if (File.getDirAssets().equals(dir)) {
			try (InputStream in = BA.applicationContext.getAssets().open(fileName)) {
				b = BitmapFactory.decodeStream(in);
			}
		} else
			b = BitmapFactory.decodeFile(new java.io.File(dir, fileName).getPath());
		if (b == null)
			throw new java.io.IOException("Cannot load bitmap: " + fileName);
		return AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(), b);
	}

	public static Exception LastException(BA ba) {
		return Last.of(ba);
	}

	private static final class Last extends BA {
		private Last() {
			super(null, null, null, null);
		}

		static Exception of(BA ba) {
			return lastException(ba);
		}
	}

	public static long Round(double d) {
		return Math.round(d);
	}

	/**
	 * Empty in this stub, so no dialog is ever hidden; B4A's ProgressDialogHide closes the dialog
	 * shown by ProgressDialogShow.
	 */
	public static void ProgressDialogHide() {
	}
}
