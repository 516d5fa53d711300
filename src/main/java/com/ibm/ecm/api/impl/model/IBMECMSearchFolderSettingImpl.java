package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.model.IBMECMSearchFolderSetting;
import com.ibm.ecm.api.impl.stub.SearchFolder;

/**
 * Read-only view over a SearchFolder stub.
 */
public class IBMECMSearchFolderSettingImpl implements IBMECMSearchFolderSetting {
	
	private final SearchFolder searchFolderStub;

	public IBMECMSearchFolderSettingImpl(SearchFolder searchFolderStub) {
		this.searchFolderStub = searchFolderStub;
	}

	@Override
	public String getSearchFolderId() {
		return searchFolderStub.getId();
	}

	@Override
	public String getSearchFolderPathName() {
		return searchFolderStub.getPathName();
	}

	/**
	 * Gets the object store name where the search folder resides.
	 * @return object store name
	 */
	@Override
	public String getObjectStoreName() {		
		return searchFolderStub.getObjectStoreName();
	}

	/**
	 * Gets the object store id where the search folder resides.
	 * @return object store id
	 */
	@Override
	public String getObjectStoreId(){
		return searchFolderStub.getObjectStoreId();
	}

	/**
	 * Gets if the search will include sub folders in the search folder.
	 * @return true if the search will search sub folders
	 */
	@Override
	public boolean willSearchSubfolders() {
		// An unset flag on the stub reads as false, so subfolders are not searched.
		Boolean willSearchSubFolders = searchFolderStub.getSearchSubfolders(); 
		return willSearchSubFolders == null ? false : willSearchSubFolders.booleanValue();
	}
}
