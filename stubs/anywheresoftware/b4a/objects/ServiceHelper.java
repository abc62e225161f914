// Stand-in for the Basic4Android runtime class anywheresoftware.b4a.objects.ServiceHelper, written for this project.
package anywheresoftware.b4a.objects;

import android.app.Service;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.HashMap;

/** Made by a service module's onCreate; runs the CallSubDelayed calls that waited for the service to start. */
public class ServiceHelper {
	/** Subs waiting for their service module to be created (filled by Common.CallSubDelayed). */
	protected static final HashMap<Class<?>, ArrayList<String>> pending = new HashMap<Class<?>, ArrayList<String>>();

	public ServiceHelper(Service service) {
		ArrayList<String> subs;
		synchronized (pending) {
			subs = pending.remove(service.getClass());
		}
		if (subs != null)
			for (String sub : subs)
				BA.handler.post(call(service.getClass(), sub));
	}

	public static void init() {
	}

	/** A runnable raising sub on the module's static processBA. */
	protected static Runnable call(final Class<?> module, final String sub) {
		return () -> {
			BA ba = processBA(module);
			if (ba != null)
				ba.raiseEvent(null, sub);
		};
	}

	protected static BA processBA(Class<?> module) {
		try {
			return (BA) module.getField("processBA").get(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
