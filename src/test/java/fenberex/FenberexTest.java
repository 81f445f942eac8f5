/*
 * Tests the Fenberex level-select screen, built with a SCENARIU extra. Opening it writes 0 for
 * level 1 of both classic and abstract and chooses the background by scenario. Each level button
 * b[i] shows a drawable for its saved stars and takes clicks only when its key exists in SETARI. A
 * press starts fenberex.NIVEL with the level number and the scenario; back opens PLAY_OPTIONS.
 */
package fenberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.Button;

import com.selrilor.escape.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FenberexTest {

	SharedPreferences setari = RuntimeEnvironment.getApplication().getSharedPreferences("SETARI", 0);

	Fenberex open(String scenariu) {
		return Robolectric.buildActivity(Fenberex.class, new Intent().putExtra("SCENARIU", scenariu)).setup().get();
	}

	int background(Button button) {
		// Buttons are told apart by the resource id that built their background drawable.
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	/** Presses a level; returns the intent it started. */
	Intent press(Fenberex fenberex, Button button) {
		button.performClick();
		Intent started = shadowOf(fenberex).getNextStartedActivity();
		assertEquals("fenberex.NIVEL", started.getAction());
		return started;
	}

	@Test
	public void classicLevelsFollowTheirStarsAndStartNivel() {
		// NIVEL1 is left unset and NIVEL4 is never written, to test both the default that opening
		// writes and a level with no key.
		setari.edit().putInt("NIVEL2", 2).putInt("NIVEL3", 0).commit();
		Fenberex fenberex = open("classic");
		assertEquals(0, setari.getInt("NIVEL1", -1));
		assertEquals(0, setari.getInt("abstract1", -1));
		assertEquals(R.drawable.escape_joc, shadowOf(fenberex.ivFundal.getDrawable()).getCreatedFromResId());

		assertEquals(R.drawable.level1, background(fenberex.b[0]));
		// Two saved stars select the level2_2 drawable; zero stars, as in level 3, select the
		// plain drawable.
		assertEquals(R.drawable.level2_2, background(fenberex.b[1]));
		assertEquals(R.drawable.level3, background(fenberex.b[2]));
		// Level 4 has no saved key, so its button gets no click listener.
		assertFalse(fenberex.b[3].hasOnClickListeners());

		Intent nivel = press(fenberex, fenberex.b[1]);
		// Button index 1 starts level 2: the level number is the index plus one.
		assertEquals(2, nivel.getIntExtra("NIVEL", 0));
		assertEquals("classic", nivel.getStringExtra("SCENARIU"));

		fenberex.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		fenberex.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("com.selrilor.escape.PLAY_OPTIONS", shadowOf(fenberex).getNextStartedActivity().getAction());
		assertNull(shadowOf(fenberex).getNextStartedActivity());
	}

	@Test
	public void abstractLevelsReadAbstractStarsAndStartAbstractNivel() {
		// NIVEL2 is set but abstract2 is not, to show that the abstract screen reads only abstract
		// keys.
		setari.edit().putInt("abstract1", 3).putInt("NIVEL2", 2).commit();
		Fenberex fenberex = open("abstract");
		assertEquals(R.drawable.abstract1, shadowOf(fenberex.ivFundal.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.level1_3, background(fenberex.b[0]));
		assertFalse(fenberex.b[1].hasOnClickListeners());
		assertTrue(fenberex.b[0].hasOnClickListeners());

		Intent nivel = press(fenberex, fenberex.b[0]);
		assertEquals(1, nivel.getIntExtra("NIVEL", 0));
		assertEquals("abstract", nivel.getStringExtra("SCENARIU"));
	}
}
