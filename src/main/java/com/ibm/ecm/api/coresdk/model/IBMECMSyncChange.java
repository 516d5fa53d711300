package com.ibm.ecm.api.coresdk.model;

import java.util.Map;

/**
 * This interface represents all items that have changed since the last synchronization.
 *
 */
public interface IBMECMSyncChange extends IBMECMBaseObject{

	/**
	 * This method determines whether a sync change object is an item change object.
	 * @return true If changes are made directly to a sync item; otherwise, false.
	 */
	public boolean isSyncItemChange();

	/**
	 * This method determines whether the changed object is a folder.
	 * @return true If the changed object is a folder; otherwise, false.
	 */
	public boolean isFolder();

	/**
	 * This method returns a Boolean value indicating whether a sync change was handled by the IBMECMSyncManager object instance.
	 * @return true If a sync change was handled by the IBMECMSyncManager object instance; otherwise false.
	 */
	public boolean isHandled();

	/**
	 * This method gets an identifier of an object.
	 * @return A string representing an identifier of an object.
	 */
	public String getObjectId();

	/**
	 * This method gets the version series identifier of a sync change object instance.
	 * @return A string representing the version series identifier of a sync change object.
	 */
	public String getVSId();

	
	/**
	 * This method gets attributes of a sync change object instance.
	 * @return A string Map representing attributes of a sync change object.
	 */
	public Map<String,Object> getAttributes();
}
