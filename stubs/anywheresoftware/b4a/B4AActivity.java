// Stand-in for the Basic4Android runtime interface anywheresoftware.b4a.B4AActivity, written for this project.
package anywheresoftware.b4a;

public interface B4AActivity {
	void addMenuItem(B4AMenuItem item);
}
