package com.ibm.ecm.api.coresdk.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyCardinality;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;

/**
 * This interface provides a builder for an IBMECMSearchPredicate object.
 */
public interface IBMECMSearchPredicateBuilder {
	/**
	 * This method is used to search predicate which will be considered as less than.
	 * @param propertyId A string that identifies the search predicate.
	 * @param dataType An IBMECMPropertyDataType object.
	 * @param cardinality An IBMECMPropertyCardinality object.
	 * @param value An object able to be a range in this search predicate.
	 * @return An IBMECMSearchPredicate object.
	 */
	public IBMECMSearchPredicate Less(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] value);
	
	/**
	 * This method is used to search predicate which will be considered as less than or equal.
	 * @param propertyId A string that identifies the search predicate.
	 * @param dataType An IBMECMPropertyDataType object.
	 * @param cardinality An IBMECMPropertyCardinality object.
	 * @param values An object able to be a range in this search predicate.
	 * @return An IBMECMSearchPredicate object.
	 */
	public IBMECMSearchPredicate LessOrEqual(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values);
	
	/**
	 * This method is used to search predicate which will be considered as equal.
	 * @param propertyId A string that identifies the search predicate.
	 * @param dataType An IBMECMPropertyDataType object.
	 * @param cardinality An IBMECMPropertyCardinality object.
	 * @param value An object able to be a range in this search predicate.
	 * @return An IBMECMSearchPredicate object.
	 */
	public IBMECMSearchPredicate Equal(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] value);
	
	/**
	 * This method is used to search predicate which will be considered as not equal.
	 * @param propertyId A string that identifies the search predicate.
	 * @param dataType An IBMECMPropertyDataType object.
	 * @param cardinality An IBMECMPropertyCardinality object.
	 * @param values An object able to be a range in this search predicate.
	 * @return An IBMECMSearchPredicate object.
	 */
	public IBMECMSearchPredicate NotEqual(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values);
	
	/**
	 * This method is used to search predicate which will be considered as greater than or equal.
	 * @param propertyId A string that identifies the search predicate.
	 * @param dataType An IBMECMPropertyDataType object.
	 * @param cardinality An IBMECMPropertyCardinality object.
	 * @param values An object able to be a range in this search predicate.
	 * @return An IBMECMSearchPredicate object.
	 */
	public IBMECMSearchPredicate GreaterOrEqual(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values);
	
	/**
	 * This method is used to search predicate which will be considered as greater than.
	 * @param propertyId A string that identifies the search predicate.
	 * @param dataType An IBMECMPropertyDataType object.
	 * @param cardinality An IBMECMPropertyCardinality object.
	 * @param value An object able to be a range in this search predicate.
	 * @return An IBMECMSearchPredicate object.
	 */
	public IBMECMSearchPredicate Greater(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] value);
	
	/**
	 * This method is used to search predicate which will be considered as like.
	 * @param propertyId A string that identifies the search predicate.
	 * @param dataType An IBMECMPropertyDataType object.
	 * @param cardinality An IBMECMPropertyCardinality object.
	 * @param values An object able to be a range in this search predicate.
	 * @return An IBMECMSearchPredicate object.
	 */
	public IBMECMSearchPredicate Like(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values);
	
	/**
	 * This method is used to search predicate which will be considered as not like.
	 * @param propertyId A string that identifies the search predicate.
	 * @param dataType An IBMECMPropertyDataType object.
	 * @param cardinality An IBMECMPropertyCardinality object.
	 * @param values An object able to be a range in this search predicate.
	 * @return An IBMECMSearchPredicate object.
	 */
	public IBMECMSearchPredicate NotLike(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values);
	
	/**
	 * This method is used to search predicate which will be considered as contain.
	 * @param propertyId A string that identifies the search predicate.
	 * @param dataType An IBMECMPropertyDataType object.
	 * @param cardinality An IBMECMPropertyCardinality object.
	 * @param values An object able to be a range in this search predicate.
	 * @return An IBMECMSearchPredicate object.
	 */
	public IBMECMSearchPredicate Contains(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values);
	
	/**
	 * This method is used to search predicate which will be considered as ends with.
	 * @param propertyId A string that identifies the search predicate.
	 * @param dataType An IBMECMPropertyDataType object.
	 * @param cardinality An IBMECMPropertyCardinality object.
	 * @param values An object able to be a range in this search predicate.
	 * @return An IBMECMSearchPredicate object.
	 */
	public IBMECMSearchPredicate EndsWith(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values);
	
	/**
	 * This method is used to search predicate which will be considered as in.
	 * @param propertyId A string that identifies the search predicate.
	 * @param dataType An IBMECMPropertyDataType object.
	 * @param cardinality An IBMECMPropertyCardinality object.
	 * @param values An object able to be a range in this search predicate.
	 * @return An IBMECMSearchPredicate object.
	 */
	public IBMECMSearchPredicate In(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values);
	
	/**
	 * This method is used to search predicate which will be considered as not in.
	 * @param propertyId A string that identifies the search predicate.
	 * @param dataType An IBMECMPropertyDataType object.
	 * @param cardinality An IBMECMPropertyCardinality object.
	 * @param values An object able to be a range in this search predicate.
	 * @return An IBMECMSearchPredicate object.
	 */
	public IBMECMSearchPredicate NotIn(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values);
	
	/**
	 * This method is used to search predicate which will be considered as null.
	 * @param propertyId A string that identifies the search predicate.
	 * @param dataType An IBMECMPropertyDataType object.
	 * @param cardinality An IBMECMPropertyCardinality object.
	 * @return An IBMECMSearchPredicate object.
	 */
	public IBMECMSearchPredicate IsNull(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality);
	
	/**
	 * This method is used to search predicate which will be considered as not null.
	 * @param propertyId A string that identifies the search predicate.
	 * @param dataType An IBMECMPropertyDataType object.
	 * @param cardinality An IBMECMPropertyCardinality object.
	 * @return An IBMECMSearchPredicate object.
	 */
	public IBMECMSearchPredicate NotNull(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality);
	
	/**
	 * This method is used to search predicate which will be considered as in any.
	 * @param propertyId A string that identifies the search predicate.
	 * @param dataType An IBMECMPropertyDataType object.
	 * @param cardinality An IBMECMPropertyCardinality object.
	 * @param values An object able to be a range in this search predicate.
	 * @return An IBMECMSearchPredicate object.
	 */
	public IBMECMSearchPredicate InAny(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values);
	
	/**
	 * This method is used to search predicate which will be considered as between.
	 * @param propertyId A string that identifies the search predicate.
	 * @param dataType An IBMECMPropertyDataType object.
	 * @param cardinality An IBMECMPropertyCardinality object.
	 * @param lowerValue A lower value.
	 * @param upperValue  An upper value.
	 * @return An IBMECMSearchPredicate object.
	 */
	public IBMECMSearchPredicate Between(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object lowerValue, Object upperValue);
	
	/**
	 * This method is used to search predicate which will be considered as not between.
	 * @param propertyId A string that identifies the search predicate.
	 * @param dataType An IBMECMPropertyDataType object.
	 * @param cardinality An IBMECMPropertyCardinality object.
	 * @param lowerValue A lower value.
	 * @param upperValue An upper value.
	 * @return An IBMECMSearchPredicate object.
	 */
	public IBMECMSearchPredicate NotBetween(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object lowerValue, Object upperValue);
	
	/**
	 * This method is used to search predicate which will be considered as starts with.
	 * @param propertyId A string that identifies the search predicate.
	 * @param dataType An IBMECMPropertyDataType object.
	 * @param cardinality An IBMECMPropertyCardinality object.
	 * @param value An object able to be a range in this search predicate.
	 * @return An IBMECMSearchPredicate object.
	 */
	public IBMECMSearchPredicate StartsWith(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] value);
}
