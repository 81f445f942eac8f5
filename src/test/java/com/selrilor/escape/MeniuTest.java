/*
 * Robolectric tests for the Meniu activity, driven through the SETARI preferences it reads. Saved
 * stars are summed into tvStele, and the MuzicaFundal service starts unless AMBIANTA is false. The
 * two buttons open Play_options and Settings, and their click sound is played only while SUNET
 * allows it.
 */
package com.selrilor.escape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MeniuTest {

	/**
	 * The same preferences file the activity opens; under Robolectric each test starts from empty
	 * application data.
	 */
	SharedPreferences setari = RuntimeEnvironment.getApplication().getSharedPreferences("SETARI", 0);

	@Test
	public void showsTheStarTotalStartsTheMusicAndOpensBothScreens() {
		// The expected total is 3 + 2 + 1 = 6: NIVEL and abstract keys count, and smoke1's 3 is
		// left out.
		setari.edit().putInt("NIVEL1", 3).putInt("NIVEL12", 2).putInt("abstract1", 1)
				.putInt("smoke1", 3).commit();
		Meniu meniu = Robolectric.buildActivity(Meniu.class).setup().get();

		assertEquals("6", meniu.tvStele.getText().toString());
		assertEquals(MuzicaFundal.class.getName(),
				shadowOf(meniu.getApplication()).getNextStartedService().getComponent().getClassName());

		meniu.findViewById(R.id.button1).performClick();
		assertEquals(Play_options.class.getName(),
				shadowOf(meniu).getNextStartedActivity().getComponent().getClassName());
		// meniu.sp is a SoundPool, so its shadow records which raw resources were played.
		assertTrue(shadowOf(meniu.sp).wasResourcePlayed(R.raw.sunet_buton));

		shadowOf(meniu.sp).clearPlayed();
		// SUNET is turned off after the activity was set up, so the next assert requires Meniu to
		// check the flag when the click happens.
		setari.edit().putBoolean("SUNET", false).commit();
		meniu.findViewById(R.id.button2).performClick();
		assertEquals(Settings.class.getName(),
				shadowOf(meniu).getNextStartedActivity().getComponent().getClassName());
		assertFalse(shadowOf(meniu.sp).wasResourcePlayed(R.raw.sunet_buton));
	}

	@Test
	public void musicOffStartsNoService() {
		setari.edit().putBoolean("AMBIANTA", false).commit();
		Meniu meniu = Robolectric.buildActivity(Meniu.class).setup().get();

		// With AMBIANTA false the application records no started service at all.
		assertNull(shadowOf(meniu.getApplication()).getNextStartedService());
	}
}
