/*
 * Builds a document cursor that lists teamspaces under a parent document and fills it in the
 * background. The teamspace list is fetched one page at a time. Each page's ids are resolved to
 * content items through retrieveMultiItems, tagged with their teamspace id and stored in the
 * shared childItems map, and a change notification then makes the UI query again. The
 * childDocuments map holds one cursor per parent and serves as the lock whenever the maps change.
 * The cursor's extras Bundle marks one load, so callbacks from a superseded load are dropped.
 * Paging goes on until no page remains or the item cap is reached, and then the loading flag is
 * cleared.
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
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMContentItemDecorator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TeamspaceListDataProvider extends BaseDocListDataProvider {

    public static final Logger logger = LoggerFactory.getLogger(TeamspaceListDataProvider.class);

    public TeamspaceListDataProvider() {
        super();
    }

    /**
     * Returns at once without waiting for the network. On a miss it returns an empty cursor
     * flagged as loading, which later queries fill after notifyChange. On a hit it returns a
     * freshly sorted cursor built from the cached items. The maps must be the long-lived shared
     * ones, because the callbacks write into them for later queries to read.
     */
    public Cursor retrieveChildItems(final IBMECMRepository repository, final String parentDocumentId, final String[] projection, final String sortOrder, final Context ctx, final Uri uri, final HashMap<String, IBMECMContentItem> cachedItems, final HashMap<String, MatrixCursor> childDocuments, final HashMap<String, List<IBMECMContentItem>> childItems, HashMap<String, String> lastSort) {
        logger.info("start to query child documents of parent:" + parentDocumentId + " sortOrder:" + sortOrder + " projection:" + projection);
        MatrixCursor cachedResult = null;
        List<IBMECMContentItem> cacheChildItems = null;
        // The cache is reused only when the sort order matches the one last used for this parent.
        // A null sort order matches a null sort order recorded for this parent.
        synchronized (childDocuments) {
            if (isLastSort(lastSort, parentDocumentId, sortOrder)) {
                cachedResult = childDocuments.get(parentDocumentId);
                cacheChildItems = childItems.get(parentDocumentId);
            } else {
                // Recording the new sort and nulling both entries sends this call down the miss
                // branch, so a sort change refetches from the server instead of re-sorting. It
                // also makes any load still in flight for this parent stale, because its cursor is
                // no longer stored.
                lastSort.put(parentDocumentId, sortOrder);
                childDocuments.put(parentDocumentId, null);
                childItems.put(parentDocumentId, null);
            }
        }

        if (cachedResult == null) {
            final MatrixCursor cursor = new MatrixCursor(projection);

            synchronized (childDocuments) {
                // Storing the cursor before the request starts makes its extras the token the
                // callbacks check. A later query with the same sort finds this cursor and, while
                // childItems is still null, gets it back unchanged.
                childDocuments.put(parentDocumentId, cursor);
            }
            // we set the cursor extras to let the UI know it is loading this parent
            final Bundle extras = new Bundle();
            extras.putBoolean(DocumentsContract.EXTRA_LOADING, true);
            // The same Bundle is kept for the whole load: later pages and errors change it in
            // place, and the hit branch puts it onto each re-sorted cursor, so the reference check
            // in isCurrentLoad still matches.
            cursor.setExtras(extras);

            // Ties the cursor to uri, so a notifyChange on uri reaches its observers and they
            // query again.
            cursor.setNotificationUri(ctx.getContentResolver(), uri);

            repository.retrieveTeamspaceFolders(new IBMECMCompletionHandler<IBMECMResultSet<IBMECMTeamspace>>() {
                @Override
                public void onCompleted(IBMECMResultSet<IBMECMTeamspace> resultSet) {

                    final List<IBMECMTeamspace> tsItems = resultSet.getItems();
                    logger.info("response for " + parentDocumentId + " the count:" + tsItems.size());
                    List<String> itemIds = new ArrayList<>();
                    for (IBMECMTeamspace item : tsItems) {
                        itemIds.add(item.getId());
                    }

                    repository.retrieveMultiItems(itemIds.toArray(new String[0]), new IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>>() {
                        @Override
                        public void onCompleted(IBMECMResultSet<IBMECMContentItem> result) {
                            List<IBMECMContentItem> items = result.getItems();

                            // The items are matched to teamspaces by id in a nested loop. Because
                            // the ids requested were teamspace ids, a matched item is tagged with
                            // its own id. An item with no match stays untagged.
                            for (IBMECMContentItem item : items) {
                                for (IBMECMTeamspace ts : tsItems) {
                                    if (ts.getId().equals(item.getId())) {
                                        IBMECMContentItemDecorator.setTeamspaceId(item, ts.getId());
                                    }
                                }
                            }

                            synchronized (childDocuments) {
                                // A result whose load was replaced by a sort change, or whose
                                // cursor entry was cleared, is discarded without touching the
                                // maps.
                                if (!isCurrentLoad(parentDocumentId, extras, childDocuments)) {
                                    return;
                                }
                                // The first page replaces the list, and the notification below
                                // makes the next query take the hit branch and sort these items.
                                childItems.put(parentDocumentId, items);
                                ctx.getContentResolver().notifyChange(uri, null);
                                logger.info("with background mode to get child documents of " + parentDocumentId + " the current count:" + items.size());

                                // Called inside the lock, so the reads of both maps at its start
                                // see the entries just written.
                                retrieveNextPage(repository, resultSet, parentDocumentId, uri, ctx, childDocuments, childItems);
                            }

                        }

                        @Override
                        public void onError(IBMECMRuntimeException exception) {
                            // On failure the cached cursor stops loading and carries the error,
                            // so the next query shows it.
                            markLoadFailed(parentDocumentId, extras, exception, uri, ctx, childDocuments);
                        }
                    });
                }

                @Override
                public void onError(IBMECMRuntimeException exception) {
                    markLoadFailed(parentDocumentId, extras, exception, uri, ctx, childDocuments);
                }
            });

            return cursor;
        } else {
            if (cacheChildItems != null) {
                // we already retrieve children of this item before
                logger.info("cachedItems size:" + cacheChildItems.size());
                // Sorting happens per query with the current sortOrder. It works on a copy so the
                // cached list that paging appends to is left as it is.
                Cursor dataCursor = sortCursor(projection, new ArrayList<IBMECMContentItem>(cacheChildItems), sortOrder, cachedItems);
                dataCursor.setNotificationUri(ctx.getContentResolver(), uri);
                // Copying the extras keeps the loading, info and error flags visible and keeps
                // this load recognised as current.
                Bundle extras = cachedResult.getExtras();
                if (extras != null) {
                    dataCursor.setExtras(extras);
                }
                synchronized (childDocuments) {
                    // Replaces the stored cursor with the sorted one. The cast requires sortCursor
                    // to return a MatrixCursor.
                    childDocuments.put(parentDocumentId, (MatrixCursor) dataCursor);
                }
                return dataCursor;
            } else {
                logger.info("item is null!");
                // The load is still running, so the same empty loading cursor is returned again.
                return cachedResult;
            }
        }

    }

    /**
     * Either requests the page after rs and calls itself again from that page's callback, so pages
     * load strictly one after another, or ends the load. It expects the cursor and item list for
     * the parent to be stored already, as the first-page callback does before calling it.
     */
    public void retrieveNextPage(final IBMECMRepository repository, IBMECMResultSet<IBMECMTeamspace> rs, final String parentDocumentId, final Uri uri, final Context ctx, final HashMap<String, MatrixCursor> childDocuments, final HashMap<String, List<IBMECMContentItem>> childItems) {
        logger.info("start to get next page child documents of parent:" + parentDocumentId);
        final List<IBMECMContentItem> cItems = childItems.get(parentDocumentId);
        final MatrixCursor cachedResult = childDocuments.get(parentDocumentId);
        final Bundle extras = cachedResult.getExtras();
        logger.info("with background mode, complete to get child documents of " + parentDocumentId + " the current count:" + cItems.size());

        // The cap is checked before fetching, so the list can exceed it by up to one page. For
        // example, with 480 items stored and a cap above 480, one more full page is still
        // appended.
        if (rs != null && rs.hasMore() && cItems != null && cItems.size() < Constants.MAX_ITEMS_FETCH_COUNT) {
            rs.retrieveNextPage(new IBMECMCompletionHandler<IBMECMResultSet<IBMECMTeamspace>>() {
                @Override
                public void onCompleted(IBMECMResultSet<IBMECMTeamspace> resultSet) {

                    final List<IBMECMTeamspace> tsItems = resultSet.getItems();
                    List<String> itemIds = new ArrayList<>();
                    for (IBMECMTeamspace item : tsItems) {
                        itemIds.add(item.getId());
                    }

                    repository.retrieveMultiItems(itemIds.toArray(new String[0]), new IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>>() {
                        @Override
                        public void onCompleted(IBMECMResultSet<IBMECMContentItem> multiItemsRS) {
                            List<IBMECMContentItem> items = multiItemsRS.getItems();
                            for (IBMECMContentItem item : items) {
                                for (IBMECMTeamspace ts : tsItems) {
                                    if (ts.getId().equals(item.getId())) {
                                        IBMECMContentItemDecorator.setTeamspaceId(item, ts.getId());
                                    }
                                }
                            }

                            synchronized (childDocuments) {
                                // Same staleness check as for the first page, against the Bundle
                                // captured when this page was requested.
                                if (!isCurrentLoad(parentDocumentId, extras, childDocuments)) {
                                    return;
                                }
                                // A new list is built from the items stored before this page plus
                                // the new page. While the load is current, only this chain writes
                                // the parent's childItems entry, so cItems is still the stored
                                // list.
                                List<IBMECMContentItem> totalItems = new ArrayList<>();
                                totalItems.addAll(cItems);
                                totalItems.addAll(items);
                                childItems.put(parentDocumentId, totalItems);
                                logger.info("start to send notification of changes:" + parentDocumentId);
                                // Each page is published as it arrives, so the UI shows partial
                                // results while loading continues.
                                ctx.getContentResolver().notifyChange(uri, null);
                                logger.info("with background mode to get child documents of " + parentDocumentId + " the current count:" + items.size());

                                retrieveNextPage(repository, resultSet, parentDocumentId, uri, ctx, childDocuments, childItems);
                            }
                        }

                        @Override
                        public void onError(IBMECMRuntimeException exception) {
                            markLoadFailed(parentDocumentId, extras, exception, uri, ctx, childDocuments);
                        }
                    });

                }

                @Override
                public void onError(IBMECMRuntimeException exception) {
                    markLoadFailed(parentDocumentId, extras, exception, uri, ctx, childDocuments);
                }
            });
        } else {
            if (extras != null) {
                // Clearing the flag on the shared Bundle stops the progress shown for every cursor
                // that carries it.
                extras.putBoolean(DocumentsContract.EXTRA_LOADING, false);
                // The info text appears only when loading stopped at the cap while the server
                // still had more pages.
                if (rs != null && rs.hasMore() && cItems != null && cItems.size() >= Constants.MAX_ITEMS_FETCH_COUNT) {
                    extras.putString(DocumentsContract.EXTRA_INFO, ctx.getString(R.string.info_more_items));
                    logger.info("EXTRA_LOADING is set to false for querying child document of  " + parentDocumentId + " the current count:" + cItems.size());
                }
            }
            logger.info("start to send notification of the completion of retrieving Teamspace:" + parentDocumentId);
            // A final notification makes the UI query again and pick up the changed flags.
            ctx.getContentResolver().notifyChange(uri, null);
        }
    }

    /**
     * Compares by reference to the Bundle of the load in progress, and returns false once the
     * entry is null or holds another load's cursor. Callers hold the childDocuments lock.
     */
    private boolean isCurrentLoad(String parentDocumentId, Bundle extras, HashMap<String, MatrixCursor> childDocuments) {
        MatrixCursor current = childDocuments.get(parentDocumentId);
        return current != null && current.getExtras() == extras;
    }

    /**
     * Always logs the error, but changes the extras and notifies only while this load is current.
     * The notification is sent after the lock is released.
     */
    private void markLoadFailed(String parentDocumentId, Bundle extras, IBMECMRuntimeException exception, Uri uri, Context ctx, HashMap<String, MatrixCursor> childDocuments) {
        logger.error("failed to get child documents of " + parentDocumentId, exception);
        synchronized (childDocuments) {
            if (!isCurrentLoad(parentDocumentId, extras, childDocuments)) {
                return;
            }
            extras.putBoolean(DocumentsContract.EXTRA_LOADING, false);
            extras.putString(DocumentsContract.EXTRA_ERROR, exception.getMessage());
        }
        ctx.getContentResolver().notifyChange(uri, null);
    }

}
