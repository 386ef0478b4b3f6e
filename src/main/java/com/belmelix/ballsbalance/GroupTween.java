/*
 * Lets the tween engine animate a scene2d Group's y coordinate as a single float value, read with
 * getY and written with setY.
 */
package com.belmelix.ballsbalance;

import aurelienribon.tweenengine.TweenAccessor;

import com.badlogic.gdx.scenes.scene2d.Group;

public class GroupTween implements TweenAccessor<Group> {

	public static final int POSITION_Y = 1;
	public static final int ALPHA = 2;

	@Override
	public int getValues(Group target, int tweenType, float[] returnValues) {
	    switch (tweenType) {
	      case POSITION_Y:
	        returnValues[0] = target.getY();
	         return 1;
	      default:
	         // Any type other than POSITION_Y trips the assertion when assertions are enabled, and
	         // otherwise reports -1 values.
	         assert false;
	         return -1;
	   }
	}

	@Override
	public void setValues(Group target, int tweenType, float[] newValues) {
		switch (tweenType) {
	      case POSITION_Y:
	    	  target.setY(newValues[0]);
	          break;
	      default:
	         assert false;
	         break;
	   }
	}
}
