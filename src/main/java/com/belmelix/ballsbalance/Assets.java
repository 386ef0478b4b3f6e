/*
 * Holds the asset paths and one shared static AssetManager for the whole game. load only queues
 * textures, music and sounds on that manager. They can be fetched with manager.get only once the
 * manager has finished loading them, and BB.music and BB.sound rely on that. dispose and clear
 * both act on the same shared instance.
 */
package com.belmelix.ballsbalance;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.TextureLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;

public class Assets {

	
	// Graphics files
	public static final String title = "data/title.png",
			menuback = "data/menuback.png",
			balls = "data/balls.png",
			podium = "data/podium.png",
			hover = "data/hover.png",
			bonuses = "data/bonuses.png",
			back = "data/back.png",
			dback = "data/dback.png",
			back2 = "data/back2.png",
			back3 = "data/back3.png",
			back4 = "data/back4.png",
			hi = "data/hiscore.png",
			toggle = "data/toggle.png",
			snake = "data/snake.png",
			topstrip = "data/top.png",
			fon = "data/fon.png",
			dialogback = "data/dialogback.png",
			button = "data/button.png",
	        refresh = "data/refresh.png", 
	        select = "data/select.png",
			frame = "data/rama.png",
			pause = "data/pause.png",
			glow = "data/glow.png",
			egg = "data/egg.png",
			eggn = "data/eggn.png";
	
	// Sounds
	public static final String musicback = "data/sounds/back.mp3",
			s1 = "data/sounds/s1.mp3",
			s2 = "data/sounds/s2.mp3",
			s3 = "data/sounds/s3.mp3",
			s4 = "data/sounds/s4.mp3";

	public final static int GAME = 1, HELP = 3;
	
	
	public final static AssetManager manager = new AssetManager();
	
	public static void load(){
		
		
		// Linear filtering for minification and magnification smooths these textures when they are
		// drawn scaled.
		TextureLoader.TextureParameter param = new TextureLoader.TextureParameter();
		param.minFilter = Texture.TextureFilter.Linear;
		param.magFilter = Texture.TextureFilter.Linear;
		
		manager.load(back,Texture.class,param);
		manager.load(frame,Texture.class, param);
		manager.load(balls,Texture.class,param );
		manager.load(podium,Texture.class,param );
		manager.load(hover, Texture.class,param);
		manager.load(bonuses,Texture.class, param );
		manager.load(title,Texture.class,param );
		manager.load(button,Texture.class,param );
		manager.load(dback,Texture.class,param );
		manager.load(toggle,Texture.class,param );
		manager.load(dialogback,Texture.class,param );
		manager.load(pause,Texture.class,param );
		manager.load(glow,Texture.class,param);
		manager.load(egg,Texture.class,param);
		manager.load(eggn,Texture.class,param);
		
		
		// The help images are queued with default loader parameters, so they do not get the linear
		// filtering set above.
		manager.load("data/rushelp.png", Texture.class);
		manager.load("data/enghelp.png", Texture.class);
		 
		
		manager.load(musicback,Music.class);
		manager.load(s1,Sound.class);
		manager.load(s2,Sound.class);
		manager.load(s3,Sound.class);
		manager.load(s4,Sound.class);
		
	}
	
	public static void dispose(){
		// Disposing the AssetManager unloads every asset and leaves the manager unusable, so this
		// belongs at application shutdown.
		manager.dispose();
	}
	
	public static void clear(){
		// Unlike dispose, clear unloads all assets but keeps the manager usable, so load can queue
		// them again.
		manager.clear();
	}
}
