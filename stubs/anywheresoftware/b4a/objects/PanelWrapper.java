// Stand-in for the Basic4Android runtime class anywheresoftware.b4a.objects.PanelWrapper, written for this project.
package anywheresoftware.b4a.objects;

import android.view.ViewGroup;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
}
