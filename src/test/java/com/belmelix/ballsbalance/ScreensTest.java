/*
 * Checks the menu and the screens it leads to on the shared game: that start loaded the assets,
 * that each menu button opens its screen, that high scores and help show their content and return
 * to the menu by button or key, and that strings follow the locale.
 */
package com.belmelix.ballsbalance;

import static com.belmelix.ballsbalance.GameHarness.*;
import static org.junit.Assert.*;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;

public class ScreensTest {

	@Before
	public void menu() {
		start();
		screen(BB.MENU);
	}

	private static List<Button> menuButtons() {
		// Lets the buttons finish their 0.5 s slide before they are found.
		sleep(600);
		return run(() -> findAll(stage().getRoot(), Button.class));
	}

	@Test
	public void startLoadsTheAssetsAndShowsTheMenu() {
		assertTrue(game.getScreen() instanceof MenuScreen);
		assertTrue(Assets.manager.isLoaded(Assets.balls) && Assets.manager.isLoaded(Assets.s4));
		assertEquals(3, menuButtons().size());
		// The game registers itself as the platform's ad callback.
		assertSame(game, handler.callback);
	}

	@Test
	public void menuButtonsLeadToHighScoresHelpAndTheGame() {
		// Buttons come in the order the menu adds them: high scores, play, help.
		tap(menuButtons().get(0));
		assertTrue(game.getScreen() instanceof HSScreen);
		screen(BB.MENU);
		tap(menuButtons().get(2));
		assertTrue(game.getScreen() instanceof HelpScreen);
		screen(BB.MENU);
		tap(menuButtons().get(1));
		// Play waits for its half-second slide-out before switching, so this polls.
		waitFor(() -> game.getScreen() instanceof GameScreen);
	}

	@Test
	public void highScoresShowTheBestAndGoBack() {
		run(() -> {
			// Flushed, so the high-score screen reads the stored 4321.
			prefs().putLong("hi", 4321);
			prefs().flush();
			return null;
		});
		screen(BB.HS);
		assertTrue(run(() -> findAll(stage().getRoot(), Label.class)).stream().anyMatch(l -> l.getText().toString().equals("4321")));
		tap(button(game.lang.getString("menu")));
		assertTrue(game.getScreen() instanceof MenuScreen);
		screen(BB.HS);
		key(Input.Keys.ESCAPE);
		assertTrue(game.getScreen() instanceof MenuScreen);
	}

	@Test
	public void helpShowsTheLanguagesImageAndGoesBack() {
		screen(BB.HELP);
		Image text = run(() -> (Image) find(stage().getRoot(), ScrollPane.class).getWidget());
		// helpimg names a texture path, so each language has its own help image.
		Texture help = Assets.manager.get(game.lang.getString("helpimg"), Texture.class);
		assertSame(help, ((TextureRegionDrawable) text.getDrawable()).getRegion().getTexture());
		tap(button(game.lang.getString("menu")));
		assertTrue(game.getScreen() instanceof MenuScreen);
		screen(BB.HELP);
		key(Input.Keys.BACK);
		assertTrue(game.getScreen() instanceof MenuScreen);
	}

	@Test
	public void russianStringsForRuEnglishOtherwise() {
		// A ru locale picks strings_ru.properties; the German locale falls back to the English
		// strings of the base file.
		LanguagesManager ru = new LanguagesManager(new Locale("ru", "RU"));
		assertEquals("Меню", ru.getString("menu"));
		assertEquals("data/rushelp.png", ru.getString("helpimg"));
		LanguagesManager de = new LanguagesManager(Locale.GERMANY);
		assertEquals("Menu", de.getString("menu"));
		assertEquals("data/enghelp.png", de.getString("helpimg"));
	}
}
