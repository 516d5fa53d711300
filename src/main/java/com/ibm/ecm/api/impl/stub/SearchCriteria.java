/*
 * Holds one search criterion: its data type, operators, bounds, current value and choice data. It
 * is a serializable bean whose fields are all marked for Gson, with JSON keys that match the field
 * names. Besides the typed getters and setters, set and get reach 24 of the fields by name. set
 * goes through declaredProperty, which type-checks the value and returns false for an unknown
 * name. get goes through declaredPropertyOrNotFound, which returns a sentinel for an unknown name.
 * equals and hashCode compare those same 24 fields, and no method depends on the order in which
 * others are called.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A mutable bean: every field has a public getter and setter, while the name-based get and set
 * cover only part of the fields.
 */
public class SearchCriteria implements Serializable {

	/**
	 * get passes this sentinel as the fallback and then compares the result by identity, which
	 * separates an unknown name from a known property that simply holds null. Because it is
	 * static, it is neither serialized nor written by Gson.
	 */
	protected static final Object NOT_FOUND_VALUE = new Object();

	@Expose
	@SerializedName("cardinality")
	private String cardinality;

	@Expose
	@SerializedName("dataType")
	private String dataType;

	@Expose
	@SerializedName("defaultOperator")
	private String defaultOperator;

	@Expose
	@SerializedName("description")
	private String description;

	@Expose
	@SerializedName("format")
	private String format;

	/**
	 * Flags use the Boolean wrapper and start as null, so each has three states (true, false and
	 * unset), and callers that unbox them must handle null.
	 */
	@Expose
	@SerializedName("hasDependentAttributes")
	private Boolean hasDependentAttributes;

	@Expose
	@SerializedName("hidden")
	private Boolean hidden;

	@Expose
	@SerializedName("id")
	private String id;

	@Expose
	@SerializedName("itemId")
	private String itemId;

	@Expose
	@SerializedName("label")
	private String label;

	@Expose
	@SerializedName("maxEntry")
	private String maxEntry;

	/**
	 * maxValue and minValue are typed Object, so their setters accept anything, but set by name
	 * accepts only a String or null for them.
	 */
	@Expose
	@SerializedName("maxValue")
	private Object maxValue;

	@Expose
	@SerializedName("minEntry")
	private String minEntry;

	@Expose
	@SerializedName("minValue")
	private Object minValue;

	@Expose
	@SerializedName("name")
	private String name;

	@Expose
	@SerializedName("nullable")
	private Boolean nullable;

	@Expose
	@SerializedName("readOnly")
	private Boolean readOnly;

	@Expose
	@SerializedName("repositoryType")
	private String repositoryType;

	@Expose
	@SerializedName("required")
	private Boolean required;

	@Expose
	@SerializedName("selectedOperator")
	private String selectedOperator;

	@Expose
	@SerializedName("textSearchable")
	private Boolean textSearchable;

	@Expose
	@SerializedName("updatedChoiceList")
	private Boolean updatedChoiceList;

	@Expose
	@SerializedName("updatedHasDependentAttributes")
	private Boolean updatedHasDependentAttributes;

	@Expose
	@SerializedName("updatedValue")
	private Boolean updatedValue;

	@Expose
	@SerializedName("usesLongColumn")
	private Boolean usesLongColumn;

	/**
	 * value and values can hold a String, a List or, through their direct setters, any object, so
	 * readers must check which form they received.
	 */
	@Expose
	@SerializedName("value")
	private Object value;

	@Expose
	@SerializedName("values")
	private Object values;

	/**
	 * The list fields start empty rather than null, so a fresh instance returns empty lists; only
	 * an explicit null given to a setter or to set makes them null.
	 */
	@Expose
	@SerializedName("availableOperators")
	private List<String> availableOperators = new ArrayList<String>();

	@Expose
	@SerializedName("validValues")
	private List<Object> validValues = new ArrayList<Object>();

	@Expose
	@SerializedName("defaultValue")
	private List<Object> defaultValue = new ArrayList<Object>();

	/**
	 * Starts as a fresh String holding a placeholder text. set("choiceList", null) stores an empty
	 * string while setChoiceList(null) stores null, so the placeholder, empty and null states all
	 * differ under equals.
	 */
	@Expose
	@SerializedName("choiceList")
	private Object choiceList = new String("@NOTEXIST@");

	@Expose
	@SerializedName("displayValues")
	private List<Object> displayValues = new ArrayList<Object>();

	/**
	 * Returns whatever was stored, which may be a String, a List or any other object given to
	 * setValue.
	 */
	public Object getValue() {
		return this.value;
	}

	public Object getValues() {
		return this.values;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public void setValues(Object values) {
		this.values = values;
	}

	public Boolean getReadOnly() {
		return this.readOnly;
	}

	public void setReadOnly(Boolean readOnly) {
		this.readOnly = readOnly;
	}

	public String getDataType() {
		return this.dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getFormat() {
		return this.format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getSelectedOperator() {
		return this.selectedOperator;
	}

	public void setSelectedOperator(String selectedOperator) {
		this.selectedOperator = selectedOperator;
	}

	public String getDefaultOperator() {
		return this.defaultOperator;
	}

	public void setDefaultOperator(String defaultOperator) {
		this.defaultOperator = defaultOperator;
	}

	/**
	 * Returns the stored list itself, so changes the caller makes to it alter this object and its
	 * equals and hashCode results.
	 */
	public List<String> getAvailableOperators() {
		return this.availableOperators;
	}

	public void setAvailableOperators(List<String> availableOperators) {
		this.availableOperators = availableOperators;
	}

	public Boolean getHidden() {
		return this.hidden;
	}

	public void setHidden(Boolean hidden) {
		this.hidden = hidden;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Object getMaxValue() {
		return this.maxValue;
	}

	public void setMaxValue(Object maxValue) {
		this.maxValue = maxValue;
	}

	public String getCardinality() {
		return this.cardinality;
	}

	public void setCardinality(String cardinality) {
		this.cardinality = cardinality;
	}

	public String getMaxEntry() {
		return this.maxEntry;
	}

	public void setMinEntry(String minEntry) {
		this.minEntry = minEntry;
	}

	public String getMinEntry() {
		return this.minEntry;
	}

	public void setMaxEntry(String maxEntry) {
		this.maxEntry = maxEntry;
	}

	public String getItemId() {
		return this.itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public Boolean getTextSearchable() {
		return this.textSearchable;
	}

	public void setTextSearchable(Boolean textSearchable) {
		this.textSearchable = textSearchable;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getRepositoryType() {
		return this.repositoryType;
	}

	public void setRepositoryType(String repositoryType) {
		this.repositoryType = repositoryType;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Like the other list getters, this exposes the live list rather than a copy.
	 */
	public List<Object> getValidValues() {
		return this.validValues;
	}

	public void setValidValues(List<Object> validValues) {
		this.validValues = validValues;
	}

	public List<Object> getDefaultValue() {
		return this.defaultValue;
	}

	public void setDefaultValue(List<Object> defaultValue) {
		this.defaultValue = defaultValue;
	}

	public Object getChoiceList() {
		return this.choiceList;
	}

	public void setChoiceList(Object choiceList) {
		this.choiceList = choiceList;
	}

	public Boolean getUsesLongColumn() {
		return this.usesLongColumn;
	}

	public void setUsesLongColumn(Boolean usesLongColumn) {
		this.usesLongColumn = usesLongColumn;
	}

	public Boolean getRequired() {
		return this.required;
	}

	public void setRequired(Boolean required) {
		this.required = required;
	}

	public Boolean getNullable() {
		return this.nullable;
	}

	public void setNullable(Boolean nullable) {
		this.nullable = nullable;
	}

	public Boolean getHasDependentAttributes() {
		return this.hasDependentAttributes;
	}

	public void setHasDependentAttributes(Boolean hasDependentAttributes) {
		this.hasDependentAttributes = hasDependentAttributes;
	}

	public Boolean getUpdatedHasDependentAttributes() {
		return this.updatedHasDependentAttributes;
	}

	public void setUpdatedHasDependentAttributes(Boolean updatedHasDependentAttributes) {
		this.updatedHasDependentAttributes = updatedHasDependentAttributes;
	}

	public Object getMinValue() {
		return this.minValue;
	}

	public void setMinValue(Object minValue) {
		this.minValue = minValue;
	}

	public List<Object> getDisplayValues() {
		return this.displayValues;
	}

	public void setDisplayValues(List<Object> displayValues) {
		this.displayValues = displayValues;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUpdatedChoiceList(Boolean updatedChoiceList) {
		this.updatedChoiceList = updatedChoiceList;
	}

	public Boolean getUpdatedChoiceList() {
		return this.updatedChoiceList;
	}

	public void setUpdatedValue(Boolean updatedValue) {
		this.updatedValue = updatedValue;
	}

	public Boolean getUpdatedValue() {
		return this.updatedValue;
	}

	@Override
	public String toString() {
		// Reflection prints every field, including id and format, which equals ignores.
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * Applies a value by property name and returns false when the name is unknown, so that set can
	 * raise its own error. A known name with a value of the wrong type throws
	 * IllegalArgumentException instead. A null value is stored as null in every branch except
	 * choiceList, which stores it as an empty string.
	 */
	protected boolean declaredProperty(String name, Object value) {
		// Stays true for every matched name; only the final else branch clears it.
		boolean applied = true;
		if ("value".equals(name)) {
			// Null is tested first so it reaches the setter as null and never reaches the else
			// branch, where value.getClass() would throw on null.
			if (value == null || value instanceof List<?>) {
				// The cast is unchecked: a List of any element type passes, and a List of
				// Integers, for example, is stored as it is.
				this.setValue((List<String>)value);
			} else if (value instanceof String) {
				this.setValue((String)value);
			} else {
				throw new IllegalArgumentException("property \"value\" is of type \"java.util.List<java.lang.String>\", but got " + value.getClass().toString());
			}
		} else if ("values".equals(name)) {
			if (value == null || value instanceof List<?>) {
				// Same rule as for value: null or any List is stored unchecked, a String is stored
				// as a String, and anything else throws.
				this.setValues((List<String>)value);
			} else if (value instanceof String) {
				this.setValues((String)value);
			} else {
				throw new IllegalArgumentException("property \"values\" is of type \"java.util.List<java.lang.String>\", but got " + value.getClass().toString());
			}
		} else if ("readOnly".equals(name)) {
			if (value == null || value instanceof Boolean) {
				this.setReadOnly((Boolean)value);
			} else {
				throw new IllegalArgumentException("property \"readOnly\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
			}
		} else if ("dataType".equals(name)) {
			if (value == null || value instanceof String) {
				this.setDataType((String)value);
			} else {
				throw new IllegalArgumentException("property \"dataType\" is of type \"java.lang.String\", but got " + value.getClass().toString());
			}
		} else if ("defaultOperator".equals(name)) {
			if (value == null || value instanceof String) {
				this.setDefaultOperator((String)value);
			} else {
				throw new IllegalArgumentException("property \"defaultOperator\" is of type \"java.lang.String\", but got " + value.getClass().toString());
			}
		} else if ("availableOperators".equals(name)) {
			// Any List passes here, whatever its elements; the element type is never checked.
			if (value == null || value instanceof List<?>) {
				this.setAvailableOperators((List<String>)value);
			} else {
				throw new IllegalArgumentException("property \"availableOperators\" is of type \"java.util.List<java.lang.String>\", but got " + value.getClass().toString());
			}
		} else if ("hidden".equals(name)) {
			if (value == null || value instanceof Boolean) {
				this.setHidden((Boolean)value);
			} else {
				throw new IllegalArgumentException("property \"hidden\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
			}
		} else if ("name".equals(name)) {
			if (value == null || value instanceof String) {
				this.setName((String)value);
			} else {
				throw new IllegalArgumentException("property \"name\" is of type \"java.lang.String\", but got " + value.getClass().toString());
			}
		} else if ("maxValue".equals(name)) {
			// Only String or null pass this branch although the field is typed Object; for
			// example, set("maxValue", 10) throws while setMaxValue(10) stores the Integer.
			if (value == null || value instanceof String) {
				this.setMaxValue((String)value);
			} else {
				throw new IllegalArgumentException("property \"maxValue\" is of type \"java.lang.String\", but got " + value.getClass().toString());
			}
		} else if ("cardinality".equals(name)) {
			if (value == null || value instanceof String) {
				this.setCardinality((String)value);
			} else {
				throw new IllegalArgumentException("property \"cardinality\" is of type \"java.lang.String\", but got " + value.getClass().toString());
			}
		} else if ("maxEntry".equals(name)) {
			if (value == null || value instanceof String) {
				this.setMaxEntry((String)value);
			} else {
				throw new IllegalArgumentException("property \"maxEntry\" is of type \"java.lang.String\", but got " + value.getClass().toString());
			}
		} else if ("itemId".equals(name)) {
			if (value == null || value instanceof String) {
				this.setItemId((String)value);
			} else {
				throw new IllegalArgumentException("property \"itemId\" is of type \"java.lang.String\", but got " + value.getClass().toString());
			}
		} else if ("textSearchable".equals(name)) {
			if (value == null || value instanceof Boolean) {
				this.setTextSearchable((Boolean)value);
			} else {
				throw new IllegalArgumentException("property \"textSearchable\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
			}
		} else if ("label".equals(name)) {
			if (value == null || value instanceof String) {
				this.setLabel((String)value);
			} else {
				throw new IllegalArgumentException("property \"label\" is of type \"java.lang.String\", but got " + value.getClass().toString());
			}
		} else if ("description".equals(name)) {
			if (value == null || value instanceof String) {
				this.setDescription((String)value);
			} else {
				throw new IllegalArgumentException("property \"description\" is of type \"java.lang.String\", but got " + value.getClass().toString());
			}
		} else if ("validValues".equals(name)) {
			// Any List is accepted and stored with its elements unchecked.
			if (value == null || value instanceof List<?>) {
				this.setValidValues((List<Object>)value);
			} else {
				throw new IllegalArgumentException("property \"validValues\" is of type \"java.util.List<java.lang.Object>\", but got " + value.getClass().toString());
			}
		} else if ("usesLongColumn".equals(name)) {
			if (value == null || value instanceof Boolean) {
				this.setUsesLongColumn((Boolean)value);
			} else {
				throw new IllegalArgumentException("property \"usesLongColumn\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
			}
		} else if ("required".equals(name)) {
			if (value == null || value instanceof Boolean) {
				this.setRequired((Boolean)value);
			} else {
				throw new IllegalArgumentException("property \"required\" is of type \"java.lang.Boolean\", but got " + value.getClass().toString());
			}
		} else if ("minValue".equals(name)) {
			// Mirrors maxValue: set("minValue", 0) throws, while setMinValue(0) stores the
			// Integer.
			if (value == null || value instanceof String) {
				this.setMinValue((String)value);
			} else {
				throw new IllegalArgumentException("property \"minValue\" is of type \"java.lang.String\", but got " + value.getClass().toString());
			}
		} else if ("displayValues".equals(name)) {
			if (value == null || value instanceof List<?>) {
				this.setDisplayValues((List<Object>)value);
			} else {
				throw new IllegalArgumentException("property \"displayValues\" is of type \"java.util.List<java.lang.Object>\", but got " + value.getClass().toString());
			}
		} else if ("updatedChoiceList".equals(name)) {
			if (value == null || value instanceof Boolean) {
				this.setUpdatedChoiceList((Boolean)value);
			} else {
				throw new IllegalArgumentException("property \"updatedChoiceList\" is of type \"java.util.Boolean\", but got " + value.getClass().toString());
			}
		} else if ("updatedValue".equals(name)) {
			if (value == null || value instanceof Boolean) {
				this.setUpdatedValue((Boolean)value);
			} else {
				throw new IllegalArgumentException("property \"updatedValue\" is of type \"java.util.Boolean\", but got " + value.getClass().toString());
			}
		} else if ("updatedHasDependentAttributes".equals(name)) {
			if (value == null || value instanceof Boolean) {
				this.setUpdatedHasDependentAttributes((Boolean)value);
			} else {
				throw new IllegalArgumentException("property \"updatedHasDependentAttributes\" is of type \"java.util.Boolean\", but got " + value.getClass().toString());
			}
		} else if ("choiceList".equals(name)) {
			// The only branch with no type check: any object is stored, and null is turned into an
			// empty string.
			this.setChoiceList(value == null ? "" : value);
		} else {
			// Reached for names with no branch, including id, format, minEntry, nullable,
			// repositoryType, selectedOperator, hasDependentAttributes and defaultValue, which can
			// therefore be changed only through their own setters.
			applied = false;
		}
		return applied;
	}

	/**
	 * Matches the same 24 names as declaredProperty and returns the current value of the named
	 * field, or the given notFound argument unchanged when no name matches. The parameter doubles
	 * as the result, so a matched property holding null returns null rather than notFound.
	 */
	protected Object declaredPropertyOrNotFound(String name, Object notFound) {
		if ("value".equals(name)) {
			notFound = getValue();
		} else if ("values".equals(name)) {
			notFound = getValues();
		} else if ("readOnly".equals(name)) {
			notFound = getReadOnly();
		} else if ("dataType".equals(name)) {
			notFound = getDataType();
		} else if ("defaultOperator".equals(name)) {
			notFound = getDefaultOperator();
		} else if ("availableOperators".equals(name)) {
			notFound = getAvailableOperators();
		} else if ("hidden".equals(name)) {
			notFound = getHidden();
		} else if ("name".equals(name)) {
			notFound = getName();
		} else if ("maxValue".equals(name)) {
			notFound = getMaxValue();
		} else if ("cardinality".equals(name)) {
			notFound = getCardinality();
		} else if ("maxEntry".equals(name)) {
			notFound = getMaxEntry();
		} else if ("itemId".equals(name)) {
			notFound = getItemId();
		} else if ("textSearchable".equals(name)) {
			notFound = getTextSearchable();
		} else if ("label".equals(name)) {
			notFound = getLabel();
		} else if ("description".equals(name)) {
			notFound = getDescription();
		} else if ("validValues".equals(name)) {
			notFound = getValidValues();
		} else if ("usesLongColumn".equals(name)) {
			notFound = getUsesLongColumn();
		} else if ("required".equals(name)) {
			notFound = getRequired();
		} else if ("minValue".equals(name)) {
			notFound = getMinValue();
		} else if ("displayValues".equals(name)) {
			notFound = getDisplayValues();
		} else if ("updatedChoiceList".equals(name)) {
			notFound = getUpdatedChoiceList();
		} else if ("updatedValue".equals(name)) {
			notFound = getUpdatedValue();
		} else if ("updatedHasDependentAttributes".equals(name)) {
			notFound = getUpdatedHasDependentAttributes();
		} else if ("choiceList".equals(name)) {
			notFound = getChoiceList();
		}
		// Holds either the matched getter's value or the caller's fallback, untouched.
		return notFound;
	}

	/**
	 * Returns the named property cast to whatever type the caller assigns it to. The cast is
	 * unchecked, so a wrong target type fails with ClassCastException at the caller, not here. For
	 * example, after set("label", "Title"), String s = get("label") gives "Title", an unset hidden
	 * gives null, and get("id") throws even after setId.
	 */
	@SuppressWarnings("unchecked")
	public <T> T get(String name) {
		Object returned = null;
		// The sentinel goes in as the fallback, so only an unmatched name brings it back.
		returned = this.declaredPropertyOrNotFound(name, NOT_FOUND_VALUE);
		// An identity comparison, so null and every ordinary value pass through; only the sentinel
		// instance itself counts as not found.
		if (NOT_FOUND_VALUE != returned) {
			return (T)returned;
		}
		throw new IllegalArgumentException("property \"" + name + "\" is not defined");
	}

	/**
	 *	Set properties for this model.<br>
	 *	If you attempt to set a property which is not defined in this model the IllegalArgumentException will be thrown.
	 */
	public void set(String name, Object value) {
		// A value of the wrong type has already thrown inside declaredProperty with a type
		// message; only an unknown name falls through to the exception below.
		if (this.declaredProperty(name, value)) {
			return;
		}
		throw new IllegalArgumentException("property \"" + name + "\" is not defined");
	}

	/**
	 * The fields appended here are the same 24, in the same order, that equals compares and that
	 * get and set accept by name. Besides id and format, the fields selectedOperator,
	 * repositoryType, nullable, minEntry, hasDependentAttributes and defaultValue also play no
	 * part in the hash.
	 */
	@Override
	public int hashCode() {
		// id and format are left out here and in equals. Two instances differing only in
		// those fields therefore compare equal and hash alike. Any field added to one method must
		// be added to the other, in the same form, to keep the equals and hashCode contract.
		return new HashCodeBuilder()
			.append(this.value)
			.append(this.values)
			.append(this.readOnly)
			.append(this.dataType)
			.append(this.defaultOperator)
			.append(this.availableOperators)
			.append(this.hidden)
			.append(this.name)
			.append(this.maxValue)
			.append(this.cardinality)
			.append(this.maxEntry)
			.append(this.itemId)
			.append(this.textSearchable)
			.append(this.label)
			.append(this.description)
			.append(this.validValues)
			.append(this.usesLongColumn)
			.append(this.required)
			.append(this.minValue)
			.append(this.displayValues)
			.append(this.updatedChoiceList)
			.append(this.updatedValue)
			.append(this.updatedHasDependentAttributes)
			.append(this.choiceList)
			.toHashCode();
	}

	@Override
	public boolean equals(Object other) {
		// An identity shortcut that skips the field-by-field comparison.
		if (other == this) {
			return true;
		}
		// instanceof rejects null and unrelated classes, but subclass instances pass and are
		// compared only on the fields listed here.
		if ((other instanceof SearchCriteria) == false) {
			return false;
		}
		SearchCriteria rhs = ((SearchCriteria) other);
		// EqualsBuilder treats two nulls as equal and otherwise calls equals on each pair, so
		// lists compare by content and order. For example, two fresh instances are equal, because
		// their lists are empty and their choiceList strings hold the same text even though they
		// are different objects.
		return new EqualsBuilder()
			.append(this.value, rhs.value)
			.append(this.values, rhs.values)
			.append(this.readOnly, rhs.readOnly)
			.append(this.dataType, rhs.dataType)
			.append(this.defaultOperator, rhs.defaultOperator)
			.append(this.availableOperators, rhs.availableOperators)
			.append(this.hidden, rhs.hidden)
			.append(this.name, rhs.name)
			.append(this.maxValue, rhs.maxValue)
			.append(this.cardinality, rhs.cardinality)
			.append(this.maxEntry, rhs.maxEntry)
			.append(this.itemId, rhs.itemId)
			.append(this.textSearchable, rhs.textSearchable)
			.append(this.label, rhs.label)
			.append(this.description, rhs.description)
			.append(this.validValues, rhs.validValues)
			.append(this.usesLongColumn, rhs.usesLongColumn)
			.append(this.required, rhs.required)
			.append(this.minValue, rhs.minValue)
			.append(this.displayValues, rhs.displayValues)
			.append(this.updatedChoiceList, rhs.updatedChoiceList)
			.append(this.updatedValue, rhs.updatedValue)
			.append(this.updatedHasDependentAttributes, rhs.updatedHasDependentAttributes)
			.append(this.choiceList, rhs.choiceList)
			.isEquals();
	}

}
