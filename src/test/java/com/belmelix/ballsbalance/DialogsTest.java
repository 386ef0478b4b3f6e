/*
 * Drives the pause, game-over and rating dialogs through the shared headless game by tapping their
 * buttons, then checks state, screen and preferences. Game state 1 means playing, 2 paused and 3
 * over, as these checks use them.
 */
package com.belmelix.ballsbalance;

import static com.belmelix.ballsbalance.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.TimeUtils;

import org.junit.Before;
import org.junit.Test;

public class DialogsTest {
	private GameScreen screen;

	@Before
	public void newGame() {
		start();
		// Off, so a rating window does not cover the game-over dialog in tests that do not ask for
		// it.
		game.voting = false;
		screen = (GameScreen) screen(BB.GAME);
	}

	private void gameOver() {
		// Two balls of weight 50 in the two leftmost columns tip the frame past its limit.
		drop(0, 0, 50, 6);
		drop(1, 1, 50, 6);
		waitFor(() -> game.state == 3);
	}

	@Test
	public void pauseWindowResumesOrLeavesToTheMenu() {
		key(Input.Keys.ESCAPE);
		assertEquals(2, game.state);
		assertNotNull(run(() -> find(stage().getRoot(), PauseWindow.class)));
		tap(button(game.lang.getString("resume")));
		waitFor(() -> game.state == 1 && run(() -> find(stage().getRoot(), PauseWindow.class)) == null);
		// The pause button opens the same window the Escape key did.
		tap(GameHarness.<Actor>field(screen, "pauseButton"));
		assertNotNull(run(() -> find(stage().getRoot(), PauseWindow.class)));
		tap(button(game.lang.getString("menu")));
		assertTrue(game.getScreen() instanceof MenuScreen);
	}

	@Test
	public void gameOverShowsTheBestScoreAndRestartsOrLeaves() {
		gameOver();
		// After game over, the pause button leaves the state at 3.
		tap(GameHarness.<Actor>field(screen, "pauseButton"));
		assertEquals(3, game.state);
		// The game-over window must show the stored best score as one of its labels.
		String best = "" + prefs().getLong("hi");
		assertTrue(run(() -> findAll(find(stage().getRoot(), GOWindow.class), Label.class)).stream().anyMatch(l -> l.getText().toString().equals(best)));
		tap(button(game.lang.getString("restart")));
		assertNotSame(screen, game.getScreen());
		assertEquals(1, game.state);
		screen = (GameScreen) game.getScreen();
		gameOver();
		tap(button(game.lang.getString("menu")));
		assertTrue(game.getScreen() instanceof MenuScreen);
	}

	@Test
	public void ratingIsAskedOnceAndNeverAgainOnceRated() {
		game.voting = true;
		gameOver();
		tap(button(game.lang.getString("restart")));
		// Restarting with voting on stamps tovote with the current time, to within 10 s.
		assertTrue(TimeUtils.timeSinceMillis(prefs().getLong("tovote")) < 10000);
		assertNotNull(run(() -> find(stage().getRoot(), RatingWindow.class)));
		tap(button(game.lang.getString("rate")));
		assertEquals(1, handler.rates);
		assertTrue(prefs().getBoolean("novote"));
		assertNull(run(() -> find(stage().getRoot(), RatingWindow.class)));
		screen = (GameScreen) game.getScreen();
		gameOver();
		tap(button(game.lang.getString("restart")));
		assertNull(run(() -> find(stage().getRoot(), RatingWindow.class)));

		// With novote set, nothing turns voting on. Otherwise 19 hours since asking turns it on
		// and 17 hours does not, either side of the 18-hour limit.
		assertFalse(votingAfterStart(true, 19));
		assertTrue(votingAfterStart(false, 19));
		assertFalse(votingAfterStart(false, 17));
	}

	/**
	 * Writes both preferences and runs create again on the game thread, then waits for the reload
	 * to finish before reading voting.
	 */
	private boolean votingAfterStart(final boolean novote, final int hoursSinceAsked) {
		run(() -> {
			prefs().putBoolean("novote", novote);
			prefs().putLong("tovote", TimeUtils.millis() - hoursSinceAsked * 3600000L);
			prefs().flush();
			game.create();
			return null;
		});
		waitFor(() -> !game.loading);
		return game.voting;
	}
}
