/*
 * Pages through a source result set and drops the items a filter rejects, refilling each page from
 * later source pages instead of letting it shrink. Accepted items are queued in a ring buffer, and
 * getItems takes them out. retrieveNextPage fetches source pages into that same buffer until a
 * page is queued or the source runs out, then returns a new instance linked back through prev. A
 * chain shares one buffer, filter and page size, and whether any item was dropped is found by
 * walking the chain.
 */
package com.ibm.ecm.navigator.utils.internal.models;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilteredIBMECMResultSet<T> implements IBMECMResultSet<T>, Serializable {
    /**
     * Transient, so after deserialization it is null, and the next getItems call takes a fresh
     * page from the buffer.
     */
    private transient List<T> items;
    //A flag that keeps track if current result set is consumed
    private boolean isConsumed = false;
    //A flag that keeps track if items populated through this result set were filtered out
    private boolean isFilteredOut = false;

    private int pageSize;
    protected IBMECMResultSet<T> lastResultSet;
    private PageBuffer<T> pageBuffer;

    private IBMECMResultSetFilter<T> filter;
    protected FilteredIBMECMResultSet<T> prev;

    /**
     * Continuation constructor used by retrieveNextPage. It does not read lastResultSet's items,
     * because the fetch loop that produced that page already put them into the shared buffer.
     */
    public FilteredIBMECMResultSet(IBMECMResultSet<T> lastResultSet, FilteredIBMECMResultSet<T> prevFilteredResultSet) {
        assert (lastResultSet != null && prevFilteredResultSet != null);
        this.lastResultSet = lastResultSet;
        this.filter = prevFilteredResultSet.getFilter();
        this.pageSize = prevFilteredResultSet.getPageSize();
        this.prev = prevFilteredResultSet;
        this.pageBuffer = prevFilteredResultSet.pageBuffer;
    }

    public FilteredIBMECMResultSet(IBMECMResultSet<T> lastResultSet, IBMECMResultSetFilter<T> filter) {
        assert (lastResultSet != null);
        this.lastResultSet = lastResultSet;
        this.filter = filter;
        // A source page size of zero or less falls back to 25, and the buffer is then built with
        // twice that, 50 slots.
        this.pageSize = (lastResultSet.getPageSize() > 0)? lastResultSet.getPageSize() : 25;
        this.pageBuffer = new PageBuffer<T>(this.pageSize);
        this.prev = null;
        populatePageBuffer(lastResultSet);
    }

    public FilteredIBMECMResultSet(IBMECMResultSet<T> lastResultSet, IBMECMResultSetFilter<T> filter , int pageSize) {
        assert (lastResultSet != null);
        this.lastResultSet = lastResultSet;
        this.filter = filter;
        this.pageSize = (pageSize > 0) ? pageSize : 25;
        // The buffer must hold a whole source page even when the requested page is smaller.
        this.pageBuffer = new PageBuffer<T>(Math.max(this.pageSize, lastResultSet.getPageSize()));
        this.prev = null;
        populatePageBuffer(lastResultSet);
    }

    /**
     * Appends the accepted items of one source page at the buffer's tail and marks this instance
     * if any item was rejected; a null or empty page changes nothing. If the items exceed the free
     * slots, those that fit stay and IndexOutOfBoundsException is thrown.
     */
    private void populatePageBuffer(IBMECMResultSet<T> resultSet) {
        List<T> rItems = resultSet.getItems();

        if (rItems != null && rItems.size() > 0) {
            if (filter != null) {
                List<T> cItems = new ArrayList<T>();
                for(T item : rItems) {
                    if(filter.isAccepted(item)){
                        cItems.add(item);
                    }
                }
                if(cItems.size() < rItems.size()){
                    isFilteredOut = true;
                }
                this.pageBuffer.putOnePage(cItems);
            } else {
                this.pageBuffer.putOnePage(rItems);
            }
        }
    }

    @Override
    public List<T> getItems() {
        // Only the first call takes from the buffer, and later calls return the same page. The
        // buffer's own page count equals its capacity, so this take always empties everything
        // queued.
        if(items == null || !isConsumed) {
            this.items = this.pageBuffer.takeOnePage();
            isConsumed = true;
        }
        return Collections.unmodifiableList(items);
    }

    @Override
    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getPageSize() {
        return this.pageSize;
    }

    @Override
    public void setPageSize(int pageSize) {
        // Changes only this instance's field; the buffer keeps its capacity.
        this.pageSize = pageSize;
    }

    @Override
    public IBMECMRepository getRepository() {
        return this.lastResultSet.getRepository();
    }

    @Override
    public boolean hasMore() {
        // Before this page is taken, more than a page already queued also counts as more.
        if(!isConsumed) {
            return this.pageBuffer.size() > this.pageSize || this.lastResultSet.hasMore();
        } else {
            return this.lastResultSet.hasMore();
        }
    }

    public boolean requireMore(){
        boolean result = false;

        // True when the current page is short of a full page and the source can still supply
        // items; for example, 12 of 25 items with source hasMore true gives true.
        if(isConsumed){
            result = items.size() < pageSize;
            if(result) {
                result = this.lastResultSet.hasMore();
            }
        }else {
            result = this.pageBuffer.size() < pageSize;
            if(result) {
                result = this.lastResultSet.hasMore();
            }
        }
        return result;
    }

    protected boolean isResultFilteredOut(){
        // True when this instance or any earlier one in the prev chain dropped an item. Pages
        // fetched by retrieveNextPage set the flag on the predecessor whose populatePageBuffer
        // ran, which is why the chain is walked.
        boolean isFilteredOut = true;
        if(!this.isFilteredOut){
            FilteredIBMECMResultSet<T> lastFilteredRS = prev;
            while(lastFilteredRS != null) {
                if(lastFilteredRS.isResultFilteredOut()) {
                    return isFilteredOut;
                }
                lastFilteredRS = lastFilteredRS.prev;
            }
            isFilteredOut = false;
        }
        return isFilteredOut;
    }


    public IBMECMResultSetFilter getFilter(){
        return this.filter;
    }


    @Override
    public void retrieveNextPage(IBMECMCompletionHandler<IBMECMResultSet<T>> onComplete) {
        recursiveRetrieveNextPage(this.lastResultSet, onComplete);
    }

    @Override
    public IBMECMResultSet<T> retrieveNextPage() {
        IBMECMResultSet result;
        // Example with page size 25 and source pages of 25, where the filter keeps about half:
        // each fetch adds about 12 items, and the loop stops once 25 or more are queued. At most
        // 24 queued items plus one page of 25 fit the 49 usable slots of a 50-slot buffer.
        if(lastResultSet.hasMore() && this.pageBuffer.size() < this.pageSize){
            result = lastResultSet;
            while(result.hasMore() && this.pageBuffer.size() < this.pageSize){
                result = result.retrieveNextPage();
                populatePageBuffer(result);
            }
            // The new instance wraps the last fetched source page, so its hasMore and any further
            // fetches continue from there.
            result = new FilteredIBMECMResultSet<T>(result, this);
        } else {
            result = new FilteredIBMECMResultSet<T>(lastResultSet, this);
        }
        return result;
    }

    private void recursiveRetrieveNextPage(IBMECMResultSet<T> lastResultSet, final IBMECMCompletionHandler<IBMECMResultSet<T>> onComplete){
        // Asynchronous form of the same loop: each completed fetch fills the buffer and recurses
        // with the newer page. An error ends the loop and goes to onComplete, and items already
        // fetched stay in the buffer.
        if(lastResultSet.hasMore() && this.pageBuffer.size() < this.pageSize){
            lastResultSet.retrieveNextPage(new IBMECMCompletionHandler<IBMECMResultSet<T>>() {
                @Override
                public void onCompleted(IBMECMResultSet<T> resultSet) {
                    populatePageBuffer(resultSet);
                    recursiveRetrieveNextPage(resultSet, onComplete);
                }

                @Override
                public void onError(IBMECMRuntimeException exception) {
                    onComplete.onError(exception);
                }
            });
        }else {
            onComplete.onCompleted(new FilteredIBMECMResultSet<T>(lastResultSet, this));
        }
    }

    /**
     * Ring buffer in which head is the next slot to read and tail the next slot to write. One slot
     * is always left empty so that full and empty differ, so a capacity of 50 holds at most 49
     * items.
     */
    private static class PageBuffer<T> implements Serializable {
        private T[] ringBuffer;
        private int bufferTail;
        private int bufferHead;
        private int capacity;
        private int pageSize;

        public PageBuffer(int pageSize){
            // Both the capacity and the page count are twice the given size, or 50 when it is zero
            // or less.
            this.pageSize = (pageSize > 0)? pageSize << 1 : 50;
            initBuffer(this.pageSize);
        }

        private void initBuffer(int capacity){
            this.capacity = capacity;
            this.ringBuffer = (T[])new Object[this.capacity];
            this.bufferTail = 0;
            this.bufferHead = 0;
        }

        public int getCapacity(){
            return this.capacity;
        }

        public int getPageSize(){
            return this.pageSize;
        }

        public int size(){
            // Adding capacity before the modulo keeps the result non-negative after a wrap:
            // capacity 50, head 45 and tail 5 give (5 - 45 + 50) % 50 = 10.
            return (bufferTail - bufferHead + capacity) % capacity;
        }

        public boolean isEmpty(){
            return bufferTail == bufferHead;
        }

        public boolean isFull(){
            return ((bufferTail + 1) % capacity == bufferHead);
        }

        public T take(){
            T item = null;
            if(!isEmpty()){
                item = ringBuffer[bufferHead];
                bufferHead = (bufferHead + 1) % capacity;
            }
            return item;
        }

        public T peek(){
            T item = null;
            item = (!isEmpty())? ringBuffer[bufferHead]: null;
            return item;
        }

        public void put(T item){
            if(!isFull()) {
                ringBuffer[bufferTail] = item;
                bufferTail = (bufferTail + 1) % capacity;
            }else{
                throw new IndexOutOfBoundsException("The page buffer is full");
            }
        }

        public List<T> takeOnePage(){
            List<T> resultList = new ArrayList<T>();
            int i = 0;
            while(!isEmpty() && i < pageSize){
                resultList.add(ringBuffer[bufferHead]);
                bufferHead = (bufferHead + 1) % capacity;
                i++;
            }
            return resultList;
        }

        public List<T> peekOnePage(){
            List<T> resultList = new ArrayList<T>();
            int i = 0;
            int index = bufferHead;
            while(bufferTail != index && i < pageSize){
                resultList.add(ringBuffer[index]);
                index = (index + 1) % capacity;
                i++;
            }
            return resultList;
        }

        public void putOnePage(List<T> items) {
            if(items != null && items.size() != 0) {
                int i = 0;
                while (!this.isFull() && i < items.size()) {
                    ringBuffer[bufferTail] = items.get(i++);
                    bufferTail = (bufferTail + 1) % capacity;
                }
                if(i < items.size()) {
                    throw new IndexOutOfBoundsException("The page buffer is full");
                }
            }
        }

        public void clear(){
            for(int i = 0; i < this.capacity; i++){
                ringBuffer[i] = null;
            }
            bufferTail = 0;
            bufferHead = 0;
        }
    }
}
