/*
 * Wraps a text search criteria stub and a separately supplied search type string, exposing them
 * through the core SDK interface. Raw stub values are converted into the SDK constant types on
 * every call. Instances are built by IBMECMTextSearchPredicateImpl.getTextSearchCriteria, and the
 * stub stays reachable for code that needs the raw form.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchEditProperty;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchOperator;
import com.ibm.ecm.api.coresdk.constants.IBMECMTextSearchType;
import com.ibm.ecm.api.coresdk.model.IBMECMTextSearchCriteria;
import com.ibm.ecm.api.impl.stub.TextSearchCriteria;

public class IBMECMTextSearchCriteriaImpl implements IBMECMTextSearchCriteria {

	private final TextSearchCriteria textSearchCriteriaStub;
	/**
	 * Kept outside the stub and converted by IBMECMTextSearchType.get on each read; the predicate
	 * passes an empty string here when it had no search type.
	 */
	private final String textSearchType;

	public IBMECMTextSearchCriteriaImpl(TextSearchCriteria textSearchCriteria, String textSearchType) {
		this.textSearchCriteriaStub = textSearchCriteria;
		this.textSearchType = textSearchType;
	}

	@Override
	public String getText() {
		return textSearchCriteriaStub.getText();
	}

	@Override
	public IBMECMTextSearchOperator getTextSearchOperator() {
		return IBMECMTextSearchOperator.get(textSearchCriteriaStub.getOperator());
	}

	@Override
	public IBMECMTextSearchType getTextSearchType() {
		return IBMECMTextSearchType.get(textSearchType);
	}

	@Override
	public int getProximityDistance() {
		Integer proximityDistance = textSearchCriteriaStub.getProximityDistance();
		// A null distance is reported as 0, which is what every predicate built without a distance
		// ends up returning.
		return proximityDistance != null ? proximityDistance : 0;
	}

	@Override
	public IBMECMTextSearchEditProperty getTextSearchEditProperty() {
		return IBMECMTextSearchEditProperty.get(textSearchCriteriaStub.getEditProperty());
	}

	public TextSearchCriteria getTextSearchCriteriaStub() {
	    return textSearchCriteriaStub;
	}
}
