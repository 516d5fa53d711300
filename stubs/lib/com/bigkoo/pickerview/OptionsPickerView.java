// Stand-in for OptionsPickerView of the "Android-PickerView" library (com.bigkoo.pickerview), written
// from its callers in this project (HierarchiesDataPicker); only what they call. A dialog with one
// column per level, each lower column listing the children of the option chosen above it; OK
// reports the chosen index of each level (-1 for a level with no options).
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

public class OptionsPickerView {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int options2, int options3, View v);
	}

	public static class Builder {
		private final Context context;
		private final OnOptionsSelectListener listener;
		private boolean dismissOnSelect = true;
		private WheelView.DividerType dividerType = WheelView.DividerType.FILL;
		private int textColorCenter = Color.BLACK;
		private int contentTextSize = 18;

		public Builder(Context context, OnOptionsSelectListener listener) {
			this.context = context;
			this.listener = listener;
		}

		/** Whether OK closes the picker (the default); when false it stays open for further picks. */
		public Builder isDismissView(boolean dismissOnSelect) {
			this.dismissOnSelect = dismissOnSelect;
			return this;
		}

		public Builder setDividerType(WheelView.DividerType dividerType) {
			this.dividerType = dividerType;
			return this;
		}

		/** Text colour of the chosen option of each column. */
		public Builder setTextColorCenter(int textColorCenter) {
			this.textColorCenter = textColorCenter;
			return this;
		}

		/** Text size of the options, in sp. */
		public Builder setContentTextSize(int contentTextSize) {
			this.contentTextSize = contentTextSize;
			return this;
		}

		public OptionsPickerView build() {
			return new OptionsPickerView(this);
		}
	}

	private static final int LEVELS = 3;
	private final Builder builder;
	private final AlertDialog dialog;
	private final ListView[] columns = new ListView[LEVELS];
	private final List<?>[] shown = new List<?>[LEVELS];
	private final int[] selected = new int[LEVELS];
	private List<?> options1;
	private List<? extends List<?>> options2;
	private List<? extends List<? extends List<?>>> options3;

	/**
	 * Unlike the library, whose picker scrolls wheel columns, this stub lays the levels out as
	 * plain ListViews inside an AlertDialog with OK and Cancel buttons. Here setDividerType only
	 * decides whether the list dividers are inset.
	 */
	private OptionsPickerView(final Builder builder) {
		this.builder = builder;
		Context context = builder.context;
		float density = context.getResources().getDisplayMetrics().density;
		int inset = builder.dividerType == WheelView.DividerType.WRAP ? (int) (16 * density) : 0;
		LinearLayout layout = new LinearLayout(context);
		for (int level = 0; level < LEVELS; level++) {
			final int column = level;
			ListView list = new ListView(context);
			list.setDivider(new InsetDrawable(new ColorDrawable(Color.LTGRAY), inset, 0, inset, 0));
			list.setDividerHeight(Math.max(1, (int) density));
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					selected[column] = position;
					for (int lower = column + 1; lower < LEVELS; lower++)
						selected[lower] = 0;
					refresh();
				}
			});
			columns[level] = list;
			layout.addView(list, new LinearLayout.LayoutParams(0, (int) (220 * density), 1));
		}
		dialog = new AlertDialog.Builder(context).setView(layout)
				.setPositiveButton(android.R.string.ok, null)
				.setNegativeButton(android.R.string.cancel, null).create();
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (builder.dismissOnSelect)
							dialog.dismiss();
						builder.listener.onOptionsSelect(chosen(0), chosen(1), chosen(2), v);
					}
				});
			}
		});
	}

	public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items) {
		setPicker(options1Items, options2Items, null);
	}

	public void setPicker(List<?> options1Items, List<? extends List<?>> options2Items,
			List<? extends List<? extends List<?>>> options3Items) {
		options1 = options1Items;
		options2 = options2Items;
		options3 = options3Items;
		setSelectOptions(0, 0, 0);
	}

	public void setSelectOptions(int option1, int option2) {
		setSelectOptions(option1, option2, 0);
	}

	/** Chooses the given option of each level; a negative index chooses the first option. */
	public void setSelectOptions(int option1, int option2, int option3) {
		selected[0] = option1;
		selected[1] = option2;
		selected[2] = option3;
		refresh();
		for (int level = 0; level < LEVELS; level++)
			columns[level].setSelection(selected[level]);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	private int chosen(int level) {
		return shown[level] == null || shown[level].isEmpty() ? -1 : selected[level];
	}

	/** Shows in each column the options under those chosen above it; a column with none is hidden. */
	private void refresh() {
		List<?> options = options1;
		for (int level = 0; level < LEVELS; level++) {
			if (level == 1)
				options = child(options2, selected[0]);
			else if (level == 2)
				options = child(child(options3, selected[0]), selected[1]);
			int size = options == null ? 0 : options.size();
			selected[level] = Math.max(0, Math.min(selected[level], size - 1));
			ListView column = columns[level];
			column.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
			if (options != shown[level])
				column.setAdapter(new OptionAdapter(options, level));
			else if (column.getAdapter() != null)
				((BaseAdapter) column.getAdapter()).notifyDataSetChanged();
			shown[level] = options;
		}
	}

	private static List<?> child(List<?> lists, int index) {
		return lists == null || index < 0 || index >= lists.size() ? null : (List<?>) lists.get(index);
	}

	private class OptionAdapter extends BaseAdapter {
		private final List<?> options;
		private final int level;

		OptionAdapter(List<?> options, int level) {
			this.options = options;
			this.level = level;
		}

		@Override
		public int getCount() {
			return options == null ? 0 : options.size();
		}

		@Override
		public Object getItem(int position) {
			return options.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView text = (TextView) convertView;
			if (text == null) {
				text = new TextView(parent.getContext());
				text.setGravity(Gravity.CENTER);
				int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
				text.setPadding(padding, padding, padding, padding);
				text.setTextSize(TypedValue.COMPLEX_UNIT_SP, builder.contentTextSize);
			}
			Object option = options.get(position);
			text.setText(option instanceof IPickerViewData ? ((IPickerViewData) option).getPickerViewText() : String.valueOf(option));
			text.setTextColor(position == selected[level] ? builder.textColorCenter : Color.GRAY);
			return text;
		}
	}
}
