// Stand-in for the Basic4Android runtime class anywheresoftware.b4a.keywords.constants.DialogResponse, written for this project.
package anywheresoftware.b4a.keywords.constants;

/** Answers of a modal dialog (the same values as DialogInterface.BUTTON_*). */
public class DialogResponse {
	public static final int POSITIVE = -1, NEGATIVE = -2, CANCEL = -3;
}
