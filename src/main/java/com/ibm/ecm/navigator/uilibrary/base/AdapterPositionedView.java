package com.ibm.ecm.navigator.uilibrary.base;

import android.view.View;

/**
 * Handed to a row click listener in place of the clicked view: carries the row position and the
 * view a popup should be anchored to (the clicked view unless set).
 */
public class AdapterPositionedView extends View {

	private final int position;
	private View anchorView;

	public AdapterPositionedView(View anchorView, int position) {
		// View needs a context and this object only carries data, so it borrows the anchor's
		// context; anchorView must not be null.
		super(anchorView.getContext());
		this.anchorView = anchorView;
		this.position = position;
	}

	public int getPosition() {
		return position;
	}

	public View getAnchorView() {
		return anchorView;
	}

	public void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}
}
