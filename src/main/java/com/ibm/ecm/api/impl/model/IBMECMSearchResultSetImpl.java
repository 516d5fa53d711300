package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMSearchResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMSearchResultCountType;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.impl.stub.ContentItem;

import java.util.List;

/**
 * Implementation of a search results.
 */
public class IBMECMSearchResultSetImpl extends IBMECMContentItemResultSetImpl implements IBMECMSearchResultSet<IBMECMContentItem> {

	/** The search result count type. */
	private final IBMECMSearchResultCountType searchResultCountType;

	/** The total item count. */
	private final long totalCount;

	/**
	 * Class constructor using the stub element.
	 * @param contentItemList the list of content item stub elements. 
	 * @param pageSize the page size. 
	 * @param continuationData the continuation string value.
	 */
	@SuppressWarnings("unchecked")
	public IBMECMSearchResultSetImpl(List<ContentItem> contentItemList, int pageSize, String continuationData) {
		// Here the count type is null and the total count is -1. Callers should read -1 as "no
		// count given by the server", not as zero results.
		this(contentItemList, pageSize, continuationData, null, -1);
	}
	
	/**
	 * Class constructor using the stub element.
	 * @param contentItemList the list of content item stub elements. 
	 * @param pageSize the page size. 
	 * @param continuationData the continuation string value.
	 * @param searchResultCountType the search result count type.
	 * @param totalCount the total count value provided by the server.
	 */
	@SuppressWarnings("unchecked")
	public IBMECMSearchResultSetImpl(List<ContentItem> contentItemList, int pageSize, String continuationData, IBMECMSearchResultCountType searchResultCountType, long totalCount) {
		// Paging state and item wrapping are handled by the parent class. This class only adds the
		// server's count metadata.
		super(contentItemList, pageSize, continuationData);
		this.searchResultCountType = searchResultCountType;
		this.totalCount = totalCount;
	}
	
	@Override
	public IBMECMSearchResultCountType getTotalCountType(){
		return searchResultCountType;
	}
	
	/**
	 * Return the total search result count
	 * @return the total count of search results
	 */
	@Override
	public long getTotalCount(){
		// This may be -1 when the short constructor was used. The value is not checked against the
		// number of items in the page.
		return totalCount;
	}
}
