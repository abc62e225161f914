// Stand-in for the Basic4Android runtime class anywheresoftware.b4a.objects.EditTextWrapper, written for this project.
package anywheresoftware.b4a.objects;

import android.widget.EditText;

public class EditTextWrapper extends TextViewWrapper<EditText> {
	public void SelectAll() {
		getObject().selectAll();
	}
}
