package com.ibm.ecm.navigator.utils.internal.models;

import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentClass;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;

/**
 * Extends {@link IBMECMBaseContentItem} with additional offline information
 * 
 *
 */
@SuppressWarnings("serial")
public class IBMECMOfflineContentItem extends IBMECMBaseContentItem {

	/**
	 * Sentinel uuid used for the offline root folder.
	 */
	public static final int OFFLINE_ROOT_FOLDER_UUID = -1;

	public static final String PERSONAL_FOLDER = "personalFolder";

	private int uuid;
	private String syncItemId;
	private long parentFolderUUID;
	private String filePath;
	private String subType;
	private int originalParentUUID;
	private String status;

	private int registrationId;
	private int fileSize;
	private String desktopId;
	private String desktopInnerId;
	private boolean isError;
	private String errorMessage;
	private String remoteMimeType;
	private String remoteName;
	private boolean restoring;

	public IBMECMOfflineContentItem() {
		super();
	}

	/**
	 * Only the local uuid is set; there is no wrapped item to fall back on.
	 */
	public IBMECMOfflineContentItem(int uuid) {
		super();
		this.uuid = uuid;
	}

	public IBMECMOfflineContentItem(IBMECMContentItem contentItem) {
		super(contentItem);
	}

	/**
	 * @return the uuid
	 */
	public int getUuid() {
		return uuid;
	}

	/**
	 * @param uuid
	 *            the uuid to set
	 */
	public void setUuid(int uuid) {
		this.uuid = uuid;
	}

	/**
	 * @return the registrationId
	 */
	public int getRegistrationId() {
		return registrationId;
	}

	/**
	 * @param registrationId
	 *            the registrationId to set
	 */
	public void setRegistrationId(int registrationId) {
		this.registrationId = registrationId;
	}

	/**
	 * @return the syncItemId
	 */
	public String getSyncItemId() {
		return syncItemId;
	}

	/**
	 * @param syncItemId
	 *            the syncItemId to set
	 */
	public void setSyncItemId(String syncItemId) {
		this.syncItemId = syncItemId;
	}

	/**
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * @return UUID for this object's parent folder
	 */
	public long getParentFolderUUID() {
		return parentFolderUUID;
	}

	/**
	 * @param modelParentFolderUUID
	 */
	public void setParentFolderUUID(long modelParentFolderUUID) {
		this.parentFolderUUID = modelParentFolderUUID;
	}
	
	/**
	 * @return the original parent folder UUID
	 */
	public int getOriginalParentUUID() {
		return originalParentUUID;
	}

	public void setOriginalParentUUID(int originalParentUUID) {
		this.originalParentUUID = originalParentUUID;
	}

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
    
    public boolean isRestoring() {
    	return this.restoring;
    }

    public boolean isPersonalFolder() {
        return subType != null && subType.equals(PERSONAL_FOLDER);
    }
    
    public void setRestoring(boolean restoring) {
    	this.restoring = restoring;
    }

	/**
	 * Set file path for this offline content
	 * 
	 * @param path
	 */
	public void setFilePath(String path) {
		this.filePath = path;
	}

	/**
	 * @return the subType
	 */
	public String getSubType() {
		return subType;
	}

	/**
	 * @param subType
	 *            the subType to set
	 */
	public void setSubType(String subType) {
		this.subType = subType;
	}

	/**
	 * @return the fileSize
	 */
	public long getFileSize() {
		// The value is stored as an int but returned widened to long.
		return fileSize;
	}

	/**
	 * @param fileSize
	 *            the fileSize to set
	 */
	public void setFileSize(int fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * @return the desktopId
	 */
	public String getDesktopId() {
		return desktopId;
	}

	/**
	 * @param desktopId
	 *            the desktopId to set
	 */
	public void setDesktopId(String desktopId) {
		this.desktopId = desktopId;
	}

	/**
	 * @return the inner desktopId
	 */
	public String getInnerDesktopId() {
		return desktopInnerId;
	}

	/**
	 * @param desktopInnerId
	 *            the inner desktopId to set
	 */
	public void setInnerDesktopId(String desktopInnerId) {
		this.desktopInnerId = desktopInnerId;
	}

	/**
	 * @return the isError
	 */
	public boolean isError() {
		return isError;
	}

	/**
	 * @param isError
	 *            the isError to set
	 */
	public void setError(boolean isError) {
		this.isError = isError;
	}

	/**
	 * 
	 * @return errorMessage the error message indicates what error happened to
	 *         this content item
	 */
	public String getErrorMessage() {
		return this.errorMessage;
	}

	/**
	 * Sets the error message into this content item
	 * 
	 * @param errorMessage
	 */
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	/**
	 * Get Remote Mime Type
	 * 
	 * @return String
	 */
	public String getRemoteMimeType() {
		return this.remoteMimeType;

	}

	/**
	 * Sets Remote Mime Type
	 * 
	 * @param remoteMimeType
	 */
	public void setRemoteMimeType(String remoteMimeType) {
		this.remoteMimeType = remoteMimeType;

	}

	/**
	 * Get Remote Name
	 * 
	 * @return String
	 */
	public String getRemoteName() {
		return this.remoteName;

	}

	/**
	 * Sets Remote Name
	 * 
	 * @param remoteName
	 */
	public void setRemoteName(String remoteName) {
		this.remoteName = remoteName;

	}

	/**
	 * @return long value of the content size for this content item
	 */
	@Override
	public long getContentSize() {
		// A positive local size wins; zero or negative defers to the wrapped item, and 0 when
		// there is none.
		return fileSize > 0 ? fileSize : (contentItem != null ? contentItem
				.getContentSize() : 0);
	}

	/**
	 * Utility method to determine if the object is a folder or not. For this
	 * type of object, check locally first.
	 * 
	 * @return boolean indicating if the object is a folder.
	 */
	@Override
	public boolean isFolder() {
		boolean isFolder = false;
		// A locally set mime type decides alone, even when it is not "folder"; the wrapped item is
		// consulted only when the mime type is null.
		if (mimeType != null) {
			isFolder = mimeType.toLowerCase().equals("folder");
		} else if (contentItem != null) {
			isFolder = contentItem.isFolder();
		}
		return isFolder;
	}

	/**
	 * Utility method to determine if the object is a Teamspace folder or not.
	 * Teamspace folder is just like folder, except it is a teamspace object.
	 * For this type of object, check locally first.
	 * 
	 * @return boolean indicating if the object is a folder.
	 */
	@Override
	public boolean isTeamspaceFolder() {
		boolean isFolder = false;
		// Reads through getMimetype() rather than the field, unlike isFolder.
		String mimeType = this.getMimetype();
		if (mimeType != null) {
			isFolder = mimeType.toLowerCase().equals("teamspace");
			// With a mime type that is not "teamspace", the class id "ClbTeamspace" still marks a
			// teamspace.
			if (!isFolder) {
				String classId = this.getClassId();
				isFolder = (classId != null && classId.equals("ClbTeamspace"));
			}
		} else if (contentItem != null) {
			isFolder = contentItem.isTeamspaceFolder();
		}
		return isFolder;
	}

	/**
	 * is Sync Enabled
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isSyncEnabled() {
		// all offline items are sync items.
		return true;
	}

	/**
	 * is Offline Enabled
	 * 
	 * @return boolean
	 */
	@Override
	public boolean isOfflineEnabled() {
		// all offline items are offline enabled.
		return true;
	}
	
	/**
	 * Documents with a known class name are resolved locally through the factory, without going
	 * through the superclass; folders, teamspaces and items with no class name use the superclass.
	 */
	@Override
	public void retrieveContentClass(IBMECMCompletionHandler<IBMECMContentClass> onComplete) {
	    if (!this.isFolder() && !this.isTeamspaceFolder() && className != null) {
	        IBMECMContentClass dClass  = IBMECMFactory.getInstance().getIBMECMContentClass("Document", this.className);
	        onComplete.onCompleted(dClass);
	    } else {
	        super.retrieveContentClass(onComplete);
	    }

	}
}
