/*
 * Builds an alert dialog that lets the user pick one or several values from a list of choice
 * items. Callers set the items, the selected values and the listeners, then call show, which
 * builds the item names and check states from those fields just before the dialog appears. In
 * multi-value mode each tap updates checkedItems, and OK copies the checked items' values into
 * selectedValues and reports them, with their names joined by "; ", to the change listener. In
 * single-value mode taps go to the listener set through setOnClickListener.
 */
package com.ibm.ecm.navigator.uilibrary.common;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.ibm.ecm.api.coresdk.collection.IBMECMChoiceItem;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.delegates.FormFieldChangeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class ChoiceListDialog extends AlertDialog.Builder {

    private FormFieldChangeListener.ChoiceListFieldChangeListerner choiceListFieldChangeListerner;
    private DialogInterface.OnClickListener onClickListener;
    private DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener;

    /**
     * Read by the single-argument constructor before anything can set it, so that constructor
     * always uses the single-value title.
     */
    private Boolean isMultiValue = false;
    private List selectedValues;
    private boolean[] checkedItems;
    private List<IBMECMChoiceItem> items;

    /**
     * Adds only a Cancel button: there is no OK button and no change listener, so selections are
     * never copied into selectedValues.
     */
    public ChoiceListDialog(Context context) {
        super(context);
        setTitle(isMultiValue ? context
                .getString(R.string.selectValues) : context.getString(R.string.selectAValue));

        setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
    }

    public ChoiceListDialog(Context context,
                            boolean isMultiValue,
                            FormFieldChangeListener.ChoiceListFieldChangeListerner choiceListFieldChangeListerner) {
        super(context);
        this.isMultiValue = isMultiValue;
        this.choiceListFieldChangeListerner = choiceListFieldChangeListerner;
        setTitle(isMultiValue ? context.getString(R.string.selectValues) : context
                .getString(R.string.selectAValue));

        setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // Whether the dialog gets an OK button is fixed here; calling setIsMultiValue later
        // changes how show lays out the list but adds no OK button.
        if (isMultiValue) {
            setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // For items named A, B and C with B and C checked, this builds "B; C", and
                    // selectedValues ends up holding the values of B and C.
                    StringBuilder finalStringValue = new StringBuilder("");
                    boolean isFirstSelected = true;
                    // checkedItems is built in show with one slot per item, so the items must not
                    // change between show and a press of OK; with no items, selectedValues is left
                    // untouched and an empty string is reported.
                    if (items != null && !items.isEmpty()) {
                        // A list supplied through setSelectedValues must be mutable, since it is
                        // cleared and refilled in place with the checked values.
                        if (selectedValues == null) {
                            selectedValues = new ArrayList();
                        }
                        selectedValues.clear();
                        for (int i = 0; i < items.size(); i++) {
                            if (checkedItems[i]) {
                                selectedValues.add(items.get(i).getChoiceItemValue());
                                if (isFirstSelected) {
                                    finalStringValue.append(
                                            items.get(i).getChoiceItemName());
                                    isFirstSelected = false;
                                } else {
                                    finalStringValue.append("; ").append(
                                            items.get(i).getChoiceItemName());
                                }
                            }
                        }
                    }
                    // The listener is optional; the dialog is dismissed whether or not anyone is
                    // told.
                    if (ChoiceListDialog.this.choiceListFieldChangeListerner != null) {
                        ChoiceListDialog.this.choiceListFieldChangeListerner.onChoiceListFieldInteractionFinish(
                                selectedValues, finalStringValue.toString());
                    }

                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public AlertDialog show() {
        // With no items the dialog appears with only its title and buttons.
        if (items == null || items.isEmpty()) {
            return super.show();
        }

        String[] itemNames = new String[items.size()];
        int currentIndex = 0;
        if (isMultiValue) {
            // A fresh array on every show drops the check state of any earlier show and rebuilds
            // it from selectedValues.
            checkedItems = new boolean[items.size()];
            Arrays.fill(checkedItems, false);
            // Without preselected values no item is checked, but all names are still shown.
            HashSet<String> preSelectedValues = new HashSet<>();
            if (selectedValues != null) {
                for (int i = 0; i < selectedValues.size(); i++) {
                    // Every selected value is cast to String, so a list holding anything else
                    // throws ClassCastException here.
                    preSelectedValues.add((String)selectedValues.get(i));
                }
            }
            for (IBMECMChoiceItem item : items) {
                String key = item.getChoiceItemName();
                itemNames[currentIndex] = key;

                // Preselection matches on item values, the values that OK stores, as in
                // single-value mode.
                if (item.getChoiceItemValue() != null && preSelectedValues.contains(item.getChoiceItemValue())) {
                    checkedItems[currentIndex] = true;
                }

                currentIndex++;
            }
            // Replaces any listener given through setOnMultiChoiceClickListener; the bounds check
            // ignores positions past the array.
            onMultiChoiceClickListener = new DialogInterface.OnMultiChoiceClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int pos, boolean isChecked) {
                    if (checkedItems != null && pos < checkedItems.length) {
                        checkedItems[pos] = isChecked;
                    }
                }
            };
            setMultiChoiceItems(itemNames, checkedItems, onMultiChoiceClickListener);
        } else {
            // Only the first selected value is used; if no item's value matches it,
            // defaultSelection stays -1 and no item is preselected.
            String selectedValue = null;
            if (selectedValues != null && !selectedValues.isEmpty()) {
                selectedValue = (String) selectedValues.get(0);
            }
            int defaultSelection = -1;
            for (IBMECMChoiceItem item : items) {
                itemNames[currentIndex] = item.getChoiceItemName();

                if (item.getChoiceItemValue() != null && selectedValue != null && item
                        .getChoiceItemValue().equals(selectedValue)) {
                    defaultSelection = currentIndex;
                }
                currentIndex++;
            }
            // A pick here does not update selectedValues; only the caller's onClickListener learns
            // of it, and it may be null.
            setSingleChoiceItems(itemNames, defaultSelection, onClickListener);
        }
        return super.show();
    }

    /**
     * Returns the same list that OK clears and refills in place.
     */
    public List getSelectedValues() {
        return selectedValues;
    }

    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setOnMultiChoiceClickListener(DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener) {
        this.onMultiChoiceClickListener = onMultiChoiceClickListener;
    }

    public void setItems(List<IBMECMChoiceItem> items) {
        this.items = items;
    }

    public void setIsMultiValue(boolean isMultiValue) {
        this.isMultiValue = isMultiValue;
    }

    public void setSelectedValues(List selectedValues) {
        this.selectedValues = selectedValues;
    }

    interface OnValuesChangedListerner {
        void refreshValues(ArrayList<String> values);
    }
}
