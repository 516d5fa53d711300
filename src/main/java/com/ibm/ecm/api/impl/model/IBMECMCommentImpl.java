/*
 * Represents one comment on a repository item, holding its text and sending save and remove
 * requests for it. The text comes from a constructor or setComment, or else is read lazily from
 * the first commentText attribute of the social-datum stub and kept. Save and remove share one
 * path. Each checks that a repository with a desktop is loaded and turns away CM repositories. It
 * then builds a request through RequestHelper and reports the outcome asynchronously through the
 * completion handler rather than by throwing.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMComment;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponseCallBack;
import com.ibm.ecm.api.impl.call.RequestHelper;
import com.ibm.ecm.api.impl.http.ServerRequest;
import com.ibm.ecm.api.impl.stub.MySocialDatum;
import com.ibm.ecm.api.impl.stub.response.ResponseP8RemoveSocialDatum;
import com.ibm.ecm.api.impl.stub.response.ResponseP8SaveComment;
import com.ibm.ecm.api.nls.ApiStringProvider;
import com.ibm.ecm.api.nls.MessageIds;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class IBMECMCommentImpl extends IBMECMSocialItemImpl implements IBMECMComment, Serializable {

	/**
	 * Cached text; null means not yet set or loaded, and this field is what save and remove send.
	 */
	private String comment;

	public IBMECMCommentImpl(MySocialDatum socialItemStub) {
		super(socialItemStub);
	}

	public IBMECMCommentImpl(MySocialDatum socialItemStub, String comment) {
		super(socialItemStub);
		this.comment = comment;
	}

	@Override
	public String getComment() {
		
		if (comment != null) {
			return comment;
		}
		
		Map<String, List<Object>> attributes = socialItemStub.getAttributes();
		if (attributes != null) {
			List<Object> commentText = attributes.get("commentText");
			if (commentText != null && commentText.size() > 0) {
				// The first entry is cast to String and cached, so later calls skip the stub even
				// if its attributes change.
				comment = (String) commentText.get(0);
				return comment;
			}
		}
		return null;
	}

	@Override
	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public void save(final IBMECMCompletionHandler<IBMECMComment> onComplete) {
		if (repository != null) {
			IBMECMDesktop desktop = repository.getDesktop();
			if (desktop != null) {

				// CM8 repository is not supported
				if (repository.getRepositoryType() == IBMECMRepositoryType.CM) {
					// Rejection goes through onError and returns at once, so no request is built
					// for CM repositories.
					onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.SERVER_NOT_SUPPORTED,
							ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.INTERNAL_ERROR_1,
									"CM8 repository does not support this action")));
					return;
				}

				// Passes the cached comment field directly, along with the item ids and template
				// name inherited from the social item.
				ServerRequest request = RequestHelper.prepareSaveComment(desktop.getId(), repository.getId(), getId(),
						getItemId(), getItemVSId(), itemTemplateName, comment,
						getRepositorySessionManager(repository));
				request.submit(new IBMECMResponseCallBack() {

					@Override
					public void onFailure(IBMECMRuntimeException exception) {
						onComplete.onError(exception);
					}

					@Override
					public void onSuccess(IBMECMResponse response) {
						ResponseP8SaveComment saveItemStub = response.getModel(ResponseP8SaveComment.class);
						// The saved comment from the server replaces this object's stub, then the
						// same repository is set again to re-bind the object after the swap; the
						// handler receives this same instance, not a new one.
						IBMECMCommentImpl.this.socialItemStub = saveItemStub.getSavedComment();
						IBMECMCommentImpl.this.setRepository(IBMECMCommentImpl.this.repository);
						onComplete.onCompleted(IBMECMCommentImpl.this);

					}
				});
				return;
			}
		}

		// if we reach here, the repository is not loaded
		onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED,
				ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
	}

	@Override
	public void remove(final IBMECMCompletionHandler<Boolean> onComplete) {
		if (repository != null) {
			IBMECMDesktop desktop = repository.getDesktop();
			if (desktop != null) {
				
				// CM8 repository is not supported
				if (repository.getRepositoryType() == IBMECMRepositoryType.CM) {
					onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.SERVER_NOT_SUPPORTED,
							ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.INTERNAL_ERROR_1,
									"CM8 repository does not support this action")));
					return;
				}
				
				ServerRequest request = RequestHelper.prepareRemoveComment(desktop.getId(), repository.getId(), getId(),
						getItemId(), getItemVSId(), itemTemplateName, comment,
						getRepositorySessionManager(repository));
				request.submit(new IBMECMResponseCallBack() {

					@Override
					public void onFailure(IBMECMRuntimeException exception) {
						onComplete.onError(exception);
					}

					@Override
					public void onSuccess(IBMECMResponse response) {
						ResponseP8RemoveSocialDatum saveItemStub = response.getModel(ResponseP8RemoveSocialDatum.class);
						// Success is judged only by whether a response model could be read: any
						// non-null model gives true, a null one gives false.
						boolean removed = saveItemStub != null ? true : false;
						onComplete.onCompleted((Boolean) removed);

					}
				});
				return;
			}
		}

		// if we reach here, the repository is not loaded
		onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED,
				ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
	}

}
