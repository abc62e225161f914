/*
 * Tests main, the activity that builds launcher shortcuts which run shortcutexec. The launch
 * intent picks the mode: launcher flags give App mode, where the shortcut is broadcast as
 * INSTALL_SHORTCUT and the activity stays open; ACTION_CREATE_SHORTCUT gives Shortcut/Widget mode,
 * where the shortcut is returned as the result and the activity closes. Type-list rows 0 to 3 lead
 * to remote buttons, favourite channels, macros and the mini-guide. The helpers act as a user:
 * they tap views by tag, pick rows, choose spinner items and press back, and each one pumps 100
 * ms. Dialog answers are queued with answer before the action that shows the dialog.
 */
package com.brarivo.dtvshortcuts;

import static android.content.DialogInterface.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import anywheresoftware.b4a.objects.SpinnerWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends AppTest {
	/**
	 * The launcher's flags; open() uses them to get App mode.
	 */
	static final int LAUNCHER = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
	/**
	 * The destination the app builds for the Den receiver: its address, then the same address in
	 * brackets.
	 */
	static final String DEN = RECEIVER + "[" + RECEIVER + "]";

	@Test
	public void firstRunWithoutCompanionAppShowsAddOnDialogAndCloses() throws Exception {
		// Queued before start, because the add-on dialog appears during start's pump.
		StringBuilder shown = answer(DialogInterface.BUTTON_NEUTRAL);
		main m = start(main.class, new Intent(Intent.ACTION_MAIN));
		assertTrue(shown.toString().contains("add-on"));
		assertTrue(m.isFinishing());
		assertTrue(new File(settingsDir(), "ShortcutIcons/HowTo.txt").exists());
		// The type list is filled with all four rows even on this closing path.
		assertEquals(4, ((android.widget.ListView) m._listviewtype.getObject()).getAdapter().getCount());
	}

	/** Launcher flags start App mode; flags 0 (a launcher's create-shortcut request) start Shortcut/Widget mode. */
	main open(int flags) throws Exception {
		installCompanionApps();
		writeSettings("DirecTVRemote.ini", SETTINGS);
		main m = start(main.class, new Intent(flags == 0 ? Intent.ACTION_CREATE_SHORTCUT : Intent.ACTION_MAIN).setFlags(flags));
		assertEquals(flags == 0 ? "Shortcut/Widget Mode\n(Press for info)" : "App Mode\n(Press for info)", ((TextView) m._lblmode.getObject()).getText().toString());
		return m;
	}

	static void tap(main m, String tag) {
		// Looks up the view by its tag; a tag that does not exist gives a NullPointerException.
		m.getWindow().getDecorView().findViewWithTag(tag).performClick();
		pump(100);
	}

	static void pick(main m, int row) {
		((ListView) m._listviewtype.getObject()).performItemClick(null, row, row);
		pump(100);
	}

	static void back(main m) {
		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pump(100);
	}

	static void choose(SpinnerWrapper w, String item) {
		Spinner s = (Spinner) w.getObject();
		// Items are compared as strings with equals; the test fails if none matches.
		for (int i = 0; i < s.getCount(); i++)
			if (item.equals(s.getItemAtPosition(i))) {
				s.setSelection(i);
				pump(100);
				return;
			}
		fail(item);
	}

	Bitmap res(String name) {
		// Looks up a drawable resource by name so a shortcut icon can be compared with it.
		return ((BitmapDrawable) app.getResources().getDrawable(app.getResources().getIdentifier(name, "drawable", app.getPackageName()), null)).getBitmap();
	}

	static Bitmap preview(main m) {
		return ((BitmapDrawable) ((ImageView) m._imgpreview.getObject()).getDrawable()).getBitmap();
	}

	/** The launcher shortcut last made: the result returned to the caller, else the last broadcast. */
	Intent made(main m) {
		Intent r = shadowOf(m).getResultIntent();
		List<Intent> b = shadowOf(app).getBroadcastIntents();
		// The result intent (Shortcut mode) wins over the last broadcast (App mode); null when
		// neither exists.
		return r != null ? r : b.isEmpty() ? null : b.get(b.size() - 1);
	}

	void check(Intent o, String name, String type, String value, String dest, String icon) {
		assertEquals(name, o.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		Intent i = o.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT, Intent.class);
		assertEquals(new ComponentName(app, shortcutexec.class), i.getComponent());
		assertEquals(type + "|" + value + "|" + dest, i.getStringExtra("sc_type") + "|" + i.getStringExtra("sc_value") + "|" + i.getStringExtra("sc_destination"));
		assertTrue(icon, o.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.class).sameAs(res(icon)));
	}

	@Test
	public void remoteButtonShortcutsAreBroadcastInAppModeAndAskCreateAnother() throws Exception {
		main m = open(LAUNCHER);
		pick(m, 0);
		// Receiver items read "name (address-c)".
		choose(m._spinner1, "Den (" + RECEIVER + "-c)");
		// Ticking checkbox1 shows up as sc_toast true in each shortcut below.
		tap(m, "checkbox1");
		// Columns: spinner item, expected shortcut name, sc_type, sc_value, icon resource. For
		// example, "VolUp 5x" becomes "Vol +5" of type vol with value "4*5".
		String[][] cases = {{"ChanUp", "ChanUp", "rem", "chanup", "sc_chanup"}, {"CC On (built-in macro)", "CC On", "mac", "info down select", "sc_ccon"},
				{"CC Off (built-in macro)", "CC Off", "mac", "info up select", "sc_ccoff"}, {"VolUp 5x", "Vol +5", "vol", "4*5", "sc_volup"},
				{"VolDown 15x", "Vol -15", "vol", "5*15", "sc_voldown"}, {"Mute", "Mute", "vol", "6", "sc_mute"}, {"Input", "Input", "vol", "9", "sc_input"}};
		for (String[] c : cases) {
			choose(m._spinner2, c[0]);
			// In App mode every create asks whether to create another; POSITIVE keeps the activity
			// open.
			StringBuilder shown = answer(BUTTON_POSITIVE);
			tap(m, "button1");
			assertEquals("It will be placed in the first free spot on a home screen and you will need to move it yourself.|", shown.toString());
			Intent o = made(m);
			assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", o.getAction());
			check(o, c[1], c[2], c[3], DEN, c[4]);
			assertTrue(o.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT, Intent.class).getBooleanExtra("sc_toast", false));
			assertFalse(m.isFinishing());
		}
		// Exactly one broadcast per case.
		assertEquals(cases.length, shadowOf(app).getBroadcastIntents().size());
		answer(BUTTON_NEGATIVE);
		tap(m, "button1");
		// Answering NEGATIVE to create-another closes the activity.
		assertTrue(m.isFinishing());
	}

	@Test
	public void rebootAsksWhetherToPromptAndCancelAbandons() throws Exception {
		main m = open(LAUNCHER);
		pick(m, 0);
		StringBuilder shown = answer(BUTTON_POSITIVE);
		// Choosing Reboot shows its explanation dialog immediately.
		choose(m._spinner2, "Reboot (special function)");
		assertTrue(shown.toString().startsWith("When you press the Create button you will be asked"));
		// The name reads "(Current)" until a receiver is chosen, then takes the receiver's name.
		assertEquals("(Current)", m._txtname.getText());
		choose(m._spinner1, "Den (" + RECEIVER + "-c)");
		assertEquals("Den", m._txtname.getText());
		// NEUTRAL on the prompt question abandons creation, so nothing is made.
		shown = answer(BUTTON_NEUTRAL);
		tap(m, "button1");
		assertTrue(shown.toString().startsWith("Do you want to be prompted to confirm the reboot"));
		assertNull(made(m));
		// The first answer decides the prompt: POSITIVE gives "~+Reboot+~" and NEGATIVE below
		// gives "~+RebootNoPrompt+~"; the second answers create-another.
		answer(BUTTON_POSITIVE, BUTTON_POSITIVE);
		tap(m, "button1");
		check(made(m), "Den", "rbt", "~+Reboot+~", DEN, "sc_reboot");
		answer(BUTTON_NEGATIVE, BUTTON_POSITIVE);
		tap(m, "button1");
		check(made(m), "Den", "rbt", "~+RebootNoPrompt+~", DEN, "sc_reboot");
		// The abandoned attempt broadcast nothing.
		assertEquals(2, shadowOf(app).getBroadcastIntents().size());
	}

	@Test
	public void shortcutModeReturnsTheShortcutToTheCallerAndCloses() throws Exception {
		main m = open(0);
		StringBuilder shown = answer(BUTTON_POSITIVE);
		tap(m, "lblmode");
		assertTrue(shown.toString().startsWith("In Shortcut/Widget Mode, this add-on will return the shortcut"));
		pick(m, 0);
		choose(m._spinner2, "Guide");
		tap(m, "button1");
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(m).getResultCode());
		// No receiver was chosen, so the destination is empty.
		check(made(m), "Guide", "rem", "guide", "", "sc_guide_hz");
		assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
		assertTrue(m.isFinishing());
	}

	@Test
	public void favouriteChannelShortcutTakesTheChannelFromTheSpinnerText() throws Exception {
		main m = open(0);
		pick(m, 1);
		choose(m._spinner1, "Den (" + RECEIVER + "-c)");
		// The shortcut value is taken from the spinner text "Local (5)", giving "5", not the
		// stored "5.65535".
		choose(m._spinner2, "Local (5)");
		tap(m, "button1");
		check(made(m), "Local (5)", "fav", "5", DEN, "sc_fav");
	}

	@Test
	public void macroShortcutCarriesTheMacroKeys() throws Exception {
		main m = open(LAUNCHER);
		pick(m, 2);
		// The macro row preselects the built-in CC On.
		assertEquals("CC On", m._txtname.getText());
		choose(m._spinner2, "Sports");
		answer(BUTTON_POSITIVE);
		tap(m, "button1");
		check(made(m), "Sports", "mac", "guide 206", "", "sc_macro");
		// Choosing the macro named ccoff produces the built-in CC Off name, keys and icon.
		choose(m._spinner2, "ccoff");
		answer(BUTTON_POSITIVE);
		tap(m, "button1");
		check(made(m), "CC Off", "mac", "info up select", "", "sc_ccoff");
	}

	@Test
	public void createIsRefusedWithoutFavouritesOrMacros() throws Exception {
		installCompanionApps();
		// The greedy regex runs from "macros":[ to the last ']' and so also swallows favorites;
		// both are replaced by empty arrays.
		writeSettings("DirecTVRemote.ini", SETTINGS.replaceAll("\"macros\":\\[.*\\]", "\"macros\":[],\"favorites\":[]"));
		main m = start(main.class, new Intent(Intent.ACTION_CREATE_SHORTCUT));
		pick(m, 1);
		assertEquals("No favorite channels found!", m._spinner2.getSelectedItem());
		StringBuilder shown = answer(BUTTON_POSITIVE);
		tap(m, "button1");
		assertEquals("You have not created any favorite channels yet!|", shown.toString());
		// Back returns to the type list so another row can be picked.
		back(m);
		pick(m, 2);
		assertEquals("No macros found!", m._spinner2.getSelectedItem());
		shown = answer(BUTTON_POSITIVE);
		tap(m, "button1");
		assertEquals("You have not created any macros yet!|", shown.toString());
		// Refusals make nothing and leave the activity open.
		assertNull(made(m));
		assertFalse(m.isFinishing());
	}

	@Test
	public void miniGuideShortcut() throws Exception {
		main m = open(0);
		pick(m, 3);
		tap(m, "button1");
		check(made(m), "Mini-Guide", "mgd", "~+ShowMiniGuide+~", "", "sc_onnow");
	}

	@Test
	public void miniGuideNeedsProVersion23() throws Exception {
		PackageInfo pi = new PackageInfo();
		pi.packageName = common._propackagename;
		// versionCode 22 is refused here, while the 30 set by installCompanionApps is accepted.
		pi.versionCode = 22;
		shadowOf(app.getPackageManager()).installPackage(pi);
		writeSettings("DirecTVRemote.ini", SETTINGS);
		main m = start(main.class, new Intent(Intent.ACTION_CREATE_SHORTCUT));
		StringBuilder shown = answer(BUTTON_POSITIVE);
		pick(m, 3);
		assertTrue(shown.toString().contains("requires DirecTV Remote+ Pro version 2.1.5 or higher"));
		// The type panel stays visible, so the mini-guide screen is not entered.
		assertTrue(m._paneltype.getVisible());
	}

	void customIcon(String name) throws Exception {
		// A solid red PNG, so a pixel check shows whether the custom file was used.
		Bitmap b = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(new File(settingsDir(), "ShortcutIcons/" + name))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void iconButtonCyclesCustomHzBuiltInAndGeneric() throws Exception {
		main m = open(0);
		// Registers an application icon for common._freepackagename before the icons are cycled.
		shadowOf(app.getPackageManager()).setApplicationIcon(common._freepackagename, new BitmapDrawable(app.getResources(), res("icon")));
		customIcon("sc_info.png");
		customIcon("sc_chanup.png");
		pick(m, 0);
		choose(m._spinner2, "ChanUp");
		// A matching file in ShortcutIcons is shown first.
		assertEquals(Color.RED, preview(m).getPixel(1, 1));
		tap(m, "btnicon");
		assertTrue(preview(m).sameAs(res("sc_chanup")));
		choose(m._spinner2, "Info");
		assertEquals(Color.RED, preview(m).getPixel(1, 1));
		// For Info the icon button cycles custom, sc_info_hz, sc_info, generic and then back to
		// custom.
		tap(m, "btnicon");
		assertTrue(preview(m).sameAs(res("sc_info_hz")));
		tap(m, "btnicon");
		assertTrue(preview(m).sameAs(res("sc_info")));
		tap(m, "btnicon");
		assertTrue(m._imggeneric.getVisible());
		assertFalse(m._imgpreview.getVisible());
		tap(m, "btnicon");
		assertEquals(Color.RED, preview(m).getPixel(1, 1));
		tap(m, "button1");
		// The shortcut carries whatever icon the preview shows at the time of the create.
		assertEquals(Color.RED, made(m).getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON, Bitmap.class).getPixel(1, 1));
	}

	@Test
	public void backKeyGoesFromCreateScreenToTypeListThenCloses() throws Exception {
		main m = open(LAUNCHER);
		pick(m, 0);
		assertFalse(m._paneltype.getVisible());
		back(m);
		assertTrue(m._paneltype.getVisible());
		assertFalse(m.isFinishing());
		back(m);
		assertTrue(m.isFinishing());
	}

	@Test
	public void modeInfoRateProAndCancelButtons() throws Exception {
		main m = open(LAUNCHER);
		// With the companion apps installed, the notice panel shows and the warning stays hidden.
		assertTrue(m._panelnotice.getVisible() && !m._panelwarning.getVisible());
		StringBuilder shown = answer(BUTTON_POSITIVE);
		tap(m, "lblmode");
		assertTrue(shown.toString().startsWith("In App Mode, this add-on will tell Android to create a shortcut"));
		shown = answer(BUTTON_NEGATIVE);
		// The thank-you toast appears even when the rate dialog is answered NEGATIVE.
		tap(m, "btnrate");
		assertTrue(shown.toString().contains("giving it a favorable rating"));
		assertEquals("Thank you for your support!", ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		tap(m, "btnpro");
		assertEquals("Thank you for your support!", ShadowToast.getTextOfLatestToast());
		pick(m, 0);
		// button2 closes the activity without making a shortcut.
		tap(m, "button2");
		assertTrue(m.isFinishing());
		assertNull(made(m));
	}

	@Test
	public void missingSettingsFileWarnsAndCloses() throws Exception {
		installCompanionApps();
		// No settings file is written, so main warns and closes.
		StringBuilder shown = answer(BUTTON_POSITIVE);
		main m = start(main.class, new Intent(Intent.ACTION_MAIN).setFlags(LAUNCHER));
		assertTrue(shown.toString().startsWith("Could not find the DirecTV Remote+ configuration file!"));
		assertTrue(m.isFinishing());
	}
}
