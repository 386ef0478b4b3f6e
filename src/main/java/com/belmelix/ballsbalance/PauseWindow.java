/*
 * A 600 by 400 group holding a background, the pause title, and Resume and Menu buttons. It pauses
 * the music while it is built and runs its own tween manager to slide into place. Each button
 * plays a sound and hands control back to the game through doAction; Resume also restarts the
 * music first.
 */
package com.belmelix.ballsbalance;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Pause dialog. It slides down like the game-over dialog; GameScreen.removeWindow slides it away.
 */
public class PauseWindow extends Group {
	private BB game;
	/**
	 * This window's own manager for its slide; only act advances it.
	 */
	private TweenManager bbManager;

	public PauseWindow(final BB mainGame, boolean slide, LanguagesManager lang) {
		game = mainGame;
		Tween.registerAccessor(Actor.class, new ActorTween());
		bbManager = new TweenManager();
		// Music is paused while the dialog is shown, and resume plays it again.
		game.music(false);

		// Without slide it is placed at once where the tween would bring it.
		setPosition(100, slide ? 480 : 60);
		setSize(600, 400);

		Image backImg = new Image(Assets.manager.get(Assets.dialogback, Texture.class));
		backImg.setSize(getWidth(), getHeight());
		Label l1 = new Label(lang.getString("pause"), new Label.LabelStyle(game.fonts, Color.BLACK));
		// Centres the title: x is 300 minus half the text width, so a 140-wide title starts at x
		// 230.
		l1.setPosition(getWidth() / 2 - game.fonts.getBounds(l1.getText()).width / 2, 300);

		Button mb1 = new MyButton(180, 80, lang.getString("resume"), game.fontm);
		Button mb2 = new MyButton(180, 80, lang.getString("menu"), game.fontm);
		// Two 180-wide buttons at x 80 and x 340 leave 80 on each side of the 600-wide window.
		mb1.setPosition(80, 150);
		mb2.setPosition(340, 150);
		mb1.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				game.sound(1, 0.5f);
				game.music(true);
				// action 1 closes this window and goes on playing
				game.doAction(1);
			}
		});
		mb2.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				game.sound(1, 0.5f);
				// Action 3 leaves for the menu screen, as DialogsTest checks.
				game.doAction(3);
			}
		});

		// Added first, so it is drawn behind the title and the buttons.
		addActor(backImg);
		addActor(l1);
		addActor(mb1);
		addActor(mb2);
		// Slides down to y 60 over 0.5 s.
		Tween.to(this, ActorTween.POSITION_Y, 0.5f).target(60).ease(TweenEquations.easeInOutQuad).start(bbManager);
	}

	/**
	 * Only advances the tween, as GOWindow does.
	 */
	@Override
	public void act(float delta) {
		// super.act is not called, so actions on this group or its children do not run.
		bbManager.update(delta);
	}
}
