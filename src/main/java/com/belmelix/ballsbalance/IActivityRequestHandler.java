/*
 * Declares the platform hooks showAd, sendListener and sayRate, each taking one argument.
 */
package com.belmelix.ballsbalance;

public interface IActivityRequestHandler {
	public void showAd(final int show);
	public void sendListener(final AdCallback adcb);
	public void sayRate(final int rate);
}
