package com.ibm.ecm.api.coresdk.model;

import java.io.Serializable;

/**
 * This interface provides a data model for a saved search folder setting.
 */
public interface IBMECMSearchFolderSetting extends Serializable {

	/**
	 * This method gets the string representing a folder identifier in the folder setting of a saved search of the object store.
	 * @return A string representing a folder identifier.
	 */
	public String getSearchFolderId();

	/**
	 * This method gets the string representing a search folder path name in the folder setting of a saved search of the object store.
	 * @return A string representing a search folder path name.
	 */
	public String getSearchFolderPathName();

	/**
	 * This method gets the object store identifier.
	 * @return A string representing the object store identifier.
	 */
	public String getObjectStoreId();

	/**
	 * This method gets the string representing the object store name.
	 * @return A string representing the object store name.
	 */
	public String getObjectStoreName();

	/**
	 * This method returns a Boolean value indicating specifying whether a sub-folder will be searched.
	 * @return true If a sub-folder will be searched; otherwise, false.
	 */
	public boolean willSearchSubfolders();

}
