/*
 * Tests the MuzicaFundal service's MediaPlayer through Robolectric's shadows. The first start
 * command must build a looping player at half volume and start it. A later command must restart
 * that same player. A source the shadow cannot load must surface as an error toast.
 */
package com.selrilor.escape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MuzicaFundalTest {

	@Test
	public void startPlaysLoopedAtHalfVolumeAndAgainResumesTheSamePlayer() {
		// ShadowMediaPlayer can only prepare a source it has media info for; this provider answers
		// for any source, so loading succeeds here.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ServiceController<MuzicaFundal> service = Robolectric.buildService(MuzicaFundal.class).create();

		service.startCommand(0, 1);
		MediaPlayer ambianta = service.get().ambianta;
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(ambianta).getState());
		assertTrue(ambianta.isLooping());
		assertEquals(0.5f, shadowOf(ambianta).getLeftVolume(), 0);
		assertEquals(0.5f, shadowOf(ambianta).getRightVolume(), 0);

		// Pausing first makes the second start command responsible for putting the player back
		// into STARTED.
		ambianta.pause();
		service.startCommand(0, 2);
		assertSame(ambianta, service.get().ambianta);
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(ambianta).getState());
	}

	@Test
	public void musicThatCannotLoadShowsTheError() {
		// No media info provider is set in this test, so the shadow player cannot load the music
		// and the service's error path runs.
		Robolectric.buildService(MuzicaFundal.class).create().startCommand(0, 1);

		assertEquals("Error at playing music.", ShadowToast.getTextOfLatestToast());
	}
}
