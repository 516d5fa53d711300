/*
 * Serves browse, download and sync-status requests from items held in the on-device sync store,
 * working only with IBMECMOfflineContentItem instances and reporting any other input through the
 * handler's onError. retrieveFolderContent reads the children of a folder, or of the root when the
 * item id is "/", from SyncSystemContentProvider. It also pulls items with Conflicting status into
 * their own group, sorted by name, and returns both groups behind separator rows. retrieveUrl and
 * downloadContentItem call the repository only when needed: the first to confirm that the server
 * version matches the stored one, the second to fetch the server item and attach it to the offline
 * item before handing over to the base provider.
 */
package com.ibm.ecm.navigator.uilibrary.ondevice;

import android.app.Activity;
import android.content.ContentProviderClient;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMProgressListener;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.nls.ApiStringProvider;
import com.ibm.ecm.api.nls.MessageIds;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemException;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemItemNotFound;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseDataProvider;
import com.ibm.ecm.navigator.utils.StringUtils;
import com.ibm.ecm.navigator.utils.connectivity.ConnectivityValidator;
import com.ibm.ecm.navigator.utils.handler.UICompletionHandlerWrapper;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMContentItemDecorator;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnDeviceDataProvider extends BrowseBaseDataProvider
{            
	public static final Logger logger = LoggerFactory
            .getLogger(OnDeviceDataProvider.class);
	
	/**
	 * Dummy UUID to specific section separation item.
	 */
	public static final int SECTION_SEPERATOR_DUMMY_UUID = -5;
	
	/**
	 * Removes each offline item from the sync store and skips items of any other type, so
	 * onCompleted(true) is reported even when nothing was removed. If removeItem throws, the loop
	 * stops there: earlier items stay removed, later ones are untouched, and the failure is
	 * wrapped as UNKNOWN_ERROR. A null handler is tolerated in both paths.
	 */
	@Override
    public void deleteItem(List<IBMECMContentItem> items,
            IBMECMCompletionHandler<Boolean> onComplete)
    {
        try
        {
            for (IBMECMContentItem item : items)
            {
                if (item instanceof IBMECMOfflineContentItem)
                {
                    IBMECMOfflineContentItem offItem = (IBMECMOfflineContentItem) item;
                    SyncSystemContentProvider.getInstance().removeItem(offItem);
                }
            }

            if (onComplete != null)
            {
                onComplete.onCompleted(true);
            }
        }
        catch (SyncSystemException e)
        {
            logger.error(StringUtils.stackTraceToString(e));

            if (onComplete != null)
            {
                onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.UNKNOWN_ERROR, e));
            }
        }
    }

    /**
     * Returns a File built from the stored path without checking that it exists; unlike
     * deleteItem, onComplete must be non-null.
     */
    @Override
    public void getDocumentLocally(IBMECMContentItem item, File cacheDirectory,
            IBMECMCompletionHandler<File> onComplete)
    {
        if (item != null && item instanceof IBMECMOfflineContentItem)
        {
        	File file = new File(((IBMECMOfflineContentItem)item).getFilePath());
        	onComplete.onCompleted(file);
        }
        else
        {
            onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE,
                    new IllegalArgumentException(
                            "The item passed should be offline content item.")));
        }
    }

    /**
     * No server lookup is made: the stored offline item itself is reported as the latest version.
     */
    @Override
    public void retrieveContentItemLastestVersion(IBMECMRepository repository, IBMECMContentItem contentItem,
            IBMECMCompletionHandler<IBMECMContentItem> onComplete)
    {
        if (contentItem != null && contentItem instanceof IBMECMOfflineContentItem)
        {
        	onComplete.onCompleted(contentItem);
        }
        else
        {
            onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE,
                    new IllegalArgumentException(
                            "The item passed should be offline content item.")));
        }
    }

    /**
     * Checks run in order (repository, item type, connectivity, sync status), and each failure
     * ends the call with a single onError.
     */
    @Override
	public void retrieveUrl(IBMECMRepository repository, final IBMECMContentItem item, Activity controllerCaller, final IBMECMCompletionHandler<URL> onComplete) 
	{
    	if(repository == null){
    		onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE, 
    				ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.INVALID_ARGUMENT_0)));
    		return;
    	}

    	if(!(item instanceof IBMECMOfflineContentItem)){
    		onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE, 
    				new IllegalArgumentException("The item passed should be offline content item.")));
    		return;
    	}

    	// Proceeds when 3G is connected, or when Wi-Fi is connected and the item has an id; for
    	// example, Wi-Fi only with a null id fails here with ILLEGAL_STATE.
    	if(!ConnectivityValidator.getInstance(controllerCaller).is3gConnected()
    			&& !(ConnectivityValidator.getInstance(controllerCaller).isWiFiConnected() && item.getId() != null)){
    		onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.ILLEGAL_STATE, new IllegalStateException("The network is disconnected or item id is null")));
    	}
    	else
    	{
    		String status = ((IBMECMOfflineContentItem)item).getStatus();
    		// Only in-sync items are compared with the server; any other status, including null,
    		// is reported as an error without a network call.
    		if(status != null && status.equals(SyncDB.Status.InSync.name())){
    			//Check if the version number of the server-side item equals the one in the DB.
    			repository.retrieveItem(item.getId(), new UICompletionHandlerWrapper(new IBMECMCompletionHandler<IBMECMContentItem>(){

					@Override
					public void onCompleted(IBMECMContentItem contentItem) 
					{						
						// Missing or empty versions default to -1 for the stored item and 0 for
						// the server item, so an empty stored major ("" gives -1) never equals an
						// empty server major ("" gives 0). Non-numeric text makes Integer.valueOf
						// throw NumberFormatException.
						int dbMajorVersion = -1, dbMinorVersion = -1, serverMajorVersion = 0, serverMinorVersion = 0;
						String dbItemMajorVersion = item.getMajorVersion();
    					if(dbItemMajorVersion != null && !dbItemMajorVersion.isEmpty())
    							dbMajorVersion = Integer.valueOf(dbItemMajorVersion);
    					String dbItemMinorVersion = item.getMinorVersion();
    					if(dbItemMinorVersion != null && !dbItemMinorVersion.isEmpty())
    							dbMinorVersion = Integer.valueOf(dbItemMinorVersion);
    					String serverItemMajorVersion = contentItem.getMajorVersion();
    					if(serverItemMajorVersion != null && !serverItemMajorVersion.isEmpty())
    						serverMajorVersion = Integer.valueOf(serverItemMajorVersion);
    					String serverItemMinorVersion = contentItem.getMinorVersion();
    					if(serverItemMinorVersion != null && !serverItemMinorVersion.isEmpty())
    						serverMinorVersion = Integer.valueOf(serverItemMinorVersion);
    					// The URL is returned only when both parts match; for example, stored 2.0
    					// against server 2.1 goes to onError.
    					if(dbMajorVersion == serverMajorVersion && dbMinorVersion == serverMinorVersion){
    						onComplete.onCompleted(item.getDocumentURL()); 
    					}
    					else{
    						onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.ILLEGAL_STATE, new IllegalStateException("The network is disconnected or item id is null")));
    					}
					}

					// Repository failures are passed through unchanged.
					@Override
					public void onError(IBMECMRuntimeException runtimeException) 
					{
						onComplete.onError(runtimeException);
					}
    				
    			}));
    		}else{
    			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.ILLEGAL_STATE, new IllegalStateException("The content item status is not in-sync.")));
    		}
    	}
	}

	@Override
	public void retrieveFolderContent(final IBMECMContentItem item, Activity controllerCaller, IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> onComplete) 
	{
		// by passing in "/" (using item's StringID in this case), our syncProvider
		// will know to give us all of the documents in the root of the on device cache.
		// Otherwise the item's UUID is used to get the children of that item
		if(controllerCaller != null &&
				item != null){
			
			// The cast works only when the provider for this authority runs in the same process,
			// since getLocalContentProvider returns the local instance.
			ContentProviderClient cpc =
					controllerCaller.getContentResolver().acquireContentProviderClient(
							"com.ibm.ecm.navigator.sync.provider");
            SyncSystemContentProvider syncProvider = (SyncSystemContentProvider) cpc.getLocalContentProvider();
            // Both lists start empty, so if the database is not ready the code below still
            // delivers an empty result set.
            List<IBMECMOfflineContentItem> items  = new ArrayList<IBMECMOfflineContentItem>();
            List<IBMECMOfflineContentItem> conflictingItems  = new ArrayList<IBMECMOfflineContentItem>();

            /// check if the db is ready ///
            if(syncProvider.isDbReady())
            {
                // -1 is the parent UUID used to query root-level items.
                long parentFolderUUID = -1;

                String itemId = item.getId();
                if(itemId != null &&
                        itemId.equals("/"))
                {
                    parentFolderUUID = -1;
                }
                else
                {
                    // A non-root item must be an offline item; any other type makes this cast
                    // throw ClassCastException.
                    parentFolderUUID = ((IBMECMOfflineContentItem)item).getUuid();

                    try
                    {
                        // Existence check only; the result is discarded, and a missing folder is
                        // reported as UNKNOWN_ERROR before any child query.
                        syncProvider.getItemByUUID(parentFolderUUID);
                    }
                    catch (SyncSystemItemNotFound ex)
                    {
                        logger.debug("item does not exist", ex);
                        onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.UNKNOWN_ERROR, ex));
                        return;
                    }
                }

	            /// get the items ///
                try
                {
                    // Dispatched virtually so subclasses can override the lookup; suspended items
                    // are hidden. A lookup failure is only logged, and items keeps its empty list.
                    items = this.getItemsByKey(syncProvider,
                		SyncDB.SyncItemKey.parentFolderUUID, parentFolderUUID, true);
                }
                catch(SyncSystemItemNotFound ex)
                {
                    logger.error("Failed to retrieveRootItem ", ex);
                }

                boolean isRootParent = false;
                if(item != null &&
                		item.getId() != null &&
                		item.getId().equals("/"))
                {
                    isRootParent = true;
                }

                /// filter the results ////
                for(IBMECMOfflineContentItem itemFromDb : items)
                {
                    // getStatus must be non-null here, or this throws NullPointerException.
                    if(itemFromDb.getStatus().equals(SyncDB.Status.Conflicting.name()))
                    {
                        conflictingItems.add(itemFromDb);
                    }

                    /// set the parent, this lets the sdk get the parent item
                    itemFromDb.setParent(item);

                    if(isRootParent)
                    {
                        // The root-context flag is set only for children of "/".
                        IBMECMContentItemDecorator.setIsOnRootContext(itemFromDb, true);
                    }
                }

                /// remove the conflicting items from the items ////
                for(IBMECMOfflineContentItem conflictingItem : conflictingItems)
                {
                    // Conflicting items are removed after the loop, because removing them while
                    // iterating items would throw ConcurrentModificationException.
                    items.remove(conflictingItem);
                }

                // sort the items: teamspaces first, then folders, then alphabetically
                Collections.sort(items, new Comparator<IBMECMOfflineContentItem>()
				{
					// Teamspaces sort before non-teamspaces, then folders before non-folders, then
					// names in case-sensitive String.compareTo order; if either name is null the
					// pair compares equal. Example: teamspace "B" precedes folder "A", and folder
					// "z" precedes document "a".
					@Override
					public int compare(IBMECMOfflineContentItem c1, IBMECMOfflineContentItem c2)
					{
						int start = 0;

						/////////////////////////
						/////// TEAM SPACES /////
						/////////////////////////

						if(c1.isTeamspaceFolder() &&
								!c2.isTeamspaceFolder())
						{
							start = -1;
						}
						else if(!c1.isTeamspaceFolder() && c2.isTeamspaceFolder())
						{
							start = 1;
						}

						/////////////////////////
						/////// FOLDERS /////////
						/////////////////////////

						else if(c1.isFolder() &&
								!c2.isFolder())
						{
							start = -1;
						}
						else if(!c1.isFolder() && c2.isFolder())
						{
							start = 1;
						}
						
						/////////////////////////////
						/////// ALPHA COMPARISON ////
						/////////////////////////////
						
						else if(c1.getName() != null &&
								c2.getName() != null)
						{
							start = c1.getName().compareTo(c2.getName());
						}
						
						
						return start;
					}
				});

                // also, if we have any conflicting items, do another sort
                if(conflictingItems.size() > 0)
                {
                    // Conflicting items are ordered by name alone; a null name throws
                    // NullPointerException.
                    Collections.sort(conflictingItems, new Comparator<IBMECMOfflineContentItem>()
                    {
                        @Override
                        public int compare(IBMECMOfflineContentItem c1, IBMECMOfflineContentItem c2)
                        {
                            return c1.getName().compareTo(c2.getName());
                        }
                    });
                }
	        }
			
			/// convert the list to items ///
	        IBMECMResultSet<IBMECMContentItem> rs = IBMECMFactory.getInstance().getIBMECMResultSet();
            // Builds the flat display list: a separator row, then the conflicts, then a second
            // separator, then the regular items.
            List<IBMECMOfflineContentItem> castItems = new ArrayList<IBMECMOfflineContentItem>();
	        
            // if there aren't any conflicting items, just display the regular items ///
            if(conflictingItems.size() == 0)
            {
                castItems.addAll(items);
            }

            // else insert the conflicting items with a header ///
            else
            {
                // insert a section separation of conflicting items ///
                IBMECMOfflineContentItem conflictsSeparator = new IBMECMOfflineContentItem();
                // Separator rows are marked by this UUID and carry fixed English names.
                conflictsSeparator.setUuid(SECTION_SEPERATOR_DUMMY_UUID);
                
                conflictsSeparator.setName("Sync Conflicts");
                castItems.add(conflictsSeparator);
                
                // add in the items ///
                castItems.addAll(conflictingItems);

                // The second separator is added only when regular items exist; for example, 2
                // conflicts and 3 items give 7 rows, while 2 conflicts and no items give 3.
                if(items.size() > 0)
                {
                    // insert a section separation of synced items ///
                    IBMECMOfflineContentItem itemsSeparator = new IBMECMOfflineContentItem();
                    itemsSeparator.setUuid(SECTION_SEPERATOR_DUMMY_UUID);
                    itemsSeparator.setName("Synced Items");
                    castItems.add(itemsSeparator);
                    
	                // add the items we found ///
	                castItems.addAll(items);    
                }
            }

            // Arrays.asList gives a fixed-size list, so callers cannot add to or remove from the
            // result set's items.
            List<IBMECMContentItem> caseItemList = Arrays.asList(castItems.toArray(new IBMECMContentItem[castItems.size()]));
	        rs.setItems(caseItemList);
	        onComplete.onCompleted(rs);
		}
		else
		{
			// Reached when controllerCaller or item is null.
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE, ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.INVALID_ARGUMENT_0)));
		}
	}

	/**
	 * If the offline item already holds a server item, the base provider downloads it directly. If
	 * repository, id or targetContentType is null, the stored file path is returned with no
	 * network call. Otherwise the server item is fetched, attached and downloaded.
	 */
	@Override
	public void downloadContentItem(IBMECMRepository repository, final String targetContentType, final boolean isOriginal, final IBMECMContentItem item, 
			final File cacheDirectory, final IBMECMCompletionHandler<File> onComplete, final IBMECMProgressListener progressListener) 
	{
		if(!(item instanceof IBMECMOfflineContentItem)){
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE, 
					new IllegalArgumentException("The item passed should be offline content item.")));
		}else{
            if (((IBMECMOfflineContentItem)item).getContentItem() == null){
                if (repository == null
                    || item.getId() == null
                    || targetContentType == null){
                    
					File file = new File(((IBMECMOfflineContentItem)item).getFilePath());
					onComplete.onCompleted(file);
                }
                else if (repository != null && item.getId() != null){
                    repository.retrieveItem(
                         item.getId(),
                         new IBMECMCompletionHandler<IBMECMContentItem>()
                         {

                                @Override
                                public void onCompleted(
                                     IBMECMContentItem result)
                                {
                                    ((IBMECMOfflineContentItem) item).setContentItem(result);
                                    
                                    // The fetched server item, not the offline wrapper, is passed
                                    // to the base download; caching it first lets later calls take
                                    // the direct branch.
                                    OnDeviceDataProvider.super.downloadContentItem(repository, targetContentType, isOriginal, result,
                                        cacheDirectory, onComplete, progressListener);
                                }

                                @Override
                                public void onError(
                                     IBMECMRuntimeException exception)
                                {
                                    onComplete.onError(exception);
                                }
                         });
                }
            } else {
                // A server item is already attached, so the offline item is passed through as is.
                super.downloadContentItem(repository, targetContentType, isOriginal, item,
                    cacheDirectory, onComplete, progressListener);
            }
		}
    }

	/**
	 * Hook that retrieveFolderContent uses to load children; subclasses may override it.
	 */
	public List<IBMECMOfflineContentItem> getItemsByKey(SyncSystemContentProvider syncProvider, SyncDB.SyncItemKey key, Object value, boolean hideSuspended) throws SyncSystemItemNotFound
	{
		return syncProvider.getItemsByKey(key, value, hideSuspended);
	}

	/**
	 * Offline items are always treated as present, without looking at cacheDirectory.
	 */
	@Override
	public boolean fileExistLocally(IBMECMContentItem item, File cacheDirectory) 
	{
		return true;
	}

	/**
	 * False for null, non-offline or Suspended items; every other status, including Conflicting,
	 * counts as synced. A null status throws NullPointerException.
	 */
	@Override
	public boolean itemIsSynced(IBMECMItem item) 
	{
		boolean synced = true;
		if(item == null ||
				!(item instanceof IBMECMOfflineContentItem))
		{
			synced = false;
		}else{
			String status = ((IBMECMOfflineContentItem)item).getStatus();
			if(status.equals(SyncDB.Status.Suspended.name())){
				synced = false;
			}
		}
		
		return synced;
	}
}
