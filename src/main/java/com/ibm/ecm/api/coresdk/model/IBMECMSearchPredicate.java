package com.ibm.ecm.api.coresdk.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyCardinality;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMSearchOperator;

/**
 * This interface specifies search criteria for an IBMECMSearchTemplate object.
 */
public interface IBMECMSearchPredicate {
	
	/**
	 * This method gets the IBMECMSearchCriteria that specifies the search criteria represented by this search predicate.
	 * @return An IBMECMSearchCriteria object.
	 */
	public IBMECMSearchCriteria getSearchCriteria();
	
	/**
	 * This method gets the identifier of this search predicate.
	 * @return A string representing an identifier of this search predicate.
	 */
	public String getPropertyId();
	
	/**
	 * This method returns an IBMECMSearchOperator object that specifies the set relation of this search predicate.
	 * @return An IBMECMSearchOperator object.
	 */
	public IBMECMSearchOperator getSearchOperator();
	
	/**
	 * This method returns an upper value in this search predicate.
	 * @return An object representing an upper value.
	 */
	public Object getUpperValue();
	
	/**
	 * This method returns a lower value in this search predicate.
	 * @return An object representing a lower value.
	 */
	public Object getLowerValue();
	
	/**
	 * This method returns an IBMECMPropertyDataType object that specifies the data type for the value in this search predicate.
	 * @return An IBMECMPropertyDataType object.
	 */
	public IBMECMPropertyDataType getDataType();
	
	/**
	 * This method returns an object arrray containing values in this search predicate.
	 * @return An object able to be a range in this search predicate.
	 */
	public Object[] getValues();
	
	/**
	 * This method returns an IBMECMPropertyCardinality object, which represents the cardinality for values in this search predicate.
	 * @return An IBMECMPropertyCardinality object, which represents the cardinality for values in this search predicate.
	 */
	public IBMECMPropertyCardinality getCardinality();
}
