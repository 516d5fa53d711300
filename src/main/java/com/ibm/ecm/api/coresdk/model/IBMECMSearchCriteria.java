package com.ibm.ecm.api.coresdk.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMChoiceList;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyCardinality;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.constants.IBMECMSearchOperator;

/**
 * This interface provides a search criteria.
 *
 */
public interface IBMECMSearchCriteria extends IBMECMBaseObject {
	/**
	 * This method gets the context item identifier of the search criteria.
	 * @return A string representing the item identifier.
	 */
	public String getItemId();
	/**
	 * This method gets the available IBMECMSearchOperator objects.
	 * @return An array of IBMECMSearchOperator objects.
	 */
	public IBMECMSearchOperator[] getAvailableOperators();
	/**
	 * This method gets the label of the attribute.
	 * @return A string representing a label of the attribute. 
	 */
	public String getLabel();
	
	/**
	 * This method returns a Boolean value indicating true if the attribute uses a long column.
	 * @return A Boolean value indicating true if the attribute uses a long column.
	 */
	public boolean isUsesLongColumn();
	
	/**
	 * This method gets the format string of an attribute.
	 * @return A string representing a format string of an attribute.
	 */
	public String getFormat();
	
	/**
	 * This method gets the default value of an attribute.
	 * @return An object representing a default value of an attribute.
	 */
	public Object[] getDefaultValue();
	
	/**
	 * This method gets the description string of an attribute.
	 * @return A string representing a description string of an atribute.
	 */
	public String getDescription();
	
	/**
	 * This method gets the selected operator of the IBMECMSearchCriteria object.
	 * @return An IBMECMSearchOperator object.
	 */
	public IBMECMSearchOperator getSelectedOperator();
	
	/**
	 * This method returns a Boolean value indicating true if an attribute is hidden.
	 * @return A Boolean value indicating true if an attribute is hidden.
	 */
	public boolean isHidden();
	
	/**
	 * This method returns a Boolean value indicating true if an attribute is read-only.
	 * @return A Boolean value indicating true if an attribute is read-only.
	 */
	public boolean isReadOnly();
	
	/**
	 * This method returns a Boolean value indicating true if an attribute has dependent attributes.
	 * @return A Boolean value indicating true if an attribute has dependent attributes.
	 */
	public boolean hasDependentAttributes();
	
	/**
	 * This method gets the maximum length of a string attribute.
	 * @return The maximum length of a string attribute.
	 */
	public int getMaxLength();
	
	/**
	 * This method gets the maximum value of an integer attribute.
	 * @return An object representing the maximum value of an integer attribute.
	 */
	public Object getMaxValue();
	
	/**
	 * This method gets the minimum value of an integer attribute.
	 * @return An object representing the minimum value of an integer attribute.
	 */
	public Object getMinValue();
	
	
	/**
	 * This method returns an IBMECMRepositoryType object.
	 * @return An IBMECMRepositoryType object.
	 */
	public IBMECMRepositoryType getRepositoryType();
	
	/**
	 * This method gets allowed values on an IBMECMSearchCriteria object.
	 * @return An array of objects representing allowed values on an IBMECMSearchCriteria object.
	 */
	public Object[] getAllowedValues();
	
	/**
	 * This method returns a Boolean value indicating whether dependent attributes are updated by remote data service sources.
	 * @return true If dependent attributes are updated by remote data service sources; otherwise, false.
	 */
	public boolean isUpdatedHasDependentAttributes();
	
	/**
	 * This method returns a Boolean value indicating whether an attribute value is updated by remote data service sources.
	 * @return true If dependent attributes value is updated by remote data service sources; otherwise, false.
	 */
	public boolean isValueUpdatedByEDS();
	
	/**
	 * This method gets values in an IBMECMSearchCriteria object.
	 * @return An object representing values in an IBMECMSearchCriteria object.
	 */
	public Object[] getValues();
	
	/**
	 * This method returns an IBMECMPropertyDataType object.
	 * @return An IBMECMPropertyDataType object.
	 */
	public IBMECMPropertyDataType getDataType();
	
	/**
	 * This method returns an IBMECMPropertyCardinality object.
	 * @return An IBMECMPropertyCardinality object.
	 */
	public IBMECMPropertyCardinality getCardinality();
	
	/**
	 * This method returns a Boolean value indicating true if an attribute requires a value.
	 * @return A Boolean value indicating true if an attribute requires a value.
	 */
	public boolean isValueRequired();
	
	/**
	 * This method gets an IBMECMChoiceList object instance.
	 * @return An IBMECMChoiceList object instance.
	 */
	public IBMECMChoiceList getChoiceList();
	
	/**
	 * This method gets an IBMECMSearchOperator object instance and returns the default operator on the IBMECMSearchCriteria object.
	 * @return An IBMECMSearchOperator object instance.
	 */
	public IBMECMSearchOperator getDefaultOperator();
	
	/**
	 * This method returns a Boolean value indicating whether an updated choice list is updated by remote data service sources.
	 * @return true If an updated choice list is updated by remote data service sources; otherwise, false.
	 */
	public boolean isChoiceListUpdatedByEDS();
	
	/**
	 * This method returns a Boolean value indicating specifying whether an attribute uses a default choice list.
	 * @return true If an attribute uses a default choice list; otherwise, false.
	 */
	public boolean useDefaultChoiceList();
	
	/**
	 * This method returns a Boolean value indicating specifying whether the attribute is nullable.
	 * @return true If the attribute can be null; otherwise, false.
	 */
	public boolean isNullable();
	
	/**
	 * This method returns a Boolean value indicating specifying whether the attribute supports full text.
	 * @return true If the attribute supports full text; otherwise, false.
	 */
	public boolean isTextSearchable();
	
	/**
	 * This method gets the minimum length of a string attribute.
	 * @return The minimum length of a string attribute.
	 */
	public int getMinLength();
}
