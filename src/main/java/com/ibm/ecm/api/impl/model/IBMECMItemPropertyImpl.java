package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.model.IBMECMItemProperty;

import java.io.Serializable;

/**
 * Plain value holder; only the read-only and required flags can change after construction.
 */
public class IBMECMItemPropertyImpl<V> implements IBMECMItemProperty<V>,  Serializable{
	
	private String id;
	private String name;
	private V value;
	private IBMECMPropertyDataType valueType;
	private boolean readOnly;
	private boolean required;
			
	@Override
	public String getId() {
		return this.id;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public boolean isReadOnly() {
		return this.readOnly;
	}

	@Override
	public void setReadOnly(boolean isReadOnly) {
		this.readOnly = isReadOnly;
	}

	@Override
	public boolean isRequired() {
		return this.required;
	}

	@Override
	public void setRequired(boolean isRequired) {
		this.required = isRequired;
	}

	@Override
	public V getValue() {
		return this.value;
	}


	@Override
	public IBMECMPropertyDataType getValueType() {
		return this.valueType;
	}

	/**
	 * Create an instance of IBMECMItemPropertyImpl.
	 * 
	 * @param id The Id of the property
	 * @param name The name of the property(could be the same as the id)
	 * @param value The value of the property
	 * @param valueType The property's type
	 * @param isReadOnly If the property is readOnly
	 * @param isRequired If the property is a required field
	 */
	public IBMECMItemPropertyImpl(String id, String name, V value, IBMECMPropertyDataType valueType,
			boolean isReadOnly, boolean isRequired) {
		super();
		this.id = id;
		this.name = name;
		this.value = value;
		this.valueType = valueType;
		this.readOnly = isReadOnly;
		this.required = isRequired;
	}

}
