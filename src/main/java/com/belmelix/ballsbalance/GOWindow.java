/*
 * Game-over dialog that pauses the music, shows the stored high score with restart and menu
 * buttons, and slides down into view. The slide runs on its own TweenManager, which act advances
 * each frame. When the slide completes, the callback asks BB for an ad, subject to BB's own
 * throttle. Restart goes through BB.doAction(2) and menu goes through goToScreen.
 */
package com.belmelix.ballsbalance;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class GOWindow extends Group{
	private BB game;
	private Button mb1;
	private Button mb2;
	private Image backImg;
	private TweenManager bbManager;
	private BitmapFont font;
	private TweenManager snakeManager;
	private MyToggle mt1;
	private MyToggle mt2;

	
	public GOWindow(final BB mainGame){
		
		Preferences prefs = Gdx.app.getPreferences("BB");
		
		game=mainGame;
		// Each new window registers the accessor again, which replaces the one for Actor, so
		// repeat calls just reinstall ActorTween.
		Tween.registerAccessor(Actor.class, new ActorTween());
		bbManager=new TweenManager();
		font=game.fonts;
		game.music(false);
		
		// Starting at y 480 and tweening to 60 slides the 400-high panel in from above; x 100 with
		// width 600 centres it in an 800-wide view.
		setPosition(100, 480);
		setSize(600, 400);
		
		mb1= new MyButton(180, 80, game.lang.getString("restart"), game.fontm);
		mb2= new MyButton(180, 80, game.lang.getString("menu"), game.fontm);
		mb1.setPosition(80, 200);
		mb2.setPosition(340, 200);
		
		backImg=new Image(Assets.manager.get(Assets.dialogback,Texture.class));
		backImg.setSize(getWidth(), getHeight());
		
		Label.LabelStyle ls = new Label.LabelStyle();
		ls.font = font;
		ls.fontColor=Color.BLACK;
		Label l1=new Label(game.lang.getString("go"),ls);
		Label l3=new Label(game.lang.getString("hiscore"),ls);
		l3.setFontScaleX(0.9f);
		
		ls.fontColor=Color.WHITE;
		
		// Reads the stored best score, or 0 if hi was never saved.
		Label l2=new Label(prefs.getLong("hi")+"",ls);
		
		l1.setPosition(getWidth()/2-font.getBounds(game.lang.getString("go")).width/2, 300);
		l2.setPosition(getWidth()/2-font.getBounds(l2.getText()).width/2, 80);
		// The hiscore label is drawn at 0.9 scale, so its width is scaled too: text 300 wide
		// becomes 270, which gives x 300 - 135 = 165.
		l3.setPosition(getWidth()/2-font.getBounds(l3.getText()).width*0.9f/2, 130);
		
		
		mb1.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent e, float x, float y) {
				game.sound(1, 0.5f);
				// action 2 restarts the game
				game.doAction(2);
			}
		});
		
		mb2.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent e, float x, float y) {
				game.sound(1, 0.5f);
				game.goToScreen(BB.MENU);
			}
		});
		
		addActor(backImg);
		addActor(mb1);
		addActor(mb2);
		addActor(l1);
		addActor(l2);
		addActor(l3);
		// Slides down to y 60 over 0.5 s.
		Tween
        .to(this, ActorTween.POSITION_Y, 0.5f)
        .target(60)
        .ease(TweenEquations.easeInOutQuad).setCallback(new TweenCallback(){

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				game.showAd();				
			}
        	
        }).start(bbManager);
	
	}

	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
	}

	
	
	@Override
	public void act(float delta) {
		// Only the tween manager is advanced and super.act is skipped, so the child actors' own
		// act never runs from here.
		bbManager.update(delta);
	}

	@Override
	public void setSize(float w, float h) {
		super.setSize(w, h);
	}

	@Override
	public void setY(float y) {
		super.setY(y);
	}
	
	
	
}
