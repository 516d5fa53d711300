/*
 * Declares one no-argument callback, implemented by ActionSheetCallback.
 */
package com.ibm.ecm.navigator.utils.ui;

public interface ActionSheetCallbackInterface {
	void callback();
}
