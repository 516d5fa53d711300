/*
 * Carries one attribute definition as Gson reads it from or writes it to JSON, with each field
 * bound to the key of the same name. The accessors only read or replace fields, with no checks or
 * copies. Wrapper types keep an absent key apart from false or zero, because such a field stays
 * null. The setter named after a different key than its field is described where it is declared.
 */
package com.ibm.ecm.api.impl.stub;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Gson-mapped attribute (property) definition of a class or entry template. The maximum length
 * comes as "maxEntry".
 */
public class AttributeDefinition implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("label")
    private String label;
    /**
     * dataType, cardinality, settability, requiredClass and format are kept as raw strings. No
     * value set is checked here, so any text the JSON holds is stored.
     */
    @Expose
    @SerializedName("dataType")
    private String dataType;
    @Expose
    @SerializedName("cardinality")
    private String cardinality;
    @Expose
    @SerializedName("settability")
    private String settability;
    @Expose
    @SerializedName("requiredClass")
    private String requiredClass;
    @Expose
    @SerializedName("format")
    private String format;
    @Expose
    @SerializedName("formatDescription")
    private String formatDescription;
    /**
     * The Boolean flags from here on are null when their key is absent. Callers that unbox them,
     * for example in an if, throw NullPointerException on a missing key instead of reading false.
     */
    @Expose
    @SerializedName("searchable")
    private Boolean searchable;
    @Expose
    @SerializedName("textSearchable")
    private Boolean textSearchable;
    @Expose
    @SerializedName("uniqueValues")
    private Boolean uniqueValues;
    @Expose
    @SerializedName("ascending")
    private Boolean ascending;
    @Expose
    @SerializedName("usesLongColumn")
    private Boolean usesLongColumn;
    @Expose
    @SerializedName("required")
    private Boolean required;
    @Expose
    @SerializedName("readOnly")
    private Boolean readOnly;
    @Expose
    @SerializedName("hidden")
    private Boolean hidden;
    @Expose
    @SerializedName("orderable")
    private Boolean orderable;
    @Expose
    @SerializedName("system")
    private Boolean system;
    @Expose
    @SerializedName("hasDependentAttributes")
    private Boolean hasDependentAttributes;
    @Expose
    @SerializedName("updatedHasDependentAttributes")
    private Boolean updatedHasDependentAttributes;
    /**
     * Gson fills Integer fields from JSON numbers with no fractional part, such as 40, 40.0 or the
     * string "40". A value such as 40.5 makes parsing fail.
     */
    @Expose
    @SerializedName("maxEntry")
    private Integer maxEntry;
    @Expose
    @SerializedName("minLength")
    private Integer minLength;
    /**
     * Object fields take whatever Gson's default mapping builds from the JSON value. A number
     * becomes a Double (so 10 reads as 10.0), a string a String, a boolean a Boolean, an array an
     * ArrayList and an object a map.
     */
    @Expose
    @SerializedName("maxValue")
    private Object maxValue;
    @Expose
    @SerializedName("minValue")
    private Object minValue;
    /**
     * value and defaultValue follow the same mapping, so code that needs a typed value must cast
     * it and allow for each of those shapes.
     */
    @Expose
    @SerializedName("value")
    private Object value;
    @Expose
    @SerializedName("defaultValue")
    private Object defaultValue;
    /**
     * choiceList is likewise untyped: a nested JSON object arrives as a map of its keys rather
     * than as a bean, and is written back out from that map.
     */
    @Expose
    @SerializedName("choiceList")
    private Object choiceList;
    /**
     * Each element of validValues follows the same default mapping. The list is stored as given,
     * so setValidValues shares the caller's list and later changes to it show here.
     */
    @Expose
    @SerializedName("validValues")
    private List<Object> validValues;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getDataType() { return dataType; }
    public void setDataType(String dataType) { this.dataType = dataType; }
    public String getCardinality() { return cardinality; }
    public void setCardinality(String cardinality) { this.cardinality = cardinality; }
    public String getSettability() { return settability; }
    public void setSettability(String settability) { this.settability = settability; }
    public String getRequiredClass() { return requiredClass; }
    public void setRequiredClass(String requiredClass) { this.requiredClass = requiredClass; }
    public String getFormat() { return format; }
    public void setFormat(String format) { this.format = format; }
    public String getFormatDescription() { return formatDescription; }
    public void setFormatDescription(String formatDescription) { this.formatDescription = formatDescription; }
    public Boolean getSearchable() { return searchable; }
    public void setSearchable(Boolean searchable) { this.searchable = searchable; }
    public Boolean getTextSearchable() { return textSearchable; }
    public void setTextSearchable(Boolean textSearchable) { this.textSearchable = textSearchable; }
    public Boolean getUniqueValues() { return uniqueValues; }
    public void setUniqueValues(Boolean uniqueValues) { this.uniqueValues = uniqueValues; }
    public Boolean getAscending() { return ascending; }
    public void setAscending(Boolean ascending) { this.ascending = ascending; }
    public Boolean getUsesLongColumn() { return usesLongColumn; }
    public void setUsesLongColumn(Boolean usesLongColumn) { this.usesLongColumn = usesLongColumn; }
    public Boolean getRequired() { return required; }
    public void setRequired(Boolean required) { this.required = required; }
    public Boolean getReadOnly() { return readOnly; }
    public void setReadOnly(Boolean readOnly) { this.readOnly = readOnly; }
    public Boolean getHidden() { return hidden; }
    public void setHidden(Boolean hidden) { this.hidden = hidden; }
    public Boolean getOrderable() { return orderable; }
    public void setOrderable(Boolean orderable) { this.orderable = orderable; }
    public Boolean getSystem() { return system; }
    public void setSystem(Boolean system) { this.system = system; }
    public Boolean getHasDependentAttributes() { return hasDependentAttributes; }
    public void setHasDependentAttributes(Boolean hasDependentAttributes) { this.hasDependentAttributes = hasDependentAttributes; }
    public Boolean getUpdatedHasDependentAttributes() { return updatedHasDependentAttributes; }
    public void setUpdatedHasDependentAttributes(Boolean updatedHasDependentAttributes) { this.updatedHasDependentAttributes = updatedHasDependentAttributes; }
    public Integer getMaxEntry() { return maxEntry; }
    public void setMaxEntry(Integer maxEntry) { this.maxEntry = maxEntry; }
    public Integer getMinLength() { return minLength; }
    public void setMinLength(Integer minLength) { this.minLength = minLength; }
    public Object getMaxValue() { return maxValue; }
    public void setMaxValue(Object maxValue) { this.maxValue = maxValue; }
    public Object getMinValue() { return minValue; }
    public void setMinValue(Object minValue) { this.minValue = minValue; }
    public Object getValue() { return value; }
    public void setValue(Object value) { this.value = value; }
    public Object getDefaultValue() { return defaultValue; }
    public void setDefaultValue(Object defaultValue) { this.defaultValue = defaultValue; }
    public Object getChoiceList() { return choiceList; }
    public void setChoiceList(Object choiceList) { this.choiceList = choiceList; }
    public List<Object> getValidValues() { return validValues; }
    public void setValidValues(List<Object> validValues) { this.validValues = validValues; }

    /**
     * Writes the same field as setMaxEntry, so getMaxEntry returns whatever either setter stored
     * last. There is no separate maxLength field or getter, and Gson binds the field directly
     * rather than calling this method.
     */
    public void setMaxLength(Integer maxLength) { this.maxEntry = maxLength; }

    @Override
    public String toString() {
        // Lists every field by reflection as name=value pairs, nulls included, so added fields
        // appear without changes here.
        return ToStringBuilder.reflectionToString(this);
    }
}
