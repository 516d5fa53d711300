/*
 * Wraps a Favorite stub as a favorite model. The constructor's isStrictModel flag decides which
 * stub fields serve as the favorite id and which as the item id. A repository, set after
 * construction, supplies a composed id when none is stored and a fallback repository id. remove
 * and load both require the repository and its desktop; without them they report
 * REPOSITORY_NOT_LOADED through the handler. load keeps the retrieved item, and remove updates the
 * object cache and clears the desktop's favorites.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMObjectType;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMFavorite;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponseCallBack;
import com.ibm.ecm.api.impl.cache.ObjectCache;
import com.ibm.ecm.api.impl.call.RequestHelper;
import com.ibm.ecm.api.impl.http.ServerRequest;
import com.ibm.ecm.api.impl.stub.Favorite;
import com.ibm.ecm.api.nls.ApiStringProvider;
import com.ibm.ecm.api.nls.MessageIds;

import java.io.Serializable;

public class IBMECMFavoriteImpl extends IBMECMBaseObjectImpl implements
		IBMECMFavorite, Serializable {

	private final Favorite favoriteStub;
		
	private IBMECMItem item;
		
	private IBMECMRepository repository;
	
	/**
	 * Fixed at construction; it picks the id mapping used by both the constructor and getItemId.
	 */
	private boolean isStrictModel;

	public IBMECMFavoriteImpl(Favorite favoriteStub) {
		this(favoriteStub,false);
	}
	
	public IBMECMFavoriteImpl(Favorite favoriteStub, boolean isStrictModel) {
		this.favoriteStub = favoriteStub;
		this.isStrictModel = isStrictModel;
		// In strict mode the stub's id is the favorite id. Otherwise the stub's favoriteId is
		// used, and its plain id is treated as the item id (see getItemId).
		if (isStrictModel) {
		  setId(favoriteStub.getId());
		} else {
		  setId(favoriteStub.getFavoriteId());
		}
		setName(favoriteStub.getName());
	}

	public String getId() {
		String id = super.getId();
		// With no stored id, one is composed once a repository with a desktop is known and an item
		// id exists. The composed id is then stored, so later calls return it directly.
		if (id == null && repository != null) {
			IBMECMDesktop desktop = repository.getDesktop();
			String itemId = getItemId();
			if (desktop != null && itemId != null) {
				// Example: desktop "d1", user "Alice", repository "r1" and item "i9" give
				// "d1.alice.r1.i9". The user id must be non-null for toLowerCase.
				id = desktop.getId() + "." + repository.getUserId().toLowerCase()
						+ "." + getRepositoryId() + "." + itemId ;
				setId(id);	
			}
		}
		return id;
	}
	
	public String getItemId() {
		return isStrictModel ? favoriteStub.getItemId() : favoriteStub.getId();

	}

	public IBMECMItem getItem() {
		return item;
	}

	public void setItem(IBMECMItem item) {
		this.item = item;
	}

	public String getVsId() {
		return favoriteStub.getVsId();
	}

	public String getSyncRepositoryId() {
		return favoriteStub.getRepositoryId();
	}

	public boolean isSyncEnabled() {
		return favoriteStub.getSyncEnabled();
	}

	public boolean isHidden() {
		return favoriteStub.getHidden();
	}

	public String getRepositoryId() {
		String repoId = favoriteStub.getRepositoryId();
		// A null or empty stub repository id falls back to the attached repository's id. With no
		// repository attached, the stub value is returned as is.
		if ((repoId == null || repoId.length() < 1) && repository != null) {
			repoId = repository.getId();
		}
		return repoId;
	}

	public String getMimeType() {
		return favoriteStub.getMimetype();
	}

	public int getSyncId() {
		return favoriteStub.getSyncId();
	}

	public String getClassId() {
		return favoriteStub.getTemplate();
	}

	public String getSubType() {
		return favoriteStub.getSubType();
	}

	public boolean hasContent() {
		return favoriteStub.getHasContentFlag();
	}

	public IBMECMRepository getRepository() {
		return repository;
	}

	public void setRepository(IBMECMRepository repository) {
		this.repository = repository;
	}

	public void remove(final IBMECMCompletionHandler<Boolean> onComplete) {

		// The request needs the desktop and user ids, so without them the handler gets an error
		// and nothing is sent.
		if (repository == null || repository.getDesktop() == null ) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED,ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
			return;
		}
		ServerRequest request = RequestHelper.prepareRemoveFromFavorites(
				repository.getId(), repository.getDesktop().getId(),
				repository.getUserId(), new IBMECMFavorite[] { this },
				getRepositorySessionManager(repository));

		request.submit(new IBMECMResponseCallBack() {
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}

			public void onSuccess(IBMECMResponse response) {
				// Marks the item as no longer a favorite in the shared cache, then drops the
				// desktop's favorites list so it no longer holds the removed entry.
				ObjectCache.getInstance().addOrUpdateItemPropertyInCache(getItemId(),"isFavoriteEnabled", false);
				IBMECMDesktop desktop = repository.getDesktop();
				if(desktop instanceof IBMECMDesktopImpl){
					((IBMECMDesktopImpl)desktop).setFavorites(null);
				}
				onComplete.onCompleted(true);
			}

		});
	}
	
	public void load(final IBMECMCompletionHandler<IBMECMItem> onComplete) {
		if (repository == null || repository.getDesktop() == null ) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED,ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
			return;
		}
		// An item already loaded, or set through setItem, is returned without a server call.
		if(item != null){
			onComplete.onCompleted(item);
		}else{
			repository.retrieveItem(getItemId(), new IBMECMCompletionHandler<IBMECMContentItem>() {

				@Override
				public void onCompleted(IBMECMContentItem result) {
					// The retrieved item is kept, so later load calls are answered from memory.
					item = result;
					onComplete.onCompleted(result);
				}

				@Override
				public void onError(IBMECMRuntimeException exception) {
					onComplete.onError(exception);
				}
				
			});
		}
	}

	@Override
	public IBMECMObjectType getFavoriteType() {
		return null;
	}
}
