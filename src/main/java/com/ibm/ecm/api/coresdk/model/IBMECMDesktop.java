/*
 * A loaded desktop: server version and compatibility status, enabled mobile and sync features,
 * file types, repositories with a default, the signed-in user and the cookie store. It also
 * manages favorites and sync items. Collections come both as plain getters, such as getFavorites,
 * and as retrieve calls in blocking and handler-based forms.
 */
package com.ibm.ecm.api.coresdk.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMServerCompatibilityStatus;

import java.net.CookieManager;
import java.util.List;

public interface IBMECMDesktop extends IBMECMBaseObject
{
    String getHelpURL();
    List<String> getPlugins();
    boolean isMobileApplicationEnabled();
    boolean isOpenDocumentFromOtherApplicationEnabled();
    boolean isFileIntoFolderEnabled();
    boolean isSyncServerEnabled();
    boolean isConnected();
    String getSecurityToken();
    /**
     * Despite its is prefix, this returns an IBMECMServerCompatibilityStatus, not a boolean.
     */
    IBMECMServerCompatibilityStatus isServerVersionSupported();
    String getServerVersion();
    List<IBMECMFileType> getFileTypes();
    IBMECMRepository[] getRepositories();
    IBMECMRepository getDefaultRepository();
	String getUserId();
	String getMobileAdminEmailAddress();
	boolean isAddPhotoFromMobileEnabled();
	boolean isAddDocFoldersToRepositoryFromMobileEnabled();
	boolean isMobileAccessAllowed();
	String getUserDisplayName();
	IBMECMResultSet<IBMECMFavorite> retrieveFavorites();
	void retrieveFavorites( IBMECMCompletionHandler<IBMECMResultSet<IBMECMFavorite>> completionHandler );
	List<IBMECMFavorite> getFavorites();
	void removeFromFavorites( IBMECMFavorite[] favorites, IBMECMCompletionHandler<Boolean> completionHandler );
	/**
	 * Registers the given sync items for deviceId; the blocking form returns the resulting list
	 * and the handler form delivers it, as unregister also does.
	 */
	List<IBMECMSyncItem> registerSyncItemsForDevice( IBMECMSyncItem[] syncItems, String deviceId );
	void registerSyncItemsForDevice( IBMECMSyncItem[] syncItems, String deviceId, IBMECMCompletionHandler<List<IBMECMSyncItem>> completionHandler );
	void unregisterSyncItemsForDevice( IBMECMSyncItem[] unregisterItems, String deviceId, IBMECMCompletionHandler<List<IBMECMSyncItem>> completionHandler );
	IBMECMResultSet<IBMECMSyncItem> retrieveSyncItems();
	void retrieveSyncItems( IBMECMCompletionHandler<IBMECMResultSet<IBMECMSyncItem>> completionHandler );
	CookieManager getCookieManager();
	/**
	 * Toggles sync for several items at once: disable delivers only a Boolean, while enable
	 * delivers the resulting sync items; IBMECMItem has per-item forms.
	 */
	void disableSync( IBMECMItem[] items, IBMECMCompletionHandler<Boolean> completionHandler );
	void enableSync( IBMECMItem[] items, IBMECMCompletionHandler<List<IBMECMSyncItem>> completionHandler );
}
