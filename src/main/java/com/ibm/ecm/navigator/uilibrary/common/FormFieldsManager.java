/*
 * Builds Android form rows for two cases: attribute definitions on add and edit forms, and search
 * criteria. Each row is backed by a FormField made from a FormFieldConstraints copy of the
 * definition or criterion. The public view methods inflate a row layout and attach its widgets to
 * that FormField. They then fill in default, existing or criterion values, wire the clear buttons
 * and record the field in a caller-supplied list for later validation. A caller-owned HashSet of
 * attribute ids in error is shared by every row and FormField, together with the action MenuItem.
 * A row adds its id to the set when a required value is missing, and the menu item is disabled
 * while the set holds ids. Static helpers join multiple values into display strings and reformat
 * date strings.
 */
package com.ibm.ecm.navigator.uilibrary.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ibm.ecm.api.coresdk.collection.IBMECMChoiceItem;
import com.ibm.ecm.api.coresdk.collection.IBMECMChoiceList;
import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyCardinality;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.constants.IBMECMSearchOperator;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItemProperty;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchCriteria;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.delegates.FormFieldChangeListener;
import com.ibm.ecm.navigator.uilibrary.utils.ui.SpinnerUtil;
import com.ibm.ecm.navigator.utils.DateFormatter;
import com.ibm.ecm.navigator.utils.FormFieldConstraints;
import com.ibm.ecm.navigator.utils.PropertiesUtil;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMUserWrapper;
import com.ibm.ecm.navigator.utils.ui.DisplayUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

/*
 * This class is responsible for creating the row views for all the attribute definitions for add/edit workflows.
 * It is also responsible for creating a list of the attribute definitions and their views to be used for validation on add/edit workflows
 */

public class FormFieldsManager {

	/**
	 * One shared static filter, with SRC_IN mode, tints the background of every clear-text button
	 * gray; all rows created by this class reuse the same instance.
	 */
	private static ColorFilter grayFilter = new PorterDuffColorFilter(Color.GRAY, PorterDuff.Mode.SRC_IN);

	/*
	   * Returns the view for the attribute definition
	   */
	public static View getViewForAttributeDefinition(IBMECMContentItem currentItem, IBMECMAttributeDefinition attributeDef,
	                                                 final Activity activity,
	                                                 List<AttributeDefinitionContentHolder> attributeDefinitionContentHolders,
	                                                 MenuItem actionButton, HashSet<String> errorItems, boolean showErrMsg,
	                                                 final  FormFieldChangeListener.FormFieldValueChangeListerner formFieldValueChangeListerner) {
		// Passes null item properties; the private builder then takes the properties from
		// currentItem itself.
		View view = getViewForAttributeDefinition(currentItem, null, attributeDef, activity,
				attributeDefinitionContentHolders, actionButton, errorItems, showErrMsg, formFieldValueChangeListerner);

		// The returned row is not attached to a parent; the caller adds it to its form.
		return (view);
	}

	public static View getViewForAttributeDefinition(IBMECMItemProperties itemProperties, IBMECMAttributeDefinition attributeDef,
	                                                 final Activity activity,
	                                                 List<AttributeDefinitionContentHolder> attributeDefinitionContentHolders,
	                                                 MenuItem actionButton, HashSet<String> errorItems, boolean showErrMsg,
	                                                 final FormFieldChangeListener.FormFieldValueChangeListerner formFieldValueChangeListerner) {
		// Passes a null content item, so the given properties are used directly as the source of
		// existing values.
		View view = getViewForAttributeDefinition(null, itemProperties, attributeDef, activity,
				attributeDefinitionContentHolders, actionButton, errorItems, showErrMsg, formFieldValueChangeListerner);
		return view;
	}

	public static View getViewForSearchCriteria(IBMECMRepository repository, IBMECMSearchCriteria searchCriteria,
	                                            final Activity activity,
	                                            List<FormField> formFieldList,
	                                            final MenuItem actionButton, final HashSet<String> errorItems,
	                                            FormFieldChangeListener.UserFieldChangeListener userFieldChangeListener,
	                                            FormFieldChangeListener.ItemListFieldChangeListener itemListFieldChangeListener,
	                                            final FormFieldChangeListener.FormFieldValueChangeListerner formFieldValueChangeListerner) {
		// Builds one search-criterion row: operator spinner, required marker, label, one or two
		// edit fields with clear buttons, and initial values. It also updates errorItems and the
		// action button, then appends the FormField to formFieldList.
		View view = null;
		final FormField attributeFormField = getFormFieldFromSearchCriteria(repository, searchCriteria,
				activity, userFieldChangeListener, itemListFieldChangeListener, formFieldValueChangeListerner,
				errorItems);

		// The layout is inflated with no parent, so layout params of the root depend on the
		// container the caller adds it to.
		LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = mInflater.inflate(R.layout.search_criteria_def_row, null);

		//don't show error message on screen load
		attributeFormField.setShowErrMsg(false);

		//handle operators
		final AppCompatSpinner operatorsSpinner = getSearchOperatorSpinner(view, searchCriteria);

		//handle required
		final Boolean required = searchCriteria.isValueRequired();
		// The required marker is handed to the FormField, which shows or hides it from the
		// criterion's isValueRequired flag.
		AppCompatTextView reqlabel = (AppCompatTextView) view.findViewById(R.id.attr_required);
		attributeFormField.setFormFieldRequired(reqlabel, required);

		//handle label
		AppCompatTextView label = (AppCompatTextView) view.findViewById(R.id.attr_label);
		// Search rows use the criterion's label, not its name; the name goes into the constraints
		// built earlier.
		String labelStr = searchCriteria.getLabel();
		label.setText(labelStr);

		// handle image for errors
		final ImageView errorIV = (ImageView) view.findViewById(R.id.error_image);
		//handle text
		final AppCompatEditText editText = (AppCompatEditText) view.findViewById(R.id.attr_edit_field);
		// The "and" text and the second edit field belong to range operators; the "and" text and
		// second clear button start hidden, and the first clear button starts invisible.
		final AppCompatTextView andText = (AppCompatTextView) view.findViewById(R.id.and_text);
		andText.setVisibility(View.GONE);
		final AppCompatEditText editText2 = (AppCompatEditText) view.findViewById(R.id.attr_edit_field1);
		final ImageButton clearText = (ImageButton) view.findViewById(R.id.clear_txt);
		clearText.setVisibility(View.INVISIBLE);
		final ImageButton clearText2 = (ImageButton) view.findViewById(R.id.clear_txt1);
		clearText2.setVisibility(View.GONE);

		// The FormField keeps the TextInputLayout wrapper, which it uses for its own messages.
		final TextInputLayout txtInputLayout = (TextInputLayout) view.findViewById(R.id.textInputWrapper);
		attributeFormField.setTextInputWrapper(txtInputLayout);

		final ViewGroup editViewContainer = (ViewGroup) view.findViewById(R.id.editViewContainer);
		final ViewGroup floatingLabelFrame = (ViewGroup) view.findViewById(R.id.text_view_frame);

		final String attributeId = searchCriteria.getId();
		// The operator spinner, both edit fields and both clear buttons are given to the FormField
		// together, so it can switch the second-field widgets when the operator changes.
		attributeFormField.attachToEditTextWithOperator(attributeId, operatorsSpinner, editText, editText2, clearText,
				clearText2, errorIV, andText, editViewContainer, floatingLabelFrame, activity, actionButton);

		// Focus is cleared here so that no row grabs focus while rows are built; the first row
		// added to formFieldList requests focus at the end.
		editText.setFocusable(true);
		editText.setFocusableInTouchMode(true);
		editText.clearFocus();

		if (searchCriteria.isReadOnly()) {
			// Read-only criteria go through setFormFieldReadOnly with both edit fields and the
			// spinner, and no clear-button listeners are installed.
			attributeFormField.setFormFieldReadOnly(label, editText, editText2, operatorsSpinner, true);
		} else {
			editText.setFocusable(true);
			editText.setFocusableInTouchMode(true);
			editText.clearFocus();
			editText2.clearFocus();

			// Only editable rows get the gray tint and click handlers on their clear buttons.
			clearText.getBackground().setColorFilter(grayFilter);
			clearText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clearing empties the text and the FormField's stored value list, then hides
					// this button until new text arrives.
					editText.getText().clear();
					clearText.setVisibility(View.INVISIBLE);
					attributeFormField.clearValueList();
					// Dependent attributes are refreshed through the listener right after a clear,
					// except for Between and NotBetween, where the second bound is still part of
					// the value.
					if (attributeFormField != null && attributeFormField.getSearchCriteria() != null &&
							attributeFormField.getSearchCriteria().hasDependentAttributes()) {
						IBMECMSearchOperator selectedOperator = attributeFormField.getSearchOperator();
						if (selectedOperator != IBMECMSearchOperator.Between &&
								selectedOperator != IBMECMSearchOperator.NotBetween) {
							formFieldValueChangeListerner.onFormFieldValueInteractionFinish();
						}
					}
					// A required criterion left empty puts its id in the shared error set and
					// disables the action button at once.
					if (required) {
						errorItems.add(attributeId);
						DisplayUtils.setMenuItemEnabled(actionButton, false);
						attributeFormField.showValidationMessage(1);
					}
				}
			});

			// The second clear button only resets the second field and the value list; it neither
			// notifies dependents nor shows a validation message.
			clearText2.getBackground().setColorFilter(grayFilter);
			clearText2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editText2.getText().clear();
					attributeFormField.clearValueList();
					if (required) {
						errorItems.add(attributeId);
						DisplayUtils.setMenuItemEnabled(actionButton, false);
					}
				}
			});
		}

		// The operator read here is the one chosen by getSearchOperatorSpinner, so it matches the
		// criterion's selected or default operator.
		IBMECMSearchOperator curOp = (IBMECMSearchOperator) operatorsSpinner.getSelectedItem();
		// In, NotIn and InAny take a list of values, so the FormField is put in "in" mode; all
		// other operators leave it off.
		if (curOp == IBMECMSearchOperator.In || curOp == IBMECMSearchOperator.NotIn || curOp == IBMECMSearchOperator.InAny) {
			attributeFormField.setInMode(true);
		} else {
			attributeFormField.setInMode(false);
		}

		IBMECMPropertyDataType dataType = searchCriteria.getDataType();
		Object[] values = searchCriteria.getValues();
		// handle values
		if (values != null && values.length > 0) {
			// The first value is stored as the previous value in its raw form, before the display
			// formatting below.
			attributeFormField.setPreviousValue((String) values[0]);

			int size = values.length;
			ArrayList<Object> valueList = new ArrayList<>();
			// User values are plain strings here, so each becomes a wrapper whose id, name, short
			// name and display name all hold that same string.
			if (dataType == IBMECMPropertyDataType.USER) {
				for (int i = 0; i < size; i++) {
					String sVal = (String) values[i];

					//Create a short version of an IBMECMUser
					IBMECMUserWrapper userWrapper = new IBMECMUserWrapper();
					userWrapper.setId(sVal);
					userWrapper.setName(sVal);
					userWrapper.setShortName(sVal);
					userWrapper.setDisplayName(sVal);

					valueList.add(userWrapper);
				}
			} else if (dataType == IBMECMPropertyDataType.DATE || dataType == IBMECMPropertyDataType.TIMESTAMP) {
				for (int i = 0; i < size; i++) {
					// Each date or timestamp value is turned into display text and written back
					// into values[i], so the text-setting steps below use the formatted form. The
					// choice item pairs that text with the parsed Date.
					String sVal = PropertiesUtil.formatAsDateType(activity, dataType, (String) values[i], true);
					values[i] = sVal; //convert date to format as text display
					Date date = DateFormatter.dateFromString(sVal, false);

					IBMECMChoiceItem dateItem = new IBMECMChoiceItem(sVal, date);
					valueList.add(dateItem);
				}
			} else if (dataType == IBMECMPropertyDataType.TIME) {
				for (int i = 0; i < size; i++) {
					String sVal = (String) values[i];

					// For TIME, the Date is parsed from the raw string while the display text
					// comes from formatAsTimeType; the choice item pairs the two.
					String sTime = PropertiesUtil.formatAsTimeType(activity, dataType, sVal);
					Date date = DateFormatter.dateFromString(sVal, false);

					values[i] = sTime; //convert time to format as text display

					IBMECMChoiceItem dateItem = new IBMECMChoiceItem(sTime, date);
					valueList.add(dateItem);
				}
			} else { // for non date or time fields
				for (int i = 0; i < size; i++) {
					// Other types are turned into display strings through the criterion, and the
					// string is both stored in the value list and written back into values.
					String sVal = PropertiesUtil.getSearchCriteriaValueAsString(activity, true, searchCriteria, values[i]);
					values[i] = sVal; //convert to format for text display
					valueList.add(sVal);
				}
			}

			attributeFormField.setValueList(valueList);
			// For range operators, the first value fills the first field and the second value, if
			// present and non-empty, fills the second field.
			if (curOp == IBMECMSearchOperator.Between || curOp == IBMECMSearchOperator.NotBetween) {
				String sVal = (String) values[0];
				if (sVal != null && sVal.length() > 0) {
					attributeFormField.setText(sVal);
				}

				if (size > 1) {
					String sVal2 = (String) values[1];
					if (sVal2 != null && sVal2.length() > 0) {
						attributeFormField.setText1(sVal2);
					}
				}
			} else {
				int i = 0;
				// Other operators show all values in one field, joined by "; " and skipping null
				// or empty entries. Example: ["a", "", "b"] gives "a; b".
				StringBuffer sbVal = new StringBuffer((String) values[0]);
				for (int j = 1; j < size; j++) {
					String sVal = (String) values[j];
					if (sVal != null && sVal.length() > 0) {
						sbVal.append("; ").append(sVal);
					}
				}

				if (sbVal != null && sbVal.length() > 0) {
					attributeFormField.setText(sbVal.toString());
				}

				if (attributeFormField.isChoiceList()) {
					for (Object value : values) {
						List<String> multipleVal = null;
						if (i == 0) {
							multipleVal = new ArrayList<String>();
							multipleVal.add((String) value);
							attributeFormField.setChoiceListValues(multipleVal);
						} else {
							attributeFormField.setChoiceListValues(multipleVal);
						}
					}
				}
			}

		} else if (required) {
			// Keep track of invalidAttributes
			errorItems.add(attributeId);
			DisplayUtils.setMenuItemEnabled(actionButton, false);
		} else {
			// With no value and not required, the id is removed and the button is enabled
			// only if no other field is in error.
			errorItems.remove(attributeId);
			// The button is re-enabled only when the set is empty, so another row's error still
			// keeps it disabled.
			DisplayUtils.setMenuItemEnabled(actionButton, errorItems.isEmpty());
		}

		// The error icon starts invisible whatever the outcome above, since messages are
		// suppressed on load.
		errorIV.setVisibility(View.INVISIBLE);

		if (formFieldList == null) {
			formFieldList = new ArrayList<>();
		}
		formFieldList.add(attributeFormField);
		// Only the first row added to a list asks for focus, which makes it the starting field of
		// the form.
		if (formFieldList.size() == 1) {
			// force first form field to be first focus item
			attributeFormField.getEditText().requestFocusFromTouch();
		}
		if (searchCriteria.isHidden()) {
			// Hidden criteria are still added to formFieldList first, so they stay part of the
			// list the caller keeps.
			attributeFormField.setFormFieldHidden(view);
		}
		
		return (view);
	}

	private static AppCompatSpinner getSearchOperatorSpinner(View view, IBMECMSearchCriteria searchCriteria) {
		//handle operators
		AppCompatSpinner operatorsSpinner = (AppCompatSpinner) view.findViewById(R.id.attr_operators);

		// Returns the row's spinner filled with the criterion's available operators, preselecting
		// the selected operator or, if that is null, the default one.
		List<IBMECMSearchOperator> opsList = new ArrayList<IBMECMSearchOperator>();
		int iSelected = 0;
		int cntr = 0;

		// Falls back to the default operator when none is selected yet.
		IBMECMSearchOperator initialOperatoe = searchCriteria.getSelectedOperator();
		if (initialOperatoe == null) {
			initialOperatoe = searchCriteria.getDefaultOperator();
		}

		IBMECMSearchOperator[] item = searchCriteria.getAvailableOperators();
		if (item != null && item.length > 0) {
			for (IBMECMSearchOperator curOp : item) {
				// Operators are matched by getValue() rather than by reference. If nothing
				// matches, or both operators are null, index 0 stays selected. Example: available
				// [Equal, Like, In] with selected Like gives iSelected 1.
				if (initialOperatoe != null && curOp.getValue().equals(initialOperatoe.getValue())) {
					iSelected = cntr;
				}
				cntr++;
				opsList.add(curOp);
			}
		}

		// With a null or empty available array the spinner gets an empty adapter.
		SpinnerUtil.addSpinnerAdapter(operatorsSpinner, opsList, R.layout.spinner_item);
		operatorsSpinner.setSelection(iSelected); //to sync with the current value selection, otherwise, it will set the 1st one
		return operatorsSpinner;
	}

	/*
	   * Returns the view for the attribute definition
	 */
	private static View getViewForAttributeDefinition(IBMECMContentItem currentItem, IBMECMItemProperties itemProperties,
	                                                  IBMECMAttributeDefinition attributeDef,
	                                                  final Activity activity,
	                                                  List<AttributeDefinitionContentHolder> attributeDefinitionContentHolders,
	                                                  MenuItem actionButton, HashSet<String> errorItems, boolean showErrMsg,
	                                                  final  FormFieldChangeListener.FormFieldValueChangeListerner formFieldValueChangeListerner) {
		// Builds one attribute row. It takes the existing property for the attribute from the item
		// or the given properties, and applies the default value and then the existing value. It
		// validates any prefilled text and registers a holder for later validation. Editable rows
		// get clear handling, and read-only ones are locked.
		View view = null;

		final FormField attributeFormField = getFormFieldFromAttributeDefinition(attributeDef, activity,
				formFieldValueChangeListerner, errorItems);
		LayoutInflater mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = mInflater.inflate(R.layout.attribute_def_row, null);

		AppCompatTextView label = (AppCompatTextView) view.findViewById(R.id.attr_label);

		// Unlike search rows, the caller decides whether messages may be shown on load.
		attributeFormField.setShowErrMsg(showErrMsg);

		// Explicit itemProperties take priority; the item's properties are used only when none
		// were passed.
		if (currentItem != null && itemProperties == null) {
			itemProperties = currentItem.getProperties();
		}

		IBMECMItemProperty oldValue = null;
		if (itemProperties != null && itemProperties.size() > 0) {
			// oldValue is the item's current property for this attribute id, and it stays null for
			// new items or empty properties.
			oldValue = itemProperties.get(attributeDef.getId());
		}

		boolean required = false;
		// A row is required if either the definition or the existing property says so.
		if (attributeDef.isRequired() || (oldValue != null && oldValue.isRequired())) {
			required = true;
		}

		AppCompatTextView reqlabel = (AppCompatTextView) view.findViewById(R.id.attr_required);
		attributeFormField.setFormFieldRequired(reqlabel, required);

		final TextInputLayout txtInputLayout = (TextInputLayout) view.findViewById(R.id.textInputWrapper);
		attributeFormField.setTextInputWrapper(txtInputLayout);

		// Attribute rows show the definition's name as their label.
		label.setText(attributeDef.getName());

		// handle image for errors
		final ImageView errorIV = (ImageView) view.findViewById(R.id.error_image);

		final AppCompatEditText editText = (AppCompatEditText) view.findViewById(R.id.attr_edit_field);
		final ImageButton clearText = (ImageButton) view.findViewById(R.id.clear_txt);
		clearText.setVisibility(View.INVISIBLE);

		if (attributeDef.isHidden()) {
			// Hiding happens before the edit field is attached; the row is still returned and
			// registered below.
			attributeFormField.setFormFieldHidden(view);
		}

		final ViewGroup editViewContainer = (ViewGroup) view.findViewById(R.id.editViewContainer);

		final String attributeId = attributeDef.getId();
		// The field id given to the FormField is the definition id, the same key used in
		// errorItems.
		attributeFormField.attachToEditText(attributeId, editText, clearText, errorIV, editViewContainer, activity,
				actionButton);

		// handle default value
		if (attributeDef.getDefaultValue() != null) {
			final IBMECMPropertyDataType dataType = attributeDef.getDataType();
			boolean isInt = dataType == IBMECMPropertyDataType.INTEGER ||
					dataType == IBMECMPropertyDataType.SHORT ||
					dataType == IBMECMPropertyDataType.LONG;
			// The default value is turned into a string first, then adjusted for its type.
			String sDefault = PropertiesUtil.getStringValue(attributeDef.getDefaultValue());

			// Integer-like types stored as objects may render as "5.0"; the last two characters
			// are cut to give "5".
			if (isInt && sDefault.endsWith(".0")) { //Int number may ends up with ".0", when store as object
				sDefault = sDefault.substring(0, sDefault.length() - 2);
			} else if (dataType != null && (dataType.equals(IBMECMPropertyDataType.DATE) ||
					dataType.equals(IBMECMPropertyDataType.TIME) || dataType.equals(IBMECMPropertyDataType.TIMESTAMP))) {
				// Date, time and timestamp defaults are reformatted for display with
				// formatAsDateType.
				sDefault = PropertiesUtil.formatAsDateType(activity, dataType, sDefault);
			}

			// The formatted default is both the previous value and the initial text.
			attributeFormField.setPreviousValue(sDefault);
			attributeFormField.setText(sDefault);

			if (attributeFormField.isChoiceList()) {
				List<String> multipleVal = new ArrayList<String>();
				multipleVal.add(sDefault);
				attributeFormField.setChoiceListValues(multipleVal);
			}
		} else if (required) {
			// A required attribute with no default starts in error; unlike the search path, the
			// action button is not disabled here.
			errorItems.add(attributeId);
		}

		int i = 0;
		// set value from properties
		if (oldValue != null) {
			// An existing property value replaces the default text, trimmed. A property whose
			// value is null leaves the default text in place.
			Object itemObjValue = oldValue.getValue();
			String sDefault = null;

			if (itemObjValue != null) {
				sDefault = PropertiesUtil.getPropertyValueAsString(activity, true, oldValue, itemObjValue);
			}

			if (sDefault != null) {
				attributeFormField.setText(sDefault.trim());
			}

			// For date-like property types the raw value's toString() is kept as the FormField's
			// form value, apart from the formatted display text.
			if (oldValue.getValueType() != null && (oldValue.getValueType().equals(IBMECMPropertyDataType.DATE) ||
					oldValue.getValueType().equals(IBMECMPropertyDataType.TIME) ||
					oldValue.getValueType().equals(IBMECMPropertyDataType.TIMESTAMP))) {
				if (itemObjValue != null) {
					attributeFormField.setFormValue(itemObjValue.toString());
				}
			}

			if (attributeFormField.isChoiceList()) {
				List<String> multipleVal = null;
				if (i == 0) {
					multipleVal = new ArrayList<String>();
					multipleVal.add(sDefault);
					attributeFormField.setChoiceListValues(multipleVal);
				} else {
					attributeFormField.setChoiceListValues(multipleVal);
				}
			}
		}

		// Prefilled text is validated at once, with messages forced on, so a bad existing or
		// default value shows as an error on load.
		if (editText.getText().length() > 0) {
			attributeFormField.setShowErrMsg(true);
			attributeFormField.validateFormField(editText, editText.getText().toString());
		}

		errorIV.setVisibility(View.INVISIBLE);

		// A null holder list is allowed; the row is then built without being registered for
		// validation.
		if (attributeDefinitionContentHolders != null) {
			// Create a list of all added validating views
			AttributeDefinitionContentHolder holder = new AttributeDefinitionContentHolder(
					attributeDef, attributeFormField);
			attributeDefinitionContentHolders.add(holder);
		}

		// The clear button is visible only when the row starts with text.
		if (editText.getText().toString().length() > 0) {
			clearText.setVisibility(View.VISIBLE);
		} else {
			clearText.setVisibility(View.INVISIBLE);
		}

		// Clearing is allowed only if neither the definition nor the existing property is
		// read-only.
		if (!attributeDef.isReadOnly() && (oldValue == null || !oldValue.isReadOnly())) {

			clearText.getBackground().setColorFilter(grayFilter);
			// A final copy of required is needed so the anonymous listener can capture it, because
			// required is reassigned above.
			final boolean required2 = required;
			clearText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					editText.getText().clear();
					// After clearing, the edit text is passed to the FormField again and its form
					// value is reset to an empty string.
					attributeFormField.setEditText(editText);
					attributeFormField.setFormValue("");
					clearText.setVisibility(View.INVISIBLE);
					if (required2) {
						errorItems.add(attributeId);
						DisplayUtils.setMenuItemEnabled(actionButton, false);
						// Attributes with dependents do not show the message here, because the
						// dependency listener is notified just below.
						if (!attributeDef.hasDependentAttributes()) {
							attributeFormField.showValidationMessage(1);
						}
					}
					// If clearing leaves no ids in the shared error set, the action button is
					// enabled again.
					if (errorItems.isEmpty()) {
						DisplayUtils.setMenuItemEnabled(actionButton, true);
					}

					if (attributeDef.hasDependentAttributes()) {
						formFieldValueChangeListerner.onFormFieldValueInteractionFinish();
					}
				}
			});
		} else { //readonly
			// Read-only rows pass null for the second field and spinner, which attribute rows do
			// not have.
			attributeFormField.setFormFieldReadOnly(label, editText, null, null, true);
			clearText.setVisibility(View.INVISIBLE);
		}
		return (view);
	}

	/*
		 * Helper method - returns a string representation of a list of attribute values
		 */
	public static String getMultipleString(List curAttValues, FormField attributeFormField) {
		// Date, time and timestamp fields are all treated as dates, so each value is reformatted
		// with the field's format before joining with the field's separator.
		boolean isDate = false;
		if (attributeFormField.getPropertyDataType() == IBMECMPropertyDataType.DATE ||
				attributeFormField.getPropertyDataType() == IBMECMPropertyDataType.TIME ||
				attributeFormField.getPropertyDataType() == IBMECMPropertyDataType.TIMESTAMP) {
			isDate = true;
		}

		return getMultipleString(curAttValues, isDate, attributeFormField.getFormFieldFormat(), attributeFormField.getMultipleValuesSeparator());
	}

	/**
	 * Builds "v1<sep>v2<sep>" by string concatenation, then removes the final character. Example:
	 * [a, b] with separator ";" gives "a;b;" and then "a;b". An empty list returns "".
	 */
	public static String getMultipleString(List curAttValues, boolean isDate, String format, String multipleValuesSeparator) {
		String sVal = "";
		for (Iterator iterator = curAttValues.iterator(); iterator.hasNext(); ) {
			Object value = iterator.next();

			// Each element's toString() is used, so the list must not contain nulls.
			String valStr = value.toString();

			if (isDate) {
				// get value date,then create a new string date here
				valStr = getDate(valStr, format);
			}
			sVal = sVal + valStr + multipleValuesSeparator;
		}
		//chop off the last separator
		if (sVal.length() > 0) {
			sVal = sVal.substring(0, sVal.length() - 1);
		}
		return sVal;
	}

	private static List<String> getMultipleValue(List curAttValues) {
		// Returns each element's toString() in list order, in a new list.
		List<String> multipleVal = new ArrayList<String>();
		for (Iterator iterator = curAttValues.iterator(); iterator.hasNext(); ) {
			Object value = iterator.next();
			multipleVal.add(value.toString());
		}
		return multipleVal;
	}

	public static String getDate(String sval1, String format) {
		// The input is parsed; if parsing fails it is returned unchanged.
		Date d = DateFormatter.dateFromString(sval1);

		if (d != null) {
			// Parsed dates are written out in the device's default time zone, taken from a fresh
			// Calendar.
			Calendar cal = Calendar.getInstance();
			TimeZone tz = cal.getTimeZone();
			String sDate = DateFormatter.stringFromDate(d, format, tz);
			sval1 = sDate;
		}
		return sval1;
	}

	/*
	 * Returns a form field built from the constraints of the attribute definition.
	 */
	public static FormField getFormFieldFromAttributeDefinition(IBMECMAttributeDefinition attributeDef, Activity activity,
	                                                            final FormFieldChangeListener.FormFieldValueChangeListerner formFieldValueChangeListerner,
	                                                            HashSet<String> errorItems) {
		// Set multi-value support
		boolean multiValue = true;

		// The definition's name, format, bounds, length, read-only, required, dependency and
		// format-description settings are copied into the constraints used by the FormField.
		FormFieldConstraints restrictions = new FormFieldConstraints();
		restrictions.setName(attributeDef.getName());
		restrictions.setFormat(attributeDef.getFormat());
		restrictions.setMaxValue(PropertiesUtil.getStringValue(attributeDef.getMaxValue()));
		restrictions.setMinValue(PropertiesUtil.getStringValue(attributeDef.getMinValue()));
		restrictions.setMaxLength(attributeDef.getMaxLength());
		restrictions.setReadonly(attributeDef.isReadOnly());
		restrictions.setRequired(attributeDef.isRequired());
		restrictions.setHasDependencies(attributeDef.hasDependentAttributes());
		restrictions.setFormatDescription(attributeDef.getFormatDescription());

		IBMECMChoiceList cList = attributeDef.getIBMECMChoiceList();
		if (cList != null) {
			// Only leaf choice items become choices, and an empty leaf list sets no choices.
			List<IBMECMChoiceItem> choices = cList.getLeafChoiceItems();
			if (choices != null && choices.size() > 0) {
				restrictions.setChoices(choices);
			}
		}

		// Multi-value support is decided from the current desktop's default repository type, not
		// from a repository passed in. P8 allows many values unless cardinality is SINGLE, and any
		// other type gets single values.
		boolean isP8 = IBMECMFactory.getInstance().getCurrentApplication().getCurrentDesktop().getDefaultRepository().getRepositoryType().equals(IBMECMRepositoryType.P8);
		if (isP8) {
			boolean isSingle = attributeDef.getCardinality() != null && attributeDef.getCardinality() == IBMECMPropertyCardinality.SINGLE;
			restrictions.setMultiValue(!isSingle && multiValue);
		} else {
			restrictions.setMultiValue(false);
		}

		IBMECMPropertyDataType dataType = attributeDef.getDataType();
		boolean required = attributeDef.isRequired();

		// The FormField shares the caller's errorItems set, so its own validation updates the same
		// error ids the rows use.
		FormField attributeFormField = new FormField(restrictions, dataType, required, activity, errorItems);
		attributeFormField.setFormFieldValueChangeListerner(formFieldValueChangeListerner);
		attributeFormField.setChoiceList(cList);
		return attributeFormField;
	}

	public static FormField getFormFieldFromSearchCriteria(IBMECMRepository repository, IBMECMSearchCriteria searchCriteria,
	                                                       Activity activity,
	                                                       FormFieldChangeListener.UserFieldChangeListener userFieldChangeListener,
	                                                       FormFieldChangeListener.ItemListFieldChangeListener itemListFieldChangeListener,
	                                                       final FormFieldChangeListener.FormFieldValueChangeListerner formFieldValueChangeListerner,
	                                                       HashSet<String> errorItems) {
		// Set multi-value support
		boolean multiValue = true;

		FormFieldConstraints restrictions = new FormFieldConstraints();
		restrictions.setName(searchCriteria.getName());
		restrictions.setFormat(searchCriteria.getFormat());
		restrictions.setMaxValue(PropertiesUtil.getStringValue(searchCriteria.getMaxValue()));
		restrictions.setMinValue(PropertiesUtil.getStringValue(searchCriteria.getMinValue()));
		restrictions.setMaxLength(searchCriteria.getMaxLength());
		restrictions.setReadonly(searchCriteria.isReadOnly());
		restrictions.setRequired(searchCriteria.isValueRequired());
		restrictions.setHasDependencies(searchCriteria.hasDependentAttributes());
		// Search criteria supply no format description.
		restrictions.setFormatDescription(null);

		IBMECMChoiceList cList = searchCriteria.getChoiceList();
		if (cList != null) {
			List<IBMECMChoiceItem> choices = cList.getLeafChoiceItems();
			if (choices != null && choices.size() > 0) {
				restrictions.setChoices(choices);
			}
		}

		boolean isSingle = false;
		// P8 treats only an explicit SINGLE cardinality as single; CM treats a missing cardinality
		// as single too. Any other repository type keeps isSingle false, so the field is
		// multi-valued.
		if (repository.getRepositoryType().equals(IBMECMRepositoryType.P8)) {
			isSingle = searchCriteria.getCardinality() != null && searchCriteria.getCardinality() == IBMECMPropertyCardinality.SINGLE;
		} else {
			if (repository.getRepositoryType().equals(IBMECMRepositoryType.CM)) {
				isSingle = searchCriteria.getCardinality() == null || searchCriteria.getCardinality() == IBMECMPropertyCardinality.SINGLE;
			}
		}

		restrictions.setMultiValue(!isSingle && multiValue);

		IBMECMPropertyDataType dataType = searchCriteria.getDataType();
		boolean required = searchCriteria.isValueRequired();

		FormField attributeFormField = new FormField(restrictions, dataType, required, activity, errorItems);
		// Search fields also get the user-field and item-list listeners and keep a reference to
		// the criterion, which the clear handler in the row builder reads back.
		attributeFormField.setUserFieldChangeListener(userFieldChangeListener);
		attributeFormField.setItemListFieldChangeListener(itemListFieldChangeListener);
		attributeFormField.setFormFieldValueChangeListerner(formFieldValueChangeListerner);
		attributeFormField.setSearchCriteria(searchCriteria);
		attributeFormField.setChoiceList(cList);

		return attributeFormField;
	}
}
