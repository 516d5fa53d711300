/*
 * Wraps an AttributeDefinition stub and exposes it through the IBMECMAttributeDefinition
 * interface, reading each property straight from the stub on every call. The constructor takes the
 * stub's name as the id and its label as the display name. Most getters turn a missing Boolean
 * into false and a missing Integer into 0 through two private helpers. The setters write through
 * to the same stub, so their changes show up in later getter calls and in the object returned by
 * getAttrbuteDefinitionStub. Choice lists arrive untyped: a Map is parsed into an
 * IBMECMChoiceList, while the string marker @NOTEXIST@ is reported by useDefaultChoiceList.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMChoiceList;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyCardinality;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertySettability;
import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;
import com.ibm.ecm.api.impl.stub.AttributeDefinition;

import java.util.List;
import java.util.Map;

public class IBMECMAttributeDefinitionImpl extends IBMECMBaseObjectImpl implements IBMECMAttributeDefinition {

	/**
	 * Single source of every value below; it is kept for the object's lifetime and handed out as
	 * the same instance by getAttrbuteDefinitionStub.
	 */
	private final AttributeDefinition attributeDefinitionStub;

	/**
	 * The stub must not be null, since its name and label are read at once; id and name are copied
	 * here and do not follow later changes to the stub.
	 */
	public IBMECMAttributeDefinitionImpl(AttributeDefinition attributeDefinitionStub) {
		this.attributeDefinitionStub = attributeDefinitionStub;
		setId(attributeDefinitionStub.getName());
		setName(attributeDefinitionStub.getLabel());
	}

	@Override
	public boolean isSearchable() {
		return getBooleanValue(attributeDefinitionStub.getSearchable());
	}

	@Override
	public IBMECMPropertyDataType getDataType() {
		return IBMECMPropertyDataType.get(attributeDefinitionStub.getDataType());
	}

	@Override
	public IBMECMPropertyCardinality getCardinality() {
		return IBMECMPropertyCardinality.get(attributeDefinitionStub.getCardinality());
	}

	@Override
	public boolean isTextSearchable() {
		return getBooleanValue(attributeDefinitionStub.getTextSearchable());
	}

	@Override
	public boolean isUniqueValues() {
		return getBooleanValue(attributeDefinitionStub.getUniqueValues());
	}

	@Override
	public IBMECMPropertySettability getSettability() {
		return IBMECMPropertySettability.get(attributeDefinitionStub.getSettability());
	}

	@Override
	public boolean isAscending() {
		return getBooleanValue(attributeDefinitionStub.getAscending());
	}

	@Override
	public String getRequiredClass() {
		return attributeDefinitionStub.getRequiredClass();
	}

	@Override
	public boolean isLongColumn() {
		return getBooleanValue(attributeDefinitionStub.getUsesLongColumn());
	}

	@Override
	public boolean isRequired() {
		return getBooleanValue(attributeDefinitionStub.getRequired());
	}

	@Override
	public boolean isReadOnly() {
		return getBooleanValue(attributeDefinitionStub.getReadOnly());
	}
	
	public void setRequired(boolean required) {
		attributeDefinitionStub.setRequired(required);
	}
	
	public void setReadOnly(boolean readOnly) {
		attributeDefinitionStub.setReadOnly(readOnly);
	}

	public void setHidden(boolean hidden) {
		attributeDefinitionStub.setHidden(hidden);
	}
	
	@Override
	public boolean isOrderable() {
		
		// Unlike the other flags, a missing orderable value counts as true, so an attribute is
		// sortable unless the stub says false.
		Boolean Result = attributeDefinitionStub.getOrderable();
		if(Result == null)  Result = true;	
		return Result;
	}
	
	@Override
	public boolean isHidden() {
		return getBooleanValue(attributeDefinitionStub.getHidden());
	}

	@Override
	public Object getMaxValue() {
		Object max = attributeDefinitionStub.getMaxValue();
		return max;
	}

	@Override
	public Object getMinValue() {
		Object min = attributeDefinitionStub.getMinValue();
		return min;
	}

	@Override
	public int getMaxLength() {
		return getIntValue(attributeDefinitionStub.getMaxEntry());
	}

	@Override
	public int getMinLength() {
		return getIntValue(attributeDefinitionStub.getMinLength());
	}

	@Override
	public boolean isSystem() {
		return getBooleanValue(attributeDefinitionStub.getSystem());
	}

	@Override
	public boolean hasDependentAttributes() {
		Boolean hasDep = attributeDefinitionStub.getHasDependentAttributes();
		return hasDep == null ? false : hasDep.booleanValue();
	}
	
	//return a boolean true if it is in the form
	//"choiceList": "@NOTEXIST@"
	//this does not return the choice list, call getIBMECMChoiceList to get the choice list
	@Override
	public boolean useDefaultChoiceList() {				
		// Only a String equal to @NOTEXIST@ gives true; a Map, any other string, or null gives
		// false, and when this returns true getIBMECMChoiceList returns null.
		Object choiceListObj = attributeDefinitionStub.getChoiceList();
		return  choiceListObj != null && (!(choiceListObj instanceof Map)) && (choiceListObj instanceof String && choiceListObj.equals("@NOTEXIST@"));
	}
	
	@Override
	public Object getDefaultValue() {
		return attributeDefinitionStub.getValue();
	}
	

	public void setDefaultValue(Object defaultValue) {
		// Writes the stub's value field, which getDefaultValue reads back.
		attributeDefinitionStub.setValue(defaultValue);
	}
	
	@Override
	public IBMECMChoiceList getIBMECMChoiceList() {
	
		Object choiceList = attributeDefinitionStub.getChoiceList();
		IBMECMChoiceList cl = null;		
		// Any non-Map value, including the @NOTEXIST@ marker, leaves the result null; a Map is
		// assumed to have String keys, which the unchecked cast does not verify.
		if(choiceList != null && choiceList instanceof Map) {
			@SuppressWarnings("unchecked")
			Map<String, Object> cm = (Map<String, Object>) choiceList; 
			cl = IBMECMChoiceList.getChoiceList(cm);
		} 
			
		return cl;
	}

	//this can return a Map<String, Object> which you can use IBMECMChoiceList.getChoiceList(choiceListMap) to parse the map into IBMECMChoiceList
    //Or return a String with "@NOTEXIST@" (see useDefaultChoiceList)
	@Override
	public Object getChoiceList() {
		Object choiceList = attributeDefinitionStub.getChoiceList();
		return choiceList;
	}
	
	@Override
	public String getFormat() {
		return attributeDefinitionStub.getFormat();
	}

	@Override
	public String getFormatDescription() {
		return attributeDefinitionStub.getFormatDescription();
	}

	@Override
	public List<Object> getValidValues() {
		return attributeDefinitionStub.getValidValues();
	}

	/**
	 * Shared by the flag getters so that an unset flag reads as false instead of throwing on
	 * unboxing.
	 */
	private boolean getBooleanValue(Boolean obj) {
		return obj == null ? false : obj.booleanValue();
	}

	/**
	 * An unset length reads as 0, so callers cannot tell a missing limit from a limit of zero.
	 */
	private int getIntValue(Integer integer) {
		return integer == null ? 0 : integer.intValue();
	}

	public AttributeDefinition getAttrbuteDefinitionStub() {
		return attributeDefinitionStub;
	}


}
