package com.ibm.ecm.navigator.uilibrary.preview;

/**
 * Implemented by the activity hosting a preview, so the preview can hide its bottom tabs while
 * shown full screen and bring them back.
 */
public interface FullScreenModeDelegate {

	/**
	 * Brings back the tabs that hideBottomTabs removed.
	 */
	public void showBottomTabs();

	public void hideBottomTabs();
}
