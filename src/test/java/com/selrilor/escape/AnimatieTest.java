/*
 * Robolectric tests that draw the Animatie1 and Animatie2 views frame by frame into one 320x480
 * bitmap and sample single pixels to follow their white bands. frame clears the bitmap and draws
 * one step. white tests one point. play keeps drawing Animatie1 and then reads the intent it
 * started through Meniu's context.
 */
package com.selrilor.escape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnimatieTest {

	/**
	 * Shared by every frame in a test; every coordinate the asserts sample (x 10 to 310, y 60 to
	 * 420) lies inside it.
	 */
	Bitmap screen = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);

	/** Draws one frame of the view on a cleared screen. */
	void frame(View view) {
		// Clearing first means a pixel reads white only if this frame drew it, not an earlier one.
		screen.eraseColor(Color.TRANSPARENT);
		view.draw(new Canvas(screen));
	}

	boolean white(int x, int y) {
		// Exact match, so only opaque pure white counts; transparent or blended pixels read as not
		// white.
		return screen.getPixel(x, y) == Color.WHITE;
	}

	/** Draws Animatie1 until it starts a screen through Meniu's context, and returns that intent. */
	Intent play(Meniu meniu, Animatie1 animatie) {
		// Draws at most 20 frames and stops as soon as gata turns false, so a view that never
		// clears the flag cannot hang the test.
		for (int i = 0; i < 20 && animatie.gata; i++)
			frame(animatie);
		return shadowOf(meniu).getNextStartedActivity();
	}

	@Test
	public void animatie1ClosesTheBandsThenStartsTheTargetThroughMeniu() {
		Meniu meniu = Robolectric.buildActivity(Meniu.class).setup().get();
		Animatie1 animatie = new Animatie1(meniu);
		animatie.start("nivel", "abstract", 3);
		for (int i = 0; i < 4; i++)
			frame(animatie);
		// After four frames the band at y 60 covers x 150 but not 170, and the band at y 180
		// covers 170 but not 150, so the two bands grow from opposite sides.
		assertTrue(white(150, 60) && !white(170, 60));
		assertTrue(white(170, 180) && !white(150, 180));
		// Nothing may be started while the animation is still running.
		assertNull(shadowOf(meniu).getNextStartedActivity());

		Intent nivel = play(meniu, animatie);
		assertEquals("fenberex.NIVEL", nivel.getAction());
		assertEquals("abstract", nivel.getStringExtra("SCENARIU"));
		assertEquals(3, nivel.getIntExtra("NIVEL", 0));
		// Once the animation ends, the bands reach both edges of the screen.
		assertTrue(white(10, 60) && white(310, 420));

		animatie = new Animatie1(meniu);
		animatie.start("fenberex", "classic", 0);
		Intent fenberex = play(meniu, animatie);
		assertEquals("fenberex.FENBEREX", fenberex.getAction());
		assertEquals("classic", fenberex.getStringExtra("SCENARIU"));
		// The fenberex target carries only the scenario; no level number is added.
		assertFalse(fenberex.hasExtra("NIVEL"));
	}

	@Test
	public void animatie2ShrinksTheBandsAndStops() {
		Animatie2 animatie = new Animatie2(Robolectric.buildActivity(Meniu.class).setup().get());
		frame(animatie);
		// On the first frame Animatie2's bands still span both edges.
		assertTrue(white(310, 60) && white(10, 180));
		for (int i = 0; i < 4; i++)
			frame(animatie);
		// After five frames in all, the bands have shrunk back from the middle in opposite
		// directions.
		assertTrue(white(100, 60) && !white(200, 60));
		assertTrue(white(220, 180) && !white(100, 180));

		for (int i = 0; i < 4; i++)
			frame(animatie);
		// After nine frames the invalidate flag is cleared, so the next assert sees only what the
		// tenth frame requests: no further redraw and no band left.
		shadowOf(animatie).clearWasInvalidated();
		frame(animatie);
		assertFalse(shadowOf(animatie).wasInvalidated());
		assertFalse(white(10, 60) || white(310, 180));
	}
}
