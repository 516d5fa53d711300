/*
 * Implements one content repository as seen through a desktop. Each API call becomes a server
 * request built by RequestHelper, and the JSON model in the reply is turned into content items,
 * classes, templates, users or result sets. Many operations have both a callback form and a
 * blocking form, and nearly all of them first check that setDesktop has supplied a desktop. Every
 * request carries the desktop id, this repository's id and the session manager stored for the
 * current application. Root folder and content class lookups are cached under keys that end in the
 * desktop id. Adding documents and folders resolves default permissions before submitting the add,
 * unless an entry template supplies them.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemPermissions;
import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.collection.IBMECMItemVersionSeries;
import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.collection.IBMECMSyncChangesList;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentClassFilterType;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentItemVersionStatus;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentSourceType;
import com.ibm.ecm.api.coresdk.constants.IBMECMEntryTemplateFilterType;
import com.ibm.ecm.api.coresdk.constants.IBMECMEntryTemplateType;
import com.ibm.ecm.api.coresdk.constants.IBMECMObjectType;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyCardinality;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.constants.IBMECMSearchPredicatesRelation;
import com.ibm.ecm.api.coresdk.exception.IBMECMErrorCode;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMAccessControlEntry;
import com.ibm.ecm.api.coresdk.model.IBMECMApplication;
import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentClass;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMDirectory;
import com.ibm.ecm.api.coresdk.model.IBMECMEntryTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMFavorite;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.api.coresdk.model.IBMECMProgressListener;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchPredicate;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchPredicateBuilder;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchTemplate;
import com.ibm.ecm.api.coresdk.model.IBMECMSearchTemplateBuilder;
import com.ibm.ecm.api.coresdk.model.IBMECMTeamspace;
import com.ibm.ecm.api.coresdk.model.IBMECMTextSearchPredicate;
import com.ibm.ecm.api.coresdk.model.IBMECMUser;
import com.ibm.ecm.api.coresdk.model.IBMECMUserGroup;
import com.ibm.ecm.api.coresdk.model.http.IBMECMRequest;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponse;
import com.ibm.ecm.api.coresdk.model.http.IBMECMResponseCallBack;
import com.ibm.ecm.api.coresdk.model.http.IBMECMServerProgressListener;
import com.ibm.ecm.api.impl.call.RequestHelper;
import com.ibm.ecm.api.impl.factory.IBMECMFactoryImpl;
import com.ibm.ecm.api.impl.http.ServerRequest;
import com.ibm.ecm.api.impl.login.SessionManager;
import com.ibm.ecm.api.impl.login.SessionManagerStore;
import com.ibm.ecm.api.impl.stub.Acl;
import com.ibm.ecm.api.impl.stub.ContentClass;
import com.ibm.ecm.api.impl.stub.ContentItem;
import com.ibm.ecm.api.impl.stub.EntryTemplate;
import com.ibm.ecm.api.impl.stub.Favorite;
import com.ibm.ecm.api.impl.stub.LogonServer;
import com.ibm.ecm.api.impl.stub.Server;
import com.ibm.ecm.api.impl.stub.Teamspace;
import com.ibm.ecm.api.impl.stub.response.ResponseCMRetrieveItemTeamspace;
import com.ibm.ecm.api.impl.stub.response.ResponseFindGroups;
import com.ibm.ecm.api.impl.stub.response.ResponseFindUsers;
import com.ibm.ecm.api.impl.stub.response.ResponseGetChangesList;
import com.ibm.ecm.api.impl.stub.response.ResponseGetContentItems;
import com.ibm.ecm.api.impl.stub.response.ResponseGetWorkspaces;
import com.ibm.ecm.api.impl.stub.response.ResponseLogon;
import com.ibm.ecm.api.impl.stub.response.ResponseP8AddItem;
import com.ibm.ecm.api.impl.stub.response.ResponseP8AddSearchTemplate;
import com.ibm.ecm.api.impl.stub.response.ResponseP8GetContentClasses;
import com.ibm.ecm.api.impl.stub.response.ResponseP8GetDefaultInstancePermissions;
import com.ibm.ecm.api.impl.stub.response.ResponseP8GetDirectories;
import com.ibm.ecm.api.impl.stub.response.ResponseP8GetEntryTemplates;
import com.ibm.ecm.api.impl.stub.response.ResponseP8GetSearchTemplates;
import com.ibm.ecm.api.impl.stub.response.ResponseP8OpenEntryTemplate;
import com.ibm.ecm.api.impl.stub.response.ResponseP8OpenItem;
import com.ibm.ecm.api.impl.stub.response.ResponseP8OpenSearchTemplate;
import com.ibm.ecm.api.impl.stub.response.ResponseP8RetrieveContentItemAllVersions;
import com.ibm.ecm.api.impl.stub.response.ResponseP8Search;
import com.ibm.ecm.api.impl.util.ClassUtil;
import com.ibm.ecm.api.impl.util.Holder;
import com.ibm.ecm.api.impl.util.ItemPermissionsUtil;
import com.ibm.ecm.api.nls.ApiStringProvider;
import com.ibm.ecm.api.nls.MessageIds;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.net.CookieManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Wraps one Server stub, which holds the connection facts read by the getters and is updated in
 * place by connectToRepository. The desktop field must be set before the request methods do any
 * work.
 */
@SuppressWarnings("serial")
public class IBMECMRepositoryImpl extends IBMECMBaseObjectImpl implements
		IBMECMRepository, Serializable {
	/**
	 * Prefix for the cache key of the root folder. The desktop id is appended, so desktop id d1
	 * gives the key internal_rootFolderd1 and each desktop keeps its own root item.
	 */
	private static String ROOT_FOLDER = "internal_rootFolder";
	/**
	 * Prefix for the cache key of the per-desktop map from a class id, or a filter value, to lists
	 * of content classes. Like the root key, it is suffixed with the desktop id, so switching
	 * desktops switches maps.
	 */
	private static String CONTENT_CLASSES_MAP = "internal_contentClassesMap";
	/**
	 * Server-side description of this repository and the source of the id, the name and nearly
	 * every getter. connectToRepository writes the user id, display name, text search type and
	 * connected flag back into it.
	 */
	final private Server repositoryStub;
	/**
	 * Set from outside through setDesktop. While it is null, nearly every request method reports
	 * or throws DESKTOP_NOT_LOADED, and the cache helpers neither read nor write.
	 */
	private IBMECMDesktop desktop;
	
	/**
	 * Takes the id and name from the stub, then builds a session manager for this repository and
	 * stores it under the current application's key, where getRepositorySessionManager looks it up
	 * for every request.
	 */
	public IBMECMRepositoryImpl(Server repositoryStub) {
		this.repositoryStub = repositoryStub;
		setId(repositoryStub.getRepositoryId());
		setName(repositoryStub.getDisplayName());

		// The application comes from the factory singleton, so the repository should be created
		// while the right application is current. With no application a manager is still built but
		// is never stored.
		IBMECMApplication application = IBMECMFactory.getInstance().getCurrentApplication();
		SessionManager repositorySessionManager;
		if( application != null && application instanceof IBMECMApplicationImpl ) {
			IBMECMApplicationImpl appImpl = (IBMECMApplicationImpl)application;
			SessionManager defaultSessionManager = appImpl.getDefaultSessionManager();
			// The new manager starts from the default manager's cookie store and its self-signed
			// certificate setting, so cookies gathered during the application's sign-in go along
			// with requests for this repository.
			repositorySessionManager = new SessionManager(defaultSessionManager.getCookieManager().getCookieStore(), defaultSessionManager.getAcceptSelfSignedCertificates());
			// Uses getId, which setId filled from the stub above, so the id must be set before
			// this point or the manager would be tagged with no repository id.
			repositorySessionManager.setRepositoryId(getId());
			// The security token is copied only when the default manager holds one; otherwise no
			// token is set on the new manager here.
			if( defaultSessionManager.getSecurityToken()!= null ) {
				repositorySessionManager.setSecurityToken(defaultSessionManager.getSecurityToken());
			}
			// The new manager replaces the default one in the store, so it takes over the kept
			// sign-in as well, for signing in again when the session expires.
			if( defaultSessionManager.hasSessionInformation() ) {
				repositorySessionManager.setUsername(defaultSessionManager.getUsername());
				repositorySessionManager.setPassword(defaultSessionManager.getPassword());
				repositorySessionManager.setDesktopId(defaultSessionManager.getDesktopId());
			}
		}
		else {
			// An application that is not an IBMECMApplicationImpl has no default manager to copy
			// from, so a manager with default settings is used.
			repositorySessionManager = new SessionManager();
		}
		
		if( application != null ) {
			// Keyed by the application key and not the repository id, so the lookup in
			// getRepositorySessionManager depends only on which application is current when a
			// request is made.
			SessionManagerStore.getInstance().put(application.getAppKey(), repositorySessionManager);
		}
	}

	@Override
	public boolean isConnected() {
		// The && binds before ?:, so a missing stub or a null connected flag both give false
		// instead of unboxing null. The connected flag is set true by connectToRepository once
		// sign-in succeeds.
		return repositoryStub != null && repositoryStub.getConnected() != null ? repositoryStub.getConnected() : false;
	}
	
	@Override
	public String getUserId() {
		// Holds the user id written into the stub by connectToRepository after sign-in; before
		// that it is whatever the stub was created with. deleteFavoritesAndSyncItems lowercases it
		// to build favorite ids.
		return repositoryStub.getUserID();
	}

	@Override
	public String getUserDisplayName() {
		return repositoryStub.getUserDisplayname();
	}
	
    @Override
	public String getHostName() {
		return repositoryStub.getHostName();
	}

	/**
	 * The object store id, name and display name are read straight from the stub; none of these
	 * getters contacts the server. getObjectStoreId is sent with most add, open and class requests
	 * below.
	 */
	@Override
	public String getObjectStoreId() {
		return repositoryStub.getObjectStoreId();
	}

	@Override
	public String getObjectStoreName() {
		return repositoryStub.getObjectStore();
	}

	@Override
	public String getObjectStoreDisplayName() {
		return repositoryStub.getObjectStoreDisplayName();
	}
	
	@Override
	public String getConnectionPoint() {
		return repositoryStub.getConnectionPoint();
	}

	@Override
	public String getDefaultFolderClassForAdd() {
		return repositoryStub.getDefaultFolderClassForAdd();
	}

	@Override
	public String getDocumentNameProperty() {
		return repositoryStub.getDocumentNameProperty();
	}

	@Override
	public String getFolderNameProperty( ) {
		return repositoryStub.getFolderNameProperty();
	}

	@Override
	public String getServerDomainId() {
		return repositoryStub.getDomainId();
	}

	@Override
	public int getPageSize() {
		// The stub keeps the page size as a nullable Integer; a missing value is reported as 0.
		Integer value = repositoryStub.getPageSize();
		return value == null ? 0 : value.intValue();
	}

	@Override
	public IBMECMRepositoryType getRepositoryType() {
		// The stub's type string is lowercased before the enum lookup, so P8 and p8 resolve the
		// same constant. isP8Repository, isCMRepository and the P8 class hierarchy step in
		// retrieveContentClasses all rely on this result.
		return IBMECMRepositoryType.get(repositoryStub.getType().toLowerCase());
	}

	@Override
	public boolean isUseSSO() {
		// A missing single sign-on flag in the stub counts as false, as does a missing sync flag
		// below.
		Boolean value = repositoryStub.getUseSSO();
		return value == null ? false : value.booleanValue();
	}

	@Override
	public boolean isSyncEnabled() {
		Boolean value = repositoryStub.getSyncEnabled();
		return value == null ? false : value.booleanValue();		
	}

	@Override
	public boolean isEnabledForTextSearch() {
		// Text search counts as enabled for any non-empty type string. The value is refreshed from
		// the sign-in reply by mergeRepositoryTextSearchType, and isTextSearchEnabled applies the
		// same test.
		String textSearchType = repositoryStub.getTextSearchType();
		return (textSearchType != null && false == textSearchType.isEmpty());
	}
	
	@Override
	public IBMECMDesktop getDesktop() {
		return desktop;
	}

	/**
	 * Must be called before the request methods do any work. Changing it also changes which cached
	 * root item and class map the cache helpers see, because their keys include the desktop id.
	 */
	public void setDesktop(IBMECMDesktop desktop) {
		this.desktop = desktop;
	}

	public SessionManager getRepositorySessionManager()
	{
		// Not held in a field: each call reads the current application from the factory and
		// fetches its manager from the store, so requests follow whichever manager is stored for
		// that application at the time.
		IBMECMApplication application = IBMECMFactory.getInstance().getCurrentApplication();
		return SessionManagerStore.getInstance().get(application.getAppKey());
	}
	
	@Override
	public void retrieveItem(String itemIdOrFullPath,
			final IBMECMCompletionHandler<IBMECMContentItem> onComplete) {
		// Accepts either an item id or a full path. A missing desktop is reported through onError
		// instead of being thrown, as in every callback form here.
		final IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError( new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;			
		}
		
		// The version status and version series id slots, filled by retrieveItemByVsId, are null
		// here, so the lookup goes by id or path alone.
		ServerRequest request = RequestHelper.prepareRetrieveItem(desktop.getId(), getId(), "", itemIdOrFullPath, "",
				null, null, getRepositorySessionManager());
		request.submit(new IBMECMResponseCallBack() {
 			@Override
			public void onFailure(IBMECMRuntimeException exception) {
 				onComplete.onError(exception);
			}

			@Override
			public void onSuccess(IBMECMResponse response) {
				// Reads the reply as the all-versions response model, whereas the blocking
				// overload reads ResponseGetContentItems; in both, only the first row becomes the
				// result.
				ResponseP8RetrieveContentItemAllVersions getContentItemsStub = response
						.getModel(ResponseP8RetrieveContentItemAllVersions.class);
				List<ContentItem> contentItemsStub = getContentItemsStub.getRows();
				
				IBMECMContentItem contentItem = null;
				// A null or empty row list completes with null instead of an error, so callers
				// must treat null as "not found".
				if(contentItemsStub != null && contentItemsStub.size()>0)
				{
					contentItem = IBMECMFactoryImpl.getInstance().createContentItem(IBMECMRepositoryImpl.this, contentItemsStub.get(0));
				}
				onComplete.onCompleted(contentItem);
			}
		});
	}
    	
	@Override
	public void retrieveRootItem(final IBMECMCompletionHandler<IBMECMContentItem> onComplete) {
		// Fetches the item at path "/" through retrieveItem and, on success, caches it for the
		// current desktop so the no-argument retrieveRootItem can return it later. A null result
		// is cached as well.
		this.retrieveItem("/", new IBMECMCompletionHandler<IBMECMContentItem>() {

			@Override
			public void onError(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}

			@Override
			public void onCompleted(IBMECMContentItem response) {
				setRootItem(response);
				onComplete.onCompleted(response);
			}
		});
	}

	@Override
	public synchronized IBMECMContentItem retrieveRootItem() {
		final IBMECMDesktop desktop = getDesktop();
		// Never contacts the server. It returns only what the callback form cached for the current
		// desktop, so it is null until that call has completed, after clearCache, or when no
		// desktop is set.
		return desktop != null ? (IBMECMContentItem) getCacheProperty(ROOT_FOLDER+desktop.getId()) : null;
	}

	/**
	 * synchronized along with the reader so that a root item is not read while it is being
	 * replaced. Without a desktop the value is dropped.
	 */
	private synchronized void setRootItem(IBMECMContentItem item) {
		final IBMECMDesktop desktop = getDesktop();
		if(desktop != null) {
			setCacheProperty(ROOT_FOLDER+desktop.getId(), item);
		}
	}

	@Override
	public IBMECMContentItem retrieveItem(String itemIdOrFullPath) {
		
		IBMECMContentItem contentItem = null;
		
		// The argument is checked before the desktop, so a null id fails with INVALID_DATA_VALUE
		// even when no desktop is set. The callback form has no such check.
		if (itemIdOrFullPath == null) {
			throw new IBMECMRuntimeException( IBMECMErrorCode.INVALID_DATA_VALUE,
					ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.INVALID_ARGUMENT_0));
		}
		
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			throw new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API");			
		}
		
		ServerRequest request = RequestHelper.prepareRetrieveItem(desktop.getId(), getId(), "", itemIdOrFullPath, "",
				null, null, getRepositorySessionManager());
		// Blocks until the reply arrives; the first returned row becomes the item, and an empty
		// reply gives null.
		IBMECMResponse response = request.submit();

		ResponseGetContentItems getContentItemsStub = response
				.getModel(ResponseGetContentItems.class);
		List<ContentItem> contentItemsStub = getContentItemsStub.getRows();

		if(contentItemsStub != null && contentItemsStub.size()>0)
		{
			contentItem = IBMECMFactoryImpl.getInstance().createContentItem(IBMECMRepositoryImpl.this, contentItemsStub.get(0));
		}
                
		return contentItem;
	}

	@Override
	public void retrieveItemByVsId(String vsId,
			IBMECMContentItemVersionStatus versionStatus,
			final IBMECMCompletionHandler<IBMECMContentItem> onComplete) {
		
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}

		// Looks the item up by version series id: the item id slot is null, and a null status is
		// sent as null, not as a default value.
		String statusValue = (versionStatus == null) ? null : versionStatus.getValue();
		ServerRequest request = RequestHelper.prepareRetrieveItem(desktop.getId(), getId(), "", null, "",
				statusValue, vsId, getRepositorySessionManager());
		request.submit(new IBMECMResponseCallBack() {
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}

			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseP8RetrieveContentItemAllVersions getContentItemsStub = response
						.getModel(ResponseP8RetrieveContentItemAllVersions.class);
				List<ContentItem> contentItemsStub = getContentItemsStub.getRows();
				IBMECMContentItem contentItem = null;
				if(contentItemsStub != null && contentItemsStub.size()>0)
				{
					contentItem = IBMECMFactoryImpl.getInstance().createContentItem(IBMECMRepositoryImpl.this,contentItemsStub.get(0));
				}
				onComplete.onCompleted(contentItem);
			}
		});
	}

	@Override
	public IBMECMContentItem retrieveItemByVsId(String vsId,
			IBMECMContentItemVersionStatus versionStatus) {
		// Blocking twin of the callback form. It throws DESKTOP_NOT_LOADED instead of reporting
		// it, and returns null when the reply has no rows.
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			throw new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API");
		}
		
		IBMECMContentItem contentItem = null;

		String statusValue = (versionStatus == null) ? null : versionStatus.getValue();
		ServerRequest request = RequestHelper.prepareRetrieveItem(desktop.getId(), getId(), "", null, "",
				statusValue, vsId, getRepositorySessionManager());
		IBMECMResponse response = request.submit();

		ResponseGetContentItems getContentItemsStub = response
				.getModel(ResponseGetContentItems.class);
		List<ContentItem> contentItemsStub = getContentItemsStub.getRows();
		if(contentItemsStub != null && contentItemsStub.size()>0)
		{
			contentItem = IBMECMFactoryImpl.getInstance().createContentItem(IBMECMRepositoryImpl.this, contentItemsStub.get(0));
		}
		return contentItem;
	}

	@Override
	public void retrieveItemWithAttributes(final String itemId, final IBMECMCompletionHandler<IBMECMContentItem> onComplete) {
		
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
				onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
						"Desktop is not loaded before calling this API"));
			return;			
		}
		
		// Opens one item together with its attributes. The empty string fills the class id slot
		// that retrieveCategorizedItemAttributes uses.
		ServerRequest request = RequestHelper.prepareRetrieveItemAttributes(
				desktop.getId(), getId(), getObjectStoreId(), itemId, "", getRepositorySessionManager());
		
		request.submit(new IBMECMResponseCallBack() {
			@Override
			public void onSuccess(IBMECMResponse response) {
				
				final ResponseP8OpenItem openItemStub = response.getModel(ResponseP8OpenItem.class);
				// The reply is a single-item model, not a row list, so the requested id is written
				// onto it before it becomes a content item and the item carries the id the caller
				// asked for.
				openItemStub.setDocid(itemId);

				IBMECMContentItem contentItem = IBMECMFactoryImpl.getInstance().createContentItem(IBMECMRepositoryImpl.this, openItemStub);
				onComplete.onCompleted(contentItem);
			}

			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}
		});
	}

	@Override
	public void retrieveCategorizedItemAttributes(final String itemId, final String classId, final IBMECMCompletionHandler<IBMECMItemProperties[]> onComplete) {
		
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
				onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
						"Desktop is not loaded before calling this API"));
			return;			
		}
		
		// Builds three groups of properties through three chained requests: open the item, load
		// its content class, then load that class's attribute definitions. An error at any stage
		// goes to onError and the later stages do not run. The classId argument is sent with the
		// open request.
		ServerRequest request = RequestHelper.prepareRetrieveItemAttributes(
				desktop.getId(), getId(), getObjectStoreId(), itemId, classId, getRepositorySessionManager());
		
		request.submit(new IBMECMResponseCallBack() {
			@Override
			public void onSuccess(IBMECMResponse response) {
				final ResponseP8OpenItem openItemStub = response.getModel(ResponseP8OpenItem.class);
				openItemStub.setDocid(itemId);
				
				final IBMECMContentItem contentItem = IBMECMFactoryImpl.getInstance().createContentItem(IBMECMRepositoryImpl.this, openItemStub);
				//retrieve class id  from stub
				String classId = (openItemStub.getTemplateName() != null) ? openItemStub.getTemplateName() : openItemStub.getTemplate();
				
				retrieveContentClass(classId, new IBMECMCompletionHandler<IBMECMContentClass>() {
					@Override
					public void onCompleted(final IBMECMContentClass contentClass) {
						
						final IBMECMItemProperties userAttributes = new IBMECMItemPropertiesImpl();
						final IBMECMItemProperties systemAttributes = new IBMECMItemPropertiesImpl();
						// A synthetic Class entry, labelled with the localized class string and
						// holding the class name, is added first, so it always leads the system
						// group.
						systemAttributes.add(new IBMECMItemPropertyImpl("Class", ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.CLASS), 
								contentClass.getName(), IBMECMPropertyDataType.STRING, true, false));
						
						contentClass.retrieveContentClassAttributeDefinitions(new IBMECMCompletionHandler<List<IBMECMAttributeDefinition>>() {
							@Override
							public void onCompleted(List<IBMECMAttributeDefinition> attributeDefinitions) {
								final IBMECMItemProperties[] categorizedItemAttributes = new IBMECMItemProperties[3];
								// Maps each definition id to its definition so the system property
								// loop below can find definitions by the names the server lists.
								final Map<String, IBMECMAttributeDefinition> attributeDefinitionsDict = new HashMap<>();
								
								IBMECMItemProperties itemProperties = contentItem.getProperties();
								for (IBMECMAttributeDefinition attributeDefinition : attributeDefinitions) {
									attributeDefinitionsDict.put(attributeDefinition.getId(), attributeDefinition);
									String attrDefId = attributeDefinition.getId();
									// A property is a user attribute only if it is neither system
									// nor hidden, is not ApplicationName, and, for a class named
									// ICMSearch, is not one of the four clb ids. Example: a
									// visible, non-system Title on an ordinary class is kept,
									// while clbAutoRun on ICMSearch is dropped.
									if( !attributeDefinition.isSystem() && !attributeDefinition.isHidden() 
											&& !"ApplicationName".equals(attrDefId)
											&& !(contentClass.getName().equals("ICMSearch")
													&& (attrDefId.equals("clbSearchType")
															|| attrDefId.equals("clbAutoRun")
															|| attrDefId.equals("clbShowInTree")
															|| attrDefId.equals("clbSearchingRepositories")))	) {
										userAttributes.add(itemProperties.get(attributeDefinition.getId()));
									}
								}
								// System entries follow the order of the server's system property
								// list, not the definition order. A listed name with no
								// definition, or with a hidden one, is skipped.
								List<Map<String, Object>> systemPropertyList = openItemStub.getSystemProperties();
								Iterator<Map<String, Object>> iterator = systemPropertyList.iterator();
								while (iterator.hasNext()) {
									Map<String, Object> systemPropertyMap = iterator.next();
									String propertyId = (String)systemPropertyMap.get("name");
									IBMECMAttributeDefinition attributeDefinition = attributeDefinitionsDict.get(propertyId);
									if(attributeDefinition != null && !attributeDefinition.isHidden()) {
										systemAttributes.add(itemProperties.get(attributeDefinition.getId()));
									}
								}
								
								// Only this callback form appends a template_label entry with the
								// class's template label; the blocking form ends the system group
								// without it.
								systemAttributes.add(new IBMECMItemPropertyImpl(
										"template_label", "template_label", 
										contentClass.getTemplateLabel(), 
										IBMECMPropertyDataType.STRING, true, false));
								
								// Result layout: index 0 holds the system attributes, index 1 the
								// user attributes and index 2 the item's full property set.
								categorizedItemAttributes[0] = systemAttributes;
								categorizedItemAttributes[1] = userAttributes;
								categorizedItemAttributes[2] = itemProperties;
								
								onComplete.onCompleted(categorizedItemAttributes);
							}

							@Override
							public void onError(IBMECMRuntimeException exp) {
								onComplete.onError(exp);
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
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}
		});
	}

	/**
	 * Retrieves the categorized item attributes synchronously.
	 */
	@Override
	public IBMECMItemProperties[] retrieveCategorizedItemAttributes(String itemId) {
		
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
				throw new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
						"Desktop is not loaded before calling this API");
		}
		
		// Unlike the callback form, this passes an empty string in the class id slot, so only the
		// item id shapes the open request.
		ServerRequest request = RequestHelper.prepareRetrieveItemAttributes(
				desktop.getId(), getId(), getObjectStoreId(), itemId, "", getRepositorySessionManager());
		
		IBMECMResponse response = request.submit();

		final ResponseP8OpenItem openItemStub = response.getModel(ResponseP8OpenItem.class);
		openItemStub.setDocid(itemId);
		
		final IBMECMContentItem contentItem = IBMECMFactoryImpl.getInstance().createContentItem(IBMECMRepositoryImpl.this, openItemStub);
		//retrieve class id  from stub
		String classId = (openItemStub.getTemplateName() != null) ? openItemStub.getTemplateName() : openItemStub.getTemplate();
		
		// Uses the blocking retrieveContentClass, which reuses a class from the class map when one
		// is there and otherwise fetches it without storing it.
		IBMECMContentClassImpl contentClass = retrieveContentClass(classId);
		
		final IBMECMItemProperties userAttributes = new IBMECMItemPropertiesImpl();
		final IBMECMItemProperties systemAttributes = new IBMECMItemPropertiesImpl();
		
		systemAttributes.add(new IBMECMItemPropertyImpl("Class", ApiStringProvider.NLS().getLocalizedString(MessageIds.MessageIdEnum.CLASS), 
				contentClass.getName(), IBMECMPropertyDataType.STRING, true, false));
		
		// Blocking definition fetch. The filters below match the callback form exactly, so any
		// change to the user attribute rules must be made in both places.
		List<IBMECMAttributeDefinition> attributeDefinitions = contentClass.retrieveContentClassAttributeDefinitions();
		
		final IBMECMItemProperties[] categorizedItemAttributes = new IBMECMItemProperties[3];
		final Map<String, IBMECMAttributeDefinition> attributeDefinitionsDict = new HashMap<>();
		
		IBMECMItemProperties itemProperties = contentItem.getProperties();
		for (IBMECMAttributeDefinition attributeDefinition : attributeDefinitions) {
			attributeDefinitionsDict.put(attributeDefinition.getId(), attributeDefinition);
			String attrDefId = attributeDefinition.getId();
			if( !attributeDefinition.isSystem() && !attributeDefinition.isHidden() 
					&& !"ApplicationName".equals(attrDefId)
					&& !(contentClass.getName().equals("ICMSearch")
							&& (attrDefId.equals("clbSearchType")
									|| attrDefId.equals("clbAutoRun")
									|| attrDefId.equals("clbShowInTree")
									|| attrDefId.equals("clbSearchingRepositories")))	) {
				userAttributes.add(itemProperties.get(attributeDefinition.getId()));
			}
		}
		List<Map<String, Object>> systemPropertyList = openItemStub.getSystemProperties();
		// Same system property selection as the callback form: reply order, skipping names with no
		// definition or a hidden one.
		for (Map<String, Object> systemPropertyMap : systemPropertyList) {
			String propertyId = (String)systemPropertyMap.get("name");
			IBMECMAttributeDefinition attributeDefinition = attributeDefinitionsDict.get(propertyId);
			if(attributeDefinition != null && !attributeDefinition.isHidden()) {
				systemAttributes.add(itemProperties.get(attributeDefinition.getId()));
			}
		}
		
		categorizedItemAttributes[0] = systemAttributes;
		categorizedItemAttributes[1] = userAttributes;
		categorizedItemAttributes[2] = itemProperties;
		
		return categorizedItemAttributes;
	}

	@Override
	public void retrieveMultiItems(String[] itemIds,
			final IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> onComplete) {
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;     
		}
		
		// Fetches several items by id in one request. The version series, version, query and
		// action slots are null and the flag is false, so only the item ids select the rows.
		ServerRequest request = RequestHelper.prepareRetrieveContentItems(desktop.getId(), getId(), itemIds, 
				null, null, null, null, false, getRepositorySessionManager());
		request.submit(new IBMECMResponseCallBack() {
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}

			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseGetContentItems getContentItemsStub = response
						.getModel(ResponseGetContentItems.class);
				List<ContentItem> contentItemsListStub = getContentItemsStub
						.getRows();
				// The rows go into a result set bound to this repository using the constructor
				// without page size or continuation data, unlike handleGetContentItemsResponse.
				IBMECMContentItemResultSetImpl resultSet = new IBMECMContentItemResultSetImpl(
						contentItemsListStub);
				resultSet.setRepository(IBMECMRepositoryImpl.this);
				onComplete.onCompleted(resultSet);
			}
		});
	}
		
	@Override
	public void retrieveMultiItemsByVsIds(IBMECMItemVersionSeries[] versionSeries,
			String[] itemIds, String action,
			final IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> onComplete) {
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;     
		}
		
		String[] vsIds = null;
		String[] versions = null;
		// Builds two parallel arrays with one slot per series entry, and a null entry leaves null
		// in both slots so the positions stay aligned. Example: [s1, null] gives vsIds [s1's id,
		// null] and versions [s1's option value, null]. A null or empty input leaves both arrays
		// null.
		if(versionSeries != null && versionSeries.length > 0){
		 vsIds = new String[versionSeries.length];
		 versions = new String[versionSeries.length];
		 for(int i=0 ; i<versionSeries.length; i++){
			 vsIds[i] = (versionSeries[i] == null) ? null : versionSeries[i].getVsId();
			 versions[i] = (versionSeries[i] == null) ? null : versionSeries[i].getVersionOption().getValue();
		 }
		}
		
		// Item ids and version series ids are sent together, with the action string passed through
		// unchanged.
		ServerRequest request = RequestHelper.prepareRetrieveContentItems(desktop.getId(), getId(), itemIds, vsIds, 
				versions, null, action, false, getRepositorySessionManager());

		request.submit(new IBMECMResponseCallBack() {
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}

			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseGetContentItems getContentItemsStub = response
						.getModel(ResponseGetContentItems.class);
				List<ContentItem> contentItemsListStub = getContentItemsStub
						.getRows();
				IBMECMContentItemResultSetImpl resultSet = new IBMECMContentItemResultSetImpl(
						contentItemsListStub);
				resultSet.setRepository(IBMECMRepositoryImpl.this);
				onComplete.onCompleted(resultSet);
			}
		});
	}
	
	@Override
	public void retrieveContentItemAllVersions(
			String itemId,
			final IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> onComplete) {
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}
		
		// Lists every version of one item. The reply's page size and continuation data are kept
		// through handleGetContentItemsResponse so the result set keeps them.
		ServerRequest request = RequestHelper.prepareRetrieveContentItemAllVersions(desktop.getId(), getId(), itemId, getRepositorySessionManager());
		request.submit(new IBMECMResponseCallBack() {
			
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
 				onComplete.onError(exception);
			}
			
			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseGetContentItems allVersionsStub = response.getModel(ResponseGetContentItems.class);
				IBMECMResultSet<IBMECMContentItem> resultSet = handleGetContentItemsResponse(allVersionsStub);
				onComplete.onCompleted(resultSet);
			}
		});
	}
	
	@Override
	public IBMECMResultSet<IBMECMContentItem> retrieveContentItemAllVersions(
			String itemId) {
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			throw new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API");
		}
		
		// Same request and result handling as the callback form; a missing desktop is thrown
		// instead of reported.
		ServerRequest request = RequestHelper.prepareRetrieveContentItemAllVersions(desktop.getId(), getId(), itemId, getRepositorySessionManager());
		IBMECMResponse response = request.submit();
		
		ResponseGetContentItems allVersionsStub = response.getModel(ResponseGetContentItems.class);
		return handleGetContentItemsResponse(allVersionsStub);
	}

	@Override
	public void addDocumentItem(String parentFolderId, String teamspaceId,
			String classId, IBMECMContentSourceType contentSourceType,
			IBMECMItemProperties properties, String mimeType, String fileName,
			File file, boolean addAsMinorVersion,
			IBMECMCompletionHandler<IBMECMContentItem> onComplete,
			IBMECMProgressListener progressListener) {
		// Public file upload with fixed settings: duplicate file names allowed, compound documents
		// off, and no security taken from the parent folder.
		_addDocumentItem(parentFolderId, teamspaceId, classId,
				contentSourceType, properties, mimeType, fileName, file,
				addAsMinorVersion, true, false, false, onComplete,
				progressListener);

	}

	private void _addDocumentItem(String parentFolderId, String teamspaceId,
			String classId, IBMECMContentSourceType contentSourceType,
			IBMECMItemProperties properties, String mimeType, String fileName,
			File file, boolean addAsMinorVersion,
			boolean allowDuplicateFileNames, boolean isEnabledCompoundDocument,
			boolean setSecurityParent,
			IBMECMCompletionHandler<IBMECMContentItem> onComplete,
			IBMECMProgressListener progressListener) {
		// Shared by the file-based add paths. Default permissions for the class are resolved first
		// and the multipart upload is sent only once they are known; a permission failure reaches
		// onError and nothing is uploaded.
		IBMECMDesktop desktop = getDesktop();
		if (desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(
					IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		} 

		this.getDefaultPermissions(desktop, classId,
				new IBMECMCompletionHandler<List<Map<String, Object>>>() {

					@Override
					public void onCompleted(List<Map<String, Object>> permissions) {
						
						// The literal "[]" and the false after the duplicate-name flag are the
						// same in every add-document request built in this class.
						ServerRequest addDocRequest = RequestHelper
								.prepareAddDocument(desktop.getId(), getId(),
										getObjectStoreId(), parentFolderId,
										classId, contentSourceType, "[]",
										addAsMinorVersion, allowDuplicateFileNames,
										false, isEnabledCompoundDocument,
										setSecurityParent, fileName, mimeType,
										teamspaceId, properties, permissions,
										getRepositorySessionManager());
						
						// The file is read from its absolute path. Progress is forwarded only when
						// the caller gave a listener, so a null listener is accepted.
						addDocRequest.submitMultipartCall(fileName,
								file.getAbsolutePath(), mimeType,
								new IBMECMResponseCallBack() {

									@Override
									public void onFailure(
											IBMECMRuntimeException exception) {
										onComplete.onError(exception);
									}

									@Override
									public void onSuccess(
											IBMECMResponse response) {
										// Only the first returned row becomes the new item; an
										// empty reply completes with null and not with an error.
										ResponseP8AddItem addItemStub = response
												.getModel(ResponseP8AddItem.class);
										List<ContentItem> contentItemsStub = addItemStub
												.getRows();

										IBMECMContentItem contentItem = null;
										if (contentItemsStub != null
												&& contentItemsStub.size() > 0) {
											contentItem = IBMECMFactoryImpl
													.getInstance()
													.createContentItem(
															IBMECMRepositoryImpl.this,
															contentItemsStub
																	.get(0));
										}
										onComplete.onCompleted(contentItem);
									}

								}, new IBMECMServerProgressListener() {

									@Override
									public void onProgress(long bytesWritten,
											long totalBytesWritten,
											long totalBytesExpectedToWrite) {
										if (progressListener != null) {
											progressListener
												.onProgress(bytesWritten,
														totalBytesWritten,
														totalBytesExpectedToWrite);
										}
									}

								});
					}
					
		     	   @Override
		     	   public void onError(IBMECMRuntimeException exception) {
		     		  onComplete.onError(exception);
		     	   }
				
				}); 		
	}
	

	@Override
	public void addDocumentItem(String parentFolderId, String teamspaceId,
			String classId, IBMECMContentSourceType contentSourceType,
			IBMECMItemProperties properties, String mimeType, String fileName,
			InputStream inputStream, boolean addAsMinorVersion,
			final IBMECMCompletionHandler<IBMECMContentItem> onComplete,
			IBMECMProgressListener progressListener) {
		IBMECMDesktop desktop = getDesktop();
		if (desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(
					IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}

		// Same flow as the file form, but the content is read from the caller's input stream; it
		// uses the same fixed flags as addDocumentItem with a File.
		this.getDefaultPermissions(desktop, classId,
				new IBMECMCompletionHandler<List<Map<String, Object>>>() {
	     	   @Override
	     	   public void onCompleted(List<Map<String, Object>> permissions) {
	     		  ServerRequest addDocRequest =  RequestHelper.prepareAddDocument(desktop.getId(), getId(), getObjectStoreId(), parentFolderId, classId, contentSourceType, 
							"[]", addAsMinorVersion, true, false, false, false, fileName, mimeType, teamspaceId, properties, permissions, getRepositorySessionManager());

	     		  // The stream overload of submitMultipartCall is used, and progress is again
	     		  // passed on only when a listener exists.
	     		  addDocRequest.submitMultipartCall(fileName, inputStream, -1, mimeType, new IBMECMResponseCallBack() {
				
				@Override
				public void onFailure(IBMECMRuntimeException exception) {
					onComplete.onError(exception);
				}
				
				@Override
				public void onSuccess(IBMECMResponse response) {
					ResponseP8AddItem addItemStub = response.getModel(ResponseP8AddItem.class);
					List<ContentItem> contentItemsStub = addItemStub.getRows();
					
					IBMECMContentItem contentItem = null;
					if(contentItemsStub != null && contentItemsStub.size()>0)
					{
						contentItem = IBMECMFactoryImpl.getInstance().createContentItem(IBMECMRepositoryImpl.this, contentItemsStub.get(0));
					}
					onComplete.onCompleted(contentItem);
				}
			}, new IBMECMServerProgressListener() {
				
				@Override
				public void onProgress(long bytesWritten, long totalBytesWritten,
						long totalBytesExpectedToWrite) {
					if(progressListener!=null) {
						progressListener.onProgress(bytesWritten, totalBytesWritten, totalBytesExpectedToWrite);
					}
				}
			});
	     	   }

   	   @Override
   	   public void onError(IBMECMRuntimeException exception) {
   	        onComplete.onError(exception);
   	   }
		});

	}
	
	/**
	 * Adds a document synchronously from a file.
	 */
	@Override
	public IBMECMContentItem addDocumentItem(String parentFolderId, String teamspaceId,
			String classId, IBMECMContentSourceType contentSourceType,
			IBMECMItemProperties properties, String mimeType, String fileName, File file,
			boolean addAsMinorVersion) {
		
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
				throw new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
						"Desktop is not loaded before calling this API");
		}
		
		// Blocks on the latch-based getDefaultPermissions, which rethrows any permission error
		// here, so no upload is attempted after a failure.
		List<Map<String, Object>> permissions = this.getDefaultPermissions(desktop, classId);
			
		ServerRequest addDocRequest =  RequestHelper.prepareAddDocument(desktop.getId(), getId(), getObjectStoreId(), parentFolderId, classId, contentSourceType, 
				"[]", addAsMinorVersion, true, false, false, false, fileName, mimeType, teamspaceId, properties, permissions, getRepositorySessionManager());
		
		// Passing null for the progress listener; this overload returns the response directly
		// instead of calling back.
		IBMECMResponse addDocResponse = addDocRequest.submitMultipartCall(fileName, file.getAbsolutePath(), mimeType, null);
		
		ResponseP8AddItem addItemStub = addDocResponse.getModel(ResponseP8AddItem.class);
		List<ContentItem> contentItemsStub = addItemStub.getRows();
		
		IBMECMContentItem contentItem = null;
		if(contentItemsStub != null && contentItemsStub.size()>0)
		{
			contentItem = IBMECMFactoryImpl.getInstance().createContentItem(IBMECMRepositoryImpl.this, contentItemsStub.get(0));
		}
		
		return contentItem;
	}

	/**
	 * Adds a document synchronously from an input stream.
	 */
	@Override
	public IBMECMContentItem addDocumentItem(String parentFolderId,	String teamspaceId,
			String classId, IBMECMContentSourceType contentSourceType,
			IBMECMItemProperties properties, String mimeType, String fileName,
			InputStream inputStream, boolean addAsMinorVersion) {
		
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
				throw new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
						"Desktop is not loaded before calling this API");
		}
		
		List<Map<String, Object>> permissions = this.getDefaultPermissions(desktop, classId);
			
		ServerRequest addDocRequest =  RequestHelper.prepareAddDocument(desktop.getId(), getId(), getObjectStoreId(), parentFolderId, classId, contentSourceType, 
				"[]", addAsMinorVersion, true, false, false, false, fileName, mimeType, teamspaceId, properties, permissions, getRepositorySessionManager());
		
		// Streams from the caller's stream with no progress listener and builds the item from the
		// first returned row, or returns null.
		IBMECMResponse addDocResponse = addDocRequest.submitMultipartCall(fileName, inputStream, -1, mimeType, null);
		
		ResponseP8AddItem addItemStub = addDocResponse.getModel(ResponseP8AddItem.class);
		List<ContentItem> contentItemsStub = addItemStub.getRows();
		
		IBMECMContentItem contentItem = null;
		if(contentItemsStub != null && contentItemsStub.size()>0)
		{
			contentItem = IBMECMFactoryImpl.getInstance().createContentItem(IBMECMRepositoryImpl.this, contentItemsStub.get(0));
		}
		
		return contentItem;
	}
	

	@Override
	public void addFolderItem(String classId,  String parentFolderId, String teamspaceId, 
			IBMECMItemProperties properties, IBMECMCompletionHandler<IBMECMContentItem> onComplete) {
		// Delegates to _addFolderItem, which the entry-template folder add also uses when its
		// template has no permissions.
		this._addFolderItem(classId, parentFolderId,  teamspaceId,
				properties, onComplete);				
	}

	private void _addFolderItem(String classId, String parentFolderId, String teamspaceId, 
			IBMECMItemProperties properties, IBMECMCompletionHandler<IBMECMContentItem> onComplete) {
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}
		
		// Resolves default permissions for the class as given, then submits the add-folder
		// request; a permission failure goes to onError with no add.
		this.getDefaultPermissions(desktop, classId,
				new IBMECMCompletionHandler<List<Map<String, Object>>>() {
		     
				@Override
				public void onCompleted(List<Map<String, Object>> permissions) {
					
					// A null or empty class id falls back to the base Folder class. Example:
					// classId "" sends Folder, while the permission lookup above used "" as given.
					String folderClassId = (classId != null && classId.length() >= 1) ? classId : "Folder";
					ServerRequest request = RequestHelper.prepareAddFolder(desktop.getId(), getId(), getObjectStoreId(), 
							parentFolderId, folderClassId, teamspaceId, properties, permissions, getRepositorySessionManager());
					request.submit(new IBMECMResponseCallBack() {
						
						@Override
						public void onFailure(IBMECMRuntimeException exception) {
							onComplete.onError(exception);
						}
						
						@Override
						public void onSuccess(IBMECMResponse response) {
							ResponseP8AddItem addItemStub = response.getModel(ResponseP8AddItem.class);
							List<ContentItem> contentItemsStub = addItemStub.getRows();
							
							IBMECMContentItem contentItem = null;
							if(contentItemsStub != null && contentItemsStub.size()>0)
							{
								contentItem = IBMECMFactoryImpl.getInstance().createContentItem(IBMECMRepositoryImpl.this, contentItemsStub.get(0));
							}
							onComplete.onCompleted(contentItem);
						}
					});
				}
		        
     	   @Override
     	   public void onError(IBMECMRuntimeException exception) {
     	        onComplete.onError(exception);
     	   }
			
			});
	}
	
	/**
	 * Adds a folder synchronously.
	 */
	@Override
	public IBMECMContentItem addFolderItem(String classId, String parentFolderId, String teamspaceId, 
			IBMECMItemProperties properties) {
		
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
				throw new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
						"Desktop is not loaded before calling this API");
		}
		
		// Blocking permission lookup; errors are thrown before any folder request is built.
		List<Map<String, Object>> permissions = this.getDefaultPermissions(desktop, classId);
				
		// Same Folder fallback as _addFolderItem, so the blocking and callback forms create the
		// same class for an empty id.
		String folderClassId = (classId != null && classId.length() >= 1) ? classId : "Folder";
		ServerRequest addFolderRequest = RequestHelper.prepareAddFolder(desktop.getId(), getId(), getObjectStoreId(), 
				parentFolderId, folderClassId, teamspaceId, properties, permissions, getRepositorySessionManager());
		
		IBMECMResponse addFolderResponse = addFolderRequest.submit();
		
		ResponseP8AddItem addItemStub = addFolderResponse.getModel(ResponseP8AddItem.class);
		List<ContentItem> contentItemsStub = addItemStub.getRows();
		
		IBMECMContentItem contentItem = null;
		if(contentItemsStub != null && contentItemsStub.size()>0)
		{
			contentItem = IBMECMFactoryImpl.getInstance().createContentItem(IBMECMRepositoryImpl.this, contentItemsStub.get(0));
		}
		
		return contentItem;
	}

	@Override
	public void retrieveContentClass(String classId, final IBMECMCompletionHandler<IBMECMContentClass> onComplete) {

		// A null or empty id is reported as INVALID_DATA_VALUE without a request. Otherwise the
		// private retrieveContentClasses runs with only classId set.
		if ((classId != null) && !classId.isEmpty()) {			
			retrieveContentClasses(null, classId, null, new IBMECMCompletionHandler<List<IBMECMContentClass>>() {
				
				@Override
				public void onCompleted(List<IBMECMContentClass> result) {
					// Only the first class is passed on; the classId branch of the private method
					// builds a one-element list, and entries cached under a class id are written
					// by that same branch.
					onComplete.onCompleted(result.get(0));
				}

			@Override
			public void onError(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
				}
			});
			
		} else {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.INVALID_DATA_VALUE, 
					"class id can't be empty on calling this API"));
			return;
		}

	}

	@Override
	public void retrieveContentClasses(
			IBMECMContentClassFilterType filterType,
			IBMECMCompletionHandler<List<IBMECMContentClass>> onComplete) {
		// No teamspace and no class id, so the filter value alone picks the cache key.
		retrieveContentClasses(null, null, filterType, onComplete);
	}

	@Override
	public void retrieveContentClasses(String teamspaceId,
			IBMECMContentClassFilterType filterType,
			IBMECMCompletionHandler<List<IBMECMContentClass>> onComplete) {
		retrieveContentClasses(teamspaceId, null, filterType, onComplete);		
	}
	
	private void retrieveContentClasses( final String teamspaceId,
			final String classId,
			IBMECMContentClassFilterType filterType,
			final IBMECMCompletionHandler<List<IBMECMContentClass>> onComplete)
	{
		// Serves both single-class and class-list lookups, using the per-desktop class map as a
		// cache before going to the server. Only single-class results are written to that map;
		// list results are rebuilt on every miss.
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}

		// The cache key prefers the class id, then the filter value, else null, which a HashMap
		// accepts. Example: classId X gives key X whatever the filter is.
		String cacheKey;
		if (classId != null) {
			cacheKey = classId;
		} else {
			if (filterType != null) {
				cacheKey = filterType.getValue();
			} else {
				cacheKey = null;
			}
		}
		
		// The map is read once here and captured by the callback, so when one already exists the
		// callback writes into this same instance.
		Map<String, List<IBMECMContentClass>> contentClassesMap = getContentClassesMap();
		if (contentClassesMap != null && contentClassesMap.containsKey(cacheKey)) {
			List<IBMECMContentClass> classes = contentClassesMap.get(cacheKey);
			onComplete.onCompleted(classes);
		} else {
			ServerRequest request = RequestHelper.prepareGetContentClasses(getId(),
					desktop.getId(), getObjectStoreId(), classId, teamspaceId, filterType, getRepositorySessionManager());
			request.submit(new IBMECMResponseCallBack() {

				@Override
				public void onFailure(IBMECMRuntimeException exception) {
					onComplete.onError(exception);
				}

				@Override
				public void onSuccess(IBMECMResponse response) {
					ResponseP8GetContentClasses getContentClassesStub = response
						.getModel(ResponseP8GetContentClasses.class);
					List<IBMECMContentClass> contentClasses = new ArrayList<IBMECMContentClass>();

					if (classId != null) {
						ContentClass contentClassStub = getContentClassesStub.getParentclass();
						// With no parent class in the reply, a minimal stub is built with id and
						// template name both set to the requested id, so the cache still gets an
						// entry.
						if( contentClassStub == null ) {
							contentClassStub = new ContentClass();
							contentClassStub.setId(classId);
							contentClassStub.setTemplateName(classId);
						}
						// In this branch the datastore items become the subclasses of the one
						// class, whereas the list branch turns each item into its own class.
						List<ContentClass> subContentClassesStub = getContentClassesStub.getDatastore().getItems();

						IBMECMContentClassImpl contentClass = new IBMECMContentClassImpl(contentClassStub, subContentClassesStub);
						contentClass.setRepository(IBMECMRepositoryImpl.this);
						contentClasses.add(contentClass);
						
						// With no map yet for this desktop, a new one holding just this class is
						// stored; otherwise the entry is put into the existing map, replacing any
						// earlier entry for that id.
						if(contentClassesMap == null) {
							Map<String, List<IBMECMContentClass>> map = new HashMap<String, List<IBMECMContentClass>>();
							map.put(classId, contentClasses);
							setContentClassesMap(map);
						}
						else {
							contentClassesMap.put(classId, contentClasses);
						}
					} else {
						List<ContentClass> stubClasses = getContentClassesStub.getDatastore()
								.getItems();
						// Each datastore item becomes a separate class bound to this repository,
						// with no subclass list, in the order the reply lists them.
						for (int i = 0; i < stubClasses.size(); i++) {
							ContentClass currentClass = stubClasses.get(i);
							IBMECMContentClassImpl contentClass = new IBMECMContentClassImpl(
									currentClass, null);
							contentClass.setRepository(IBMECMRepositoryImpl.this);
							contentClasses.add(contentClass);
						}

						// Only P8 repositories have the flat list rebuilt into a hierarchy by
						// ClassUtil; other types return it flat.
						switch (getRepositoryType()) {
						case P8:
							contentClasses = ClassUtil
									.constructClassHierachy(contentClasses);
							break;
						default:
							break;
						}
					}
					onComplete.onCompleted(contentClasses);
				}

			});
	}

}
	@Override
	public List<IBMECMContentClass> retrieveContentClasses(final String teamspaceId, IBMECMContentClassFilterType filterType) {
		List<IBMECMContentClass> contentClassesList = new ArrayList<IBMECMContentClass>();
		// A missing desktop yields an empty list here instead of an exception. The cache key
		// prefers the teamspace id over the filter value, and lists fetched here are not written
		// back to the map.
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			return contentClassesList;
		}

		String cacheKey;
		if ( teamspaceId != null) {
			cacheKey = teamspaceId;
		} else {
			if (filterType != null) {
				cacheKey = filterType.getValue();
			} else {
				cacheKey = null;
			}
		}
		
		Map<String, List<IBMECMContentClass>> contentClassesMap = getContentClassesMap();
		if (contentClassesMap != null && contentClassesMap.containsKey(cacheKey)) {
			 contentClassesList = contentClassesMap.get(cacheKey);
		} else {
			// No class id is sent, so the reply's datastore items are read as the list of classes.
			IBMECMRequest request = RequestHelper.prepareGetContentClasses(getId(),
					desktop.getId(), getObjectStoreId(), null, teamspaceId, filterType, getRepositorySessionManager());
			IBMECMResponse response = request.submit();

			ResponseP8GetContentClasses getContentClassesStub = response.getModel(ResponseP8GetContentClasses.class);
			List<ContentClass> stubClasses = getContentClassesStub.getDatastore().getItems();
			for (int i = 0; i < stubClasses.size(); i++) {
				ContentClass currentClass = stubClasses.get(i);
				IBMECMContentClassImpl contentClass = new IBMECMContentClassImpl(currentClass, null);
				contentClass.setRepository(IBMECMRepositoryImpl.this);
				contentClassesList.add(contentClass);
			}

			// Same P8 hierarchy step as the callback form.
			switch (getRepositoryType()) {
				case P8:
					contentClassesList = ClassUtil.constructClassHierachy(contentClassesList);
					break;
				default:
					break;
			}
		}
		return contentClassesList;
	
	}
	
	/**
	 * Reads the class map for the current desktop, or null when no desktop is set or no map has
	 * been stored. The cast from the cache property is unchecked.
	 */
	private Map<String, List<IBMECMContentClass>> getContentClassesMap() {
		final IBMECMDesktop desktop = getDesktop();
		@SuppressWarnings("unchecked")
		Map<String, List<IBMECMContentClass>> ret = desktop != null? 
				(Map<String, List<IBMECMContentClass>>) getCacheProperty(CONTENT_CLASSES_MAP+desktop.getId()) : null;
		return ret;
	}
	
	/**
	 * Stores or clears the map under the current desktop's key; without a desktop nothing is
	 * stored.
	 */
	private void setContentClassesMap(Map<String, List<IBMECMContentClass>> classes) {
		final IBMECMDesktop desktop = getDesktop();
		if(desktop != null) {
			setCacheProperty(CONTENT_CLASSES_MAP+desktop.getId(), classes);
		}
	}
	

	@Override
	public void deleteItems(final IBMECMContentItem[] items,
			final IBMECMCompletionHandler<Boolean> onComplete) {
		// Deletes the items on the server, then removes them from favorites and disables their
		// sync. Once the server delete succeeds the caller gets true, even if that later cleanup
		// fails.
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}

		// A null or empty array fails with INVALID_DATA_VALUE, wrapping an
		// IllegalArgumentException, before any request.
		if (items == null || items.length == 0) {
			onComplete.onError(new IBMECMRuntimeException(
					IBMECMErrorCode.INVALID_DATA_VALUE, new IllegalArgumentException(
							"No items are available to delete.")));
			return;
		}

		// The Boolean.TRUE flag is the same for every delete sent from this method.
		ServerRequest deleteItemRequest = RequestHelper.prepareDeleteItems(desktop.getId(), getId(), items, Boolean.TRUE, getRepositorySessionManager());
		deleteItemRequest.submit(new IBMECMResponseCallBack() {
			
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}

			@Override
			public void onSuccess(IBMECMResponse response) {
				// Cleanup runs only after the server delete has succeeded, so favorites and sync
				// are left alone when the delete fails.
				deleteFavoritesAndSyncItems(items, onComplete);
			}
		});
	}
	
	@Override
	public void connectToRepository(String userId, String password,
			final IBMECMCompletionHandler<Boolean> onComplete) {
		// Signs in through the application's session manager. The desktop id is part of the
		// sign-in call, so setDesktop must come first.
		SessionManager sessionManager = getRepositorySessionManager();		
		sessionManager.performLoginRequest(getDesktop().getId(), 
										getId(), 
										userId, 
										password,
										new IBMECMCompletionHandler<ResponseLogon>() {
					@Override
					public void onCompleted(ResponseLogon result) {
						// User id and display name are written only when sign-in returned a
						// result; the connected flag is set either way.
						if (( result != null ))
						{
							repositoryStub.setUserID(result.getUserid());
							repositoryStub.setUserDisplayname( result.getUserDisplayname());
							
						}
						
						// Copies this repository's text search type from the sign-in reply, which
						// drives isTextSearchEnabled and isEnabledForTextSearch.
						mergeRepositoryTextSearchType(result, repositoryStub);
						
						repositoryStub.setConnected(true);
						onComplete.onCompleted(true);
					}
					
					@Override
					public void onError(IBMECMRuntimeException exp) {
						onComplete.onError(exp);
					}
		
		});
	}
	
	/**
	 * 
	 * @return true if the current repository's TextSearchType was set, otherwise false.
	 */
	private boolean mergeRepositoryTextSearchType(ResponseLogon resultToMerge, Server targetRepositoryStub) {
		
		boolean found = false;
		
		// A null reply, null stub or null server list short-circuits to false without touching the
		// stub.
		if (resultToMerge != null && 
				targetRepositoryStub != null && 
				resultToMerge.getServers() != null) {
			
			for (LogonServer currentServ : resultToMerge.getServers()) {
				
				// if we found the matched repository to us(with equal case-insensitive id), we merge the textSearchType.
				if (currentServ.getRepositoryId().equalsIgnoreCase(targetRepositoryStub.getRepositoryId())) {
					targetRepositoryStub.setTextSearchType(currentServ.getTextSearchType());
					found = true;
					// Stops at the first match, so a later server with the same id is ignored.
					// Example: ids OS1 and os1 match, and only that server's type is copied.
					break;
				}
			}
		}
		
		return found;
	}

	@Override
	public void findGroups(IBMECMDirectory directory, String query,
			final IBMECMCompletionHandler<IBMECMResultSet<IBMECMUserGroup>> onComplete) {
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}
		
		// Searches groups in the given directory, or with an empty directory id when none is
		// given; the numeric arguments are the same on every call.
		ServerRequest request = RequestHelper.prepareRetrieveUserGroups(desktop.getId(), getId(), 
				false, false, (directory == null ? "" : directory.getId()), query, 2, 1, 501, getRepositorySessionManager());
		request.submit(new IBMECMResponseCallBack() {
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);

			}

			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseFindGroups findGroupsResponse = response
						.getModel(ResponseFindGroups.class);
				// The matches become a group result set bound to this repository.
				IBMECMUserGroupResultSetImpl groupResultSet = new IBMECMUserGroupResultSetImpl(
						findGroupsResponse.getItems());
				groupResultSet.setRepository(IBMECMRepositoryImpl.this);

				onComplete.onCompleted(groupResultSet);
			}
		});
	}

	@Override
	public void findUsers(IBMECMDirectory directory, String query,
			final IBMECMCompletionHandler<IBMECMResultSet<IBMECMUser>> onComplete) {
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}
		
		// Same request shape as findGroups, with the same fixed arguments and null-directory
		// handling, but for users.
		ServerRequest request = RequestHelper.prepareRetrieveUsers(desktop.getId(), getId(), 
				false, false, (directory == null ? "" : directory.getId()), query, 2, 1, 501, getRepositorySessionManager());
		request.submit(new IBMECMResponseCallBack() {
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
				
			}

			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseFindUsers findUsersResponse = response
						.getModel(ResponseFindUsers.class);
				IBMECMUserResultSetImpl userResultSet = new IBMECMUserResultSetImpl(findUsersResponse.getItems());
				userResultSet.setRepository(IBMECMRepositoryImpl.this);
					
				onComplete.onCompleted(userResultSet);
			}
		});
	}

	@Override
	public void retrieveDirectories(
			final IBMECMCompletionHandler<IBMECMResultSet<IBMECMDirectory>> onComplete) {
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}
		
		// Lists this repository's directories; the reply's list is wrapped in a result set bound
		// to this repository.
		ServerRequest request = RequestHelper.prepareRetrieveDirectories(desktop.getId(), getId(), getRepositorySessionManager());
		request.submit(new IBMECMResponseCallBack() {
			
			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseP8GetDirectories getDirectoriesResponse = response.getModel(ResponseP8GetDirectories.class);
				IBMECMDirectoryResultSetImpl directoryResultSet = new IBMECMDirectoryResultSetImpl(
						getDirectoriesResponse.getDirectories());
				directoryResultSet.setRepository(IBMECMRepositoryImpl.this);
					
				onComplete.onCompleted(directoryResultSet);
			}
			
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}
		});
		
	}

	@Override
	public void retrieveTeamspaceFolders(
			final IBMECMCompletionHandler<IBMECMResultSet<IBMECMTeamspace>> onComplete) {
		// Passes a page size of 0, which still sends true for the first flag below because that
		// flag is pageSize >= 0.
		retrieveTeamspaceFolders(0, onComplete);
	}

	@Override
	public void retrieveTeamspaceFolders(int pageSize,
			final IBMECMCompletionHandler<IBMECMResultSet<IBMECMTeamspace>> onComplete) {
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}
		
		// The first boolean is pageSize >= 0, so 0 and above send true and only a negative size
		// sends false; the next boolean is always false.
		ServerRequest request = RequestHelper.prepareRetrieveTeamspaces(desktop.getId(), 
				getId(), pageSize >=0, false, pageSize, getRepositorySessionManager());
		request.submit(new IBMECMResponseCallBack() {
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}

			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseGetWorkspaces getWorkspacesResponse = response.getModel(ResponseGetWorkspaces.class);
				// The result set keeps the reply's continuation data along with the workspaces; 25
				// is a fixed argument.
				IBMECMTeamspaceResultSetImpl tsResultSet = new IBMECMTeamspaceResultSetImpl(
						getWorkspacesResponse.getWorkspaces(), 25, getWorkspacesResponse.getContinuationData());
				tsResultSet.setRepository(IBMECMRepositoryImpl.this);

				onComplete.onCompleted(tsResultSet);
			}
		});
	}
	
	@Override
	public void retrieveTeamspaceById(String teamspaceId,
			final IBMECMCompletionHandler<IBMECMTeamspace> onComplete) {
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}
		// this is captured under the interface type so the anonymous callback can bind the
		// teamspace to it.
		final IBMECMRepository impl = this;
		// Asks for one teamspace by id with a fixed "instance" argument.
		ServerRequest request = RequestHelper.prepareRetrieveTeamspaceById(desktop.getId(), 
				getId(), "instance", teamspaceId, getRepositorySessionManager());
		request.submit(new IBMECMResponseCallBack() {
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}

			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseGetWorkspaces getWorkspacesResponse = response.getModel(ResponseGetWorkspaces.class);
				
				// The first workspace in the reply becomes the result; the reply is expected to
				// hold at least one.
				IBMECMTeamspaceImpl teamspace = new IBMECMTeamspaceImpl(getWorkspacesResponse.getWorkspaces().get(0));
				teamspace.setRepository(impl);

				onComplete.onCompleted(teamspace);
			}
		});
	}
	
	@Override
	public void retrieveCMTeamspaceByItemId(String itemId,
			final IBMECMCompletionHandler<IBMECMTeamspace> onComplete) {
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}
		final IBMECMRepository impl = this;
		ServerRequest request = RequestHelper.prepareRetrieveCMTeamspaceByItemId(desktop.getId(), 
				getId(), itemId, getRepositorySessionManager());
		request.submit(new IBMECMResponseCallBack() {
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}

			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseCMRetrieveItemTeamspace getWorkspacesResponse = response.getModel(ResponseCMRetrieveItemTeamspace.class);
				List<Teamspace> teamspaces = getWorkspacesResponse.getWorkspaces();
				// Finds the teamspace that holds an item; an empty reply list completes with null
				// and not with an error.
				if (teamspaces.size() > 0 ) {
					IBMECMTeamspaceImpl teamspace = new IBMECMTeamspaceImpl(teamspaces.get(0));
					teamspace.setRepository(impl);
					onComplete.onCompleted(teamspace);
				}
				else {
					onComplete.onCompleted(null);
				}
			}
		});
	}
	

	@Override
	public void searchAdHoc(String searchFolderId, String teamspaceId,
			String[] searchClasses, IBMECMObjectType objectType,
			IBMECMSearchPredicate[] searchPredicates,
			IBMECMTextSearchPredicate textSearchPredicate, String orderBy,
			boolean descending, int pageSize,
			final IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> onComplete) {
		
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}	
		
		IBMECMFactory factory = IBMECMFactory.getInstance();
		
		// The caller's predicates are copied into a new list so the array passed in is not changed
		// when the folder predicate is added.
		List<IBMECMSearchPredicate> searchPredicateList = new ArrayList<IBMECMSearchPredicate>();
		if (searchPredicates != null && searchPredicates.length > 0) {
			searchPredicateList.addAll(Arrays.asList(searchPredicates));
		}
		
		IBMECMSearchPredicateBuilder searchPredicateBuilder = factory.getIBMECMSearchPredicateBuilder();
		
        // Folder searches get an extra IsHiddenContainer = false predicate, joined with And to the
        // caller's ones. Example: one caller predicate with the FOLDER type gives two predicates.
        if (objectType == IBMECMObjectType.FOLDER) {

            IBMECMSearchPredicate hiddenPredicate = searchPredicateBuilder.Equal("IsHiddenContainer", 
            		IBMECMPropertyDataType.BOOLEAN, IBMECMPropertyCardinality.SINGLE, new String[] { "false" });

		    searchPredicateList.add(hiddenPredicate);
        }
        
        IBMECMSearchPredicate[] mergedSearchPredicates = searchPredicateList.toArray(new IBMECMSearchPredicate[searchPredicateList.size()]);
        
		IBMECMSearchTemplateBuilder searchTemplateBuilder = factory.getIBMECMSearchTemplateBuilder();
		// The search is scoped to this repository and the one folder given, with the flag true.
		// select takes an ascending flag, so descending is inverted, and the text predicate is
		// added by a second where call.
		searchTemplateBuilder.inRepository(this)
		  .inFolder(this, new String[] { searchFolderId }, true)
		  .select(null, orderBy, !descending, pageSize)
		  .from(searchClasses, true, objectType)
		  .where(mergedSearchPredicates, IBMECMSearchPredicatesRelation.And)
		  .where(textSearchPredicate);

		IBMECMSearchTemplate searchTemplate = searchTemplateBuilder.getSearchTemplate();
		
		// Only the criterias list and the json_post map of the template's JSON are sent, together
		// with the template id, order field and descending flag.
		Map<String, Object> jsonDict = searchTemplate.toJsonDictionary();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> criteriaList = (List<Map<String, Object>>)jsonDict.get("criterias");
		Map<String, Object> jsonPost = (Map<String, Object>)jsonDict.get("json_post");

		ServerRequest request = RequestHelper.prepareSearch(desktop.getId(), getId(), 
				teamspaceId, criteriaList, searchTemplate.getId(), jsonPost, orderBy, descending, getRepositorySessionManager());
		
		request.submit(new IBMECMResponseCallBack() {
			
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}

			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseP8Search searchResultStub = response.getModel(ResponseP8Search.class);
				// Search replies go through handleSearchResponse so the result set keeps their
				// page size and continuation data.
				IBMECMResultSet<IBMECMContentItem> resultSet = handleSearchResponse(searchResultStub);
				onComplete.onCompleted(resultSet);

			}
		});
	}

	@Override
	public void searchAdHoc(IBMECMSearchTemplate searchTemplate,
			String teamspaceId,
			final IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> onComplete) {
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}
		
		
		// Runs a template the caller already built. No separate order field is sent: null and
		// false fill those slots.
		Map<String, Object> jsonDict = searchTemplate.toJsonDictionary();
		@SuppressWarnings("unchecked")
		List<Map<String, Object>> criteriaList = (List<Map<String, Object>>)jsonDict.get("criterias");
		Map<String, Object> jsonPost = (Map<String, Object>)jsonDict.get("json_post");
		
		ServerRequest request = RequestHelper.prepareSearch(desktop.getId(), getId(), 
				teamspaceId, criteriaList, searchTemplate.getId(), jsonPost, null, false, getRepositorySessionManager());
		request.submit(new IBMECMResponseCallBack() {
			
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}

			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseP8Search searchResultStub = response.getModel(ResponseP8Search.class);
				IBMECMResultSet<IBMECMContentItem> resultSet = handleSearchResponse(searchResultStub);
				onComplete.onCompleted(resultSet);
			}
		});
	}

	@Override
	public void moveToFolder(String targetFolderId, String sourceFolderId,
			IBMECMContentItem[] items, boolean targetFolderIsTeamspaceFolder,
			final IBMECMCompletionHandler<Boolean> onComplete) {

		// Validation comes before any request: a missing desktop, an empty item array or an empty
		// source or target folder id each fail with their own error.
		IBMECMDesktop desktop = getDesktop();
		if (desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(
					IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}

		if (items == null || items.length == 0) {
			onComplete.onError(new IBMECMRuntimeException(
					IBMECMErrorCode.INVALID_DATA_VALUE, new IllegalArgumentException(
							"No items are available to move.")));
			return;
		}
		if (targetFolderId == null || targetFolderId.length() == 0 || sourceFolderId == null || sourceFolderId.length() == 0) {
			onComplete.onError(new IBMECMRuntimeException(
					IBMECMErrorCode.INVALID_DATA_VALUE, new IllegalArgumentException(
							"Source or target folder can't be empty")));
			return;
		}
		
		// The template name slot is always sent empty from this method.
		String templateName = "";
		ServerRequest request = RequestHelper.prepareMoveToFolder(getId(), desktop.getId(),
				getObjectStoreId(), templateName, sourceFolderId, targetFolderId, targetFolderIsTeamspaceFolder, items, getRepositorySessionManager());
		
		request.submit(new IBMECMResponseCallBack() {
			
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}

			@Override
			public void onSuccess(IBMECMResponse response) {

				// The reply body is not read; completing without failure is reported as true.
				onComplete.onCompleted(true);
			}
		});
		
		
	}
	
	/**
	 * Moves the items to the target folder synchronously.
	 */
	@Override
	public void moveToFolder(String targetFolderId, String sourceFolderId,
			IBMECMContentItem[] items, boolean targetFolderIsTeamspaceFolder) {
		
		IBMECMDesktop desktop = getDesktop();
		if (desktop == null) {
			throw new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API");
		}

		if (items == null || items.length == 0) {
			throw new IBMECMRuntimeException(
					IBMECMErrorCode.INVALID_DATA_VALUE, new IllegalArgumentException(
							"No items are available to move."));
		}
		if (targetFolderId == null || targetFolderId.length() == 0 || sourceFolderId == null || sourceFolderId.length() == 0) {
			throw new IBMECMRuntimeException(
					IBMECMErrorCode.INVALID_DATA_VALUE, new IllegalArgumentException(
							"Source or target folder can't be empty"));
		}
		
		String templateName = "";
		ServerRequest request = RequestHelper.prepareMoveToFolder(getId(), desktop.getId(),
				getObjectStoreId(), templateName, sourceFolderId, targetFolderId, targetFolderIsTeamspaceFolder, items, getRepositorySessionManager());
				
		// Blocks until the move request finishes; the response is not inspected.
		request.submit();
		return;
	}

	@Override
	public void retrieveChangesList(int pageSize, long lastUpdateTS,
			long changesSince, long changesUntil, int marker,
			int[] registrationIds,
			final IBMECMCompletionHandler<IBMECMSyncChangesList> onComplete) {
		IBMECMDesktop desktop = getDesktop();
		if (desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(
					IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}

		// Registration ids are sent as strings, one per int in the same order. Null stays null and
		// an empty array becomes an empty string array. Example: {3, 17} becomes {"3", "17"}.
		String[] registrationIdsStr = null;
		if(registrationIds != null) {
			registrationIdsStr = new  String[registrationIds.length];
			for( int i=0; i<registrationIds.length; i++) {
				registrationIdsStr[i] = Integer.toString(registrationIds[i]);
			}
		}
		// The whole reply is wrapped in a changes list; paging is driven by the page size, time
		// window and marker passed through.
		ServerRequest request = RequestHelper.prepareRetrieveSyncChangeList(
				desktop.getId(), getId(), pageSize, lastUpdateTS, changesSince, changesUntil, marker, registrationIdsStr, getRepositorySessionManager());
		
		request.submit(new IBMECMResponseCallBack() {
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}

			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseGetChangesList getChangesListResponse = response
						.getModel(ResponseGetChangesList.class);
				IBMECMSyncChangesListImpl syncChangesList = new IBMECMSyncChangesListImpl(
						getChangesListResponse);
				onComplete.onCompleted(syncChangesList);

			}
		});
	}

	/**
	 * Retrieves the sync changes list synchronously.
	 */
	@Override
	public IBMECMSyncChangesList retrieveChangesList(int pageSize, long lastUpdateTS,
			long changesSince, long changesUntil, int marker,
			int[] registrationIds) {
		IBMECMDesktop desktop = getDesktop();
		if (desktop == null) {
			throw new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API");
		}

		// Same string conversion of registration ids as the callback form.
		String[] registrationIdsStr = null;
		if(registrationIds != null) {
			registrationIdsStr = new  String[registrationIds.length];
			for( int i=0; i<registrationIds.length; i++) {
				registrationIdsStr[i] = Integer.toString(registrationIds[i]);
			}
		}
		ServerRequest request = RequestHelper.prepareRetrieveSyncChangeList(
				desktop.getId(), getId(), pageSize, lastUpdateTS, changesSince, changesUntil, marker, registrationIdsStr, getRepositorySessionManager());
		IBMECMResponse response = request.submit();
		ResponseGetChangesList getChangesListResponse = response.getModel(ResponseGetChangesList.class);
		return new IBMECMSyncChangesListImpl(getChangesListResponse);
	}
	
	@Override
	public void retrieveFoldersFiledIn(String docId,
			final IBMECMCompletionHandler<IBMECMResultSet<IBMECMContentItem>> onComplete) {
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}

		// Lists the folders a document is filed in; the empty string fills a fixed slot and the
		// reply is handled like the other paged item lists.
		ServerRequest request = RequestHelper.prepareRetrieveFoldersFiledIn(desktop.getId(), getId(), getObjectStoreId(), docId, "", getRepositorySessionManager());
		request.submit(new IBMECMResponseCallBack() {
			
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}
				
	        @Override
		    public void onSuccess(IBMECMResponse response) {
	        	ResponseGetContentItems allFoldersStub = response.getModel(ResponseGetContentItems.class);
	        	IBMECMResultSet<IBMECMContentItem> resultSet = handleGetContentItemsResponse(allFoldersStub);
	        	onComplete.onCompleted(resultSet);
	        }
		 });
		
	}
	
	@Override
	public IBMECMResultSet<IBMECMContentItem> retrieveFoldersFiledIn(String docId) {
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			throw new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API");
		}

		ServerRequest request = RequestHelper.prepareRetrieveFoldersFiledIn(desktop.getId(), getId(), getObjectStoreId(), docId, "", getRepositorySessionManager());
		// Blocking form with the same request and paging.
		IBMECMResponse response = request.submit();
    	ResponseGetContentItems allFoldersStub = response.getModel(ResponseGetContentItems.class);
        return handleGetContentItemsResponse(allFoldersStub);
	}
	
	@Override
	public boolean isTextSearchEnabled() {
		// Same test as isEnabledForTextSearch on the same stub value.
		String textSearchType = repositoryStub.getTextSearchType();
		return (textSearchType != null && false == textSearchType.isEmpty());
	}

	@Override
	public void retrieveSearchTemplates(
			final IBMECMCompletionHandler<IBMECMContentItem[]> onComplete) {
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}
		
		// Lists saved search templates as content items.
		ServerRequest request = RequestHelper.prepareRetrieveSearchTemplates(desktop.getId(), getId(), getRepositorySessionManager());
		request.submit(new IBMECMResponseCallBack() {
			
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}

			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseP8GetSearchTemplates searchTemplates = response.getModel(ResponseP8GetSearchTemplates.class);
				List<ContentItem> contentItemStubList = searchTemplates.getRows();
				IBMECMContentItem[] contentItems = null ;
				// With no rows the callback receives null, not an empty array.
				if(contentItemStubList != null && !contentItemStubList.isEmpty()){
					int size = contentItemStubList.size();
					contentItems = new IBMECMContentItemImpl[size];
					for(int i= 0; i< size ; i++){
						contentItems[i] = IBMECMFactoryImpl.getInstance().createContentItem(IBMECMRepositoryImpl.this, contentItemStubList.get(i));
					}
				}
				onComplete.onCompleted(contentItems);
			}
		});

	}

	@Override
	public void retrieveSearchTemplate(String searchTemplateId,
			final IBMECMCompletionHandler<IBMECMSearchTemplate> onComplete) {
		
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}
		
		ServerRequest request = RequestHelper.prepareRetrieveSearchTemplateContentById
				(desktop.getId(), getId(), searchTemplateId, getRepositorySessionManager());
		request.submit(new IBMECMResponseCallBack() {
			
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}

			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseP8OpenSearchTemplate openSearchTemplateStub = response.getModel(ResponseP8OpenSearchTemplate.class);
				// A reply without an id gets the requested id, so the rebuilt template carries the
				// id it was opened by.
				if( openSearchTemplateStub.getId() == null || openSearchTemplateStub.getId().isEmpty()){
					openSearchTemplateStub.setId(searchTemplateId);
				}
				IBMECMFactory factory = IBMECMFactory.getInstance();
				// The template is rebuilt from the reply with the template builder and bound to
				// this repository.
				IBMECMSearchTemplateBuilder searchPredicateBuilder = factory.getIBMECMSearchTemplateBuilder(openSearchTemplateStub);
				IBMECMSearchTemplate searchTemplate = searchPredicateBuilder.inRepository(IBMECMRepositoryImpl.this).getSearchTemplate();
				onComplete.onCompleted(searchTemplate);
			}
		});
	}
	
	@Override
	public void retrieveReleasedSearchTemplate(String vsId,
			final IBMECMCompletionHandler<IBMECMSearchTemplate> onComplete) {
		
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}
		
		ServerRequest request = RequestHelper.prepareRetrieveReleasedSearchTemplateContentByVsId
				(desktop.getId(), getId(), vsId, getRepositorySessionManager());
		request.submit(new IBMECMResponseCallBack() {
			
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}

			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseP8OpenSearchTemplate openSearchTemplateStub = response.getModel(ResponseP8OpenSearchTemplate.class);
				// The released template is marked as not ad hoc before it is wrapped and bound to
				// this repository.
				openSearchTemplateStub.setAdHocSearch(false);
				IBMECMSearchTemplateImpl searchTemplate = new IBMECMSearchTemplateImpl(openSearchTemplateStub);
				searchTemplate.setRepository(IBMECMRepositoryImpl.this);
				onComplete.onCompleted(searchTemplate);
			}
		});
	}

	@Override
	public void addSearchTemplate(
			String name,
			IBMECMItemPermissions permissions,
			String searchFolderId,
			String[] searchClasses,
			IBMECMObjectType objectType,
			IBMECMSearchPredicate[] searchPredicates,
			IBMECMTextSearchPredicate textSearchPredicate,
			String orderBy,
			boolean descending,
			final IBMECMCompletionHandler<IBMECMContentItem> onComplete) {
		
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}

        // Saves a new template built from the same pieces searchAdHoc uses, without the
        // hidden-folder predicate and without a page size. Permissions are converted to the
        // request's map form first.
        List<Map<String, Object>> newPermissions = ItemPermissionsUtil.convert(permissions);

        // The builder is created with false, and select gets -1 in place of a page size.
        IBMECMSearchTemplateBuilder searchTemplateBuilder = IBMECMFactory.getInstance().getIBMECMSearchTemplateBuilder(false);
        searchTemplateBuilder.inRepository(this)
            .inFolder(this, new String[]{ searchFolderId }, true)
            .select(null, orderBy, !descending, -1)
            .from(searchClasses, true, objectType)
            .where(searchPredicates, IBMECMSearchPredicatesRelation.And)
            .where(textSearchPredicate);

        IBMECMSearchTemplate searchTemplate = searchTemplateBuilder.getSearchTemplate();
        Map<String, Object> jsonDict = searchTemplate.toJsonDictionary();
        // Only the json_post part of the template's JSON is sent; a reply with no rows completes
        // with null.
        Map<String, Object> jsonPost = (Map<String, Object>) jsonDict.get("json_post");

        ServerRequest request = RequestHelper.prepareAddSearchTemplate(desktop.getId(), getId(), name, newPermissions, jsonPost, getRepositorySessionManager());
			request.submit(new IBMECMResponseCallBack() {
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}
			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseP8AddSearchTemplate addSearchTemplateResponse = response.getModel(ResponseP8AddSearchTemplate.class);
				List<ContentItem> contentItemList = addSearchTemplateResponse.getRows();
				if(contentItemList != null && contentItemList.size()>0)
				{
					IBMECMContentItem contentItem = IBMECMFactoryImpl.getInstance().createContentItem(IBMECMRepositoryImpl.this, contentItemList.get(0));
					onComplete.onCompleted(contentItem);
				}else{
					onComplete.onCompleted(null);
				}
			}
		});
	}
	
	@Override
	public void addSearchTemplate(String name, IBMECMItemPermissions permission, 
			IBMECMSearchTemplate searchTemplate, final IBMECMCompletionHandler<IBMECMContentItem> onComplete) {
		
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}

        // Saves a template the caller built, with the same permission conversion and result
        // handling as the other overload.
        List<Map<String, Object>> newPermissions = ItemPermissionsUtil.convert(permission);
        Map<String, Object> jsonDict = searchTemplate.toJsonDictionary();
        Map<String, Object> jsonPost = (Map<String, Object>) jsonDict.get("json_post");
        ServerRequest request = RequestHelper.prepareAddSearchTemplate(desktop.getId(), getId(), name, newPermissions, jsonPost, getRepositorySessionManager());
        request.submit(new IBMECMResponseCallBack() {
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
				
			}
			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseP8AddSearchTemplate addSearchTemplateResponse = response.getModel(ResponseP8AddSearchTemplate.class);
				List<ContentItem> contentItemList = addSearchTemplateResponse.getRows();
				if(contentItemList != null && contentItemList.size()>0)
				{
					IBMECMContentItem contentItem = IBMECMFactoryImpl.getInstance().createContentItem(IBMECMRepositoryImpl.this, contentItemList.get(0));
					onComplete.onCompleted(contentItem);
				}else{
					onComplete.onCompleted(null);
				}
			}
		});
	}

	@Override
	public CookieManager getCookieManager() {
		// Comes from the manager stored for the current application, so every repository of that
		// application returns the same cookie manager.
		return getRepositorySessionManager().getCookieManager();
	}

	private void getDefaultPermissions(IBMECMDesktop desktop, String classId, final IBMECMCompletionHandler<List<Map<String, Object>>> onComplete) {

		// Resolves default permissions for a class, first from a class held in the class map, then
		// from the server. A server result is stored on that class, so later adds of the same
		// class skip the request; classes not in the map are fetched every time.
		IBMECMContentClassImpl contentClass = (IBMECMContentClassImpl) this
				.getContentClassFromMap(classId);
		List<Map<String, Object>> retVal = null;

		if (contentClass != null) {
			retVal = contentClass.getDefaultPermissions();
		}

		if (retVal != null) {
			onComplete.onCompleted(retVal);
		} else {
			// Creator-owner retention is always sent as the string false.
			Boolean retainCreatorOwner = Boolean.FALSE;
			ServerRequest request = RequestHelper.prepareGetDefaultInstancePermissions(
					desktop.getId(), getId(), getObjectStoreId(), classId,
					retainCreatorOwner.toString(), getRepositorySessionManager());
			request.submit(new IBMECMResponseCallBack() {
				
				@Override
				public void onFailure(IBMECMRuntimeException exception) {
					onComplete.onError(exception);
				}
				
				@Override
				public void onSuccess(IBMECMResponse response) {
					ResponseP8GetDefaultInstancePermissions permissionsStub = response
							.getModel(ResponseP8GetDefaultInstancePermissions.class);
					// The reply's ACL is converted into the map form the add requests expect.
					List<Map<String, Object>> permissions = RequestHelper
							.buildPermissionsMap(permissionsStub.getAcl());
					if(contentClass != null){
					contentClass.setDefaultPermissions(permissions);
					}
					onComplete.onCompleted(permissions);
					
				}
			});
		}
	}
	
	private List<Map<String, Object>> getDefaultPermissions(IBMECMDesktop desktop, String classId) {
		// Turns the callback form into a blocking call with a one-count latch and two holders;
		// whichever callback runs first counts down. When the permissions are already cached the
		// callback runs before await, so await returns at once.
		final CountDownLatch signal = new CountDownLatch(1);
		final Holder<List<Map<String, Object>>> returnVal = new Holder<List<Map<String, Object>>>(null);
		final Holder<IBMECMRuntimeException> errorVal = new Holder<IBMECMRuntimeException>(null);
		getDefaultPermissions(desktop, classId, new IBMECMCompletionHandler<List<Map<String, Object>>>() {

			@Override
			public void onCompleted(List<Map<String, Object>> result) {
				returnVal.setValue(result);
				signal.countDown();
			}

			@Override
			public void onError(IBMECMRuntimeException exception) {
				errorVal.setValue(exception);
				signal.countDown();
			}
			
		});
		
		try {
			signal.await();
		} catch (InterruptedException e) {
			// After an interrupt the stack trace is printed and the method goes on to check the
			// holders.
			e.printStackTrace();
		}
		// A stored error is rethrown on the caller's thread, so the blocking add methods surface
		// permission failures as exceptions.
		if (errorVal.getValue() != null) {
			throw errorVal.getValue();
		}
		return returnVal.getValue();
	}
	
	public IBMECMContentClass getContentClassFromMap(String classId)
	{
		// Returns the first class listed under the id in the current desktop's map, or null for a
		// null id, no map, no entry or an empty list. Only the single-class branch of
		// retrieveContentClasses fills such entries.
		Map<String, List<IBMECMContentClass>> contentClassesMap = getContentClassesMap();
		if (classId != null && contentClassesMap != null && contentClassesMap.containsKey(classId)) {
			List<IBMECMContentClass> classes = contentClassesMap.get(classId);

			if ((classes != null) && (classes.size() > 0)) {
				return classes.get(0);
			}
		}

		return null;
	}

	/**
	 * Retrieves a single content class synchronously, using the cached one if present.
	 */
	@Override
	public IBMECMContentClassImpl retrieveContentClass(String classId) {
		IBMECMContentClassImpl result;
		
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
				throw new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
						"Desktop is not loaded before calling this API");
		}
		
		// A cached class is returned as it stands, cast to the implementation type.
		IBMECMContentClass cachedClass = getContentClassFromMap(classId);
		if(cachedClass != null) {
			result = (IBMECMContentClassImpl)cachedClass;
		}
		else {
			// On a miss the class is fetched but not written to the class map, so
			// getDefaultPermissions cannot find it there later.
			ServerRequest request = RequestHelper.prepareGetContentClasses(getId(),
					desktop.getId(), getObjectStoreId(), classId, null, null, getRepositorySessionManager());
			IBMECMResponse response = request.submit();
			
			ResponseP8GetContentClasses getContentClassesStub = response.getModel(ResponseP8GetContentClasses.class);
			
			ContentClass contentClassStub = getContentClassesStub.getParentclass();
			// Same fallback as the callback form when the reply has no parent class.
			if( contentClassStub == null ) {
				// no parent class returned, build a stub from the class id
				contentClassStub = new ContentClass();
				contentClassStub.setId(classId);
				contentClassStub.setTemplateName(classId);
			}
			List<ContentClass> subContentClassesStub = getContentClassesStub.getDatastore().getItems();

			IBMECMContentClassImpl contentClass = new IBMECMContentClassImpl(contentClassStub, subContentClassesStub);
			contentClass.setRepository(IBMECMRepositoryImpl.this);
			result = contentClass;
		}
		
		return result;
	}
	
	private IBMECMResultSet<IBMECMContentItem> handleGetContentItemsResponse(ResponseGetContentItems getContentItemsResponse) {
    	List<ContentItem> contentItemListStub = getContentItemsResponse.getRows();
        // Wraps an item list reply with its paging facts. A missing page size becomes -1 and the
        // continuation data is passed on as given.
        int pageSize = getContentItemsResponse.getPageSize() != null ? getContentItemsResponse.getPageSize().intValue() : -1;
        String continuationData = getContentItemsResponse.getContinuationData();
        IBMECMContentItemResultSetImpl resultSet = new IBMECMContentItemResultSetImpl(contentItemListStub, pageSize, continuationData);
        resultSet.setRepository(this);
        return resultSet;
	}


	protected IBMECMResultSet<IBMECMContentItem> handleSearchResponse(
			ResponseP8Search searchResponse) {
		List<ContentItem> contentItemListStub = searchResponse.getRows();
        // Same paging rules as handleGetContentItemsResponse, applied to search replies; protected
        // where the item-list helper is private.
        int pageSize = searchResponse.getPageSize() != null ? searchResponse.getPageSize().intValue() : -1;
        String continuationData = searchResponse.getContinuationData();
        IBMECMContentItemResultSetImpl resultSet = new IBMECMContentItemResultSetImpl(contentItemListStub, pageSize, continuationData);
        resultSet.setRepository(this);
        return resultSet;
	}

	private void deleteFavoritesAndSyncItems(final IBMECMContentItem[] items,
			final IBMECMCompletionHandler<Boolean> onComplete) {
		// remove deleted items from the favorites and disable their sync
		List<IBMECMFavorite> favoriteList = new ArrayList<IBMECMFavorite>();
		// Runs after a successful delete. The deleted items are sorted into favorites to remove
		// and synced items to unsync, removal runs before unsync, and every path ends in
		// onCompleted(true).
		List<IBMECMItem> syncItemList = new ArrayList<IBMECMItem> ();
		for (IBMECMContentItem item : items) {
			if (item.isFavoriteEnabled()) {
				// need to remove from collection
				Favorite favoriteStub = new Favorite();
				// The favorite id joins desktop id, lowercased user id, repository id and item id
				// with dots. Example: desktop d1, user User1, repository r1 and item i9 give
				// d1.user1.r1.i9. The item's version series id is set as well.
				favoriteStub.setId(desktop.getId() + "."
						+ this.getUserId().toLowerCase() + "." + this.getId()
						+ "." + item.getId());
				favoriteStub.setVsId(item.getVSId());
				IBMECMFavorite favorite = new IBMECMFavoriteImpl(favoriteStub,
						true);
				favoriteList.add(favorite);

			}
			if (item.isSyncEnabled()) {
				//need to unsync this item
				syncItemList.add(item);				
			}

		}
		IBMECMFavorite[] favorites = favoriteList.toArray(new IBMECMFavorite[favoriteList.size()]);
		IBMECMContentItem[] syncItems = syncItemList.toArray(new IBMECMContentItem[syncItemList.size()]);
		// With both kinds present, favorites are removed first and sync is disabled from their
		// completion handler; an error in the removal skips the unsync step.
		if (favorites.length > 0 && syncItems.length > 0){
			
			desktop.removeFromFavorites(favorites, new IBMECMCompletionHandler<Boolean>() {

				@Override
				public void onCompleted(Boolean result) {
					desktop.disableSync(syncItems, new IBMECMCompletionHandler<Boolean>() {

						@Override
						public void onCompleted(Boolean result) {
							onComplete.onCompleted(true);							
						}

						@Override
						public void onError(IBMECMRuntimeException exception) {
							onComplete.onCompleted(true);							
						}
					});							

					
				}

				@Override
				public void onError(IBMECMRuntimeException exception) {
					onComplete.onCompleted(true);
				}
			});
		} else if (favorites.length > 0) {
			// if only favorites ,then need to clear them
			
			desktop.removeFromFavorites(favorites, new IBMECMCompletionHandler<Boolean>() {

				@Override
				public void onCompleted(Boolean result) {
					desktop.disableSync(syncItems, new IBMECMCompletionHandler<Boolean>() {

						@Override
						public void onCompleted(Boolean result) {
							onComplete.onCompleted(true);							
						}

						@Override
						public void onError(IBMECMRuntimeException exception) {
							onComplete.onCompleted(true);							
						}
					});							

					
				}

				@Override
				public void onError(IBMECMRuntimeException exception) {
					onComplete.onCompleted(true);
				}
			});
						
			
		} else if ( syncItems.length > 0){
			// only sync items ,then need to clear them
			desktop.disableSync(syncItems, new IBMECMCompletionHandler<Boolean>() {

				@Override
				public void onCompleted(Boolean result) {
					onComplete.onCompleted(true);							
				}


				@Override
				public void onError(IBMECMRuntimeException exception) {
					onComplete.onCompleted(true);							
				}
			});							

		} else {
			// Nothing to clean up, so the caller gets true at once.
			onComplete.onCompleted(true);
		}
	}

	public void clearCache() {
		// Clears the keys for the current desktop, as written by setRootItem and
		// setContentClassesMap.
		this.setRootItem(null);
		this.setContentClassesMap(null);
	}

	@Override
	public void retrieveEntryTemplates(IBMECMEntryTemplateFilterType filterType, String teamspaceItemId,
			final IBMECMCompletionHandler<IBMECMEntryTemplate[]> onComplete) {
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}

		// Asks the server with the filter's string form, so filterType must not be null here.
		ServerRequest request = RequestHelper.prepareRetrieveEntryTemplates(desktop.getId(), 
				getId(), filterType.toString(), teamspaceItemId, getRepositorySessionManager());
		request.submit(new IBMECMResponseCallBack() {
			
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}

			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseP8GetEntryTemplates getEntryTemplatesStub = response.getModel(ResponseP8GetEntryTemplates.class);
				// The reply is filtered again on the client with isEntryTemplateFilterIn; a null
				// or empty datastore list leads to the null result below.
				List<EntryTemplate> entryTemplatesStubList = getEntryTemplatesStub.getDatastore().getItems();
				
				ArrayList<IBMECMEntryTemplate> entryTemplates = new ArrayList<IBMECMEntryTemplate>();
				if(entryTemplatesStubList != null && !entryTemplatesStubList.isEmpty()){
					int size = entryTemplatesStubList.size();
					for(int i= 0; i< size ; i++){
						IBMECMEntryTemplate etTemp = new IBMECMEntryTemplateImpl(entryTemplatesStubList.get(i));
						if (isEntryTemplateFilterIn(filterType ,etTemp)) {
							entryTemplates.add(etTemp);
						}
					}
				}
				
				// Kept templates are copied into an array in the same order; with none kept the
				// callback gets null and not an empty array.
				if(entryTemplates != null && entryTemplates.size()>0)
				{
					IBMECMEntryTemplate[] entryTemplateArray = new IBMECMEntryTemplate[entryTemplates.size()];
					for(int i=0; i<entryTemplates.size();i++){
						IBMECMEntryTemplate etTemp = entryTemplates.get(i);
						entryTemplateArray[i] = etTemp;
					}
					onComplete.onCompleted(entryTemplateArray);
				}else{
					onComplete.onCompleted(null);
				}
			}
		});

	}

	@Override
	public void retrieveEntryTemplateContent(String entryTemplateId,
			String containerItemIdRef,
			final IBMECMCompletionHandler<IBMECMEntryTemplate> onComplete) {
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}

		boolean allowFailure = false;
		final IBMECMRepository impl = this;
		// Chains three steps: open the template, load the class named by its add class name, then
		// load that class's attribute definitions and merge them into the template. An error at
		// any step goes to onError.
		ServerRequest request = RequestHelper.prepareRetrieveEntryTemplateContent(
				desktop.getId(), getId(), entryTemplateId, containerItemIdRef, 
				allowFailure, getRepositorySessionManager());
		request.submit(new IBMECMResponseCallBack() {

			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}

			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseP8OpenEntryTemplate openEntryTemplateContentStub = response.getModel(ResponseP8OpenEntryTemplate.class);
				IBMECMEntryTemplateImpl entryTemplate = new IBMECMEntryTemplateImpl(openEntryTemplateContentStub);
				entryTemplate.setRepository(impl);
				
				// The content class is attached to the template before its attribute definitions
				// are requested.
				String className = entryTemplate.getAddClassName();
				impl.retrieveContentClass(className, new IBMECMCompletionHandler<IBMECMContentClass>() {
					@Override
					public void onCompleted(IBMECMContentClass result) {
						if( result != null) {
							entryTemplate.setContentClass(result);
							// The definitions are requested with false. A null list completes with
							// the template as it stands; otherwise whatever
							// combineAttributeDefinictions returns is passed on.
							result.retrieveContentClassAttributeDefinitions(false, new IBMECMCompletionHandler<List<IBMECMAttributeDefinition>>() {

								@Override
								public void onCompleted(
										List<IBMECMAttributeDefinition> attrList) {
									
									if ( attrList != null){
										 IBMECMEntryTemplate updataEntryTemplate = entryTemplate.combineAttributeDefinictions(attrList);
										 onComplete.onCompleted(updataEntryTemplate);
									}
									else{
										onComplete.onCompleted(entryTemplate);
									}
								}

								@Override
								public void onError(IBMECMRuntimeException exp) {
									onComplete.onError(exp);
								}
								
							});
						}
					}
					
					@Override
					public void onError(IBMECMRuntimeException exp) {
						onComplete.onError(exp);
					}
				});
			}
		});
		
	}

	@Override
	public boolean isP8Repository() {
		
		// Both type checks go through getRepositoryType, so they follow the lowercased stub type.
		return getRepositoryType() == IBMECMRepositoryType.P8;
	}

	@Override
	public boolean isCMRepository() {
		return getRepositoryType() == IBMECMRepositoryType.CM;
	}

	@Override
	public void retrievePermissions(String contentItemId, final IBMECMCompletionHandler<List<IBMECMAccessControlEntry>> onComplete) {
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}
		
		// Reads an item's ACL from the server and wraps each entry as an access control entry.
		ServerRequest request = RequestHelper.prepareGetPermissions(desktop.getId(), getId(), getObjectStoreId(), contentItemId, getRepositorySessionManager());
		
		request.submit(new IBMECMResponseCallBack() {
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}

			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseP8GetDefaultInstancePermissions permissionsStub = response.getModel(ResponseP8GetDefaultInstancePermissions.class);

				List<IBMECMAccessControlEntry> permissions = null;
				List<Acl> stubPermissions = permissionsStub.getAcl();
		
				// The list is created on the first entry, sized to the ACL, so an empty ACL leaves
				// it null and callers must handle null instead of an empty list.
				for(int i=0; i<stubPermissions.size();i++){
					if ( permissions == null ) {
						permissions = new ArrayList<IBMECMAccessControlEntry>(stubPermissions.size());
					}
					permissions.add(new IBMECMAccessControlEntryImpl(stubPermissions.get(i)));
				}

				onComplete.onCompleted(permissions);
			}
		});
	}

	@Override
	public void addDocumentItem(String parentFolderId, String teamspaceItemIdRef, IBMECMEntryTemplate entryTemplate,
			IBMECMContentSourceType contentSourceType, IBMECMItemProperties properties, String mimeType, String fileName,
			File file, boolean addAsMinorVersion, IBMECMCompletionHandler<IBMECMContentItem> onComplete,
			IBMECMProgressListener progressListener) {
         
		// Adds the template's object store id to the caller's properties object, so that object is
		// changed by this call.
		properties.add("EntryTemplateObjectStoreName", "Entry Template Object Store Name", entryTemplate.getObjectStoreId(), IBMECMPropertyDataType.STRING);
		// P8 repositories record the short entry template id and CM repositories the template's
		// item id; any other type adds no EntryTemplateId.
		if(isP8Repository()) {
			properties.add("EntryTemplateId", "Entry Template Id", 
				entryTemplate.getShortEntryTemplateId(), IBMECMPropertyDataType.ID);
		}
		else if(isCMRepository()) {
			properties.add("EntryTemplateId", "Entry Template Id", 
					entryTemplate.getItemId(), IBMECMPropertyDataType.ID);			
		}

		String classId = entryTemplate.getAddClassName();
		// Without template permissions the normal path runs, fetching the class's default
		// permissions and using the usual fixed flags. With them, the template's ACL and its
		// duplicate-name, compound-document and inherit-from-parent settings are used and no
		// permission lookup is made.
		if(entryTemplate.getPermissions() == null) {
			_addDocumentItem(parentFolderId, teamspaceItemIdRef, classId, contentSourceType, properties,
				mimeType, fileName, file, addAsMinorVersion, true, false, false,
				onComplete, progressListener);			
		}			
		else {
			
			boolean allowDuplicateFileNames = entryTemplate.isAllowDuplicateFileNames();
			boolean compoundDocument = entryTemplate.isEnabledCompoundDocuments();
			boolean set_security_parent = entryTemplate.isInheritingSecurityFromParentFolder();
			List<Map<String, Object>> permissions = ItemPermissionsUtil.convertAccessControlEntryList(entryTemplate.getPermissions());

			IBMECMDesktop desktop = getDesktop();
			ServerRequest addDocRequest = RequestHelper
					.prepareAddDocument(desktop.getId(), getId(),
							getObjectStoreId(), parentFolderId,
							classId, contentSourceType, "[]",
							addAsMinorVersion, allowDuplicateFileNames,
							false, compoundDocument,
							set_security_parent, fileName, mimeType,
							teamspaceItemIdRef, properties, permissions,
							getRepositorySessionManager());
			
			// Same upload, progress forwarding and first-row result handling as _addDocumentItem,
			// but with the template's flags and permissions.
			addDocRequest.submitMultipartCall(fileName,
					file.getAbsolutePath(), mimeType,
					new IBMECMResponseCallBack() {

						@Override
						public void onFailure(
								IBMECMRuntimeException exception) {
							onComplete.onError(exception);
						}

						@Override
						public void onSuccess(
								IBMECMResponse response) {
							ResponseP8AddItem addItemStub = response
									.getModel(ResponseP8AddItem.class);
							List<ContentItem> contentItemsStub = addItemStub
									.getRows();

							IBMECMContentItem contentItem = null;
							if (contentItemsStub != null
									&& contentItemsStub.size() > 0) {
								contentItem = IBMECMFactoryImpl
										.getInstance()
										.createContentItem(
												IBMECMRepositoryImpl.this,
												contentItemsStub
														.get(0));
							}
							onComplete.onCompleted(contentItem);
						}

					}, new IBMECMServerProgressListener() {

						@Override
						public void onProgress(long bytesWritten,
								long totalBytesWritten,
								long totalBytesExpectedToWrite) {
							if (progressListener != null) {
								progressListener
									.onProgress(bytesWritten,
											totalBytesWritten,
											totalBytesExpectedToWrite);
							}
						}

					});
		}
	}

	@Override
	public void addFolderItem(IBMECMEntryTemplate entryTemplate, String parentFolderId, String teamspaceId,
			IBMECMItemProperties properties, IBMECMCompletionHandler<IBMECMContentItem> onComplete) {
		// Folder counterpart of the entry-template document add, with the same property additions
		// to the caller's object and the same choice between default and template permissions.
		properties.add("EntryTemplateObjectStoreName", "Entry Template Object Store Name", entryTemplate.getObjectStoreId(), IBMECMPropertyDataType.STRING);
		if(isP8Repository()) {
			properties.add("EntryTemplateId", "Entry Template Id", 
				entryTemplate.getShortEntryTemplateId(), IBMECMPropertyDataType.ID);
		}
		else if(isCMRepository()) {
			properties.add("EntryTemplateId", "Entry Template Id", 
					entryTemplate.getItemId(), IBMECMPropertyDataType.ID);			
		}
		
		String classId = entryTemplate.getAddClassName();
		if(entryTemplate.getPermissions() == null) {
			_addFolderItem(classId, parentFolderId,  teamspaceId,
					properties, onComplete);
		}
		else {
			List<Map<String, Object>> permissions = ItemPermissionsUtil.convertAccessControlEntryList(entryTemplate.getPermissions());
			// The Folder fallback for an empty class id matches _addFolderItem.
			String folderClassId = (classId != null && classId.length() >= 1) ? classId : "Folder";
			IBMECMDesktop desktop = getDesktop();
			ServerRequest request = RequestHelper.prepareAddFolder(desktop.getId(), getId(), getObjectStoreId(), 
					parentFolderId, folderClassId, teamspaceId, properties, permissions, getRepositorySessionManager());
			request.submit(new IBMECMResponseCallBack() {
				
				@Override
				public void onFailure(IBMECMRuntimeException exception) {
					onComplete.onError(exception);
				}
				
				@Override
				public void onSuccess(IBMECMResponse response) {
					ResponseP8AddItem addItemStub = response.getModel(ResponseP8AddItem.class);
					List<ContentItem> contentItemsStub = addItemStub.getRows();
					
					IBMECMContentItem contentItem = null;
					if(contentItemsStub != null && contentItemsStub.size()>0)
					{
						contentItem = IBMECMFactoryImpl.getInstance().createContentItem(IBMECMRepositoryImpl.this, contentItemsStub.get(0));
					}
					onComplete.onCompleted(contentItem);
				}
			});
			
		}
	}

	@Override
	public void retrieveDefaultInstancePermissions(String classId,
			final IBMECMCompletionHandler<List<IBMECMAccessControlEntry>> onComplete) {
		IBMECMDesktop desktop = getDesktop();
		if(desktop == null) {
			onComplete.onError(new IBMECMRuntimeException(IBMECMErrorCode.DESKTOP_NOT_LOADED,
					"Desktop is not loaded before calling this API"));
			return;
		}
		
		Boolean retainCreatorOwner = Boolean.FALSE; 
		// Returns a class's default ACL as access control entries, asking the server every time
		// and leaving the class cache untouched.
		ServerRequest request = RequestHelper.prepareGetDefaultInstancePermissions(
				desktop.getId(), getId(), getObjectStoreId(), classId,
				retainCreatorOwner.toString(), getRepositorySessionManager());
		request.submit(new IBMECMResponseCallBack() {
			
			@Override
			public void onFailure(IBMECMRuntimeException exception) {
				onComplete.onError(exception);
			}
			
			@Override
			public void onSuccess(IBMECMResponse response) {
				ResponseP8GetDefaultInstancePermissions permissionsStub = response
						.getModel(ResponseP8GetDefaultInstancePermissions.class);
				RequestHelper.buildPermissionsMap(permissionsStub.getAcl());
				
				List<IBMECMAccessControlEntry> permissionEntryList = null;
				List<Acl> stubPermissions = permissionsStub.getAcl();
			
				// As in retrievePermissions, the list is created on the first entry, so an empty
				// ACL completes with null.
				for(int i=0; i<stubPermissions.size();i++){
					if ( permissionEntryList == null ) {
						permissionEntryList = new ArrayList<IBMECMAccessControlEntry>(stubPermissions.size());
					}
					permissionEntryList.add(new IBMECMAccessControlEntryImpl(stubPermissions.get(i)));
				}
				
				onComplete.onCompleted(permissionEntryList);					
			}
		});
	}
	
	private boolean isEntryTemplateFilterIn(IBMECMEntryTemplateFilterType filterType, IBMECMEntryTemplate et) {
		// ALL keeps every template, DOCUMENT and FOLDER keep templates whose type matches, and any
		// other filter value, null included, keeps none.
		return filterType == IBMECMEntryTemplateFilterType.ALL ? true
				: filterType == IBMECMEntryTemplateFilterType.DOCUMENT ? et.getType().equals(IBMECMEntryTemplateType.DOCUMENT) :
					filterType == IBMECMEntryTemplateFilterType.FOLDER ? et.getType().equals(IBMECMEntryTemplateType.FOLDER): 
						false;
	}
}
