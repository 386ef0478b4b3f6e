/*
 * Game entry point shared by every screen. In create it reads the sound and rating preferences and
 * builds the sprite batch and fonts. goToScreen then switches screens by making a new screen
 * object on each call. It also wraps the background music and sound effects, which are fetched
 * lazily from Assets.manager, and forwards ad and rating requests to the platform handler while
 * acting as that handler's AdCallback. Screens and dialogs reach back through public fields such
 * as the fonts, lang and issound.
 */
package com.belmelix.ballsbalance;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.utils.TimeUtils;

import java.util.Timer;

public class BB extends Game implements AdCallback{
	/**
	 * Holds the id last passed to goToScreen; adLoaded checks it before casting curScreen.
	 */
	public int screen = MENU;
	public int mode, skin;
	public int difficulty;
	public long hiscore;
	public int state;
	public int bufstate;
	public int snake;
	public boolean loading = true;
	public boolean showrate;
	public boolean issound;
	public boolean isseamless;
	boolean voting = true;
	public final static String FONT_CHARACTERS = "абвгдеёжзийклмнопрстуфхцчшщъыьэюяabcdefghijklmnopqrstuvwxyzАБВГДЕЁЖЗИЙКЛМНОПРСТУФХЦЧШЩЪЫЬЭЮЯABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789:-!";

	private Timer autoModeTimer;
	BitmapFont fonta, fontsw, fontan, fontans, fontt, fontx;
	public BitmapFont fonts;
	public BitmapFont fontp;
	public BitmapFont fontl;
	public BitmapFont fontm;
	private IActivityRequestHandler myRequestHandler;
	SpriteBatch batch;
	Screen curScreen;
	LanguagesManager lang;
	Music backMusic;
	Sound[] sounds = new Sound[5];

	public enum States {
		PLAYING, GAMEOVER, PAUSED
	}

	public final static int PLAYING = 1, PAUSED = 2;
	public final static int GAMESKIN = 6;
	public final static int GAMEMODE = 5;

	public final static int MENU = 2, GAME = 1, GAMEOVER = 3, HS = 4, HELP = 3;

	public BB(IActivityRequestHandler handler) {
		myRequestHandler = handler;
	}

	@Override
	public void create() {
		Preferences prefs = Gdx.app.getPreferences("BB");
		issound = prefs.getBoolean("sound", true);
		// 64800000 ms is 18 hours, so rating prompts stay off if novote is set or the last prompt
		// was under 18 hours ago. A missing tovote reads as 0, which counts as long past.
		if (prefs.getBoolean("novote", false)
				|| TimeUtils.timeSinceMillis(prefs.getLong("tovote")) <= 64800000)
			voting = false;
		else
			voting = true;
		prefs.flush();

		// Backdating by 50 s against showAd's 100 s gap lets the first ad appear about 50 s after
		// start.
		lastAd = TimeUtils.millis() - 50000;

		loading = true;

		Gdx.input.setCatchBackKey(true);
		batch = new SpriteBatch();
		batch.maxSpritesInBatch = 5;
		batch.renderCalls = 20;
		Gdx.app.log("message", "null");

		curScreen = new MenuScreen(this);

		setScreen(curScreen);

		
		
		lang = LanguagesManager.getInstance();

		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(
				Gdx.files.internal("data/fonts/f1.ttf"));
		fontm = generator.generateFont(55, FONT_CHARACTERS, false);
		fontm.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		fontl = generator.generateFont(70, FONT_CHARACTERS, false);
		fontl.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		fonts = generator.generateFont(50, FONT_CHARACTERS, false);
		fonts.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		fonts.setScale(1, 0.8f);
		fonts.setColor(Color.valueOf("242424ff"));
		fontsw = generator.generateFont(50, FONT_CHARACTERS, false);
		fontsw.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		fontsw.setScale(1, 0.8f);
		fontsw.setColor(Color.valueOf("ffffffff"));
		// The generator is released only after all four FreeType fonts have been made from it.
		generator.dispose();

		fontp = new BitmapFont(Gdx.files.internal("data/fonts/digits.fnt"), Gdx.files.internal("data/fonts/digits.png"), false);
		fontp.setScale(1, 0.7f);

		fontp.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
	
		// Registers this game as the AdCallback so the handler can call adLoaded and adClosed.
		myRequestHandler.sendListener(this);
	}

	

	@Override
	public void render() {
		super.render();
	}

	/**
	 * An unknown id keeps the current screen object but still records s and passes that screen to
	 * setScreen again.
	 */
	public void goToScreen(int s) {
		switch (s) {
		case MENU:
			curScreen = new MenuScreen(this);
			break;
		case HELP:
			curScreen = new HelpScreen(this);
			break;
			
		case GAME:
			curScreen = new GameScreen(this);
			break;
		case HS:
			curScreen = new HSScreen(this);
			break;
		default:
			break;
		}
		screen = s;
		setScreen(curScreen);
	}
	
	
	private long lastAd;
	
	public void showAd(){
		// Throttles ads to at most one per 100000 ms, about 100 s; calls within that gap are
		// dropped.
		if (TimeUtils.timeSinceMillis(lastAd) > 100000) {
			myRequestHandler.showAd(0);
			lastAd = TimeUtils.millis();
		}

	}
	public void sayClosed(){
		
	}

	/**
	 * Action 1 assumes curScreen is a GameScreen. Action 2 first records the prompt time in tovote
	 * and raises showrate when voting is on, then starts a fresh game. Action 3 returns to the
	 * menu.
	 */
	public void doAction(int id) {
		switch (id) {
		 case 1:
			 ((GameScreen) curScreen).removeWindow();
			 break;
		case 2:
			 if (voting) {
				 showrate = true;
				 Preferences prefs = Gdx.app.getPreferences("BB");
				 prefs.putLong("tovote", TimeUtils.millis());
				 prefs.flush();
			 }
			goToScreen(GAME);
			break; 
		case 3:
			goToScreen(MENU);
			break; 
		default:
			break;
		}
	}

	public void music(boolean f) {
		if (backMusic == null) {
			backMusic = Assets.manager.get(Assets.musicback, Music.class);
			backMusic.setLooping(true);
		}
		// With sound off the music is paused whatever f says.
		if (issound) {
			if (f) {
				backMusic.play();
				Gdx.app.log("MESSAGE", "musplay");
			} else {
				backMusic.pause();
				Gdx.app.log("MESSAGE", "muspause");
			}
		} else
			backMusic.pause();
	}

	public void sayRate(int rate) {
		myRequestHandler.sayRate(rate);
	}

	/**
	 * n indexes sounds, which has 5 slots. A volume of exactly 1 plays at default volume.
	 */
	public void sound(int n, float v) {
		if (issound) {
			// Only slots 1 to 4 are ever filled, so n must be between 1 and 4.
			if (sounds[1] == null) {
				// Fetched on first use, as the music is, so the sound assets must already be loaded.
				sounds[1] = Assets.manager.get(Assets.s1, Sound.class);
				sounds[2] = Assets.manager.get(Assets.s2, Sound.class);
				sounds[3] = Assets.manager.get(Assets.s3, Sound.class);
				sounds[4] = Assets.manager.get(Assets.s4, Sound.class);
			}
			if (v != 1)
				sounds[n].play(v);
			else
				sounds[n].play();
		}
	}

	public void putAd(int i) {
		// Ad types 0 and 2 pass through unchanged, 1 and 3 are shifted by 4 to become 5 and 7, and
		// any other value shows nothing.
		if ((i == 2) || (i == 0))
			myRequestHandler.showAd(i);
		else if ((i == 1) || (i == 3))
		{
			myRequestHandler.showAd(i + 4);
		}
	}

	@Override
	public void adClosed(boolean result) {
		
	}

	@Override
	public void adLoaded(boolean test) {
		// The cast relies on curScreen being a GameScreen.
		if (screen==GAME) ((GameScreen)curScreen).adReady();
		// Nothing in this class clears the flag once it is set.
		adLoaded=true;
	}

	public boolean adLoaded=false;
}
