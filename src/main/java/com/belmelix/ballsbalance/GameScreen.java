/*
 * Runs one round of a tilting-balance puzzle: the player drops balls into ten columns on a frame,
 * and the frame's weight imbalance slowly rotates it until it tips past 16 degrees or every column
 * is full. initField builds the stage and starts play. A stage listener reacts to a tapped choice
 * ball, and a delayed task then finds matching or bonus balls, removes them, scores them and lets
 * the rest fall. render drives updateAngle every frame, which turns the torque from countForce
 * into rotation, glow, level-ups and game over. The shared fields i, j, path and pathindex carry
 * state between the listener, its timer task, checkPath and animateFalling.
 */
package com.belmelix.ballsbalance;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.TimeUtils;
import com.badlogic.gdx.utils.Timer;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import java.util.Arrays;
import java.util.Comparator;

public class GameScreen implements Screen{
	
	/**
	 * Shared loop indices: the touch listener, its timer task and animateFalling all write these,
	 * so a value set in one may be read in another.
	 */
	private int i, j;
	/**
	 * Each entry is a {row, column} pair naming a ball to remove; only the first pathindex entries
	 * are real.
	 */
	protected int[][] path;
	protected int pathindex, lastball;
	/**
	 * Explosion effects still playing; render draws them and returns finished ones to the pool.
	 */
	Array<ParticleEffectPool.PooledEffect> effects = new Array<ParticleEffectPool.PooledEffect>();
	
	public int level = 0, goal = 0;
	private Group frame, scorePanel, frontPanel, frameField;
	private PauseWindow pw;
	private RatingWindow rw;
	private GOWindow gow;
	private MessageDialog md;
	private boolean adPos = true, glowleft = false;
	protected boolean ballsReady, processing, dragging;
	public boolean adLoaded = false;
	BB game;
	private Preferences prefs;
    private OrthographicCamera camera;
    /**
     * Ten columns; a column shows no choice ball once it holds more than five balls; each ball is
     * 45 by 45 with a 12 unit gap.
     */
    private int width, height, adSpace, topspace, swidth, sheight, smargin, emslot, 
		ssizew, ssizeh, numtails=5;
	private Stage stage;
	private InputListener stageListener;
	private TweenManager bbManager, intManager, snakeManager;
	/**
	 * The row of choice balls above the frame, one per column, all copies of the same next ball.
	 */
	private Array<Ball> positions;
	private Image glowl, glowr, pauseButton;
	private ParticleEffectPool pieceEffectPool;
	private ParticleEffect starEffect;
	private float ratio;
    /**
     * speed holds the torque from countForce; curNum, curColor and curBonus describe the ball that
     * showPositions will offer next.
     */
    private int timer, speed, curNum, curBonus;
    private long lastTick;
    private Ball curBall;
	/**
	 * One array per column, index 0 at the bottom.
	 */
	private Array<Array<Ball>> field;
	/**
	 * Mutable holder so IntTween can animate the displayed score.
	 */
	public class Score{
		private long score=0;
		
		public long getScore() {
			return score;
		}

		public void setScore(long s) {
			score = s;
		}
	}
	private Score score;
	/**
	 * The score the display is tweening toward; gains add here first.
	 */
	private long scoreTarget;
	private int curColor;
	public GameScreen(BB game) {
		this.game = game;
		adLoaded = game.adLoaded;
		score = new Score();
		game.music(true);
		prefs = Gdx.app.getPreferences("BB");
        camera = new OrthographicCamera();
        camera.setToOrtho(false, 800, 480);
        
        width = (int) camera.viewportWidth;
        height = (int) camera.viewportHeight;                      
        
	    stage = new Stage(new StretchViewport(width, height, camera),game.batch);
	    // Stage gets input first; back or escape pauses while playing and goes to the menu after
	    // game over.
	    InputMultiplexer im = new InputMultiplexer(stage, new InputAdapter() {
			@Override
			public boolean keyDown(int keycode) {
			if(keycode==Input.Keys.BACK||keycode==Input.Keys.ESCAPE){
				switch(game.state){
				case BB.PLAYING:callPause(); break;
				case BB.GAMEOVER:game.goToScreen(BB.MENU); break;
				default: break;
				}
			}
			return false;
		}
	    });
		Gdx.input.setInputProcessor(im);
		//size of adbanner in screen
        adSpace = 50 * height / Gdx.graphics.getHeight();
        // adSpace turns 50 device pixels into world units, e.g. a 960 pixel tall screen gives
        // 50*480/960 = 25, raised to 50 here.
        if(adSpace<50) adSpace=50;
        topspace = height/13;
        swidth=10;
        sheight=5;
        smargin=12;
        ssizew = 45;
        ssizeh = 45;
        //initialize TweenEngine
		Tween.registerAccessor(Actor.class,new ActorTween());
		bbManager = new TweenManager();
		Tween.registerAccessor(Score.class,new IntTween());
		//create game interface graphics
		initField();
		// The rating window appears at most once, since the flag is cleared right away.
		if(game.showrate){
			rw = new RatingWindow(game);
			game.showrate=false;
			game.voting=false;
			stage.addActor(rw);
		}
	}

	/**
	 * Removing the stage listener stops ball drops while the pause window is open; removeWindow
	 * restores it.
	 */
	protected void callPause(){
		game.putAd(2);
		removeListeners();
		game.state=BB.PAUSED;
		pw = new PauseWindow(game, true, game.lang);
		stage.addActor(pw);
	}
	private void initField() {
		removeListeners();
		// PAUSED while building keeps render and input logic idle.
		game.state = BB.PAUSED;
		lastTick =TimeUtils.millis();
		frame = new Group();
		frameField = new Group();
		field = new Array<Array<Ball>>();
		for(i=0;i<swidth;i++){
			field.add(new Array<Ball>());
		}
		stage.clear();

        //create Actors and other interface objects
		Image back = new Image(Assets.manager.get(Assets.back,Texture.class));
		Image rama = new Image(Assets.manager.get(Assets.frame,Texture.class));
		Image podium = new Image(Assets.manager.get(Assets.podium,Texture.class));
		
		back.setPosition(0, 0);
		back.setSize(width, height);
		
		rama.setPosition(98, 80);
		rama.setSize(604, 290);
		
		podium.setPosition(359, 0);
		podium.setSize(84, 81);
		
        TextureRegion tempGlow = new TextureRegion(Assets.manager.get(Assets.glow,Texture.class));
		tempGlow.flip(true, false);
		glowr = new Image(tempGlow);
		
		glowr.setPosition(650, 0);
		glowr.setSize(170, 300);
		glowr.addAction(Actions.alpha(0));
		glowl = new Image(Assets.manager.get(Assets.glow,Texture.class));
		glowl.setPosition(-20, 0);
		glowl.setSize(170, 300);
		glowl.addAction(Actions.alpha(0));
		
		stage.addActor(back);
		stage.addActor(glowr);
		stage.addActor(glowl);
		stage.addActor(frame);
		stage.addActor(podium);
		frame.addActor(rama);
		frame.addActor(frameField);
		positions = new Array<Ball>();
		// Pivot at the frame's bottom centre (400, 80), just above the podium, so the frame
		// rotates around the podium.
		frame.setOrigin(width / 2, rama.getY());
		// checkLevel must run before createColor, since MathUtils.random(1, level) needs level to
		// be at least 1 and level starts at 0.
		checkLevel();
        createColor();
        showPositions();
		//create explosion particle effect pool
        starEffect = new ParticleEffect();
        starEffect.load(Gdx.files.internal("data/particles/explosion.p"), Gdx.files.internal("data/particles/"));
        // Starts with one pooled effect and keeps at most two freed ones for reuse.
        pieceEffectPool = new ParticleEffectPool(starEffect, 1, 2);
        //create score panel
        scorePanel = new Group();
        pauseButton = new Image(Assets.manager.get(Assets.pause,Texture.class));
        pauseButton.setSize(40, 40);
        pauseButton.setPosition(10, height-50);
        pauseButton.addListener(new ClickListener() {
        	@Override
        	public void clicked(InputEvent e, float x, float y) {
        		if(pw==null&&game.state==BB.PLAYING){
        		callPause();
        		}
        	}
        });
        scorePanel.addActor(pauseButton);
		stage.addActor(scorePanel);
		stage.addActor(new GameBanner(width, height));
		
		initListeners();
		
		game.state = BB.PLAYING;
	}

	/**
	 * Builds the choice row from the current ball, counting full columns in emslot; when all ten
	 * are full the game ends. It then rolls the following ball with createColor.
	 */
	private void showPositions() {
		emslot = 0;
		for(int i=0;i<swidth;i++){
        	Ball newb = new Ball(curNum, curColor, game.fontp,curBonus);
			newb.setSize(ssizew, ssizeh);
        	newb.setPosition((smargin+ssizew)*i+121, 325);
        	newb.checked = true;
        	// A column with six or more balls gets a hidden choice ball, so it cannot take
        	// another.
        	if(field.get(i).size>5){
        		newb.setVisible(false);
        		emslot ++;
        	}
        	frameField.addActor(newb);
        	positions.add(newb);
		}
		if(emslot>=swidth){
			initGO();
		}
		createColor();
	}
	/**
	 * Rolls the next ball: colour 0 to 4, number 1 to level, and a bonus code.
	 */
	private void createColor() {
		curColor = MathUtils.random(0,4);
		curNum = MathUtils.random(1,level);
		curBonus = MathUtils.random(0,69);
		// Out of 70 rolls: 3 give bonus 1, 2 give bonus 2, 1 gives bonus 0; the other 64 keep a
		// value of 6 to 69, which means a plain ball.
		switch(curBonus){
		case 0: case 1: case 2: curBonus = 1; break;//blow all column
		case 3: case 4: curBonus = 2; break;//blow all with same color
		case 5: curBonus = 0; break;//blow row
		default: break;
		}
		if(curBall!=null) curBall.remove();
		// curBall is the preview at the bottom centre, 40 by 40 at x 380, showing what the next
		// choice row will offer.
		curBall = new Ball(curNum, curColor, game.fontp,curBonus);
		curBall.setSize(ssizew-5, ssizeh-5);
		curBall.setPosition(400-(ssizew-5)/2, 7);
		stage.addActor(curBall);
	}
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		camera.update();
		scorePanel.toFront();
        // updateAngle runs before draw so the rotation from this frame's tick is already visible.
        updateAngle();
        stage.draw();
        stage.act(delta);
        bbManager.update(delta);
        game.batch.begin();
		
        // With an ad loaded, the score follows the pause button: right-aligned to x 740 when
        // glowleft is true, at x 60 otherwise; without an ad it is right-aligned to x 795.
        if(adLoaded){
        	if(glowleft){
        		game.fontp.draw(game.batch, score.getScore()+"", 740-game.fontp.getBounds(score.getScore()+"").width, height-35+game.fontp.getBounds(score.getScore()+"").height/2+5);
        	}else{
        		game.fontp.draw(game.batch, score.getScore()+"", 60, height-35+game.fontp.getBounds(score.getScore()+"").height/2+5);
        	}
        }else{
	        game.fontp.draw(game.batch,score.getScore()+"" , 795-game.fontp.getBounds(score.getScore()+"").width, height-35+game.fontp.getBounds(score.getScore()+"").height/2+5);
        }
        // Walking backward lets removeIndex drop finished effects without skipping the next one.
        for (int i = effects.size - 1; i >= 0; i--) {
            ParticleEffectPool.PooledEffect effect = effects.get(i);
            effect.draw(game.batch, delta);
            if (effect.isComplete()) {
            	effect.free();
            	effects.removeIndex(i);
            }
        }
    	game.batch.end();
        //show and hide AD banner according to field tilt
        if(game.state==BB.PLAYING) updateAd(); 
	}

	/**
	 * adPos makes putAd fire only when the sign of the rotation changes, sending 3 for zero or
	 * positive tilt and 1 for negative.
	 */
	private void updateAd(){
		if (frame.getRotation() >= 0 && adPos) {
				game.putAd(3);
				adPos = false;
		}
		if (frame.getRotation() < 0 && !adPos) {
			game.putAd(1);
			adPos =  true;
		}		
	}
	//update game field angle according to filling
	//field
	private void updateAngle() {
		if(game.state==BB.PLAYING){
			// The tilt advances in steps of at least 100 ms, not per frame.
			if(TimeUtils.timeSinceMillis(lastTick)>100){
				lastTick=TimeUtils.millis();
					// E.g. one ball numbered 3 in column 0 gives speed -30, so each tick adds 0.1
					// degrees, and reaching 16 takes about 160 ticks or 16 seconds.
					frame.rotateBy(-speed / 300f);
				updateScore();
				// After this check glowleft is true exactly when rotation is zero or positive; the
				// pause button only changes side when an ad is loaded.
				if((frame.getRotation() < 0f && glowleft)||(frame.getRotation() >= 0f && !glowleft)){
					glowleft = !glowleft;
					if(glowleft&&adLoaded){
						pauseButton.setPosition(750, height-50);
					}else{
						pauseButton.setPosition(10, height-50);
					}
				}
				
				if(Math.abs(frame.getRotation())>=4){
					if(frame.getRotation()<0f){
						// Glow alpha rises from 0.25 at 4 degrees to 1.0 at 16 degrees, e.g. 10
						// degrees gives 0.25 + 6/16 = 0.625.
						glowr.addAction(Actions.alpha(0.25f+(Math.abs(frame.getRotation())-4)/16));
					}else{
						glowl.addAction(Actions.alpha(0.25f+(Math.abs(frame.getRotation())-4)/16));
					}
				}else{
					glowr.addAction(Actions.alpha(0));
					glowl.addAction(Actions.alpha(0));
				}
				// At 16 degrees either way the round ends.
				if(Math.abs(frame.getRotation())>=16){
					initGO();
				}
			}
		}
		// Runs every frame whatever the state, so a level-up can come as soon as the displayed
		// score reaches the goal.
		checkLevel();
	}
	/**
	 * Stores the best score under "hi" and flushes on each call, so it persists even if the app is
	 * killed.
	 */
	private void updateScore() {
		if (score.getScore() > prefs.getLong("hi")) {
			prefs.putLong("hi", score.getScore());
		}
		prefs.flush();
	}
	private void initGO() {
		game.sound(4, 1f);
		game.music(false);
		game.putAd(2);
		game.state=BB.GAMEOVER;
		updateScore();
		// Only the first call builds the window; later calls still play the sound and set GAMEOVER.
		if(gow==null){
			removeListeners();
		gow = new GOWindow(game);
		stage.addActor(gow);
		}
	}

	//close pause window
	public void removeWindow() {
		TweenCallback endCb = new TweenCallback() {
	    	@Override
	    	public void onEvent(int type, BaseTween<?> source) {
	    		pw.remove();
	    		pw=null;
	    		initListeners();
	
	    		game.state = BB.PLAYING;
				// callPause sent putAd(2), so adPos is set to the value that makes the next
				// updateAd send the placement for the current tilt again.
				if(frame.getRotation()>=0f){
					adPos = true;
				}else{
					adPos = false;
				}
	    	}
	    };
       // Input and PLAYING return only when the slide-out finishes, so play stays frozen during
       // it.
       Tween.to(pw,ActorTween.POSITION_Y,0.5f).target(height).ease(TweenEquations.easeInOutQuad).setCallback(endCb).start(bbManager);	
	}
	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void resume() {
		// Coming back from the background in play always opens the pause window.
		if (game.state == BB.PLAYING) {
			callPause();
		}
	}

	@Override
	public void show() {
		
	}

	@Override
	public void hide() {
		// Leaving the screen disposes it, so a new GameScreen is needed to play again.
		game.putAd(2);
		dispose();
	}

	@Override
	public void pause() {
		updateScore();
		game.music(false);
	}

	@Override
	public void dispose() {
		stage.dispose();
		starEffect.dispose();
	}
	//cascade falling
	protected void animateFalling(){
		// For each removed entry, every ball at or above that row in that column slides down to
		// the slot for its new index.
		for(j=0;j<pathindex;j++){
			i=path[j][0];
			while(i<field.get(path[j][1]).size){
				if(field.get(path[j][1]).get(i).getY()!=getRowTarget(i)){
					animDown(getRowTarget(i), field.get(path[j][1]).get(i));
				}
				i++;
			}
		}
		countForce();
		shakeIt();
	}
	//search same colored neighbours
	protected boolean checkPath(int ind) {
		// Looks for a line of at least three balls of the top ball's colour in column ind, first
		// along its row to both sides, then down the column, and fills path with the balls found.
		pathindex=0;
		path = new int[30][2];
		int color = field.get(ind).get(field.get(ind).size-1).color;
		int i=field.get(ind).size-1;
		path[pathindex][0]=i;
		path[pathindex][1]=ind;
		pathindex++;
		
		int j=ind+1;
		while(j<swidth&&field.get(j).size>i&&field.get(j).get(i).color==color){
			path[pathindex][0]=i;
			path[pathindex][1]=j;
			pathindex++;
			j++;
		}
		j=ind-1;
		while(j>=0&&field.get(j).size>i&&field.get(j).get(i).color==color){
			path[pathindex][0]=i;
			path[pathindex][1]=j;
			pathindex++;
			j--;
		}			
		// A row run shorter than three is dropped: the downward scan then overwrites from entry 1
		// and counts only the column. E.g. row run 2 plus two matching balls below gives
		// pathindex2 = 3 and a match.
		int pathindex2 = pathindex>2?pathindex:1;
		int ii=i-1;
		while(ii>=0&&field.get(ind).size>ii&&field.get(ind).get(ii).color==color){
			path[pathindex2][0]=ii;
			path[pathindex2][1]=ind;
			pathindex2++;
			ii--;
		}
		// With a row run of three or more, any balls found below are added to it, forming a cross.
		if(pathindex2>pathindex){
			pathindex=pathindex2;
		}
		return (pathindex>2);
	}
	//create ball from choices array
	public Ball createBall(int i) {
		// Copies the choice ball of column i and places it at y 300, above the frame, so animDown
		// can drop it.
		Ball temp = positions.get(i);
		Ball newb = new Ball(temp.number, temp.color, game.fontp,temp.nbonus);
		newb.setSize(ssizew, ssizeh);
		newb.setPosition((smargin+ssizew)*i+121, 300);
		frameField.addActor(newb);
		return newb;
	}
	//move ball to target Y-position
	protected void animDown(int target, Ball b) {
		// The 0.3 s drop matches the delay of the task scheduled in touchUp.
		Tween.to(b,ActorTween.POSITION_Y, 0.3f).target(target).ease(TweenEquations.easeInOutQuad).start(bbManager);
	}
	//disable and re-enable game input
	//handle ball put on corresponding column if touched
	public void removeListeners(){
		stage.removeListener(stageListener);
	}
	
	public void initListeners(){
		// touchDown must return true, or scene2d would not send the later touchUp.
		stageListener = new InputListener() {   

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {			
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				// processing blocks new drops between the tap and the delayed task.
				if(game.state==BB.PLAYING&&pointer==0&&!processing){
					for(i=0;i<positions.size;i++){
						if(positions.get(i).clicked){
							processing = true;
							for(j=0;j<swidth;j++){
								// The whole choice row is removed so nothing more can be tapped
								// until showPositions builds a new row.
								positions.get(j).remove();
							}
							
				        	field.get(i).add(createBall(i));
							frameField.addActor(field.get(i).get(field.get(i).size-1));
							if(field.get(i).get(field.get(i).size-1).getY()!=getTarget(i)){
								animDown(getTarget(i), field.get(i).get(field.get(i).size-1));
							}
							positions.clear();
							// Runs once the drop animation is over; the column is read from field
							// i, which the return below leaves at the tapped index.
							Timer.schedule(new Timer.Task() {
									@Override
									public void run() {
										game.sound(3, 0.7f);
							        	countForce();
										
					                	// Bonus codes: 0 clears the dropped ball's row, 1 clears
					                	// its column, 2 clears one colour, anything above 2 needs
					                	// a normal three-in-a-line match.
					                	int bonus = field.get(i).get(field.get(i).size-1).nbonus;
					                	processing = false;
										pathindex=0;
										path = new int[30][2];
										
										// Takes every column tall enough to have a ball at the
										// dropped ball's row.
										if (bonus == 0) {
											for (j = 0; j < swidth; j++) {
												if (field.get(j).size >= field.get(i).size) {
													path[pathindex][0] = field.get(i).size - 1;
													path[pathindex][1] = j;
													pathindex++;
												}

											}
										}
										if (bonus == 1) {
											for (j = 0; j < field.get(i).size; j++) {
												path[pathindex][0] = j;
												path[pathindex][1] = i;
												pathindex++;
											}
										}
										
										// Clears the dropped ball and every ball sharing the
										// colour of the ball beneath it; with no ball beneath,
										// tcolor stays -1.
										if (bonus == 2) {
											int tcolor = -1;
											path[pathindex][0] = field.get(i).size - 1;
											path[pathindex][1] = i;
											pathindex++;
										if (field.get(i).size > 1) {
											tcolor = field.get(i).get(field.get(i).size - 2).color;
										}	
										// Colour -2 keeps the dropped ball from being picked up a
										// second time by the colour scan.
										field.get(i).get(field.get(i).size - 1).color = -2;
											for (j = 0; j < swidth; j++) {
												for (int i = 0; i < field.get(j).size; i++) {
													if (field.get(j).get(i).color == tcolor) {
														path[pathindex][0] = i;
														path[pathindex][1] = j;
														pathindex++;
													}
												}
											}
										}
										
										// Bonuses always clear; plain balls clear only if
										// checkPath finds three or more.
										if(bonus<=2||checkPath(i)&&bonus>2){
										// Sorting rows highest first means removeIndex never
										// shifts the index of a lower ball still to be removed;
										// the unused {0,0} entries stay behind the real row 0
										// entries because this sort is stable.
										Arrays.sort(path, 
												new Comparator<int[]>() {  
										            @Override  
										            public int compare(int[] a, int[] b) { 
										            	int i=0;
										                if(b[0]>a[0]){
										                	i=1;  
										                }else if(b[0]<a[0]){  
										                	i=-1;  
										                }  
										                return i;  
										            }  
										        }); 
										{
											int add = 0;
											for (j = 0; j < pathindex; j++) {
												Vector2 v = new Vector2();
												field.get(path[j][1]).get(path[j][0]).localToStageCoordinates(v);
												ParticleEffectPool.PooledEffect effect = pieceEffectPool.obtain();
												effect.setPosition(v.x+ssizew/2, v.y+ssizeh/2);
												effects.add(effect);
												add += field.get(path[j][1]).get(path[j][0]).number;
												field.get(path[j][1]).get(path[j][0]).remove();
												field.get(path[j][1]).removeIndex(path[j][0]).remove();
											}
											// Scores at least three times, e.g. one bonus ball
											// numbered 2 earns 3*10*2 = 60; three matched balls
											// numbered 1, 2, 2 earn 3*10*5 = 150.
											if (pathindex < 3) {
												pathindex = 3;
											}
											// Adds to the last target, not to the shown score, which lags while an
											// earlier gain is still counting up.
											scoreTarget += pathindex*10*add;
											Tween.to(score,IntTween.VALUE,1f).target(scoreTarget).ease(TweenEquations.easeInOutQuad).start(bbManager);
										}
										// Also recomputes the torque after the removal and shakes
										// the camera.
										animateFalling();
										}
										// A new choice row appears only after all of the above,
										// and can end the game if every column is full.
										showPositions();
										positions.get(i).clicked = false;
									}
							}, 0.3f);
 							return;
						}
					}
				}
			}

		};
		
		stage.addListener(stageListener);
	}
	//create new level
	public void initLevel() {
		md = new MessageDialog(game,game.lang.getString("level") + " " + level ,false, false);
		stage.addActor(md);
		if(level>1){
			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
					game.showAd();
				}
		}, 0.5f);
		}
	}
	//increase level
	public void checkLevel() {
		// Goals grow by 3000 times the new level: level 1 at 0, 2 at 3000, 3 at 9000, 4 at 18000.
		if (score.getScore() >= goal) {
			level++;
			goal += level * 3000;
			initLevel();
		}
	}
	//get Y-Target for ball falling
	protected int getTarget(int i) {
			// Landing height for the top ball of column i; its size already counts the new ball,
			// so the first ball lands at 52 + 45 = 97, the same as getRowTarget(0).
			return 52+field.get(i).size*ssizeh;
	}
	protected int getRowTarget(int j) {
		return 52+(j+1)*ssizeh;
	}
	/**
	 * Left columns 0 to 4 weigh by 10 - j and right columns 5 to 9 by j + 1, so mirrored columns
	 * weigh the same (10 down to 6 either side); a negative result turns the frame toward positive
	 * rotation.
	 */
	public void countForce() {
		int force = 0;
    	for(int j = 0; j<swidth;j++){
			for(int i=0;i<field.get(j).size;i++){
				if(j<5){
					force -= field.get(j).get(i).number*(10-j);
				}else{
				    force += field.get(j).get(i).number*(j+1);
				}	
			}
		}
    	speed = force;
	}

	public void shakeIt() {
		game.sound(2, 1f);
	    camera.translate(3, 0);
		// Twenty steps 10 ms apart trace a square whose four offsets sum to zero, so after five
		// loops the camera is back where it started.
		for(int i=0;i<20;i++){
			final int ii = i;
			Timer.schedule(new Timer.Task() {
				@Override
				public void run() {
	                   switch (ii%4) {
	                   case 0: camera.translate(-3,3); break;
	                   case 1: camera.translate(-3,-3); break;
	                   case 2: camera.translate(3,-3); break;
	                   case 3: camera.translate(3,3); break;
					default: break;
					}
				}
			}, 0.01f*i);
		}
		camera.translate(-3,0);
	}
	
	/**
	 * Puts the pause button on the side that matches the current tilt once an ad has loaded.
	 */
	public void adReady() {
		adLoaded=true;
		if(!glowleft){
			pauseButton.setPosition(10, height-50);
		}else{
			pauseButton.setPosition(750, height-50);
		}		
	}
}
