/*
 * Places the label's centre at x 400, the middle of an 800-wide stage, at y 200; a text 120 wide
 * starts at x 340. The 1.5 s removal runs only while a stage acts on this group.
 */
package com.belmelix.ballsbalance;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/**
 * A line of text over the field that removes itself after a moment. Only the text is shown: the
 * two flags are taken as the caller passes them and change nothing.
 */
public class MessageDialog extends Group {

	public MessageDialog(BB game, String text, boolean ok, boolean cancel) {
		Label l1 = new Label(text, new Label.LabelStyle(game.fontl, Color.WHITE));
		l1.setPosition(400 - game.fontl.getBounds(text).width / 2, 200);
		addActor(l1);
		addAction(Actions.sequence(Actions.delay(1.5f), Actions.removeActor()));
	}
}
