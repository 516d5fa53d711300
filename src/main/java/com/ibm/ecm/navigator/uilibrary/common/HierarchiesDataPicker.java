/*
 * Builds a wheel picker of up to three levels from a tree of choice items and sends the user's
 * pick either into a table of selected rows or into a single form field. initOptionData flattens
 * the tree into index-aligned lists: one entry per top-level choice, one second-level list per
 * entry and, when any top-level choice reports more than two levels, one third-level leaf list per
 * second-level choice. It also records the wheel indices of a given initial value. Each
 * constructor runs initOptionData, then builds the picker with its selection callback, then hands
 * it two or three lists depending on maxLevel. The callbacks read those same lists by the wheel
 * indices they receive.
 */
package com.ibm.ecm.navigator.uilibrary.common;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;
import android.widget.TableLayout;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.ibm.ecm.api.coresdk.collection.IBMECMChoiceItem;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.common.bean.PickerViewData;
import com.ibm.ecm.navigator.uilibrary.delegates.FormFieldChangeListener;
import com.ibm.ecm.navigator.uilibrary.searchtemplate.ItemListEditFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HierarchiesDataPicker {

    /**
     * One entry per top-level choice, in the order of choiceItems; it stays index-aligned with
     * options2Items and, when built, with options3Items.
     */
    private ArrayList<PickerViewData> options1Items = new ArrayList<>();
    /**
     * For each top-level choice, the list of its second-level choices, empty when it has none, so
     * every wheel-1 index finds a list here.
     */
    private ArrayList<ArrayList<PickerViewData>> options2Items = new ArrayList<>();
    /**
     * Stays null unless maxLevel exceeds 2; then holds, per top-level choice, one list of
     * third-level leaves per second-level choice.
     */
    private ArrayList<ArrayList<ArrayList<PickerViewData>>> options3Items;
    private List<IBMECMChoiceItem> choiceItems;
    private AppCompatEditText editTextView;
    private OptionsPickerView.OnOptionsSelectListener optionsSelectListener;
    public  OptionsPickerView pvOptions;
    /**
     * Initial wheel indices set by initOptionData; they stay 0 when nothing matches, and a level
     * below the matched one is set to -1.
     */
    private int opt1;
    private int opt2;
    private int opt3;
    /**
     * Largest getMaxLevel() among the top-level choices; below 3 the picker gets two wheels,
     * otherwise three.
     */
    private int maxLevel;
    // used by the constructor for the searchtemplate ItemListEditFragment
    private Context context;
    private TableLayout seletedValueTable;

    /**
     * Previous form value, read back in the form-field callback to decide whether dependents must
     * be told about the change.
     */
    private String preValue;
    private FormFieldChangeListener.FormFieldValueChangeListerner formFieldValueChangeListerner;

    /**
     * Item-list variant: each pick is appended as a row to selectedVTable unless a row with an
     * equal value already exists, and fragment supplies the themed context and strings for the
     * duplicate warning. Only the first element of valueList seeds initOptionData.
     */
    public HierarchiesDataPicker(Context ct, ItemListEditFragment fragment, TableLayout selectedVTable, List<IBMECMChoiceItem>
            choiceItems, final ArrayList valueList) {
        this.seletedValueTable = selectedVTable;
        this.choiceItems = choiceItems;
        this.context = ct;
        if (valueList == null || valueList.isEmpty()) {
            this.initOptionData(null);
        } else {
            this.initOptionData(valueList.get(0));
        }

        pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String currentText;
                Object currentValue;
                // A negative index is treated as an absent wheel, so the deepest non-negative
                // index chooses the entry; indices (1, 0, -1) read options2Items.get(1).get(0).
                if (options3 >= 0) {
                    currentText = options3Items.get(options1).get(options2).get(options3).getPickerViewText();

                    currentValue = options3Items.get(options1).get(options2).get(options3).getPickerViewValue();
                } else if (options2 >= 0) {
                    currentText = options2Items.get(options1).get(options2).getPickerViewText();
                    currentValue = options2Items.get(options1).get(options2).getPickerViewValue();
                } else {
                    currentText = options1Items.get(options1).getPickerViewText();
                    currentValue = options1Items.get(options1).getPickerViewValue();
                }

                ItemListEditFragment.RowItem<String> selectedRow = new ItemListEditFragment.RowItem<String>(HierarchiesDataPicker.this.context, currentText, currentValue, null);
                int itemSize = seletedValueTable.getChildCount();
                boolean itemExists = false;
                for (int i = 0; i < itemSize; i++) {
                    // The cast requires every child of the table to be a RowItem, and duplicates
                    // are found by stored value, not by displayed text.
                    ItemListEditFragment.RowItem rowItem = (ItemListEditFragment.RowItem)seletedValueTable.getChildAt(i);
                    if (rowItem.getValue().equals(currentValue)) {
                        itemExists = true;
                        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getSupportActionBar().getThemedContext())
                                .setTitle(fragment.getResources().getString(R.string.itemlist_warning_title))
                                .setMessage(fragment.getResources().getString(R.string.itemlist_msg_value_must_be_unique))
                                .setPositiveButton(android.R.string.ok, null);
                        // The loop stops at the first duplicate, and the new row is then not
                        // added.
                        builder.show();
                        break;
                    }
                }
                if (!itemExists) {
                    seletedValueTable.addView(selectedRow);
                }
            }
        }).isDismissView(false).setDividerType(WheelView.DividerType.WRAP)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20).build();

        // When maxLevel is below 3, options3Items may be null, so only the first two lists are
        // passed.
        if (this.maxLevel < 3) {
            pvOptions.setPicker(options1Items, options2Items);
        } else {
            pvOptions.setPicker(options1Items, options2Items, options3Items);
        }
    }

    // constructor for an edit text bound to a form field
    public HierarchiesDataPicker(Context context, AppCompatEditText editTxView,
                                 List<IBMECMChoiceItem> choiceItems, Object seletedV,
                                 final ArrayList valueList, final FormField formField) {
        // Form-field variant: seletedV seeds the initial wheel position, and each pick replaces
        // both the form value and element 0 of valueList.
        this.choiceItems = choiceItems;
        this.initOptionData(seletedV);

        pvOptions = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String text;
                Object tmpValue ;
                if (options3 >= 0) {
                    text = options3Items.get(options1).get(options2).get(options3).getPickerViewText();

                    tmpValue = options3Items.get(options1).get(options2).get(options3).getPickerViewValue();
                } else if (options2 >= 0) {
                    text = options2Items.get(options1).get(options2).getPickerViewText();
                    tmpValue = options2Items.get(options1).get(options2).getPickerViewValue();
                } else {
                    text = options1Items.get(options1).getPickerViewText();
                    tmpValue = options1Items.get(options1).getPickerViewValue();
                }
                //user has choosen the selected leaf value
                editTxView.setText(text);
                editTxView.setClickable(true);

                // valueList holds the current value at index 0: an empty list gets it added,
                // otherwise it is overwritten. tmpValue must be non-null because toString is
                // called on it.
                if (valueList.size() == 0) {
                    formField.setFormValue(tmpValue.toString());
                    valueList.add(0, tmpValue);
                } else {
                    formField.setFormValue(tmpValue.toString());
                    valueList.set(0, tmpValue);
                }
                pvOptions.dismiss();

                final String currentValue = tmpValue.toString();
                formField.validateFormField(currentValue);

                preValue = formField.getPreviousValue();
                // Dependents are notified only when the criteria have dependent attributes and the
                // value changed: previous "A" and new "B" fires, previous "A" and new "A" does
                // not, and a null previous value fires only for a non-blank new value.
                if (formField.getSearchCriteria() != null
                        && formField.getSearchCriteria().hasDependentAttributes()
                        && (preValue != null && !preValue.equals(currentValue) ||
                        preValue == null && currentValue != null && !currentValue.trim().equals(""))) {

                    // The new value is stored first, so picking the same value again does not
                    // notify a second time.
                    formField.setPreviousValue(currentValue);
                    formFieldValueChangeListerner = formField.getFormFieldValueChangeListerner();
                    // The listener from formField is called without a null check, so formField
                    // must supply one whenever dependent attributes exist.
                    formFieldValueChangeListerner.onFormFieldValueInteractionFinish();

                }
            };
        }).setDividerType(WheelView.DividerType.WRAP)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(20).build();

        // opt2 or opt3 may be -1 here when the initial value matched a higher level.
        if (this.maxLevel < 3) {
            pvOptions.setPicker(options1Items, options2Items);
            pvOptions.setSelectOptions(opt1, opt2);
        } else {
            pvOptions.setPicker(options1Items, options2Items, options3Items);
            pvOptions.setSelectOptions(opt1, opt2, opt3);
        }
    }

    /**
     * Only displays the picker built by the constructor; the callback installed there handles the
     * selection.
     */
    public void optionPickerShow() {
        pvOptions.show();
    }

    /**
     *
     * @param iValue The value need to be set as the initial or default value for the picker.
     *               null: no default value
     */
    private void initOptionData(Object iValue) {
        // get maxLEvel of choice List
        opt1 = 0; opt2 = 0; opt3 = 0;
        // Resets maxLevel but appends to the option lists, so it runs once per instance, from a
        // constructor.
        maxLevel = 0;
        String iText;
        Object iCurrentValue;

        // maxLevel comes only from the top-level items, yet it decides whether third-level lists
        // are built at all.
        for(IBMECMChoiceItem choiceItem : choiceItems) {
            if (maxLevel < choiceItem.getMaxLevel()) {
                maxLevel = choiceItem.getMaxLevel();
            }
        }

        int idx1 = 0;

        // For choices A (children A1, A2) and B (no children) this yields options1Items [A, B] and
        // options2Items [[A1, A2], []]; with iValue equal to A2's value the indices become (0, 1,
        // -1).
        for (IBMECMChoiceItem choiceItem : choiceItems) { //choiceItem is only 1st level
            iText = choiceItem.getChoiceItemName();
            iCurrentValue = choiceItem.getChoiceItemValue();

            options1Items.add(new PickerViewData(iText, iCurrentValue));

            //to be the selected value if iValue is not null
            if (iValue != null && iCurrentValue != null && iCurrentValue.equals(iValue)) {
                opt1 = idx1;
                opt2 = -1;
                opt3 = -1;
            }

            if (choiceItem.hasChildChoiceItem()) {
                ArrayList<PickerViewData> options2Items_clist = new ArrayList<>();
                ArrayList<ArrayList<PickerViewData>> options3Items_clist = new ArrayList<>();
                int idx2= 0;

                for (IBMECMChoiceItem choiceItem2nd : choiceItem.getChildrenChoiceItems()) {
                    iText = choiceItem2nd.getChoiceItemName();
                    iCurrentValue = choiceItem2nd.getChoiceItemValue();
                    options2Items_clist.add(new PickerViewData(iText, iCurrentValue));
                    if (iValue != null && iCurrentValue != null && iCurrentValue.equals(iValue)) {
                        opt1 = idx1;
                        opt2 = idx2;
                        opt3 = -1;
                    }

                    if (choiceItem2nd.hasChildChoiceItem()) {
                        ArrayList<PickerViewData> options3Items_lists = new ArrayList<>();
                        int idx3= 0;
                        // Third-level entries are the leaves of every child of the second-level
                        // choice, flattened in order into one list, and idx3 counts across all of
                        // them.
                        for (IBMECMChoiceItem icItem : choiceItem2nd.getChildrenChoiceItems()) {
                            for (IBMECMChoiceItem choiceItem3rdL : icItem.getLeafIBMECMChoiceItems()) {

                                iText = choiceItem3rdL.getChoiceItemName();
                                iCurrentValue= choiceItem3rdL.getChoiceItemValue();
                                options3Items_lists.add(new PickerViewData(iText, iCurrentValue));
                                if (iValue != null && iCurrentValue != null  && iCurrentValue.equals(iValue)) {
                                    opt1 = idx1;
                                    opt2 = idx2;
                                    opt3 = idx3;
                                }
                                idx3++;
                            }
                        }
                        options3Items_clist.add(options3Items_lists);
                    } else {
                        // An empty list keeps the third-level lists aligned with the second-level
                        // entries.
                        ArrayList<PickerViewData> options3Items_lists_empty = new ArrayList<>();
                        options3Items_clist.add(options3Items_lists_empty);
                    }
                    idx2++;
                }

                // The outer list is created on first need and then gains one entry per top-level
                // choice.
                if (maxLevel > 2) {
                    if (options3Items == null) {
                        options3Items = new ArrayList<>();
                    }
                    options3Items.add(options3Items_clist);
                }

                options2Items.add(options2Items_clist);

            } else {
                // Empty placeholders keep the per-choice lists as long as options1Items.
                ArrayList<PickerViewData> options2Items_clist_empty = new ArrayList<>();
                ArrayList<ArrayList<PickerViewData>> options3Items_clist_empty = new ArrayList<>();

                options2Items.add(options2Items_clist_empty);

                if (maxLevel > 2) {
                    if (options3Items == null) {
                        options3Items = new ArrayList<>();
                    }
                    options3Items.add(options3Items_clist_empty);
                }
            }

            idx1++;
        }
    }
}
