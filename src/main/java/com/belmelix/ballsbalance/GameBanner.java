/*
 * Shows a downloaded banner image that slides into view and can be clicked or closed. The
 * constructor starts a background thread that fetches one pipe-separated line of banner fields and
 * downloads the image bytes. It then posts a runnable to the render thread, which builds the
 * textures and actors, because textures must be created there. bannerManager drives all movement
 * and act advances it each frame, so the group moves only while something calls act on it. The
 * data map is filled by the loader thread and read later by the click handlers.
 */
package com.belmelix.ballsbalance;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.net.HttpParametersUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.StreamUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class GameBanner extends Group {

	private int width;
	private int height;
	private HashMap data = new HashMap();
	protected boolean network = true;
	private Thread thread;
	private TweenManager bannerManager;
	public boolean isReady = false;
	Texture image;
	public GameBanner(int w,int h){
		height=h;
		// Banner images are drawn at half the given width, so with w=800 they are 400 wide.
		width=w/2;
		Tween.registerAccessor(Actor.class, new ActorTween());
		bannerManager = new TweenManager();
		// The group starts at y=height, so on a stage of that height the banner sits off the top
		// edge until the slide-in tween runs.
		setPosition(0, height);
	    thread = new Thread(new Runnable() {
			@Override
			public void run() {
				data = getData();
				byte[] bytes = new byte[100 * 1024];
				int numBytes = 0;
				// wait until the banner data is fetched or the network has failed
						while(network && (data == null || !data.containsKey("img") || data.get("img") == null));
				Gdx.app.log("message", "network"+network);
				// An img field of "0" means there is no banner, so nothing is added and isReady
				// stays false.
				if (network && !"0".equals(data.get("img"))) {
					numBytes = download(bytes, data.get("img").toString());
				
			    	// Zero covers both a failed download and an image larger than the 100 KB
			    	// buffer.
			    	if(numBytes!=0){
					// The image is decoded on the loader thread, and the pixmap becomes a texture
					// only inside the posted runnable, which disposes it right after.
					final Pixmap pixmap = new Pixmap(bytes, 0,numBytes);
					final int originalWidth = pixmap.getWidth();
					final int originalHeight = pixmap.getHeight();
					pixmap.drawPixmap(pixmap, 0, 0, 0, 0, pixmap.getWidth(),pixmap.getHeight());
				    Gdx.app.postRunnable(new  Runnable() {
						@Override
						public void run() {
							// The image field first holds the close-button texture and is then
							// reassigned to the banner texture.
							image=new Texture("data/cb.png");
							Image cb = new Image(image);
							cb.setSize(30, 30);
							cb.setPosition(570,0);
							cb.addListener(new ClickListener() { 
						          @Override
								public void clicked(InputEvent e, float x, float y) {
						        	  close();
						          }
						      });
							addActor(cb);
							image = new Texture(pixmap);
							pixmap.dispose();
					        image.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
							Image im = new Image(image);
							// The aspect ratio is kept, so an 800x200 image drawn at width 400
							// becomes 400x100.
							im.setSize(width,width*originalHeight/originalWidth);
							im.setPosition(200,30);
							im.addListener(new ClickListener() { 
						          @Override
								public void clicked(InputEvent e, float x, float y) {
						        	  sendClick();
						        	  	close();
						        		Gdx.net.openURI((String) data.get("link"));
						          }
						      });
							addActor(im);
						    if(image!=null)isReady=true;
						    // The group slides down until the image bottom sits 30 units under the
						    // top edge; with height 480 and a 100-high image the target y is 350.
						    Tween.to(getThis(), ActorTween.POSITION_Y, .5f)
						    .target(height-im.getHeight()-30)
						    .ease(TweenEquations.easeInOutQuad).start(bannerManager);
						}
					});	
			}
					}}
				// Reads the whole response into out and returns the byte count, or 0 on any
				// exception, which the caller treats as no image.
				private int download(byte[] out,String url){
					int ofs = 0;
					HttpURLConnection conn = null;
					InputStream in = null;
					try {
						conn = (HttpURLConnection) new URL(url).openConnection();
						conn.setDoInput(true);
						conn.setDoOutput(false);
						conn.setUseCaches(true);
						conn.connect();

						in = conn.getInputStream();
						while (true) {
							// a full buffer with more to come means the image is too large to show
							if (ofs == out.length)
								return in.read() == -1 ? ofs : 0;
							int l = in.read(out,ofs,out.length-ofs);
							if (l == -1)
								break;
							ofs += l;
						}
						return ofs;
					} catch (Exception e) {
						return 0;
					} finally {
						StreamUtils.closeQuietly(in);
					}
				}


				// Expects the first response line to be img|link|id. A missing field or a failed
				// request lands in the catch, which sets network false so the waiting loop in run
				// ends.
				private HashMap getData() {
					HashMap data = new HashMap();
					Preferences prefs = Gdx.app.getPreferences("BB");
		            try {
		           		HttpURLConnection conn = (HttpURLConnection) new URL("http://banners.example/script/getimg.php?game=ms&user="+prefs.getInteger("id", 0)).openConnection();
		           	      conn.setDoInput(true);
		           	      conn.setDoOutput(false);
		           	      conn.setUseCaches(true);
		           	      conn.connect();			           
		           	      BufferedReader inn = new BufferedReader(new InputStreamReader( conn.getInputStream()));
		           	      String[]temp=inn.readLine().split("\\|");
		           	      data.put("img", temp[0]);
		           	      data.put("link", temp[1]);
		           	      data.put("id", temp[2]);
		           	      network = true;
		           	    } catch (Exception e) {  
		           	      network = false;
						     	data=null;
		           	    }
		            return data;
				}
				});
	    thread.start();
	}
	/**
	 * Tweens back to y=height, which hides the banner; the group stays attached until destroy is
	 * called.
	 */
	private void close(){
		Tween.to(getThis(), ActorTween.POSITION_Y, .5f)
		.target(height).ease(TweenEquations.easeInOutQuad)
		.start(bannerManager);
		
	}
	void destroy() {
		this.remove();
		}
	@Override
	public void act(float delta) {
		bannerManager.update(delta);
	}
	 /**
	  * Lets the anonymous listeners pass this group to Tween.to, where a plain this would refer to
	  * the inner object.
	  */
	 public Actor getThis(){
		 return this;
	 }
	   /**
	    * Reports a click with the banner id and the user id. If no user id is stored yet and the
	    * reply is a positive number, that number is saved as the new id.
	    */
	   public void sendClick() {
		   Preferences prefs = Gdx.app.getPreferences("BB");
		   HashMap parameters = new HashMap();
		   parameters.put("banner",""+data.get("id"));
		   parameters.put("user", ""+prefs.getInteger("id", 0));
		    Net.HttpRequest httpGet = new Net.HttpRequest(Net.HttpMethods.GET);
		    httpGet.setUrl("http://banners.example/script/banclick.php");
		    httpGet.setContent(HttpParametersUtils.convertHttpParameters(parameters));

		    Gdx.net.sendHttpRequest (httpGet, new Net.HttpResponseListener() {
		        @Override
		        public void handleHttpResponse(Net.HttpResponse httpResponse) {
		            String statusCode = httpResponse.getResultAsString();
		            System.out.print(statusCode+"dd");
				     	if(prefs.getInteger("id", 0)==0 && Integer.valueOf(statusCode)>0){
				     		prefs.putInteger("id", Integer.valueOf(statusCode));
				     		prefs.flush();
				     	}
		        }
		        @Override
		        public void failed(Throwable t) {
		        }
				@Override
				public void cancelled() {}
		    });
	}
@Override
	   public void setPosition(float x, float y) {
	      super.setPosition(x, y);
	   }

	   @Override
	   public void setSize(float width, float height) {
	      super.setSize(width, height);
	   }

   @Override
   public void setY(float y) {
	      super.setY(y);
	   }
}
