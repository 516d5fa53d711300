/*
 * Serves as the abstract base for paged result collections. Subclasses supply getItems, while this
 * class keeps the page size, the repository reference and the paging cursor. The repository is
 * held only as an id and is looked up in the shared ObjectCache on each getRepository call. When
 * another page is fetched, moveCursorForward carries the running total forward and copies the new
 * continuation, which hasMore then reads.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.impl.cache.ObjectCache;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.ArrayList;
import java.util.List;

public abstract class IBMECMResultSetImpl<T> extends IBMECMBaseObjectImpl implements IBMECMResultSet<T> {

    protected transient List<T> items;
	protected String repositoryId;
	protected int pageSize = 25;
    protected String continuationData = null;
    /* the size of the current results list */
    protected long currentResultSize = 0;
    /* the number of items retrieved so far across all pages */
    protected long cumulativeCounter = 0;

    public abstract List<T> getItems();

    @SuppressFBWarnings(justification="We will use items when we have to persist.")
    public void setItems(List<T> items) {
		if (items != null) {
			// Copies into a fresh ArrayList, so later changes to the caller's list do not alter
			// the stored items; null stays null.
			this.items = new ArrayList<T>(items);
		} else {
			this.items = null;
		}
	}
    
	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}	
	
	public IBMECMRepository getRepository() {
		IBMECMRepository repo = null;
		if (repositoryId != null) {
			repo = ObjectCache.getInstance().getRepositoryFromCache(repositoryId);
		}
		return repo;
	}
	
	protected void setRepository(IBMECMRepository repository) {
		// Only the id returned by the cache is kept; the repository object itself is not stored
		// here.
		repositoryId = ObjectCache.getInstance().addOrUpdateRepositoryCache(repository);
	}
	
	@SuppressFBWarnings(justification="Needed for when we create new or combine resultSets")
    public void setContinuationData(String cData){
        this.continuationData = cData;
    }
    
    public String getContinuationData(){
		return this.continuationData;
	}
    
	@Override
	public boolean hasMore() {
		
        // A null continuation and an empty one both mean there is no further page.
        boolean hasMore = (this.continuationData != null) && (!this.continuationData.isEmpty());
        return hasMore;
    }
	
	@Override
	public void retrieveNextPage(IBMECMCompletionHandler<IBMECMResultSet<T>> onComplete) {
		if(onComplete != null) {
			// Paging is reported through the handler's error callback; with a null handler the
			// call does nothing.
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.PAGING_NOT_SUPPORT, "Paging is not supported yet for this API"));
		}
	}
	
	@Override
	public IBMECMResultSet<T> retrieveNextPage() {
		return null;				
	}
	
    /**
     * Example: this set has counted 25 items and the new page holds 25, so both counters become 50
     * and this set takes the new page's continuation. A null argument leaves everything unchanged.
     */
    protected void moveCursorForward(IBMECMResultSetImpl newResultSet) {
    	if (newResultSet != null) {
	        //Adjust cumulative count based on new itemList size
    		newResultSet.cumulativeCounter = this.cumulativeCounter + newResultSet.currentResultSize;
    		//update current ResultSet with new counter
	        this.cumulativeCounter = newResultSet.cumulativeCounter;
	
	        // update the continuation data on the base ResultSet
	        this.continuationData = newResultSet.continuationData;
    	}
    }
    
}
