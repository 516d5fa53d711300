package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyCardinality;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMSearchOperator;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchCriteria;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchPredicate;
import com.ibm.ecm.api.impl.stub.SearchCriteria;

import java.util.Arrays;

/**
 * Immutable predicate; the values array is copied on the way in and on the way out, so no caller
 * can change it afterwards.
 */
public class IBMECMSearchPredicateImpl implements IBMECMSearchPredicate {

	private final String propertyId;
	private final IBMECMPropertyDataType dataType;
	private final IBMECMPropertyCardinality cardinality;
	private final Object[] values;
	private final Object lowerValue;
	private final Object upperValue;
	private final IBMECMSearchOperator operator;
	
	public IBMECMSearchPredicateImpl(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object[] values, IBMECMSearchOperator operator) {
		this.propertyId = propertyId;
		this.dataType = dataType;
		this.cardinality = cardinality;
		this.values = values == null ? null : values.clone();
		this.lowerValue = null;
		this.upperValue = null;
		this.operator = operator;
	}
	
	/**
	 * The bounds are kept both as separate fields and as the two-element values array.
	 */
	public IBMECMSearchPredicateImpl(String propertyId, IBMECMPropertyDataType dataType, IBMECMPropertyCardinality cardinality, Object lowerValue, Object upperValue, IBMECMSearchOperator operator) {
		this.propertyId = propertyId;
		this.dataType = dataType;
		this.cardinality = cardinality;
		this.values = new Object[] { lowerValue, upperValue };
		this.lowerValue = lowerValue;
		this.upperValue = upperValue;
		this.operator = operator;
	}

	@Override
	public String getPropertyId() {
		return propertyId;
	}
	@Override
	public IBMECMPropertyDataType getDataType() {
		return dataType;
	}

	@Override
	public IBMECMPropertyCardinality getCardinality() {
		return cardinality;
	}

	@Override
	public Object[] getValues() {
		//send at least a blank as a value, so that an empty query is not issued
		return values == null ? new String[] { "" } : values.clone();
	}

	@Override
	public Object getLowerValue() {
		return lowerValue;
	}

	@Override
	public Object getUpperValue() {
		return upperValue;
	}

	@Override
	public IBMECMSearchOperator getSearchOperator() {
		return operator;
	}

	/**
	 * Create a minimal search criteria object that can be used to search.
	 * @return search criteria
	 * 
	 */
	@Override
	public IBMECMSearchCriteria getSearchCriteria() {
		SearchCriteria criteria = new SearchCriteria();
		criteria.setName(propertyId);
		// Throws NullPointerException when dataType or operator is null; cardinality is optional
		// here.
		criteria.setDataType(dataType.getValue());
		if (cardinality != null) {
			criteria.setCardinality(cardinality.getValue());
		}
		// Goes through getValues, so a null values array becomes one blank and the internal
		// array is not exposed.
		criteria.setValues(Arrays.asList(getValues()));
		criteria.setSelectedOperator(operator.getValue());
		return new IBMECMSearchCriteriaImpl(criteria);
	}
	
	/**
	 * Unlike getSearchCriteria, this also sets the id and needs a non-null cardinality; like it,
	 * this goes through getValues so null values become one blank.
	 */
	public SearchCriteria getSearchCriteriaStub() {
		SearchCriteria criteria = new SearchCriteria();
		criteria.setId(propertyId);
		criteria.setName(propertyId);
		criteria.setDataType(dataType.getValue());
		criteria.setCardinality(cardinality.getValue());
		criteria.setValues(Arrays.asList(getValues()));
		criteria.setSelectedOperator(operator.getValue());
		return criteria;		
	}

}
