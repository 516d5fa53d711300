package com.ibm.ecm.navigator.uilibrary.utils.ui;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class UserInterfaceUtil
{
	/**
	 * Hides the soft keyboard shown for the window of the given view; does nothing for null.
	 */
	public static void hideKeyboard(View view)
	{
		if (view == null)
			return;
		InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Shows the soft keyboard for the focused view inside the given view (or the view itself).
	 */
	public static void showKeyboard(View view)
	{
		if (view == null)
			return;
		// showSoftInput acts on the view that holds focus; if none inside has focus, the given
		// view is used.
		View focused = view.findFocus();
		InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(focused != null ? focused : view, 0);
	}
}
