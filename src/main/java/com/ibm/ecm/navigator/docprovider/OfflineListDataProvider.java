/*
 * Serves document-provider child listings and new items from the local sync store rather than a
 * server. retrieveChildItems keeps per-parent caches in the caller's maps. It first stores a
 * cursor flagged as loading, then collects the sync provider's rows for the parent folder through
 * a SyncContextTemplate. Once the item list exists, a sorted cursor replaces the stored one, and
 * change notifications on the URI drive the requeries. getItemsByKey and addItem run their store
 * work through the same template and wait on a latch for up to 60000 ms before returning.
 */
package com.ibm.ecm.navigator.docprovider;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemException;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemItemNotFound;
import com.ibm.ecm.navigator.sync.execution.SyncContextExecutor;
import com.ibm.ecm.navigator.sync.execution.SyncContextTemplate;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.utils.DateFormatter;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OfflineListDataProvider extends BaseDocListDataProvider {

    public static final Logger logger = LoggerFactory.getLogger(OfflineListDataProvider.class);

    public OfflineListDataProvider() {

    }

    /**
     * Returns the cursor of parentDocumentId's children, with the four maps acting as caches keyed
     * by that id. lastSort holds the sort each cached cursor was built for, childDocuments the
     * cursor last returned, and childItems the raw list behind it; cachedItems gives known items
     * by document id for finding the parent and for sorting. A call may return an empty cursor
     * whose extras say loading; the later notifyChange on uri lets the observing client query
     * again, and that call builds the sorted cursor from childItems.
     */
    public Cursor retrieveChildItems(final String parentDocumentId, final String[] projection, String sortOrder, final Context ctx,
            final Uri uri, HashMap<String, IBMECMContentItem> cachedItems, final HashMap<String, MatrixCursor> childDocuments,
            final HashMap<String, List<IBMECMContentItem>> childItems, final HashMap<String, String> lastSort) {
        logger.info("start to query child documents of parent:" + parentDocumentId + " sortOrder:" + sortOrder + " projection:" + projection);
        MatrixCursor cachedResult = null;

        // A repeated query with the same sort, null included, reuses the cached cursor; any new
        // sort clears both caches so the list is rebuilt.
        if (isLastSort(lastSort, parentDocumentId, sortOrder)) {
            cachedResult = childDocuments.get(parentDocumentId);
        } else {
            lastSort.put(parentDocumentId, sortOrder);
            childDocuments.put(parentDocumentId, null);
            childItems.put(parentDocumentId, null);
        }
        if (cachedResult == null) {
            // The cursor goes into childDocuments before any fetch, so a requery with the same
            // sort that arrives meanwhile finds it and does not start a second fetch.
            final MatrixCursor result = new MatrixCursor(projection);
            childDocuments.put(parentDocumentId, result);
            Bundle extras = new Bundle();
            // EXTRA_LOADING set to true makes the document UI show progress until the executor
            // sets it to false on this same Bundle.
            extras.putBoolean(DocumentsContract.EXTRA_LOADING, true);
            result.setExtras(extras);
            // the root is represented by a placeholder item whose id is "/"
            final IBMECMOfflineContentItem parentItem;
            // Any id other than "dev" must already be in cachedItems as an offline item, because
            // the cast here and the getUuid call in the executor depend on it.
            if (parentDocumentId.equals("dev")) {
                parentItem = new IBMECMOfflineContentItem();
                parentItem.setId("/");
            } else {
                parentItem = (IBMECMOfflineContentItem) cachedItems.get(parentDocumentId);
            }
            final IBMECMContentItem item = (IBMECMContentItem) parentItem;
            // The cast relies on the sync provider living in this process, where
            // getLocalContentProvider hands back the provider instance with its sync-store
            // methods.
            ContentProviderClient provider = ctx.getContentResolver().acquireContentProviderClient("com.ibm.ecm.navigator.sync.provider");
            final SyncSystemContentProvider syncProvider = (SyncSystemContentProvider) provider.getLocalContentProvider();
            final List<IBMECMOfflineContentItem> items = new ArrayList<IBMECMOfflineContentItem>();
            // When the sync database is not ready, no fetch runs, childItems stays null for this
            // parent, and the loading cursor is what gets returned.
            if (syncProvider.isDbReady()) {
                SyncContextTemplate template = new SyncContextTemplate();
                template.runAsMain(new SyncContextExecutor() {
                    @Override
                    public void execute() {
                        // The root placeholder "/" leaves -1 as the parent key; any other item, a
                        // null id included, is queried by its own UUID.
                        long parentFolderUUID = -1;
                        if (item.getId() == null || !item.getId().equals("/")) {
                            parentFolderUUID = ((IBMECMOfflineContentItem) item).getUuid();
                            try {
                                // The lookup result is discarded; a missing item is only logged at
                                // debug level, and the child query still runs.
                                syncProvider.getItemByUUID(((IBMECMOfflineContentItem) item).getUuid());
                            } catch (SyncSystemItemNotFound e) {
                                logger.debug("item does not exist", e);
                            }
                        }
                        try {
                            // child list of the parent folder, with suspended items hidden
                            logger.info("retrieving child list for " + parentFolderUUID);
                            items.addAll(syncProvider.getItemsByKey(SyncDB.SyncItemKey.parentFolderUUID, parentFolderUUID, true));
                        } catch (SyncSystemItemNotFound e) {
                            logger.error("Failed to retrieveRootItem ", e);
                        }
                        List<IBMECMContentItem> cItems = new ArrayList<IBMECMContentItem>();
                        int i = 0;
                        // Rows are copied until the count reaches MAX_ITEMS_FETCH_COUNT. Reaching
                        // it sets overflow and stops the loop, so at most that many items are
                        // listed, and the more-items info text is added.
                        boolean overflow = false;
                        for (IBMECMOfflineContentItem c : items) {
                            cItems.add((IBMECMContentItem) c);
                            i++;
                            if (i >= Constants.MAX_ITEMS_FETCH_COUNT) {
                                overflow = true;
                                break;
                            }
                        }
                        childItems.put(parentDocumentId, cItems);
                        logger.info("with background mode, complete to get child documents of " + parentDocumentId + " the current count:" + cItems.size());
                        // This is the same Bundle object that is later handed to the sorted
                        // cursor, so clearing the flag here also reaches a sorted cursor built
                        // before this ran.
                        Bundle extras = result.getExtras();
                        logger.info("with background mode, complete to get child documents of " + parentDocumentId + " the current count:" + cItems.size());
                        if (extras != null) {
                            extras.putBoolean(DocumentsContract.EXTRA_LOADING, false);
                            if (overflow) {
                                extras.putString(DocumentsContract.EXTRA_INFO, ctx.getString(R.string.info_more_items));
                            }
                            logger.info("EXTRA_LOADING is set to false for querying child document of  " + parentDocumentId + " the current count:" + cItems.size());
                        }

                        // The notification lets the client query again; with an unchanged sort,
                        // that query takes the cached cursor entry and sorts the list stored just
                        // above.
                        ctx.getContentResolver().notifyChange(uri, null);
                        logger.info("notification is sent for update ui for uri " + uri);
                    }

                });
            }

        }

        List<IBMECMContentItem> cacheChildItems = childItems.get(parentDocumentId);
        MatrixCursor currentResult = childDocuments.get(parentDocumentId);
        MatrixCursor cursor = currentResult;
        // Sorting needs both entries. The list is copied, so sortCursor works on a copy and the
        // cached list stays as fetched; the stored entry is then replaced by the sorted cursor.
        if (cacheChildItems != null && currentResult != null) {
            logger.info("cachedItems size:" + cacheChildItems.size());
            cursor = sortCursor(projection, new ArrayList<IBMECMContentItem>(cacheChildItems), sortOrder, cachedItems);
            cursor.setNotificationUri(ctx.getContentResolver(), uri);
            Bundle extras = currentResult.getExtras();
            if (extras != null) {
                cursor.setExtras(extras);
            }
            childDocuments.put(parentDocumentId, (MatrixCursor) cursor);
        } else {
            logger.info("item is null!");
        }
        return cursor;
    }

    /**
     * Returns the sync store's items whose key equals value, collected through a
     * SyncContextTemplate. The calling thread waits on a latch for at most 60000 ms and returns
     * whatever the executor has added to the list by then.
     */
    public List<IBMECMOfflineContentItem> getItemsByKey(final Context ctx, final SyncDB.SyncItemKey key, final Object value, final boolean hideSuspended) {
        ContentProviderClient provider = ctx.getContentResolver().acquireContentProviderClient("com.ibm.ecm.navigator.sync.provider");
        final SyncSystemContentProvider syncProvider = (SyncSystemContentProvider) provider.getLocalContentProvider();
        final List<IBMECMOfflineContentItem> items = new ArrayList<IBMECMOfflineContentItem>();
        final CountDownLatch latch = new CountDownLatch(1);

        if (syncProvider.isDbReady()) {
            SyncContextTemplate template = new SyncContextTemplate();
            template.runAsMain(new SyncContextExecutor() {
                @Override
                public void execute() {
                    try {
                        items.addAll(syncProvider.getItemsByKey(key, value, hideSuspended));
                        // The success path and the not-found path both count down the latch, so a
                        // missing key ends the wait at once with an empty list.
                        latch.countDown();
                    } catch (SyncSystemItemNotFound e) {
                        logger.error("Failed to value: " + value + " with key" + key, e);
                        latch.countDown();
                    }
                }

            });
        }
        try {
            // An interruption or other exception from the wait is logged, and the list is returned
            // as it stands.
            latch.await(60000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            logger.info(e.toString());
        }
        return items;
    }

    /**
     * Builds a new offline item under parentItem, which must be an IBMECMOfflineContentItem,
     * stores it through the sync provider, and returns it with the UUID, path and size the store
     * assigned. A directory MIME type makes a folder with no file; any other type gets the file
     * from createInitFile.
     */
    public IBMECMContentItem addItem(IBMECMContentItem parentItem, final String mimeType, final String displayName, final Context ctx) {

        logger.info("add new item under parent id:" + parentItem.getId() + " parent name:" + parentItem.getName() + " mimeType:" + mimeType + " display Name:" + displayName);

        final IBMECMOfflineContentItem newOfflineItem = new IBMECMOfflineContentItem();
        final IBMECMOfflineContentItem parentOfflineItem = (IBMECMOfflineContentItem) parentItem;

        logger.info("add new item under parent uuid:" + parentOfflineItem.getUuid() + " parent name:" + parentItem.getName() + " mimeType:" + mimeType + " display Name:"
                + displayName);
        if (mimeType.equals(Document.MIME_TYPE_DIR)) {
            newOfflineItem.setMimetype("folder");
            newOfflineItem.setClassName("Folder");
        } else {
            newOfflineItem.setMimetype(mimeType);
            newOfflineItem.setClassName("Document");
        }

        // The new item starts with status New and size 0; it records the parent's UUID as its
        // parent and takes the parent's sync item, registration and teamspace ids.
        newOfflineItem.setStatus(SyncDB.Status.New.name());
        newOfflineItem.setName(displayName);
        newOfflineItem.setFileSize(0);
        newOfflineItem.setProperties(IBMECMFactory.getInstance().getIBMECMItemProperties());
        newOfflineItem.setLastModified(DateFormatter.stringFromDateGMT(new Date()));
        newOfflineItem.setParentFolderUUID(parentOfflineItem.getUuid());
        newOfflineItem.setSyncItemId(parentOfflineItem.getSyncItemId());
        newOfflineItem.setRegistrationId(parentOfflineItem.getRegistrationId());
        newOfflineItem.setTeamspaceId(parentOfflineItem.getTeamspaceId());

        // For example, a parent file path of /files/a with display name b.txt gives
        // /files/a/b.txt, since the separator on Android is a slash.
        final String path = parentOfflineItem.getFilePath() + File.separator + displayName;

        final CountDownLatch latch = new CountDownLatch(1);

        SyncContextTemplate template = new SyncContextTemplate();

        template.runAsMain(new SyncContextExecutor() {

            @Override
            public void execute() {
                try {
                    IBMECMOfflineContentItem addedItem;
                    if (mimeType.equals(Document.MIME_TYPE_DIR)) {
                        addedItem = SyncSystemContentProvider.getInstance().addItem(newOfflineItem, path, (File) null);
                    } else {
                        addedItem = SyncSystemContentProvider.getInstance().addItem(newOfflineItem, path, createInitFile(ctx));
                    }
                    logger.info("new added item uuid:" + addedItem.getUuid() + " filePath:" + addedItem.getFilePath());
                    // Only the UUID, file path and size are copied back from the stored item;
                    // every other field stays as built above.
                    newOfflineItem.setUuid(addedItem.getUuid());
                    newOfflineItem.setFilePath(addedItem.getFilePath());
                    // getFileSize's value is cast to int, which keeps only its low 32 bits.
                    newOfflineItem.setFileSize((int) addedItem.getFileSize());
                    latch.countDown();
                } catch (SyncSystemException e) {
                    // On a store failure the latch is still counted down, and the caller then gets
                    // the item without a store-assigned UUID or file path.
                    logger.info(e.toString());
                    latch.countDown();
                }
            }
        });

        try {
            // The wait lasts at most 60000 ms, and the item is returned whether or not the store
            // call has finished.
            latch.await(60000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            logger.info(e.toString());
        }
        logger.info("new added item uuid:" + newOfflineItem.getUuid() + " filePath:" + newOfflineItem.getFilePath());
        return newOfflineItem;
    }
}
