// Stand-in for the Basic4Android runtime class anywheresoftware.b4a.objects.ActivityWrapper, written for this project.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

import java.lang.reflect.Field;

/** The activity's BALayout (its content view). */
public class ActivityWrapper extends AbsObjectWrapper<BALayout> {
	private final BA ba;

	public ActivityWrapper(BA ba, String eventName) {
		this.ba = ba;
		ViewGroup content = ba.activity.findViewById(android.R.id.content);
		for (int i = 0; content != null && i < content.getChildCount(); i++)
			if (content.getChildAt(i) instanceof BALayout)
				setObject((BALayout) content.getChildAt(i));
	}

	/** Inflates res/layout/(name lower-cased) and binds each view tagged "x" to the activity's field _x, wiring x_click / x_itemclick. */
	public void LoadLayout(String name, BA ba) throws Exception {
		Activity a = ba.activity;
		// This stub inflates an Android XML layout from res/layout, looked up by the lower-cased
		// name, where Basic4Android's LoadLayout reads a layout file made in its designer (a .bal
		// file).
		int id = a.getResources().getIdentifier(name.toLowerCase(BA.cul), "layout", BA.packageName);
		if (id == 0)
			throw new RuntimeException("Layout not found: " + name);
		View root = LayoutInflater.from(a).inflate(id, getObject(), false);
		getObject().addView(root);
		bind(root, a, ba);
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void bind(View v, Object module, BA ba) throws Exception {
		if (v.getTag() instanceof String && ((String) v.getTag()).length() > 0) {
			String name = ((String) v.getTag()).toLowerCase(BA.cul);
			ViewWrapper w = null;
			try {
				Field f = module.getClass().getField("_" + name);
				if (ViewWrapper.class.isAssignableFrom(f.getType())) {
					w = (ViewWrapper) f.get(module);
					if (w == null)
						f.set(module, w = (ViewWrapper) f.getType().getDeclaredConstructor().newInstance());
				}
			} catch (NoSuchFieldException e) {
				// no field: the view's events are still wired
			}
			if (w == null)
				w = v instanceof Spinner ? new SpinnerWrapper() : v instanceof ListView ? new ListViewWrapper() : new ViewWrapper();
			w.setObject(v);
			w.events(ba, name);
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				bind(((ViewGroup) v).getChildAt(i), module, ba);
	}

	public int getWidth() {
		ViewGroup.LayoutParams p = getObject().getLayoutParams();
		return p != null && p.width > 0 ? p.width : getObject().getWidth();
	}

	public int getHeight() {
		ViewGroup.LayoutParams p = getObject().getLayoutParams();
		return p != null && p.height > 0 ? p.height : getObject().getHeight();
	}

	public void Finish() {
		ba.activity.finish();
	}

	public IntentWrapper GetStartingIntent() {
		IntentWrapper i = new IntentWrapper();
		i.setObject(ba.activity.getIntent());
		return i;
	}

	public void SetActivityResult(int resultCode, IntentWrapper intent) {
		ba.activity.setResult(resultCode, intent.getObject());
	}

	public void reinitializeForShell(BA ba, String eventName) {
	}
}
