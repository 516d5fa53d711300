package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.model.IBMECMSyncItem;
import com.ibm.ecm.api.impl.stub.SyncItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * IBMECMSyncItemResultSetImpl contains a set of IBMECMSyncItem objects. 
 * The syncItem data is from sync item stubs. 
 */
public class IBMECMSyncItemResultSetImpl extends IBMECMResultSetImpl<IBMECMSyncItem> implements Serializable {
	
	private boolean isStrictModel=false;
	
    /**
     * Continuation data is always null here, so this set holds a single page built from the given
     * stubs. The strict flag is passed to every item created.
     */
    public IBMECMSyncItemResultSetImpl(List<SyncItem> syncItems, int pageSize, boolean isStrictModel) {
        this.syncItemList = syncItems;
        this.pageSize = pageSize;
        this.continuationData = null;
        this.isStrictModel = isStrictModel;
    }

    public IBMECMSyncItemResultSetImpl(List<SyncItem> syncItems, int pageSize) {
    	this(syncItems, pageSize,false);
    }

    
    /**
     * The object for maintaining list sync item.
     * 
     * This object should be only accessed through the getters in this class.
     */
    final private List<SyncItem> syncItemList;

    @Override
    public List<IBMECMSyncItem> getItems() {
        // The wrappers are built lazily, once. Every item gets this set's repository at the time
        // of the first call.
        if (this.items == null) {
            this.items = new ArrayList<IBMECMSyncItem>();
            IBMECMSyncItemImpl syncItem = null;
            if ( syncItemList!= null && syncItemList.size() > 0 ){ 
                for ( SyncItem itemStub : syncItemList ){
                	syncItem = new IBMECMSyncItemImpl(itemStub, isStrictModel);
                	syncItem.setRepository( getRepository());
                    this.items.add(syncItem);
                }
            }
        }
        // Callers get a read-only view, so they cannot add to or remove from the cached list.
        return Collections.unmodifiableList(this.items);
    }
}
