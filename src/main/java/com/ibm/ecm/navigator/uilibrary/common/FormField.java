/*
 * Binds one search or property form field to its Android views. It sets up the edit texts, an
 * optional operator spinner, the clear buttons and the pickers from the field's constraints and
 * data type, keeps the entered value and validates it. The attach methods pick one input style:
 * hierarchical picker, choice dialog, boolean list, date picker, user or item-list listener, or
 * free text. Each style installs touch and text listeners that write into formValue, valueList and
 * the edit texts. Every validation path records this field's attribute id in an invalid-attribute
 * set that all fields share, and enables the action menu item only when that set is empty. An
 * attach method must run before validation or formatting, because it supplies the views, attribute
 * id and action button those steps use.
 */
package com.ibm.ecm.navigator.uilibrary.common;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import com.ibm.ecm.api.coresdk.collection.IBMECMChoiceItem;
import com.ibm.ecm.api.coresdk.collection.IBMECMChoiceList;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMSearchOperator;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchCriteria;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.delegates.FormFieldChangeListener;
import com.ibm.ecm.navigator.uilibrary.searchtemplate.MultiChoiceListDialog;
import com.ibm.ecm.navigator.uilibrary.searchtemplate.SingleChoiceListDialog;
import com.ibm.ecm.navigator.uilibrary.utils.ui.UserInterfaceUtil;
import com.ibm.ecm.navigator.uilibrary.utils.ui.ValidationUtil;
import com.ibm.ecm.navigator.utils.DateFormatter;
import com.ibm.ecm.navigator.utils.FormFieldConstraints;
import com.ibm.ecm.navigator.utils.PropertiesUtil;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMUserWrapper;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 
 * The FormField class holds the data types of search form and selection dialog fields.
 */
public class FormField implements Serializable {
	/**
	 * Optional wrapper whose error line shows validation messages; while it is unset,
	 * showValidationMessage and hideValidationMessage do nothing.
	 */
	private TextInputLayout textInputWrapper;
	public FormFieldConstraints constraints;
	/**
	 * Value last chosen or typed. For choice lists it holds the item's value rather than its
	 * display name, and getValue prefers it over the box text whenever the constraints carry a
	 * choices list.
	 */
	private String formValue = null;
	/**
	 * Last value reported to the value-change listener. New values are compared against it so that
	 * a dependency notification fires once per distinct change.
	 */
	private String previousValue;
	private boolean required;
	/**
	 * Stays false until the user touches an input, so validation errors stay hidden on a freshly
	 * built form.
	 */
	private boolean isShowErrMsg = false;
	private boolean isInMode = false; // differentiate In input and text input
	private Activity activity;
	/**
	 * Structured values behind the field: choice values, dates wrapped in choice items, user
	 * wrappers or boolean strings. In between mode slot 0 belongs to the first box and slot 1 to
	 * the second. Single-value pickers keep their value in slot 0, often followed by an
	 * empty-string placeholder.
	 */
	private ArrayList<Object> valueList = new ArrayList<Object>();
	/**
	 * Display name of the third boolean option; picking it clears the box.
	 */
	private static String NONE_CHOICE_ITEM = "None";
	/**
	 * Derived in setPropertyDataType; true for DATE, TIME and TIMESTAMP, which switches inputs to
	 * the date picker and hides the clear buttons.
	 */
	private boolean isDateTimeType;
	private IBMECMPropertyDataType textFieldDataType;
	/**
	 * First input box. The attach methods set it, and getValue, setText and the formatting methods
	 * read it.
	 */
	private AppCompatEditText editText;
	/**
	 * Menu item that is enabled only while the shared invalid set is empty.
	 */
	private MenuItem actionButton;
	/**
	 * Operator currently in effect. It stays null for fields attached without a spinner, so the
	 * between-specific branches never apply to them.
	 */
	private IBMECMSearchOperator operator;
	private String id;
	/**
	 * These listeners open the user and item-list editors or receive dependency notifications. The
	 * two show methods do nothing while their listener is null, but the value listener is called
	 * without a null check whenever a dependent value changes.
	 */
	private FormFieldChangeListener.ItemListFieldChangeListener itemListFieldChangeListener;
	private FormFieldChangeListener.UserFieldChangeListener userFieldChangeListener;
	private FormFieldChangeListener.FormFieldValueChangeListerner formFieldValueChangeListerner;
	/**
	 * Second input box, shown only for between operators.
	 */
	private AppCompatEditText editText1;
	/**
	 * Created once and reattached on every switch to a between operator, so the second box carries
	 * exactly one instance.
	 */
	private NewTextWatcher textWatcher1 = null;
	/**
	 * Parallel arrays filled from the flat choice list by the operator attach method. Index i
	 * holds the name shown and the value stored for the same item, so a dialog position maps
	 * straight to a stored value.
	 */
	private String[] allChoiceListNames;
	private Object[] allChoiceListValues;
	private IBMECMChoiceList choiceList;
	/**
	 * Selected choice values used by the single-box choice dialog to preselect an item; after a
	 * selection there it holds exactly one entry.
	 */
	private List<String> choiceListValues;
	private String attributeId;
	private boolean isMultiValue;
	/**
	 * Attribute ids of fields that are currently invalid. The constructor stores the set instance
	 * it is given, so fields built with the same set jointly decide the action button state.
	 */
	private HashSet<String> invalidAttributes;
	/**
	 * Supplies dependency flags, the value format used when saving, and a choice list that makes
	 * getFormattedValues return valueList.
	 */
	private IBMECMSearchCriteria searchCriteria;
	private String multipleValuesSeparator;
	/**
	 * Optional radio group for booleans; setText toggles its child 0, 1 or 2 for true, false or
	 * any other value.
	 */
	private RadioGroup booleanValueRadioGroup;
	
	/**
	 * Stores value as the key and key as the value, so callers pass the target form first. For
	 * example, addValueToKey(map, "NOTEQUAL", "NOT_EQUAL") maps NOT_EQUAL to NOTEQUAL.
	 */
	private static void addValueToKey(Map<String, String> map, String key, String value) {
		map.put(value, key);
	}
/**
 * 
 * @return Map of operator names to their operator keys.
 */
	public static Map<String, String> getMapOperators() {
		// A new map is built on each call. Each underscored operator name becomes a key that leads
		// to its compact form: get("LESS_OR_EQUAL") returns "LESSOREQUAL". All seventeen keys are
		// distinct, so no entry overwrites another.
		Map<String, String> map = new HashMap<String, String>();
		addValueToKey(map, "EQUAL", "EQUAL");
		addValueToKey(map, "NOTEQUAL", "NOT_EQUAL");
		addValueToKey(map, "LIKE", "LIKE");
		addValueToKey(map, "NOTLIKE", "NOT_LIKE");
		addValueToKey(map, "LESS", "LESS");
		addValueToKey(map, "LESSOREQUAL", "LESS_OR_EQUAL");
		addValueToKey(map, "GREATER", "GREATER");
		addValueToKey(map, "GREATEROREQUAL", "GREATER_OR_EQUAL");
		addValueToKey(map, "BETWEEN", "BETWEEN");
		addValueToKey(map, "NOTBETWEEN", "NOT_BETWEEN");
		addValueToKey(map, "IN", "IN");
		addValueToKey(map, "INANY", "IN_ANY");
		addValueToKey(map, "NOTIN", "NOT_IN");
		addValueToKey(map, "NULL", "NULL");
		addValueToKey(map, "NOTNULL", "NOT_NULL");
		addValueToKey(map, "STARTSWITH", "STARTS_WITH");
		addValueToKey(map, "ENDSWITH", "ENDS_WITH");
		return map;
	}
/**
 * @return Map of data type names to their xs data types.
 */
	public static Map<String, String> getMapDataTypes() {
		// Keyed by the upper-case type name and yielding the schema string. For example,
		// get("TIME_STAMP") returns "xs:timestamp" and get("STRING_ALPHA_NUM") returns
		// "xs:string:alphanum". A fresh map is built on each call.
		Map<String, String> map = new HashMap<String, String>();
		addValueToKey(map, "xs:boolean", "BOOLEAN");
		addValueToKey(map, "xs:date", "DATE");
		addValueToKey(map, "xs:time", "TIME");
		addValueToKey(map, "xs:timestamp", "TIME_STAMP");
		addValueToKey(map, "xs:decimal", "DECIMAL");
		addValueToKey(map, "xs:double", "DOUBLE");
		addValueToKey(map, "xs:short", "SHORT");
		addValueToKey(map, "xs:integer", "INTEGER");
		addValueToKey(map, "xs:long", "LONG");
		addValueToKey(map, "xs:string", "STRING");
		addValueToKey(map, "xs:string:cmisid", "STRING_CMISID");
		addValueToKey(map, "xs:string:alpha", "STRING_ALPHA");
		addValueToKey(map, "xs:string:alphanum", "STRING_ALPHA_NUM");
		addValueToKey(map, "xs:string:clob", "STRING_CLOB");
		addValueToKey(map, "xs:string:ext", "STRING_EXT");
		addValueToKey(map, "xs:string:num", "STRING_NUM");
		addValueToKey(map, "xs:binary", "BINARY");
		addValueToKey(map, "xs:object", "OBJECT");
		addValueToKey(map, "xs:guid", "GUID");
		addValueToKey(map, "xs:user", "USER");
		return map;
	}
	
/**
 * Sets this form field to invalid and broadcasts the field as being invalid.
 * @param editText EditText field
 * @param isValid Whether the value in the field is valid or not. 
 */
	public void setValid(AppCompatEditText editText, boolean isValid) {
		// Updates this attribute in the shared set before deciding the button state, so the button
		// reflects every field and not just this one. Only the text colour shows the result; no
		// message is displayed.
		if (isValid) {
			editText.setTextColor(Color.BLACK);
			invalidAttributes.remove(this.attributeId);
		} else {
			editText.setTextColor(Color.RED);
			invalidAttributes.add(this.attributeId);
		}

		// Another field that is still invalid keeps the action button disabled even when this one
		// passes.
		if (invalidAttributes.isEmpty()) {
			DisplayUtils.setMenuItemEnabled(actionButton, true);
		} else {
			DisplayUtils.setMenuItemEnabled(actionButton, false);
		}
	}

/**
 * 
 * @return The return code indicating whether the current form field value is valid or not.
 */
	public int isValid() {
		// 0 means valid; any other code comes from validateValue and is returned unchanged.
		int isValidWithCode = 0;
		// Multi value fields are not validated
		if(!this.constraints.isMultiValue()){
			isValidWithCode = validateValue(getValue());
		}
		return isValidWithCode;
	}

/**
 * Validates whether a form field value is valid given its constraints. 
 * @param value Form field value.
 * @return The return code indicating whether a field value is valid or not.
 */
	public int validateValue(String value){
		// First, check whether a required value is available:
		int isValidWithCode = ValidationUtil.isValidAccordingToRequired(this.required, value);
		// Each later check runs only while the code is still 0, so the first rule that fails
		// decides the returned code.
		if (isValidWithCode == 0) {
			// Check whether the value is valid according to the datatype
			IBMECMPropertyDataType dataType = getPropertyDataType();
			// Choice fields skip the data type, format, length and range checks and only require
			// membership. An empty value that passes the required check is accepted without a
			// lookup.
			if (this.isChoiceList() && value.length() > 0) {
				boolean isInChoices = false;
				// Only leaf items count, so a value that matches only a branch node of a hierarchy
				// gets code 4.
				List<IBMECMChoiceItem> choiceListItems = choiceList.getLeafChoiceItems();
				for (IBMECMChoiceItem choiceItem : choiceListItems) {
					String itemName = String.valueOf(choiceItem.getChoiceItemName());
					String itemVal = String.valueOf(choiceItem.getChoiceItemValue());
					// A match on either the display name or the stored value is accepted, because
					// the text may hold either.
					if (itemName.equals(value) || itemVal.equals(value)) {
						isInChoices = true;
						break;
					}
					// Integer fields also compare after truncating both sides through float. Item
					// "5.0" and input "5" both become "5" and match. The rewritten value carries
					// into later iterations, and text that does not parse leaves both strings
					// unchanged.
					if (dataType == IBMECMPropertyDataType.INTEGER) {
						try {
							float flVal = Float.parseFloat(itemVal);
							int intVal = (int) flVal;
							itemVal = String.valueOf(intVal);
							flVal = Float.parseFloat(value);
							intVal = (int) flVal;
							value = String.valueOf(intVal);
						} catch (NumberFormatException e) {
							// entry is not a number
						}
						if (itemVal.equals(value)) {
							isInChoices = true;
							break;
						}
					}
				}
				// 4 is the code returned for a value outside the choice list.
				if (!isInChoices) {
					isValidWithCode = 4;
				}
			} else {
				// Non-choice values pass four checks in order: data type, format, maximum length,
				// then minimum and maximum.
				isValidWithCode = ValidationUtil.isValidAccordingToDataType(dataType, this.constraints, value);
				if (isValidWithCode == 0) {
					isValidWithCode = ValidationUtil.isValidAccordingToFormat(dataType, this.constraints, value);
					if (isValidWithCode == 0) {
						isValidWithCode = ValidationUtil.isValidAccordingToMaxLength(dataType, this.constraints, value);
						// Check the min and max constraints
						if (isValidWithCode == 0) {
							isValidWithCode = ValidationUtil.isValidAccordingToMaxMin(dataType, this.constraints, value);
						}
					}
				}
			}
		}

		return isValidWithCode;
	}
	
	/**
	 * Keeps the invalid set it is given and copies the multi-value flag from the constraints.
	 * Views, attribute id, operator and listeners stay unset until an attach method and the
	 * setters run. Null constraints give a single-value field, but most other methods read
	 * constraints without a null check.
	 */
	public FormField(FormFieldConstraints constraints, 
					IBMECMPropertyDataType textFieldDataType, 
					boolean required, Activity activity, HashSet<String> invalidAttributesSet) {
		this.constraints = constraints;
		// Goes through the setter so that isDateTimeType is derived together with the type.
		this.setPropertyDataType(textFieldDataType);
		this.required = required;
		this.activity = activity;
		this.choiceListValues = null;
		this.allChoiceListNames = null;
		this.allChoiceListValues = null;
		this.invalidAttributes = invalidAttributesSet;
		if(this.constraints != null){
			this.isMultiValue = this.constraints.isMultiValue();
		}
		else{
			this.isMultiValue = false;
		}
	}

	public boolean isHierarchicalChoiceList(IBMECMChoiceList choiceList){
		// A null list counts as not hierarchical.
		return choiceList != null ? choiceList.isHierarchicalChoiceList() : false;
	}

	public boolean isReadOnly() {
		// Multi-value fields also count as read-only, so their combined text cannot be typed over.
		return constraints.isReadonly() || constraints.isMultiValue();
	}

	public boolean isRequired() {
		// Reads the constraints, not the required flag given to the constructor; the validation
		// checks use that flag instead.
		return constraints.isRequired();
	}

	public void setInMode(boolean inMode) {
		isInMode = inMode;
	}

	public void setShowErrMsg(boolean isShowErrMsg) {
		this.isShowErrMsg = isShowErrMsg;
	}
/**
 * Clones a form field.
 * @return New form field
 */
	@Override
	public FormField clone(){
		// Only the constraints are cloned. The data type, required flag, activity and invalid set
		// are handed to the copy as they are, while attribute id, views, values, operator and
		// listeners start unset or empty there.
		FormField formField = new FormField(constraints.clone(),
									textFieldDataType,
									required,activity,invalidAttributes);
		return formField;
	}
/**
 * Set this form field to be a single value if not already.
 */
	public void setFieldAsSingleValue(){
		// Updates the constraints only; the isMultiValue flag set in the constructor keeps its
		// value.
		this.constraints.setMultiValue(false);
	}
/**
 * Sets the input layout.
 * @param textInputLayout Layout wrapping the edit text field, providing a floating label and hint.
 */
	public void setTextInputWrapper(TextInputLayout textInputLayout) {
		this.textInputWrapper = textInputLayout;
	}
/**
 * Set this form field to be a multiple value field if not already.
 */
	public void setFieldAsMultipleValue(){
		this.constraints.setMultiValue(true);
	}

	public void setActivity(Activity activity){
		this.activity = activity;
	}

	public List<String> getChoiceListValues(){
		return this.choiceListValues;
	}

	public void setChoiceListValues(List<String> values){
		this.choiceListValues = values;
	}

	public String getAttributeId(){
		return this.attributeId;
	}
	public void setValueList(ArrayList vList){
		this.valueList = vList;
	}

	public boolean isChoiceList(){
		// True only for a flat choice list with at least one item; an empty list behaves as free
		// text.
		return this.constraints.getChoices() != null
				&& this.constraints.getChoices().size() > 0;
	}

	public String getMultipleValuesSeparator() {
		return this.multipleValuesSeparator;
	}

	public void setMultipleValuesSeparator(String separator) {
		this.multipleValuesSeparator = separator;
	}

	public String getFormValue() {
		return this.formValue;
	}
	public void setSearchCriteria(IBMECMSearchCriteria searchCriteria){
		this.searchCriteria = searchCriteria;
	}
	public IBMECMSearchCriteria getSearchCriteria(){
		return this.searchCriteria;
	}

/**
 * Sets the specified form field as a read only field.
 * @param label Label associated with this form field
 * @param editText1 EditText field 1
 * @param editText2 EditText field 2
 * @param operatorSpinner Spinner for entering operator
 * @param isReadOnly Whether this is a read only field or not
 */
	public void setFormFieldReadOnly(AppCompatTextView label,
									 AppCompatEditText editText1,
									 AppCompatEditText editText2,
									 AppCompatSpinner operatorSpinner,
									 boolean isReadOnly) {
		// A spinner marks an operator row, which is dimmed to half opacity with every control
		// disabled. Rows without one switch text colours instead, and there editText1 must be
		// non-null.
		if (operatorSpinner != null) {
			float alpha = 1f;
			if (isReadOnly) {
				alpha = 0.5f;
			}
			label.setAlpha(alpha);
			
			if (editText1 != null) {
				editText1.setAlpha(alpha);
				editText1.setEnabled(!isReadOnly);
			}
			if (editText2 != null) {
				editText2.setAlpha(alpha);
				editText2.setEnabled(!isReadOnly);
			}
			operatorSpinner.setEnabled(!isReadOnly);
			operatorSpinner.setAlpha(alpha);
		} else {
			if (isReadOnly) {
				label.setTextColor(Color.GRAY);
				editText1.setTextColor(Color.GRAY);
			} else {
				// The editable label colour comes from the blue colour resource through the
				// activity, so the activity must be set.
				label.setTextColor(getActivity().getResources().getColor(R.color.blue));
				editText1.setTextColor(Color.BLACK);
			}
			editText1.setEnabled(!isReadOnly);
		}
	}
/**
 * Sets the specified label as required.
 * @param label Label to set as required
 * @param isRequired Whether the label is required or not 
 */
	public void setFormFieldRequired(AppCompatTextView label, Boolean isRequired) {
		// A null flag counts as not required. The label itself becomes the asterisk marker.
		if (isRequired != null && isRequired) {
			label.setText("*");
			label.setVisibility(View.VISIBLE);
		} else {
			label.setVisibility(View.GONE);
		}
	}
/**
 * Hides the specified form field.
 * @param label Label associated with the field
 */
	public void setFormFieldHidden(View label) {
		label.setVisibility(View.GONE);
	}

	public void setPreviousValue(String value) {
		this.previousValue = value;
	}

	public void setFormValue(String value) {
		this.formValue = value;
	}
/**
 * Sets the user field change listener.
 * @param listener Listener
 */
	public void setUserFieldChangeListener(FormFieldChangeListener.UserFieldChangeListener listener) {
		this.userFieldChangeListener = listener;
	}
/**
 * Sets the item list field change listener.
 * @param listener Listener
 */
	public void setItemListFieldChangeListener(FormFieldChangeListener.ItemListFieldChangeListener listener) {
		this.itemListFieldChangeListener = listener;
	}
 /**
  * Sets the form field value change listener.
  * @param listerner Listener
  */
	public void setFormFieldValueChangeListerner(FormFieldChangeListener.FormFieldValueChangeListerner listerner) {
		this.formFieldValueChangeListerner = listerner;
	}

	public FormFieldChangeListener.FormFieldValueChangeListerner getFormFieldValueChangeListerner() {
		return this.formFieldValueChangeListerner;
	}

	public void setChoiceList(IBMECMChoiceList choiceList){
		this.choiceList = choiceList;
	}

	public IBMECMChoiceList getChoiceList(){
		return this.choiceList;
	}

	public void setText(String value){
		setText(this.editText, value);
	}

	public void setText1(String value){
		setText(this.editText1, value);
	}
/**
 * Sets the value for the given edit text field.
 * @param editTextView EditText
 * @param value Value to set
 */
	public void setText(AppCompatEditText editTextView, String value){
		// Only the required rule runs here and the action button is not refreshed; the full checks
		// happen in validateFormField.
		int isInvalid = ValidationUtil.isValidAccordingToRequired(this.required, value);
		if (isInvalid != 0) {
			invalidAttributes.add(this.attributeId);
		} else {
			invalidAttributes.remove(this.attributeId);
		}
		// formValue keeps the raw value even when the box shows a choice name.
		this.formValue = value;
        // Multi-value fields show the value as given, and a null value leaves the box unchanged.
        if(this.constraints.isMultiValue()){
            if(value != null){
                editTextView.setText(value);
            }
        }
        else {
            List<IBMECMChoiceItem> choices = this.constraints.getChoices();
            if (choices != null && choices.size() > 0) {
                if (choices != null) {
                    // Shows the display name of the item whose value equals the input and returns
                    // early, so a matched choice skips the boolean and plain cases. For example,
                    // value "A1" with the item named Alpha and valued "A1" displays Alpha.
                    for (IBMECMChoiceItem item : choices) {
                        if (item.getChoiceItemValue() != null && item.getChoiceItemValue().equals(value)) {
                            editTextView.setText(item.getChoiceItemName());
                            return;
                        }
                    }
                }
            }
            // Boolean values show as True or False regardless of case, and anything else shows
            // empty text. value must be non-null in this branch.
            if (getPropertyDataType() == IBMECMPropertyDataType.BOOLEAN) {
                String boolStr = "";
                if (value.equalsIgnoreCase("true")) {
                    boolStr = "True";
                } else if (value.equalsIgnoreCase("false")) {
                    boolStr = "False";
                }
                editTextView.setText(boolStr);
                // set the radio button
                if(this.booleanValueRadioGroup != null){
                	// Children 0, 1 and 2 stand for true, false and the remaining option, the same
                	// order as the three boolean choice items the attach methods build.
                	if(value.equalsIgnoreCase("true")){
						((AppCompatRadioButton)this.booleanValueRadioGroup.getChildAt(0)).toggle();
					}
					else if(value.equalsIgnoreCase("false")){
						((AppCompatRadioButton)this.booleanValueRadioGroup.getChildAt(1)).toggle();
					}
					else{
						((AppCompatRadioButton)this.booleanValueRadioGroup.getChildAt(2)).toggle();
					}
                }
            } else {
                // Other types show the value unchanged.
                editTextView.setText(value);
            }
        }
	}

	public String getTitle() {
		return this.constraints.getName();
	}

	public String getPreviousValue() {
		return previousValue;
	}

	public IBMECMSearchOperator getSearchOperator() {
		return operator;
	}
/**
 * Sets up the form field based on the current operator.
 * @param currentOperator Currently selected operator
 * @param editTextView1 EditText 1
 * @param editTextView2 EditText 2
 * @param clearTextBtn1 Button for clearing the value in editTextView1
 * @param clearTextBtn2 Button for clearing the value in editTextView2
 * @param andText "AND" string displayed between the two text fields when the 'between operator is selected
 * @param editTextLayout Layout that holds the edit text fields
 */
	private void setupEditView(IBMECMSearchOperator currentOperator,
					 AppCompatEditText editTextView1,
					 AppCompatEditText editTextView2,
					 ImageButton clearTextBtn1,
					 ImageButton clearTextBtn2,
					 AppCompatTextView andText,
					 ViewGroup editTextLayout) {
		// Every spinner event calls this method. The operator is stored first because
		// validateFormField reads it for the between checks below.
		this.operator = currentOperator;
		// Both clear buttons must sit in a RelativeLayout, because their layout rules are edited
		// in place below.
		RelativeLayout.LayoutParams clearTextBtnParam1 = (RelativeLayout.LayoutParams) clearTextBtn1.getLayoutParams();
		RelativeLayout.LayoutParams clearTextBtnParam2 = (RelativeLayout.LayoutParams) clearTextBtn2.getLayoutParams();

		switch (currentOperator) {
			case In:
			case InAny:
			case NotIn:
				// Set operators take their values from the item-list editor, so typing into the
				// first box is turned off.
				editTextView1.setKeyListener(null);
				editTextView1.setLongClickable(false);
				// Coming from another mode discards typed text and collected values. Switching
				// from one set operator to another keeps them.
				if (!isInMode) {
					editText.setText("");
					if (editText1 != null) {
						editText1.setText("");
					}
					if(valueList != null)
						valueList.clear();
				}
				isInMode = true;
				editTextLayout.setVisibility(View.VISIBLE);
				editTextView1.setVisibility(View.VISIBLE);
				// Date and time fields never show a clear button; other fields show it only when
				// the box has text.
				if (!isDateTimeType && editTextView1.getText().toString().length() > 0) {
					clearTextBtn1.setVisibility(View.VISIBLE);
				} else {
					clearTextBtn1.setVisibility(View.INVISIBLE);
				}
				andText.setVisibility(View.GONE);
				editTextView2.setVisibility(View.GONE);
				clearTextBtn2.setVisibility(View.GONE);
				// With one box, the clear button aligns to the right edge at the first box's top.
				clearTextBtnParam1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				clearTextBtnParam1.addRule(RelativeLayout.ALIGN_TOP, R.id.attr_edit_field);
				clearTextBtn1.setLayoutParams(clearTextBtnParam1);
				UserInterfaceUtil.hideKeyboard(editTextView1);
				UserInterfaceUtil.hideKeyboard(editTextView2);
				break;
			case Between:
			case NotBetween:
				// The first box goes back to plain text input.
				editText.setInputType(InputType.TYPE_CLASS_TEXT);
				// A list collected for a set operator does not fit a range. Both boxes are cleared
				// and the list gets two null slots, which the date picker and the choice dialogs
				// later fill at index 0 and 1.
				if (isInMode) {
					editText.setText("");
					editText1.setText("");
					if(valueList != null) {
						valueList.clear();
						valueList.add(null);
						valueList.add(null);
					}
				}
				isInMode = false;
				editTextLayout.setVisibility(View.VISIBLE);
				andText.setVisibility(View.VISIBLE);
				editTextView2.setVisibility(View.VISIBLE);
				editTextView2.setOnClickListener(null);
				editTextView2.setClickable(true);
				editTextView2.setFocusable(true);
				editTextView2.setLongClickable(true);
				// Removing before adding keeps a single watcher on the second box however often
				// the operator is reselected.
				if (textWatcher1 != null) {
					editTextView2.removeTextChangedListener(textWatcher1);
					editTextView2.addTextChangedListener(textWatcher1);
				} else {
					textWatcher1 = new NewTextWatcher(editTextView2);
					editTextView2.addTextChangedListener(textWatcher1);
				}
				// A rule value of 0 removes the right alignment, so the first clear button can sit
				// to the left of the AND label between the boxes.
				clearTextBtnParam1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				clearTextBtnParam1.addRule(RelativeLayout.LEFT_OF, R.id.and_text);
				clearTextBtn1.setLayoutParams(clearTextBtnParam1);
				if (!isDateTimeType && editTextView1.getText().toString().length() > 0) {
					clearTextBtn1.setVisibility(View.VISIBLE);
				} else {
					clearTextBtn1.setVisibility(View.INVISIBLE);
				}

				if (!isDateTimeType && editTextView2.getText().toString().length() > 0) {
					clearTextBtn2.setVisibility(View.VISIBLE);
				} else {
					clearTextBtn2.setVisibility(View.INVISIBLE);
				}
				// Choice lists are checked in their dialogs rather than from typed text.
				if (!this.isChoiceList()) {
					validateFormFieldForBetween(editTextView1, editTextView2);
				}
				break;
			case Null:
			case NotNull:
				// Null tests take no value, so the inputs are hidden and the field leaves the
				// invalid set. The button is enabled only if no other field is still invalid.
				editTextLayout.setVisibility(View.GONE);
				if (invalidAttributes.contains(this.attributeId)) {
					invalidAttributes.remove(this.attributeId);
				}
				if (invalidAttributes.isEmpty()) {
					DisplayUtils.setMenuItemEnabled(actionButton, true);
				}
				break;
			default:
				// Single-value operators: as in the set case, leaving set mode clears old values,
				// and the second box is hidden.
				editText.setInputType(InputType.TYPE_CLASS_TEXT);
				if (isInMode) {
					editText.setText("");
					if (editText1 != null) {
						editText1.setText("");
					}
					if(valueList != null)
						valueList.clear();
				}
				isInMode = false;
				editTextLayout.setVisibility(View.VISIBLE);
				editTextView1.setVisibility(View.VISIBLE);
				if (!isDateTimeType && editTextView1.getText().toString().length() > 0) {
					clearTextBtn1.setVisibility(View.VISIBLE);
				} else {
					clearTextBtn1.setVisibility(View.INVISIBLE);
				}
				andText.setVisibility(View.GONE);
				editTextView2.setVisibility(View.GONE);
				clearTextBtn2.setVisibility(View.GONE);
				clearTextBtnParam1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				clearTextBtnParam1.addRule(RelativeLayout.ALIGN_TOP, R.id.attr_edit_field);
				clearTextBtn1.setLayoutParams(clearTextBtnParam1);
				// Re-validates the existing text under the new operator, because the between-only
				// pairing checks no longer apply.
				if (!this.isChoiceList()) {
					validateFormField(editText, editText.getText().toString());
				}
				break;
		}
	}

/**
 * Sets up the operator spinner by handling touch, key, and click events.
 * @param operatorSpinner Spinner
 * @param editTextView1 EditText 1
 * @param editTextView2 EditText 2
 * @param clearTextBtn1 Button for clearing the value in editTextView1
 * @param clearTextBtn2 Button for clearing the value in editTextView2
 * @param andText "AND" string displayed when EditTextView1 and EditTextView2 are both displayed
 * @param editTextLayout Layout for the EditText fields
 */
	private void setupSearchOperatorSpinnerControl(final AppCompatSpinner operatorSpinner,
												   final AppCompatEditText editTextView1,
												   final AppCompatEditText editTextView2,
												   final ImageButton clearTextBtn1,
												   final ImageButton clearTextBtn2,
												   final AppCompatTextView andText,
												   final ViewGroup editTextLayout) {
		// Three triggers re-run setupEditView with the spinner's current item: finger lift, the
		// D-pad centre key and a change of selection.
		operatorSpinner.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
					setupEditView((IBMECMSearchOperator)operatorSpinner.getSelectedItem(), editTextView1,
							editTextView2, clearTextBtn1, clearTextBtn2,
							andText, editTextLayout);
				}
				// Returns false so the spinner still opens its list on touch.
				return false;
			}
		});

		operatorSpinner.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int i, KeyEvent event) {
				if (i == KeyEvent.KEYCODE_DPAD_CENTER) {
					setupEditView((IBMECMSearchOperator)operatorSpinner.getSelectedItem(), editTextView1,
							editTextView2, clearTextBtn1, clearTextBtn2,
							andText, editTextLayout);
					// The centre key is consumed once the view is set up; other keys pass through.
					return true;
				}
				return false;
			}
		});

		operatorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				setupEditView((IBMECMSearchOperator)operatorSpinner.getSelectedItem(), editTextView1,
						editTextView2, clearTextBtn1, clearTextBtn2,
						andText, editTextLayout);
			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
	}

/**
 * Notifies the value change listener when the value of a field with dependencies has changed.
 */
	private void retrieveEDSDependence() {
		// Reads the value through getValue, which returns formValue rather than the displayed text
		// for choice fields.
		String currentValue = this.getValue();
		// Dependencies may come from the search criteria or from the constraints; with neither,
		// nothing is sent.
		boolean hasDependencies = (this.getSearchCriteria() != null && this.getSearchCriteria().hasDependentAttributes())
				|| (this.constraints != null && this.constraints.hasDependencies());
		if (!hasDependencies) {
			return;
		}
		// Notifies only on a real change, and previousValue is updated first so a repeat call with
		// the same value stays silent. Example: previous "A" and current "B" notify once, and the
		// next call with "B" does nothing. A change from a value to null also notifies.
		if ((previousValue != null && !previousValue.equals(currentValue))
				|| (previousValue == null && currentValue != null)) {
			previousValue = currentValue;
			formFieldValueChangeListerner.onFormFieldValueInteractionFinish();
		}
	}
/**
 * Either uses a choice list or custom input field to attach to the edit text fields.
 * @param attrId Attribute ID
 * @param operatorSpinner Spinner for selecting the operator
 * @param editTextView1 EditText 1
 * @param editTextView2 EditText 2
 * @param clearTextBtn1 Button for clearing the value in editTextView1
 * @param clearTextBtn2 Button for clearing the value in editTextView2
 * @param errImage Error image that is displayed when the search value entered is invalid
 * @param andText "AND" string displayed when EditTextView1 and EditTextView2 are both displayed
 * @param editTextLayout Layout for the EditText fields
 * @param textViewFrame Frame for the EditText fields
 * @param hostActivity Activity
 * @param actionButton Button used to review the search criteria entered
 */
	public void attachToEditTextWithOperator(String attrId, final AppCompatSpinner operatorSpinner,
											 AppCompatEditText editTextView1,
											 AppCompatEditText editTextView2,
											 final ImageButton clearTextBtn1,
											 final ImageButton clearTextBtn2,
											 ImageView errImage,
											 final AppCompatTextView andText,
											 final ViewGroup editTextLayout,
											 ViewGroup textViewFrame,
											 Activity hostActivity,
											 final MenuItem actionButton) {
		// Views, action button and attribute id are stored first because the listeners and
		// validation below reach them through the fields.
		setEditText(editTextView1);
		setEditText1(editTextView2);
		this.actionButton = actionButton;
		this.attributeId = attrId;
		// Captures the starting operator before any spinner event arrives.
		operator = (IBMECMSearchOperator)operatorSpinner.getSelectedItem();

        // Multi-value fields cannot be typed into, and isMultiValue sends their choice taps to the
        // item-list editor.
        if(this.constraints.isMultiValue()){
            editTextView1.setFocusable(false);
            editTextView1.setLongClickable(false);
            this.isMultiValue = true;
        }

		// Spinner listeners are installed before the input style is chosen, so operator changes
		// reach setupEditView whichever branch applies.
		setupSearchOperatorSpinnerControl(operatorSpinner,
				editTextView1,
				editTextView2,
				clearTextBtn1,
				clearTextBtn2,
				andText,
				editTextLayout);

		// The branches below are tried in order, so a choice list wins over the data type:
		// hierarchical list, flat choices, boolean, date or time, user, then free text.
		IBMECMPropertyDataType type = getPropertyDataType();
        List<IBMECMChoiceItem> choices = this.constraints.getChoices();
        this.choiceList = this.getChoiceList();
        // Hierarchical values are picked and never typed, so focus, key input and long press are
        // turned off.
        if(isHierarchicalChoiceList(this.choiceList)){
			// Hierarchical choice list here
			editTextView1.setFocusable(false);
			editTextView1.setKeyListener(null);
			editTextView1.setLongClickable(false);
			final FormField field = this;
            editTextView1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (MotionEvent.ACTION_DOWN == event.getAction()) {
                        setShowErrMsg(true);

                        // Single values open the tree picker, preselected on slot 0 of valueList.
                        // Set operators and multi-value fields go to the item-list editor with the
                        // tree's items instead.
                        if (!isMultiValue && !isInMode) {
                            Object selectedChoiceItem = null;
                            if(valueList != null && valueList.size() > 0){
                                selectedChoiceItem = valueList.get(0);
                            }
                            HierarchiesDataPicker selHier = new HierarchiesDataPicker(getActivity(), editTextView1, choiceList.getChoiceItems(), selectedChoiceItem, valueList, field);
							editTextView1.setClickable(true);
                            UserInterfaceUtil.hideKeyboard(editTextView1);
                            selHier.optionPickerShow();
                        } else {
                            showItemListEditFragment(editTextView1, type, constraints, activity, choiceList.getChoiceItems(), valueList);
                        }
                    }
                    // Every touch is consumed, so the box never gains focus or shows the keyboard.
                    return true;
                }
            });
            editTextView2.setFocusable(false);
            editTextView2.setKeyListener(null);
			editTextView2.setLongClickable(false);
			editTextView2.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if (MotionEvent.ACTION_DOWN == event.getAction()) {
						setShowErrMsg(true);
						if (!isMultiValue && !isInMode) {
							Object selectedChoiceItem = null;
                            if(valueList != null && valueList.size() > 0){
                                selectedChoiceItem = valueList.get(0);
                            }
							// The second box's picker gets no field reference, unlike the first
							// box's picker.
							HierarchiesDataPicker selHier = new HierarchiesDataPicker(getActivity(), editTextView2, choiceList.getChoiceItems(), selectedChoiceItem, valueList, null);
							editTextView1.setClickable(true);
							UserInterfaceUtil.hideKeyboard(editTextView2);
							selHier.optionPickerShow();
						} else {
							showItemListEditFragment(editTextView2, type, constraints, activity, choiceList.getChoiceItems(), valueList);
						}
					}
					return true;
				}
			});
        } else if(choices != null && choices.size() > 0){
            // User chose the option to use a regular choice list
            int numChoices = choices.size();
            // Names and values are copied by index, so the position a dialog reports maps straight
            // to the stored value.
            this.allChoiceListNames = new String[numChoices];
            this.allChoiceListValues = new Object[numChoices];

            for(int i=0;i<numChoices;i++){
                this.allChoiceListNames[i] = choices.get(i).getChoiceItemName();
                this.allChoiceListValues[i] = choices.get(i).getChoiceItemValue();
            }

            editTextView1.setFocusable(false);
			editTextView1.setKeyListener(null);
			editTextView1.setLongClickable(false);
            editTextView1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View view, MotionEvent event) {
                    if(MotionEvent.ACTION_DOWN == event.getAction()){
                        setShowErrMsg(true);
                        if (!isMultiValue && !isInMode) {
                            // Use a single item list
                            String dialogTitle = view.getContext().getString(R.string.selectAValue);
                            // Preselects the item whose value equals slot 0, or the first item
                            // when the list is empty or nothing matches.
                            int checkedItemIndex = 0;
                            if(valueList != null && valueList.size() > 0){
                                for(int i=0;i<numChoices;i++){
                                    if(allChoiceListValues[i].equals(valueList.get(0))){
                                        checkedItemIndex = i;
                                        break;
                                    }
                                }
                            }
							final SingleChoiceListDialog singleChoiceDialog = new SingleChoiceListDialog(view.getContext(),dialogTitle, allChoiceListNames, checkedItemIndex);
							singleChoiceDialog.setOnClickListener(new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// A new list gets an empty-string placeholder in slot 1. An
									// existing list keeps its second entry, and only slot 0
									// changes.
									if(valueList == null || valueList.size() == 0){
										valueList = new ArrayList<Object>();
										valueList.add(allChoiceListValues[which]);
										valueList.add("");
									} else {
										valueList.set(0, allChoiceListValues[which]);
									}
									editTextView1.setText(allChoiceListNames[which]);
                                    editTextView1.setClickable(true);
									if(editTextView1.getText().toString().length() > 0){
										clearTextBtn1.setVisibility(View.VISIBLE);
									}
									else{
										clearTextBtn1.setVisibility(View.INVISIBLE);
									}
									// Update validated status for this field
									if(ValidationUtil.isValidAccordingToRequired(required, allChoiceListNames[which]) != 0){
										if(!invalidAttributes.contains(attrId)){
											invalidAttributes.add(attrId);
										}
										DisplayUtils.setMenuItemEnabled(actionButton, false);
									}
									else{
										editTextView1.setTextColor(Color.BLACK);
										if(invalidAttributes.contains(attrId)){
											invalidAttributes.remove(attrId);
										}
										if (invalidAttributes.isEmpty()) {
											DisplayUtils.setMenuItemEnabled(actionButton, true);
										}
									}
									// Check dependencies
									String newValue = allChoiceListValues[which].toString();
									IBMECMSearchCriteria searchCriteria = getSearchCriteria();
									if (searchCriteria != null && searchCriteria.hasDependentAttributes()
											&& ((previousValue != null && !previousValue.equals(newValue))
											|| (previousValue == null && newValue != null && !newValue.trim().equals("")))) {
										previousValue = newValue;
										formFieldValueChangeListerner.onFormFieldValueInteractionFinish();
									}
									dialog.dismiss();
								}
							});

                            UserInterfaceUtil.hideKeyboard(editTextView1);
							singleChoiceDialog.show();

                        } else {
                            // Use a multiple item list
                            String dialogTitle = view.getContext().getString(R.string.selectValues);
                            // Ticks every choice whose value appears anywhere in valueList.
                            boolean[] checkedItems = new boolean[numChoices];
                            Arrays.fill(checkedItems, false);
                            if(valueList != null && valueList.size() > 0){
                                for(int i=0;i<numChoices;i++){
                                    for(Object valueListItem : valueList){
                                        if(allChoiceListValues[i].equals(valueListItem)){
                                            checkedItems[i] = true;
                                            break;
                                        }
                                    }
                                }
                            }
							final MultiChoiceListDialog multiChoiceDialog = new MultiChoiceListDialog(view.getContext(),dialogTitle, allChoiceListNames, checkedItems);
							multiChoiceDialog.setOnConfirmListener(new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									List<Integer> selList = multiChoiceDialog.getSelectedItems();
									// The list is rebuilt from the confirmed indices, so
									// confirming with nothing ticked leaves it empty.
									valueList.clear();

									StringBuilder selValsAsString = new StringBuilder("");
									StringBuilder selValsAsStringForDepsCheck = new StringBuilder("");

									if (selList != null && selList.size() > 0) {
										// Sorting keeps values in choice-list order whatever order
										// they were ticked in. Indices 2 then 0 become 0, 2,
										// giving the text "name0; name2" and values in the same
										// order.
										Collections.sort(selList);
										boolean first = true;
										for (Integer it : selList) {
											valueList.add(allChoiceListValues[it]);
											if (first) {
												selValsAsString.append(allChoiceListNames[it]);
												selValsAsStringForDepsCheck.append(allChoiceListValues[it].toString());
												first = false;
											} else {
												selValsAsString.append("; " + allChoiceListNames[it]);
												selValsAsStringForDepsCheck = selValsAsStringForDepsCheck.append("; " + allChoiceListValues[it].toString());
											}
										}
									}

									editTextView1.setText(selValsAsString);
                                    editTextView1.setClickable(true);
									if (editTextView1.getText().toString().length() > 0) {
										clearTextBtn1.setVisibility(View.VISIBLE);
									} else {
										clearTextBtn1.setVisibility(View.INVISIBLE);
									}
									// Update validated status for this field
									if (ValidationUtil.isValidAccordingToRequired(required, selValsAsString.toString()) != 0) {
										if (!invalidAttributes.contains(attrId)) {
											invalidAttributes.add(attrId);
										}
										DisplayUtils.setMenuItemEnabled(actionButton, false);
									} else {
										editTextView1.setTextColor(Color.BLACK);
										if (invalidAttributes.contains(attrId)) {
											invalidAttributes.remove(attrId);
										}
										if (invalidAttributes.isEmpty()) {
											DisplayUtils.setMenuItemEnabled(actionButton, true);
										}
									}
									// Check dependencies
									IBMECMSearchCriteria searchCriteria = getSearchCriteria();
									// Dependencies are compared on the joined values, not the
									// names, against previousValue, which then stores that joined
									// string.
									if (searchCriteria != null && searchCriteria.hasDependentAttributes()
											&& ((previousValue != null && !previousValue.equals(selValsAsStringForDepsCheck.toString()))
											|| (previousValue == null && selValsAsStringForDepsCheck != null && !selValsAsStringForDepsCheck.toString().trim().equals("")))) {
										previousValue = selValsAsStringForDepsCheck.toString();
										formFieldValueChangeListerner.onFormFieldValueInteractionFinish();
									}
									dialog.dismiss();
								}
							});

							// Cancelling leaves valueList and the text untouched.
							multiChoiceDialog.setOnCancelListener(new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
                                    editTextView1.setClickable(true);
									dialog.dismiss();
								}
							});

                            UserInterfaceUtil.hideKeyboard(editTextView1);
							multiChoiceDialog.show();
                        }
                    }
                    return true;
                }
            });

            // The second box always opens a single-choice dialog and writes slot 1, whatever the
            // operator or multi-value setting.
            editTextView2.setFocusable(false);
			editTextView2.setKeyListener(null);
			editTextView2.setLongClickable(false);
            editTextView2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View view, MotionEvent event) {
                    if(MotionEvent.ACTION_DOWN == event.getAction()) {
                        setShowErrMsg(true);
                        String dialogTitle = view.getContext().getString(R.string.selectAValue);
                        int checkedItemIndex = 0;
                        // Preselection reads slot 1, so it needs at least two entries and
                        // otherwise falls back to the first item.
                        if (valueList != null && valueList.size() > 1) {
                            for (int i = 0; i < numChoices; i++) {
                                if (allChoiceListValues[i].equals(valueList.get(1))) {
                                    checkedItemIndex = i;
                                    break;
                                }
                            }
                        }
						final SingleChoiceListDialog singleChoiceDialog = new SingleChoiceListDialog(view.getContext(),dialogTitle, allChoiceListNames, checkedItemIndex);
						singleChoiceDialog.setOnClickListener(new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// An empty list gets a placeholder in slot 0, a one-entry list
								// grows to hold slot 1, and a longer list has slot 1 replaced.
								// Unlike the first box, no validation or dependency check follows.
								if (valueList == null || valueList.size() == 0) {
									valueList = new ArrayList<Object>();
									valueList.add("");
									valueList.add(allChoiceListValues[which]);
								} else {
									if (valueList.size() == 1) {
										valueList.add(allChoiceListValues[which]);
									} else {
										valueList.set(1, allChoiceListValues[which]);
									}
								}
								editTextView2.setText(allChoiceListNames[which]);
                                editTextView2.setClickable(true);
								dialog.dismiss();
							}
						});
                        UserInterfaceUtil.hideKeyboard(editTextView2);
						singleChoiceDialog.show();
                    }
                    return true;
                }
            });
        } else if(type == IBMECMPropertyDataType.BOOLEAN) {
            // Three fixed options; the None item stores "none" as its value.
            List<IBMECMChoiceItem> choiseItems = new ArrayList<>();
            choiseItems.add(new IBMECMChoiceItem("True", "true"));
            choiseItems.add(new IBMECMChoiceItem("False", "false"));
            choiseItems.add(new IBMECMChoiceItem(NONE_CHOICE_ITEM, "none"));

            editTextView1.setFocusable(false);
			editTextView1.setKeyListener(null);
			editTextView1.setLongClickable(false);
            editTextView1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View view, MotionEvent event) {
                    if (MotionEvent.ACTION_DOWN == event.getAction()) {
                        setShowErrMsg(true);
                        AppCompatSpinner spinner = (AppCompatSpinner)operatorSpinner;
                        IBMECMSearchOperator selectedOp = (IBMECMSearchOperator)spinner.getSelectedItem();

                        // Set operators use the item-list editor without choices, and other
                        // operators open the True, False and None dialog.
                        if (selectedOp == IBMECMSearchOperator.In || selectedOp == IBMECMSearchOperator.NotIn
                                || selectedOp == IBMECMSearchOperator.InAny) {
                            showItemListEditFragment(editTextView1, type, constraints, activity, null, valueList);
                        } else {
                            // An empty list or a blank first entry gets "none" added so the dialog
                            // has a value to preselect; the first entry must be a String for this
                            // check.
                            if (valueList == null || valueList.isEmpty() || ((String) valueList.get(0)).length() < 1) {
                                valueList.add("none");
                            }
                            showBooleanChoiceListDialog(editTextView1, choiseItems);
                        }
                    }
                    return true;
                }
            });
        }else if(isDateTimeType){
            editTextView1.setFocusable(false);
			editTextView1.setKeyListener(null);
            editTextView1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View view, MotionEvent event) {
                    if(MotionEvent.ACTION_DOWN == event.getAction()){
                        setShowErrMsg(true);
                        AppCompatSpinner spinner = (AppCompatSpinner)operatorSpinner;
                        IBMECMSearchOperator selectedOp = (IBMECMSearchOperator)spinner.getSelectedItem();
                        if (selectedOp == IBMECMSearchOperator.In || selectedOp == IBMECMSearchOperator.NotIn
                                || selectedOp == IBMECMSearchOperator.InAny) {
							// Set mode is marked here before the editor opens, and the editor
							// receives the constraint choices.
							isInMode = true;
                            showItemListEditFragment(editTextView1, type, constraints, activity, choices, valueList);
                        } else {
                            // Only TIME fields turn day precision off; DATE and TIMESTAMP both
                            // pick at day precision.
                            boolean withDayPrecision = true;
                            if (textFieldDataType == IBMECMPropertyDataType.TIME) {
                                withDayPrecision = false;
                            }
                            showDatePicker(editTextView1, type, activity, withDayPrecision);
                        }
                    }
                    return true;
                }
            });
            // Every text change, including text written by the picker, runs the dependency check.
            editTextView1.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				}

				@Override
				public void afterTextChanged(Editable editable) {
					retrieveEDSDependence();
				}
			});
            // Clear buttons stay hidden for date and time fields, matching setupEditView.
            clearTextBtn1.setVisibility(View.INVISIBLE);

            editTextView2.setFocusable(false);
			editTextView2.setKeyListener(null);
            editTextView2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(final View view, MotionEvent event) {
                    if(MotionEvent.ACTION_DOWN == event.getAction()){
                        setShowErrMsg(true);
                        AppCompatSpinner spinner = (AppCompatSpinner)operatorSpinner;
                        IBMECMSearchOperator selectedOp = (IBMECMSearchOperator)spinner.getSelectedItem();
                        if (selectedOp == IBMECMSearchOperator.In || selectedOp == IBMECMSearchOperator.NotIn
                                || selectedOp == IBMECMSearchOperator.InAny) {
                            showItemListEditFragment(editTextView2, type, constraints, activity, null, valueList);
                        } else {
                            boolean withDayPrecision = true;
                            if (textFieldDataType == IBMECMPropertyDataType.TIME) {
                                withDayPrecision = false;
                            }
                            showDatePicker(editTextView2, type, activity, withDayPrecision);
                        }
                    }
                    return true;
                }
            });
            clearTextBtn2.setVisibility(View.INVISIBLE);
        } else if(type == IBMECMPropertyDataType.USER) {
            // User values come from the user listener's editor rather than from typing; the
            // listener gets the box and the shared valueList.
            editTextView1.setFocusable(false);
			editTextView1.setKeyListener(null);
            editTextView1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (MotionEvent.ACTION_DOWN == event.getAction()) {
                        setShowErrMsg(true);
                        // Passes editText, the same view as editTextView1 after setEditText above.
                        showUserFragment(activity, editText, (IBMECMSearchOperator) operatorSpinner.getSelectedItem(), valueList);
                    }
                    return true;
                }
            });
            clearTextBtn1.setVisibility(View.INVISIBLE);
            editTextView1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The clear button follows whether the box has text.
                    if (charSequence.length() > 0) {
                        clearTextBtn1.setVisibility(View.VISIBLE);
                    } else {
                        clearTextBtn1.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            editTextView2.setFocusable(false);
			editTextView2.setKeyListener(null);
            editTextView2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    if (MotionEvent.ACTION_DOWN == event.getAction()) {
                        setShowErrMsg(true);
                        showUserFragment(activity, editTextView2, (IBMECMSearchOperator) operatorSpinner.getSelectedItem(), valueList);
                    }
                    return true;
                }
            });
            clearTextBtn2.setVisibility(View.INVISIBLE);
        }
        else{
			editTextView1.setOnClickListener(null);
			editTextView1.setClickable(true);
			editTextView1.setFocusable(true);
			editTextView1.setEnabled(true);
            editTextView1.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
					// Focus is requested on every touch event. Set operators then open the
					// item-list editor and consume the touch; other touches fall through to normal
					// editing.
					v.requestFocusFromTouch();
                    if(MotionEvent.ACTION_DOWN == event.getAction()) {
                        setShowErrMsg(true);
                        AppCompatSpinner spinner = (AppCompatSpinner)operatorSpinner;
                        IBMECMSearchOperator selectedOp = (IBMECMSearchOperator)spinner.getSelectedItem();
                        if (selectedOp == IBMECMSearchOperator.In || selectedOp == IBMECMSearchOperator.NotIn
                                || selectedOp == IBMECMSearchOperator.InAny) {
                            showItemListEditFragment(editTextView1, type, constraints, activity, null, valueList);
                            return true;
                        }
                    }
                    return false;
                }
            });
            editTextView1.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.length() > 0) {
                        clearTextBtn1.setVisibility(View.VISIBLE);
                    } else {
                        clearTextBtn1.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String newValue = editable.toString();
                    // Typed text becomes formValue on every change.
                    formValue = newValue;
                    AppCompatSpinner spinner = (AppCompatSpinner)operatorSpinner;
                    IBMECMSearchOperator selectedOp = (IBMECMSearchOperator)spinner.getSelectedItem();
                    // Set mode checks only the required rule and changes the text colour, without
                    // showing a message.
                    if (selectedOp == IBMECMSearchOperator.In || selectedOp == IBMECMSearchOperator.NotIn
                            || selectedOp == IBMECMSearchOperator.InAny) {
                        // Use special validation for multiple-value search fields (ie. when the operator is "in", "not in", etc.)
                        int isInvalid = ValidationUtil.isValidAccordingToRequired(required, newValue);
                        if (isInvalid != 0) {
                            editTextView1.setTextColor(Color.RED);
                            if(!invalidAttributes.contains(attrId)){
                                invalidAttributes.add(attrId);
                            }
                            DisplayUtils.setMenuItemEnabled(actionButton, false);
                        } else {
                            editTextView1.setTextColor(Color.BLACK);
                            if(invalidAttributes.contains(attrId)) {
                                invalidAttributes.remove(attrId);
                            }
                            if(invalidAttributes.isEmpty()) {
                                DisplayUtils.setMenuItemEnabled(actionButton, true);
                            }
                        }
                    } else {
                        // Other operators get the full checks; the between pairing is handled
                        // inside validateFormField.
                        validateFormField(editTextView1, newValue);
                    }
                }
            });

            editTextView1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Losing focus runs the dependency check for typed text; between operators
                    // skip it.
                    if (!hasFocus) {
                        AppCompatSpinner spinner = (AppCompatSpinner) operatorSpinner;
                        IBMECMSearchOperator selectedOp = (IBMECMSearchOperator) spinner.getSelectedItem();
                        if (selectedOp == IBMECMSearchOperator.Between || selectedOp == IBMECMSearchOperator.NotBetween) {
                            return;
                        }
                        retrieveEDSDependence();
                    }
                }
            });

             editTextView2.addTextChangedListener(new TextWatcher() {
                 @Override
                 public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                 }

                 @Override
                 public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                     if (charSequence.length() > 0) {
                         clearTextBtn2.setVisibility(View.VISIBLE);
                     } else {
                         clearTextBtn2.setVisibility(View.INVISIBLE);
                     }
                 }

                 @Override
                 public void afterTextChanged(Editable editable) {
                     String value = editable.toString();
                     formValue = value;
                     // The second box writes formValue as well, so formValue holds the text of
                     // whichever box changed last.
                     validateFormField(editTextView2, value);
                 }
             });

            editTextView2.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(MotionEvent.ACTION_DOWN == event.getAction()) {
                        AppCompatSpinner spinner = (AppCompatSpinner)operatorSpinner;
                        IBMECMSearchOperator selectedOp = (IBMECMSearchOperator)spinner.getSelectedItem();
                        if (selectedOp == IBMECMSearchOperator.In || selectedOp == IBMECMSearchOperator.NotIn
                                || selectedOp == IBMECMSearchOperator.InAny) {
                            showItemListEditFragment(editTextView2, type, constraints, activity, null, valueList);
                            return true;
                        }
                    }
                    return false;
                }
            });

            // Object values are shown but not editable. This runs after the listeners, so it
            // overrides the enabled state set above.
            if (type == IBMECMPropertyDataType.OBJECT) {
				editTextView1.setClickable(false);
				editTextView1.setFocusable(false);
				editTextView1.setEnabled(false);
            }
        }
	}
/**
 * Either uses a choice list or custom input field to attach to the edit text fields.
 * @param attrId Attribute ID
 * @param editTextView EditText
 * @param clearTextBtn Button for clearing the value in the EditText
 * @param errImage Error image that is displayed when the search value entered is invalid
 * @param editTextLayout Layout for the EditText field
 * @param hostActivity Activity whose focused view is cleared on touch
 * @param actionButton Button used to review the search criteria entered
 */
    public void attachToEditText(String attrId, final AppCompatEditText editTextView,
								 final ImageButton clearTextBtn, ImageView errImage,
								 ViewGroup editTextLayout, final Activity hostActivity,
								 final MenuItem actionButton) {
        // Single-box variant: no spinner is wired and operator is not set here, so the between
        // branches in validation never apply.
        setEditText(editTextView);
    	this.actionButton = actionButton;
		this.attributeId = attrId;

		// Multi-value fields only lose focus and long press, and no listeners are installed on
		// them.
		if(this.constraints.isMultiValue()){
			editTextView.setFocusable(false);
			editTextView.setLongClickable(false);
		}
		else{
			this.choiceList = this.getChoiceList();
			List<IBMECMChoiceItem> choices = this.constraints.getChoices();
			if(isHierarchicalChoiceList(this.choiceList)){
				// Hierarchical choice list
				editTextView.setFocusable(false);
				editTextView.setKeyListener(null);
				editTextView.setLongClickable(false);
                final FormField field = this;
				editTextView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(final View view, MotionEvent event) {
						if (MotionEvent.ACTION_DOWN == event.getAction()) {
                            setShowErrMsg(true);
							Object selectedChoiceItem = null;
							if(valueList != null && valueList.size() > 0){
								selectedChoiceItem = valueList.get(0);
							}
							// Always opens the tree picker, preselected on slot 0 of valueList,
							// whatever the mode.
							HierarchiesDataPicker selHier = new HierarchiesDataPicker(getActivity(), editTextView, choiceList.getChoiceItems(), selectedChoiceItem, valueList, field);
							editTextView.setClickable(true);
							UserInterfaceUtil.hideKeyboard(editTextView);
							selHier.optionPickerShow();
						}
						return true;
					}
				});
			} else if (choices != null && choices.size() > 0) {
				// User chose the option to select from a regular choice list
				editTextView.setFocusable(false);
				editTextView.setKeyListener(null);
				editTextView.setLongClickable(false);
				editTextView.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(final View view, MotionEvent event) {
						// Runs on every touch event, not just the first. An enabled edit text
						// holding focus loses it, so its focus-loss handler, such as the
						// dependency check of free-text fields, fires before the dialog opens.
						View cur = hostActivity.getCurrentFocus();
						if (cur != null && cur instanceof AppCompatEditText) {
							if (cur.isEnabled()) {
								cur.clearFocus();
							}
						}
						if (MotionEvent.ACTION_DOWN == event.getAction()) {
							setShowErrMsg(true);
							final ChoiceListDialog choiceListDialog = new ChoiceListDialog(editTextView.getContext());
							choiceListDialog.setItems(choices);
							// Preselection uses choiceListValues, which this dialog keeps at a
							// single entry.
							choiceListDialog.setSelectedValues(choiceListValues);
							choiceListDialog.setOnClickListener(new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									editTextView.setText(choices.get(which).getChoiceItemName());
                                    editTextView.setClickable(true);
									if (editTextView.getText().toString().length() > 0) {
										clearTextBtn.setVisibility(View.VISIBLE);
									} else {
										clearTextBtn.setVisibility(View.INVISIBLE);
									}
									// The box shows the item's name while formValue stores its
									// value as a string; validation runs on that value.
									formValue = String.valueOf(choices.get(which).getChoiceItemValue());
									validateFormField(editTextView, formValue);

									if (choiceListValues == null) {
										choiceListValues = new ArrayList<String>();
									} else {
										choiceListValues.clear();
									}
									choiceListValues.add(formValue);

									String newValue = formValue;
									// Dependencies here come from the constraints, not from the
									// search criteria.
									if (constraints.hasDependencies() && ((previousValue != null && !previousValue.equals(newValue))
											|| (previousValue == null && newValue != null && !newValue.trim().equals("")))) {
										previousValue = newValue;
										formFieldValueChangeListerner.onFormFieldValueInteractionFinish();
									}

									dialog.dismiss();
								}
							});
							// Hides the keyboard of the stored editText, the same view as
							// editTextView after setEditText.
							UserInterfaceUtil.hideKeyboard(editText);
							choiceListDialog.show();
						}
						return true;
					}
				});
			} else {
				IBMECMPropertyDataType type = getPropertyDataType();
				if (type == IBMECMPropertyDataType.BOOLEAN) {
                    List<IBMECMChoiceItem> choiseItems = new ArrayList<>();
                    choiseItems.add(new IBMECMChoiceItem("True", "true"));
                    choiseItems.add(new IBMECMChoiceItem("False", "false"));
                    choiseItems.add(new IBMECMChoiceItem(NONE_CHOICE_ITEM, "none"));

					// Displays list for true, false, and none
					editTextView.setFocusable(false);
					editTextView.setKeyListener(null);
					editTextView.setLongClickable(false);
					editTextView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(final View view, MotionEvent event) {
							View cur = hostActivity.getCurrentFocus();
							if (cur != null && cur instanceof AppCompatEditText) {
								if (cur.isEnabled()) {
									cur.clearFocus();
								}
							}
							if (MotionEvent.ACTION_DOWN == event.getAction()) {
                                setShowErrMsg(true);
								// As in the operator form, an empty list or a blank first entry
								// gets "none" so the dialog can preselect; the first entry must be
								// a String.
								if(valueList == null || valueList.isEmpty() || ((String) valueList.get(0)).length() < 1){
									valueList.add("none");
								}
								showBooleanChoiceListDialog(editTextView, choiseItems);
							}
							return true;
						}
					});
				} else if (isDateTimeType) {
					editTextView.setFocusable(false);
					editTextView.setKeyListener(null);
					editTextView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(final View view, MotionEvent event) {
							View cur = hostActivity.getCurrentFocus();
							if (cur != null && cur instanceof AppCompatEditText) {
								if (cur.isEnabled()) {
									cur.clearFocus();
								}
							}
							if (MotionEvent.ACTION_DOWN == event.getAction()) {
                                setShowErrMsg(true);
								// With day precision off, the picker keeps the field's own type
								// and the result is formatted with getFormFieldFormat(). The
								// operator form instead uses day precision for DATE and TIMESTAMP.
								boolean withDayPrecision = false;
								showDatePicker(editTextView, type, activity, withDayPrecision);
							}
							return true;
						}
					});
				} else {
					editTextView.setOnClickListener(null);
					editTextView.setClickable(true);
					editTextView.setFocusable(true);
					editTextView.setEnabled(true);
					editTextView.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// Consumes only the down event, after requesting focus and opening the
							// keyboard; later events return false.
							boolean hasFocus = false;
							if (MotionEvent.ACTION_DOWN == event.getAction()) {
                                setShowErrMsg(true);
                                v.requestFocusFromTouch();
								UserInterfaceUtil.showKeyboard(editText);
								hasFocus = true;
							}
							return hasFocus;
						}
					});

					editTextView.addTextChangedListener(new TextWatcher() {
						@Override
						public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

						}

						@Override
						public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
							if (charSequence.length() > 0) {
								clearTextBtn.setVisibility(View.VISIBLE);
							} else {
								clearTextBtn.setVisibility(View.INVISIBLE);
							}
						}

						@Override
						public void afterTextChanged(Editable editable) {
							String newValue = editable.toString();
							formValue = newValue;
							validateFormField(editTextView, newValue);
						}
					});
					// Losing focus runs the dependency check for typed values.
					editTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							if (!hasFocus) {
								retrieveEDSDependence();
							}
						}
					});
				}

                // Object fields end up disabled regardless of the listeners installed above.
                if (type == IBMECMPropertyDataType.OBJECT) {
					editTextView.setClickable(false);
					editTextView.setFocusable(false);
					editTextView.setEnabled(false);
				}
			}
		}
    }

	public void validateFormField(String editField) {
		// Validates against the first box.
		validateFormField(this.editText, editField);
	}

/**
 * Validates the values in the two edit text fields.
 * @param editTextField1 EditText 1
 * @param editTextField2 EditText 2
 */
	public void validateFormFieldForBetween(AppCompatEditText editTextField1, AppCompatEditText editTextField2){
		// Runs only when both boxes exist and a between operator is active. It updates the invalid
		// set and the button, but not the text colour or messages.
		if (editTextField1 != null && editTextField2 != null
				&& (operator == IBMECMSearchOperator.Between
					|| operator == IBMECMSearchOperator.NotBetween)) {
			String value1 = editTextField1.getText().toString();
			String value2 = editTextField2.getText().toString();

			boolean isValid1 = validateValue(value1) == 0;
			boolean isValid2 = validateValue(value2) == 0;

			// Both bounds must return 0 from validateValue for the field to leave the invalid set.
			if (isValid1 && isValid2 ) {
				if (invalidAttributes.contains(this.attributeId)) {
					invalidAttributes.remove(this.attributeId);
				}
				if (invalidAttributes.isEmpty()) {
					DisplayUtils.setMenuItemEnabled(actionButton, true);
				}
			} else {
				if(!invalidAttributes.contains(this.attributeId)){
					invalidAttributes.add(this.attributeId);
				}
				DisplayUtils.setMenuItemEnabled(actionButton, false);
			}
		}
	}
/**
 * Clears out the value list.
 */
	public void clearValueList(){
		if(valueList != null) {
			valueList.clear();
		}
	}

/**
 * Validates whether the specified EditText value is valid.
 * @param editTextView EditText
 * @param editTextVal Value entered into the EditText
 */
	public void validateFormField(AppCompatEditText editTextView, String editTextVal) {
		// Without a view nothing happens, so calls made before an attach are ignored.
		if (editTextView != null) {
			if(editTextVal == null){
				editTextVal = "";
			}
			// Check if any lists should be cleared
			if(editTextVal.length() < 1){
				// Text value has been deleted, clear associated lists
				if(this.valueList != null){
					this.valueList.clear();
				}
			}
			// 0 means valid; any other code also selects the message shown.
			int isValidValue = validateValue(editTextVal);
			boolean isValid = isValidValue == 0;
          
            // Invalid text turns red, the field joins the invalid set, and the code's message
            // appears once the user has touched a field.
            if (!isValid) {
                editTextView.setTextColor(Color.RED);
                if(!invalidAttributes.contains(this.attributeId)){
					invalidAttributes.add(this.attributeId);
				}
				DisplayUtils.setMenuItemEnabled(actionButton, false);
                showValidationMessage(isValidValue);
            } else {
                editTextView.setTextColor(Color.BLACK);
				// For ranges the other box is found by view id: attr_edit_field pairs with
				// editText1 and attr_edit_field1 with editText. The field is valid when both boxes
				// are empty, or when both are filled and valid. One empty box keeps it invalid:
				// "10" with "" leaves the attribute in the set.
				if (operator == IBMECMSearchOperator.Between  //handle for between, not between operation
						|| operator == IBMECMSearchOperator.NotBetween) {
					String newValue2 = "";

					if (editTextView.getId() == R.id.attr_edit_field) {
						newValue2 = editText1.getText().toString();
					} else if (editTextView.getId() == R.id.attr_edit_field1) {
						newValue2 = editText.getText().toString();
					}
					if(newValue2 == null){
						newValue2 = "";
					}
					int isValidValue2 = validateValue(newValue2);
					boolean isValid2 = isValidValue2 == 0;

					if ((editTextVal.length() == 0 && newValue2.length() == 0)
							|| (editTextVal.length() > 0 && newValue2.length() > 0 && isValid && isValid2)) {
						if (invalidAttributes.contains(this.attributeId)) {
							invalidAttributes.remove(this.attributeId);
						}
					} else {
						if(!invalidAttributes.contains(this.attributeId)){
							invalidAttributes.add(this.attributeId);
						}
					}
                } else {
                    if(invalidAttributes.contains(this.attributeId)) {
						invalidAttributes.remove(this.attributeId);
                    }
                }
                hideValidationMessage();
            }
            // The button is recomputed from the whole shared set, so an error in another field
            // still disables it.
            if (invalidAttributes.isEmpty()) {
                DisplayUtils.setMenuItemEnabled(actionButton, true);
            } else {
                DisplayUtils.setMenuItemEnabled(actionButton, false);
            }
        }
	}
/**
 * Shows the validation message for the displayed field when appropriate.
 * @param invalidErrorCode Error code value for the invalid value
 */
	public void showValidationMessage(int invalidErrorCode){
		// Messages appear only after the user has touched a field; before that, any error line is
		// turned off.
		if(this.textInputWrapper != null){
			if(this.isShowErrMsg) {
				String validationMsg = ValidationUtil.getValidationMessage(this.activity,this.constraints,invalidErrorCode);
				textInputWrapper.setError(validationMsg);
				textInputWrapper.setErrorEnabled(true);
			}
			else{
				textInputWrapper.setErrorEnabled(false);
			}
		}
	}

	public void hideValidationMessage(){
		if(this.textInputWrapper != null) {
			textInputWrapper.setErrorEnabled(false);
		}
	}
/**
 * 
 * @return Form value
 */
	public String getValue() {
		String value;
		// For fields whose constraints carry a choices list, a stored formValue wins, so the item
		// value rather than the displayed name comes back. Otherwise the first box's text is used,
		// or null when there is no box.
		if (constraints != null && constraints.getChoices() != null && formValue != null) {
			value = formValue;
		} else {
			value = getEditText() != null && getEditText().getText() != null ? getEditText().getText().toString() : null;
		}
		return value;
	}

/**
 * 
 * @param textField Text field
 * @param dataFormat Date format
 * @return Formatted string for the corresponding text field
 */
	public String getFinalValueForEditText(AppCompatEditText textField, String dataFormat) {
		String finalValue;
		// The box's own text is used when no value is stored, and for ranges, where formValue
		// holds only the last changed box. Otherwise the stored value is used.
		if (getFormValue() == null || getFormValue() == ""
				|| operator == IBMECMSearchOperator.Between || operator == IBMECMSearchOperator.NotBetween) {
			String valueStr = textField.getText().toString();
			finalValue = getCorrectDateToSave(valueStr, dataFormat);
		} else {
			IBMECMPropertyDataType type = getPropertyDataType();
			// For date time and time types. Converting the values to required format
			if (type == IBMECMPropertyDataType.DATE || type == IBMECMPropertyDataType.TIMESTAMP || type == IBMECMPropertyDataType.TIME) {
				finalValue = getCorrectDateToSave(getFormValue(), dataFormat);
			} else {
				finalValue = getFormValue();
			}
		}
		return finalValue;
	}

	/**
	 * Parses with dataFormat, or with the type's default format when that is empty, and rewrites
	 * the result in DateFormatter.date_format in the device time zone. Non-date types, empty text,
	 * unparseable text and any exception return the input unchanged.
	 */
	private String getCorrectDateToSave(String valueStr, String dataFormat){
		String retValueStr = valueStr;
		IBMECMPropertyDataType type = getPropertyDataType();
		if((type == IBMECMPropertyDataType.DATE || type == IBMECMPropertyDataType.TIMESTAMP || type == IBMECMPropertyDataType.TIME)){
			if(valueStr != null && valueStr.length() > 0) {
				try {
					Date d = null;
					String from_format = dataFormat;
					if(from_format == null || from_format.length() == 0){
						from_format = PropertiesUtil.getDateFormat(getActivity(), type);
					}
					d = DateFormatter.getDateFromString(valueStr, from_format);
					if (d != null) {
						Calendar cal = Calendar.getInstance();
						TimeZone tz = cal.getTimeZone();
						String curvalStr = DateFormatter.stringFromDate(d, DateFormatter.date_format, tz);
						if (curvalStr != null) {
							retValueStr = curvalStr;
						}
					}
				} catch (Exception e) {
				}
			}
		}
		return retValueStr;
	}

/**
 * 
 * @return Formatted users list
 */
	public String[] getFormattedUsers() {
		// Keeps only user wrapper entries with a non-empty short name, in list order, and skips
		// other entries.
		ArrayList<String> formattedUserList = new ArrayList<String>();
		if (valueList != null && !valueList.isEmpty()) {
			String formattedVal;
			formattedUserList = new ArrayList<String>();

			for (Object userString : valueList) {
				if (userString != null && userString instanceof IBMECMUserWrapper) {
					formattedVal = ((IBMECMUserWrapper) userString).getShortName();
					if (formattedVal != null && formattedVal.length() > 0) {
						formattedUserList.add(formattedVal);
					}
				}
			}
		}

		int arraySize = formattedUserList.size();
		String[] formattedUsers;
		if (arraySize > 0) {
			formattedUsers = formattedUserList.toArray(new String[arraySize]);
		} else {
			// An empty result becomes a single empty string, so callers always get at least one
			// element.
			formattedUsers = new String[]{""};
		}
		return formattedUsers;
	}
/**
 * Finds and formats all dates added to the value list.
 * Date format is:  "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ"
 * @return Array of formatted dates
 */
	public String[] getFormattedDates() {
		String[] formattedDates = null;
		// Each entry must be null or a choice item holding a Date. Null entries and null dates
		// become empty strings, so positions still line up with the range slots.
		if (valueList != null && valueList.size() >= 1) {
			String formattedVal;
			formattedDates = new String[valueList.size()];
			Date date;
			Calendar cal = Calendar.getInstance();
			TimeZone tz = cal.getTimeZone();

			for(int i=0; i<valueList.size(); i++){
				IBMECMChoiceItem choiceItem = (IBMECMChoiceItem)valueList.get(i);
				if (choiceItem != null){
					date = (Date)choiceItem.getChoiceItemValue();
					if(date == null) {
						formattedVal = "";
					} else {
						formattedVal = DateFormatter.stringFromDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
					}
				} else {
					formattedVal = "";
				}
				formattedDates[i] = formattedVal;
			}
		} else {
			// With no values the array still has one slot, or two for ranges.
			if (operator == IBMECMSearchOperator.Between || operator == IBMECMSearchOperator.NotBetween) {
				formattedDates = new String[]{"", ""};
			} else {
				formattedDates = new String[]{""};
			}
		}
		return formattedDates;
	}
/**
 * Formats all values entered for the given form field.
 * @return Array of formatted values
 */
	public String[] getFormattedValues() {
		ArrayList<Object> formattedValueList = new ArrayList<Object>();
		// Ranges always yield two entries, null for an empty box. The search criteria must be set
		// here because its format is read.
		if (operator == IBMECMSearchOperator.Between || operator == IBMECMSearchOperator.NotBetween){
			if (editText.getText() == null || editText.getText().length() <= 0) {
				formattedValueList.add(null);
			} else {
				formattedValueList.add(getFinalValueForEditText(editText, getSearchCriteria().getFormat()));
			}
			if (editText1.getText() == null || editText1.getText().length() <= 0) {
				formattedValueList.add(null);
			} else {
				formattedValueList.add(getFinalValueForEditText(editText1, getSearchCriteria().getFormat()));
			}
		} else if (operator == IBMECMSearchOperator.In || operator == IBMECMSearchOperator.InAny
				|| operator == IBMECMSearchOperator.NotIn) {
			// Set operators, and criteria that carry a choice list, return the collected valueList
			// itself; its entries must be Strings for the array copy below.
			formattedValueList = this.valueList;
		} else if(getSearchCriteria() != null && getSearchCriteria().getChoiceList() != null) {
            formattedValueList = this.valueList;
        } else {
			// One typed value is followed by an empty-string placeholder, giving two entries;
			// empty text gives none.
			if (editText.getText() != null && editText.getText().length() > 0) {
				formattedValueList.add(getFinalValueForEditText(editText, getSearchCriteria().getFormat()));
				formattedValueList.add("");
			}
		}
		int arraySize = formattedValueList.size();
		String[] formattedValues;
		if (arraySize > 0) {
			formattedValues = formattedValueList.toArray(new String[arraySize]);
			// Entries that do not parse as dates keep their text.
			if (isDateTimeType) {
				// Reformat the dates with millisecond precision in the local time zone
				for (int i=0; i<formattedValues.length; i++){
					if (formattedValues[i] != null && formattedValues[i].length() > 0) {
						Date date = DateFormatter.dateFromString(formattedValues[i]);
						if (date != null) {
							Calendar cal = Calendar.getInstance();
							TimeZone tz = cal.getTimeZone();
							String curvalStr = DateFormatter.stringFromDate(date, DateFormatter.date_format_ms, tz);
							if (curvalStr != null) {
								formattedValues[i] = curvalStr;
							}
						}
					}
				}
			}
			// Range slots left null become empty strings, so callers never see null.
			if (operator == IBMECMSearchOperator.Between || operator == IBMECMSearchOperator.NotBetween) {
				for (int i=0; i<formattedValues.length; i++){
					if(formattedValues[i] == null){
						formattedValues[i] = "";
					}
				}
			}
		} else {
			// No entries still yields one empty slot, or two for ranges.
			if (operator == IBMECMSearchOperator.Between || operator == IBMECMSearchOperator.NotBetween) {
				formattedValues = new String[]{"", ""};
			} else {
				formattedValues = new String[]{""};
			}
		}
		return formattedValues;
	}

	public IBMECMPropertyDataType getPropertyDataType(){
		return this.textFieldDataType;
	}

	public void setPropertyDataType(IBMECMPropertyDataType dataType){
		// The only place the type is assigned, so isDateTimeType always matches it.
		this.textFieldDataType = dataType;
		this.isDateTimeType = this.textFieldDataType != null
				&& (this.textFieldDataType == IBMECMPropertyDataType.DATE ||
					this.textFieldDataType == IBMECMPropertyDataType.TIME ||
					this.textFieldDataType == IBMECMPropertyDataType.TIMESTAMP);
	}

	public AppCompatEditText getEditText(){
		return this.editText;
	}

	public void setEditText(AppCompatEditText editText){
		this.editText = editText;
	}

	public void setEditText1(AppCompatEditText editText1){
		this.editText1 = editText1;
	}

	public String getId(){
		return this.id;
	}

	public void setId(String id){
		this.id = id;
	}

	/**
	 * Returns the form field's format as defined in content services or using the default format defined in properties.
	 * @return The form field's format string.
	 */
	public String getFormFieldFormat(){
		// A format from the constraints wins; otherwise the default for the field's type is read
		// from properties.
		String format = this.constraints.getFormat();

		if(format == null || format.length() == 0){
			// Use the default format
			format = PropertiesUtil.getDateFormat(this.activity, this.textFieldDataType);
		}

		return format;
	}

	/**
	 * Returns the form field's format as defined in content services or using the default format defined in properties.
	 * @param dayPrecision Whether this is in day precision mode
	 * @return The form field's format string.
	 */
	public String getFormFieldFormat(boolean dayPrecision) {
		// Same rule, but the default format also depends on day precision.
		String format = this.constraints.getFormat();

		if (format == null || format.length() == 0) {
			// Use the default format
			format = PropertiesUtil.getDateFormat(this.activity, this.textFieldDataType, dayPrecision);
		}

		return format;
	}

	public Activity getActivity(){
		return this.activity;
	}

	/**
	 * Dialog fragment that opens a combined date and time picker and reports the result through
	 * DateResultHandler. Months follow Calendar's zero-based numbering.
	 */
	public static class DatePickerFragment extends DialogFragment
			implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
		private int year = 0;
		private int month = 0;
		private int day = 0;
		private int hour = 0;
		private int minute = 0;
		private int second = 0;
		private Long maxDate = null;
		private Long minDate = null;
		private DateTimePicker dateTimePicker;
		private DateResultHandler dateResultHandler;
		private IBMECMPropertyDataType type;

		/**
		 * Only the date comes from now; hour, minute and second stay 0 until a time is set.
		 */
		public DatePickerFragment(){
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
		}

		@Override
		public void onTimeSet(TimePicker view, int hourIn, int minuteIn) {
			hour = hourIn;
			minute = minuteIn;
			second = 0;
		}

		/**
		 * month is zero-based, as Calendar.MONTH is.
		 */
		public void setStartingDate(int year, int month, int day){
			this.year = year;
			this.month = month;
			this.day = day;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Create the date/time picker dialog and return it
			dateTimePicker = new DateTimePicker(getActivity(), this, this, this.year, this.month, this.day, this.hour, this.minute, this.type);
			if(this.maxDate != null){
				dateTimePicker.getDatePicker().setMaxDate(this.maxDate);
			}
			if(this.minDate != null){
				dateTimePicker.getDatePicker().setMinDate(this.minDate);
			}
			return dateTimePicker;
		}

		public void setMaxDate(long dateSetInMillis){
			// Limits are kept as boxed values so that null means no limit.
			this.maxDate = new Long(dateSetInMillis);
		}

		public void setMinDate(long dateSetInMillis){
			this.minDate = new Long(dateSetInMillis);
		}

		public void setDateResultChangeListener(DateResultHandler dateResultHandlerIn){
			this.dateResultHandler = dateResultHandlerIn;
		}

		public void setType(IBMECMPropertyDataType type){
			this.type = type;
		}

		public void setStartingDate(Date startDate){
			// Copies all six parts from the date, so an onDateSet that comes without onTimeSet
			// still reports the starting time.
			Calendar c = Calendar.getInstance();
			c.setTime(startDate);
			this.year = c.get(Calendar.YEAR);
			this.month = c.get(Calendar.MONTH);
			this.day = c.get(Calendar.DAY_OF_MONTH);
			// HOUR_OF_DAY is the 24-hour field, so afternoon times keep their hour. For
			// example, 15:30 gives hour 15.
			this.hour = c.get(Calendar.HOUR_OF_DAY);
			this.minute = c.get(Calendar.MINUTE);
			this.second = c.get(Calendar.SECOND);
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
			if (dateResultHandler != null) {
				dateResultHandler.getDateResult(year,month,day,hour,minute,second);
			}
		}

		/**
		 * Receives year, zero-based month and day together with hour, minute and second.
		 */
		public interface DateResultHandler{
			public void getDateResult(int y, int m, int d, int hr, int min, int sec);
		}
	}

/**
 * Attaches an editText field to the associated date picker.
 * @param editTextView EditText field
 * @param type Property data type
 * @param activity Activity
 * @param dateType Whether the displayed date uses day precision
 */
	private void showDatePicker(final AppCompatEditText editTextView, final IBMECMPropertyDataType type,
								final Activity activity, boolean dateType) {
		DatePickerFragment newFragment = new DatePickerFragment();
		// Day precision forces the picker type to DATE; otherwise the field's own type is used.
		if (dateType) {
			newFragment.setType(IBMECMPropertyDataType.DATE);
		} else {
			newFragment.setType(type);
		}
		// Starts from the current text when there is any, parsed with the format for this
		// precision; a parse failure leaves today's date.
		if(editTextView.getText() != null && editTextView.getText().toString() != null
				&& editTextView.getText().toString().length() > 0) {
			try {
				String dateformat = getFormFieldFormat(dateType);
				Date dt = DateFormatter.getDateFromString(editTextView.getText().toString(),dateformat);
				newFragment.setStartingDate(dt);
			}
			catch(Exception e){

			}
		}
		// Set the min and max date if they exist:
		String SMinDate = this.constraints.getMinValue();
		String SMaxDate = this.constraints.getMaxValue();
        // Min and max come from the constraints. A missing or unparseable bound is skipped and
        // leaves the picker open on that side.
        try {
			Date DMinDate = DateFormatter.dateFromString(SMinDate);
			if(DMinDate != null) {
				newFragment.setMinDate(DMinDate.getTime());
			}
		}
		catch(Exception e){
		}
		try {
			Date DMaxDate = DateFormatter.dateFromString(SMaxDate);
			if(DMaxDate != null) {
				newFragment.setMaxDate(DMaxDate.getTime());

			}
		}
		catch(Exception e){
		}


		newFragment.setDateResultChangeListener(new DatePickerFragment.DateResultHandler(){
			@Override
			public void getDateResult(int year, int month, int day, int hour, int min, int sec) {
				String val = "";
				IBMECMChoiceItem dateItem = null;
				// A year of -1 leaves val empty and dateItem null, so the box is cleared and a
				// null item is stored.
				if(year != -1){
					String format;
					// Day precision formats only the date with the default day format; otherwise
					// the full date and time use the field's format.
					if (dateType) {
						format = PropertiesUtil.getDateFormat(activity, textFieldDataType, true);
						val = DateFormatter.stringFromDate(year, month, day, format);
					} else {
						format = getFormFieldFormat();
						val = DateFormatter.stringFromDate(year,month,day,hour,min,sec,format);
					}
					Calendar c = Calendar.getInstance();
					// TIME values are anchored to 1 January 1970 so that only the clock time
					// counts; other types use the picked date. Milliseconds are zeroed so two
					// identical picks give equal dates.
					if (IBMECMPropertyDataType.TIME.equals(textFieldDataType)) {
						c.set(1970, 0, 1, hour, min, sec);
					} else {
						c.set(year, month, day, hour, min, sec);
					}
					c.set(Calendar.MILLISECOND, 0);
					Date date = c.getTime();
					dateItem = new IBMECMChoiceItem(val, date);
					// formValue gets a fixed ISO-style pattern, independent of the display format.
					formValue = DateFormatter.stringFromDate(date, "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ");
				}
				editTextView.setText(val);
				// Make sure that the text match the type
				validateFormField(editTextView, val);
				// For ranges, the slot is chosen by comparing this box's id with editText's: the
				// first box writes slot 0 and the other box slot 1, padding with null as the
				// choice dialogs do. Other operators replace the list with this single item.
				if (operator == IBMECMSearchOperator.Between || operator == IBMECMSearchOperator.NotBetween) {
					if (editTextView.getId() == editText.getId()) {
						if(valueList == null || valueList.size() == 0) {
							valueList = new ArrayList<Object>();
							valueList.add(dateItem);
							valueList.add(null);
						} else {
							valueList.set(0, dateItem);
						}
					} else {
						if(valueList == null || valueList.size() == 0) {
							valueList = new ArrayList<Object>();
							valueList.add(null);
							valueList.add(dateItem);
						} else {
							if (valueList.size() == 1) {
								valueList.add(dateItem);
							} else {
								valueList.set(1, dateItem);
							}
						}
					}
				} else {
					if(valueList == null){
						valueList = new ArrayList<Object>();
					}
					valueList.clear();
					valueList.add(dateItem);
				}

				// The dependency check runs after valueList has been updated.
				retrieveEDSDependence();

			}

		});
		// The fragment needs a support fragment manager; with any other activity the picker is not
		// shown.
		if(activity instanceof AppCompatActivity) {
			newFragment.show(((AppCompatActivity)activity).getSupportFragmentManager(), "datePicker");
		}
	}
/**
 * Shows a dialog containing a list of boolean options
 * @param editTextView EditText
 * @param choices List of choice items
 */
	private void showBooleanChoiceListDialog(final AppCompatEditText editTextView, final List<IBMECMChoiceItem> choices) {
		final ChoiceListDialog choiceListDialog = new ChoiceListDialog(editTextView.getContext());
		choiceListDialog.setItems(choices);
		// Preselects from valueList, which the attach methods seed with "none" when it is empty.
		choiceListDialog.setSelectedValues(valueList);
		choiceListDialog.setOnClickListener(new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String selectedChoice = choices.get(which).getChoiceItemName();
				valueList.clear();
				// None clears the box and stores two empty strings, while True or False stores its
				// value plus an empty placeholder. formValue gets the item value either way, so
				// None gives "none".
				if (selectedChoice != null && selectedChoice.equals(NONE_CHOICE_ITEM)) {
					editTextView.setText("");
					valueList.add("");
					valueList.add("");
				} else {
					editTextView.setText(selectedChoice);
					valueList.add(choices.get(which).getChoiceItemValue());
					valueList.add("");
				}
				formValue = String.valueOf(choices.get(which).getChoiceItemValue());
				validateFormField(editTextView, formValue);
				dialog.dismiss();
				// The dependency check runs after the dialog is dismissed.
				retrieveEDSDependence();
			}
		});
		UserInterfaceUtil.hideKeyboard(editTextView);
		choiceListDialog.show();
	}

	/**
	 * Method to display add user selection fragment
	 *
	 * @param activity Activity
	 * @param editTextView EditText receiving the selected users
	 * @param searchOperator Currently selected operator
	 * @param existingUsers Users already selected
	 */
	private void showUserFragment(Activity activity, AppCompatEditText editTextView,
								  IBMECMSearchOperator searchOperator,
								  ArrayList existingUsers) {
		// Set operators ask the listener for several users (true) and other operators for one.
		// Without a listener nothing happens.
		if (userFieldChangeListener != null) {
			if (searchOperator != null && (searchOperator == IBMECMSearchOperator.In
					|| searchOperator == IBMECMSearchOperator.InAny
					|| searchOperator == IBMECMSearchOperator.NotIn)) {
				userFieldChangeListener.onUserFieldInteractionStart(activity, this,
						editTextView, true, existingUsers);
			} else {
				userFieldChangeListener.onUserFieldInteractionStart(activity, this,
						editTextView, false, existingUsers);
			}
		}
	}

	/**
	 * Method to display the item list selection fragment for sets of values.
	 *
	 * @param editTextView EditText receiving the values
	 * @param type Property data type
	 * @param constraints Field constraints
	 * @param activity Activity
	 * @param choices Choice items, if any
	 * @param existingValues Values already entered
	 */
	private void showItemListEditFragment(AppCompatEditText editTextView, IBMECMPropertyDataType type,
										  FormFieldConstraints constraints,
										  Activity activity,
										  List<IBMECMChoiceItem> choices, ArrayList existingValues) {
		// Hands the field, the target box, the type's value, the constraints, the choices and the
		// current values to the listener; type must not be null.
		if (itemListFieldChangeListener != null) {
			itemListFieldChangeListener.onItemListFieldInteractionStart(activity, this,
					editTextView, type.getValue(), constraints, choices, existingValues);
		}
	}
	/**
	 * Method to display the item list selection fragment for sets of values.
	 *
	 * @param editTextView EditText receiving the values
	 * @param type Property data type
	 * @param constraints Field constraints
	 * @param activity Activity
	 * @param choices Choice items, if any
	 */
	private void showItemListEditFragment(AppCompatEditText editTextView, IBMECMPropertyDataType type,
										  FormFieldConstraints constraints,
										  Activity activity,
										  List<IBMECMChoiceItem> choices) {
		// Same as the overload above, but passes no existing values.
		if (itemListFieldChangeListener != null) {
			itemListFieldChangeListener.onItemListFieldInteractionStart(activity, this,
					editTextView, type.getValue(), constraints, choices, null);
		}
	}

	/**
	 * Textwatcher class to handle text insertion in the second of two edit fields.
	 *
	 */
	class NewTextWatcher implements TextWatcher {
		/**
		 * The second box that this watcher validates.
		 */
		private AppCompatEditText currentView;

		public NewTextWatcher(AppCompatEditText editTextView) {
			currentView = editTextView;
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String newValue = s.toString();
			// Choice lists are validated in their dialogs, so typed-text validation is skipped for
			// them.
			if (!isChoiceList()) {
				validateFormField(currentView, newValue);
			}
		}
	}
}
