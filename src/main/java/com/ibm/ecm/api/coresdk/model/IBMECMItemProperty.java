package com.ibm.ecm.api.coresdk.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;

/**
 * Properties of an Item
 * 
 *
 * @param <V> An object representing a String, Number, Timestamp, or Boolean
 */
public interface IBMECMItemProperty<V> {
	/**
	 * V is the value type named by getValueType.
	 */
	String getId();
	String getName();
	IBMECMPropertyDataType getValueType();
	V getValue();
	boolean isReadOnly();
	/**
	 * Read-only and required flags can be changed on the client.
	 */
	void setReadOnly( boolean readOnly );
	boolean isRequired();
	void setRequired( boolean required );
}
