// Stand-in for the Basic4Android runtime class anywheresoftware.b4a.objects.drawable.CanvasWrapper, written for this project.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;

public class CanvasWrapper {
	public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
		public int getHeight() {
			return getObject().getHeight();
		}
	}
}
