// Stand-in for the Basic4Android runtime class anywheresoftware.b4a.keywords.constants.Colors, written for this project.
package anywheresoftware.b4a.keywords.constants;

public class Colors {
	public static final int Black = 0xFF000000;
}
