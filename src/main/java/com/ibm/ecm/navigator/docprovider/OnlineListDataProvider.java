/*
 * Lists a folder's children from a repository server for the document provider, filling the same
 * per-parent cache maps as the offline path. retrieveChildItems returns an empty loading cursor at
 * once and fetches asynchronously. retrieveItem resolves the parent, retrieveFolderContent returns
 * the first page, and retrieveNextPage chains further pages until the result set has no more or
 * MAX_ITEMS_FETCH_COUNT is reached. Each stored page triggers notifyChange on the URI, and the
 * requery that follows sorts the accumulated list into a new cursor that shares the original
 * extras Bundle.
 */
package com.ibm.ecm.navigator.docprovider;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnlineListDataProvider extends BaseDocListDataProvider {

    public static final Logger logger = LoggerFactory.getLogger(OnlineListDataProvider.class);

    public OnlineListDataProvider() {

    }

    /**
     * The sorted cursor is never built in the call that starts the fetch. The first call returns
     * the loading cursor, and later calls with the same sort build a sorted cursor from whatever
     * pages childItems holds at that moment.
     */
    public Cursor retrieveChildItems(final IBMECMRepository repository, final String parentDocumentId, final String[] projection, final String sortOrder, final Context ctx,
            final Uri uri, HashMap<String, IBMECMContentItem> cachedItems, final HashMap<String, MatrixCursor> childDocuments,
            final HashMap<String, List<IBMECMContentItem>> childItems, final HashMap<String, String> lastSort) {
        logger.info("start to query child documents of parent:" + parentDocumentId + " sortOrder:" + sortOrder + " projection:" + projection);
        MatrixCursor cachedResult = null;
        List<IBMECMContentItem> cacheChildItems = null;

        // Only a repeated sort reuses the cache; a new sort clears it and the fetch is
        // started again.
        if (isLastSort(lastSort, parentDocumentId, sortOrder)) {
            cachedResult = childDocuments.get(parentDocumentId);
            cacheChildItems = childItems.get(parentDocumentId);
        } else {
            lastSort.put(parentDocumentId, sortOrder);
            childDocuments.put(parentDocumentId, null);
            childItems.put(parentDocumentId, null);
        }
        MatrixCursor cursor;
        if (cachedResult == null) {
            // Stored before the request is sent, so a requery with the same sort while pages are
            // arriving takes one of the cached branches instead of fetching again.
            cursor = new MatrixCursor(projection);
            childDocuments.put(parentDocumentId, cursor);
            Bundle extras = new Bundle();
            extras.putBoolean(DocumentsContract.EXTRA_LOADING, true);
            cursor.setExtras(extras);
            cursor.setNotificationUri(ctx.getContentResolver(), uri);
            // The server gets the sort column and direction derived from sortOrder, and cached
            // requeries sort again locally through sortCursor.
            final String orderBy = getSortColumn(sortOrder);
            logger.info("order by :" + orderBy + " desc:" + isDescend(sortOrder));
            repository.retrieveItem(parentDocumentId, new IBMECMCompletionHandler<IBMECMContentItem>() {
                @Override
                public void onCompleted(IBMECMContentItem parentContentItem) {
                    parentContentItem.retrieveFolderContent(false, orderBy, isDescend(sortOrder), 25, null,
                            new IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>>() {

                                @Override
                                public void onCompleted(IBMECMResultSet<IBMECMContentItem> resultSet) {
                                    List<IBMECMContentItem> tsItems = resultSet.getItems();
                                    logger.info("response for " + parentDocumentId + " the count:" + tsItems.size());
                                    // The first page replaces the childItems entry outright. The
                                    // notification then lets the client requery and see it sorted,
                                    // while retrieveNextPage keeps fetching.
                                    childItems.put(parentDocumentId, tsItems);
                                    ctx.getContentResolver().notifyChange(uri, null);
                                    logger.info("with background mode to get child documents of " + parentDocumentId + " the current count:" + tsItems.size());
                                    retrieveNextPage(resultSet, parentDocumentId, uri, ctx, childDocuments, childItems);
                                }

                                @Override
                                public void onError(IBMECMRuntimeException exception) {
                                    // Ends the loading and keeps the cursor, so the requery does
                                    // not start a new fetch.
                                    endLoadingWithError(extras, exception, ctx, uri);
                                }
                            });
                }

                @Override
                public void onError(IBMECMRuntimeException exception) {
                    endLoadingWithError(extras, exception, ctx, uri);
                }
            });
        } else if (cacheChildItems != null) {
            // With an unchanged sort and a list present, a copy of the list is sorted into a new
            // cursor, which takes over the extras Bundle and the childDocuments entry.
            logger.info("cachedItems size:" + cacheChildItems.size());
            cursor = sortCursor(projection, new ArrayList<IBMECMContentItem>(cacheChildItems), sortOrder, cachedItems);
            cursor.setNotificationUri(ctx.getContentResolver(), uri);
            Bundle extras = cachedResult.getExtras();
            if (extras != null) {
                cursor.setExtras(extras);
            }
            childDocuments.put(parentDocumentId, (MatrixCursor) cursor);
        } else {
            // With an unchanged sort but no page stored, because the fetch is still pending or has
            // failed, the stored cursor is returned unchanged.
            cursor = cachedResult;
            logger.info("item is null!");
        }
        return cursor;
    }

    /**
     * Fetches one more page and calls itself again from the completion handler, so pages load one
     * after another. Each step first checks that more pages exist, that the parent's list is still
     * present, and that it holds fewer than MAX_ITEMS_FETCH_COUNT items.
     */
    public void retrieveNextPage(final IBMECMResultSet<IBMECMContentItem> rs, final String parentDocumentId, final Uri uri, final Context ctx,
            final HashMap<String, MatrixCursor> childDocuments, final HashMap<String, List<IBMECMContentItem>> childItems) {
        logger.info("start to get next page child documents of parent:" + parentDocumentId);
        List<IBMECMContentItem> cItems = childItems.get(parentDocumentId);
        MatrixCursor cachedResult = childDocuments.get(parentDocumentId);
        // The extras are read once, before the request, from the stored cursor. This is the Bundle
        // the sorted cursors share, so loading and info values set on it show up in them.
        Bundle extras = cachedResult != null ? cachedResult.getExtras() : null;
        logger.info("with background mode, complete to get child documents of " + parentDocumentId + " the current count:" + (cItems != null ? cItems.size() : 0));
        if (rs != null && rs.hasMore() && cItems != null && cItems.size() < Constants.MAX_ITEMS_FETCH_COUNT) {
            rs.retrieveNextPage(new IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>>() {
                @Override
                public void onCompleted(IBMECMResultSet<IBMECMContentItem> resultSet) {
                    List<IBMECMContentItem> tsItems = resultSet.getItems();
                    // This is an identity check. A new sort puts null in this entry and each page
                    // stores a new list, so a page from a superseded chain finds a different
                    // object and is dropped without a notification.
                    if (childItems.get(parentDocumentId) != cItems) {
                        return;
                    }
                    // A fresh list is built instead of appending to cItems, which keeps the
                    // identity check meaningful for the next page.
                    List<IBMECMContentItem> totalItems = new ArrayList<IBMECMContentItem>();
                    totalItems.addAll(cItems);
                    totalItems.addAll(tsItems);
                    childItems.put(parentDocumentId, totalItems);
                    logger.info("start to send notification of changes:" + parentDocumentId);
                    ctx.getContentResolver().notifyChange(uri, null);
                    logger.info("with background mode to get child documents of " + parentDocumentId + " the current count:" + tsItems.size());
                    retrieveNextPage(resultSet, parentDocumentId, uri, ctx, childDocuments, childItems);
                }

                @Override
                public void onError(IBMECMRuntimeException exception) {
                    // Keeps the pages already loaded and ends the loading.
                    endLoadingWithError(extras, exception, ctx, uri);
                }
            });
        } else {
            // The chain ends here. Loading is cleared, and the more-items text is added only when
            // the server still has pages but the cap was reached.
            if (extras != null) {
                extras.putBoolean(DocumentsContract.EXTRA_LOADING, false);
                if (rs != null && rs.hasMore() && cItems != null && cItems.size() >= Constants.MAX_ITEMS_FETCH_COUNT) {
                    extras.putString(DocumentsContract.EXTRA_INFO, ctx.getString(R.string.info_more_items));
                    logger.info("EXTRA_LOADING is set to false for querying child document of  " + parentDocumentId + " the current count:" + cItems.size());
                }
            }
            logger.info("start to send notification of the completion of retrieving Teamspace:" + parentDocumentId);
            // The notification goes out on every stop, including when the list is gone or the
            // result set is null, so the client requeries and sees the final extras.
            ctx.getContentResolver().notifyChange(uri, null);
        }
    }
}
