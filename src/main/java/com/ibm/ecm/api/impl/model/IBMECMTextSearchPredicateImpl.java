/*
 * Immutable description of one text search: the text, a search type, and either an operator
 * (optionally with a proximity distance) or an edit property. getTextSearchCriteria turns these
 * into a fresh TextSearchCriteria stub wrapped in IBMECMTextSearchCriteriaImpl, copying the enum
 * values in their raw string form.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchEditProperty;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchOperator;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchType;
import com.ibm.ecm.api.coresdk.model.IBMECMTextSearchCriteria;
import com.ibm.ecm.api.coresdk.model.IBMECMTextSearchPredicate;
import com.ibm.ecm.api.impl.stub.TextSearchCriteria;

public class IBMECMTextSearchPredicateImpl implements IBMECMTextSearchPredicate {

	private final String                     searchText;
	private final IBMECMTextSearchType       searchType;
	private final IBMECMTextSearchEditProperty editProperty;
	/**
	 * Null unless set by the four-argument constructor.
	 */
	private final Integer proximityDistance;
	/**
	 * Null only for predicates made with the edit-property constructor.
	 */
	private final IBMECMTextSearchOperator   searchOperator;

	/**
	 * Constructor
	 */
	public IBMECMTextSearchPredicateImpl(String text, IBMECMTextSearchType searchType, IBMECMTextSearchOperator operator) {
		this.searchText = text;
		this.searchType = searchType;
		this.searchOperator = operator;
		this.proximityDistance = null;
		this.editProperty = null;
	}

	/**
	 * Constructor
	 */
	public IBMECMTextSearchPredicateImpl(String text, IBMECMTextSearchType searchType, IBMECMTextSearchOperator operator, Integer proximityDistance) {
		this.searchText = text;
		this.searchType = searchType;
		this.searchOperator = operator;
		this.proximityDistance = proximityDistance;
		this.editProperty = null;
	}

	/**
	 * Constructor
	 */
	public IBMECMTextSearchPredicateImpl(String text, IBMECMTextSearchType searchType, IBMECMTextSearchEditProperty editProperty) {
		this.searchText = text;
		this.searchType = searchType;
		this.editProperty = editProperty;
		this.proximityDistance = null;
		this.searchOperator = null;
	}

	@Override
	public String getSearchText() {
		return searchText;
	}

	@Override
	public IBMECMTextSearchType getSearchType() {
		return searchType;
	}

	@Override
	public IBMECMTextSearchOperator getTextSearchOperator() {
		return searchOperator;
	}

	@Override
	public IBMECMTextSearchCriteria getTextSearchCriteria() {

		// A new stub is built on each call, so setting fields on the stub of one returned criteria
		// does not affect later ones.
		TextSearchCriteria textSearchCriteria = new TextSearchCriteria();
		textSearchCriteria.setText(this.searchText);
		// Operator and edit property are set only when present and stay unset otherwise; a CM
		// predicate, for example, gets an edit property but no operator.
		if (searchOperator != null) {
		     textSearchCriteria.setOperator(searchOperator.getValue());
		}
		if (editProperty != null) {
		     textSearchCriteria.setEditProperty(editProperty.getValue());
		}
		// Copied even when null; the criteria wrapper reports a null distance as 0.
		textSearchCriteria.setProximityDistance(this.proximityDistance);
		// The search type travels as its string value beside the stub rather than inside it, and a
		// null type becomes the empty string.
		return new IBMECMTextSearchCriteriaImpl(textSearchCriteria, this.searchType == null? "" : this.searchType.getValue());
	}
}
