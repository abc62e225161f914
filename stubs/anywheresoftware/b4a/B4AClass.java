// Stand-in for the Basic4Android runtime interface anywheresoftware.b4a.B4AClass, written for this project.
package anywheresoftware.b4a;

public interface B4AClass {
	boolean IsInitialized();

	BA getActivityBA();

	/** Base of the B4A classes: ba is set by the class's _initialize. */
	abstract class ImplB4AClass implements B4AClass {
		public BA ba;

		public boolean IsInitialized() {
			return ba != null;
		}

		/** The BA of the process's current activity, else the class's own BA. */
		public BA getActivityBA() {
			BA a = ba.sharedProcessBA.activityBA == null ? null : ba.sharedProcessBA.activityBA.get();
			return a != null ? a : ba;
		}
	}
}
