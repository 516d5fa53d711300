/*
 * Gives a content item the save behaviour this repository type needs and rejects the actions it
 * does not support. Saving attributes is a chain of calls: checkout, then a property-save request,
 * then a reload of this object from the first returned row. Both asynchronous steps report only
 * through the single onComplete handler, either onCompleted with this same instance or onError
 * with the failure. The comment and sync overrides throw IBMECMRuntimeException with
 * SERVER_NOT_SUPPORTED straight away instead of calling the handler.
 */
package com.ibm.ecm.api.impl.model.cm;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMComment;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSyncInfo;
import com.ibm.ecm.api.coresdk.model.IBMECMSyncItem;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponseCallBack;
import com.ibm.ecm.api.impl.call.RequestHelper;
import com.ibm.ecm.api.impl.http.ServerRequest;
import com.ibm.ecm.api.impl.model.IBMECMContentItemImpl;
import com.ibm.ecm.api.impl.stub.ContentItem;
import com.ibm.ecm.api.impl.stub.response.ResponseGetContentItems;
import com.ibm.ecm.api.impl.stub.response.ResponseP8OpenItem;
import com.ibm.ecm.api.nls.ApiStringProvider;
import com.ibm.ecm.api.nls.MessageIds;

import java.util.List;

public class IBMECMContentItemCMImpl extends IBMECMContentItemImpl {

	/**
	 * Wraps a row stub of the same ContentItem type that saveAttributes later passes to init.
	 */
	public IBMECMContentItemCMImpl(ContentItem contentItemStub) {
		super(contentItemStub);
	}
	
	/**
	 * Builds the item from an open-item detail response instead of a list row.
	 */
	public IBMECMContentItemCMImpl(ResponseP8OpenItem contentItemDetailStub) {
		super(contentItemDetailStub);
	}
	
	@Override
	public void saveAttributes(IBMECMItemProperties attributes, final IBMECMCompletionHandler<IBMECMContentItem> onComplete){
		
		final IBMECMRepository repository = getRepository();		
		// The desktop and repository are captured here because the nested callbacks below need
		// their ids.
		final IBMECMDesktop desktop = verifyDesktopIsValid(repository, onComplete);
		// Checkout must succeed before any save request is built. A checkout error goes straight
		// to onComplete.onError and no properties are sent.
		checkout(new IBMECMCompletionHandler<IBMECMContentItem>(){

			@Override
			public void onCompleted(IBMECMContentItem result) {
				
				// Combines the desktop, repository, object store, item and class ids with the new
				// attributes, the repository type and the repository's session manager.
				ServerRequest serverRequest = RequestHelper.prepareSaveContentItemProperties(
						desktop.getId(), repository.getId(), repository.getObjectStoreId(), getId(), 
						getClassId(), attributes, null, repository.getRepositoryType(), getRepositorySessionManager(repository));
				
				serverRequest.submit(new IBMECMResponseCallBack(){

					@Override
					public void onFailure(IBMECMRuntimeException exception) {
						onComplete.onError(exception);
					}

					@Override
					public void onSuccess(IBMECMResponse response) {
						// The reply is read as a content-item list, and only its first row is
						// used.
						ResponseGetContentItems getContentItemsResponse = response.getModel(ResponseGetContentItems.class);
						List<ContentItem> contentItemListStub = getContentItemsResponse.getRows();
						// With null or empty rows the item keeps its previous state, but the call
						// still completes successfully with this instance.
						if(contentItemListStub != null && contentItemListStub.size() > 0){
							// init reloads this object from the returned row, so the caller
							// receives the same instance it called, now holding the server's
							// values.
							init(contentItemListStub.get(0));
							onComplete.onCompleted(IBMECMContentItemCMImpl.this);
						}else{
							onComplete.onCompleted(IBMECMContentItemCMImpl.this);
						}
					}					
				});
				
			}

			@Override
			public void onError(IBMECMRuntimeException exp) {
				onComplete.onError(exp);				
			}			
		});
	}

	@Override
	public void addComment(String commentText, IBMECMCompletionHandler<IBMECMComment> onComplete) {
		// Throws on the caller's thread and never invokes onComplete, so callers must catch the
		// exception themselves. retrieveComments and deleteComment reject their calls the same
		// way.
		throw new IBMECMRuntimeException(
				IBMECMErrorCode.SERVER_NOT_SUPPORTED, 
				ApiStringProvider.NLS().getLocalizedString(
						MessageIds.MessageIdEnum.INTERNAL_ERROR_1, "CM8 repository does not support this action"));
	}

	@Override
	public void retrieveComments(IBMECMCompletionHandler<IBMECMResultSet<IBMECMComment>> onComplete) {
		throw new IBMECMRuntimeException(
				IBMECMErrorCode.SERVER_NOT_SUPPORTED, 
				ApiStringProvider.NLS().getLocalizedString(
						MessageIds.MessageIdEnum.INTERNAL_ERROR_1, "CM8 repository does not support this action"));
	}

	@Override
	public void deleteComment(IBMECMComment comment, IBMECMCompletionHandler<Boolean> onComplete) {
		throw new IBMECMRuntimeException(
				IBMECMErrorCode.SERVER_NOT_SUPPORTED, 
				ApiStringProvider.NLS().getLocalizedString(
						MessageIds.MessageIdEnum.INTERNAL_ERROR_1, "CM8 repository does not support this action"));
	}

	/**
	 * Sync enablement and sync registration are rejected in the same way, with
	 * SERVER_NOT_SUPPORTED.
	 */
	@Override
	public void enableSync(IBMECMCompletionHandler<IBMECMSyncItem> onComplete) {
		throw new IBMECMRuntimeException(
				IBMECMErrorCode.SERVER_NOT_SUPPORTED, 
				ApiStringProvider.NLS().getLocalizedString(
						MessageIds.MessageIdEnum.INTERNAL_ERROR_1, "CM8 repository does not support this action"));
	}

	@Override
	public void registerObjectForSync(Integer registrationId, IBMECMCompletionHandler<IBMECMSyncInfo> onComplete) {
		throw new IBMECMRuntimeException(
				IBMECMErrorCode.SERVER_NOT_SUPPORTED, 
				ApiStringProvider.NLS().getLocalizedString(
						MessageIds.MessageIdEnum.INTERNAL_ERROR_1, "CM8 repository does not support this action"));
	}	

}
