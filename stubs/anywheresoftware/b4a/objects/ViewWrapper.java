// Stand-in for the Basic4Android runtime class anywheresoftware.b4a.objects.ViewWrapper, written for this project.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

/** Wraps a view; position and size work on BALayout params and on margin params alike. */
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;

	/** Wires the view's events to subs named name_xxx (called by ActivityWrapper.LoadLayout). */
	void events(final BA ba, final String name) {
		// Only a click sub is wired here, while Basic4Android also raises other view events, such
		// as LongClick, for views loaded from a layout.
		if (ba.subExists(name + "_click"))
			getObject().setOnClickListener(v -> ba.raiseEvent(ViewWrapper.this, name + "_click"));
	}

	private void place(int what, int value) {
		View v = getObject();
		ViewGroup.LayoutParams p = v.getLayoutParams();
		if (p == null)
			p = new BALayout.LayoutParams(0, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (what == 2)
			p.width = value;
		else if (what == 3)
			p.height = value;
		else if (p instanceof BALayout.LayoutParams) {
			if (what == 0)
				((BALayout.LayoutParams) p).left = value;
			else
				((BALayout.LayoutParams) p).top = value;
		} else if (p instanceof ViewGroup.MarginLayoutParams) {
			if (what == 0)
				((ViewGroup.MarginLayoutParams) p).leftMargin = value;
			else
				((ViewGroup.MarginLayoutParams) p).topMargin = value;
		}
		v.setLayoutParams(p);
	}

	public void setLeft(int left) {
		place(0, left);
	}

	public void setTop(int top) {
		place(1, top);
	}

	public void setWidth(int width) {
		place(2, width);
	}

	public void setHeight(int height) {
		place(3, height);
	}

	public int getWidth() {
		ViewGroup.LayoutParams p = getObject().getLayoutParams();
		return p != null && p.width >= 0 ? p.width : getObject().getWidth();
	}

	public int getHeight() {
		ViewGroup.LayoutParams p = getObject().getLayoutParams();
		return p != null && p.height >= 0 ? p.height : getObject().getHeight();
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public boolean getVisible() {
		return getObject().getVisibility() == View.VISIBLE;
	}

	public void setEnabled(boolean enabled) {
		getObject().setEnabled(enabled);
	}

	public boolean getEnabled() {
		return getObject().isEnabled();
	}

	public boolean RequestFocus() {
		return getObject().requestFocus();
	}
}
