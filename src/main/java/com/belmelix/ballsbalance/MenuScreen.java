/*
 * Main menu drawn through a 480 by 800 camera. Every frame it draws the background and a falling
 * particle effect. Once the asset manager has finished loading, it builds a stage of three buttons
 * that slide in from off screen. The constructor either uses assets that are already loaded and
 * builds the stage at once, or it starts loading and lets render poll the manager until loading
 * completes, then clears the game's loading flag and builds the stage. The middle button slides
 * all three buttons out and switches to the game after the half-second slide; the other two
 * buttons switch screens at once.
 */
package com.belmelix.ballsbalance;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class MenuScreen implements Screen {

	public static final String FONT_CHARACTERS = "\u00e0\u00e1\u00e2\u00e3\u00e4\u00e5\u00e6\u00e7\u00e8\u00e9\u00ea\u00eb\u00ec\u00ed\u00ee\u00ef\u00f0\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u00fa\u00fb\u00fc\u00fd\u00fe\u00ffabcdefghijklmnopqrstuvwxyz\u00c0\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u00ca\u00cb\u00cc\u00cd\u00ce\u00cf\u00d0\u00d1\u00d2\u00d3\u00d4\u00d5\u00d6\u00d7\u00d8\u00d9\u00da\u00db\u00dc\u00dd\u00de\u00dfABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-";
    public static enum States {
        MENU, PLAYMENU,}
	private boolean loading;
	private OrthographicCamera camera;
	private Texture butsTexture;
	private int width;
	private int height;
	private Stage menu;
	BB game;
    private Texture backImg;
    /**
     * Time in ms when the last effect was started; render starts another one every 3 s.
     */
    private long effectTime;
    /**
     * Effects still playing; render returns finished ones to fallEffectPool.
     */
    private Array<ParticleEffectPool.PooledEffect> effects;
    private Button mb1;
    private Button mb2;
    private Button mb3;
    private ParticleEffect fallEffect;
	private ParticleEffectPool fallEffectPool;
    private int loadingScreen;
    private Texture loadImg;
    /**
     * Drives only the button slides. render advances it once per frame, before the stage acts.
     */
    private TweenManager menuManager;

	public MenuScreen(final BB game) {
		// Copied from the game, so a menu shown after loading has ended builds its stage at once.
		// render clears both copies when loading ends.
		loading = game.loading;
		this.game = game;
		camera = new OrthographicCamera();
		camera.setToOrtho(false, 480, 800);
		width = (int) camera.viewportWidth;
		height = (int) camera.viewportHeight;
		effects = new Array<ParticleEffectPool.PooledEffect>();
        fallEffect = new ParticleEffect();
        fallEffect.load(Gdx.files.internal("data/particles/menu.p"),Gdx.files.internal("data/particles/"));
        // The pool starts with one effect and keeps at most two freed ones for reuse.
        fallEffectPool = new ParticleEffectPool(fallEffect, 1, 2);
        runEffect();
		effectTime = TimeUtils.millis();
		// initStage starts the buttons' tweens, so the manager must exist before it runs.
		Tween.registerAccessor(Actor.class, new ActorTween());
		menuManager = new TweenManager();
		if (!loading&&Assets.manager.isLoaded(Assets.back)) {
			backImg = Assets.manager.get(Assets.back);
			initStage();
		} else {
			 // Queues the assets and reads the background straight from its file, so there is
			 // something to draw while the manager loads.
			 Assets.load();
			 backImg=new Texture(Assets.back);
			loading = true;
		}
	}
	private void runEffect() {
		ParticleEffectPool.PooledEffect effect = fallEffectPool.obtain();
		// Near the top centre of the 480-wide view.
		effect.setPosition(240,650);
		effects.add(effect);
	}
	@Override
	public void dispose() {
		// the stage is built only once loading has finished
		if (menu != null)
			menu.dispose();
		fallEffect.dispose();
	}

	@Override
	public void hide() {
		// Hiding releases the stage and the particle effect through dispose.
		dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public void render(float f) {
        // Polled every frame; holding Back quits the app from the menu.
        if (Gdx.input.isKeyPressed(Input.Keys.BACK)) {
            Gdx.app.exit();
        }
		// Example: with effectTime 10000 and the clock at 13001, a new effect starts and the clock
		// resets.
		if (TimeUtils.timeSinceMillis(effectTime) > 3000) {
			effectTime = TimeUtils.millis();
			runEffect();
		}
		menuManager.update(f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		game.batch.setProjectionMatrix(camera.combined);
    	game.batch.begin();
	    game.batch.draw(backImg, 0, 0, width, height);
		// Walks backwards, so removing index i cannot shift an effect that has not been drawn yet.
		for (int i = effects.size - 1; i >= 0; i--) {
			ParticleEffectPool.PooledEffect effect = effects.get(i);
			effect.draw(game.batch, f);
			if (effect.isComplete()) {
				effect.free();
				effects.removeIndex(i);
			}
		}
    	game.batch.end();
			// update loads a step each frame and returns true only once everything queued is
			// loaded. The stage, and with it this screen's input processor, exists only after
			// that.
			if(loading&&Assets.manager.update()){
				loading=false;
				game.loading=false;
				initStage();
			}
		// menu stays null until initStage has run.
		if(!loading){
	    menu.act(f);
		menu.draw();
		}
	}

	private void initStage() {
		// Shares the camera and the game's batch, so the stage and the background use the same
		// 480x800 coordinates.
		menu=new Stage(new StretchViewport(width, height, camera),game.batch);
		butsTexture = Assets.manager.get(Assets.title, Texture.class);
	      // Three regions side by side in the title texture: two 179 squares at x 0 and x 179,
	      // then a 161 square at x 358.
	      mb1 = new Button(new TextureRegionDrawable(new TextureRegion(butsTexture, 0, 0, 179, 179)));
	      mb2 = new Button(new TextureRegionDrawable(new TextureRegion(butsTexture, 179, 0, 179, 179)));
	      mb3 = new Button(new TextureRegionDrawable(new TextureRegion(butsTexture, 358, 0, 161, 161)));
	      backImg.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	      mb1.setSize(170, 170);
	      // Each button starts just off screen: mb1 left of x 0, mb2 at the right edge x 480, mb3
	      // below y 0.
	      mb1.setPosition(-mb1.getWidth(), 220);
	      mb2.setSize(170, 170);
	      mb2.setPosition(width, 220);
	      mb3.setSize(160, 160);
	      mb3.setPosition(160, -mb3.getHeight());
	      mb1.addListener(new ClickListener() {
	          @Override
			public void clicked(InputEvent e, float x, float y) {
	        	  game.goToScreen(BB.HS);
	          }
	      });
	      mb3.addListener(new ClickListener() {
	          @Override
			public void clicked(InputEvent e, float x, float y) {
	        	  game.goToScreen(BB.HELP);
	          }
	      });
	      mb2.addListener(new ClickListener() {
	          @Override
			public void clicked(InputEvent e, float x, float y) {
	        	 // Slides the buttons out, then waits the 0.5 s the tweens take before switching
	        	 // to the game.
	        	 moveButtons(false);
	   		Timer.schedule(new Timer.Task() {
			    	@Override
					 public void run() {
	   			game.goToScreen(BB.GAME);
			      }
			    },0.5f);
	          }
	      });

	      menu.addActor(mb1);
	      menu.addActor(mb2);
	      menu.addActor(mb3);
		  // From here on, touches go to this stage.
		  Gdx.input.setInputProcessor(menu);
		  moveButtons(true);
	}
	/**
	 * With in true, tweens the buttons to x 50, x 260 and y 100; with in false, tweens them back
	 * to their off-screen starts. Both directions take 0.5 s with the same easing. A 170-wide mb2
	 * at x 260 ends at x 430, inside the 480 width.
	 */
	protected void moveButtons(boolean in) {
		float t1;float t2;float t3;
		if(in){t1=50;t2=260;t3=100;
		}else{
			t1=-mb1.getWidth();t2=width;t3=-mb3.getHeight();
		}
	    Tween.to(mb1, ActorTween.POSITION_X, .5f)
	    .target(t1)
	    .ease(TweenEquations.easeInOutQuad).start(menuManager);
	    Tween.to(mb2, ActorTween.POSITION_X, .5f)
	    .target(t2)
	    .ease(TweenEquations.easeInOutQuad).start(menuManager);
	    Tween.to(mb3, ActorTween.POSITION_Y, .5f)
	    .target(t3)
	    .ease(TweenEquations.easeInOutQuad).start(menuManager);
	}

	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
	}

	@Override
	public void show() {
	}

}
