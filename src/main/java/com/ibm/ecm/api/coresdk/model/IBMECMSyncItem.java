package com.ibm.ecm.api.coresdk.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMObjectType;

/**
 * This interface provides methods to support offline synchronization capabilities.
 */
public interface IBMECMSyncItem extends IBMECMBaseObject {

	/**
	 * This method gets the version identifier of a sync item.
	 * @return A string representing a version identifier of a sync item.
	 */
	public String getVSId();
	
	/**
	 * This method gets a repository object of a sync item.
	 * @return The IBMECMRepository object instance of a sync item.
	 */
	public IBMECMRepository getRepository();
	
	/**
	 * This method gets the class identifier of a sync item.
	 * @return A string representing the class identifier.
	 */
	public String getClassId();
	
	/**
	 * This method determines whether a sync item is hidden or not.
	 * @return true If a sync item is hidden; otherwise, false.
	 */
	public boolean isHidden();
	
	/**
	 * This method gets an object type of an item.
	 * @return An IBMECMObjectType object instance representing an object type of an item.
	 */
	public IBMECMObjectType getType();
	
	/**
	 * This method gets a subtype of a sync item.
	 * @return A string representing the subtype of a sync item.
	 */
	public String getSubType();
	
	/**
	 * This method gets a MIME type of a sync item.
	 * @return A string representing the MIME type of a sync item.
	 */
	public String getMimeType();
	
	/**
	 * This method gets a repository identifier of a sync item. Please use {@link #getRepository} instead if you want to get the repository instance.
	 * @return A string representing the repository identifier of a sync item.
	 */
	public String getRepositoryId();
	
	/**
	 * This method gets a repository label.
	 * @hide
	 * @return A string representing the object store label of a sync item.
	 */
	public String getRepositoryLabel();
	
	/**
	 * This method asynchronously disables a sync item's synchronization to a local store.
	 * @param completionHandler A CompletionHandler object instance representing a completion handler.
	 */
	public void disableSync(IBMECMCompletionHandler<Boolean> completionHandler);
	
	/**
	 * This method gets a group of devices for a sync item.
	 * @return An array of IBMECMSyncDevice object instances for a sync item.
	 */
	public IBMECMSyncDevice[] getSyncDevices();
	
	/**
	 * This method determines whether a sync item has content.
	 * @return true If a sync item has content; otherwise, false.
	 */
	public boolean hasContent();
	
	/**
	 * This method gets a synchronous identifier of a sync item.
	 * @return An integer representing the synchronous identifier.
	 */
	public int getSyncId();
	
	/**
	 * This method gets an identifier of a sync item.
	 * @return A string representing an identifier of a sync item.
	 */
	public String getItemId();	
	
	/**
	 * This method registers a sync item for a device.
	 * @param deviceId A string representing a device identifier.
	 * @return The synchronous item of the registered sync item object instance.
	 */
	public IBMECMSyncItem registerSyncItemForDevice(String deviceId);
	
	/**
	 * This method registers the sync item asynchronously for the input device.
	 * @param deviceId A string representing the device identifier.
	 * @param completionHandler An {@link IBMECMCompletionHandler} object instance.
	 */
	public void registerSyncItemForDevice(String deviceId, IBMECMCompletionHandler<IBMECMSyncItem> completionHandler);
	
	/**
	 * This method removes a sync item's synchronization to a device asynchronously.
	 * @param deviceId A string representing the device identifier.
	 * @param completionHandler An IBMECMCompletionHandler object instance.
	 */
	public void unregisterSyncItemForDevice(String deviceId, IBMECMCompletionHandler<IBMECMSyncItem> completionHandler);
}
