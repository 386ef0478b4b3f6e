/*
 * Checks through the GameHarness helpers that game sounds and background music play only while
 * issound is true, and which ad requests reach the handler, with the pause button moving once an
 * ad reports loaded.
 */
package com.belmelix.ballsbalance;

import static com.belmelix.ballsbalance.GameHarness.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class SoundAndAdsTest {

	@Before
	public void clear() {
		start();
		// Emptied so that the list compared at the end of the ads test holds only the requests
		// made in that test.
		handler.ads.clear();
	}

	@After
	public void restore() {
		// The tests replace these shared game fields with mocks or flip them, so they are put back
		// here and later tests start with sound on, no music and no ad loaded.
		game.issound = true;
		game.sounds = new Sound[5];
		game.backMusic = null;
		game.adLoaded = false;
	}

	@Test
	public void soundsAndMusicPlayOnlyWhenSoundIsOn() {
		for (int i = 1; i < 5; i++)
			game.sounds[i] = mock(Sound.class);
		game.backMusic = mock(Music.class);
		screen(BB.GAME);
		verify(game.backMusic).play();
		drop(0, 0, 1, 6);
		verify(game.sounds[3]).play(0.7f);
		drop(0, 0, 1, 6);
		drop(0, 0, 1, 6);
		verify(game.sounds[2]).play();
		key(Input.Keys.ESCAPE);
		verify(game.backMusic).pause();
		tap(button(game.lang.getString("resume")));
		verify(game.sounds[1]).play(0.5f);
		verify(game.backMusic, times(2)).play();
		waitFor(() -> game.state == 1);
		drop(9, 1, 99, 6);
		waitFor(() -> game.state == 3);
		verify(game.sounds[4]).play();

		game.issound = false;
		// Clears the recorded calls so that the checks below see only what happens after sound is
		// turned off.
		reset(game.sounds[1], game.sounds[2], game.sounds[3], game.sounds[4], game.backMusic);
		screen(BB.GAME);
		drop(4, 0, 1, 6);
		verifyNoInteractions(game.sounds[1], game.sounds[2], game.sounds[3], game.sounds[4]);
		verify(game.backMusic, never()).play();
	}

	@Test
	public void adsAreLimitedMappedAndMoveThePauseButton() {
		run(() -> {
			// lastAd is moved 101000 ms into the past before the two showAd calls; the expected
			// list 0, 0, 5, 2, 7 is what these calls and the five putAd calls pass to the handler.
			setField(game, "lastAd", TimeUtils.millis() - 101000);
			game.showAd();
			game.showAd();
			for (int i = 0; i < 5; i++)
				game.putAd(i);
			return null;
		});
		assertEquals(Arrays.asList(0, 0, 5, 2, 7), handler.ads);

		GameScreen screen = (GameScreen) screen(BB.GAME);
		final Actor pause = field(screen, "pauseButton");
		// Waits before reading the button's starting X of 10.
		sleep(300);
		assertEquals(10f, pause.getX(), 0f);
		run(() -> {
			handler.callback.adLoaded(true);
			return null;
		});
		// After the handler reports a loaded ad, the button is expected at X 750.
		assertEquals(750f, pause.getX(), 0f);
	}
}
