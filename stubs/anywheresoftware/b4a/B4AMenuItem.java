// Stand-in for the Basic4Android runtime class anywheresoftware.b4a.B4AMenuItem, written for this project.
package anywheresoftware.b4a;

import android.graphics.drawable.Drawable;

public class B4AMenuItem {
	public String title;
	public Drawable drawable;
	public String eventName;
	public boolean addToBar;
}
