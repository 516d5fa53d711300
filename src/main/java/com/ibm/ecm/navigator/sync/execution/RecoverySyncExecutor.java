/*
 * Rebuilds local sync state by comparing the server's synced items with the local sync database,
 * then runs the resulting handlers. getRecoveryHandlers first builds an in-memory tree of
 * ContentItemNode objects from the server through buildServerTree and iterateFolderContent.
 * compareFolderContent then walks that tree against local items level by level and puts add,
 * delete and update handlers into one shared list. Three later passes prune or rewrite add
 * handlers for conflicting, modified and moved local items, and execute runs the final list in
 * order while raising the content provider's progress value.
 */
package com.ibm.ecm.navigator.sync.execution;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMObjectType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMSyncItem;
import com.ibm.ecm.navigator.sync.exceptions.SyncExecutionException;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemException;
import com.ibm.ecm.navigator.sync.handlers.SyncAddHandler;
import com.ibm.ecm.navigator.sync.handlers.SyncDeleteHandler;
import com.ibm.ecm.navigator.sync.handlers.SyncHandlerInterface;
import com.ibm.ecm.navigator.sync.handlers.SyncUpdateHandler;
import com.ibm.ecm.navigator.sync.provider.SyncServerDataProvider;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RecoverySyncExecutor extends SyncExecutor {

	public static final Logger logger = LoggerFactory.getLogger(RecoverySyncExecutor.class);

	public RecoverySyncExecutor(SyncSystemContentProvider storageProvider, SyncServerDataProvider serverProvider) {
		this.contentProvider = storageProvider;
		this.serverDataProvider = serverProvider;
	}

	@Override
	public void execute() throws SyncExecutionException {
		logger.info("start to run the method execute() for sync.");
		long startTime = System.currentTimeMillis();
		int progress_get_recovery_handler = 10;
		List<SyncHandlerInterface> handlers = getRecoveryHandlers();
		contentProvider.progress(contentProvider.progress()+progress_get_recovery_handler);
		int totalProgress = 20;
		//Run the handlers
		int size = handlers.size();
		logger.info("total handlers:" + handlers.size());
		int handled = 0;
		for (SyncHandlerInterface handler : handlers) {
			handler.handle();
			handled++;
			logger.info("total handlers:" + handlers.size() + " handled:" + handled);
			// This uses integer division: with 3 handlers, 20/3 is 6, so the steps add 6, 12 and
			// 18 on top of whatever progress currently holds. The loop body never runs when size
			// is 0, so no division by zero occurs.
			contentProvider.progress(contentProvider.progress()+totalProgress/size*handled);
		}
		logger.info("The elapsed time is " + (System.currentTimeMillis()- startTime) + "ms for running execute()");
	}
	

	/**
	 * Fills node with its server children depth-first: every page of the folder listing is
	 * collected before any child is processed, each folder child is attached and then expanded
	 * recursively, and documents become leaves. A null item leaves the node empty, and any server
	 * failure is logged and rethrown as SyncExecutionException, which ends the whole tree build.
	 */
	private void iterateFolderContent(ContentItemNode node) throws SyncExecutionException {
		
		IBMECMContentItem curItem = node.getItem();
		List<IBMECMContentItem> items = new ArrayList<IBMECMContentItem>();
		if (curItem!=null){
			IBMECMResultSet<IBMECMContentItem> itemsResultSet=null;
			
			try {
				itemsResultSet = serverDataProvider.retrieveFolderContent(curItem, false, null, false, -1, null);
			} catch (IBMECMRuntimeException e) {
				logger.error("IBMECMContentItem.retrieveFolderContent:" + e.getMessage());
				throw new SyncExecutionException(e);
			}
			
			if (itemsResultSet!=null){
				items.addAll(itemsResultSet.getItems());
				// Keeps requesting pages while the last one reports more; a null page ends the
				// loop.
				while ((itemsResultSet != null) && (itemsResultSet.hasMore())){
					try {
						itemsResultSet = serverDataProvider.retrieveNextPage(itemsResultSet);
					} catch (IBMECMRuntimeException e) {
						logger.error(e.getMessage());
						throw new SyncExecutionException(e);
					}
					if (itemsResultSet!=null){
						items.addAll(itemsResultSet.getItems());						
					}
				}
				
				if (items!=null && !items.isEmpty()){
					for (IBMECMContentItem curFolderItem : items) {
						ContentItemNode curSubContentItemNode = new ContentItemNode();
						curSubContentItemNode.setItem(curFolderItem);
						if (curFolderItem.isFolder()) {
							node.addSon(curSubContentItemNode);
							iterateFolderContent(curSubContentItemNode);
						}else{
							try {
								node.addSon(curSubContentItemNode);
							} catch (IBMECMRuntimeException e) {
								logger.error(e.getMessage());
								throw new SyncExecutionException(e);
							}
						}						
					
					}
				}
			}		
		}	
	}

	/**
	 * Adds one child to treeRoot for each synced server item that can be retrieved, carrying both
	 * the sync item and its latest server version. Items that fail to load are logged and skipped,
	 * while a failure of the sync-item listing itself is rethrown.
	 */
	private void buildServerTree(
			ContentItemNode treeRoot) throws SyncExecutionException {
		logger.info("start to run the method buildServerTree() for sync.");
		long startTime = System.currentTimeMillis();
		List<IBMECMSyncItem> syncItemList = null;
		try {
			IBMECMResultSet<IBMECMSyncItem> syncItemListResultSet = serverDataProvider.retrieveSyncItems();
			if (syncItemListResultSet!=null){
				syncItemList = syncItemListResultSet.getItems();
			}
		} catch (IBMECMRuntimeException e) {
			logger.error(e.getMessage());
			throw new SyncExecutionException(e);
		}
		if (syncItemList!=null && !syncItemList.isEmpty()){
			boolean syncMyFolder = this.contentProvider.isAutoSyncMyFolder();
			for (IBMECMSyncItem curSyncItem : syncItemList) {
				if (curSyncItem!=null){
					IBMECMContentItem contentItem = null;
					boolean isDocument=false;
					// Documents are fetched by version series id and other types by item id, and
					// the second argument to retrieveItemLastVersion is true only for
					// non-documents.
					if (curSyncItem.getType()!=null && curSyncItem.getType().equals(IBMECMObjectType.DOCUMENT))
						isDocument = true;
					String id;
					if (isDocument)
						id = curSyncItem.getVSId();
					else
						id = curSyncItem.getItemId();

					try {
						contentItem = serverDataProvider.retrieveItemLastVersion(id, !isDocument);
					} catch (IBMECMRuntimeException e) {
						logger.error(e.getMessage());
					}

					if (contentItem!=null){
						ContentItemNode node = new ContentItemNode();
						node.setSyncItem(curSyncItem);
						node.setItem(contentItem);
						IBMECMObjectType objectType = curSyncItem.getType();
						// Anything that is not a folder or teamspace is attached as a leaf without
						// expansion.
						if (!IBMECMObjectType.FOLDER.equals(objectType) && 
							!IBMECMObjectType.TEAMSPACE.equals(objectType)){

							//It is document
							treeRoot.addSon(node);
						}else{
							// When isAutoSyncMyFolder is false, personal folders are left out of
							// the tree entirely, so compareFolderContent finds no server match for
							// a local copy.
							boolean isMyFolder = curSyncItem.getSubType().equals("personalFolder");
							if (isMyFolder && !syncMyFolder){
								continue;
							}

							//It is root or team space root folder
							this.iterateFolderContent(node);
							treeRoot.addSon(node);
						}
					}
				}
			}
		}
		logger.info("The elapsed time is " + (System.currentTimeMillis()- startTime) + "ms for running buildServerTree()");
	}
	
	
	/**
	 * Linear search returning the first index whose node item id equals id, or -1. Nodes without
	 * an item or id never match.
	 */
	private int getIndexOfItemById(String id,List<ContentItemNode> list){
		int index = 0;
		int size = list.size();
		while(index<size){
			ContentItemNode contentItemNode = list.get(index);
			IBMECMContentItem item = contentItemNode.getItem();
			if (item!=null && item.getId()!=null && item.getId().equals(id))
				return index;
			index++;
		}
		
		return -1;
	}	
	
	/**
	 * Queues an update handler when the name differs or, only for InSync local items, when the
	 * major or minor version differs. For example, local major "2" against server major "3"
	 * triggers an update, and a null local value never counts as a difference.
	 */
	private void compareFiles(IBMECMContentItem serverItem, IBMECMOfflineContentItem localItem,List<SyncHandlerInterface> listOfHandlers){
		boolean shouldUpdateLocalContent = false;
		if (localItem.getStatus().equals(SyncDB.Status.InSync.name())){
			String localItemVersion = localItem.getMajorVersion();
			String localItemMinorVersion = localItem.getMinorVersion();
			String serverItemMajorVersion = serverItem.getMajorVersion();
			String serverItemMinorVersion = serverItem.getMinorVersion();
			if (localItemVersion!=null && !localItemVersion.equals(serverItemMajorVersion))
				shouldUpdateLocalContent = true;
			if (localItemMinorVersion!=null && !localItemMinorVersion.equals(serverItemMinorVersion))
				shouldUpdateLocalContent = true;
		}
		
			
		String localItemName = localItem.getName();
		String serverItemName = serverItem.getName();
		if (localItemName!=null && !localItemName.equals(serverItemName)){
			shouldUpdateLocalContent = true;
		}
			
		if (shouldUpdateLocalContent){
			SyncUpdateHandler updateHandler = new SyncUpdateHandler((int)localItem.getParentFolderUUID(), localItem, null, contentProvider, serverDataProvider);
			listOfHandlers.add(updateHandler);
		}
	}
	
	/**
	 * Any exception while reading the status, such as from a null status, is logged and the item
	 * counts as not suspended.
	 */
	private boolean isItemSuspended(IBMECMOfflineContentItem item){
		boolean result = false;
		try{
			String localItemStatus = item.getStatus();
			result = localItemStatus.equals(SyncDB.Status.Suspended.name());
		}catch(Exception e){
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Only a folder rename produces an update handler here; the caller compares the folder's
	 * contents separately.
	 */
	private void compareJustFolder(IBMECMContentItem serverFolder,IBMECMOfflineContentItem localFolder, List<SyncHandlerInterface> listOfHandlers, int parentUUID) {
		String serverFolderName = serverFolder.getName();
		String localFolderName = localFolder.getName();
		if (serverFolderName!=null && !serverFolderName.equals(localFolderName)){
			SyncUpdateHandler updateHandler = new SyncUpdateHandler(parentUUID, localFolder, null, contentProvider, serverDataProvider);
			listOfHandlers.add(updateHandler);
		}
	}

	/**
	 * Compares one level: local items whose parent UUID is the given parent's, or -1 at the root,
	 * are matched by id against node's children. Matches are compared further, unmatched local
	 * items may get delete handlers, and leftover server children get add handlers. Any exception,
	 * including one from a nested level, is rethrown as SyncExecutionException carrying only its
	 * message.
	 */
	private void compareFolderContent(boolean isRoot, IBMECMOfflineContentItem parentLocalItem, ContentItemNode node,List<SyncHandlerInterface> listOfHandlers)throws SyncExecutionException{
		int localUUID = -1;
		
		try{
			if (parentLocalItem!=null)
				localUUID = parentLocalItem.getUuid();
		
			List<IBMECMOfflineContentItem> localItems = this.contentProvider.getItemsByKey(SyncDB.SyncItemKey.parentFolderUUID, localUUID,false);

			List<ContentItemNode> serverFolderItems = node.getSons();
			List<ContentItemNode> serverItemsNotFound = new ArrayList<ContentItemNode>();

			if (!serverFolderItems.isEmpty()){
				// A separate copy is needed because matched entries are removed from it while
				// serverFolderItems is still searched by index.
				serverItemsNotFound.addAll(serverFolderItems);
			}
		
			for(IBMECMOfflineContentItem curLocalItem : localItems){
				int serverIndex = getIndexOfItemById(curLocalItem.getId(), serverFolderItems);
				if (serverIndex>-1){
					ContentItemNode contentItemNode = serverFolderItems.get(serverIndex);
					IBMECMContentItem contentItem = contentItemNode.getItem();
					int notFoundIndex = getIndexOfItemById(curLocalItem.getId(), serverItemsNotFound);
					if (notFoundIndex>-1)
						serverItemsNotFound.remove(notFoundIndex);

					// At the root, a restoring item is replaced wholesale by a delete handler
					// followed by an add handler. The flag is then cleared and persisted through
					// the provider singleton, and a failure to persist is only logged.
					if (curLocalItem.isRestoring()&&isRoot){

						SyncDeleteHandler deleteHandler = new SyncDeleteHandler(localUUID, contentProvider, curLocalItem.getVSId());
						SyncAddHandler addHandler = new SyncAddHandler(contentItemNode.getItem(), contentItemNode.getSyncItem(), contentProvider, serverDataProvider);
						listOfHandlers.add(deleteHandler);
						listOfHandlers.add(addHandler);

						//RESET RESTORING STATUS
						curLocalItem.setRestoring(false);
						try{
							SyncSystemContentProvider.getInstance().updateItemByUUID(curLocalItem);
						}catch(SyncSystemException e){
							logger.warn("Failed to remove item "+ curLocalItem.getName() +" from restoring status", e);
						}
					}else{
						// Suspended items are skipped, including everything inside a suspended
						// folder.
						if (this.isItemSuspended(curLocalItem)){
							continue;
						}

						// Recursion passes isRoot as false, so restoring handling and
						// sync-item-based adds happen only at the top level.
						if (contentItem.isFolder()){
							compareJustFolder(contentItem, curLocalItem, listOfHandlers, localUUID);
							compareFolderContent(false,curLocalItem, contentItemNode, listOfHandlers);
						}else{
							compareFiles(contentItem, curLocalItem, listOfHandlers);
						}
					}
				}else{
					//Not on the server: delete locally unless it has local changes or was moved
					SyncDB.Status status = SyncDB.Status.valueOf(curLocalItem.getStatus());
					// The status parsed just above must name a SyncDB.Status constant; otherwise
					// valueOf throws and the outer catch converts it into SyncExecutionException.
					// The delete is keyed by vsId, falling back to the id.
					if (!status.equals(SyncDB.Status.New)&&!status.equals(SyncDB.Status.Conflicting)
							&&!status.equals(SyncDB.Status.Modified)&&(curLocalItem.getOriginalParentUUID()<=0)){
						String vsId = this.getVsIdOfLocalItem(curLocalItem);
						SyncDeleteHandler deleteHandler = new SyncDeleteHandler(localUUID, contentProvider, vsId);
						listOfHandlers.add(deleteHandler);
					}
				}
			}
		
			//Server items without a local counterpart get an add handler
			for(ContentItemNode notFoundServerItemNode : serverItemsNotFound) {
				// Root-level adds use the server sync item, while deeper adds are attached to the
				// local parent item instead.
				if (isRoot){
					SyncAddHandler addHandler = new SyncAddHandler(notFoundServerItemNode.getItem(),notFoundServerItemNode.getSyncItem(), this.contentProvider, this.serverDataProvider);
					listOfHandlers.add(addHandler);
				}else{
					SyncAddHandler addHandler = new SyncAddHandler(parentLocalItem, notFoundServerItemNode.getItem(), this.contentProvider, this.serverDataProvider);
					listOfHandlers.add(addHandler);
				}
			}
		}catch(Exception e){
			logger.error(e.getMessage());
			e.printStackTrace();
			throw new SyncExecutionException(e.getMessage());
		}
	}

	private void compareServerToClient(ContentItemNode treeRoot, List<SyncHandlerInterface> listOfHandlers) throws SyncExecutionException{
		compareFolderContent(true, null, treeRoot, listOfHandlers);

	}

	/**
	 * Falls back to the item id when the version series id is null or empty.
	 */
	private String getVsIdOfLocalItem(IBMECMOfflineContentItem localItem) {
		String vsId = localItem.getVSId();
		if (vsId==null||vsId.isEmpty())
			vsId = localItem.getId();
		return vsId;
	}

	/**
	 * Removes the add handler matching a server version of each local item with the given status.
	 * @param listOfHandlers
	 * @param localItemStatus
	 */
	private void handleRedundantAddHandlersForItemsDueToLocalStatus(List<SyncHandlerInterface> listOfHandlers, String localItemStatus) {
		// For each local item with this status, all server versions of its id are fetched, and at
		// most one add handler is removed: the first one, scanning from the end, whose server item
		// id equals any version's id, with versions checked in result order. An item whose version
		// lookup fails is skipped, and any other exception ends the whole pass without rethrowing.
		try{
			List<IBMECMOfflineContentItem> conflictingLocalItems = this.contentProvider.getItemsByKey(SyncDB.SyncItemKey.status, localItemStatus, false);
			for(IBMECMOfflineContentItem curLocalConflictingItem : conflictingLocalItems){
				String itemId = curLocalConflictingItem.getId();
				curLocalConflictingItem.getName();
				IBMECMResultSet<IBMECMContentItem> contentItemsResultSet;
				try {
					contentItemsResultSet = serverDataProvider.retrieveContentItemAllVersions(itemId);
				} catch (IBMECMRuntimeException e) {
					logger.error(e.getMessage());
					continue;
				}
					List<IBMECMContentItem> items = contentItemsResultSet.getItems();
					for(IBMECMContentItem curVersionItem : items){
						boolean isFound = false;
						// Scanning from the end finds the most recently queued matching add
						// handler first.
						for(int index=listOfHandlers.size()-1; index>=0;index--){
							SyncHandlerInterface syncHandlerInterface = listOfHandlers.get(index);
							if (syncHandlerInterface instanceof SyncAddHandler){
								SyncAddHandler syncAddHandler = (SyncAddHandler) syncHandlerInterface;
								IBMECMContentItem serverItem = syncAddHandler.getServerItem();
								if (serverItem!=null&&serverItem.getId()!=null&&serverItem.getId().equals(curVersionItem.getId())){
									listOfHandlers.remove(index);
									//break from inner most for loop
									isFound = true;
									break;
								}
							}
						}//inner most for loop
						if (isFound)
							break;
					}//end 2nd for loop
			}//end 1st for loop
		}catch(Exception e){
			logger.error(e.getMessage());
			e.printStackTrace();
		}
	}


	/**
	 * compareFolderContent never queues deletes for Conflicting or Modified local items; this pass
	 * and handleModifiedItems also drop a queued add for one of their server versions.
	 */
	private void handleConflictedItems(List<SyncHandlerInterface> listOfHandlers) {
		handleRedundantAddHandlersForItemsDueToLocalStatus(listOfHandlers, SyncDB.Status.Conflicting.name());
	}

	private void handleModifiedItems(List<SyncHandlerInterface> listOfHandlers) {
		handleRedundantAddHandlersForItemsDueToLocalStatus(listOfHandlers, SyncDB.Status.Modified.name());
	}
	
	/**
	 * Returns true when a queued delete handler's vsId equals itemId. Any exception during the
	 * scan, such as from a null vsId, is logged and yields false.
	 */
	private boolean isDeletedHandlerForItem(String itemId,List<SyncHandlerInterface> listOfHandlers){
		
		try{
			for(SyncHandlerInterface curHandler : listOfHandlers){
				if (curHandler instanceof SyncDeleteHandler){
					SyncDeleteHandler syncDeleteHandler = (SyncDeleteHandler)curHandler;
					if (syncDeleteHandler.getVsId().equals(itemId))
						return true;
				}
			}
		}catch(Exception e){
			logger.error(e.getMessage());
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * For each local item returned for the originalParentUUID key, an add handler for the same id
	 * under the original parent is dropped, unless a delete handler also targets that id. When no
	 * such handler exists, the first add handler matching any server version of the item is
	 * replaced by an update handler aimed at the original parent. A failed version lookup skips
	 * that item, while other exceptions end the pass.
	 */
	private void handleMovedItems(List<SyncHandlerInterface> listOfHandlers){
		try{			
			List<IBMECMOfflineContentItem> movedItems = this.contentProvider.getItemsByKey(SyncDB.SyncItemKey.originalParentUUID, null, true);
			for(IBMECMOfflineContentItem movedItem : movedItems){
				boolean isFound = false;
				int originalParentUUID = movedItem.getOriginalParentUUID();
				for(int index=listOfHandlers.size()-1; index>=0;index--){
					SyncHandlerInterface syncHandlerInterface = listOfHandlers.get(index);
					if (syncHandlerInterface instanceof SyncAddHandler){
						SyncAddHandler syncAddHandler = (SyncAddHandler) syncHandlerInterface;
						IBMECMContentItem serverItem = syncAddHandler.getServerItem();
						if (serverItem!=null&&serverItem.getId()!=null&&serverItem.getId().equals(movedItem.getId())
							&&originalParentUUID==syncAddHandler.getParentUUID()){
							//Keep the add handler only if the item also has a delete handler
							if (!isDeletedHandlerForItem(movedItem.getId(), listOfHandlers))
								listOfHandlers.remove(index);
							//Break from inner most loop
							isFound = true;
							break;
						}
					}
				}
			
				if (!isFound){
					//Replace the add handler of any version of the moved item with an update handler
					IBMECMResultSet<IBMECMContentItem> contentItemsResultSet;
					try {
						contentItemsResultSet = serverDataProvider.retrieveContentItemAllVersions(movedItem.getId());
					} catch (IBMECMRuntimeException e) {
						logger.error(e.getMessage());
						continue;
					}
					
					List<IBMECMContentItem> items = contentItemsResultSet.getItems();
				
					if (items!=null){
						for(IBMECMContentItem curVersionItem : items){
							for(int index=listOfHandlers.size()-1; index>=0;index--){
								SyncHandlerInterface syncHandlerInterface = listOfHandlers.get(index);
								if (syncHandlerInterface instanceof SyncAddHandler){
									SyncAddHandler syncAddHandler = (SyncAddHandler) syncHandlerInterface;
									IBMECMContentItem serverItem = syncAddHandler.getServerItem();
									if (serverItem!=null&&serverItem.getId()!=null&&serverItem.getId().equals(curVersionItem.getId())){
										listOfHandlers.remove(index);
										SyncUpdateHandler changeHandler = new SyncUpdateHandler(originalParentUUID, movedItem, serverItem, contentProvider, serverDataProvider);
										// The update handler is appended at the end rather than
										// placed at the removed index, so it runs after handlers
										// queued earlier.
										listOfHandlers.add(changeHandler);
										isFound = true;
										break;
									}
								}
							}
							if (isFound)
								break;
						}
					}
				}
			}
		}catch(Exception e){
			logger.error(e.getMessage());
			e.printStackTrace();
		}
	}

 	/**
 	 * Order matters: the later passes inspect and rewrite the handlers produced by the comparison,
 	 * and handleMovedItems looks for delete handlers already in the list. On any failure, the list
 	 * is cleared and the exception rethrown, so no partial list is returned.
 	 */
 	private List<SyncHandlerInterface> getRecoveryHandlers() throws SyncExecutionException {
 		logger.info("start to run the method getRecoveryHandlers() for sync.");
 		long startTime = System.currentTimeMillis();
 		List<SyncHandlerInterface> listOfHandlers =  new ArrayList<SyncHandlerInterface>();
 		ContentItemNode treeRoot;
 		try{
 			treeRoot = new ContentItemNode();
 			this.buildServerTree(treeRoot);
 			this.compareServerToClient(treeRoot, listOfHandlers);
 			//Handle items due to their nature 
 			this.handleConflictedItems(listOfHandlers);
 			this.handleModifiedItems(listOfHandlers);
 			this.handleMovedItems(listOfHandlers);

 		}catch(Exception e){
 			listOfHandlers.clear();
 			logger.error(e.getMessage());
 			throw e;
 		}finally{
 			logger.info("The elapsed time is " + (System.currentTimeMillis()- startTime) + "ms for running getRecoveryHandlers()");
 		}
 		return listOfHandlers;
	}

	/**
	 * Creates a node for the sync tree which contains the server items.
	 *
	 */
	private class ContentItemNode{
		/**
		 * Children are kept in insertion order. The root node has neither item nor sync item,
		 * top-level children have both, and nodes below them have only an item.
		 */
		private List<ContentItemNode> content;
		private IBMECMContentItem item;
		private IBMECMSyncItem syncItem;

		public ContentItemNode(){
			this.setContent(new ArrayList<ContentItemNode>());
		}
		public void addSon(ContentItemNode son){
			this.getSons().add(son);
		}
		public IBMECMContentItem getItem() {
			return item;
		}
		public void setItem(IBMECMContentItem item) {
			this.item = item;
		}
		public IBMECMSyncItem getSyncItem() {
			return syncItem;
		}
		public void setSyncItem(IBMECMSyncItem syncItem) {
			this.syncItem = syncItem;
		}
		public List<ContentItemNode> getSons() {
			return content;
		}
		private void setContent(List<ContentItemNode> content) {
			this.content = content;
		}

	}
}
