/*
 * Callback through which the platform layer reports that an ad has closed or finished loading.
 */
package com.belmelix.ballsbalance;

public interface AdCallback {
	
	public void adClosed(boolean appWillLeaveApplication);
	
	public void adLoaded(boolean test);
}
