/*
 * Presents a get-changes response as a sync change list. It passes the last updated id, repository
 * id and page size straight through and wraps each stub row in an IBMECMSyncChangeImpl.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMSyncChangesList;
import com.ibm.ecm.api.coresdk.model.IBMECMSyncChange;
import com.ibm.ecm.api.impl.stub.SyncChange;
import com.ibm.ecm.api.impl.stub.response.ResponseGetChangesList;

import java.util.ArrayList;
import java.util.List;

public class IBMECMSyncChangesListImpl implements IBMECMSyncChangesList {

    private final ResponseGetChangesList changesListStub;

    public IBMECMSyncChangesListImpl(ResponseGetChangesList changesListStub) {
        this.changesListStub = changesListStub;
    }

    @Override
    public int getLastUpdatedId() {
        return changesListStub.getLastUpdatedId();
    }

    @Override
    public String getRepositoryId() {
        return changesListStub.getRepositoryId();
    }

    @Override
    public int getPageSize() {
        return changesListStub.getPageSize();
    }

    @Override
    public List<IBMECMSyncChange> getChanges() {

        // Returns null, not an empty list, when the response has no rows. Otherwise every call
        // builds a new list of fresh wrappers in row order.
        List<IBMECMSyncChange> list = null;
        List<SyncChange> syncChanges = changesListStub.getRows();

        if (syncChanges != null && syncChanges.size() > 0) {
            list = new ArrayList<IBMECMSyncChange>();
            for (SyncChange change : syncChanges) {
                IBMECMSyncChange changeItem = new IBMECMSyncChangeImpl(change);
                list.add(changeItem);
            }
        }

        return list;
    }

}
