/*
 * Pairs the text shown on a picker wheel with the value it stands for; the picker reads the text
 * through getPickerViewText, and selection callbacks read the value back through
 * getPickerViewValue.
 */
package com.ibm.ecm.navigator.uilibrary.common.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

public class PickerViewData implements IPickerViewData {

    private String displayName = "";
    private Object value;

    public PickerViewData (String displayName, Object iValue) {
        this.displayName = displayName;
        this.value = iValue;
    }

    public void setContent(String content) {
        this.displayName = content;
    }

    @Override
    public String getPickerViewText() {
        return this.displayName;
    }

    public Object getPickerViewValue() {
        return this.value;
    }

}
