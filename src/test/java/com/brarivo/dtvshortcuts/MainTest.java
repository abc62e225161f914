package com.brarivo.dtvshortcuts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

import org.junit.Test;

public class MainTest extends AppTest {
	@Test
	public void firstRunWithoutCompanionAppShowsAddOnDialogAndCloses() throws Exception {
		StringBuilder shown = answer(DialogInterface.BUTTON_NEUTRAL);
		main m = start(main.class, new Intent(Intent.ACTION_MAIN));
		assertTrue(shown.toString().contains("add-on"));
		assertTrue(m.isFinishing());
		assertTrue(new File(settingsDir(), "ShortcutIcons/HowTo.txt").exists());
		assertEquals(4, ((android.widget.ListView) m._listviewtype.getObject()).getAdapter().getCount());
	}
}
