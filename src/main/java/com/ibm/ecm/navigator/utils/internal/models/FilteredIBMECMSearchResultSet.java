/*
 * Adds a search's total count and count type to the filtering result set. They are copied from the
 * source search result, or passed in directly when the source page is a plain result set.
 */
package com.ibm.ecm.navigator.utils.internal.models;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.collection.IBMECMSearchResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMSearchResultCountType;

public class FilteredIBMECMSearchResultSet<T> extends FilteredIBMECMResultSet<T> implements IBMECMSearchResultSet<T> {
    private long totalCount;
    private IBMECMSearchResultCountType countType;

    public FilteredIBMECMSearchResultSet(IBMECMSearchResultSet<T> resultSet, IBMECMResultSetFilter<T> filter) {
        super(resultSet, filter);
        this.countType = resultSet.getTotalCountType();
        this.totalCount = resultSet.getTotalCount();
    }

    public FilteredIBMECMSearchResultSet(IBMECMSearchResultSet<T> resultSet, IBMECMResultSetFilter<T> filter, int pageSize) {
        super(resultSet, filter, pageSize);
        this.countType = resultSet.getTotalCountType();
        this.totalCount = resultSet.getTotalCount();
    }

    public FilteredIBMECMSearchResultSet(IBMECMSearchResultSet<T> resultSet, FilteredIBMECMResultSet<T> prevFilteredResultSet) {
        super(resultSet, prevFilteredResultSet);
        this.countType = resultSet.getTotalCountType();
        this.totalCount = resultSet.getTotalCount();
    }

    public FilteredIBMECMSearchResultSet(IBMECMResultSet<T> resultSet, IBMECMSearchResultCountType countType, long totalCount, FilteredIBMECMResultSet<T> prevFilteredResultSet) {
        super(resultSet, prevFilteredResultSet);
        this.countType = countType;
        this.totalCount = totalCount;
    }

    @Override
    public IBMECMSearchResultCountType getTotalCountType() {
        IBMECMSearchResultCountType curCountType = this.countType;
        // Once any instance in the chain has dropped an item, the source's total no longer matches
        // what callers will see. So a Total count type is reported as None, and every other type
        // passes through unchanged.
        if (countType == IBMECMSearchResultCountType.Total && isResultFilteredOut()) {
            curCountType = IBMECMSearchResultCountType.None;
        }
        return curCountType;
    }

    @Override
    public long getTotalCount() {
        // Returned unchanged from the source even when items were filtered out; only the count
        // type reflects the filtering.
        return this.totalCount;
    }
}
