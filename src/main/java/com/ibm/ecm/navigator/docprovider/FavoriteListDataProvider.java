package com.ibm.ecm.navigator.docprovider;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMFavorite;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMContentItemDecorator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lists the desktop favorites as child documents, loading them in the background and serving later
 * queries with the same sort from cache.
 */
public class FavoriteListDataProvider extends BaseDocListDataProvider {
    
	public static final Logger logger = LoggerFactory.getLogger(FavoriteListDataProvider.class);
	
    public FavoriteListDataProvider() {
    }
	
	/**
	 * Returns the first favorite whose version-series id or item id equals itemId, or null if none
	 * does.
	 */
	static public IBMECMFavorite getFavorite(IBMECMResultSet<IBMECMFavorite> resultSet, 
			String itemId) 
	{
		Iterator<IBMECMFavorite> iterator = resultSet.getItems().iterator();
		IBMECMFavorite favorite = null;
		while (iterator.hasNext()) {
			favorite = iterator.next();
			String vsId = favorite.getVsId();
			String favId = favorite.getItemId();
			if ((vsId!=null && vsId.equals(itemId)) || 
					(favId!=null && favId.equals(itemId)))
			{
				return favorite;
			}
		}
		return null;
	}
	
	/**
	 * Documents are matched by version-series id so any version counts; folders and other items
	 * use their plain id.
	 */
	static public String getFavoriteItemId(IBMECMItem item) {
		String itemId;
		if (item instanceof IBMECMContentItem && !((IBMECMContentItem) item).isFolder()) {
			itemId = ((IBMECMContentItem)item).getVSId();
		} else {
			itemId = item.getId();
		}
		return itemId;
	}
	
    public Cursor retrieveChildItems(IBMECMDesktop desktop,
    		final IBMECMRepository repository, final String parentDocumentId, 
    		String[] projection, final String sortOrder, 
    		final Context ctx, final Uri uri, HashMap<String,IBMECMContentItem> cachedItems, 
    		HashMap<String,MatrixCursor> childDocuments,
    		HashMap<String,List<IBMECMContentItem>> childItems,
    		HashMap<String,String> lastSort
    ) {
    	logger.info("start to query child documents of parent:"+parentDocumentId+" sortOrder:"+sortOrder+" projection:"+projection);
    	//for favorite type
    	MatrixCursor cachedResult = null;
    	List<IBMECMContentItem> cacheChildItems = null;
        // A cache hit needs the same sort order as last time, null included; otherwise both caches
        // for this parent are cleared.
        if (isLastSort(lastSort, parentDocumentId, sortOrder)) {
        	//the current sort order matches the last sort order, then use the cached result
    		cachedResult = childDocuments.get(parentDocumentId);
    		cacheChildItems = childItems.get(parentDocumentId);
        } else {
    		//remove document cursor for the parentId, and update the sort order for the parentId
    		lastSort.put(parentDocumentId, sortOrder);
    		//remove the childDocuments and childItems for given parentId
    		childDocuments.put(parentDocumentId, null);
    		childItems.put(parentDocumentId, null);
        }
        //query with background mode
        MatrixCursor result = null;
    	// With no cached cursor, an empty cursor flagged EXTRA_LOADING is returned at once and
    	// filled when the fetch completes, after notifyChange makes the client query again.
    	if (cachedResult==null) {
    		result = new MatrixCursor(projection);
    		// Stored before the fetch starts so the next query with the same sort finds this
    		// cursor and reads its extras.
    		childDocuments.put(parentDocumentId, result);
    		//add loading extra
        	Bundle extras = new Bundle();
        	extras.putBoolean(android.provider.DocumentsContract.EXTRA_LOADING, true);
        	result.setExtras(extras);
            result.setNotificationUri(ctx.getContentResolver(), uri);
            final MatrixCursor finalResult = result;
            //query online data
            desktop.retrieveFavorites(new IBMECMCompletionHandler<IBMECMResultSet<IBMECMFavorite>>(){
				@Override
				public void onCompleted(final IBMECMResultSet<IBMECMFavorite> favorites) {
					List<String> ids = new ArrayList<String>();
					List<String> vsIds = new ArrayList<String>();
					List<String> versions = new ArrayList<String>();
					List<IBMECMContentItem> items = new ArrayList<IBMECMContentItem>();
					// Every favorite is requested at its current version.
					String current = "current";
					//only load up to MAX_ITEMS_FETCH_COUNT items
					int count = 0;
					boolean overflow = false;
					for (IBMECMFavorite favorite : favorites.getItems()) {
						ids.add(favorite.getItemId());
						vsIds.add(favorite.getVsId());
						versions.add(current);
						count++;
						// Stops once the cap is reached, e.g. with a cap of 500 and 600 favorites
						// only the first 500 ids are fetched and overflow is set.
						if (count>=Constants.MAX_ITEMS_FETCH_COUNT.intValue()) {
							overflow = true;
							break;
						}
					}
					final boolean hasOverflow = overflow;
					//retrieve item by item id
					repository.retrieveMultiItems(ids.toArray(new String[0]), new IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>>(){
						@Override
						public void onCompleted(IBMECMResultSet<IBMECMContentItem> multiItemsRS) {
							List<IBMECMContentItem> cItems = multiItemsRS.getItems();
							
							//check teamspace special case, the favorite item is teamspace folder.
							for (IBMECMContentItem item : cItems) {
								// Team space folders also get their own id set as team space id
								// when they are favorites.
								if (item.getClassId().equals("ClbTeamspace")) {
									if(getFavorite(favorites, getFavoriteItemId(item))!=null) {
										IBMECMContentItemDecorator.setTeamspaceId(item, item.getId());
									}
								}
							}
							//update the cache data
							childItems.put(parentDocumentId, cItems);
							Bundle extras = finalResult.getExtras();
							logger.info("with background mode, complete to get child documents of "+parentDocumentId+" the current count:"+cItems.size());
							//sync extra property
				            if (extras != null) {
					        	//page load is completed, so put EXTRA_LOADING flag to false
				            	extras.putBoolean(android.provider.DocumentsContract.EXTRA_LOADING, false);
				        		//put additional info if overflowed
				        		if (hasOverflow) {
					        		extras.putString(android.provider.DocumentsContract.EXTRA_INFO, ctx.getString(R.string.info_more_items));
				        		}
				        		logger.info("EXTRA_LOADING is set to false for querying child document of  "+parentDocumentId+" the current count:"+cItems.size());
				            }
							ctx.getContentResolver().notifyChange(uri, null);
						}

						@Override
						public void onError(IBMECMRuntimeException exception) {
							// On failure the cursor keeps the error and the item cache is cleared.
							logger.error("failed to get child documents of "+parentDocumentId, exception);
							childDocuments.put(parentDocumentId, finalResult);
							childItems.put(parentDocumentId, null);
							endLoadingWithError(finalResult.getExtras(), exception, ctx, uri);
						}
					});
				}

				@Override
				public void onError(IBMECMRuntimeException exception) {
					//keep the error cursor and clear the cached items for the parent
					logger.error("failed to get favorites for "+parentDocumentId, exception);
					childDocuments.put(parentDocumentId, finalResult);
					childItems.put(parentDocumentId, null);
					endLoadingWithError(finalResult.getExtras(), exception, ctx, uri);
				}
            	
            });
    	} else {
			///query from the cached data
			if (cacheChildItems!=null) {
				logger.info("cachedItems size:"+cacheChildItems.size());
				// Sorts a copy so the cached item list keeps its fetched order.
				result = sortCursor(projection, new ArrayList<IBMECMContentItem>(cacheChildItems), 
					sortOrder, cachedItems);
	            result.setNotificationUri(ctx.getContentResolver(), uri);
	            //for extras
				Bundle extras = cachedResult.getExtras();
		        //sync extra property
	            if (extras != null) {
	            	// Copies the loading and info extras from the cursor that was first returned.
	            	result.setExtras(extras);
	            }
				childDocuments.put(parentDocumentId, result);
			} else {
				logger.info("item is null!");
				// Items not loaded yet: the same still-loading cursor is returned again.
				result = cachedResult;
			}
    	}
        return result;
    }
}
