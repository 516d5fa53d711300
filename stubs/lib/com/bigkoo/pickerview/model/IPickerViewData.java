// Stand-in for the IPickerViewData interface of the "Android-PickerView" library (com.bigkoo.pickerview),
// written from its callers in this project; only what they call.
package com.bigkoo.pickerview.model;

/** An option of OptionsPickerView that supplies the text shown for it. */
public interface IPickerViewData {
	String getPickerViewText();
}
