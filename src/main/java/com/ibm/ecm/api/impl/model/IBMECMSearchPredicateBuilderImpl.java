/*
 * Provides one factory method per search operator, each building an IBMECMSearchPredicateImpl for
 * a property id, data type and cardinality. Each method forwards its arguments unchanged and
 * differs only in the IBMECMSearchOperator constant it supplies, so a new operator needs one more
 * method passing its constant. Value-list operators use the array constructor, the two range
 * operators use the constructor taking lower and upper bounds, and the two null tests take no
 * values and pass a fixed one-element array. The builder keeps no state, so one shared instance
 * serves all callers.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyCardinality;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMSearchOperator;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchPredicate;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchPredicateBuilder;

public class IBMECMSearchPredicateBuilderImpl implements IBMECMSearchPredicateBuilder {

	/**
	 * Created once during class initialization, which the JVM runs a single time, so getInstance
	 * needs no locking.
	 */
	private final static IBMECMSearchPredicateBuilderImpl instance = new IBMECMSearchPredicateBuilderImpl();

	/**
	 * Private, so the shared instance is the only one.
	 */
	private IBMECMSearchPredicateBuilderImpl() {	
	}
	
	public static IBMECMSearchPredicateBuilderImpl getInstance() {
		return instance;
	}

	@Override
	public IBMECMSearchPredicate Contains(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values) {
		// The predicate clones the values array, so later changes to the caller's array do not
		// reach it.
		return new IBMECMSearchPredicateImpl(propertyId, dataType, cardinality, values, IBMECMSearchOperator.Contains);
	}
	
	@Override
	public IBMECMSearchPredicate StartsWith(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values) {
		return new IBMECMSearchPredicateImpl(propertyId, dataType, cardinality, values, IBMECMSearchOperator.StartsWith);
	}
	
	@Override
	public IBMECMSearchPredicate EndsWith(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values) {
		return new IBMECMSearchPredicateImpl(propertyId, dataType, cardinality, values, IBMECMSearchOperator.EndsWith);
	}

	@Override
	public IBMECMSearchPredicate Like(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values) {
		return new IBMECMSearchPredicateImpl(propertyId, dataType, cardinality, values, IBMECMSearchOperator.Like);
	}

	@Override
	public IBMECMSearchPredicate NotLike(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values) {
		return new IBMECMSearchPredicateImpl(propertyId, dataType, cardinality, values, IBMECMSearchOperator.NotLike);
	}

	@Override
	public IBMECMSearchPredicate Equal(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values) {
		// Equal and the comparison methods below also take an array; how many values each operator
		// uses is not checked here.
		return new IBMECMSearchPredicateImpl(propertyId, dataType, cardinality, values, IBMECMSearchOperator.Equal);
	}

	@Override
	public IBMECMSearchPredicate NotEqual(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values) {
		return new IBMECMSearchPredicateImpl(propertyId, dataType, cardinality, values, IBMECMSearchOperator.NotEqual);
	}

	@Override
	public IBMECMSearchPredicate Less(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values) {
		return new IBMECMSearchPredicateImpl(propertyId, dataType, cardinality, values, IBMECMSearchOperator.Less);
	}

	@Override
	public IBMECMSearchPredicate LessOrEqual(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values) {
		return new IBMECMSearchPredicateImpl(propertyId, dataType, cardinality, values, IBMECMSearchOperator.LessOrEqual);
	}

	@Override
	public IBMECMSearchPredicate Greater(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values) {
		return new IBMECMSearchPredicateImpl(propertyId, dataType, cardinality, values, IBMECMSearchOperator.Greater);
	}

	@Override
	public IBMECMSearchPredicate GreaterOrEqual(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values) {
		return new IBMECMSearchPredicateImpl(propertyId, dataType, cardinality, values, IBMECMSearchOperator.GreaterOrEqual);
	}

	@Override
	public IBMECMSearchPredicate In(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values) {
		// In, InAny and NotIn pass the whole array, so the predicate can hold several candidate
		// values.
		return new IBMECMSearchPredicateImpl(propertyId, dataType, cardinality, values, IBMECMSearchOperator.In);
	}

	@Override
	public IBMECMSearchPredicate InAny(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values) {
		return new IBMECMSearchPredicateImpl(propertyId, dataType, cardinality, values, IBMECMSearchOperator.InAny);
	}

	@Override
	public IBMECMSearchPredicate NotIn(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values) {
		return new IBMECMSearchPredicateImpl(propertyId, dataType, cardinality, values, IBMECMSearchOperator.NotIn);
	}

	@Override
	public IBMECMSearchPredicate IsNull(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality) {
		// This operator has no values parameter, so a one-element array holding an empty string
		// fills the values slot, and the predicate's getValues returns that single element.
		return new IBMECMSearchPredicateImpl(propertyId, dataType, cardinality, new Object[] { "" }, IBMECMSearchOperator.Null);
	}

	@Override
	public IBMECMSearchPredicate NotNull(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality) {
		// Uses the same fixed one-element array as IsNull, paired with the NotNull operator.
		return new IBMECMSearchPredicateImpl(propertyId, dataType, cardinality, new Object[] { "" }, IBMECMSearchOperator.NotNull);
	}

	@Override
	public IBMECMSearchPredicate Between(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object lowerValue, Object upperValue) {
		// Uses the bound constructor, which stores both bounds separately and also as a
		// two-element values array; for example, bounds 10 and 20 give values {10, 20}.
		return new IBMECMSearchPredicateImpl(propertyId, dataType, cardinality, lowerValue, upperValue, IBMECMSearchOperator.Between);
	}

	@Override
	public IBMECMSearchPredicate NotBetween(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object lowerValue, Object upperValue) {
		// Uses the same two-bound construction as Between; only the operator differs.
		return new IBMECMSearchPredicateImpl(propertyId, dataType, cardinality, lowerValue, upperValue, IBMECMSearchOperator.NotBetween);
	}	
}
