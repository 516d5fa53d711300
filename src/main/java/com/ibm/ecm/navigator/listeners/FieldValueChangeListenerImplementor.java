/*
 * Receives the end of a form field value interaction and does nothing with it.
 */
package com.ibm.ecm.navigator.listeners;

import com.ibm.ecm.navigator.uilibrary.delegates.FormFieldChangeListener;

public class FieldValueChangeListenerImplementor implements FormFieldChangeListener.FormFieldValueChangeListerner{

    @Override
    public void onFormFieldValueInteractionFinish() {
        
    }
}
