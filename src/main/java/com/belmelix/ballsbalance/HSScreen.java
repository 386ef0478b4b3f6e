/*
 * Builds a high-score screen on a stage with a fixed 800x480 camera stretched to the window,
 * showing a background, a heading, the stored best score and a menu button. The constructor sets
 * everything up and also takes over input, so the screen must be created when it becomes active.
 * The menu button, Back and Escape all send the game to the menu. hide disposes the stage, so an
 * instance cannot be shown again once it is left.
 */
package com.belmelix.ballsbalance;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class HSScreen implements Screen
{
	BB game;
	private OrthographicCamera camera;
	private int width;
	private int height;
	private BitmapFont fonts;
	private Stage menu;
	private Texture backImg;
	private Texture loadImg;
	private boolean loading;
	private Sound s;

	public HSScreen(final BB game) {
		this.game = game;
		camera = new OrthographicCamera();
        camera.setToOrtho(false,800,480);
		width = (int) camera.viewportWidth;
		height = (int) camera.viewportHeight;
        fonts=game.fontl;
        menu=new Stage(new StretchViewport(width, height, camera),game.batch);
		final MyButton gob1 = new  MyButton(400, 110,game.lang.getString("menu"),game.fontl);
        backImg= Assets.manager.get(Assets.back);
        Image back = new Image(backImg);
        back.setPosition(0, 0);
        back.setSize(width, height);
	    Label.LabelStyle labStyle =new Label.LabelStyle();
	    labStyle.font=game.fontl;
	    labStyle.fontColor=Color.WHITE;
		Label hl1 = new Label(game.lang.getString("hiscore"), labStyle);
		Preferences prefs = Gdx.app.getPreferences("BB");
		// Reads the long stored under hi in the shared preferences; libGDX returns 0 when none is
		// stored.
		Label text1 = new Label(""+prefs.getLong("hi"), labStyle);
		hl1.setPosition(width/2-fonts.getBounds(game.lang.getString("hiscore")).width/2,350);
		// The 400-wide button placed at 400-200=200 is centred on the 800-unit width.
		gob1.setPosition(width/2-200,100);
		text1.setPosition(400-text1.getWidth()/2,270);

		Label hi = new Label(game.lang.getString("hiscores"), labStyle);
		hi.setPosition(width/2-hi.getWidth()/2,730);
	      gob1.addListener(new ClickListener() {
	          @Override
			public void clicked(InputEvent e, float x, float y) { 
	        	  game.sound(1, 0.5f);
	        	  game.goToScreen(BB.MENU);
	          }
	      });
	      menu.addActor(back);
	      menu.addActor(hl1);
	      menu.addActor(text1);
	      menu.addActor(gob1);
	      
		  // The stage gets input first, and the adapter returns false, so key presses are never
		  // marked as handled.
		  InputMultiplexer im = new InputMultiplexer(menu, new InputAdapter(){
			    @Override
			    public boolean keyDown (int keycode) {
			        if (keycode == Input.Keys.BACK||keycode == Input.Keys.ESCAPE) {
			        	game.goToScreen(BB.MENU);
			        }
			        return false;
			    }
			});
	      Gdx.input.setInputProcessor(im);
	}
	@Override
	public void dispose() 
	{
		menu.dispose();
	}

	@Override
	public void hide()
	{
		// Disposing on hide frees the stage as soon as another screen replaces this one.
		dispose();
	}

	@Override
	public void pause()
	{
	}
	@Override
	public void render(float f)
	{
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		game.batch.setProjectionMatrix(camera.combined);
		menu.act(f);
		menu.draw();
	}

	@Override
	public void resize(int width, int height) 
	{}

	@Override
	public void resume()
	{}
	@Override
	public void show()
	{
		
	}
}
