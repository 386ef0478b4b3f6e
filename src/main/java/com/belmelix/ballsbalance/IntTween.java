/*
 * Lets the tween engine animate a GameScreen.Score by reading its score as one float and writing
 * the tweened float back.
 */
package com.belmelix.ballsbalance;

import aurelienribon.tweenengine.TweenAccessor;

public class IntTween implements TweenAccessor<GameScreen.Score> {

	public static final int VALUE = 1;
	@Override
	public int getValues(GameScreen.Score target, int tweenType, float[] returnValues) {
	    switch (tweenType) {
	      case VALUE:
	        returnValues[0] = target.getScore();
	         return 1;
	     
	      default:
	         assert false;
	         return -1;
	   }
	}

	@Override
	public void setValues(GameScreen.Score target, int tweenType, float[] newValues) {
		switch (tweenType) {
	      case VALUE:
	          // The cast truncates toward zero, so a tweened 41.9 is stored as 41.
	          target.setScore((long)newValues[0]);
	          break;
	      default:
	         assert false;
	         break;
	   }
	}

}
