/*
 * Holds one repository, set through setRepository, and forwards lookup, download, change-list and
 * sync-registration calls to it, returning null instead of calling when no repository has been
 * set. getInstance lazily creates one shared instance, so the repository set once is seen by every
 * caller of getInstance. Calls that act on an item, sync item or result set forward to that object
 * instead of the repository; most return null or do nothing when given null, but
 * retrieveFolderContent needs a non-null item.
 */
package com.ibm.ecm.navigator.sync.provider;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.collection.IBMECMSyncChangesList;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentItemVersionStatus;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSyncInfo;
import com.ibm.ecm.api.coresdk.model.IBMECMSyncItem;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMBaseContentItem;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton data provider.
 * */
public class SyncServerDataProvider {
	
	public static final Logger logger = LoggerFactory.getLogger(SyncServerDataProvider.class);
	/**
	 * Version status passed with the version-series id when retrieveItemLastVersion looks up a
	 * document; folders are looked up without it.
	 */
	private static IBMECMContentItemVersionStatus VERSION_STATUS =	IBMECMContentItemVersionStatus.INPROCESS;
	private static SyncServerDataProvider provider = null;
	/**
	 * Null until setRepository is called; every repository-backed method checks it and returns
	 * null while it is unset.
	 */
	private IBMECMRepository repository;

	private SyncServerDataProvider() {
		logger.debug("SyncServerDataProvider initialized");
	}

	/**
	 * The first call creates the instance; later calls return that same object, so state such as
	 * the repository carries across callers.
	 */
	public static SyncServerDataProvider getInstance() {
		if (provider == null ) {
			provider = new SyncServerDataProvider();
		}
		return provider;
	}

	public void setRepository(IBMECMRepository repository){
		this.repository = repository;
	}

	public IBMECMContentItem retrieveItem(String itemId) throws IBMECMRuntimeException {
		return repository != null ? repository.retrieveItem(itemId) : null;
	}

	/**
	 * Folders are fetched by item id, documents by version-series id with VERSION_STATUS, and
	 * either result is wrapped in an IBMECMBaseContentItem; without a repository the result is
	 * null.
	 */
	public IBMECMContentItem retrieveItemLastVersion(String id, boolean isFolder) throws  IBMECMRuntimeException{
		IBMECMContentItem serverItem = null;
		if ( repository != null ) {
			if (isFolder) {
				serverItem = new IBMECMBaseContentItem(repository.retrieveItem(id));
			}
			else{
				serverItem = new IBMECMBaseContentItem(repository.retrieveItemByVsId(id, VERSION_STATUS));
			}
		}
		return serverItem;
	}

	/**
	 * A null item makes this a no-op; otherwise the item writes its content to the given file.
	 */
	public void retrieveDocumentItem(IBMECMContentItem item, File downloadedFilePath) throws IBMECMRuntimeException{
		if ( item != null ) {
			item.retrieveDocumentItem(downloadedFilePath);
		}
	}

	/**
	 * All paging and time-window arguments go to the repository unchanged, so their meaning and
	 * units are the repository's.
	 */
	public IBMECMSyncChangesList retrieveChangesList(int pageSize, long lastUpdateTS, long changesSince, long changesUntil, int marker, int[] registrationIds) throws IBMECMRuntimeException{
		return repository != null ? repository.retrieveChangesList (pageSize, lastUpdateTS, changesSince, changesUntil, marker, registrationIds) : null;
	}

	public IBMECMResultSet<IBMECMContentItem> retrieveFoldersFiledIn(String itemId) throws IBMECMRuntimeException{
		return repository != null ? repository.retrieveFoldersFiledIn (itemId) : null;
	}

	/**
	 * Sync items come from the repository's desktop, so the result is null when either the
	 * repository or its desktop is missing.
	 */
	public IBMECMResultSet<IBMECMSyncItem> retrieveSyncItems() throws IBMECMRuntimeException{
		if (repository != null) {
			IBMECMDesktop desktop = repository.getDesktop();
			if (desktop != null) {
				return desktop.retrieveSyncItems ();
			}
		}
		return null;
	}

	public IBMECMItemProperties[] retrieveCategorizedItemAttributes(String vsId) throws IBMECMRuntimeException{
		return repository != null ? repository.retrieveCategorizedItemAttributes (vsId) : null;
	}

	public IBMECMResultSet<IBMECMContentItem> retrieveContentItemAllVersions(String vsId) throws IBMECMRuntimeException {
		return repository != null ? repository.retrieveContentItemAllVersions(vsId) : null;
	}

	/**
	 * Goes straight to the item without a null check, so the caller must pass a non-null item.
	 */
	public IBMECMResultSet<IBMECMContentItem> retrieveFolderContent(IBMECMContentItem item, boolean foldersOnly, String orderBy, boolean descending, int pageSize, String fileAs) throws IBMECMRuntimeException {
		return item.retrieveFolderContent(foldersOnly, orderBy, descending,  pageSize , fileAs);
	}

	/**
	 * Paging is driven by the result set itself: pass the previous page to get the next one, or
	 * null to get null.
	 */
	public IBMECMResultSet<IBMECMContentItem> retrieveNextPage(IBMECMResultSet<IBMECMContentItem> itemsResultSet) {
		return itemsResultSet != null ? itemsResultSet.retrieveNextPage() : null;
	}

	public IBMECMSyncInfo registerObjectForSync(IBMECMContentItem item, int registrationId ) throws IBMECMRuntimeException {
		return item != null ? item.registerObjectForSync(registrationId) : null;
	}

	public IBMECMSyncItem registerSyncItemForDevice( IBMECMSyncItem syncItem, String deviceId ) throws IBMECMRuntimeException {
		return syncItem != null ? syncItem.registerSyncItemForDevice(deviceId) : null;
	}


}
