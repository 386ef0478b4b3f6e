/*
 * Builds a text button whose up image is the whole button texture, with no pressed or checked
 * image, so the asset manager must already hold that texture; the button is then sized w by h.
 */
package com.belmelix.ballsbalance;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

/**
 * A w by h button drawn with the button image, its text in the given font.
 */
public class MyButton extends TextButton {

	public MyButton(int w, int h, String text, BitmapFont font) {
		super(text, new TextButton.TextButtonStyle(new TextureRegionDrawable(new TextureRegion(
				Assets.manager.get(Assets.button, Texture.class))), null, null, font));
		setSize(w, h);
	}
}
