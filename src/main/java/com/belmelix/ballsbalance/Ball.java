/*
 * Scene2d actor for one game ball. It draws a colour frame from the ball sheet, an optional bonus
 * frame, a selection halo and its number, and records taps in the clicked flag for other code to
 * read. Its bounds rectangle is kept in step with position and size through the overridden
 * setters.
 */
package com.belmelix.ballsbalance;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class Ball extends Actor {
	int number;
	int color;
	private TweenManager tm;
	Rectangle bounds;
    TextureRegion ball;
    private Texture hover;
    private BitmapFont font;
    private TextureRegion bonus;
    boolean inside = false;
    boolean clicked = false;
    boolean dragging = false;
    boolean checked;
    protected int fallRange = 0;
    private float diff;
	private float targety;
    /**
     * Below 2 the bonus frame is drawn over the ball, exactly 2 replaces the ball with it, and
     * above 2 the number is drawn instead.
     */
    public int nbonus=-1;
	private float savedPos;
	
	
	public final static String FONT_CHARACTERS = "0123456789";

	public Ball(int n, int c, BitmapFont f, int nb) {
		font=f;
        number = n;
        color = c;
        nbonus=nb;
		
        bounds=new Rectangle();
        // Frames are 256 px wide and sit side by side, so colour 2 starts at x 512.
        ball = new TextureRegion(Assets.manager.get(Assets.balls,
				Texture.class), color*256,0,256,256);
        hover = Assets.manager.get(Assets.hover,
				Texture.class);
       
        if(nbonus<3)bonus=new TextureRegion(Assets.manager.get(Assets.bonuses, Texture.class),nbonus*256, 0, 256, 256);
        addListener(new ClickListener(){
        	@Override
        	public void clicked(InputEvent event, float x,
					float y){
        		Ball.this.clicked=true;
        	}
        	});
      
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(nbonus==2)batch.draw(bonus, getX(), getY(),getWidth(),getHeight());
		else batch.draw(ball, getX(), getY(),getWidth(),getHeight());
		// The halo extends 8 px past each edge: a 100 px ball gets a 116 px halo drawn at x - 8.
		if(checked)batch.draw(hover, getX()-8, getY()-8,getWidth()+16,getHeight()+16);
		if(nbonus<2)batch.draw(bonus, getX(), getY(),getWidth(),getHeight());
		if(nbonus>2)font.draw(batch, number+"", getX()+getWidth()/2-font.getBounds(number+"").width/2, getY()+getHeight()/2+font.getBounds(number+"").height/2);
		
	}
	
	/**
	 * Left empty and without super.act, so scene2d actions added to a ball never run.
	 */
	@Override
	public void act(float delta) {
	}
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		bounds.setPosition(x, y);
		// setY below does not touch targety, so only setPosition updates it.
		targety=y;
	}
	@Override
	public void setSize(float w, float h) {
		super.setSize(w, h);
		bounds.setSize(w, h);
	}
	@Override
	public void setY(float y) {
		super.setY(y);
		bounds.setY(y);
	}
	
	public void color(int c)
	{ color=c;
	ball = new TextureRegion(Assets.manager.get(Assets.balls,
			Texture.class), color*256,0,256,256);
	}
}
