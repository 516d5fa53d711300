package com.ibm.ecm.api.coresdk.collection;

import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.model.IBMECMItemProperty;

/**
*
* <b>Description:</b><br>
*  This interface represents a list of properties associated with a IBMECM content server 
*  content, only one property is allowed per property name. That is, if you add multiple 
*  properties to the set using the same property name, the set will only contain the last
*  property that is added.
*/
public interface IBMECMItemProperties extends Iterable<IBMECMItemProperty> {

	/**
	 * Add the property to the property list, replacing an existing property that
	 * has the same name if any.
	 * 
	 * @param name  The property name.
	 * @param value The property value.
	 */
	public void add(String name, Object value);

	/**
	 * Add the property to the property list, replacing an existing property that has the
	 * same name if any.
	 * @param name The property name.
	 * @param value The property value.
	 * @param type The property data type.
	 */
	public void add(String name, Object value, IBMECMPropertyDataType type);
	
	/**
	 * Add the property to the property list, replacing an existing property that has the same name if any.
	 * The inputs of this method will be stored in an IBMECMItemProperty instance.
	 * @param name The property name.
	 * @param displayName The property display name.
	 * @param value The property value.
	 */
	public void add(String name, String displayName, Object value);
	
	/**
	 * Add the property to the property list, replacing an existing property that has the same name if any.
	 * The inputs of this method will be stored in an IBMECMItemProperty instance.
	 * @param name The property name.
	 * @param displayName The property display name.
	 * @param value The property value.
	 * @param type The property data type.
	 */
	public void add(String name, String displayName, Object value, IBMECMPropertyDataType type);
	
	/**
	 * Add the property to the property list, replacing an existing property that has the same name if any.
	 * The inputs of this method will be stored in an IBMECMItemProperty instance.
	 * @param name The property name.
	 * @param displayName The property display name.
	 * @param value The property value.
	 * @param type The property data type.
	 * @param readOnly The read only flag.
	 * @param required The required flag.
	 */
	public void add(String name, String displayName, Object value, IBMECMPropertyDataType type, boolean readOnly, boolean required);

	/**
	 * Add a set of properties to the properties list, replacing existing properties
	 * that have the same names if any.
	 * 
	 * @param properties The IBMECMItemProperties which contains the properties to add.
	 */
	public void add(IBMECMItemProperties properties);

	/**
	 * Add a property to the properties list, replacing an existing property that
	 * has the same name if any.
	 * 
	 * @param property The property to add.
	 */
	public void add(IBMECMItemProperty property);

	/**
	 * Get the specified property by its name.
	 * 
	 * @param name The property name
	 * @return The IBMECMItemProperty with the specified name, return null if no
	 *         property can be found with the specified property name.
	 */
	IBMECMItemProperty get(String name);

	/**
	 * Check whether an IBMECMItemProperty has been added to the IBMECMItemProperties based on the property name. 
	 * @param name The property name.
	 * @return Return true if a IBMECMItemProperty with the specified property name
	 *         can be found in the IBMECMItemProperties, false otherwise.
	 */
	boolean isPropertyPresent(String name);

	/**
	 * Remove the specified property.
	 * 
	 * @param name The property name
	 */
	public void remove(String name);

	/**
	 * Get the count of properties contained in the property list.
	 * 
	 * @return The count of properties contained in the property list.
	 */
	public int size();

}
