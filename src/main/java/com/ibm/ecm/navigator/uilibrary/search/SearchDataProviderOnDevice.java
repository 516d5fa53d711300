/*
 * Searches content already synced to the device. The calling activity's content resolver provides
 * the sync content provider, which returns every descendant of the browsed folder. Descendants
 * whose sync status is Suspended are dropped, and the inherited filterItems narrows the rest by
 * the term before the handler is called. A folder missing from the sync store is logged and
 * searched as an empty list. retrieveNextPage serves no further pages.
 */
package com.ibm.ecm.navigator.uilibrary.search;

import android.app.Activity;
import android.content.ContentProviderClient;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemItemNotFound;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.uilibrary.R;
import com.ibm.ecm.navigator.uilibrary.ondevice.OnDeviceDataProvider;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchDataProviderOnDevice extends OnDeviceDataProvider {
    public static final Logger logger = LoggerFactory.getLogger(SearchDataProviderOnDevice.class);

    public SearchDataProviderOnDevice() {
    }

    @Override
    public void search(Activity controllerCaller, String term, IBMECMContentItem itemToBrowse,
                       IBMECMCompletionHandler<List<? extends IBMECMItem>> onComplete) {
        logger.debug("searching for term = " + term);
        int parentFolderUUID;
        List<IBMECMItem> root = new ArrayList<>();
        if ((controllerCaller != null) && controllerCaller.getContentResolver() != null) {
            ContentProviderClient provider = controllerCaller.getContentResolver().acquireContentProviderClient(
                    "com.ibm.ecm.navigator.sync.provider");
            // getLocalContentProvider yields the provider object only when it runs in this
            // process, and the cast to SyncSystemContentProvider depends on that.
            SyncSystemContentProvider syncProvider = (SyncSystemContentProvider)provider.getLocalContentProvider();
            // The root, whose id is "/", is passed as -1 rather than a UUID. Any other browsed
            // item must be an IBMECMOfflineContentItem so its sync UUID can be read.
            if (!itemToBrowse.getId().equals("/")) {
                parentFolderUUID = ((IBMECMOfflineContentItem)itemToBrowse).getUuid();
            } else {
                parentFolderUUID = -1;
            }
            try {
                logger.debug("Retreving descendant for parent folder UUID = " + parentFolderUUID);
                List<IBMECMContentItem> root1 = syncProvider.getDescendantsAsContentItems(parentFolderUUID);
                for(IBMECMContentItem item : root1){
                    // The status is held as a string, so it is compared with the enum constant's
                    // name; for example, a descendant whose status equals Suspended.name() is
                    // skipped.
                    if (!((IBMECMOfflineContentItem)item).getStatus().equals(SyncDB.Status.Suspended.name())) {
                        root.add(item);
                    }
                }
            } catch (SyncSystemItemNotFound syncSystemItemNotFound) {
                logger.error("Failed to retrieveRootItem ", syncSystemItemNotFound);
            }
            // filterItems is inherited from OnDeviceDataProvider and applies the search term to
            // the collected descendants.
            ArrayList<IBMECMContentItem> items =  filterItems(term, root);
            onComplete.onCompleted(items);
        }
    }

    /**
     * No pagination for On-Device
     */
    @Override
    public void retrieveNextPage(IBMECMRepository repository, IBMECMResultSet<IBMECMContentItem> rs, IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> onComplete) {}

    @Override
    public int getNoItemsLabel() {
        return R.string.startSearchOffline;
    }
}
