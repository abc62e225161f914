// Stand-in for the Basic4Android runtime class anywheresoftware.b4a.objects.LabelWrapper, written for this project.
package anywheresoftware.b4a.objects;

import android.widget.TextView;

public class LabelWrapper extends TextViewWrapper<TextView> {
}
