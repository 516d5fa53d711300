/*
 * Factory for text search predicates, reached through one shared instance. Each method builds a
 * new immutable IBMECMTextSearchPredicateImpl: all, any and advanced fix the operator, withinWords
 * adds a proximity distance, and CM sets an edit property with no operator.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchEditProperty;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchOperator;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchType;
import com.ibm.ecm.api.coresdk.model.IBMECMTextSearchPredicate;
import com.ibm.ecm.api.coresdk.model.IBMECMTextSearchPredicateBuilder;

public class IBMECMTextSearchPredicateBuilderImpl implements IBMECMTextSearchPredicateBuilder {

	/**
	 * Created eagerly when the class loads, and the private constructor keeps it the only
	 * instance; the builder holds no state, so callers can share it freely.
	 */
	private final static IBMECMTextSearchPredicateBuilderImpl instance = new IBMECMTextSearchPredicateBuilderImpl();

	/**
	 * Constructor
	 */
	private IBMECMTextSearchPredicateBuilderImpl() {
	}

	/*
	 * static method getInstance
	 */
	public static IBMECMTextSearchPredicateBuilderImpl getInstance() {
		return instance;
	}

	@Override
	public IBMECMTextSearchPredicate all(String text, IBMECMTextSearchType searchType) {
		return new IBMECMTextSearchPredicateImpl(text, searchType, IBMECMTextSearchOperator.All);
	}

	@Override
	public IBMECMTextSearchPredicate any(String text, IBMECMTextSearchType searchType) {
		return new IBMECMTextSearchPredicateImpl(text, searchType, IBMECMTextSearchOperator.Any);
	}

	@Override
	public IBMECMTextSearchPredicate advanced(String text, IBMECMTextSearchType searchType) {
		return new IBMECMTextSearchPredicateImpl(text, searchType, IBMECMTextSearchOperator.Advanced);
	}

	@Override
	public IBMECMTextSearchPredicate withinWords(String text, IBMECMTextSearchType searchType, Integer proximityDistance) {
		// The distance is passed through unchecked; a null here ends up reported as 0 by the
		// criteria built from this predicate.
		return new IBMECMTextSearchPredicateImpl(text, searchType, IBMECMTextSearchOperator.WithinWords, proximityDistance);
	}

	@Override
	public IBMECMTextSearchPredicate CM(String text, IBMECMTextSearchEditProperty editProperty) {
		// Uses the edit-property constructor, so the predicate has a Basic search type, a null
		// operator and no proximity distance, and the criteria built from it carries no operator
		// value.
		return new IBMECMTextSearchPredicateImpl(text, IBMECMTextSearchType.Basic, editProperty);
	}

}
