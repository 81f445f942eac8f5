/*
 * Tests the Settings activity against SETARI. Three boxes load SUNET, AMBIANTA and CONTRA-TIMP,
 * and each click saves its box at once. The music box also stops or starts MuzicaFundal. The
 * sensitivity bar updates its label while it moves but saves VITEZA only when the drag ends. Back
 * returns to the menu.
 */
package com.selrilor.escape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	SharedPreferences setari = RuntimeEnvironment.getApplication().getSharedPreferences("SETARI", 0);
	/**
	 * The application's shadow records services started and stopped through it, in order.
	 */
	ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());

	@Test
	public void boxesLoadAndEveryClickSavesThemAndMatchesTheMusic() {
		setari.edit().putBoolean("SUNET", false).putBoolean("AMBIANTA", true)
				.putBoolean("CONTRA-TIMP", true).commit();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertFalse(settings.Sunete.isChecked());
		assertTrue(settings.Muzica.isChecked());
		assertTrue(settings.Timp.isChecked());

		settings.Muzica.performClick();
		assertFalse(setari.getBoolean("AMBIANTA", true));
		// Unchecking music saves false and stops the background music service.
		assertEquals(MuzicaFundal.class.getName(), application.getNextStoppedService().getComponent().getClassName());

		settings.Sunete.performClick();
		settings.Timp.performClick();
		// Both clicks flip the stored values, so each box writes its own key on click.
		assertTrue(setari.getBoolean("SUNET", false));
		assertFalse(setari.getBoolean("CONTRA-TIMP", true));

		settings.Muzica.performClick();
		assertTrue(setari.getBoolean("AMBIANTA", false));
		// Checking music again saves true and starts the service.
		assertEquals(MuzicaFundal.class.getName(), application.getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void sensitivityShowsAndIsSavedWhenTheDragEnds() {
		setari.edit().putInt("VITEZA", 7).commit();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		assertEquals("Sensitivity: 7", settings.tvViteza.getText().toString());

		settings.sbViteza.setProgress(9);
		// The label shows progress plus one: progress 9 reads as 10.
		assertEquals("Sensitivity: 10", settings.tvViteza.getText().toString());
		// Moving the bar alone must not save anything; VITEZA keeps 7.
		assertEquals(7, setari.getInt("VITEZA", 0));
		// setProgress from code fires only the change callback, so the drag-end callback is called
		// directly to trigger the save.
		settings.onStopTrackingTouch(settings.sbViteza);
		assertEquals(10, setari.getInt("VITEZA", 0));

		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("com.selrilor.escape.MENIU", shadowOf(settings).getNextStartedActivity().getAction());
		assertNull(shadowOf(settings).getNextStartedActivity());
	}
}
