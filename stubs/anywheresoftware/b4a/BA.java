// Stand-in for the Basic4Android runtime class anywheresoftware.b4a.BA, written for this project.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

/** Event dispatcher of a module: a process, an activity or a class instance. */
public class BA {
	public static Context applicationContext;
	public static String packageName;
	public static Handler handler = new Handler(Looper.getMainLooper());
	public static final Locale cul = Locale.US;
	public static final ThreadLocal<Object> senderHolder = new ThreadLocal<Object>();

	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
	}

	public interface SubDelegator {
		Object SubNotFound = new Object();
		Object callSub(String sub, Object sender, Object[] args) throws Exception;
	}

	@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
	public @interface ShortName { String value(); }
	@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
	public @interface Version { float value(); }
	@Retention(RetentionPolicy.RUNTIME) @Target(ElementType.TYPE)
	public @interface Author { String value(); }

	public BA processBA;
	public SharedProcessBA sharedProcessBA;
	public Activity activity;
	public Service service;
	public HashMap<String, Method> htSubs;
	private Object eventsTarget;
	private Exception lastException;

	/** Process BA (processBA null) or activity BA (ctx is the activity). */
	public BA(Context ctx, BALayout vg, BA processBA, String notUsed, String className) {
		applicationContext = ctx.getApplicationContext();
		packageName = applicationContext.getPackageName();
		if (handler.getLooper() != Looper.getMainLooper())
			handler = new Handler(Looper.getMainLooper());
		this.processBA = processBA;
		sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
		if (ctx instanceof Activity)
			activity = (Activity) ctx;
	}

	/** BA of a class instance: subs are the target's own methods. */
	public BA(BA parentBA, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
		processBA = parentBA.processBA == null ? parentBA : parentBA.processBA;
		sharedProcessBA = parentBA.sharedProcessBA;
		activity = parentBA.activity;
		service = parentBA.service;
		this.eventsTarget = eventsTarget;
		this.htSubs = htSubs;
	}

	public void loadHtSubs(Class<?> cls) {
		if (htSubs == null)
			htSubs = new HashMap<String, Method>();
		for (Method m : cls.getDeclaredMethods())
			if (m.getName().startsWith("_")) {
				m.setAccessible(true);
				htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
			}
	}

	private Method sub(String name) {
		HashMap<String, Method> t = htSubs != null ? htSubs : processBA != null ? processBA.htSubs : null;
		return t == null ? null : t.get(name.toLowerCase(cul));
	}

	public boolean subExists(String name) {
		return sub(name) != null;
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/** Runs the sub named event (any case) and returns its result; null when there is no such sub. */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing, Object... params) {
		// allowDuringPause is ignored here, so every event runs at once; B4A's BA holds back
		// events raised while the activity is paused unless this flag is true.
		Object[] args = params == null ? new Object[0] : params;
		try {
			if (eventsTarget instanceof SubDelegator) {
				Object r = ((SubDelegator) eventsTarget).callSub(event.toLowerCase(cul), sender, args);
				if (r != SubDelegator.SubNotFound)
					return r;
			}
			Method m = sub(event);
			// A missing sub gives null here even when throwErrorIfMissing is true; in that case
			// B4A's BA reports an error that the sub was not found.
			if (m == null)
				return null;
			senderHolder.set(sender);
			int n = m.getParameterTypes().length;
			if (args.length > n)
				args = Arrays.copyOf(args, n);
			return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : eventsTarget, args);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void setLastException(Exception e) {
		(processBA == null ? this : processBA).lastException = e;
	}

	/** The exception last stored through setLastException on ba's process (for Common.LastException). */
	protected static Exception lastException(BA ba) {
		return (ba.processBA == null ? ba : ba.processBA).lastException;
	}

	/**
	 * Empty in this stub, so pausing or resuming has no effect here; B4A's BA records the paused
	 * state, which decides whether raised events run or wait.
	 */
	public void setActivityPaused(boolean paused) {
	}

	/**
	 * Empty in this stub, so activity results reach nothing; B4A's BA passes them to the callback
	 * that was registered for the request.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static void Log(String s) {
		android.util.Log.i("B4A", String.valueOf(s));
	}

	public static void LogInfo(String s) {
		Log(s);
	}

	/** Hidden strings are not decoded here: always "". */
	public static String __b(byte[] bytes, int n) {
		return "";
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		return Double.parseDouble(String.valueOf(o).trim());
	}

	public static boolean ObjectToBoolean(Object o) {
		if (o instanceof Boolean)
			return (Boolean) o;
		String s = String.valueOf(o);
		if (s.equalsIgnoreCase("true"))
			return true;
		if (s.equalsIgnoreCase("false") || o == null)
			return false;
		throw new IllegalArgumentException("Not a boolean: " + s);
	}

	public static String NumberToString(double d) {
		return d == Math.rint(d) && Math.abs(d) < 1e15 ? Long.toString((long) d) : Double.toString(d);
	}

	public static String NumberToString(float f) {
		return f == Math.rint(f) && Math.abs(f) < 1e15 ? Long.toString((long) f) : Float.toString(f);
	}

	public static String NumberToString(int i) {
		return Integer.toString(i);
	}

	public static String NumberToString(long l) {
		return Long.toString(l);
	}

	/** Index of the first option equal to value (numbers compare by value), else -1. */
	public static int switchObjectToInt(Object value, Object... options) {
		for (int i = 0; i < options.length; i++) {
			Object o = options[i];
			if (value instanceof Number && o instanceof Number ? ((Number) value).doubleValue() == ((Number) o).doubleValue()
					: value == null ? o == null : value.equals(o))
				return i;
		}
		return -1;
	}

	/** "[field=value, ...]" of the object's instance fields. */
	public static String TypeToString(Object o, boolean unused) {
		StringBuilder sb = new StringBuilder("[");
		for (Field f : o.getClass().getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic())
				continue;
			try {
				f.setAccessible(true);
				sb.append(sb.length() > 1 ? ", " : "").append(f.getName()).append('=').append(f.get(o));
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		return sb.append(']').toString();
	}
}
