/*
 * Wraps one page of content-item stubs as a result set and fetches later pages from the server by
 * using the continuation data returned by the query. getItems turns the stubs into API items
 * through the factory, bound to the repository that was set on this result set. Both
 * retrieveNextPage overloads build the same request from the desktop id, the repository id, the
 * continuation data and the counters. Each then wraps the response rows in a new result set that
 * keeps the same page size and repository, and passes it to moveCursorForward. A repository with a
 * desktop must be set before a next page is requested.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponseCallBack;
import com.ibm.ecm.api.impl.call.RequestHelper;
import com.ibm.ecm.api.impl.factory.IBMECMFactoryImpl;
import com.ibm.ecm.api.impl.http.ServerRequest;
import com.ibm.ecm.api.impl.stub.ContentItem;
import com.ibm.ecm.api.impl.stub.response.ResponseP8ContinueQuery;
import com.ibm.ecm.api.nls.ApiStringProvider;
import com.ibm.ecm.api.nls.MessageIds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class represents a list of {@link IBMECMContentItem} objects. It is
 * implemented by using the continuation data in query method to partition the
 * collection.
 * 
 * @see IBMECMContentItem
 * 
 */
public class IBMECMContentItemResultSetImpl extends IBMECMResultSetImpl<IBMECMContentItem> implements Serializable
{
	/**
	 * Raw rows of this page, kept as given; it may be null, which counts as an empty page.
	 */
	private final List<ContentItem> contentItemList;

	public IBMECMContentItemResultSetImpl(List<ContentItem> contentItemList)
	{
		// Defaults to 25 items per page and no continuation data.
		this(contentItemList, 25, null);
	}
	
	public IBMECMContentItemResultSetImpl(List<ContentItem> contentItemList, int pageSize, String continuationData)
	{
		this.contentItemList = contentItemList;
		// A negative page size falls back to 25, so -1 becomes 25, while 0 is kept as 0.
		this.pageSize = pageSize < 0 ? 25 : pageSize;
		this.continuationData = continuationData;
		currentResultSize = contentItemList != null ? contentItemList.size(): 0l;
		// The running total starts at this page's row count, so a first page of 25 rows gives a
		// counter of 25.
		cumulativeCounter = currentResultSize;
	}

	@Override
	public List<IBMECMContentItem> getItems()
	{
		// Built once on the first call and cached, so a repository set after that call does not
		// change items that were already created.
		if (items == null)
		{
			items = new ArrayList<IBMECMContentItem>();
			if (contentItemList != null && contentItemList.size() > 0)
			{
				for (ContentItem contentItem : contentItemList)
				{
					IBMECMContentItem item = IBMECMFactoryImpl.getInstance().createContentItem(getRepository(),
							contentItem);
					items.add(item);
				}
			}
		}
		// Returns a read-only view, so callers cannot change the cached list.
		return Collections.unmodifiableList(items);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.ibm.ecm.api.coresdk.collection.IBMECMResultSet#retrieveNextPage(com
	 * .ibm.ecm.api.coresdk.model.IBMECMCompletionHandler)
	 */
	public void retrieveNextPage(final IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> onComplete)
	{
		if( hasMore() )
		{
			IBMECMRepository repository = getRepository();
			if(repository!=null){
				IBMECMDesktop desktop = repository.getDesktop();
				if(desktop!=null){
					// Asks for the rows up to the end of the next page: with 25 already counted
					// and a page size of 25, the request targets 50.
					long itemsNeededToRetrieve = cumulativeCounter + pageSize;
					ServerRequest serverRequest = RequestHelper.prepareRetrieveContentItemsInNextPage
	                	    (desktop.getId(), repository.getId(), continuationData, itemsNeededToRetrieve, pageSize, cumulativeCounter, getRepositorySessionManager(repository));
					
					serverRequest.submit(new IBMECMResponseCallBack()
					{
						// Request errors go to the handler and are not thrown to the caller.
						public void onFailure(IBMECMRuntimeException exception)
						{
							onComplete.onError(exception);
						}
			
						public void onSuccess(IBMECMResponse response)
						{
							ResponseP8ContinueQuery continueQueryStub = response.getModel(ResponseP8ContinueQuery.class);
							List<ContentItem> contentItemListStub = continueQueryStub.getRows();
							String continuationData = continueQueryStub.getContinuationData();
							IBMECMContentItemResultSetImpl resultSet = new IBMECMContentItemResultSetImpl(contentItemListStub, pageSize, continuationData);
							// The new page is bound to the same repository so that its getItems
							// and next-page calls can find the desktop.
							resultSet.setRepository(getRepository());
							moveCursorForward(resultSet);
							onComplete.onCompleted(resultSet);
						}
					});
					// Returning here keeps a submitted request from also reporting the repository
					// error below.
					return;
				}
			}
			// Reached only when the repository or its desktop is null.
			onComplete.onError( new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED, ApiStringProvider.NLS()
					.getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
		} else
		{
			// When there are no more pages, completion is reported with a null result set instead
			// of an error.
			onComplete.onCompleted(null);
		}
	}

	public IBMECMResultSet<IBMECMContentItem> retrieveNextPage()
	{
		if( hasMore() )
		{
			IBMECMRepository repository = getRepository();
			if(repository!=null){
				IBMECMDesktop desktop = repository.getDesktop();
				if(desktop!=null){
					long itemsNeededToRetrieve = cumulativeCounter + pageSize;
					ServerRequest serverRequest = RequestHelper.prepareRetrieveContentItemsInNextPage
	                	    (desktop.getId(), repository.getId(), continuationData, itemsNeededToRetrieve, pageSize, cumulativeCounter, getRepositorySessionManager(repository));
					
					// Blocks until the response arrives, unlike the callback overload above.
					IBMECMResponse response = serverRequest.submit();
					ResponseP8ContinueQuery continueQueryStub = response.getModel(ResponseP8ContinueQuery.class);
					List<ContentItem> contentItemListStub = continueQueryStub.getRows();
					String continuationData = continueQueryStub.getContinuationData();
					IBMECMContentItemResultSetImpl resultSet = new IBMECMContentItemResultSetImpl(contentItemListStub, pageSize, continuationData);
					resultSet.setRepository(getRepository());
					moveCursorForward(resultSet);
					return resultSet;
				}
			}
			 // The blocking variant throws where the callback variant reports through onError.
			 throw new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED, ApiStringProvider.NLS()
					.getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0));
		}
		// Null means there are no more pages.
		return null;
	}
}
