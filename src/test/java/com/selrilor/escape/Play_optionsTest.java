/*
 * Tests the Play_options scenario chooser, whose four tiles open Fenberex with a SCENARIU extra or
 * show a toast. stars writes a star total into SETARI before the activity is built, and open
 * builds a fresh activity so that it reads that total. Tiles 1 and 2 unlock at 20 and 40 stars,
 * and the unlock is remembered in boolean keys. Back returns to the menu.
 */
package com.selrilor.escape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.ImageView;

import fenberex.Fenberex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Play_optionsTest {

	SharedPreferences setari = RuntimeEnvironment.getApplication().getSharedPreferences("SETARI", 0);

	/** Saves the given total as full classic levels first, then abstract ones. */
	void stars(int total) {
		// Fills NIVEL1 to NIVEL12 with 3 each before any abstract level gets stars. For total 20:
		// NIVEL1 to NIVEL6 get 3, NIVEL7 gets 20 - 18 = 2, and the rest get 0, summing to 20. For
		// 40: every NIVEL key gets 3 (36), abstract1 gets min(3, 4) = 3 and abstract2 gets 1.
		SharedPreferences.Editor editor = setari.edit();
		for (int n = 1; n <= 12; n++) {
			editor.putInt("NIVEL" + n, Math.max(0, Math.min(3, total - 3 * (n - 1))));
			// Every key is written on each call, so stars(0) really resets all counts rather than
			// leaving old ones.
			editor.putInt("abstract" + n, Math.max(0, Math.min(3, total - 36 - 3 * (n - 1))));
		}
		editor.commit();
	}

	Play_options open() {
		return Robolectric.buildActivity(Play_options.class).setup().get();
	}

	/** Clicks a tile; returns the scenario it opened, or null when it opened nothing. */
	String click(Play_options options, int tile) {
		options.iv[tile].performClick();
		Intent started = shadowOf(options).getNextStartedActivity();
		// A null intent means the tile only showed a toast.
		if (started == null)
			return null;
		assertEquals(Fenberex.class.getName(), started.getComponent().getClassName());
		return started.getStringExtra("SCENARIU");
	}

	int image(ImageView tile) {
		// The shadow remembers which drawable resource built the image, so tiles are compared by
		// resource id.
		return shadowOf(tile.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void under20StarsOnlyClassicOpens() {
		stars(19);
		Play_options options = open();

		assertEquals("19", options.tvStele.getText().toString());
		assertEquals("classic", click(options, 0));
		for (int tile = 1; tile < 4; tile++)
			assertEquals(R.drawable.locked, image(options.iv[tile]));
		assertNull(click(options, 1));
		assertEquals("Need 20 stars for this scenario.", ShadowToast.getTextOfLatestToast());
		assertNull(click(options, 2));
		assertEquals("Need 40 stars for this scenario.", ShadowToast.getTextOfLatestToast());
		assertNull(click(options, 3));
		// The fourth tile has no threshold in its message at 19 stars.
		assertEquals("Not enough stars for this scenario.", ShadowToast.getTextOfLatestToast());

		// Both the down and the up event are sent. Exactly one MENIU intent must result, and the
		// second read checks that nothing else was started.
		options.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		options.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("com.selrilor.escape.MENIU", shadowOf(options).getNextStartedActivity().getAction());
		assertNull(shadowOf(options).getNextStartedActivity());
	}

	@Test
	public void starsUnlockAbstractAt20AndSmokeAt40ForGood() {
		stars(20);
		Play_options options = open();
		// Reaching 20 stars persists the boolean key "20" in SETARI.
		assertTrue(setari.getBoolean("20", false));
		assertEquals(R.drawable.abstract1, image(options.iv[1]));
		assertEquals("abstract", click(options, 1));
		assertNull(click(options, 2));

		stars(40);
		options = open();
		assertTrue(setari.getBoolean("40", false));
		assertEquals("smoke", click(options, 2));

		// With every count back at 0, the stored unlock keys still open tiles 1 and 2, even though
		// tile 1 now shows the locked image.
		stars(0);
		options = open();
		assertEquals(R.drawable.locked, image(options.iv[1]));
		assertEquals("abstract", click(options, 1));
		assertEquals("smoke", click(options, 2));
	}
}
