/*
 * Holds one page of comments for a single repository item and fetches following pages. Raw
 * social-datum stubs are wrapped into comment objects lazily on the first getItems call, and each
 * wrapper takes the repository set at that moment. The parent item's id, version series id and
 * template name are kept on the set and pushed into every comment, so pages fetched later can hand
 * the same context on. Two variants of retrieveNextPage share one flow: one reports through a
 * completion handler, and the other blocks on the request and throws when no repository is loaded.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMComment;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSocialItem;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponseCallBack;
import com.ibm.ecm.api.impl.call.RequestHelper;
import com.ibm.ecm.api.impl.http.ServerRequest;
import com.ibm.ecm.api.impl.stub.MySocialDatum;
import com.ibm.ecm.api.impl.stub.response.ResponseP8RetrieveSocialDatum;
import com.ibm.ecm.api.nls.ApiStringProvider;
import com.ibm.ecm.api.nls.MessageIds;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IBMECMCommentResultSetImpl extends IBMECMResultSetImpl<IBMECMComment> implements Serializable {

	/**
	 * Stubs as received from the server; may be null, which is treated as an empty page.
	 */
	private final List<MySocialDatum> commentList;

	/**
	 * Parent item context, copied into each next page so its comments point at the same item.
	 */
	private String ItemId;
	private String ItemVsId;
	private String ItemTemplate;

	public IBMECMCommentResultSetImpl(List<MySocialDatum> commentList, int pageSize, String continuationData) {
		this.commentList = commentList;
		setPageSize(pageSize);
		this.continuationData = continuationData;
		// Both counters start at this page's size; retrieveNextPage uses cumulativeCounter as the
		// number of entries to skip.
		this.currentResultSize = commentList != null ? commentList.size() : 0L;
		this.cumulativeCounter = currentResultSize;
	}

	@Override
	public List<IBMECMComment> getItems() {
		// Built once; comments wrapped here keep the repository current at this point, so
		// setRepository must come before the first call for them to receive it.
		if (items == null) {
			items = new ArrayList<IBMECMComment>();
			if (commentList != null && commentList.size() > 0) {
				for (MySocialDatum socialDatumStub : commentList) {
					IBMECMCommentImpl socialItem = new IBMECMCommentImpl(socialDatumStub);
					socialItem.setRepository(getRepository());
					items.add(socialItem);
				}
			}
		}
		// Callers get a read-only list, but the comment objects inside are the same instances that
		// setItemId, setItemVsId and setItemTemplateName update.
		return Collections.unmodifiableList(items);
	}

	/**
	 * Stores the value as the parent item id instead of passing it to the inherited setter.
	 */
	@Override
	public void setId(String Id) {
		this.ItemId = Id;
	}

	public void setVsId(String vsId) {
		this.ItemVsId = vsId;
	}

	public void setTemplate(String template) {
		this.ItemTemplate = template;
	}

	@Override
	public void setRepository(IBMECMRepository repository) {
		super.setRepository(repository);
	}

	public void setItemId(String itemId) {
		// getItems runs first so the stubs are wrapped before the id is pushed down; the cast
		// holds because getItems only creates IBMECMCommentImpl objects.
		setId(itemId);

		List<IBMECMComment> commentItems = getItems();
		if (commentItems != null) {
			// Set item id to all content items
			for (IBMECMSocialItem commentItem : commentItems) {
				IBMECMCommentImpl commentItemImpl = (IBMECMCommentImpl) commentItem;
				commentItemImpl.setItemId(itemId);
			}
		}
	}

	public void setItemVsId(String itemVsId) {
		setVsId(itemVsId);

		List<IBMECMComment> commentItems = getItems();
		if (commentItems != null) {
			// Set item version series id to all content items
			for (IBMECMSocialItem commentItem : commentItems) {
				IBMECMCommentImpl commentItemImpl = (IBMECMCommentImpl) commentItem;
				commentItemImpl.setItemVsId(itemVsId);
			}
		}
	}

	public void setItemTemplateName(String templateName) {
		setTemplate(templateName);

		List<IBMECMComment> commentItems = getItems();
		if (commentItems != null) {
			// Set item template name to all content items
			for (IBMECMSocialItem commentItem : commentItems) {
				IBMECMCommentImpl commentItemImpl = (IBMECMCommentImpl) commentItem;
				commentItemImpl.setItemTemplateName(templateName);
			}
		}
	}

	@Override
	public void retrieveNextPage(final IBMECMCompletionHandler<IBMECMResultSet<IBMECMComment>> onComplete) {
		if (hasMore()) {
			IBMECMRepository repository = getRepository();
			if (repository != null) {
				IBMECMDesktop desktop = repository.getDesktop();
				if (desktop != null) {
					// Example: with 20 comments seen so far and a page size of 10, skip is 20 and
					// 30 entries are requested in total, along with the continuation data from the
					// last response.
					long skip = cumulativeCounter;
					long itemsNeededToRetrieve = skip + pageSize;

					ServerRequest request = RequestHelper.prepareRetrieveCommentsInNextPage(desktop.getId(), repository.getId(),
							continuationData, itemsNeededToRetrieve, pageSize, skip, getRepositorySessionManager(repository));

					request.submit(new IBMECMResponseCallBack() {

						@Override
						public void onFailure(IBMECMRuntimeException exception) {
							onComplete.onError(exception);
						}

						@Override
						public void onSuccess(IBMECMResponse response) {
							ResponseP8RetrieveSocialDatum retrieveCommentsStub = response
									.getModel(ResponseP8RetrieveSocialDatum.class);

							List<MySocialDatum> contentItemsStub = retrieveCommentsStub.getRows();
							String continuationData = (String) retrieveCommentsStub.getContinuationData();
							IBMECMCommentResultSetImpl resultSet = new IBMECMCommentResultSetImpl(contentItemsStub, pageSize,
									continuationData);
							// The repository is set before setItemId because setItemId calls
							// getItems, which binds each new comment to whatever repository the
							// set holds at that time.
							resultSet.setRepository(getRepository());

							resultSet.setItemId(ItemId);
							resultSet.setItemVsId(ItemVsId);
							resultSet.setItemTemplateName(ItemTemplate);

							moveCursorForward(resultSet);
							onComplete.onCompleted(resultSet);
						}
					});

					return;
				}
			}

			// if we reach here, the repository is not loaded
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED,
					ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
		} else {
			// With no more pages the handler is told completed with null rather than given an
			// error.
			onComplete.onCompleted(null);

		}
	}

	@Override
	public IBMECMResultSet<IBMECMComment> retrieveNextPage() {
		if (hasMore()) {
			IBMECMRepository repository = getRepository();
			if (repository != null) {
				IBMECMDesktop desktop = repository.getDesktop();
				if (desktop != null) {

					long skip = cumulativeCounter;
					long itemsNeededToRetrieve = skip + pageSize;

					ServerRequest request = RequestHelper.prepareRetrieveCommentsInNextPage(desktop.getId(),
							repository.getId(), continuationData, itemsNeededToRetrieve, pageSize, skip,
							getRepositorySessionManager(repository));
					IBMECMResponse response = request.submit();
					ResponseP8RetrieveSocialDatum retrieveCommentsStub = response
							.getModel(ResponseP8RetrieveSocialDatum.class);

					List<MySocialDatum> contentItemsStub = retrieveCommentsStub.getRows();
					String continuationData = (String) retrieveCommentsStub.getContinuationData();
					IBMECMCommentResultSetImpl impl = new IBMECMCommentResultSetImpl(contentItemsStub, pageSize,
							continuationData);
					impl.setRepository(getRepository());
					impl.setItemId(ItemId);
					impl.setItemVsId(ItemVsId);
					impl.setItemTemplateName(ItemTemplate);
					moveCursorForward(impl);

					return impl;
				}
			}

			// if we reach here, the repository is not loaded
			throw new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED,
					ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0));
		}

		// With no more pages the blocking variant returns null, while a missing repository or
		// desktop throws REPOSITORY_NOT_LOADED instead of reporting it through a handler.
		return null;
	}

}
