package com.ibm.ecm.navigator.sync.execution;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.collection.IBMECMSyncChangesList;
import com.ibm.ecm.api.coresdk.constants.IBMECMObjectType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMSyncChange;
import com.ibm.ecm.api.coresdk.model.IBMECMSyncItem;
import com.ibm.ecm.navigator.sync.exceptions.SyncExecutionException;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemItemNotFound;
import com.ibm.ecm.navigator.sync.handlers.SyncAddHandler;
import com.ibm.ecm.navigator.sync.handlers.SyncBaseHandler;
import com.ibm.ecm.navigator.sync.handlers.SyncDeleteHandler;
import com.ibm.ecm.navigator.sync.handlers.SyncHandlerInterface;
import com.ibm.ecm.navigator.sync.handlers.SyncUpdateHandler;
import com.ibm.ecm.navigator.sync.provider.SyncServerDataProvider;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sync process flow:
 * 1. generate all available changes to be processed
 * 2. process all the changes
 */

/**
 * Generate Sync handler based on changes from notification and server 
 * and process the changes.
 */
public class SyncExecutor {
	public static final Logger logger = LoggerFactory.getLogger(SyncExecutor.class);

	protected SyncServerDataProvider serverDataProvider = null;
	public SyncSystemContentProvider contentProvider;
	
	public SyncExecutor() {}

	public SyncExecutor(SyncSystemContentProvider contentProvider, SyncServerDataProvider serverDataProvider) {
		this.contentProvider = contentProvider;
		this.serverDataProvider = serverDataProvider;
	}

	/**
	 * @throws SyncExecutionException the exception will be thrown if any
	 * uncaught exceptions need to stop sync action.
	 */
	public void execute () throws SyncExecutionException {
		logger.info("start to run the method execute() for sync.");
		long startTime = System.currentTimeMillis();
		// First pass: compares the server's sync items with the local root items and builds add,
		// update and delete handlers for them.
		List<SyncHandlerInterface> handlers = getSyncItemsChanges();
		
		int progress_get_sync_change = 10;
		contentProvider.progress(contentProvider.progress() + progress_get_sync_change);

		int size = handlers.size();
		int handled = 0;
		for (SyncHandlerInterface handler: handlers) {
			handler.handle();
			handled++;
			logger.info("total handlers:" + handlers.size() + " handled:" + handled);
			// Integer division: with 10 and 3 handlers, 10 / 3 = 3, so each step adds 3 * handled
			// (3, 6, 9). With more than 10 handlers, 10 / size is 0 and nothing is added. An empty
			// list never enters the loop, so a size of 0 is never divided by.
			contentProvider.progress(contentProvider.progress() + 
					progress_get_sync_change / size * handled);
		}

		// Second pass: must come after the first handlers have run, because preProcessChange reads
		// local items that those handlers may have added or deleted.
		List<IBMECMSyncChange> changes = getChangesFromServer();
		contentProvider.progress(contentProvider.progress() + 1);
		
		// The list from the first pass is reused for the second, so it is cleared first.
		handlers.clear();
		for (IBMECMSyncChange change : changes) {
			handlers.addAll(preProcessChange(change));
		}
		contentProvider.progress(contentProvider.progress() + 1);

		handled = 0;
		size = handlers.size();
		
		int progress_pre_process_change = 8;
		for (SyncHandlerInterface handler: handlers) {
			handler.handle();
			handled++;
			logger.info("total handlers:" + handlers.size() + "changed handled:" + handled);
			// Same integer division as above: with 8 and more than 8 handlers, the increment is 0.
			contentProvider.progress(contentProvider.progress() + 
					progress_pre_process_change / size * handled);
		}
		
		logger.info("The elapsed time is " + (System.currentTimeMillis() - startTime) + "ms for running execute()");
	}
	
	/**
	 * Pages through the change list provided by the server.
	 * @return the unhandled changes collected from the server.
	 * @throws SyncExecutionException 
	 */
	private List<IBMECMSyncChange> getChangesFromServer() throws SyncExecutionException {
		List<IBMECMSyncChange> changes = new ArrayList<IBMECMSyncChange>();

		// With no registration ids the loop never runs, and changesUntil stays 0.
		int[] registrationIds = getExistingRegistationIds();

		boolean shouldGetChanges = false;
		if (registrationIds != null && registrationIds.length > 0) {
			shouldGetChanges = true;
		}

		int marker = 0;
		long changesUntil = 0;

		int pageSize = 50;
		int pageSizeInt = 50;

		long changesSince = contentProvider.getLastSyncDate();

		// Seconds since the epoch, unlike startTime in execute(), which is in milliseconds.
		long lastUpdateTS = System.currentTimeMillis() / 1000;
		while (shouldGetChanges) {
			IBMECMSyncChangesList changesRecieved;
			try {
				changesRecieved = serverDataProvider.retrieveChangesList(
						pageSize, lastUpdateTS, changesSince, changesUntil, marker, registrationIds);

			} catch (IBMECMRuntimeException e) {
				throw new SyncExecutionException(e);
			}

			if (changesRecieved != null) {
				List<IBMECMSyncChange> rows = changesRecieved.getChanges();
				if (rows == null) {
					shouldGetChanges = false;
					continue;
				}
				// Stored as the next since-date after paging, even if this is a later page.
				changesUntil = changesRecieved.getLastUpdatedId();
				// A page of fewer than pageSizeInt rows ends paging. A full page carries on,
				// with the marker taken from the first row.
				if (rows.size() < pageSizeInt) {
					shouldGetChanges = false;
				}
				else {
					IBMECMSyncChange first = rows.get(0);
					Map<String, Object> attributes = first.getAttributes();
					if (attributes.get("marker") != null) {
						Object markerObj = attributes.get("marker");
						if (markerObj != null) {
							// The marker can arrive as a Double or an Integer. A Double is
							// truncated by intValue().
							if (markerObj instanceof Double ) {
								marker = ((Double)attributes.get("marker")).intValue();
							}
							else if (markerObj instanceof Integer ) {
								marker = ((Integer)markerObj);
							}
						}
					}
				}
				// Rows already marked handled are skipped, but they still count towards the page
				// size above.
				for (IBMECMSyncChange singleRow : rows) {
					if (!singleRow.isHandled()) {
						changes.add(singleRow);
					}
				}
			}
			else {
				shouldGetChanges = false;
			}

		}
		// Written even when no page was fetched, which sets the last sync date to 0.
		contentProvider.setLastSyncDate(changesUntil);
		return changes;
	}
	
	/**
	 * This method will get the sync items from the local database and compare them with server
	 * sync items. The compared items would generate sync action if there are some differences
	 * between them.
	 * 
	 */
	private List<SyncHandlerInterface> getSyncItemsChanges () throws SyncExecutionException
	{
		List<SyncHandlerInterface> changeHandlers = new ArrayList<SyncHandlerInterface>();
		
		List<IBMECMSyncItem> syncItemList = null;
		try {
			IBMECMResultSet<IBMECMSyncItem> syncItemListResultSet = serverDataProvider.retrieveSyncItems();
			if (syncItemListResultSet != null) {
				syncItemList = syncItemListResultSet.getItems();
			}
		} catch (IBMECMRuntimeException e) {
			throw new SyncExecutionException(e);
		}

		List<String> foundSyncedItems = new ArrayList<String>();
		Map<String, IBMECMOfflineContentItem> dbSyncedItems = new HashMap<String, IBMECMOfflineContentItem>();
		try {
			List<IBMECMOfflineContentItem> syncItemsFromDB = contentProvider.getAll();

			if (syncItemsFromDB != null) {
				for (IBMECMOfflineContentItem syncItem : syncItemsFromDB) {
					// Only root-level items, those with a parent UUID below 1, take part in the
					// comparison with server sync items.
					if (syncItem.getParentFolderUUID() < 1) {
						dbSyncedItems.put(syncItem.getSyncItemId(), syncItem);
					}
				}
			}
		} catch (SyncSystemItemNotFound e) {
			// ignore here, dbSyncedItem is still available.
		}

		contentProvider.progress(contentProvider.progress() + 1);
		
		boolean syncMyFolder = contentProvider.isAutoSyncMyFolder();

		if (syncItemList != null) {
			for (IBMECMSyncItem syncItem : syncItemList) {
				IBMECMOfflineContentItem currentItemFromDb = null;
				IBMECMContentItem contentItem = null;
				// Documents are looked up by VS id and folders by item id. The second argument to
				// retrieveItemLastVersion is true for non-documents.
				boolean isDocument =
						syncItem.getType() != null && syncItem.getType().equals(IBMECMObjectType.DOCUMENT);

				String id = null;
				if (isDocument) {
					id = syncItem.getVSId();
				} else {
					id = syncItem.getItemId();
				}

				try {
					contentItem = serverDataProvider.retrieveItemLastVersion(id, !isDocument);
				} catch (IBMECMRuntimeException e) {
					// A failed lookup is only logged. The item is then skipped, but it is still
					// counted as found so that its DB entry is kept in the final loop.
					logger.error(e.getMessage());
					foundSyncedItems.add(syncItem.getId());
				}

				if (contentItem != null) {
					boolean syncEnabled = contentItem.isSyncEnabled();
					boolean itemExistsInDb = false;
					String syncItemId = syncItem.getId();

					if ( dbSyncedItems.containsKey(syncItemId) ) {
						itemExistsInDb = true;
						foundSyncedItems.add(syncItemId);
						currentItemFromDb = dbSyncedItems.get(syncItemId);
					}

					if (syncEnabled) {
						if (!itemExistsInDb) {
							boolean shouldAddItem = true;

							// getSubType() is dereferenced without a null check.
							boolean isMyFolder = syncItem.getSubType().equals(
									"personalFolder");
							if (isMyFolder) {
								// A "personalFolder" is added only when auto sync of My Folder is
								// on.
								if (!syncMyFolder) {
									shouldAddItem = false;
								}
							}

							if (shouldAddItem) {
								SyncHandlerInterface handler = 
										new SyncAddHandler(contentItem, syncItem, contentProvider, serverDataProvider);
								changeHandlers.add(handler);
							}
						}
						else {
							// Only a change of name triggers an update. The server item is passed
							// as null.
							String localItemName = currentItemFromDb.getName();
							String serverItemName = syncItem.getName();
							if (localItemName != null
									&& !localItemName.equals(serverItemName)) {
								SyncUpdateHandler updateHandler = new SyncUpdateHandler((int)currentItemFromDb.getParentFolderUUID(), 
										currentItemFromDb, (IBMECMContentItem)null, contentProvider, serverDataProvider);
								changeHandlers.add(updateHandler);
							}
						}
					} else {
						if (itemExistsInDb) {
							String vsId = syncItem.getVSId();
							SyncDeleteHandler deleteHandler = new SyncDeleteHandler(-1, 
									contentProvider, vsId);
							changeHandlers.add(deleteHandler);
						}
					}
				}
			}

			Collection<IBMECMOfflineContentItem> itemsList = dbSyncedItems.values();
			for ( IBMECMOfflineContentItem syncItem : itemsList) {
				// Local root items that matched no server sync item get a delete handler with
				// parent UUID -1.
				if (!foundSyncedItems.contains(syncItem.getSyncItemId())) {
					String vsId = syncItem.getVSId();
					SyncBaseHandler deleteHandler = new SyncDeleteHandler(-1, contentProvider, vsId);
					changeHandlers.add(deleteHandler);
				}
			}
		}
		
		return changeHandlers;
	}

	/**
	 * For each change, generate handlers to process it.
	 * 
	 * If the changed item can no longer be found on the server, delete handlers
	 * are generated for all local items with the same VS id.
	 * 
	 * Otherwise, for each server parent folder that exists locally, an update
	 * handler is generated for the local item under that parent (by parent or
	 * original parent), or an add handler if there is none. Local copies whose
	 * parent is no longer a parent on the server get a delete handler.
	 * 
	 * @param change the change from the server
	 * @return the handlers for the change
	 */
	private List<SyncHandlerInterface> preProcessChange(IBMECMSyncChange change) {
		List<SyncHandlerInterface> result = new ArrayList<SyncHandlerInterface>();

		// get item from server
		String vsId = change.getVSId();
		boolean isFolder = change.isFolder();
		Map<String, Object> attributes = change.getAttributes();
		
		IBMECMResultSet<IBMECMContentItem> retrieveFoldersFiledIn = null;
		IBMECMContentItem serverItem = null;
		try {
			// Both calls share one try block. If the item lookup fails, the folders lookup never
			// runs.
			serverItem = serverDataProvider.retrieveItemLastVersion(vsId, isFolder);
			retrieveFoldersFiledIn = serverDataProvider.retrieveFoldersFiledIn(serverItem.getId());
		} catch (IBMECMRuntimeException e) {
			// "cannot be found" in the exception text means the item is deleted on the server, so
			// all local copies get delete handlers. Other runtime errors leave serverItem or
			// retrieveFoldersFiledIn null, and the next check returns no handlers.
			if (e.toString().contains("cannot be found")) {
				result.addAll(generateDeleteHandlersForDeletedItem(vsId));
				return result;
			}
		}

		if (serverItem == null || retrieveFoldersFiledIn == null) {
			return result;
		}

		List<IBMECMContentItem> itemAndParents = retrieveFoldersFiledIn.getItems();

		List<String> serverParentFolderIds = new ArrayList<String>();

		if (isFolder) { // for a folder, the parent is resolved from the
			// foldersFiledIn attribute of the change
			if (attributes != null) {
				// For a folder, the "foldersFiledIn" attribute holds a VS id. If that lookup
				// returns null, the server item's own parent folder id is used instead.
				String parentFolderVSId = (String) attributes.get("foldersFiledIn");
				try {
					IBMECMContentItem parentFolder = serverDataProvider.retrieveItemLastVersion(parentFolderVSId, true);
					if (parentFolder != null) {
						serverParentFolderIds.add(parentFolder.getId());
					} else {
						serverParentFolderIds.add(serverItem.getParentFolderId());
					}
				} catch (IBMECMRuntimeException e) {
					// ignore the error here, no parent folder id is added
				}
			}
		}
		else { // if it's a item type, we need to search all available parent folders
			for (IBMECMContentItem item : itemAndParents) {
				serverParentFolderIds.add(item.getId());
			}
		}

		Map<IBMECMOfflineContentItem, IBMECMOfflineContentItem> localParentFolderItemsWithChildItems = 
				new HashMap<IBMECMOfflineContentItem, IBMECMOfflineContentItem>();

		// get all similar items from db
		try {
			List<IBMECMOfflineContentItem> changeItemsInDB = contentProvider.getItemsByKey(SyncDB.SyncItemKey.vsId, vsId, true);

			for (IBMECMOfflineContentItem changeItem : changeItemsInDB) {
				int changeItemParentUUID = (int) changeItem.getParentFolderUUID();
				// A root copy, with parent UUID -1, is updated directly and left out of the
				// parent-to-child map, so it is never removed by the delete scan below.
				if (changeItemParentUUID == -1) {
					// It indicates that root folder item should be update while do update handle. This could be
					// due to the handle of deleting original changes, and the updating change has been added to
					// the repository. In such case, the parentUUID will still be -1 when update handling.
					SyncUpdateHandler updateHandler = new SyncUpdateHandler(changeItemParentUUID, 
							changeItem, serverItem, contentProvider, serverDataProvider);
					result.add(updateHandler);

				} else {
				IBMECMOfflineContentItem parentItemInDB = contentProvider.getItemByUUID(changeItemParentUUID);

				// Every local copy of the parent folder maps to this child. A later copy of the
				// same child overwrites an earlier one under the same key.
				for (IBMECMOfflineContentItem parentItem : contentProvider.getItemsByKey(SyncDB.SyncItemKey.itemId, parentItemInDB.getId(), true)) {
					localParentFolderItemsWithChildItems.put(parentItem, changeItem);
				}

				}
			}

		} catch (SyncSystemItemNotFound e1) {
			e1.printStackTrace();
		}

		for (String serverParentFolderId : serverParentFolderIds) {

			try {
				List<IBMECMOfflineContentItem> serverParentItemsInLocalDB = 
						contentProvider.getItemsByKey(SyncDB.SyncItemKey.itemId, serverParentFolderId, true);

				for (IBMECMOfflineContentItem serverParentItemInLocalDB : serverParentItemsInLocalDB) {
					int parentUUID = serverParentItemInLocalDB.getUuid();

					String vsIdFromServerItem = serverItem.getVSId();
					List<IBMECMOfflineContentItem> itemsFromDB = contentProvider.getItemsByKey(SyncDB.SyncItemKey.vsId, vsIdFromServerItem, false);
					IBMECMOfflineContentItem dbItem = null;

					for (IBMECMOfflineContentItem itemFromDb : itemsFromDB) {
						int dbParentUUID = (int) itemFromDb.getParentFolderUUID();
						int dbOriginalParentUUID = itemFromDb.getOriginalParentUUID();
						// A local copy matches the parent either by its current or by its original
						// parent UUID.
						if (dbParentUUID == parentUUID || dbOriginalParentUUID == parentUUID) {
							dbItem = itemFromDb;
							break;
						}
					}

					if (dbItem != null) {
						SyncUpdateHandler updateHandler = new SyncUpdateHandler(parentUUID, 
								dbItem, serverItem, contentProvider, serverDataProvider);
						result.add(updateHandler);
					}
					else {
						// add
						SyncAddHandler addHandler = new SyncAddHandler(serverParentItemInLocalDB, 
								serverItem, contentProvider, serverDataProvider);
						result.add(addHandler);
					}
				}
			} catch (SyncSystemItemNotFound e) {
				e.printStackTrace();
			}
		}

		// Scan through the parent to child-item mappings
		for (IBMECMOfflineContentItem localParentFolderItem : localParentFolderItemsWithChildItems.keySet()) {

			IBMECMOfflineContentItem localChildItem = localParentFolderItemsWithChildItems.get(localParentFolderItem);

			boolean childFoundUnderParentInServer = false;

			for (String serverParentFolderId : serverParentFolderIds) {

				// A local parent counts as kept when its item id is a server parent, or when the
				// child's original parent (UUID not 0) has that id.
				if (!localParentFolderItem.getId().equals(serverParentFolderId)) {

					int dbOriginalParentUUID = localChildItem.getOriginalParentUUID();

					if (dbOriginalParentUUID != 0) {
						try {
							IBMECMOfflineContentItem dbOriginalParentItem = contentProvider.getItemByUUID(dbOriginalParentUUID);
							if ((dbOriginalParentItem != null) && 
									dbOriginalParentItem.getId().equals(serverParentFolderId)) {

								childFoundUnderParentInServer = true;
							}

						} catch (SyncSystemItemNotFound e) {
							e.printStackTrace();
						}
					}
				}
				else {

					childFoundUnderParentInServer = true;

				}
			}

			if (!childFoundUnderParentInServer) {
				int parentUUID = localParentFolderItem.getUuid();
				// The delete handler is keyed by the parent's UUID and the VS id of the change.
				SyncDeleteHandler deleteHandler = new SyncDeleteHandler(parentUUID, contentProvider, vsId);
				result.add(deleteHandler);
			}

		}

		return result;
	}

	/**
	 * @param vsId the VS id of the item deleted on the server
	 * @return delete handlers for all local items with that VS id
	 */
	private List<SyncDeleteHandler> generateDeleteHandlersForDeletedItem(String vsId) {
		List<SyncDeleteHandler> handlers = new ArrayList<SyncDeleteHandler>();
		try {
			List<IBMECMOfflineContentItem> itemsFromDB = contentProvider.getItemsByKey(SyncDB.SyncItemKey.vsId, vsId, false);
			Iterator<IBMECMOfflineContentItem> itemsFromDBIter = itemsFromDB.iterator(); 

			while (itemsFromDBIter.hasNext()) {
				IBMECMOfflineContentItem itemFromDB = itemsFromDBIter.next();
				handlers.add(new SyncDeleteHandler((int)itemFromDB.getParentFolderUUID(), contentProvider, vsId));
			}
		} catch (SyncSystemItemNotFound e) {
			// ignore
		}
		return handlers;
	}
	
	private int[] getExistingRegistationIds() {
		int[] registrationIds = null;
		Set<Integer> existingIds = new HashSet<Integer>();
		try {
			// Looks up items by syncItemId with a null value. Registration ids of -1 are left out,
			// and a HashSet removes duplicates.
			List<IBMECMOfflineContentItem> existingItems = contentProvider.getItemsByKey(SyncDB.SyncItemKey.syncItemId, null, true);
			for (IBMECMOfflineContentItem item : existingItems) {
				int registrationId = item.getRegistrationId();
				
				if (registrationId != -1) {
					existingIds.add(registrationId);
				}
			}
		} catch (SyncSystemItemNotFound e) {
			// Returns null when the lookup throws, and getChangesFromServer treats that as "no
			// changes".
			return registrationIds;
		}
		
		registrationIds = null;

		if (existingIds != null && !existingIds.isEmpty() ) {

			Integer[] ids = new Integer[existingIds.size()];

			Integer[] ids1 = existingIds.toArray(ids);

			registrationIds = new int[ids1.length];

			for (int i = 0; i < ids1.length; i++) {
				registrationIds[i] = ids1[i];
			}
		}

		return registrationIds;
	}
}
