// Stand-in for the Basic4Android runtime class anywheresoftware.b4a.keywords.DateTime, written for this project.
package anywheresoftware.b4a.keywords;

public class DateTime {
	/** Real time in milliseconds. */
	public static long getNow() {
		return System.currentTimeMillis();
	}
}
