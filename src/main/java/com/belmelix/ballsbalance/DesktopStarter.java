/*
 * Desktop launcher that opens the game in an 800 by 480 window and acts as its platform handler,
 * with no ads or rating; showAd just calls back sayClosed.
 */
package com.belmelix.ballsbalance;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;

public class DesktopStarter implements IActivityRequestHandler{
	private static DesktopStarter application;
	private static BB game;
	
	public static void main (String[] args) {
		if(application == null)
		{
			application = new DesktopStarter();
		}
		game = new BB(application);
		new LwjglApplication(game, "Balls Balance", 800, 480);
	}
	
	@Override
	public void showAd(int t) {
		game.sayClosed();
		
	}

	@Override
	public void sayRate(int rate) {
		// do nothing
	}

	@Override
	public void sendListener(AdCallback callback) {
		// do nothing
	}
}
