/*
 * Lets the user build a list of values for one property and hands the list back to the calling
 * activity. A factory method stores the data type, choice items, constraints and any prior values,
 * and onCreateView builds the screen. Values come from typed text that passes validateValue, a
 * choice dialog, a date picker, or a hierarchical picker, and each one becomes a RowItem row in
 * selectedValuesTable. inputName and inputValue hold the pending entry between a picker or text
 * change and the Add click. Tapping Done calls save, which reads the rows back in table order and
 * finishes the activity with RESULT_OK.
 */
package com.ibm.ecm.navigator.uilibrary.searchtemplate;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.ibm.ecm.api.coresdk.collection.IBMECMChoiceItem;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.base.BaseFragment;
import com.ibm.ecm.navigator.uilibrary.common.ChoiceListDialog;
import com.ibm.ecm.navigator.uilibrary.common.FormField;
import com.ibm.ecm.navigator.uilibrary.common.HierarchiesDataPicker;
import com.ibm.ecm.navigator.uilibrary.utils.ui.UserInterfaceUtil;
import com.ibm.ecm.navigator.uilibrary.utils.ui.ValidationUtil;
import com.ibm.ecm.navigator.utils.DateFormatter;
import com.ibm.ecm.navigator.utils.FormFieldConstraints;
import com.ibm.ecm.navigator.utils.PropertiesUtil;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ItemListEditFragment extends BaseFragment {
	/**
	 * Display name of the empty choice offered for BOOLEAN fields; picking it clears the input
	 * text in showChoiceListDialog.
	 */
	private static String NONE_CHOICE_ITEM = "None";

	/**
	 * Display text of the pending entry, used as the row label and as the key for the duplicate
	 * check. It is set by the text watcher only when the text validates, and always by the date
	 * picker.
	 */
	private String inputName;
	/**
	 * Stored value of the pending entry: a String from the choice dialog or an IBMECMChoiceItem
	 * wrapping a Date from the date picker. Null means the Add click falls back to inputName, and
	 * each Add resets it to null.
	 */
	private Object inputValue;
	private IBMECMPropertyDataType propertyDataType;
	private TableLayout selectedValuesTable;
	private FormFieldConstraints constraints;
	private MenuItem actionButton;
	private TextInputLayout textInputWrapper;
	private IBMECMChoiceItem[] choiceItems;
	private HierarchiesDataPicker hierarchiesChoiceList;
	/**
	 * Reset in onCreateView so that the first focus of a date or time field on a new view is
	 * skipped.
	 */
	private boolean isFirstShow = true;

	/**
	 * Starts empty and is replaced only when the second factory gets a non-null list; its entries
	 * prefill the rows and are handed to the hierarchical picker.
	 */
	private ArrayList<Object> existingValueList = new ArrayList<Object>();

	/**
	 * Callback a RowItem calls after a removal, with the remaining row count and when the table
	 * becomes empty. Rows built in this fragment pass null, so their removals report nothing.
	 */
	public interface ChangeValuesInterface {
		void updateItemsNumber(Number n);
		void showNoItems();
	}

	/**
	 * Sets fields directly rather than through an arguments bundle; the existing-value list stays
	 * empty.
	 */
	public static ItemListEditFragment newInstance(IBMECMPropertyDataType propertyDataType, IBMECMChoiceItem[] choiceItems, FormFieldConstraints constraints) {
		ItemListEditFragment itemListEditFragment = new ItemListEditFragment();
		itemListEditFragment.propertyDataType = propertyDataType;
		itemListEditFragment.choiceItems = choiceItems;
		itemListEditFragment.constraints = constraints;
		return itemListEditFragment;
	}

	/**
	 * Same as the other factory, but stores the caller's list object as given instead of copying
	 * it.
	 */
	public static ItemListEditFragment newInstance(IBMECMPropertyDataType propertyDataType, IBMECMChoiceItem[] choiceItems, FormFieldConstraints constraints, ArrayList<Object> existingValues) {
		ItemListEditFragment itemListEditFragment = new ItemListEditFragment();
		itemListEditFragment.propertyDataType = propertyDataType;
		itemListEditFragment.choiceItems = choiceItems;
		itemListEditFragment.constraints = constraints;
		if (existingValues != null) {
			itemListEditFragment.existingValueList = existingValues;
		}
		return itemListEditFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_edit_list_value, container, false);
		// Must be found before createEditListView, which adds rows to this table and passes it to
		// the hierarchical picker.
		selectedValuesTable = (TableLayout) v.findViewById(R.id.selected_values_table);
		createEditListView(v);
		setHasOptionsMenu(true);
		isFirstShow = true;
		return v;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.menu_done, menu);
		// Kept in a field because the Add click handler re-enables this item after each addition.
		actionButton = menu.findItem(R.id.menu_done);
		DisplayUtils.setMenuItemEnabled(actionButton, true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == R.id.menu_done) {
			save();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Walks every child of the table in order, so every child must be a RowItem. Each row becomes
	 * an IBMECMChoiceItem of its label text and stored value.
	 */
	public void save() {
		if (hierarchiesChoiceList != null) {
			hierarchiesChoiceList.pvOptions.dismiss();
		}
		if (selectedValuesTable != null) {
			ArrayList<Object> valueListToSave = new ArrayList<Object>();
			Integer rowCount = selectedValuesTable.getChildCount();
			for (int i = 0; i < rowCount; i++) {
				ItemListEditFragment.RowItem rowItem = (ItemListEditFragment.RowItem) selectedValuesTable.getChildAt(i);
				if (rowItem != null) {
					valueListToSave.add(new IBMECMChoiceItem(rowItem.getDisplayName().toString(), rowItem.getValue()));
				}
			}

			Intent resultIntent = new Intent();
			// The list is attached only when it is non-empty. With rows "A" and "B" the extra
			// holds two items; with zero rows the result intent has no extras but is still
			// RESULT_OK.
			if (valueListToSave.size() > 0) {
				Bundle bundle = new Bundle();
		    	bundle.putSerializable("com.intent.VALUE_LIST", valueListToSave);
		    	resultIntent.putExtras(bundle);
			}

	        getActivity().setResult(Activity.RESULT_OK, resultIntent);
	        getActivity().finish();
	     }
	}

	/**
	 * Returns true as soon as one item has child items, which marks the list as hierarchical; a
	 * null or empty array gives false.
	 */
	private boolean showPickView(IBMECMChoiceItem[] cItems) {
		boolean showPView = false;
		if (cItems != null) {
			for (IBMECMChoiceItem ci : cItems) {
				if (ci.hasChildChoiceItem()) {
					showPView = true;
					break;
				}
			}
		}
		return showPView;
	}

    /**
     * A flat choice list opens the choice dialog. A hierarchical list, or no list at all, falls
     * through to the switch on the data type.
     */
    private void showUserInputControl(final AppCompatEditText inputValueText) {
        // Show select list if choice list was configured, or show date or date and time pickers if data type field is date or date-time.
        if ((choiceItems != null && choiceItems.length > 0) && !showPickView(choiceItems)) {
            showChoiceListDialog(inputValueText);
        } else {
        	switch (propertyDataType) {
        	case DATE:
        	case TIMESTAMP:
        		showDateTimePicker(inputValueText, true);
        		break;
        	case TIME:
        		showDateTimePicker(inputValueText, false);
        		break;
        	case BOOLEAN:
        		// Replaces choiceItems, so later calls find a flat, non-empty list and open the
        		// dialog straight from the first branch. The None entry stores "" as its value.
        		choiceItems = new IBMECMChoiceItem[3];
        		choiceItems[0] = new IBMECMChoiceItem("True", "True");
        		choiceItems[1] = new IBMECMChoiceItem("False", "False");
        		choiceItems[2] = new IBMECMChoiceItem(NONE_CHOICE_ITEM, "");
        		showChoiceListDialog(inputValueText);
        		break;
        	default:
        		// The 100 ms delay lets the field settle before it takes focus; the activity check
        		// skips the work if the fragment has been detached by then.
        		inputValueText.postDelayed(
	        			new Runnable() {
	        				@Override
	        				public void run() {
	        					FragmentActivity fa = getActivity();
	        					if (fa != null) {
	        						inputValueText.requestFocus();
	        						inputValueText.requestFocusFromTouch();
	        						InputMethodManager imm = (InputMethodManager) fa.getSystemService(
	        								Context.INPUT_METHOD_SERVICE);
	        						imm.showSoftInput(inputValueText, 0);
	        					}
	        				}
	        			}, 100
	        			);
        		break;
        	}
        }
    }

	private void createEditListView(View v) {
		final AppCompatEditText inputValueText = (AppCompatEditText) v.findViewById(R.id.input_value);
		final AppCompatButton addButton = (AppCompatButton) v.findViewById(R.id.add_button);
		textInputWrapper = (TextInputLayout) v.findViewById(R.id.textInputWrapper);

		v.getLayoutParams();


		// In hierarchical mode, free text and the Add button are hidden and the picker fills the
		// table itself.
		if (showPickView(choiceItems)) {
			inputValueText.setVisibility(View.GONE);
			addButton.setVisibility(View.GONE);
			hierarchiesChoiceList = new HierarchiesDataPicker(getActivity(), this, selectedValuesTable, Arrays.asList(choiceItems), existingValueList);
			hierarchiesChoiceList.optionPickerShow();
		}
		if (existingValueList != null && !(existingValueList.isEmpty())) {
			// For these types each existing entry must be an IBMECMChoiceItem: its name becomes
			// the label and the whole item becomes the value. For other types each entry must be a
			// String, and empty strings are skipped.
			if (propertyDataType == IBMECMPropertyDataType.DATE || propertyDataType == IBMECMPropertyDataType.BOOLEAN ||
					propertyDataType == IBMECMPropertyDataType.TIMESTAMP || propertyDataType == IBMECMPropertyDataType.TIME) {
				for (Object value : existingValueList) {
					if (value != null) {
						String name = ((IBMECMChoiceItem) value).getChoiceItemName();
						RowItem<String> rowItem = new RowItem<String>(this.getContext(), name, value, null);
						selectedValuesTable.addView(rowItem);
					}
				}
			}
			else {

				for (Object value : existingValueList) {
					if (value != null && ((String) value).length() > 0) {
						RowItem<String> rowItem = new RowItem<String>(this.getContext(), (String) value, value, null);
						selectedValuesTable.addView(rowItem);
					}
				}
			}
		}

		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares row labels with inputName. If "A" is already listed and "A" is entered
				// again, a warning is shown and nothing is added.
				int itemCount = selectedValuesTable.getChildCount();
				for (int i = 0; i < itemCount; i++) {
					ItemListEditFragment.RowItem existingItem = (ItemListEditFragment.RowItem) selectedValuesTable.getChildAt(i);
					if (existingItem.getDisplayName().equals(inputName)) {
						new AlertDialog.Builder(getSupportActionBar().getThemedContext())
								.setTitle(getResources().getString(R.string.itemlist_warning_title))
								.setMessage(getResources().getString(R.string.itemlist_msg_value_must_be_unique))
								.setPositiveButton(android.R.string.ok, null)
								.show();
						return;
					}
				}

				// For certain data types, the stored value can be different than the display value.
				if (inputValue == null) {
					inputValue = inputName;
				}
				RowItem<String> newItem = new RowItem<String>(getContext(), inputName, inputValue, null);
				newItem.setContentDescription(inputName);
				newItem.setTag(inputName);
				selectedValuesTable.addView(newItem, -1);  // Append to the end of the list.
				itemCount += 1;

				// Enable actions
				DisplayUtils.setMenuItemEnabled(actionButton, true);
				actionButton.setEnabled(true);
				// Add stays disabled until the next text change validates again.
				addButton.setEnabled(false);
				addButton.setTextColor(Color.GRAY);

				// Clearing the text runs the text watcher on an empty string, so whether Add
				// becomes enabled again depends on how validateValue judges "". The value is reset
				// after this so the next entry does not reuse a date or choice value.
				inputValueText.setText("");
				inputValue = null;
			}
		});

		// Add starts disabled until the first valid text arrives.
		addButton.setEnabled(false);

		// Hook up listeners
		inputValueText.setEnabled(true);
		inputValueText.setFocusable(true);
		inputValueText.setFocusableInTouchMode(true);
		// clicking into the input will show a dialog
        inputValueText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if((propertyDataType == IBMECMPropertyDataType.DATE
							|| propertyDataType == IBMECMPropertyDataType.TIME
							|| propertyDataType == IBMECMPropertyDataType.TIMESTAMP)
							&& isFirstShow) {
						// The first focus of a date field is ignored; the touch listener opens the picker
						isFirstShow = false;
					} else{
						showUserInputControl(inputValueText);
					}
				}
			}
		});
		// Returning true consumes every touch on the field, so each ACTION_DOWN opens the picker,
		// dialog or keyboard through showUserInputControl instead of the default editing behavior.
		inputValueText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					showUserInputControl(inputValueText);
				}
				return true;
			}
		});
		inputValueText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false leaves key handling to the default behavior.
				return false;
			}
		});
		inputValueText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void afterTextChanged(Editable editable) {
				String editText = editable.toString();
				// A code of 0 means valid; any other code is turned into an error message by
				// ValidationUtil.
				int returnCode = validateValue(editText);
				if(returnCode == 0) {
					inputValueText.setTextColor(Color.BLACK);
					// Only valid text updates inputName, so invalid text leaves the previous name
					// in place.
					inputName = editText;
					addButton.setEnabled(true);
					addButton.setTextColor(getResources().getColor(R.color.blue));
					if (textInputWrapper != null){
						textInputWrapper.setErrorEnabled(false);
					}
				} else {
					inputValueText.setTextColor(Color.RED);

					addButton.setEnabled(false);
					addButton.setTextColor(getResources().getColor(R.color.gray));

					if (textInputWrapper != null) {
						String errorMsg = ValidationUtil.getValidationMessage(getContext(), constraints, returnCode);
						textInputWrapper.setError(errorMsg);
						textInputWrapper.setErrorEnabled(true);
					}
				}
			}
		});
	}

	/**
	 * Runs the data type, format and maximum length checks in that order and stops at the first
	 * non-zero code; 0 means all three passed.
	 */
	public int validateValue(String value) {

		int returnCode = ValidationUtil.isValidAccordingToDataType(propertyDataType, constraints, value);
		if (returnCode == 0) {
			returnCode = ValidationUtil.isValidAccordingToFormat(propertyDataType, constraints, value);
			if (returnCode == 0) {
				returnCode = ValidationUtil.isValidAccordingToMaxLength(propertyDataType, constraints, value);
			}
		}

		return returnCode;
	}

	private void showDateTimePicker (final AppCompatEditText editText, final boolean withDayPrecision) {

		Activity activity = getActivity();
		final FormField.DatePickerFragment newFragment = new FormField.DatePickerFragment();

		// DATE and TIMESTAMP pass true and get a day-only picker; TIME passes false and gets a
		// picker of the property's own type.
		if(withDayPrecision) {
			newFragment.setType(IBMECMPropertyDataType.DATE);
		} else {
			newFragment.setType(propertyDataType);
		}

		String SMinDate = constraints.getMinValue();
		String SMaxDate = constraints.getMaxValue();

		// A null or unparseable bound is left unset, so the picker is unbounded on that side.
		try {
			Date DMinDate = DateFormatter.dateFromString(SMinDate);
			if(DMinDate != null)
				newFragment.setMinDate(DMinDate.getTime());
		} catch (Exception dpe) {
		}

		try {
			Date DMaxDate = DateFormatter.dateFromString(SMaxDate);
			if(DMaxDate != null)
				newFragment.setMaxDate(DMaxDate.getTime());
		} catch (Exception dpe) {
		}

		newFragment.setDateResultChangeListener(new FormField.DatePickerFragment.DateResultHandler() {
			public void getDateResult(int year, int month, int day, int hour, int min, int sec) {
				// Date was CLEAR button, empty editText, result = NULL
				if(year == -1)
					editText.setText("");
				else {
					String dispDate;
					String format;
					if(withDayPrecision) {
						format = PropertiesUtil.getDateFormat(getActivity(),
								propertyDataType, true);
						dispDate = DateFormatter.stringFromDate(year, month, day, format);
					} else {
						format = PropertiesUtil.getDateFormat(getActivity(),propertyDataType);
						dispDate = DateFormatter.stringFromDate(year, month, day, hour, min, sec, format);
					}
					// This setText runs the text watcher before the assignments below, so
					// inputName ends up as dispDate even when validation fails, though Add stays
					// disabled in that case.
					editText.setText(dispDate);

					Calendar c = Calendar.getInstance();
					if(IBMECMPropertyDataType.TIME.equals(propertyDataType)){
						// TIME values are stored on 1970-01-01
						c.set(1970, 0, 1, hour, min, sec);
					} else{
						c.set(year, month, day, hour, min, sec);
					}
					// Zeroing milliseconds leaves the Date precise to the second, in the default
					// time zone of Calendar.getInstance.
					c.set(Calendar.MILLISECOND, 0);
					Date date = c.getTime();
					// The formatted date is displayed; the value carries the Date itself.
					inputName = dispDate;
					inputValue = new IBMECMChoiceItem(dispDate, date);
					}
			}
		});

		// The picker is shown only when the host is an AppCompatActivity; otherwise nothing
		// appears.
		if (activity instanceof AppCompatActivity) {
			newFragment.show(((AppCompatActivity) activity).getSupportFragmentManager(), "datePicker");
		}
	}

	private void showChoiceListDialog (final AppCompatEditText editText) {
		// Create and show dialog.
		final ChoiceListDialog choiceListDialog = new ChoiceListDialog(editText.getContext());
		// Requires at least one choice item, because the first item's name is preselected below.
		final List<IBMECMChoiceItem> choiceItemList = Arrays.asList(choiceItems);
		choiceListDialog.setItems(choiceItemList);
		ArrayList<String> arrayList = new ArrayList<String>();
		arrayList.add(choiceItems[0].getChoiceItemName());
		choiceListDialog.setSelectedValues(arrayList);
		choiceListDialog.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Set the selected value in the edit field
				// The None item clears the field
				String choiceItemName = choiceItemList.get(which).getChoiceItemName();
				if (choiceItemName != null && choiceItemName.equals(NONE_CHOICE_ITEM)) {
					editText.setText("");
				} else {
					editText.setText(choiceItemName);
				}
				// Runs after setText, so the watcher has already run and this value stays pending
				// for the next Add. Picking None leaves "" here.
				inputValue = String.valueOf(choiceItemList.get(which).getChoiceItemValue());
				dialog.dismiss();
			}
		});
		UserInterfaceUtil.hideKeyboard(editText);
		choiceListDialog.show();
	}

	/**
	 * Table row with two columns: the label at weight 1 and a Remove column at weight 0, so the
	 * Remove column starts hidden. A leftward swipe animates its weight to 0.3, a plain click
	 * animates it back to 0, and tapping Remove deletes the row.
	 */
	public static class RowItem<T> extends TableRow {

		private ChangeValuesInterface changeValuesInterface;
		private float startX;
		public boolean isDeleteMode() {
			// Needs the Remove column at index 1, which the constructor adds.
			LayoutParams params = (LayoutParams) this.getChildAt(1).getLayoutParams();
			return params.weight > 0;
		}

		/**
		 * Set during a swipe and cleared by the click that ends it, so that click does not
		 * collapse the column it just opened.
		 */
		private boolean swipe = false;
		private Object value;
		private T displayName;
		public Object getValue() { return value; }
		public T getDisplayName() { return displayName; }

		public RowItem(Context context, T displayName, Object value, ChangeValuesInterface changeValuesInterface) {
			super(context);
			this.changeValuesInterface = changeValuesInterface;
			this.value = value;
			this.displayName = displayName;

			this.setBackground(getResources().getDrawable(R.drawable.bottom_border));

			LayoutParams layoutText = new LayoutParams();
			layoutText.width = 0;
			layoutText.weight = 1;

			// setTextSize expects sp, so the pixel size is divided by scaledDensity. For example,
			// 32 px at scaledDensity 2 gives 16 sp.
			float fontScale = getResources().getDisplayMetrics().scaledDensity;
			float textSizeInPx = getResources().getDimension(R.dimen.rowDetailsTextSize);
			float textSizeInSp = textSizeInPx / fontScale;
			int textHeightInPx = (int) (0.5f + textSizeInPx);
			// The row is twice the rounded text height; a 16 px text gives a 32 px row.
			int rowHeight = 2 * textHeightInPx;

			layoutText.height = rowHeight;
			layoutText.gravity = android.view.Gravity.CENTER_VERTICAL;

			LinearLayout iconAndName = new LinearLayout(context);
			iconAndName.setOrientation(HORIZONTAL);

			AppCompatTextView text = new AppCompatTextView(context);
			text.setText(displayName.toString());
			text.setTextSize(textSizeInSp);
			text.setGravity(android.view.Gravity.CENTER);
			text.setPadding(15, (int) (textSizeInPx / 2), 0, 0);
			iconAndName.setPadding(0,0,0,0);
			iconAndName.addView(text, 0);
			this.addView(iconAndName, 0, layoutText);

			// Now add delete column
			LayoutParams layoutDelete = new LayoutParams();
			layoutDelete.width = 0;
			layoutDelete.weight = 0; // initially all at 0
			
			// The Remove column is 80% of the row height, truncated; a 32 px row gives 25.
			int height2 = (int) (rowHeight * 0.8);
			layoutDelete.height = height2;
			layoutDelete.gravity = android.view.Gravity.CENTER_VERTICAL;

			AppCompatTextView delete = new AppCompatTextView(context);
			delete.setText(getResources().getString(R.string.remove));
			delete.setTextSize(textSizeInSp);

			delete.setGravity(android.view.Gravity.CENTER);
			delete.setMaxLines(1);
			delete.setBackgroundColor(Color.RED);
			delete.setTextColor(Color.WHITE);
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					removeItem();
				}
			});

			this.addView(delete, 1, layoutDelete);


			this.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returns false below so the click listener still receives the gesture.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						startX = event.getX();
					}
					if (event.getAction() == MotionEvent.ACTION_MOVE) {
						// a leftward swipe reveals the delete column
						if ((startX - event.getX() > 50)){
							swipe = true;
							// If the column is already open, the move is consumed and no second
							// animation starts.
							if (isDeleteMode()) {
								return true;
							}
							animateWeight(0.3f, ((RowItem) v).getChildAt(1));
						}
					}
					return false;
				}
			});


			this.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (swipe) {
						swipe = false;
					} else {
						// a plain click hides the delete column again
						if (isDeleteMode()) {
							animateWeight(0, getChildAt(1));
						}
					}
				}
			});
		}

		/**
		 * Animates the weight from its current value to end over 350 ms, reapplying the params on
		 * each frame so the row lays out again. With both widths at 0, a weight of 0.3 gives the
		 * Remove column about 0.3/1.3, or 23%, of the row.
		 */
		public void animateWeight(float end, final View view) {

			final LayoutParams params = (LayoutParams) view.getLayoutParams();

			float start = params.weight;
			ValueAnimator animator = ValueAnimator.ofFloat(start, end);
			animator.setDuration(350);
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					Float value = (Float) animation.getAnimatedValue();
					params.weight = value;
					view.setLayoutParams(params);
				}
			});
			animator.start();
		}

		public void removeItem() {
			// The parent must be a TableLayout; the count reported afterward already excludes this
			// row.
			TableLayout table = (TableLayout) this.getParent();
			table.removeViewAt(table.indexOfChild(this));

			if (changeValuesInterface != null) {
				changeValuesInterface.updateItemsNumber(table.getChildCount());
				if (table.getChildCount() == 0)
					changeValuesInterface.showNoItems();
			}
		}

	}
}
