/*
 * Wraps a SearchCriteria stub and presents it through the IBMECMSearchCriteria interface,
 * converting raw stub values into typed results on each call. Lists become arrays, and an empty or
 * null list yields null. Operator, type and cardinality strings go through the matching enum get
 * lookups, Boolean flags read as false when unset, and min and max entry strings parse to ints,
 * giving -1 when absent. useDefaultChoiceList decides whether the stub's choice list counts;
 * getChoiceList and the private isChoiceList both check it before reading the map, and
 * isChoiceList in turn decides whether getAvailableOperators strips the pattern operators.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMChoiceList;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyCardinality;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.constants.IBMECMSearchOperator;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchCriteria;
import com.ibm.ecm.api.impl.stub.SearchCriteria;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IBMECMSearchCriteriaImpl extends IBMECMBaseObjectImpl implements IBMECMSearchCriteria {
	
	/**
	 * Held for the object's life; every getter reads from it and the setters write into it, so
	 * changes show at once through getSearchCriteriaStub.
	 */
	private final SearchCriteria searchCriteriaStub;

	public IBMECMSearchCriteriaImpl(SearchCriteria searchCriteriaStub) {
		this.searchCriteriaStub = searchCriteriaStub;
	}
	
	@Override
	public Object[] getAllowedValues() {
		List<Object> valueList = searchCriteriaStub.getValidValues();
		Object[] values = null;
		// An empty list is reported as null, not as a zero-length array, so callers must check for
		// null.
		if (valueList != null && !valueList.isEmpty()) {
			values = new Object[valueList.size()];
			values = valueList.toArray(values);
		}
		return values;
	}

	@Override
	public IBMECMSearchOperator[] getAvailableOperators() {
		List<String> operatorNames = searchCriteriaStub.getAvailableOperators();
		IBMECMSearchOperator[] operators = null;
		// Returns null when the stub has no operators at all.
		if (operatorNames != null && operatorNames.size() > 0) {
			// P8 and CMIS repositories drop the like operators when the criteria has a choice list
			// and does not use a long column.
			if ((this.getRepositoryType() == IBMECMRepositoryType.P8 || 
				(this.getRepositoryType() == IBMECMRepositoryType.CMIS)) && isChoiceList() && !isUsesLongColumn()) {
				// The four pattern operators are removed only when the repository is one of the
				// two checked types, the criteria has a non-empty map choice list and no long
				// column is used. Example: names Equal, Like, StartsWith become just Equal.
				List<String> likeOperators = new ArrayList<String>();
				
				likeOperators.add(IBMECMSearchOperator.StartsWith.getValue());
				likeOperators.add(IBMECMSearchOperator.EndsWith.getValue());
				likeOperators.add(IBMECMSearchOperator.Like.getValue());
				likeOperators.add(IBMECMSearchOperator.NotLike.getValue());
				operatorNames.removeAll(likeOperators);
				
			}
			// Sized after the removal, so the array matches the names that are left.
			operators = new IBMECMSearchOperator[operatorNames.size()];
			for (int i=0; i<operators.length; i++) {
				operators[i] = IBMECMSearchOperator.get(operatorNames.get(i));
			}
		}
		return operators;		
	}

	@Override
	public IBMECMSearchOperator getDefaultOperator() {
		return IBMECMSearchOperator.get(searchCriteriaStub.getDefaultOperator());
	}

	@Override
	public Object[] getDefaultValue() {

		List<Object> defaultValueList = searchCriteriaStub.getDefaultValue();
		Object[] defaultValues = null;
		
		if (defaultValueList != null && !defaultValueList.isEmpty()) {
			defaultValues = new Object[defaultValueList.size()];
			defaultValues = defaultValueList.toArray(defaultValues);
		}
		
		return defaultValues;
	}
	
	/**
	 * Gets the label of the object.
	 * @return the label text
	 */
	@Override
	public String getLabel() {		
		return searchCriteriaStub.getLabel();
	}
	
	/**
	 * Gets the description of the object.
	 * @return the description text
	 */
	@Override
	public String getDescription() {
		return searchCriteriaStub.getDescription();
	}
	
	/**
	 * Gets the format of the object.
	 * @return the format parameter
	 */
	@Override
	public String getFormat() {
		return searchCriteriaStub.getFormat();
	}
    
	/**
	 * Gets the unique item id of the object.
	 * @return the unique item id
	 */
	@Override
	public String getItemId() {
		return searchCriteriaStub.getItemId();
	}

	/**
	 * Gets the nullable value of the object.
	 * @return the nullable value
	 */
	@Override
	public boolean isNullable() {
		Boolean isNullable = searchCriteriaStub.getNullable();
		// An unset flag reads as false; every Boolean flag getter below follows the same rule.
		return isNullable == null ? false : isNullable.booleanValue();
	}
	
	@Override
	public IBMECMRepositoryType getRepositoryType() {
		return IBMECMRepositoryType.get(searchCriteriaStub.getRepositoryType());
	}
	
	@Override
	public IBMECMSearchOperator getSelectedOperator() {
		return IBMECMSearchOperator.get(searchCriteriaStub.getSelectedOperator());
	}

	@Override
	public boolean isUsesLongColumn() {
		Boolean useLong = searchCriteriaStub.getUsesLongColumn(); 
		return useLong == null ? false : useLong.booleanValue();
	}

	@Override
	public boolean isValueRequired() {
		Boolean isRequired = searchCriteriaStub.getRequired(); 
		return isRequired == null ? false : isRequired.booleanValue();
	}

	/**
	 * can return String or Object ..so we need to convert to arrays
	 */
	@Override
	public Object[] getValues() {
		Object values = searchCriteriaStub.getValues();
		Object value = searchCriteriaStub.getValue();
		// A values list wins over a single value; the single value is used only when values is
		// null.
		Object newValues = values != null ? values : value;
		Object[] rvalues = null;
		
		if (newValues != null) {
			// Example: a list [a, b] becomes a two-element Object array, while an Integer 7 goes
			// to the else branch and becomes a String array holding "7".
			if (newValues instanceof List) {
				rvalues = new Object[((List<?>) newValues).size()];
				rvalues = ((List<?>) newValues).toArray(rvalues);
			}
			else {
				// Any non-list value is turned into its string form and wrapped in a one-element
				// String array.
				rvalues = new String[1];
				rvalues[0] = newValues.toString();
			}
		}
		return rvalues;
	}

	@Override
	public IBMECMPropertyCardinality getCardinality() {
		return IBMECMPropertyCardinality.get(searchCriteriaStub.getCardinality());
	}
	
	public void setCardinality(IBMECMPropertyCardinality cardinality) {
		// Stores the enum's string value on the stub; a null cardinality throws
		// NullPointerException here.
		searchCriteriaStub.setCardinality(cardinality.getValue());
	}

	@Override
	public IBMECMChoiceList getChoiceList() {
		// Returns null whenever the default choice list applies; otherwise the stub's choice list
		// is cast to a map and converted.
		return this.useDefaultChoiceList() ? null : IBMECMChoiceList.getChoiceList((Map<String, Object>)searchCriteriaStub.getChoiceList());
	}

	public void setChoiceList(final Map<String, Object> choiceList) {
		this.searchCriteriaStub.setChoiceList(choiceList);
	}	
	
	private boolean isChoiceList() {
		boolean isChoiceList = false;
		// True only for a non-default choice list that is a non-empty map; this result drives the
		// operator filtering.
		if (!this.useDefaultChoiceList()) {
			Map<String,Object> choiceList = (Map<String, Object>) searchCriteriaStub.getChoiceList();
			if (choiceList != null && choiceList.size() > 0) {
				isChoiceList = true;
			}
		}
		return isChoiceList;
	}
	@Override
	public IBMECMPropertyDataType getDataType() {
		return IBMECMPropertyDataType.get(searchCriteriaStub.getDataType());
	}

	@Override
	public boolean hasDependentAttributes() {
		Boolean hasDepent = searchCriteriaStub.getHasDependentAttributes(); 
		return hasDepent == null ? false : hasDepent.booleanValue();
	}

	@Override
	public boolean isUpdatedHasDependentAttributes() {
		Boolean isUpdated = searchCriteriaStub.getHasDependentAttributes(); 
		return isUpdated == null ? false : isUpdated.booleanValue();
	}

	@Override
	public boolean isHidden() {
		Boolean isHidden = searchCriteriaStub.getHidden(); 
		return isHidden == null ? false : isHidden.booleanValue();
	}

	@Override
	public int getMaxLength() {
		int maxLength = -1;
		String maxEntry = searchCriteriaStub.getMaxEntry(); 
		if(maxEntry != null && !maxEntry.isEmpty()){
			// Integer.parseInt throws NumberFormatException when the entry holds non-numeric text;
			// a blank or missing entry gives -1.
			maxLength = Integer.parseInt(maxEntry);
		}
		return maxLength;
	}

	@Override
	public Object getMaxValue() {
		return searchCriteriaStub.getMaxValue();
	}

	@Override
	public int getMinLength() {
		int minLength = -1;
		String minEntry = searchCriteriaStub.getMinEntry(); 
		if(minEntry != null && !minEntry.isEmpty()){
			minLength = Integer.parseInt(minEntry);
		}
		return minLength;
	}

	@Override
	public Object getMinValue() {
		return searchCriteriaStub.getMinValue();
	}

	@Override
	public boolean isReadOnly() {
		Boolean isReadOnly = searchCriteriaStub.getReadOnly(); 
		return isReadOnly == null ? false : isReadOnly.booleanValue();
	}

	@Override
	public boolean useDefaultChoiceList() {
    	// by default, the use of default flag
    	boolean defaultFlag = true;
    	
    	Object choiceListObj = searchCriteriaStub.getChoiceList();
    	// Only a Map counts as a custom choice list; null, a string such as "default", or any
    	// other type leaves the flag true.
    	if(choiceListObj != null){
    		// when the choice list is not empty
    		if(choiceListObj instanceof Map){
    			// when the choice list is a Map object, then it doesn't use default
    			defaultFlag = false;
    		} else if(choiceListObj instanceof String && choiceListObj.equals("default")){
    			// when the choice list is a String value, the default is kept
    		}
    	}
    	
    	return defaultFlag;
	}

	@Override
	public boolean isTextSearchable() {
		Boolean isTxtSearchable = searchCriteriaStub.getTextSearchable(); 
		return isTxtSearchable == null ? false : isTxtSearchable.booleanValue();
	}

	@Override
	public boolean isChoiceListUpdatedByEDS() {
		Boolean isChoiceListUpdatedByEDS = searchCriteriaStub.getUpdatedChoiceList(); 
		return isChoiceListUpdatedByEDS == null ? false : isChoiceListUpdatedByEDS.booleanValue();
	}

	@Override
	public boolean isValueUpdatedByEDS() {
		Boolean isValueUpdatedByEDS = searchCriteriaStub.getUpdatedValue(); 
		return isValueUpdatedByEDS == null ? false : isValueUpdatedByEDS.booleanValue();
	}

	@Override
	public String getId() {
		// The id and the name both come from the stub's name field.
		return searchCriteriaStub.getName();
	}
	
	@Override
	public String getName() {
		return searchCriteriaStub.getName();
	}

	/**
	 * Exposes the wrapped stub itself, not a copy, so edits made through it change this object's
	 * answers.
	 */
	public SearchCriteria getSearchCriteriaStub() {
		return searchCriteriaStub;
	}	
}
