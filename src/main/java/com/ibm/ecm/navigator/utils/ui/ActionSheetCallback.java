/*
 * Implements the callback interface with an empty body; ConfirmDialogFragment calls it on OK.
 */
package com.ibm.ecm.navigator.utils.ui;

public class ActionSheetCallback implements ActionSheetCallbackInterface {
	@Override
	public void callback() {
	}
}
