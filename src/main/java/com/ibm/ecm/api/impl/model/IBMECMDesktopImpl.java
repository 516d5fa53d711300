/*
 * Models a server desktop from its response stub, turning each listed server into a repository
 * object, linking it back to this desktop and picking the default repository by id. Most accessors
 * read the stub directly, and a few fall back to the default repository when the stub reports it
 * is not connected. Favorites are cached in the base object's property cache under a key built
 * from the default repository and user: retrieveFavorites fills that cache, while
 * removeFromFavorites and clearCache empty it. All favorite and sync operations first need a
 * default repository, and enableSync, disableSync and the asynchronous registerSyncItemsForDevice
 * also reject CM repositories. The asynchronous variants report every failure through the
 * completion handler, and the synchronous ones throw instead.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.constants.IBMECMServerCompatibilityStatus;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMFavorite;
import com.ibm.ecm.api.coresdk.model.IBMECMFileType;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSyncItem;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponseCallBack;
import com.ibm.ecm.api.impl.cache.ObjectCache;
import com.ibm.ecm.api.impl.call.RequestHelper;
import com.ibm.ecm.api.impl.http.ServerRequest;
import com.ibm.ecm.api.impl.login.SessionManager;
import com.ibm.ecm.api.impl.model.cm.IBMECMRepositoryCMImpl;
import com.ibm.ecm.api.impl.stub.FileType;
import com.ibm.ecm.api.impl.stub.Server;
import com.ibm.ecm.api.impl.stub.response.ResponseDesktop;
import com.ibm.ecm.api.impl.stub.response.ResponseListFavorites;
import com.ibm.ecm.api.impl.stub.response.ResponseListSyncItems;
import com.ibm.ecm.api.impl.stub.response.ResponseSyncItems;
import com.ibm.ecm.api.nls.ApiStringProvider;
import com.ibm.ecm.api.nls.MessageIds;

import java.io.Serializable;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IBMECMDesktopImpl extends IBMECMBaseObjectImpl implements IBMECMDesktop, Serializable {
	/**
	 * Leading marker a build string must start with before its dotted numbers are parsed in
	 * isServerVersionSupported.
	 */
	private static final String ICN_VERSION_PREFIX = "icn";

	/**
	 * Together with the minor minimum below, this sets the lowest numbered build reported as
	 * SUPPORTED: a build of 203.500 passes, and 203.499 does not.
	 */
	private static final int MIMUM_MAJOR_VERSION = 203;

	private static final int MIMUM_MINOR_VERSION = 500;

	private static final String FAVORITE_LIST = "internal_favorites";
	
	private static final Logger logger = LoggerFactory.getLogger(IBMECMDesktopImpl.class);

	/**
	 * Server response backing most getters; it is kept as received and read again on each call
	 * rather than copied into fields.
	 */
	private final ResponseDesktop desktopStub;

	/**
	 * Holds one repository per server entry, in the same order as the server list; it stays null
	 * when the response lists no servers, and getRepositories then returns an empty array.
	 */
	private IBMECMRepository[] repositories;

	/**
	 * Repository whose id equals the desktop's default repository id, or null when none matches;
	 * favorites, sync calls and the favorites cache key all depend on it.
	 */
	private IBMECMRepositoryImpl defaultRepository;

	private boolean serverVersionSupported;

	/**
	 * Builds the desktop and its repositories from the server response.
	 *
	 * @param desktopStub
	 */
	public IBMECMDesktopImpl(ResponseDesktop desktopStub) {
		this.desktopStub = desktopStub;
		if (desktopStub != null) {
			List<Server> servers = desktopStub.getServers();
			if (servers != null && servers.size() > 0) {
				repositories = new IBMECMRepository[servers.size()];
				// Each index i is filled from server i, so repository positions mirror the
				// response order.
				for (int i = 0; i < servers.size(); i++) {
					Server server = servers.get(i);
					IBMECMRepositoryImpl repository;
					IBMECMRepositoryType repType = IBMECMRepositoryType.get(server.getType());
					// CM servers get the CM-specific implementation; P8 and any other type fall
					// through the default label into the P8 case and get the base implementation.
					switch (repType) {
					case CM:
						repository = new IBMECMRepositoryCMImpl(server);
						break;
					default:
					case P8:
						repository = new IBMECMRepositoryImpl(server);
						break;
					}

					if (repository != null) {
						// The back-link is set before the repository is stored, so a repository
						// reached through this desktop can always find its desktop.
						repository.setDesktop(this);
						repositories[i] = repository;
						// When several servers share the default id, the last match wins because
						// each later match overwrites the field.
						if (repository.getId().equals(desktopStub.getDefaultRepositoryId())) {
							defaultRepository = repository;
						}
					}
				}
			}
		}
	}

	@Override
	public String getId() {
		return desktopStub.getId();
	}

	@Override
	public String getName() {
		return desktopStub.getName();
	}

	/**
	 * @return the connected
	 */
	@Override
	public boolean isConnected() {

		// The stub's connected flag is used only when true; when false, the default repository's
		// own state decides, so a false flag with a connected default repository still yields
		// true.
		if (desktopStub.getConnected() == false && defaultRepository != null) {
			return defaultRepository.isConnected();
		}

		return desktopStub.getConnected();
	}

	@Override
	public String getUserId() {
		// The default repository's user id takes priority; the stub's user id is used only when no
		// default repository was found.
		return defaultRepository != null ? defaultRepository.getUserId() : desktopStub.getUserid();
	}

	/**
	 * @return the user_displayname
	 */
	@Override
	public String getUserDisplayName() {
		// Uses the same fallback rule as isConnected: the repository's display name is used only
		// when the stub reports not connected.
		if (desktopStub.getConnected() == false && defaultRepository != null) {
			return defaultRepository.getUserDisplayName();
		}

		return desktopStub.getUser_displayname();
	}

	/**
	 * @return the syncServerEnabled
	 */
	@Override
	public boolean isSyncServerEnabled() {
		return desktopStub.getSyncServerEnabled();
	}

	/**
	 * Returns whether the server is compatible with this version of the SDK. <br />
	 * <br />
	 * If the build version is a developer build, returns SUPPORTED. <br />
	 * If the build version starts with icn and is 203.500 or above, returns
	 * SUPPORTED <br />
	 * If the build version is malformed, returns UNSUPPORTED <br />
	 * Otherwise returns UNDETERMINED <br />
	 * 
	 * @return the compatibility status of the server
	 */
	@Override
	public IBMECMServerCompatibilityStatus isServerVersionSupported() {
		// This is the same build string that getServerVersion returns.
		String buildVersion = desktopStub.getNavigatorBuild();
		logger.info("The build version is {}", buildVersion);
		if (buildVersion == null || buildVersion.isEmpty()) {
			return IBMECMServerCompatibilityStatus.UNDETERMINED;
		}
		// Trimming first lets a build such as " icn203.500" still match the prefix test below.
		buildVersion = buildVersion.trim();
		// An index of 0 means the string starts with the prefix; any other value, including -1,
		// falls through to UNSUPPORTED at the end.
		int startIndex = buildVersion.indexOf(ICN_VERSION_PREFIX);
		if (startIndex == 0) {
			// For "icn203.500.1" the prefix is dropped and the rest splits into "203", "500" and
			// "1"; only the first two parts are read.
			String[] versionComp = buildVersion.substring(ICN_VERSION_PREFIX.length()).split("\\.");
			if (versionComp != null && versionComp.length > 0) {
				// A build of "icndeveloper build" has no dot, so its single part is "developer
				// build" and it is reported as supported without any number check.
				if (versionComp[0].equals("developer build")) {
					return IBMECMServerCompatibilityStatus.SUPPORTED;
				} else if (versionComp.length >= 2) {
					try {
						int majorVersion = Integer.parseInt(versionComp[0]);
						int minorVersion = Integer.parseInt(versionComp[1]);
						// Worked cases: 204.0 passes on the major number alone, 203.500 passes on
						// the minor number, and 203.499 or 202.999 return UNDETERMINED.
						if (majorVersion > MIMUM_MAJOR_VERSION
								|| (majorVersion == MIMUM_MAJOR_VERSION && minorVersion >= MIMUM_MINOR_VERSION)) {
							return IBMECMServerCompatibilityStatus.SUPPORTED;
						} else {
							return IBMECMServerCompatibilityStatus.UNDETERMINED;
						}
					} catch (NumberFormatException e) {
						logger.error("Exception is {}", e);
						return IBMECMServerCompatibilityStatus.UNSUPPORTED;
					}
				} else {
					return IBMECMServerCompatibilityStatus.UNSUPPORTED;
				}
			} else {
				return IBMECMServerCompatibilityStatus.UNSUPPORTED;
			}
		}
		// Any build that does not begin with the prefix ends here.
		return IBMECMServerCompatibilityStatus.UNSUPPORTED;
	}

	/**
	 * Returns whether the mobile application access is allowed.
	 * 
	 * @return true if the mobile application access is allowed, false otherwise
	 */
	@Override
	public boolean isMobileAccessAllowed() {
		return desktopStub.getMobileAppAccess();
	}

	/**
	 * @return the repositories
	 */
	@Override
	public IBMECMRepository[] getRepositories() {
		// The clone is shallow: callers may reorder or replace entries in their copy without
		// touching this array, but they share the repository objects.
		return repositories != null ? repositories.clone() : new IBMECMRepository[0];
	}

	/**
	 * @return the defaultRepository
	 */
	@Override
	public IBMECMRepository getDefaultRepository() {
		return defaultRepository;
	}

	/**
	 * @return security token
	 */
	@Override
	public String getSecurityToken() {
		return desktopStub.getSecurityToken();
	}

	/**
	 * @return server version
	 */
	@Override
	public String getServerVersion() {
		return desktopStub.getNavigatorBuild();
	}

	/**
	 * @return true if mobile application is enabled, false otherwise
	 */
	@Override
	public boolean isMobileApplicationEnabled() {
		return desktopStub.getMobileAppAccess();
	}

	/**
	 * @return true if add photo from mobile is enabled, false otherwise
	 */
	@Override
	public boolean isAddPhotoFromMobileEnabled() {
		return desktopStub.getAddPhotoFromMobile();
	}

	/**
	 * @return true if file into folder is enabled, false otherwise
	 */
	@Override
	public boolean isFileIntoFolderEnabled() {
		Boolean result = desktopStub.getFileIntoFolder();
		// A missing flag counts as enabled, so only an explicit false disables filing into a
		// folder.
		return result == null || result == true;
	}

	/**
	 * @return true if add doc folders to repository from mobile is enabled, false
	 *         otherwise
	 */
	@Override
	public boolean isAddDocFoldersToRepositoryFromMobileEnabled() {
		return desktopStub.getAddDocFoldersToRepo();
	}

	/**
	 * @return true if open document from other application is enabled, false
	 *         otherwise
	 */
	@Override
	public boolean isOpenDocumentFromOtherApplicationEnabled() {
		return desktopStub.getOpenDocFromOtherApp();
	}

	/**
	 * @return the mobile admin email address
	 */
	@Override
	public String getMobileAdminEmailAddress() {
		return desktopStub.getMobileEmail();
	}

	/**
	 * @return the help URL
	 */
	@Override
	public String getHelpURL() {
		return desktopStub.getMobileHelpUrl();
	}

	@Override
	public List<String> getPlugins() {
		return desktopStub.getPlugins();
	}

	/**
	 * @return the list of favorites
	 */
	@Override
	public List<IBMECMFavorite> getFavorites() {
		// The key depends on the current default repository and user, so favorites cached for one
		// repository or user are never returned for another.
		String favKey = getFavoriteCacheKey();
		List<IBMECMFavorite> favorites = (List<IBMECMFavorite>) getCacheProperty(favKey);
		// Null means nothing is cached, either because favorites were never retrieved or because a
		// removal or clearCache emptied the cache; otherwise the caller gets a read-only view.
		return favorites != null ? Collections.unmodifiableList(favorites) : null;
	}

	/**
	 * @return the CookieManager, null if there is no active session
	 */
	@Override
	public CookieManager getCookieManager() {
		// With no session for the default repository, null is returned instead of a cookie
		// manager.
		SessionManager sm = getRepositorySessionManager(getDefaultRepository());
		return sm != null ? getRepositorySessionManager(getDefaultRepository()).getCookieManager() : null;
	}

	/**
	 * Caches the given favorites.
	 * 
	 * @param favorites
	 *            A list of favorites from server.
	 * 
	 */
	public void setFavorites(List<IBMECMFavorite> favorites) {
		String favKey = getFavoriteCacheKey();
		if (favorites != null) {
			// A copy is stored, so later changes to the caller's list do not alter the cached
			// favorites.
			setCacheProperty(favKey, new ArrayList<IBMECMFavorite>(favorites));
		} else {
			// Storing null clears the entry, which makes getFavorites return null until the next
			// retrieval.
			setCacheProperty(favKey, null);
		}

	}

	/**
	 * @return the cache key for the favorites, the format would be
	 *         defaultRepositoryId:userId:internal_favorites
	 */
	private String getFavoriteCacheKey() {
		// The key is left empty unless a default repository exists; with repository id "os1" and
		// user id "u1" it becomes "os1:u1:internal_favorites".
		StringBuilder favKey = new StringBuilder();

		// The user part comes from getUserId, so it follows the default repository's user when one
		// is set.
		StringBuilder cfavKey = new StringBuilder().append(getUserId()).append(':').append(FAVORITE_LIST);
		// getting repository id so that we can differentiate favorites across repos
		if (defaultRepository != null) {
			favKey.append(defaultRepository.getId()).append(":").append(cfavKey);
		}

		return favKey.toString();
	}

	/**
	 *
	 * @see com.ibm.ecm.api.coresdk.model.IBMECMDesktop#retrieveFavorites(com.ibm.
	 *      ecm.api.coresdk.model.IBMECMCompletionHandler)
	 */
	@Override
	public void retrieveFavorites(final IBMECMCompletionHandler<IBMECMResultSet<IBMECMFavorite>> onComplete) {
		if (defaultRepository == null) {
			// Without a default repository the handler gets an error and no request is sent; this
			// variant never throws for that case.
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED, ApiStringProvider.NLS()
					.getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
		} else {
			RequestHelper.prepareRetrieveFavorites(getId(), defaultRepository.getId(), getUserId(),
					getRepositorySessionManager(null)).submit(new IBMECMResponseCallBack() {

						@Override
						public void onFailure(IBMECMRuntimeException exception) {
							onComplete.onError(exception);
						}

						@Override
						public void onSuccess(IBMECMResponse response) {
							// The response is parsed into rows plus a page size, and each favorite
							// is bound to the default repository before caching.
							ResponseListFavorites listFavoriteResponse = response.getModel(ResponseListFavorites.class);
							IBMECMFavoriteResultSetImpl favoriteResultSet = new IBMECMFavoriteResultSetImpl(
									listFavoriteResponse.getRows(), listFavoriteResponse.getPageSize());
							favoriteResultSet.setRepository(defaultRepository);
							// The cache is refreshed before the handler runs, so getFavorites
							// called inside the handler already sees the new list.
							setFavorites(favoriteResultSet.getItems());
							onComplete.onCompleted(favoriteResultSet);
						}

					});
		}
	}

	/**
	 *
	 * @see com.ibm.ecm.api.coresdk.model.IBMECMDesktop#retrieveFavorites()
	 */
	@Override
	public IBMECMResultSet<IBMECMFavorite> retrieveFavorites() {
		if (defaultRepository == null) {
			// The synchronous variant throws rather than returning null when there is no default
			// repository.
			throw new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED,
					ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0));
		}
		// submit() without a callback blocks until the server answers; the parsing and caching
		// that follow match the asynchronous variant.
		IBMECMResponse response = RequestHelper.prepareRetrieveFavorites(getId(), defaultRepository.getId(), getUserId(),
				getRepositorySessionManager(null)).submit();
		ResponseListFavorites listFavoriteResponse = response.getModel(ResponseListFavorites.class);
		IBMECMFavoriteResultSetImpl favoriteResultSet = new IBMECMFavoriteResultSetImpl(listFavoriteResponse.getRows(),
				listFavoriteResponse.getPageSize());
		favoriteResultSet.setRepository(defaultRepository);
		setFavorites(favoriteResultSet.getItems());
		return favoriteResultSet;
	}

	/**
	 * Removes these favorites on the server, and updates the cached list of
	 * favorites accordingly.
	 * 
	 * @param favoritesToBeRemoved
	 */
	@Override
	public void removeFromFavorites(final IBMECMFavorite[] favoritesToBeRemoved,
			final IBMECMCompletionHandler<Boolean> onComplete) {

		if (defaultRepository == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED, ApiStringProvider.NLS()
					.getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
			return;
		}

		// Null and empty input are rejected the same way, before any request is built.
		if (favoritesToBeRemoved == null || favoritesToBeRemoved.length == 0) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE,
					new IllegalArgumentException("No favorites are available to remove.")));

			return;
		}

		// The user id here is taken straight from the default repository, which matches getUserId
		// whenever a default repository exists.
		ServerRequest request = RequestHelper.prepareRemoveFromFavorites(defaultRepository.getId(), getId(),
				defaultRepository.getUserId(), favoritesToBeRemoved, getRepositorySessionManager(defaultRepository));

		request.submit(new IBMECMResponseCallBack() {
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}

			@Override
			public void onSuccess(IBMECMResponse response) {

				// clear the cached list of favorites so it will be fetched again
				setFavorites(null);

				// Mark the items as no longer favorites in the cache
				for (IBMECMFavorite favorite : favoritesToBeRemoved) {
					// Each removed item's cached entry is flagged as no longer a favorite, keyed
					// by item id, so item objects read from the cache reflect the removal without
					// a refresh.
					ObjectCache.getInstance().addOrUpdateItemPropertyInCache(favorite.getItemId(), "isFavoriteEnabled", false);
				}

				// Success is reported only after both cache updates are done.
				onComplete.onCompleted(true);
			}

		});

	}

	/**
	 *
	 * @see com.ibm.ecm.api.coresdk.model.IBMECMDesktop#retrieveSyncItems(com.ibm.
	 *      ecm.api.coresdk.model.IBMECMCompletionHandler)
	 */
	@Override
	public void retrieveSyncItems(final IBMECMCompletionHandler<IBMECMResultSet<IBMECMSyncItem>> onComplete) {
		if (defaultRepository == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED, ApiStringProvider.NLS()
					.getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
		} else {
			RequestHelper.prepareRetrieveSyncItems(getId(), defaultRepository.getId(), getUserId(),
					getRepositorySessionManager(null)).submit(new IBMECMResponseCallBack() {

						@Override
						public void onFailure(IBMECMRuntimeException exception) {
							onComplete.onError(exception);
						}

						@Override
						public void onSuccess(IBMECMResponse response) {
							// Unlike favorites, retrieved sync items are not cached; each call
							// goes to the server.
							ResponseListSyncItems listSyncItemsResponse = response.getModel(ResponseListSyncItems.class);
							IBMECMSyncItemResultSetImpl syncItemResultSet = new IBMECMSyncItemResultSetImpl(
									listSyncItemsResponse.getRows(), listSyncItemsResponse.getPageSize().intValue());
							syncItemResultSet.setRepository(defaultRepository);

							onComplete.onCompleted(syncItemResultSet);
						}

					});
		}
	}

	/**
	 *
	 * @see com.ibm.ecm.api.coresdk.model.IBMECMDesktop#retrieveSyncItems()
	 */
	@Override
	public IBMECMResultSet<IBMECMSyncItem> retrieveSyncItems() {
		if (defaultRepository == null) {
			throw new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED,
					ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0));
		}
		// The synchronous variant blocks on submit() and returns a result set bound to the default
		// repository, just like the callback variant.
		IBMECMResponse response = RequestHelper.prepareRetrieveSyncItems(getId(), defaultRepository.getId(),
				defaultRepository.getUserId(), getRepositorySessionManager(null)).submit();
		ResponseListSyncItems listSyncItemsResponse = response.getModel(ResponseListSyncItems.class);
		IBMECMSyncItemResultSetImpl syncItemResultSet = new IBMECMSyncItemResultSetImpl(listSyncItemsResponse.getRows(),
				listSyncItemsResponse.getPageSize().intValue());
		syncItemResultSet.setRepository(defaultRepository);
		return syncItemResultSet;
	}

	/**
	 *
	 * @see com.ibm.ecm.api.coresdk.model.IBMECMDesktop#enableSync(com.ibm.ecm.api.
	 *      coresdk.model.IBMECMItem[],
	 *      com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler)
	 */
	@Override
	public void enableSync(IBMECMItem[] itemsToSync,
			final IBMECMCompletionHandler<List<IBMECMSyncItem>> onComplete) {
		// The checks run in order: a missing repository, then a CM repository, then empty input,
		// and the first one that applies is the only error reported.
		if (defaultRepository == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED, ApiStringProvider.NLS()
					.getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
		} else if (defaultRepository.getRepositoryType() == IBMECMRepositoryType.CM) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.SERVER_NOT_SUPPORTED, ApiStringProvider.NLS()
					.getLocalizedString(MessageIds.MessageIdEnum.INTERNAL_ERROR_1, "CM8 repository does not support this action")));
		} else if (itemsToSync != null && itemsToSync.length != 0) {
			RequestHelper.prepareEnableSync(getId(), defaultRepository.getId(), getUserId(), itemsToSync,
					getRepositorySessionManager(null)).submit(new IBMECMResponseCallBack() {

						@Override
						public void onFailure(IBMECMRuntimeException exception) {
							onComplete.onError(exception);
						}

						@Override
						public void onSuccess(IBMECMResponse response) {
							ResponseSyncItems listSyncItemsResponse = response.getModel(ResponseSyncItems.class);
							// The server returns the newly synced items as a plain list, which is
							// wrapped with a page size of 0 and then unwrapped to a list for the
							// handler.
							IBMECMSyncItemResultSetImpl syncItemResultSet = new IBMECMSyncItemResultSetImpl(
									listSyncItemsResponse.getList(), 0, true);
							syncItemResultSet.setRepository(defaultRepository);
							List<IBMECMSyncItem> result = syncItemResultSet.getItems();

							onComplete.onCompleted(result);
						}

					});
		} else {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE,
					new IllegalArgumentException("No items are available to enable sync.")));
		}
	}

	/**
	 * Disable Sync: Accepts an array of IBMECMItems as input, Call retrieveSyncItems, to retrieve all
	 * synced items Filter the syncedItems by the input IBMECMItems (filter by id), if there are no synced items, return TRUE with onComplete
	 * otherwise call the server's disableSync with filtered items to disable syncing.  
	 */
	@Override
	public void disableSync(final IBMECMItem[] itemsToDisableSync,
			final IBMECMCompletionHandler<Boolean> onComplete) {
		if (defaultRepository == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED, ApiStringProvider.NLS()
					.getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
		} else if (defaultRepository.getRepositoryType() == IBMECMRepositoryType.CM) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.SERVER_NOT_SUPPORTED, ApiStringProvider.NLS()
					.getLocalizedString(MessageIds.MessageIdEnum.INTERNAL_ERROR_1, "CM8 repository does not support this action")));
		} else if (itemsToDisableSync != null && itemsToDisableSync.length != 0) {
		    // Only the input items' ids matter; null entries are skipped, and duplicate ids
		    // collapse in the set.
		    HashSet<String> disableSyncIds = new HashSet<String>();
		    List<IBMECMSyncItem> syncItemsToDisableList = new ArrayList<IBMECMSyncItem>();
			for (int i = 0; i < itemsToDisableSync.length; i++) {
				IBMECMItem itemToDisableSync = itemsToDisableSync[i];
				if (itemToDisableSync != null) {
					disableSyncIds.add( itemsToDisableSync[i].getId() );
				}
			}
			
			// The server's current sync list is fetched first, because the disable request must
			// carry the server's sync item objects rather than the caller's items.
			retrieveSyncItems(new IBMECMCompletionHandler<IBMECMResultSet<IBMECMSyncItem>>() {

				@Override
				public void onCompleted(IBMECMResultSet<IBMECMSyncItem> result) {
					List<IBMECMSyncItem> syncItems = result.getItems();
					
					if( syncItems != null && syncItems.size() > 0 ) {
						for( IBMECMSyncItem syncItem : syncItems ) {
							// A sync item is kept when its item id matches one of the input ids;
							// inputs that are not currently synced simply find no match.
							if( null != syncItem && disableSyncIds.contains( syncItem.getItemId() ) ) {
								syncItemsToDisableList.add(syncItem);
							}
						}
						
						// The request is sent whenever the server reported any synced items,
						// including when none matched, in which case it carries an empty array.
						RequestHelper.prepareDisableSync(getId(), defaultRepository.getId(),
								getUserId(), syncItemsToDisableList.toArray(new IBMECMSyncItem[syncItemsToDisableList.size()]),
								getRepositorySessionManager(null)).submit(new IBMECMResponseCallBack() {
								
									@Override
									public void onFailure(IBMECMRuntimeException exception) {
										onComplete.onError(exception);
									}
								
									@Override
									public void onSuccess(IBMECMResponse response) {
										ResponseSyncItems listSyncItemsResponse = response.getModel(ResponseSyncItems.class);
										IBMECMSyncItemResultSetImpl syncItemResultSet = new IBMECMSyncItemResultSetImpl(
												listSyncItemsResponse.getList(), 0, true);
										// getItems() never returns null (an empty list at worst), so
										// the handler is always called with success.
										if( syncItemResultSet != null && syncItemResultSet.getItems() != null ) {
											onComplete.onCompleted(true);
										}
									}
								
								});
					} else {
						// When the server reports no synced items at all, success is reported
						// without a second request.
						onComplete.onCompleted(true);
					}
				
				}
				
				@Override
				public void onError(IBMECMRuntimeException exception) {
					// A failure while fetching the sync list is passed on unchanged, and no
					// disable request is sent.
					onComplete.onError(exception);
				}
				
			});
			
		} else {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE,
					new IllegalArgumentException("No items are available to disable sync.")));
		}
	}
	
	/**
	 *
	 * @see com.ibm.ecm.api.coresdk.model.IBMECMDesktop#registerSyncItemsForDevice(IBMECMSyncItem[], String, com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler)
	 */
	@Override
	public void registerSyncItemsForDevice(IBMECMSyncItem[] syncItems, String deviceId, final IBMECMCompletionHandler<List<IBMECMSyncItem>> onComplete) {
		if (defaultRepository == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED, ApiStringProvider.NLS()
					.getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
		} else if (defaultRepository.getRepositoryType() == IBMECMRepositoryType.CM) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.SERVER_NOT_SUPPORTED, ApiStringProvider.NLS()
					.getLocalizedString(MessageIds.MessageIdEnum.INTERNAL_ERROR_1, "CM8 repository does not support this action")));
		} else if (syncItems != null && syncItems.length != 0) {
			// The device id is passed through as given; only the array is checked, and the request
			// carries the sync item objects themselves.
			RequestHelper.prepareRegisterSyncItemsForDevice(getId(), deviceId, syncItems, getRepositorySessionManager(null)).submit(new IBMECMResponseCallBack() {

						@Override
						public void onFailure(IBMECMRuntimeException exception) {
							onComplete.onError(exception);
						}

						@Override
						public void onSuccess(IBMECMResponse response) {
							ResponseSyncItems listSyncItemsResponse = response.getModel(ResponseSyncItems.class);
							IBMECMSyncItemResultSetImpl syncItemResultSet = new IBMECMSyncItemResultSetImpl(
									listSyncItemsResponse.getList(), 0, true);
							syncItemResultSet.setRepository(defaultRepository);
							List<IBMECMSyncItem> result = syncItemResultSet.getItems();

							onComplete.onCompleted(result);
						}

					});
		} else {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE,
					new IllegalArgumentException("No items are available to register.")));
		}
	}

	/**
	 *
	 * @see com.ibm.ecm.api.coresdk.model.IBMECMDesktop#unregisterSyncItemsForDevice
	 */
	@Override
	public void unregisterSyncItemsForDevice(IBMECMSyncItem[] syncItems, String deviceId, final IBMECMCompletionHandler<List<IBMECMSyncItem>> onComplete) {
		// Unlike registration, this path has no CM repository check; it requires only a default
		// repository and a non-empty array.
		if (defaultRepository == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED, ApiStringProvider.NLS()
					.getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0)));
		} else if (syncItems != null && syncItems.length != 0) {
			RequestHelper.prepareUnregisterSyncItemsForDevice(getId(), deviceId, syncItems, getRepositorySessionManager(null)).submit(new IBMECMResponseCallBack() {

						@Override
						public void onFailure(IBMECMRuntimeException exception) {
							onComplete.onError(exception);
						}

						@Override
						public void onSuccess(IBMECMResponse response) {
							// The server's reply is turned into a list in the same way as for
							// registration, bound to the default repository.
							ResponseSyncItems listSyncItemsResponse = response.getModel(ResponseSyncItems.class);
							IBMECMSyncItemResultSetImpl syncItemResultSet = new IBMECMSyncItemResultSetImpl(
									listSyncItemsResponse.getList(), 0, true);
							syncItemResultSet.setRepository(defaultRepository);
							List<IBMECMSyncItem> result = syncItemResultSet.getItems();

							onComplete.onCompleted(result);
						}

					});
		} else {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE,
					new IllegalArgumentException("No items are available to unregister.")));
		}
	}

	/**
	 *
	 * @see com.ibm.ecm.api.coresdk.model.IBMECMDesktop#registerSyncItemsForDevice(IBMECMSyncItem[], String)
	 */	
	@Override
	public List<IBMECMSyncItem> registerSyncItemsForDevice(IBMECMSyncItem[] syncItems, String deviceId) {
		// Ensure repository is not null.
		if (defaultRepository == null) {
			// Unlike the callback variants, problems here surface as thrown exceptions, and there
			// is no CM repository check.
			throw new IBMECMRuntimeException(IBMECMErrorCode.REPOSITORY_NOT_LOADED,
					ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.REPOSITORY_NOT_LOADED_0));
		}
		// Ensure registeration items are provided.
		if(syncItems == null || syncItems.length == 0){
			 throw new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE,
						new IllegalArgumentException("No items are available to register."));
		}
		// Invoke the server registration API.
		IBMECMResponse response = RequestHelper.prepareRegisterSyncItemsForDevice(getId(), deviceId, syncItems,
				getRepositorySessionManager(null)).submit();
		
		// The result stays null when either the response or its parsed model is missing, so
		// callers must handle null as well as a list.
		List<IBMECMSyncItem> result=null;
		
		if(response!=null){
			ResponseSyncItems listSyncItemsResponse = response.getModel(ResponseSyncItems.class);
			if(listSyncItemsResponse!=null){
				IBMECMSyncItemResultSetImpl syncItemResultSet = new IBMECMSyncItemResultSetImpl(
						listSyncItemsResponse.getList(), 0, true);
				syncItemResultSet.setRepository(defaultRepository);
				result = syncItemResultSet.getItems();
			}
		}

		return result;
	}

	/**
	 * This represents list of supported file type for add document
	 */
	@Override
	public List<IBMECMFileType> getFileTypes() {
		// A new list of wrappers is built on each call, one per file type in the stub, in the
		// stub's order.
		if (desktopStub != null) {
			List<FileType> fileTypesSub = desktopStub.getFileTypes();
			if (fileTypesSub != null && !fileTypesSub.isEmpty()) {
				List<IBMECMFileType> list = new ArrayList<IBMECMFileType>();
				for (FileType filetypeStub : fileTypesSub) {
					IBMECMFileType filetype = new IBMECMFileTypeImpl(filetypeStub);
					list.add(filetype);
				}
				return list;
			}
		}

		// No file types yields null rather than an empty list.
		return null;
	}

	/**
	 * Clean up the cache.
	 */
	public void clearCache() {
		// Favorites are cleared first, using a key built from the still-current default
		// repository, and then the repository's own cache is cleared.
		setFavorites(null);
		if( defaultRepository != null ) {
			defaultRepository.clearCache();
		}
	}
}
