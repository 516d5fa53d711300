package com.ibm.ecm.api.coresdk.collection;

import com.ibm.ecm.api.coresdk.model.IBMECMSyncChange;

import java.util.List;

/**
*
* <b>Description:</b><br>
*  This interface represents the results of retrieving a collection of sync changes. 
*/
public interface IBMECMSyncChangesList {

	/**
	 * Return the page size of changes in the list.
	 * 
	 * @return the page size
	 */
	public int getPageSize();

	/**
	 * Return a list of changes
	 * 
	 * @return Return a list of changes
	 */
	public List<IBMECMSyncChange> getChanges();
	
	/**
	 * Return the last updated id
	 * 
	 * @return Return the last updated id
	 */
	public int getLastUpdatedId();
	
	/**
	 * Return the repository id the list comes from
	 * 
	 * @return Return the repository id the list comes from
	 */
	public String getRepositoryId();
}
