package com.ibm.ecm.navigator.uilibrary.searchtemplate;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.ibm.ecm.navigator.uilibrary.R;

/**
 * Dialog that provides a list of items from which only one item can be picked
 */
public class SingleChoiceListDialog extends AlertDialog.Builder {

    /** The selected value */
    private int selectedValue;

    /** The item click listener */
    private DialogInterface.OnClickListener onClickListener;

    /** The items */
    private String[] items;

    /**
     * Constructor
     * 
     * @param context
     *            the context for the dialog to be displayed on
     */
    public SingleChoiceListDialog(Context context, String dialogTitle, String[] items,
                                  int checkedItem) {
        // checkedItem is the index shown as checked. -1 shows no item checked.
        super(context);
        setItems(items);
        setSelectedValue(checkedItem);
        setTitle(dialogTitle);
        setNegativeButton(context.getString(R.string.cancel),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
    }

    /**
     * @return the selectedValue
     */
    public int getSelectedValue() {
        // Returns the index set at construction or through setSelectedValue. Clicks in the list do
        // not update it.
        return selectedValue;
    }

    /**
     * @param onClickListener
     *            the onClickListener to set
     */
    public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * @param items
     *            the items to set
     */
    public void setItems(String[] items) {
        this.items = items;
    }

    /**
     * @param item
     *            the selectedValue to set
     */
    public void setSelectedValue(int item) {
        this.selectedValue = item;
    }

    @Override
    public AlertDialog show() {
        // Items, checked index and listener are applied only here. Setters called after show()
        // have no effect on the dialog already shown.
        setSingleChoiceItems(items, this.selectedValue, onClickListener);

        final AlertDialog dialog = super.show();
        try {
            final Handler handler = new Handler();
            // Delayed 100 ms so the dialog's list view exists when the tag and content description
            // are set. The bounds check skips the description for -1 or any index outside items.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final ListView listView = dialog.getListView();
                    if (listView != null && listView.getCount() > 0) {
                        listView.setTag(Integer.valueOf(selectedValue));
                        if (items != null && selectedValue >= 0 && selectedValue < items.length) {
                            listView.setContentDescription(items[selectedValue]);
                        }
                    }
                }
            }, 100);
        } catch (RuntimeException e) {

        }

        return dialog;
    }
}
