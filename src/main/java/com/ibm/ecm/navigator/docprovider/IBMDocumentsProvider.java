package com.ibm.ecm.navigator.docprovider;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.provider.DocumentsContract.Root;
import android.provider.DocumentsProvider;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentClassFilterType;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentSourceType;
import com.ibm.ecm.api.coresdk.constants.IBMECMPropertyDataType;
import com.ibm.ecm.api.coresdk.constants.IBMECMRepositoryType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMApplication;
import com.ibm.ecm.api.coresdk.model.IBMECMAttributeDefinition;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentClass;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMDesktop;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.api.impl.util.security.Base64Utils;
import com.ibm.ecm.navigator.authentication.IBMECMAccountManager;
import com.ibm.ecm.navigator.login.User;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.uilibrary.base.ThumbnailImageDownloader;
import com.ibm.ecm.navigator.utils.FileUtils;
import com.ibm.ecm.navigator.utils.PrivilegesUtil;
import com.ibm.ecm.navigator.utils.connectivity.WebkitCookieManagerProxy;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMContentItemDecorator;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;
import com.squareup.picasso.Picasso;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IBMDocumentsProvider extends DocumentsProvider {

	public final static Logger logger = LoggerFactory.getLogger(IBMDocumentsProvider.class);	
	
    public static final String NAME = "name";
    public static final String VALUE = "value";
 
	// The default columns to return information about a root if no specific
	// columns are requested in a query.
	private final static String[] DEFAULT_ROOT_PROJECTION = new String[] {
			Root.COLUMN_ROOT_ID, Root.COLUMN_SUMMARY, Root.COLUMN_FLAGS,
			Root.COLUMN_TITLE, Root.COLUMN_DOCUMENT_ID, Root.COLUMN_ICON,
			Root.COLUMN_AVAILABLE_BYTES };
	
	// The default columns to return information about a document if no specific
	// columns are requested in a query.
	private final static String[] DEFAULT_DOCUMENT_PROJECTION = new String[] {
			Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
			Document.COLUMN_FLAGS, Document.COLUMN_MIME_TYPE,
			Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED };

	// Account manager is responsible for user account/login/logout
	// management.
	private IBMECMAccountManager mAccountManager;
	
	// desktop and repository are set on a successful login and are used
	// to query the child documents.
	private IBMECMDesktop desktop; 
	private IBMECMRepository repository;
    
	// Map can be used as content item cache
	private static HashMap<String, IBMECMContentItem> cachedItems = new HashMap<String, IBMECMContentItem>();
	
	// cache the child documents for a document 
	private static HashMap<String, MatrixCursor> childDocuments  
			= new HashMap<String, MatrixCursor>();
	
	// cache the child content items for a document 
	private static HashMap<String, List<IBMECMContentItem>> childItems  
	= new HashMap<String, List<IBMECMContentItem>>();
	
	// those provided data providers instances are helping to return content 
	// items depends on provided parent document id.
	// ts -> teamspaces
	// fav -> favorite
	private static TeamspaceListDataProvider tsDataProvider = new TeamspaceListDataProvider();
	private static FavoriteListDataProvider favDataProvider = new FavoriteListDataProvider();
	private static OfflineListDataProvider offlineListDataProvider = new OfflineListDataProvider();
	private static OnlineListDataProvider onlineListDataProvider = new OnlineListDataProvider();
	
	// used to record the last sort order for each document provider document id.
	private static HashMap<String, String> lastSort = new HashMap<String, String>();
	
	@Override
	public boolean onCreate() {
		logger.info("start");
		
		mAccountManager = IBMECMAccountManager.get(getContext());
		
		return true;
	}
	
	/**
	 * Logic to login to the server
	 * 
	 * @return True if login is successful, otherwise false
	 */
	private boolean login() {

		logger.info("start");
		
		boolean result = false;

		User user = mAccountManager.getUser();

		if (user != null) {
			
		    // we need to check if user account is invalidated.
			if (IBMECMAccountManager.get(this.getContext())
					.isCurrentUserInvalidated()) {
				logger.error("IBMDocumentsProvider cannot login, user " + user.getName() + " is invalidated!" );
				return result;
			}
			

			// this part of code will make sure webkit cookie store 
			// have newest auth token for this user id
			CookieHandler cookieHandler = CookieHandler.getDefault();
			// The default CookieHandler is assumed to be the webkit proxy. Any other handler makes
			// this cast throw ClassCastException.
			CookieManager cookieManager = ((WebkitCookieManagerProxy) cookieHandler)
					.getWebkitCookieManager();

			// The auth token is pushed into the webkit cookie store before the desktop is fetched,
			// so the requests that follow carry the current user's session.
			String cToken = user.getAuthToken();
			if (cToken != null && !cToken.isEmpty()) {
				cookieManager.setCookie(user.getDesktopUrl(), user
						.getAuthToken());
			}
			logger.info("IBMDocumentsProvider: Cookies store is updated with auth token of user account ["
					+ user.getName() + "] for documents provider");
			
			// Login succeeds only when a current desktop exists. Its default repository then
			// becomes the repository for all later queries.
			desktop = retrieveCurrentDesktop();
			
			if (desktop != null) {
				repository = desktop.getDefaultRepository();
				result = true;
			}
		} else {
			logger.error("IBMDocumentsProvider cannot login, account not found!");
		}
		return result;
	}

	private void sendLoginBroadcastEvent() {
		
		logger.info("login request broadcast will be sent.");
		
		Intent intent = new Intent();
		intent.setAction("com.ibm.ecm.navigator.app.LoginAppReceiver");
		
		Context context = this.getContext();

		context.sendBroadcast(intent);
		
		logger.info("login broadcast event was sent.");
	}
	
	@Override
	public Cursor queryRoots(String[] projectRootions)
			throws FileNotFoundException {
		
		logger.info("start to get roots of documents provider with projection:"+projectRootions);

		// Create a cursor with either the requested fields, or the default
		// projection if "projection" is null.
		MatrixCursor result = new MatrixCursor(projectRootions != null ? projectRootions
				: DEFAULT_ROOT_PROJECTION);

		MatrixCursor.RowBuilder row = result.newRow();
	
		// as we may login to another server again, add the current document provider 
		// with some unique identifier to avoid the confusing in showing two entries
		// for document provider.
		String defaultID = "IBM_Navigator_Root";
		
		User user = null;
		IBMECMAccountManager instance = IBMECMAccountManager.get(getContext());
		if (instance != null){
			user = instance.getUser();
			if (user != null) {
				defaultID = user.getDesktopUrl() + user.getRepository() + user.getName(); 
			}
		}
		
		row.add(Root.COLUMN_ROOT_ID, defaultID);
		row.add(Root.COLUMN_DOCUMENT_ID, "navigator_root");
		row.add(Root.COLUMN_TITLE, getContext().getString(R.string.doc_provider_name));
		// The root advertises creation and child checks, which route to createDocument and
		// isChildDocument.
		row.add(Root.COLUMN_FLAGS, Root.FLAG_SUPPORTS_CREATE | Root.FLAG_SUPPORTS_IS_CHILD);
		row.add(Root.COLUMN_ICON, R.drawable.ic_launcher);

		return result;
	}

	@Override
	public String createDocument(String documentId, String mimeType,
			String displayName) throws FileNotFoundException {
		
		logger.info("parentDocumentId:"+documentId+" mimeType:"+mimeType+" displayName:"+displayName);

		IBMECMContentItem createdItem = null;

		// get parent content item, local or online
		IBMECMContentItem parent = null;
		IBMECMContentItem cachedItem = cachedItems.get(documentId);
		if (cachedItem != null) {
			parent = cachedItem;
		} else {
			parent = getItemByDocumentId(documentId, true);
		}
	
		// An offline parent gets its new item created locally. Any other parent, including a null
		// one, goes through the repository.
		if (parent instanceof IBMECMOfflineContentItem) {
			createdItem = offlineListDataProvider.addItem(parent, mimeType, displayName, getContext());
		} else {
			IBMECMItemProperties itemCriteria = IBMECMFactory.getInstance()
					.getIBMECMItemProperties();

			if (mimeType.equals(Document.MIME_TYPE_DIR)) {
				// create folder workflow
				if (repository != null && repository.getRepositoryType() == IBMECMRepositoryType.CM) {
					// folder only needs name at this time 
					String defaultFldCls = repository.getDefaultFolderClassForAdd();
					// With no default folder class, the fixed CM folder class and name attribute
					// are used directly.
					if (defaultFldCls!=null && defaultFldCls.length()>=1) {
						try{
							IBMECMContentClass folderCls = repository.retrieveContentClass(defaultFldCls);
							if (folderCls != null) {
								folderCls.retrieveContentClassAttributeDefinitions(false);
								String nameAttrId = folderCls.getNameAttribute();
								if (nameAttrId!=null && nameAttrId.length() > 0) {
									itemCriteria.add(nameAttrId, displayName);
									createdItem = repository.addFolderItem(defaultFldCls, documentId, null, itemCriteria);
								}
							}
						}catch(IBMECMRuntimeException exp){
							logger.error(exp.toString());
						}catch (Exception exp){
							logger.error(exp.toString());
						}
					} else {
						// Fall back solution
						String FOLDER_NAME_ATTR = "ICMFOLDER_NAME";
						itemCriteria.add(FOLDER_NAME_ATTR, displayName);
						String ICM_FLD_CLS_ID = "Folder";
						createdItem = repository.addFolderItem(ICM_FLD_CLS_ID, documentId, null, itemCriteria);
					}
					
					if(createdItem!=null){
						if (parent != null) {
							// The new folder inherits the parent's teamspace id so later
							// operations stay within the same teamspace.
							String teamspaceId = IBMECMContentItemDecorator.getTeamspaceId(parent);
							IBMECMContentItemDecorator.setTeamspaceId(createdItem, teamspaceId);
						}
						cachedItems.put(createdItem.getId(), createdItem);
					}
				}
			} else {
				// create document workflow
				
				// Get repository type
				IBMECMRepositoryType repositoryType = IBMECMRepositoryType.P8;
				if (repository!=null) {
					repositoryType = repository.getRepositoryType();
				}
				
				String docClass = null;
				String titleAttr = null;
				
				// Both branches use the same class name and differ only in the title attribute
				// each repository type expects.
				if (repositoryType == IBMECMRepositoryType.CM) {
					docClass = "Document";
					titleAttr = "ICM$NAME";
				} else {
					docClass = "Document";
					titleAttr = "DocumentTitle";
				}
				
				itemCriteria.add(titleAttr, displayName);

				// Create an initial file to upload as the new document's content.
				InputStream inputStream = null;
				File initFile = null;
				try{
					// create temp file
					initFile = File.createTempFile("IBMECMDocProvider", "docx",
							getContext().getCacheDir());
					String filePath = initFile.getAbsolutePath();
					FileWriter fileWriter = new FileWriter(filePath, true);
					BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
					bufferedWriter.write("initial file for creating doc " +
							"from document providers.");
					bufferedWriter.close();
					logger.info("initial file for creating doc is done!");
				}catch(Exception exp){
					logger.error(exp.toString());
					return null;
				}
				
				String mimeTypeVal = mimeType;
				String fileName =  initFile.getName();

				String teamspaceId = null;
				if (parent != null) {
					teamspaceId = IBMECMContentItemDecorator.getTeamspaceId(parent);
				}
					
				try {
					// acquire initialized empty document file
					inputStream = new FileInputStream(initFile);

					// The teamspace id is null when there is no parent. A null repository throws
					// NullPointerException here, since only IBMECMRuntimeException is caught.
					createdItem = repository.addDocumentItem(documentId, teamspaceId, docClass, IBMECMContentSourceType.DOCUMENT,
							itemCriteria, mimeTypeVal, fileName, inputStream, false);
				} catch (IBMECMRuntimeException exp) {
					logger.error(exp.toString());
					return null;
				}
			}
		}

		String id = null;
		if (createdItem != null) {
			id = createdItem.getId();
			// Offline items can have no server id, so their local uuid is used as the document id
			// instead.
			if (id == null)
				id = String.valueOf(((IBMECMOfflineContentItem)createdItem).getUuid()); 
			cachedItems.put(id, createdItem);
			
			logger.info("parentDocumentId:"+documentId+" mimeType:"+mimeType+" displayName:"+displayName+" id:"+id);
			
			// reset the cached child list of the parent so it is reloaded.
			childDocuments.put(documentId, null);
		}
		
		return id;
	}

	@Override
	public AssetFileDescriptor openDocumentThumbnail(String documentId,
			Point sizeHint, CancellationSignal signal)
			throws FileNotFoundException {
		
		logger.info("documentId:"+documentId+
				" sizeHint:"+sizeHint);
		
		AssetFileDescriptor result = null;
		
		IBMECMContentItem contentItem = cachedItems.get(documentId);
		if (contentItem == null) {
			contentItem = getItemByDocumentId(documentId, false);
		}
		
		if (contentItem == null){
			throw new FileNotFoundException();
		}

		String thumbNailMimeType = contentItem.getThumbnailMimeType();
		
		// Items without a thumbnail MIME type return a null descriptor.
		if (thumbNailMimeType != null) {
			
			setupPicasso(contentItem);
			
			FileOutputStream fos = null;
			ParcelFileDescriptor parcelFileDescriptor = null;
			File thumbnailFile = null;
			// use Picasso.resize() to resize the image thumbnail 
			try {
				// Encode the thumbnail bytes as base64 for the Picasso request
				String base64ThumbNail = Base64Utils.base64Encode(contentItem
						.getThumbnail());

				// The thumbnail bytes travel inside the request URI under the "icn_thumbnail:"
				// scheme, which the registered request handler decodes. The bitmap is resized to
				// the requested hint.
				Bitmap bitmap = picasso.load("icn_thumbnail:" + base64ThumbNail).resize(sizeHint.x, sizeHint.y).get();
				
				thumbnailFile = File.createTempFile("thumbnail", "PNG", getContext().getCacheDir());
				fos = new FileOutputStream(thumbnailFile);
				// The bitmap is stored as PNG in a cache temp file because the descriptor must
				// point at a real file. PNG is lossless, so the quality value 90 has no effect.
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				
			} catch (IOException exp) {
				logger.info("Error writing thumbnail:"+exp);
				return null;
			}finally{
				if (fos!=null){
					try{
						fos.close();
						fos.close();
					}catch(IOException exp){
						logger.info("Error on closing thumbnail:"+exp);
					}
				}
			}
			parcelFileDescriptor = ParcelFileDescriptor.open(thumbnailFile,
					ParcelFileDescriptor.MODE_READ_ONLY);
			result = new AssetFileDescriptor(parcelFileDescriptor, 0,
					AssetFileDescriptor.UNKNOWN_LENGTH);
		}
		return result;
	}

	private Picasso picasso = null;
	private ThumbnailImageDownloader picassoDownloader = null;
	
	private void setupPicasso(IBMECMContentItem item) {

		// Picasso is built once per provider instance and reused for every later thumbnail.
		if (picasso == null) {
			Context context = getContext();

			// Instantiate Picasso with a thumbnail request handler for
			// content item thumbnails
			picassoDownloader = new ThumbnailImageDownloader(context, 41);

			Picasso.Builder builder = new Picasso.Builder(context);
			picasso = builder.addRequestHandler(picassoDownloader).build();
		}
	}

	
	@Override
	public boolean isChildDocument(String parentDocumentId, String documentId) {
		
		logger.info("parentDocumentId:"+parentDocumentId+
				" documentId:"+documentId);
		
		// Document ids do not name their parents, and the provider keeps no parent links, so only
		// the root's tree, which holds every document the provider serves, is known to hold one.
		return "navigator_root".equals(parentDocumentId);
	}
	
	private void childRowBuilder(MatrixCursor result, String documentId, String name) {
		
		logger.info("documentId:"+documentId+" name:"+name);
		
		MatrixCursor.RowBuilder files = result.newRow();
		files.add(Document.COLUMN_DOCUMENT_ID, documentId);
		files.add(Document.COLUMN_DISPLAY_NAME, name);
		files.add(Document.COLUMN_MIME_TYPE,
				Document.MIME_TYPE_DIR);
		files.add(Document.COLUMN_FLAGS, 0);
		files.add(Document.COLUMN_SIZE, null);
	}
	
	private Cursor queryRootChildDocuments(String parentDocumentId,
			String[] projection, String sortOrder) {
		
		logger.info("start to query child documents of parent:"+parentDocumentId+
				" sortOrder:"+sortOrder+" projection:"+projection);
		
		MatrixCursor result = new MatrixCursor(projection != null ? projection
				: DEFAULT_DOCUMENT_PROJECTION);
		
		// A failed login still returns the fixed entries. The repository name then falls back to
		// the string resource or the account's stored repository.
		if (!login()) {
			// Login failed, ask the app to login
			sendLoginBroadcastEvent();
		}
		
		String repName = getContext().getString(R.string.onRepository);
		if (repository != null) {
			repName = repository.getName();
		}
		
		if (repName== null || repName.isEmpty()){
			User user = null;
			IBMECMAccountManager instance = IBMECMAccountManager.get(getContext());
			if (instance != null){
				user = instance.getUser();
				if (user != null) {
					repName = user.getRepository();
				}
			}
		}
		
		// These fixed ids ("/", "fav", "ts", "dev") are matched literally by queryChildDocuments
		// and queryDocument, so they must stay in sync with those methods.
		this.childRowBuilder(result, "/", repName);
		this.childRowBuilder(result, "fav",
				getContext().getString(R.string.onFavorite));
		this.childRowBuilder(result, "ts",
				getContext().getString(R.string.onTeamspaces));
		
		// the platform type should be P8, and sync feature is enabled for 
		// to show the folder for offline items from device.
		if (repository != null && repository.getRepositoryType() == IBMECMRepositoryType.P8 
				&& repository.isSyncEnabled()) {
			this.childRowBuilder(result, "dev",
					getContext().getString(R.string.onDevice));
		}
		
		// renew the caches when back to root folder.
		cachedItems = new HashMap<String, IBMECMContentItem>();
		childDocuments = new HashMap<String, MatrixCursor>();
		childItems = new HashMap<String, List<IBMECMContentItem>>();
		
		return result;
	}
	
	@Override
	public Cursor queryChildDocuments(String parentDocumentId,
			String[] projection, String sortOrder)
			throws FileNotFoundException {
		
		logger.info("start to query child documents of parent:"+parentDocumentId+
				" sortOrder:"+sortOrder+" projection:"+projection);

		Cursor result = null;
		
		if (parentDocumentId.equals("navigator_root")){
			result = queryRootChildDocuments(parentDocumentId, projection, sortOrder);
		}else{
			
			// The children URI is built with the provider authority. The data providers receive it
			// to attach to the cursors they return.
			Uri childrenUri = DocumentsContract.buildChildDocumentsUri(
					"com.ibm.ecm.navigator.docprovider.documents", parentDocumentId);
		
			IBMECMContentItem parent = cachedItems.get(parentDocumentId);
			// "dev" and offline parents are served from local storage without logging in. Every
			// other branch needs a successful login, and otherwise it returns a null cursor.
			if (parentDocumentId.equals("dev") || parent instanceof IBMECMOfflineContentItem) {
				result = offlineListDataProvider.retrieveChildItems(
						parentDocumentId,
						projection != null ? projection : DEFAULT_DOCUMENT_PROJECTION,
						sortOrder, 
						getContext(), 
						childrenUri, cachedItems, childDocuments, childItems, lastSort);
			} else {
				if (!login()) {
					// not able to log back, ask the app to login;
					// the result stays null.
					sendLoginBroadcastEvent();
				} else {	
					if (parentDocumentId.equals("ts")){
						result = tsDataProvider.retrieveChildItems(
								repository, 
								parentDocumentId,
								projection != null ? projection : DEFAULT_DOCUMENT_PROJECTION,
								sortOrder, 
								getContext(), 
								childrenUri, cachedItems, childDocuments, childItems, lastSort);
					}else if (parentDocumentId.equals("fav")){
						result = favDataProvider.retrieveChildItems(
								desktop,
								repository, 
								parentDocumentId,
								projection != null ? projection : DEFAULT_DOCUMENT_PROJECTION,
								sortOrder, 
								getContext(), 
								childrenUri, cachedItems, childDocuments, childItems, lastSort);
					}else{
						result = onlineListDataProvider.retrieveChildItems(
								repository, 
								parentDocumentId,
								projection != null ? projection : DEFAULT_DOCUMENT_PROJECTION,
								sortOrder, 
								getContext(), 
								childrenUri, cachedItems, childDocuments, childItems, lastSort);
					}
				}
			}
		}
		return result;
	}
	
	public IBMECMContentItem getItemByDocumentId(String documentId, boolean offlineOnly) {
		
		logger.info("document:"+documentId+" is not cached.");

		IBMECMContentItem result = null;
		List<IBMECMOfflineContentItem> items = new ArrayList<IBMECMOfflineContentItem>();
		try {
			// Numeric ids are looked up as local sync uuids first. A non-numeric id makes parseInt
			// throw, and the catch branch below then falls back to an item-id lookup.
			int uuid = Integer.parseInt(documentId);
			// try to get the offline content items from local storage by documentId.			
			items.addAll(offlineListDataProvider.getItemsByKey(getContext(), 
					SyncDB.SyncItemKey.uuid, uuid, true));
			if (items.size() >= 1) {
				logger.info("get file "+documentId+" from local db by uuid");
				// grab the first one
				result = items.get(0);
			}
		} catch (Exception exp) {
			// the document id can't be used for uuid
			logger.warn("Exception during getItemsByKey: ",exp);
			items.addAll(offlineListDataProvider.getItemsByKey(getContext(), 
					SyncDB.SyncItemKey.itemId, documentId, true));
			if (items.size() >= 1) {
				logger.info("get file "+documentId+" from local db by item id");
				// Among local rows with the same item id, one whose parent folder UUID is -2 is
				// returned immediately. Otherwise the last row in the list wins.
				for (IBMECMOfflineContentItem currentItem : items){
					// a pending item takes precedence, otherwise the last one is used
					if (currentItem.getParentFolderUUID() == -2L) {
						logger.info("get the document "+documentId+" with pending status from local db");
						result = currentItem;
						break;
					} else {
						logger.info("get the document "+documentId+" from local db");
						result = currentItem;
					}
				}
			} else if (!offlineOnly) {
				logger.info("trying to get file "+documentId+" from server");
				if (!login()) {
					// not able to log back, ask the app to login.
					sendLoginBroadcastEvent();
				} else {
					try {
						result = repository.retrieveItem(documentId);
					} catch(IBMECMRuntimeException rexp) {
						logger.error("on calling getContentItemLastVersion or retrieveItem:"+rexp.toString());
						result = null;
					}
				}
			}
		}
		return result;
	}
	
	@Override
	public Cursor queryDocument(String documentId, String[] projection)
			throws FileNotFoundException {
		
		logger.info("start to query document: {},  projection: {}", documentId, projection);

		// Create a cursor with either the requested fields, or the default
		// projection if "projection" is null.
		MatrixCursor result = new MatrixCursor(projection != null ? projection
				: DEFAULT_DOCUMENT_PROJECTION);
		
		IBMECMContentItem item = null;
		// A null document id is treated as the repository root "/".
		String itemId = (documentId == null) ? "/" : documentId;

		// the fixed entries of the provider, otherwise a content item
		switch (itemId) {
		case "navigator_root": {
		
			this.childRowBuilder(result, "navigator_root",
					getContext().getString(R.string.doc_provider_name));
			break;
		}
		case "/": {

			this.childRowBuilder(result, "/",
					getContext().getString(R.string.onRepository));
			break;
		}
		case "ts": {

			this.childRowBuilder(result, "ts",
					getContext().getString(R.string.onTeamspaces));
			break;
		}
		case "fav": {
			this.childRowBuilder(result, "fav",
					getContext().getString(R.string.onFavorite));
			break;
		}
		// When the P8 and sync condition fails, "dev" yields an empty cursor rather than an
		// exception.
		case "dev": {
			
			// the platform type should be P8, and sync feature is enabled for 
			// to show the folder for offline items from device. 
			if (repository != null && repository.getRepositoryType() == IBMECMRepositoryType.P8 
					&& repository.isSyncEnabled()) {
				this.childRowBuilder(result, "dev",
						getContext().getString(R.string.onDevice));
			}
		
			break;
		}
		default: {
			// the document is a file type of content item.
			item = cachedItems.get(itemId);
			if (item == null) {
				logger.info("document:"+itemId+" is not cached.");
				item = getItemByDocumentId(documentId, false);
				if (item == null) {
					throw new FileNotFoundException();
				}
				// Items fetched on a cache miss are cached under the requested id, so later calls
				// skip the lookup.
				cachedItems.put(itemId, item);
			}
			
			includeFile(result, item, itemId);	
			
			logger.info("document:"+documentId+" name:"+item.getName());

		}
		}

		return result;
	}

	private void includeFile(MatrixCursor result, IBMECMContentItem item,
			String documentId) throws FileNotFoundException {
	
		logger.info("item is null:"+(item==null));
		
		// the file is a content item
		logger.info("document id:"+documentId+" name:"+item.getName());
		MatrixCursor.RowBuilder row = result.newRow();

		row.add(Document.COLUMN_DOCUMENT_ID, documentId);
		row.add(Document.COLUMN_DISPLAY_NAME, item.getName());

		String mimeType = item.getMimetype();
		// set to be directory type if is a folder
		if (item.isFolder()) {
			mimeType = Document.MIME_TYPE_DIR;
		}
		row.add(Document.COLUMN_MIME_TYPE, mimeType);

		int flags = 0x0;
		
		// documents the user can check out are writable
		if (!item.isFolder() && PrivilegesUtil.canCheckOutDocument(item)) {
			logger.info("allow to edit doc:"+item.getName()+" id:"+documentId);
			flags |= Document.FLAG_SUPPORTS_WRITE;
		}
		// The repository root "/" never advertises create, even when the item allows adding files.
		if (!documentId.equals("/") && item.isFolder() && PrivilegesUtil.canAddFileAction(item)) {
			logger.info("allow to add file into folder:"+item.getName()+" id:"+documentId);
			// flag type: Supports creating new file or subfolder beneath this
			// document. For folder, this means the folder item is allowed to be added item
			flags |= Document.FLAG_DIR_SUPPORTS_CREATE;
		}

		// The thumbnail flag depends only on an image MIME type, so an item without a MIME
		// type gets no thumbnail flag.
		if (mimeType != null && mimeType.startsWith("image/")) {
			// Indicate that the document supports image
			// thumbnails.
			flags |= Document.FLAG_SUPPORTS_THUMBNAIL;
		}
		row.add(Document.COLUMN_FLAGS, flags);

		row.add(Document.COLUMN_SIZE, item.getContentSize());
		
		row.add(Document.COLUMN_LAST_MODIFIED, IBMECMContentItemDecorator.getLastModifiedDate(item));
	}
	
	@Override
	public String getDocumentType(String documentId)
			throws FileNotFoundException {
		
		logger.info("documentId:"+documentId);
		
		IBMECMContentItem item = cachedItems.get(documentId);
		if (item == null) {
			item = getItemByDocumentId(documentId, false);
		}
		
		// Unknown ids report the directory type instead of failing.
		String result =  Document.MIME_TYPE_DIR;
		if (item == null){
			return result;
		}
		
        if (item.isFolder()) {
            result =  Document.MIME_TYPE_DIR;
        } else {
            result =  item.getMimetype();
        }
		
		return result;
	}
	
	/**
	 * Deletion only logs, and no document is removed.
	 */
	@Override
	public void deleteDocument(String documentId) throws FileNotFoundException {
		logger.info("documentId:"+documentId);
	}
	
	@Override
	public String renameDocument(String documentId, String displayName)
			throws FileNotFoundException {
		
		logger.info("documentId:"+documentId+" displayName:"+displayName);

		// Renaming always returns null, which leaves the document id unchanged.
		return null;
	}
	
	/* Open file
	 * @param documentId the id of the file to open
	 * @param mode Describes the desired access mode for the file. 
	 */
	@Override
	public ParcelFileDescriptor openDocument(String documentId, String mode,
			CancellationSignal signal) throws FileNotFoundException {
		
		logger.info("documentId:"+documentId+" mode:"+mode);

		IBMECMContentItem item = cachedItems.get(documentId);
		if (item == null) {
			logger.info("no cache for document id:"+documentId);
			item = getItemByDocumentId(documentId, false);
			if (item == null) {
				throw new FileNotFoundException();
			}
		} else {
			// not a local item type and got pending status item with same item id
			if (!(item instanceof IBMECMOfflineContentItem)) {
				IBMECMContentItem pendingItem = getItemByDocumentId(documentId, true);
				if (pendingItem!=null && 
						((IBMECMOfflineContentItem)pendingItem).getParentFolderUUID() == -2L) {
					item = pendingItem;
				}
			}
		}
		
		// retrieve the file from cache or remote
		File localFile = null;
		
		// return file based on offline or not, and file path
		if (item instanceof IBMECMOfflineContentItem) {
			String filePath = ((IBMECMOfflineContentItem)item).getFilePath();
			logger.info("get file from local for "+filePath);
			
			localFile = new File(filePath);
		} else {
			// Online items are downloaded into the cache directory on every open. A null result,
			// from a missing privilege, too little space or a failed download, becomes
			// FileNotFoundException below.
			localFile = getTempFile(documentId);
		}
		if (localFile == null) {
			throw new FileNotFoundException();
		}

		// Any mode containing "w" (for example "w", "rw" or "rwt") starts a file observer that
		// receives the repository, the item and the cache. This lets it act on changes after the
		// descriptor is handed out.
		if (mode.contains("w")) {
			// watch the file for writes
			logger.info("prepare to watch file:"+localFile.getAbsolutePath());
			DocProviderFileObserver dpfo=new DocProviderFileObserver(
					localFile, documentId, getContext(), repository, item, cachedItems);
			dpfo.startWatching();
		}
		
		logger.info("file exist:"+localFile.exists());
		ParcelFileDescriptor pfd = null;
		// A missing file yields a null descriptor rather than an exception.
		pfd=localFile.exists()?ParcelFileDescriptor.open(localFile,
				ParcelFileDescriptor.parseMode(mode)): null;
		
		return pfd;
	}
	
	public String getLocalFullPath(String name, String mimeType) {
		
		String path = getContext().getCacheDir().getPath();	
	
		// The extension is taken from the last '.' in the name. For example, "report.v2.pdf"
		// splits into "report.v2" and "pdf". Without a dot, the extension comes from the MIME type
		// map.
		int iext = name.lastIndexOf('.');
		String ext = "";
		MimeTypeMap map = MimeTypeMap.getSingleton();
		// The millisecond timestamp suffix makes repeated downloads of the same name land in
		// distinct cache files. For example, "a.pdf" becomes "a_temp_1700000000000.pdf".
		String newPostfix = "_temp_"+Calendar.getInstance().getTimeInMillis();
		if (iext!=-1) {
			// the file name has extension
			ext = name.substring(iext+1);
			name = name.substring(0, iext);
		} else {
		    ext = map.getExtensionFromMimeType(mimeType);
		}
		newPostfix = newPostfix+"."+ext;
		String result = path + File.separator
				+ name + newPostfix;
	
		// shorten the name if the full path is too long
		if (result.length() > Constants.MAX_FULL_FILE_NAME_LENGTH) {
			int lenFolderPath = (path+File.separator).length();
			int lenNewPostfix = newPostfix.length();
			name = name.substring(0, Constants.MAX_FULL_FILE_NAME_LENGTH-lenFolderPath-lenNewPostfix);
			result = path + File.separator
					+ name + newPostfix;
		}
		return result;
	}
	
	public File getTempFile(String documentId) {
		
		logger.info("documentId:"+documentId);
		
		class AsyncDownloader extends AsyncTask<String, Void, File> {

			@Override
			protected File doInBackground(String... params) {
			    File result = null;
			    if (params[0]!=null && !params[0].isEmpty()) {
			    	IBMECMContentItem item = repository.retrieveItem(params[0]);
			    	
			    	if (PrivilegesUtil.hasPrivilege(item, "privViewDoc")) {
				    	// Creating a temp file to save file content from server
				    	String dataPath = null; 
				    	// File separators are stripped from the item name so the name cannot add
				    	// directory levels under the cache path.
				    	String name = item.getName().replace(File.separator, "");
				    	if (name == null) {
				    		name = "";
				    	}
				    	String mimeType = item.getMimetype(); 
				    	dataPath = getLocalFullPath(name, mimeType);				    		    	
				    	result = new File(dataPath);
				    	try {
				    		String path = getContext()
							.getCacheDir().getPath();
				    		long contentSize = item.getContentSize();
				    		long freeSpace = FileUtils.getFreeSpaceBytes(path);
				    		// The download is skipped when the content size is at least the free
				    		// space in the cache directory. For example, 500 bytes of content
				    		// against 500 free bytes gives no file.
				    		if(contentSize >= freeSpace){
				    			//don't download
				    			result = null;
				    		}else {
				    		   //Download the file to local cache first
					    	   item.retrieveDocumentItem(result);
				    		}
					    } catch (IBMECMRuntimeException exp) {
					    	logger.error("downLoader.get() runs into exception : "+exp+", with cause: " + exp.getCause() );
					        result = null;
					    }
			    	} else {
			    		// no view privilege, result stays null
			    	}
			    }
				return result;
			}
		}

		File result = null;
		
		// The download runs on an AsyncTask, but get() below blocks the calling thread until it
		// finishes, so this method stays synchronous for its caller. It returns null if the task
		// is interrupted or fails.
		AsyncDownloader downLoader = new AsyncDownloader();
		
		AsyncTask<String, Void, File> ret = downLoader.execute(documentId); 
	
		try {
			result = ret.get();
		} catch (InterruptedException exp) {
			
			logger.error("AsyncTask.get runs into InterruptedException: ",exp);

		} catch (ExecutionException exp) {
			
			logger.error("AsyncTask.get runs into ExecutionException: ",exp);

		}
		return result;
	}
	
	private IBMECMDesktop retrieveCurrentDesktop() {
		
		IBMECMFactory factory = IBMECMFactory.getInstance();
		if (factory != null) {
			IBMECMApplication application = factory.getCurrentApplication();
			if (application != null) {
				
				IBMECMDesktop desktop = application.getCurrentDesktop(); 	
				return desktop;
			}
		}
		return null;
	}
	
	@SuppressWarnings("unused")
	private void retrieveContentClasses(IBMECMRepository repo, String teamspaceId, 
			IBMECMCompletionHandler<List<IBMECMContentClass>> handler){
		if (repo != null) {
			// An empty or null teamspace id uses the repository-wide class query.
			if (teamspaceId==null || teamspaceId.length() < 1) {
				repo.retrieveContentClasses(IBMECMContentClassFilterType.CREATE_DOCUMENT, handler);
			} else {
				repo.retrieveContentClasses(teamspaceId, IBMECMContentClassFilterType.CREATE_DOCUMENT, handler);
			}
		}
	}
		
	// Picks a CM8 document class with a usable name attribute and adds the document with it.
	private IBMECMContentItem determineClassAndAddDocumentInCM8(String documentId, String teamspaceId, 
			String displayName, String mimeType, String fileName, InputStream out){
		
		IBMECMContentItem item = null;
		List<IBMECMContentClass> contentClasses = repository.retrieveContentClasses(teamspaceId,
				IBMECMContentClassFilterType.CREATE_DOCUMENT);
		if (contentClasses==null || contentClasses.size() < 1) {
			return item;
		}
		// Now filter out classes that either do not allow instances | do not store content
		List<IBMECMContentClass> oemcClasses = new ArrayList<IBMECMContentClass>();
		for(IBMECMContentClass oemcClsItem : contentClasses) {
			if(oemcClsItem != null && oemcClsItem.isAllowInstances() && oemcClsItem.isStoresContent()) {
				oemcClasses.add(oemcClsItem);
			}
		}
		String candidateClassId = null;
		// Find the first class with at most one required non-system attribute
		// and a string name attribute that can be set
		String candidateNameAttrId = null;
		if(oemcClasses.size() > 0) {
			for (IBMECMContentClass tempClass : oemcClasses) {
				if(tempClass == null) {
					continue;
				}
				List<IBMECMAttributeDefinition> oemcAttrs 
					= tempClass.retrieveContentClassAttributeDefinitions(false);
				HashSet<IBMECMAttributeDefinition> requiredAttrs 
					= new HashSet<IBMECMAttributeDefinition>();
				if(oemcAttrs!=null && oemcAttrs.size() > 0) {
					for(IBMECMAttributeDefinition attr : oemcAttrs) {
						if(attr==null || attr.isSystem()) {
							continue;
						} 
						if(attr.isRequired()) { 
							requiredAttrs.add(attr);
						}
					}
				}
				if(requiredAttrs.size() > 1) { 
					continue;
				}
				String name = tempClass.getNameAttribute();
				if(name!=null && name.length() >= 1) {
					if(oemcAttrs!=null) {
						for(IBMECMAttributeDefinition attr : oemcAttrs) {
							if(attr == null) {
								continue;
							}
							String attrId = attr.getId();
							IBMECMPropertyDataType dataType = attr.getDataType();
							if(name.equals(attrId) 
									&& (IBMECMPropertyDataType.STRING.equals(dataType)
											|| IBMECMPropertyDataType.STRING_EXT.equals(dataType))) {
								if(requiredAttrs.size() == 0
										|| requiredAttrs.contains(attr)){
									candidateNameAttrId = name;
									break;
								}
							}
						}
					}
				} else {
					if(oemcAttrs!=null) { 
						for (IBMECMAttributeDefinition attr : oemcAttrs) {
							if(attr==null || attr.isSystem()) {
								continue;
							}
							if(IBMECMPropertyDataType.STRING.equals(attr.getDataType())) {
								if( requiredAttrs.size() == 0 
										|| requiredAttrs.contains(attr)) {
									candidateNameAttrId = attr.getId();
									break;
								}
							}
						}
					}
				}
				if(candidateNameAttrId!=null && candidateNameAttrId.length() > 0) {
					candidateClassId = tempClass.getId();
					break;
				}
			}
		}
		// When no class qualifies, no document is added and null is returned.
		if (candidateClassId!=null && candidateClassId.length() > 0 
				&& candidateNameAttrId!=null && candidateNameAttrId.length() > 0){
			IBMECMItemProperties itemCriteria = IBMECMFactory.getInstance()
					.getIBMECMItemProperties();
			itemCriteria.add(candidateNameAttrId, displayName);
			item = repository.addDocumentItem(documentId, teamspaceId, candidateClassId, IBMECMContentSourceType.DOCUMENT,
					itemCriteria, mimeType, fileName, out, false);
		}
		return item;
	}

}
