// Stand-in for the Basic4Android runtime class anywheresoftware.b4a.keywords.Regex, written for this project.
package anywheresoftware.b4a.keywords;

import java.util.regex.Pattern;

public class Regex {
	public static String[] Split(String pattern, String text) {
		return Pattern.compile(pattern).split(text);
	}
}
