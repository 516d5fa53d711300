// Stand-in for the WheelView class of the "Android-PickerView" library (com.bigkoo.pickerview),
// written from its callers in this project; only its DividerType is used.
package com.bigkoo.pickerview.lib;

public final class WheelView {

	/**
	 * The library's WheelView is a view that can be constructed; this stub has no usable
	 * constructor.
	 */
	private WheelView() {
	}

	/** How the lines between options are drawn: across the whole column or inset around the text. */
	public enum DividerType {
		FILL, WRAP
	}
}
