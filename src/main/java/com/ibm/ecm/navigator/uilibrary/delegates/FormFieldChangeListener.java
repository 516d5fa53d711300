/*
 * Groups the callback contracts that form fields use to hand work to their host, one nested
 * interface per kind of field. Most declare start, result and finish methods: the host starts an
 * interaction from the field's edit text, reports the chosen items back through a result method
 * and closes it with the finish method. FormFieldValueChangeListerner is the hook that
 * HierarchiesDataPicker calls when a value with dependent attributes changes.
 */
package com.ibm.ecm.navigator.uilibrary.delegates;

import android.app.Activity;
import android.support.v7.widget.AppCompatEditText;

import com.ibm.ecm.api.coresdk.collection.IBMECMChoiceItem;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMUser;
import com.ibm.ecm.navigator.uilibrary.common.FormField;
import com.ibm.ecm.navigator.utils.FormFieldConstraints;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMUserWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public interface FormFieldChangeListener {

    /**
     * HierarchiesDataPicker calls this after a pick changes a value whose search criteria have
     * dependent attributes, once the previous value has been updated.
     */
    public interface FormFieldValueChangeListerner {
        public void onFormFieldValueInteractionFinish();
    }

    /**
     * No method uses the type parameter T; results arrive as a single content item.
     */
    public interface SaveInFieldChangeListener <T extends Serializable>{

        /**
         * SaveInField Table item click
         */
        public void onSaveInFieldInteractionStart(Activity activity, IBMECMContentItem selectedItem,
                                                  IBMECMContentItem currentItem, IBMECMRepository currentRepository,
                                                  AppCompatEditText editText, boolean isMultiple);

        /**
         * SaveInField Table item click
         */
        public void onSaveInFieldInteractionResult(IBMECMContentItem item);

        /**
         * SaveInField dialog dismiss
         */
        public void onSaveInFieldInteractionFinish();
    }

    /**
     * The plain start overload takes only the edit text and the choices; the others add the
     * FormField and its constraints and, in the last, the currently selected items. Results come
     * either as an array of T or as a plain list.
     */
    public interface ItemListFieldChangeListener <T extends Serializable>{
        /**
         * ItemListField Edit text click
         */
        public void onItemListFieldInteractionStart(Activity activity, AppCompatEditText editText,
                                                    String title, List<IBMECMChoiceItem> choiceItems);

        /**
         * ItemListField Edit text click
         */
        public void onItemListFieldInteractionResult(T[] items);

        /**
         * ItemListField dialog dismiss
         */
        public void onItemListFieldInteractionFinish();

        /**
         * ItemListField Edit text click
         */
        public void onItemListFieldInteractionStart(Activity activity, FormField formField,
                                                    AppCompatEditText editText, String title, FormFieldConstraints constraints,
                                                    List<IBMECMChoiceItem> choiceItems);

        /**
         * ItemListField Edit text click
         */
        public void onItemListFieldInteractionStart(Activity activity, FormField formField, AppCompatEditText editText,
                                                    String title, FormFieldConstraints constraints,
                                                    List<IBMECMChoiceItem> choiceItems, ArrayList items);
        /**
         * ItemListField Edit text click
         */
        public void onItemListFieldInteractionResult(ArrayList<Object> items);
    }


    /**
     * The start overloads differ only by the extra FormField argument; both pass the current
     * selection as wrappers.
     */
    public interface UserFieldChangeListener {
        /**
         * UserField Edit text click
         */
        public void onUserFieldInteractionStart(Activity activity, AppCompatEditText editText, boolean multiValue,
                                                ArrayList<IBMECMUserWrapper> selected);

        /**
         * UserField Edit text click
         */
        public void onUserFieldInteractionStart(Activity activity, FormField formField, AppCompatEditText editText,
                                                boolean multiValue, ArrayList<IBMECMUserWrapper> selected);

        /**
         * Results arrive either as a raw user array or as a list of wrappers.
         */
        public void onUserFieldInteractionResult(IBMECMUser[] result);

        public void onUserFieldInteractionResult(ArrayList<IBMECMUserWrapper> newValues);

        public void onUserFieldInteractionFinish();
    }

    /**
     * Hands back the chosen values together with the text to display for them.
     */
    public interface ChoiceListFieldChangeListerner {
        public void onChoiceListFieldInteractionFinish(List<Object> tmpChoiceListValue, String displayName);
    }

}
