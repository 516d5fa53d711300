/*
 * Renders a list of strings as checkable rows and keeps the caller's selectedItems list in step
 * with taps. Items in mandatoryItems are drawn grey and get no click handler, so they cannot be
 * toggled; if they are also selected, they show a disabled check. Other rows toggle through
 * setSelectState, which adds the string to or removes it from the list. It then enables the save
 * menu item only while at least one item is selected.
 */
package com.ibm.ecm.navigator.uilibrary.teamspaces;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.browse.list.ViewHolderBaseAdapter;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;

import java.util.List;

public class MultipleSelectionAdapter extends ViewHolderBaseAdapter<String> {
    /**
     * The constructor stores the caller's list reference, and setSelectState adds and removes on
     * that same list, which getSelectedItems returns.
     */
    private List<String> selectedItems;
    /**
     * Must not be null, because getView calls contains on it without a check.
     */
    private List<String> mandatoryItems;
    private MenuItem saveButton;

    protected View.OnClickListener rowOnClickListener;

    public MultipleSelectionAdapter(Context context,
                                    List<String> items,
                                    List<String> selectedItems,
                                    List<String> mandatoryItems) {

        // The layout given to the base class is not used for rows; getView inflates
        // multiple_select_row itself.
        super(context, android.R.layout.simple_list_item_1, items);

        this.selectedItems = selectedItems;
        this.mandatoryItems = mandatoryItems;
    }

    public void setSaveButton(MenuItem button) {
        saveButton = button;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi;
            vi = LayoutInflater.from(getContext());
            v = vi.inflate(R.layout.multiple_select_row, parent, false);
        }

        final String item = getItem(position);

        AppCompatTextView label = (AppCompatTextView) getViewWithHolder(v, R.id.label);
        label.setText(item);
        final ImageView selectButton = (ImageView) getViewWithHolder(v, R.id.select_button);

        // A recycled row may have been a selected or mandatory row before, so the background,
        // click listener and check icon are reset before this item's state is applied.
        v.setBackgroundColor(Color.WHITE);
        getViewWithHolder(v, R.id.cellSurface).setBackgroundColor(Color.TRANSPARENT);
        getViewWithHolder(v, R.id.cellSurface).setOnClickListener(null);
        selectButton.setImageDrawable(getContext().getResources().getDrawable(R.drawable.check_inactive_2x));

        // Mandatory status wins over selection: an item in both lists shows the disabled check and
        // gets no click listener.
        if (mandatoryItems.contains(item)) {
            //these items should be ignored in this mode
            if (selectedItems != null && selectedItems.contains(item)) {
                selectButton.setImageDrawable(getContext()
                        .getResources().getDrawable(R.drawable.check_disabled_2x));
            }

            label.setTextColor(getContext().getResources().getColor(R.color.gray));
        } else {

            if (selectedItems != null && selectedItems.contains(item)) {
                selectButton.setImageDrawable(getContext()
                        .getResources().getDrawable(R.drawable.check_active));
            }

            // The listener captures this item and this row's check image and is rebound on every
            // getView, so a recycled row never toggles its previous item.
            getViewWithHolder(v, R.id.cellSurface).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectState(item, selectButton);
                }
            });

            label.setTextColor(getContext().getResources().getColor(R.color.black));
        }

        return v;
    }

    /**
     * Requires selectedItems to be non-null. Example: with ["A"] selected, tapping "B" gives
     * ["A","B"] and the save item enabled; tapping "A" and then "B" again gives [] and the save
     * item disabled.
     */
    public void setSelectState(String item, ImageView selectButton) {
        if (!selectedItems.contains(item)) {
            selectButton.setImageDrawable(getContext()
                    .getResources().getDrawable(R.drawable.check_active));

            selectedItems.add(item);
        } else {
            selectButton.setImageDrawable(getContext()
                    .getResources().getDrawable(R.drawable.check_inactive_2x));
            // Because item is a String, this calls remove(Object), which removes the first equal
            // entry rather than an index.
            selectedItems.remove(item);
        }

        // The save item is enabled exactly when the list is not empty after the toggle.
        DisplayUtils.setMenuItemEnabled(saveButton, selectedItems.size() != 0);
    }

    public List<String> getSelectedItems() {
        return selectedItems;
    }

}
