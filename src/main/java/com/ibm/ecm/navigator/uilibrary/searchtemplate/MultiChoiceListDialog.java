/*
 * Builds a checkbox-list alert dialog that tracks the checked positions and tags each row view
 * with its label and state. The constructor stores the title, items and a copy of the initial
 * flags, seeding the selection from them. The confirm and cancel listeners are read only inside
 * show(), so they must be set before it. After the dialog closes, getSelectedItems gives the
 * checked indexes in the order they were checked.
 */
package com.ibm.ecm.navigator.uilibrary.searchtemplate;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.ibm.ecm.navigator.uilibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Multiple choice list dialog to get user confirmation
 *
 */
public class MultiChoiceListDialog extends AlertDialog.Builder {

	private Context context;
	private DialogInterface.OnClickListener onConfirmListener;
	private DialogInterface.OnClickListener onCancelListener;
	private String[] items;
	private boolean[] checkedItems;
	/**
	 * Indexes of checked rows in check order, seeded by setCheckedItems and then changed by each
	 * toggle.
	 */
	private List<Integer> selectedItems = new ArrayList<Integer>();

	public MultiChoiceListDialog(Context context, String dialogTitle, String[] items, boolean[] checkedItems) {
		super(context);
		this.context = context;

		this.setTitle(dialogTitle);
        this.setItems(items);
        this.setCheckedItems(checkedItems);

	}

	/**
	 * Attaches the list and both buttons at show time, then tags each row view with its starting
	 * state.
	 */
	public AlertDialog show() {
		if (this.checkedItems == null) {
			this.checkedItems = new boolean[this.items.length];
		}

		//ui checkbox list - checkbox list allows multi-selection
		this.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
			// The removal uses Integer.valueOf so it removes by value: unchecking row 2 removes
			// the entry 2, not the entry at position 2.
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				if (isChecked) {
					selectedItems.add(which);
				} else if (selectedItems.contains(which)) {
					selectedItems.remove(Integer.valueOf(which));
				}

				try {
					// Row tags follow the pattern label:1 or label:0; a RuntimeException, such as
					// a missing row view, is ignored so a toggle never fails.
					ListView listView = ((AlertDialog) dialog).getListView();
					if (listView != null && listView.getCount() > 0) {
						String tag =  items[which] + ":" + (isChecked ? "1" : "0");
						listView.getChildAt(which).setTag(tag);
					}
				} catch (RuntimeException exp) {
				}
			}

		});

		this.setPositiveButton(context.getString(R.string.ok), onConfirmListener);
		this.setNegativeButton(context.getString(R.string.cancel), onCancelListener);

		AlertDialog dialog = super.show();
		try {
			ListView listView = dialog.getListView();
			if (listView != null && listView.getCount() > 0) {
				int count = listView.getCount();
				for (int i = 0; i < count; i++) {
					// Example: items {"PDF","DOC"} with flags {true,false} tag the rows "PDF:1"
					// and "DOC:0".
					String tag = items[i] + ":" + (checkedItems[i] ? "1" : "0");
					listView.getChildAt(i).setTag(tag);
				}
			}
		} catch (RuntimeException exp) {
		}

		return dialog;
	}

	public void setOnConfirmListener(DialogInterface.OnClickListener onClickListener) {
		this.onConfirmListener = onClickListener;
	}

	public void setOnCancelListener(DialogInterface.OnClickListener onCancelListener) {
		this.onCancelListener = onCancelListener;
	}

	public void setItems(String[] items) {
		this.items = items;
	}

	public void setCheckedItems(boolean[] checkedItems) {
		// Copies the flags so that toggles in the dialog change only this copy, not the caller's
		// array.
		this.checkedItems = new boolean[checkedItems.length];
		System.arraycopy(checkedItems, 0, this.checkedItems, 0,
				checkedItems.length);
		for (int i = 0; i < checkedItems.length; i++) {
			if (checkedItems[i]) {
				selectedItems.add(i);
			}
		}
	}

	/**
	 * Returns the live list, which keeps changing while the dialog is open.
	 */
	public List<Integer> getSelectedItems() {
		return this.selectedItems;
	}
}
