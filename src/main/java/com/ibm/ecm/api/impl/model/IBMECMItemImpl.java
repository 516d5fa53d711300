/*
 * Gives repository items shared behavior for favorites, sync registration and privilege checks,
 * reaching the server through prepared requests and completion callbacks. An item keeps only a
 * repository id and looks the repository up in the shared object cache on each call, so the
 * repository object itself lives in that cache. Each asynchronous action first resolves the
 * repository's desktop and reports an error to the handler when there is none. It then either
 * submits a request itself or hands the work to the desktop. The sync and favorite flags are held
 * both in fields and in cache properties, and a cached value takes precedence when one exists.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.constants.IBMECMPrivilege;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMFavorite;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSyncInfo;
import com.ibm.ecm.api.coresdk.model.IBMECMSyncItem;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponseCallBack;
import com.ibm.ecm.api.impl.cache.ObjectCache;
import com.ibm.ecm.api.impl.call.RequestHelper;
import com.ibm.ecm.api.impl.http.ServerRequest;
import com.ibm.ecm.api.impl.stub.Favorite;
import com.ibm.ecm.api.impl.stub.response.ResponseFavoritesConfig;
import com.ibm.ecm.api.impl.stub.response.ResponseRegisterObject;
import com.ibm.ecm.api.nls.ApiStringProvider;
import com.ibm.ecm.api.nls.MessageIds;

import java.io.Serializable;
import java.util.List;

/**
 * Implement the IBMECMItem interface for using a repository item (document or folder).
 * 
 */
public abstract class IBMECMItemImpl extends IBMECMBaseObjectImpl implements IBMECMItem, Serializable
{
	/**
	 * Cache property key for the favorite flag; it is public, so code outside this class can read
	 * or write the same cache entry.
	 */
	public static final String IS_FAV_ENABLED = "isFavoriteEnabled";
	private static final String IS_SYNC_ENABLED = "isSyncEnabled"; 
	
	/**
	 * Key into the shared object cache, filled in by setRepository; while it is null,
	 * getRepository returns null.
	 */
	protected String repositoryId;
	private boolean syncEnabled = false;
	private boolean favoriteEnabled = false;

	@Override
	public String getRepositoryId()
	{
		// Returns an empty string, not null, when the item has no repository in the cache.
		return (getRepository() == null) ? "" : getRepository().getId();
	}
	
	@Override
	public IBMECMRepository getRepository()
	{
		IBMECMRepository repo = null;
		
		if (repositoryId != null)
			repo = ObjectCache.getInstance().getRepositoryFromCache(repositoryId);
			
		return repo;
	}
	
	public void setRepository(IBMECMRepository repository)
	{
		// The cache returns the id under which it stored or updated the repository, and only that
		// id is kept on the item.
		this.repositoryId = ObjectCache.getInstance().addOrUpdateRepositoryCache(repository);		
	}

	@Override
	public boolean isSyncEnabled()
	{
		// determine if there's a more up to date value in the cache based on the
		// propagation of any server updates of this feature, such as the update made when retrieving repositories.
		// If there is a more up to date value, return that, otherwise return the cached snapshot of this value.
		Object obj = getCacheProperty(IS_SYNC_ENABLED);
		// The cached value is expected to be a Boolean; the field is used only when the cache has
		// no entry for the key.
		return (obj == null) ? this.syncEnabled : (Boolean)obj;
	}
	
	/**
	 * Set if the repository item is sync enabled.
	 * @param syncEnabled
	 */
	public void setSyncEnabled(Boolean syncEnabled)
	{	
		// Unboxing a null argument here throws NullPointerException, whereas setFavoriteEnabled
		// maps null to false.
		this.syncEnabled = syncEnabled;		
		// The cache is written as well as the field because isSyncEnabled prefers the cached
		// value.
		setCacheProperty(IS_SYNC_ENABLED, syncEnabled);
	}
	
	@Override
	public boolean isFavoriteEnabled()
	{
		// determine if there's a more up to date value in the cache based on the
		// propagation of any server updates of this feature, such as the update made when retrieving repositories.
		// If there is a more up to date value, return that, otherwise return the cached snapshot of this value.
		Object obj = getCacheProperty(IS_FAV_ENABLED);
		return (obj == null) ? this.favoriteEnabled : (Boolean)obj;
	}
	
	/**
	 * Set if the repository item is favorite enabled.
	 * @param favEnabled
	 */
	public void setFavoriteEnabled(Boolean favEnabled)
	{	
		// A null flag is stored as false in the field, while the original, possibly null, value is
		// what goes to the cache.
		if (favEnabled != null) {
			this.favoriteEnabled = favEnabled;
		} else {
			this.favoriteEnabled = false;
		}
		setCacheProperty(IS_FAV_ENABLED, favEnabled);
	}
	
	@Override
	public void addToFavorite(String favoriteName, final IBMECMCompletionHandler<IBMECMFavorite> onComplete)
	{
		final IBMECMRepository repository = getRepository();
		// A null desktop means onComplete has already received a repository-not-loaded error, so
		// nothing more is done.
		final IBMECMDesktop desktop = verifyDesktopIsValid(repository, onComplete);
		
		if (desktop != null)
		{
			// A null or empty favorite name falls back to the item's own name; for example, "" on
			// an item named "Report" sends "Report".
			String s = (favoriteName != null && !favoriteName.equals("")) ? favoriteName : getName();
			
			// The request carries the repository, desktop and user ids together with the item's
			// id, version series id, MIME type, class, type and current sync flag.
			ServerRequest request = RequestHelper.prepareAddToFavorites(repository.getId(), desktop.getId(),
							repository.getUserId(), getId(), s, getVSId(), getMimetype(), getClassId(),
							getItemType(), isSyncEnabled(), getRepositorySessionManager(repository));
			
			request.submit(new IBMECMResponseCallBack() {
				
				@Override
				public void onFailure(IBMECMRuntimeException exception)
				{
					onComplete.onError(exception);
				}
				
				@Override
				public void onSuccess(IBMECMResponse response)
				{
					ResponseFavoritesConfig responseFavoriteConfigStub = 	response.getModel(ResponseFavoritesConfig.class);
					// The returned favorite is built from the configuration in the server
					// response, not from the name that was sent.
					IBMECMFavoriteImpl favorite = new IBMECMFavoriteImpl(responseFavoriteConfigStub.getConfiguration(), true);	
					favorite.setRepository(repository);
					// Marks this item as a favorite in both the field and the cache, so
					// isFavoriteEnabled reports true from now on.
					setFavoriteEnabled(true);
										
					// The desktop's favorites are cleared only when the desktop is this package's
					// implementation class; other desktop types are left unchanged.
					if (desktop instanceof IBMECMDesktopImpl)
						((IBMECMDesktopImpl)desktop).setFavorites(null);					
					
					onComplete.onCompleted(favorite);
				}
			});
		}
	}

	@Override
	public void removeFromFavorites(final IBMECMCompletionHandler<Boolean> onComplete)
	{
		final IBMECMRepository repository = getRepository();
		final IBMECMDesktop desktop = verifyDesktopIsValid(repository, onComplete);
		
		if (desktop != null)
		{
			// Removal is handed to the desktop as a one-element array holding a minimal favorite
			// that carries only this item's id and version series id.
			IBMECMFavoriteImpl[] favorites = new IBMECMFavoriteImpl[1];
			Favorite favorite = new Favorite();
			favorite.setItemId(getId());
			favorite.setVsId(getVSId());
			favorites[0] = new IBMECMFavoriteImpl(favorite, true);
			favorites[0].setRepository(repository);
			desktop.removeFromFavorites(favorites, onComplete);
		}
	}
	
	@Override
	public void enableSync(final IBMECMCompletionHandler<IBMECMSyncItem> onComplete)
	{		
		final IBMECMRepository repository = getRepository();
		final IBMECMDesktop desktop = verifyDesktopIsValid(repository, onComplete);
		
		if (desktop != null)
		{
			// Subclasses can report an unsupported repository to onComplete here; the base version
			// does nothing.
			verifyIsSupportedByCM(repository, onComplete);
			
			IBMECMItem[] itemsToSync = new IBMECMItem[1];
			itemsToSync[0] = this;
			
			desktop.enableSync(itemsToSync, new IBMECMCompletionHandler<List<IBMECMSyncItem>>()
			{
				@Override
				public void onError(IBMECMRuntimeException exception) 
				{
					onComplete.onError(exception);
				}

				@Override
				public void onCompleted(List<IBMECMSyncItem> result)
				{
					// announce to observers of the new sync status of the item
					if (result == null || result.isEmpty()) {
						onComplete.onCompleted(null);
					}
					else
						onComplete.onCompleted(result.get(0));
				}
			});
		}
	}
	
	@Override
	public void disableSync(final IBMECMCompletionHandler<Boolean> onComplete)
	{
		final IBMECMRepository repository = getRepository();
		final IBMECMDesktop desktop = verifyDesktopIsValid(repository, onComplete);
		
		if (desktop != null)
		{
			verifyIsSupportedByCM(repository, onComplete);
			
			IBMECMItem[] itemsToUnsync = new IBMECMItem[1];
			itemsToUnsync[0] = this;
			
			desktop.disableSync(itemsToUnsync, new IBMECMCompletionHandler<Boolean>()
			{
				@Override
				public void onError(IBMECMRuntimeException exception) 
				{
					onComplete.onError(exception);
				}

				@Override
				public void onCompleted(Boolean result)
				{
					// announce to observers of the new sync status of the item
					onComplete.onCompleted(result);
				}
			});
		}	
	}
	
	@Override
	public void registerObjectForSync(Integer registrationId, final IBMECMCompletionHandler<IBMECMSyncInfo> onComplete)
	{
		final IBMECMRepository repository = getRepository();
		final IBMECMDesktop desktop = verifyDesktopIsValid(repository, onComplete);
		
		if (desktop != null)
		{
			verifyIsSupportedByCM(repository, onComplete);
			
			String docId = getId();
			// Folders register by their id and documents by their version series id; by default
			// isFolder returns true, so the base class uses getId.
			if (!isFolder())
				docId = getVSId();

			ServerRequest request = RequestHelper.prepareRegisterObjectForSync(desktop.getId(),repository.getId(), registrationId, isFolder(),docId
					, getRepositorySessionManager(repository));
			request.submit(new IBMECMResponseCallBack() {
				
				@Override
				public void onFailure(IBMECMRuntimeException exception)
				{					
					onComplete.onError(exception);
				}
				
				@Override
				public void onSuccess(IBMECMResponse response)
				{
					ResponseRegisterObject registerObjStub = 	response.getModel(ResponseRegisterObject.class);
					
					// A response without a register-object model is reported as an invalid server
					// response error rather than completing with null.
					if (registerObjStub != null)
					{
						IBMECMSyncInfoImpl syncInfo = new IBMECMSyncInfoImpl(registerObjStub);
						onComplete.onCompleted(syncInfo);
					}
					else
					{
						onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.INVALID_SERVER_RESPONSE,
								"Invalid response from server"));
					}					
				}
				
			});
		}		
	}
	
	/**
	 * Blocking variant: it throws instead of calling a handler when the desktop cannot be found,
	 * runs no support check, and returns null when the response has no register-object model.
	 */
	@Override
	public IBMECMSyncInfo registerObjectForSync(Integer registrationId)
	{
		IBMECMSyncInfoImpl syncInfo = null;
		final IBMECMRepository repository = getRepository();
		final IBMECMDesktop desktop = verifyDesktopIsValid(repository);
		
		String docId = getId();
		if (!isFolder())
			docId = getVSId();
		
		ServerRequest request = RequestHelper.prepareRegisterObjectForSync(desktop.getId(), 
				repository.getId(), registrationId, isFolder(), docId, getRepositorySessionManager(repository));

		IBMECMResponse response = request.submit();
		ResponseRegisterObject registerObjStub = 	response.getModel(ResponseRegisterObject.class);

		if (registerObjStub != null)
		{
			syncInfo = new IBMECMSyncInfoImpl(registerObjStub);
		}
		return syncInfo;
	}
	
	@Override
	public boolean hasPrivilege(IBMECMPrivilege privilege)
	{
		// True when any bit of the privilege's value is set in the item's privilege mask; for
		// example, value 4 against mask 6 gives 4, so true, and against mask 3 gives 0, so false.
		return ((privilege.getValue() & getPrivileges()) != 0);
	}
	
	/**
	 * Throws a repository-not-loaded exception when the repository or its desktop is null, so
	 * callers never receive null.
	 */
	protected IBMECMDesktop verifyDesktopIsValid(IBMECMRepository repository)
	{
		if (repository != null) 
		{
			IBMECMDesktop desktop = repository.getDesktop();
			if (desktop != null) {				
				return desktop;
			}
		}
		
		throw new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED,
				ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0));
	}
	
	/**
	 * Calls onComplete.onError and returns null when the repository or its desktop is missing, so
	 * every caller must stop on null to avoid using a missing desktop.
	 */
	protected IBMECMDesktop verifyDesktopIsValid(IBMECMRepository repository, IBMECMCompletionHandler onComplete)
	{
		IBMECMDesktop desktop = null;
		
		if (repository != null) {
			desktop = repository.getDesktop();
			if (desktop != null) {				
				return desktop;
			}
		}
		
		onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED,
				ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
		
		return desktop;
	}
	
	// No check by default; subclasses may override
	protected void verifyIsSupportedByCM(IBMECMRepository repository, IBMECMCompletionHandler onComplete)
	{		
	}
	
	/**
	 * Defaults used by the favorite and sync requests; subclasses can override these to change
	 * which id is registered and what is sent.
	 */
	public boolean isFolder()
	{
		return true;
	}
	
	public String getVSId()
	{
		return "";
	}
	
	public abstract String getItemType();
	
	public abstract String getMimetype();
}
