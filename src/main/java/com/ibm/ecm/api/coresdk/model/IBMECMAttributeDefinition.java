/*
 * Metadata for one attribute of a content class: data type, cardinality and settability, display
 * format, value bounds, default value, choice list and valid values, plus flags for search,
 * visibility, requirement and sort order. Min and max values are typed as Object while min and max
 * lengths are ints. As an IBMECMBaseObject, each definition also has a name, an id and a
 * per-object property cache.
 */
package com.ibm.ecm.api.coresdk.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMChoiceList;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyCardinality;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertySettability;

import java.util.List;

/**
 * Attribute Definition.
 * 
 *
 */
public interface IBMECMAttributeDefinition extends IBMECMBaseObject
{
    String getFormat();
    boolean isOrderable();
    String getFormatDescription();
    boolean isSearchable();
    boolean isTextSearchable();
    boolean isSystem();
    boolean isHidden();
    boolean isUniqueValues();
    boolean isLongColumn();
    boolean isRequired();
    boolean isReadOnly();
    boolean isAscending();
    IBMECMPropertySettability getSettability();
    IBMECMPropertyDataType getDataType();
    IBMECMPropertyCardinality getCardinality();
    Object getMaxValue();
    Object getMinValue();
    int getMinLength();
    int getMaxLength();
    boolean hasDependentAttributes();
    Object getDefaultValue();
    IBMECMChoiceList getIBMECMChoiceList();
    String getRequiredClass();
    List<Object> getValidValues();
    boolean useDefaultChoiceList();
	/**
	 * Untyped counterpart of getIBMECMChoiceList; the declared Object return type gives callers no
	 * guarantee of its class.
	 */
	Object getChoiceList();
}
