/*
 * Tests the Nivel activity, which places a level view (Nivel1 for classic, Abstract1 for abstract)
 * under its buttons. Accelerometer events go straight to onSensorChanged, and each draw of the
 * level view is one game step. go steers the player by tilting toward a point frame by frame, and
 * await idles until a moving wall condition holds. Through these the tests cover Ready, wall hits,
 * key and exit, saved stars and the Retry, Next and Back navigation.
 */
package fenberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selrilor.escape.R;

import java.util.function.BooleanSupplier;
import java.util.function.IntSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NivelTest {

	SharedPreferences setari = RuntimeEnvironment.getApplication().getSharedPreferences("SETARI", 0);
	/**
	 * ShadowSensor builds a Sensor object the test can put into synthetic events.
	 */
	Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	/**
	 * Created lazily on the first draw, because the level's size is known only after setup; every
	 * later frame in the test reuses it.
	 */
	Canvas screen;

	Nivel open(String scenariu, int nivel) {
		Intent intent = new Intent("fenberex.NIVEL").putExtra("SCENARIU", scenariu).putExtra("NIVEL", nivel);
		return Robolectric.buildActivity(Nivel.class, intent).setup().get();
	}

	/** The level view that Nivel put under its buttons. */
	View level(Nivel nivel) {
		return ((ViewGroup) nivel.findViewById(R.id.rl)).getChildAt(0);
	}

	void frames(View level, int count) {
		if (screen == null)
			screen = new Canvas(Bitmap.createBitmap(level.getWidth(), level.getHeight(), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < count; i++)
			level.draw(screen);
	}

	void tilt(Nivel nivel, float x, float y) {
		// z is set to 9.8; x and y carry the tilt.
		nivel.onSensorChanged(SensorEventBuilder.newBuilder(accelerometer, new float[] {x, y, 9.8f}).build());
	}

	/** The tilt that moves the player by px at the default sensitivity, 5, capped at 40 px. */
	float lean(int px) {
		// The divisor 5 matches the default sensitivity: 12 px asks for tilt 2.4, while 100 px is
		// capped at 8, which is 40 px.
		return Math.max(-8f, Math.min(8f, px / 5f));
	}

	/** Tilts toward (toX, toY) a frame at a time until the player's corner is within 3 px of it. */
	void go(Nivel nivel, View level, IntSupplier x, IntSupplier y, int toX, int toY) {
		// The gap is recomputed every frame, so the steps shrink as the player nears the target.
		// The x tilt uses x - toX because a negative x tilt moves the player right. The loop stops
		// after 40 frames or within 3 px on both axes.
		for (int i = 0; i < 40 && (Math.abs(toX - x.getAsInt()) > 3 || Math.abs(toY - y.getAsInt()) > 3); i++) {
			tilt(nivel, lean(x.getAsInt() - toX), lean(toY - y.getAsInt()));
			frames(level, 1);
		}
		// Levels the phone so the player stays put through a later await.
		tilt(nivel, 0, 0);
	}

	/** Holds still, drawing frames, until the walls allow the next move. */
	void await(View level, BooleanSupplier clear) {
		// Gives up after 600 frames, and the assert then fails the test instead of moving the
		// player into a wall.
		for (int i = 0; i < 600 && !clear.getAsBoolean(); i++)
			frames(level, 1);
		assertTrue(clear.getAsBoolean());
	}

	void ready(Nivel nivel, View level) {
		// Draws one frame before pressing Ready, the same order the first test uses.
		frames(level, 1);
		nivel.findViewById(R.id.bReady).performClick();
	}

	boolean shown(Nivel nivel, int button) {
		return nivel.findViewById(button).getVisibility() == View.VISIBLE;
	}

	/** Presses Retry or Next: Nivel finishes and starts the given level of the scenario. */
	void restarts(Nivel nivel, int button, String scenariu, int level) {
		nivel.findViewById(button).performClick();
		Intent started = shadowOf(nivel).getNextStartedActivity();
		assertEquals(level, started.getIntExtra("NIVEL", 0));
		assertEquals(scenariu, started.getStringExtra("SCENARIU"));
		// Retry and Next finish the current Nivel as well as starting the new one.
		assertTrue(nivel.isFinishing());
	}

	@Test
	public void classicLevelMovesOnlyAfterReadyAndEndsOnAWall() {
		Nivel nivel = open("classic", 1);
		Nivel1 level = (Nivel1) level(nivel);
		tilt(nivel, -4, 0);
		frames(level, 3);
		// Three frames of tilt before Ready leave x at 0.
		assertEquals(0, level.x);

		nivel.findViewById(R.id.bReady).performClick();
		frames(level, 1);
		// One frame at tilt -4 moves x by 4 x 5 = 20 px at the default sensitivity.
		assertEquals(20, level.x);

		// A tilt of 8 moves 40 px down each frame, so 20 frames are ample to reach a wall.
		tilt(nivel, 0, 8);
		for (int i = 0; i < 20 && !level.over; i++)
			frames(level, 1);
		assertTrue(level.over);
		assertTrue(shown(nivel, R.id.bRetry));
		ShadowSoundPool sounds = shadowOf(Nivel.sp);
		assertTrue(sounds.wasResourcePlayed(R.raw.gameover));
		assertEquals(0.5f, sounds.getResourcePlaybacks(R.raw.gameoversound).get(0).rate, 0);
		// Nivel.sp and Nivel.v are static, so the sound pool and vibrator are read without the
		// instance; the game-over sound plays at half rate and the vibration lasts 500 ms.
		assertEquals(500, shadowOf(Nivel.v).getMilliseconds());

		restarts(nivel, R.id.bRetry, "classic", 1);
	}

	@Test
	public void classicLevelCompletesWithTheKeyAndNextStartsTheNextLevel() {
		Nivel nivel = open("classic", 1);
		Nivel1 level = (Nivel1) level(nivel);
		ready(nivel, level);
		IntSupplier x = () -> level.x, y = () -> level.y;
		// Copies keep the targets fixed even if the level later changes its own rectangles.
		Rect key = new Rect(level.rc), star = new Rect(level.rs3), exit = new Rect(level.re);
		// size, a twentieth of the width, is used as the player's side; lane centres the player on
		// the key's column.
		int size = level.getWidth() / 20, lane = key.centerX() - size / 2;
		// above leaves 8 px above y1; below is 4 px inside the key's rectangle.
		int above = level.y1 - size - 8, below = key.top + 4;
		// The bars close across the middle now and then; the lane is crossed while they are apart.
		BooleanSupplier apart = () -> level.r1.right < lane - 30 && level.r2.left > lane + size + 30;

		go(nivel, level, x, y, lane, above);
		await(level, apart);
		go(nivel, level, x, y, lane, below);
		assertTrue(level.key);
		go(nivel, level, x, y, lane, star.top + 4);
		go(nivel, level, x, y, lane, below);
		await(level, apart);
		go(nivel, level, x, y, lane, above);
		go(nivel, level, x, y, exit.left + 8, exit.top + 8);
		frames(level, 1);

		assertTrue(level.terminat);
		assertTrue(shown(nivel, R.id.bNext));
		assertTrue(shadowOf(Nivel.sp).wasResourcePlayed(R.raw.sound_exit));
		// The run picks up one star, so level 1 is saved with 1 star and level 2 is unlocked with
		// 0.
		assertEquals(1, setari.getInt("NIVEL1", -1));
		assertEquals(0, setari.getInt("NIVEL2", -1));

		restarts(nivel, R.id.bNext, "classic", 2);
	}

	@Test
	public void nextAfterTheLastLevelAndBackOpenTheScenarios() {
		// Level 12 is the last one, so Next opens the scenario list instead of a level 13.
		Nivel nivel = open("classic", 12);
		nivel.findViewById(R.id.bNext).performClick();
		assertEquals("com.selrilor.escape.PLAY_OPTIONS", shadowOf(nivel).getNextStartedActivity().getAction());

		nivel = open("classic", 3);
		nivel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		nivel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("com.selrilor.escape.PLAY_OPTIONS", shadowOf(nivel).getNextStartedActivity().getAction());
		assertNull(shadowOf(nivel).getNextStartedActivity());
	}

	@Test
	public void abstractLevelEndsOnAWall() {
		Nivel nivel = open("abstract", 1);
		Abstract1 level = (Abstract1) level(nivel);
		ready(nivel, level);
		// A positive x tilt moves left, 40 px per frame.
		tilt(nivel, 8, 0);
		for (int i = 0; i < 20 && !level.over; i++)
			frames(level, 1);

		assertTrue(level.over);
		assertTrue(shown(nivel, R.id.bRetry));
		restarts(nivel, R.id.bRetry, "abstract", 1);
	}

	@Test
	public void abstractLevelCompletesAndSavesItsStarsUnderAbstract() {
		Nivel nivel = open("abstract", 1);
		Abstract1 level = (Abstract1) level(nivel);
		ready(nivel, level);
		IntSupplier x = () -> level.x, y = () -> level.y;
		// The player starts in the middle lane, which no wall enters. The gap in the left column,
		// from r1.bottom down a fifth of the width, slides down while its mirror in the right
		// column slides up, and back; a trip out of the lane and back takes up to 8 frames of 3 px.
		int lane = level.x, size = level.getWidth() / 20, gap = level.getWidth() / 5;
		// bottom is a row 12 px above the key's top; top is a row 4 px inside the exit.
		int bottom = level.rc.top - 12, top = level.re.top + 4;
		int starX = level.rs3.left + 8, keyX = level.rc.left + 4, exitX = level.re.left + 8;

		go(nivel, level, x, y, lane, bottom);
		// Waits, while atins1 is false, until the gap's lower edge, r1.bottom + gap, has reached
		// the lower edge of the player's row.
		await(level, () -> !level.atins1 && level.r1.bottom >= bottom + size - gap);
		go(nivel, level, x, y, starX, bottom);
		go(nivel, level, x, y, lane, bottom);
		// The second wait, while atins1 is true, uses the mirrored bound height - bottom - size,
		// which places the mirror gap in the other column at the same row.
		await(level, () -> level.atins1 && level.r1.bottom <= level.getHeight() - bottom - size);
		go(nivel, level, x, y, keyX, bottom);
		go(nivel, level, x, y, lane, bottom);
		assertTrue(level.key);
		go(nivel, level, x, y, lane, top);
		await(level, () -> level.r1.bottom <= top - 8);
		go(nivel, level, x, y, exitX, top);
		frames(level, 1);

		assertTrue(level.terminat);
		assertTrue(shown(nivel, R.id.bNext));
		assertEquals(1, setari.getInt("abstract1", -1));
		assertEquals(0, setari.getInt("abstract2", -1));
		// The default -1 shows that no classic key was ever written by this run.
		assertEquals(-1, setari.getInt("NIVEL1", -1));
		restarts(nivel, R.id.bNext, "abstract", 2);
	}

	@Test
	public void starsKeepTheBestRunAndUnlockTheNextLevelOnce() {
		// NIVEL3 is preset so the test can check that unlocking level 3 leaves an existing value
		// alone.
		setari.edit().putInt("NIVEL3", 2).commit();
		Nivel nivel = open("classic", 2);
		nivel.stelute_luate(2);
		assertEquals(2, setari.getInt("NIVEL2", -1));
		nivel.stelute_luate(1);
		// Saving keeps the best run: 2 then 1 leaves 2, and 3 then raises it to 3.
		assertEquals(2, setari.getInt("NIVEL2", -1));
		nivel.stelute_luate(3);
		assertEquals(3, setari.getInt("NIVEL2", -1));
		assertEquals(2, setari.getInt("NIVEL3", -1));

		nivel = open("abstract", 5);
		nivel.stelute_luate(2);
		nivel.stelute_luate(1);
		assertEquals(2, setari.getInt("abstract5", -1));
		// The next abstract level is unlocked by creating its key with 0.
		assertEquals(0, setari.getInt("abstract6", -1));
	}

	@Test
	public void soundsStayOffWhenSunetIsOff() {
		// SUNET is turned off before the activity is built, so Nivel reads it from the start.
		setari.edit().putBoolean("SUNET", false).commit();
		Nivel nivel = open("classic", 1);
		nivel.play(Nivel.sunet_steluta);
		nivel.play(Nivel.gameoversound);

		assertFalse(shadowOf(Nivel.sp).wasResourcePlayed(R.raw.sunet_steluta));
		assertFalse(shadowOf(Nivel.sp).wasResourcePlayed(R.raw.gameoversound));
	}
}
