/*
 * Opens the item-list editor activity for a form field and writes the choices picked there back
 * into the field's text box and value list. A start method records the target edit text, and
 * optionally the form field, then launches the editor for a result. One of the result methods
 * later formats the returned items as a "; "-joined string. The finish method drops the edit text
 * reference, so a result that arrives after finish changes no text.
 */
package com.ibm.ecm.navigator.listeners;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;

import com.ibm.ecm.api.coresdk.collection.IBMECMChoiceItem;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.navigator.activities.ItemListEditActivity;
import com.ibm.ecm.navigator.uilibrary.common.FormField;
import com.ibm.ecm.navigator.uilibrary.delegates.FormFieldChangeListener;
import com.ibm.ecm.navigator.utils.FormFieldConstraints;
import com.ibm.ecm.navigator.utils.IBMECMModelUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemListFieldChangeListenerImplementor<T extends Serializable> implements FormFieldChangeListener.ItemListFieldChangeListener<T> {

    private AppCompatEditText editText;
    /**
     * Only set by the overload that receives a form field; the shorter start overload leaves any
     * earlier field in place.
     */
    private FormField formField;

    @Override
    public void onItemListFieldInteractionStart(Activity currentActivity, AppCompatEditText editText, String propertyType, List<IBMECMChoiceItem> choices) {
        
        this.editText = editText;
        Intent editItemListIntent = new Intent(currentActivity, ItemListEditActivity.class);
        // send propertyType
        editItemListIntent.putExtra("com.intent.SELECTED_PROPERTY_TYPE", propertyType);
        // send the choice items to edit
        Bundle bundle = IBMECMModelUtils.convertToBundle(choices);
        if (bundle != null) {
            editItemListIntent.putExtra("com.intent.choiceItems", bundle);
        }
        // Launched for a result with request code 27, so the reply comes back through the
        // activity's result callback and not through this object.
        currentActivity.startActivityForResult(editItemListIntent, 27);
    }
    
    @Override
    public void onItemListFieldInteractionStart(Activity currentActivity, FormField formField, AppCompatEditText editText, String propertyType, FormFieldConstraints constraints, List<IBMECMChoiceItem> choices) {
        // Delegates with no existing values, so no value list bundle is sent to the editor.
        this.onItemListFieldInteractionStart(currentActivity, formField, editText, propertyType, constraints, choices, null);
    }
    
    @Override
    public void onItemListFieldInteractionStart(
                                                Activity currentActivity, FormField formField, AppCompatEditText editText,
                                                String propertyType, FormFieldConstraints constraints, List<IBMECMChoiceItem> choices,
                                                ArrayList existingValues) {
    
        this.editText = editText;
        this.formField = formField;
        
        Intent editItemListIntent = new Intent(currentActivity, ItemListEditActivity.class);
        // send propertyType
        editItemListIntent.putExtra("com.intent.SELECTED_PROPERTY_TYPE", propertyType);
        editItemListIntent.putExtra("com.intent.FORM_FIELD_CONSTRAINTS", constraints);
        // send the choice items to edit
        Bundle bundle = IBMECMModelUtils.convertToBundle(choices);
        if (bundle != null) {
            editItemListIntent.putExtra("com.intent.choiceItems", bundle);
        }
        
        // Existing values are wrapped in their own bundle only when there is at least one, under
        // the same key inside and outside the bundle.
        if(existingValues != null && !existingValues.isEmpty()){
            Bundle valueBundle = new Bundle();
            valueBundle.putSerializable("com.intent.VALUE_LIST", existingValues);
            editItemListIntent.putExtra("com.intent.VALUE_LIST", valueBundle);
        }
        currentActivity.startActivityForResult(editItemListIntent, 27);
    }

    @Override
    public void onItemListFieldInteractionResult(T[] selectedItems) {       
        if (editText != null){
            if (selectedItems!=null && selectedItems.length > 0) {
                // Joins the string forms in order; for example, items "a" and "b" become "a; b",
                // and a null or empty array clears the text.
                StringBuffer itemBuf = new StringBuffer(selectedItems[0].toString());
                for (int i=1; i<selectedItems.length; i++) {
                    itemBuf.append("; ").append(selectedItems[i].toString()); //$NON-NLS-1$
                }
                editText.setText(itemBuf);
            } else {
                editText.setText(""); //$NON-NLS-1$
            }    
        }
    }

    @Override
    public void onItemListFieldInteractionResult(ArrayList valueList) {
        ArrayList<Object> formFieldValueList = new ArrayList<Object>();
        // The raw returned list is stored first, even when empty or null, before the display text
        // is built.
        if(formField != null) formField.setValueList(valueList);
        if (editText != null){
            
            if(valueList != null && !valueList.isEmpty()){
                IBMECMPropertyDataType type = formField.getPropertyDataType();
                StringBuffer sb = new StringBuffer();
                
                if(type != null && (type == IBMECMPropertyDataType.DATE 
                        || type == IBMECMPropertyDataType.TIME
                        || type == IBMECMPropertyDataType.TIMESTAMP)){//dateTime Itemlist display name
                    
                    // Date, time and timestamp lists only build display text; null items are
                    // skipped and no plain values are collected.
                    IBMECMChoiceItem item = (IBMECMChoiceItem) valueList.get(0);
                    if(item != null) sb.append(item.getChoiceItemName());
                    
                    for(int i = 1; i<valueList.size(); i++){
                        IBMECMChoiceItem value = (IBMECMChoiceItem) valueList.get(i);
                        if(value != null) sb.append("; ").append(value.getChoiceItemName()); //$NON-NLS-1$
                    }
                }else{//no-dateTime Itemlist display name
                    
                    // For other types, the first name is appended as is, later names only when
                    // non-empty, but a value is collected for every item. For example, (Red,r),
                    // (empty,x), (Blue,b) shows "Red; Blue" and stores [r, x, b].
                    IBMECMChoiceItem item = (IBMECMChoiceItem) valueList.get(0);
                    sb.append(item.getChoiceItemName());
                    formFieldValueList.add(item.getChoiceItemValue());
                    
                    for(int i = 1; i<valueList.size(); i++){
                        String value = ((IBMECMChoiceItem) valueList.get(i)).getChoiceItemName();
                        if(value !=null && value.length() > 0){
                            sb.append("; ").append(value); //$NON-NLS-1$
                            
                        }
                        formFieldValueList.add(((IBMECMChoiceItem) valueList.get(i)).getChoiceItemValue());
                    }
                }
                // This replaces the stored choice items with their plain values for non-date
                // types; for date types the list is empty, so the stored choice items are kept.
                if (!formFieldValueList.isEmpty()) formField.setValueList(formFieldValueList);
                editText.setText(sb.toString()); 
            } else {
                editText.setText(""); //$NON-NLS-1$
            }    
        }

    }

    
    @Override
    public void onItemListFieldInteractionFinish(){
        // Only the edit text is cleared; formField keeps its reference until a later start
        // replaces it.
        editText = null;
    }

}
