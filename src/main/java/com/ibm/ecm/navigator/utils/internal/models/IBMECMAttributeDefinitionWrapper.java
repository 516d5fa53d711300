/*
 * Wraps an attribute definition so that required, read-only, the default value and the choice list
 * can be overridden, while every other property is read from the wrapped definition. The override
 * fields are plain, but the wrapped definition is transient. After deserialization it is null, and
 * each delegating getter returns its fallback: null, false, or -1 for lengths.
 */
package com.ibm.ecm.navigator.utils.internal.models;

import com.ibm.ecm.api.coresdk.collection.IBMECMChoiceList;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyCardinality;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertySettability;
import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;
import com.ibm.ecm.api.coresdk.model.IBMECMBaseObject;

import java.util.List;

public class IBMECMAttributeDefinitionWrapper implements IBMECMAttributeDefinition {
    /**
     * Holds the value set through setValue, or the wrapped default once getDefaultValue has cached
     * it.
     */
    protected Object value;
    protected IBMECMChoiceList choiceList;
    protected boolean required;
    protected boolean readOnly;

    protected String label;

    protected transient IBMECMAttributeDefinition attributeDefinition;

    /**
     * The wrapped definition must be non-null here, because its required and read-only flags are
     * copied now; later changes to them in the wrapped definition are not seen.
     */
    public IBMECMAttributeDefinitionWrapper(IBMECMAttributeDefinition attributeDefinition) {
        this.attributeDefinition = attributeDefinition;
        this.readOnly = attributeDefinition.isReadOnly();
        this.required = attributeDefinition.isRequired();
    }

    @Override
    public IBMECMPropertyDataType getDataType() {
        return (this.attributeDefinition != null) ? this.attributeDefinition.getDataType() : null;
    }

    @Override
    public IBMECMPropertyCardinality getCardinality() {
        return (this.attributeDefinition != null)? this.attributeDefinition.getCardinality() : null;
    }

    @Override
    public IBMECMPropertySettability getSettability() {
        return (this.attributeDefinition != null) ? this.attributeDefinition.getSettability() : null;
    }

    @Override
    public String getId() {
        return (this.attributeDefinition != null) ? this.attributeDefinition.getId() : null;
    }

    @Override
    public boolean isLongColumn() {
        return (this.attributeDefinition != null) ? this.attributeDefinition.isLongColumn() : false;
    }

    /**
     * Overrides the flag copied from the wrapped definition; isRequired returns only this field.
     */
    public void setRequired(boolean required){
        this.required = required;
    }
    @Override
    public boolean isRequired() {
        return this.required;
    }

    public void setReadOnly(boolean readOnly){
        this.readOnly = readOnly;
    }

    @Override
    public boolean isReadOnly() {
        // Independent of getSettability, which still comes from the wrapped definition; changing
        // one does not change the other.
        return this.readOnly;
    }

    @Override
    public boolean isAscending() {
        return (this.attributeDefinition != null) ? this.attributeDefinition.isAscending() : false;
    }

    @Override
    public boolean isOrderable() {
        return (this.attributeDefinition != null) ? this.attributeDefinition.isOrderable() : false;
    }

    @Override
    public boolean isSystem() {
        return (this.attributeDefinition != null) ? this.attributeDefinition.isSystem(): false;
    }

    @Override
    public boolean isHidden() {
        return (this.attributeDefinition != null) ? attributeDefinition.isHidden() : false;
    }

    @Override
    public Object getMaxValue() {
        return (this.attributeDefinition != null) ? this.attributeDefinition.getMaxValue() : null;
    }

    @Override
    public Object getMinValue() {
        return (this.attributeDefinition != null) ? this.attributeDefinition.getMinValue() : null;
    }

    @Override
    public int getMaxLength() {
        // Falls back to -1, as getMinLength does, when no definition is wrapped.
        return (this.attributeDefinition != null) ? this.attributeDefinition.getMaxLength() : -1;
    }

    @Override
    public boolean isSearchable() {
        return (this.attributeDefinition != null) ? this.attributeDefinition.isSearchable(): false;
    }

    @Override
    public boolean isUniqueValues() {
        return (this.attributeDefinition != null) ? this.attributeDefinition.isUniqueValues(): false;
    }

    @Override
    public boolean hasDependentAttributes() {
        return (this.attributeDefinition != null) ? this.attributeDefinition.hasDependentAttributes(): false;
    }

    @Override
    public Object getDefaultValue() {
        // The first call with no stored value copies the wrapped default into value and keeps it,
        // so later calls return that copy. After setValue(null), the next call reads the wrapped
        // default again.
        if (value == null && attributeDefinition != null){
            value = attributeDefinition.getDefaultValue();
        }
        return value;
    }

    @Override
    public boolean useDefaultChoiceList() {
        return (this.attributeDefinition != null) ? this.attributeDefinition.useDefaultChoiceList(): false;
    }

    @Override
    public IBMECMChoiceList getIBMECMChoiceList() {
        // Returns the choice list stored by setChoiceList, or the wrapped definition's if none was set.
        if (this.choiceList != null) {
            return this.choiceList;
        }
        return (this.attributeDefinition != null) ? this.attributeDefinition.getIBMECMChoiceList() : null;
    }

    @Override
    public Object getChoiceList() {
        // Always delegates, so a list stored by setChoiceList is seen only through
        // getIBMECMChoiceList.
        return (this.attributeDefinition != null) ? this.attributeDefinition.getChoiceList() : null;
    }

    @Override
    public String getFormat() {
        return (this.attributeDefinition != null) ? this.attributeDefinition.getFormat() : null;
    }

    @Override
    public String getFormatDescription() {
        return (this.attributeDefinition != null) ? this.attributeDefinition.getFormatDescription() : null;
    }

    /**
     * Replaces the cached or overridden default that getDefaultValue returns, leaving the wrapped
     * definition untouched.
     */
    public void setValue(Object value){
        this.value = value;
    }

    /**
     * Stores the list; getIBMECMChoiceList returns it in place of the wrapped definition's list.
     */
    public void setChoiceList(IBMECMChoiceList choiceList){this.choiceList = choiceList;}

    @Override
    public void setCacheProperty(String propertyName, Object propertyValue) {
        // With no wrapped definition the property is dropped, and getCacheProperty then returns
        // null.
        if(attributeDefinition != null) {
            this.attributeDefinition.setCacheProperty(propertyName, propertyValue);
        }
    }

    @Override
    public boolean isTextSearchable() {
        return (this.attributeDefinition != null) ? this.attributeDefinition.isTextSearchable() : false;
    }

    @Override
    public String getName() {
        return (this.attributeDefinition != null) ? this.attributeDefinition.getName() : null;
    }

    @Override
    public String getRequiredClass() {
        return (this.attributeDefinition != null) ? this.attributeDefinition.getRequiredClass() : null;
    }

    @Override
    public List<Object> getValidValues() {
        return (this.attributeDefinition != null) ? this.attributeDefinition.getValidValues() : null;
    }

    @Override
    public Object getCacheProperty(String propertyName) {
        // Reads the wrapped definition's cache, so values stored through a wrapper are shared with
        // anything else using that same definition.
        return (this.attributeDefinition != null) ? this.attributeDefinition.getCacheProperty(propertyName) : null;
    }

    @Override
    public int compareTo(IBMECMBaseObject ibmecmBaseObject) {
        // Every wrapper compares equal to any object, so a stable sort leaves a list of wrappers
        // in its existing order.
        return 0;
    }


    @Override
    public int getMinLength() {
        return (this.attributeDefinition != null)? this.attributeDefinition.getMinLength():-1;
    }

}
