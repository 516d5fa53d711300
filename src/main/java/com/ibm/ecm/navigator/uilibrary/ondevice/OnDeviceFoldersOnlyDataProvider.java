/*
 * Reuses the on-device folder browsing and overrides getItemsByKey, but the override passes key,
 * value and hideSuspended straight to the sync provider just as the parent does.
 */
package com.ibm.ecm.navigator.uilibrary.ondevice;

import com.ibm.ecm.navigator.sync.exceptions.SyncSystemItemNotFound;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;

import java.util.List;

public class OnDeviceFoldersOnlyDataProvider extends OnDeviceDataProvider
{
    @Override
    public List<IBMECMOfflineContentItem> getItemsByKey(SyncSystemContentProvider syncProvider, SyncDB.SyncItemKey key, Object value, boolean hideSuspended)
            throws SyncSystemItemNotFound
    {
        return syncProvider.getItemsByKey(key, value, hideSuspended);
    }
}
