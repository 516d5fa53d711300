package com.ibm.ecm.navigator.uilibrary.delegates;

/**
 * Lets fragments ask their host to show or hide a busy indicator.
 */
public interface BusyIndicatorListener {

	/**
	 * Called when the busy indicator should be displayed.
	 */
	public void onShowBusyIndicator();
	
	/**
	 * Called when the busy indicator should be displayed, setting the specified message.
	 * @param message the message to be displayed
	 */
	public void onShowBusyIndicator(String message);
	
	/**
	 * Called when the busy indicator should be hidden.
	 */
	public void onHideBusyIndicator();

}
