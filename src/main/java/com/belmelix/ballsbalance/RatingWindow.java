/*
 * Builds a 600 by 400 dialog with a prompt and Rate and Later buttons. It starts at y 480 and
 * tweens down to y 40 through its own manager, which only act advances. Rate tells the platform
 * through sayRate, records the choice in the BB preferences and closes the dialog; Later only
 * closes it and leaves every preference as it was.
 */
package com.belmelix.ballsbalance;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Asks for a rating. Rating stores "novote", so BB.create never turns voting on again; later only
 * closes, and BB asks again 18 hours after "tovote".
 */
public class RatingWindow extends Group {
	/**
	 * Drives only the slide-in. act updates nothing else, so actions on the group do not run.
	 */
	private TweenManager bbManager;

	public RatingWindow(final BB game) {
		Tween.registerAccessor(Actor.class, new ActorTween());
		bbManager = new TweenManager();
		setPosition(100, 480);
		setSize(600, 400);

		Image backImg = new Image(Assets.manager.get(Assets.dback, Texture.class));
		backImg.setSize(getWidth(), getHeight());
		Label l1 = new Label(game.lang.getString("ratetext"), new Label.LabelStyle(game.fonts, Color.BLACK));
		// Prompt centred in the 600-wide window at y 260, above the buttons at y 100.
		l1.setPosition(getWidth() / 2 - game.fonts.getBounds(l1.getText()).width / 2, 260);

		MyButton rate = new MyButton(180, 80, game.lang.getString("rate"), game.fontm);
		MyButton later = new MyButton(180, 80, game.lang.getString("later"), game.fontm);
		rate.setPosition(80, 100);
		later.setPosition(340, 100);
		rate.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				game.sound(1, 0.5f);
				game.sayRate(1);
				Preferences prefs = Gdx.app.getPreferences("BB");
				prefs.putBoolean("novote", true);
				// Written out at once, before the window goes.
				prefs.flush();
				remove();
			}
		});
		later.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent e, float x, float y) {
				game.sound(1, 0.5f);
				remove();
			}
		});

		addActor(backImg);
		addActor(l1);
		addActor(rate);
		addActor(later);
		Tween.to(this, ActorTween.POSITION_Y, 0.5f).target(40).ease(TweenEquations.easeInOutQuad).start(bbManager);
	}

	@Override
	public void act(float delta) {
		bbManager.update(delta);
	}
}
