/*
 * Keeps offline copies of repository items in a local sync database and pushes local changes back
 * to the ECM repository. Android creates it as a ContentProvider, and getInstance returns that
 * instance or builds a fallback; the URI-based provider methods carry no data. Most methods
 * convert between IBMECMOfflineContentItem and SyncContentItemORM rows and delegate storage to
 * SyncDB. A sync run goes through begin and then commit, which hands this object to SyncDB as the
 * listener whose merged callback uploads new items parents first, then modified items with a
 * version check, then local moves. Progress is a 1 to 100 value set along these steps; the last
 * sync date lives in shared preferences and other settings in plain fields.
 */
package com.ibm.ecm.navigator.sync.storage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentSourceType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.sync.exceptions.SyncExecutionException;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemException;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemItemNotFound;
import com.ibm.ecm.navigator.sync.execution.SyncContextExecutor;
import com.ibm.ecm.navigator.sync.execution.SyncContextTemplate;
import com.ibm.ecm.navigator.sync.provider.SyncServerDataProvider;
import com.ibm.ecm.navigator.sync.storage.SyncDB.SyncItemKey;
import com.ibm.ecm.navigator.utils.FileUtils;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMBaseContentItem;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implements SyncDBListener so that commit can pass this object to SyncDB.commit as the target of
 * the merged callback.
 */
public class SyncSystemContentProvider extends ContentProvider implements SyncDBListener {

	/**
	 * Server repository used for adds, moves and folder lookups during upload; set through
	 * setRepository and null until then.
	 */
	private IBMECMRepository repository;

	/**
	 * Source of the latest server version of an item, used for conflict checks and after uploads
	 * and moves; set through setServerDataProvider.
	 */
	private SyncServerDataProvider serverDataProvider;

	public static final String AUTHORITY = "com.ibm.ecm.navigator.sync.provider";

	public static final Logger logger = LoggerFactory.getLogger(SyncSystemContentProvider.class);

	/**
	 * Shared instance: onCreate stores the Android-created provider here, getInstance creates a
	 * fallback when none exists, and shutDown clears it.
	 */
	private static SyncSystemContentProvider instance = null;

	private SyncDB syncDB;

	/**
	 * Parent UUID marking an item that sits directly under the sync root; the upload recursion
	 * stops climbing at this value.
	 */
	public static final int SYNC_ROOT_FOLDER_UUID = -1;

	public static final int SYNC_FREQUENCY = 600;

	/**
	 * Name of the private SharedPreferences file that holds LAST_SYNC_DATE.
	 */
	public static final String COM_IBM_ECM_SYNCDB = "com.ibm.ecm.syncdb";

	public static final String LAST_SYNC_DATE = "LAST_SYNC_DATE";

	/**
	 * Returned by getLastSyncDate while no date has been stored.
	 */
	public static final long INITIAL_SYNC_DATE = 1;

	public static final String MANUAL_SYNC = "MANUAL_SYNC";

	public static final String RECOVERY_SYNC = "RECOVERY_SYNC";

	public static final String RUN_TEST = "RUN_TEST";

	/**
	 * Progress runs on a 1 to 100 scale: syncing(true) sets 1, begin moves to 2 and then 3, commit
	 * sets 98 before SyncDB.commit and 99 after, and syncing(false) sets 100.
	 */
	public final int PROGRESS_LOW_BOUND = 3;

	public final int PROGRESS_UPPER_BOUND = 98;

	/**
	 * Evaluates to 5; this and the step weights below are summed in commit.
	 */
	public final int PROGRESS_BEGIN = PROGRESS_LOW_BOUND + 2;

	public final int PROGRESS_UPLOAD = 20;

	public final int PROGRESS_EXECUTE = 30;

	public final int PROGRESS_COMMIT = 30;

	public final int PROGRESS_COMMIT_MERGE = 10;

	public final int PROGRESS_ROLLBACK = 5;

	private boolean syncing = false;

	private boolean syncRequested = false;

	private int progress = 0;

	private boolean runRecoveryMode = false;

	private boolean autoSyncMyFolder = false;

	private boolean syncOverCellular = false;

	private boolean refreshSync = false;

	/**
	 * Runs on the provider Android creates, giving SyncDB a real Context and replacing any
	 * fallback instance made earlier by getInstance.
	 */
	@Override
	public synchronized boolean onCreate() {
		syncDB = new SyncDB(this.getContext());
		instance = this;
		return true;
	}

	/**
	 * Returns the stored instance, or builds one that Android never attached to a Context, whose
	 * SyncDB receives a null Context.
	 */
	public static synchronized SyncSystemContentProvider getInstance() {
		if (instance == null) {
			instance = new SyncSystemContentProvider();
			instance.syncDB = new SyncDB(null);
		}

		return instance;
	}

	public void setRepository(IBMECMRepository repository) {
		this.repository = repository;
	}
	
	public void setServerDataProvider (SyncServerDataProvider serverDataProvider) {
		this.serverDataProvider = serverDataProvider;
	}

	/**
	 * Synchronized, like commit and rollback, so these transaction calls on SyncDB do not
	 * interleave on one instance. Progress is 2 while SyncDB.begin runs and 3 after it; if begin
	 * throws, progress stays at 2.
	 */
	public synchronized void begin() throws SyncSystemException {
		progress = PROGRESS_LOW_BOUND - 1;
		syncDB.begin();
		progress = PROGRESS_LOW_BOUND;
	}

	public synchronized void commit() throws SyncSystemException, SyncExecutionException {
		// 3 + 5 + 20 + 30 + 30 + 10 = 98, equal to PROGRESS_UPPER_BOUND, so progress reads 98
		// while SyncDB.commit runs and 99 once it returns without an exception.
		progress = PROGRESS_LOW_BOUND + PROGRESS_BEGIN + PROGRESS_UPLOAD + PROGRESS_EXECUTE + PROGRESS_COMMIT
				+ PROGRESS_COMMIT_MERGE;

		// SyncDB.commit receives this object as its SyncDBListener, the interface whose merged
		// method this class overrides.
		syncDB.commit(this);

		progress = PROGRESS_UPPER_BOUND + 1;
	}

	public synchronized void rollback() throws SyncSystemException {
		syncDB.rollback();
	}

	public synchronized boolean isDirty() throws SyncSystemException {
		return syncDB.isDirty();
	}

	public synchronized void reset() throws SyncSystemException {
		syncDB.reset();
	}

	public synchronized void clearAll() {
		syncDB.clearAll();
	}

	public void setShouldRefreshSync(boolean should) {
		refreshSync = should;
	}

	public boolean shouldRefreshSync() {
		return refreshSync;
	}

	/**
	 * Clears the database and drops the shared instance, so the next getInstance call builds a new
	 * one unless onCreate runs again first.
	 */
	public void shutDown() {
		syncDB.clearAll();

		instance = null;
	}

	public boolean isSyncing() {
		return syncing;
	}

	/**
	 * Starting a sync resets progress to 1, and ending it forces 100 whatever value the steps left
	 * behind.
	 */
	public void syncing(boolean syncing) {
		this.syncing = syncing;

		progress = syncing ? 1 : 100;
	}

	public boolean isSyncRequested() {
		return syncRequested;
	}

	public void setSyncRequested(boolean syncRequested) {
		this.syncRequested = syncRequested;
	}

	public int progress() {
		return progress;
	}

	public void progress(int progress) {
		this.progress = progress;
	}

	public void cancelSync() {
		syncDB.cancelSync();
	}

	public void syncActive() {
		syncDB.syncActive();
	}

	public boolean isSyncActive() {
		return syncDB.isSyncActive();
	}

	/**
	 * Copies each field of the item into a new row object. The registration id is stored as a
	 * decimal string that ormToItem parses back; the parent UUID and content size are narrowed to
	 * int by casts, so values outside the int range do not pass through unchanged.
	 */
	public SyncContentItemORM itemToOrm(IBMECMOfflineContentItem item) {
		SyncContentItemORM orm = new SyncContentItemORM();
		orm.setItemId(item.getId());
		orm.setUuid(item.getUuid());
		orm.setRegistrationId(Integer.toString(item.getRegistrationId()));
		orm.setTeamspaceId(item.getTeamspaceId());
		orm.setSyncItemId(item.getSyncItemId());
		orm.setParentFolderUUID((int) item.getParentFolderUUID());
		orm.setName(item.getName());
		orm.setTemplateName(item.getClassId());
		orm.setFilePath(item.getFilePath());
		orm.setMimeType(item.getMimetype());
		orm.setRemoteMimeType(item.getRemoteMimeType());
		orm.setRemoteName(item.getRemoteName());
		orm.setRepositoryId(item.getRepositoryId());
		orm.setDesktopInnerId(item.getInnerDesktopId());
		orm.setDesktopId(item.getDesktopId());
		orm.setLastModified(item.getLastModified());
		orm.setLastModifier(item.getLastModifier());
		orm.setMajorVersion(item.getMajorVersion());
		orm.setMinorVersion(item.getMinorVersion());
		orm.setStatus(item.getStatus());
		String vsId = item.getVSId();
		orm.setVsId(vsId);
		orm.setErrorMessage(item.getErrorMessage());
		orm.setRestoring(item.isRestoring());
		orm.setError(item.isError());
		orm.setOriginalParentUUID(item.getOriginalParentUUID());
		orm.setSubType(item.getSubType());
		orm.setFileSize((int) item.getContentSize());
		orm.setPrivileges(item.getPrivileges());

		return orm;
	}

	/**
	 * Reverse of itemToOrm, starting from an empty properties set from the SDK factory.
	 * Integer.parseInt turns a registration id such as "12" into 12 and throws
	 * NumberFormatException for a null or non-numeric string.
	 */
	public IBMECMOfflineContentItem ormToItem(SyncContentItemORM orm) {
		IBMECMOfflineContentItem item = new IBMECMOfflineContentItem(orm.getUuid());

		item.setProperties(com.ibm.ecm.api.coresdk.factory.IBMECMFactory.getInstance().getIBMECMItemProperties());
		item.setId(orm.getItemId());
		item.setRegistrationId(Integer.parseInt(orm.getRegistrationId()));
		item.setTeamspaceId(orm.getTeamspaceId());
		item.setSyncItemId(orm.getSyncItemId());
		item.setParentFolderUUID(orm.getParentFolderUUID());
		item.setName(orm.getName());
		item.setClassName(orm.getTemplateName());
		item.setFilePath(orm.getFilePath());
		item.setMimetype(orm.getMimeType());
		item.setRemoteMimeType(orm.getRemoteMimeType());
		item.setRemoteName(orm.getRemoteName());
		item.setRepositoryId(orm.getRepositoryId());
		item.setInnerDesktopId(orm.getDesktopInnerId());
		item.setDesktopId(orm.getDesktopId());
		item.setLastModified(orm.getLastModified());
		item.setLastModifier(orm.getLastModifier());
		item.setMajorVersion(orm.getMajorVersion());
		item.setMinorVersion(orm.getMinorVersion());
		item.setStatus(orm.getStatus());
		item.setVSId(orm.getVsId());
		item.setErrorMessage(orm.getErrorMessage());
		item.setRestoring(orm.isRestoring());
		item.setError(orm.hasErrors());
		item.setOriginalParentUUID(orm.getOriginalParentUUID());
		item.setSubType(orm.getSubType());
		item.setFileSize(orm.getFileSize());
		item.setPrivileges(orm.getPrivileges());

		return item;
	}

	/**
	 * Builds the result from the server item, then copies back the local-only fields: file path,
	 * parent and original parent UUIDs, error state, status, sync item id, registration id and
	 * teamspace id. Keeping the local UUID lets a later updateItemByUUID reach the existing row.
	 */
	public IBMECMOfflineContentItem mergeContentItems(IBMECMOfflineContentItem dbItem, IBMECMContentItem serverItem) {
		// create new item using content retrieved from server
		IBMECMOfflineContentItem mergedItem = new IBMECMOfflineContentItem(serverItem);

		// properties that we need to keep from local item
		mergedItem.setFilePath(dbItem.getFilePath());
		mergedItem.setParentFolderUUID(dbItem.getParentFolderUUID());
		mergedItem.setOriginalParentUUID(dbItem.getOriginalParentUUID());
		mergedItem.setError(dbItem.isError());
		mergedItem.setErrorMessage(dbItem.getErrorMessage());
		mergedItem.setStatus(dbItem.getStatus());
		mergedItem.setUuid(dbItem.getUuid()); // keep the local uuid
		mergedItem.setSyncItemId(dbItem.getSyncItemId());
		mergedItem.setRegistrationId(dbItem.getRegistrationId());
		mergedItem.setTeamspaceId(dbItem.getTeamspaceId());

		return mergedItem;
	}

	/**
	 * Null data returns null without touching the database. Otherwise the bytes go to a temporary
	 * file inside the path directory, named from the item name, "_temp_" and the current time in
	 * milliseconds; SyncDB.addItem then receives both the path and that temporary file.
	 */
	public IBMECMOfflineContentItem addItem(IBMECMOfflineContentItem item, String path, byte[] data)
			throws SyncSystemException {
		if (data == null) {
			return null;
		}

		File file = new File(path);
		File tempDownloadedDataLocation = new File(path + File.separator + item.getName() + "_temp_"
				+ Calendar.getInstance().getTimeInMillis());

		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(tempDownloadedDataLocation));

			bos.write(data);
			bos.flush();
			bos.close();

			// The temporary file is fully written, flushed and closed before SyncDB.addItem reads
			// it.
			SyncContentItemORM addedOrm = syncDB.addItem(itemToOrm(item), file, tempDownloadedDataLocation);

			return ormToItem(addedOrm);
		} catch (Exception e) {
			// Any failure, whether file I/O or database, leaves as a SyncSystemException that
			// wraps it.
			throw new SyncSystemException(e);
		}

	}
	
	public List<SyncContentItemORM> getListPendingItems() {
		return syncDB.getListPendingItems();
	}

	/**
	 * add item to the sync DB
	 * 
	 * @param IBMECMOfflineContentItem
	 *            item - the item to add
	 * @param String
	 *            path - the file path in DB were the item should be added
	 * @param File
	 *            tempDownloadedDataLocation - the file with the item data
	 * @return IBMECMOfflineContentItem - the added item to the DB
	 * @throws SyncSystemException
	 */
	public IBMECMOfflineContentItem addItem(IBMECMOfflineContentItem item, String path, File tempDownloadedDataLocation)
			throws SyncSystemException {
		// Same as the byte-array overload, but the data is already on disk;
		// resolveConlictWithDuplicate uses it to store an existing item's file under a new path.
		File file = new File(path);

		SyncContentItemORM addedOrm = syncDB.addItem(itemToOrm(item), file, tempDownloadedDataLocation);

		return ormToItem(addedOrm);

	}

	/**
	 * Converts each stored row through ormToItem; an empty table yields an empty list.
	 */
	public List<IBMECMOfflineContentItem> getAll() throws SyncSystemItemNotFound {
		List<SyncContentItemORM> allOrms = syncDB.getAll();

		List<IBMECMOfflineContentItem> allItems = new ArrayList<IBMECMOfflineContentItem>();
		for (SyncContentItemORM orm : allOrms) {
			allItems.add(ormToItem(orm));
		}

		return allItems;
	}

	/**
	 * A missing row becomes SyncSystemItemNotFound instead of a null result.
	 */
	public IBMECMOfflineContentItem getItemByUUID(long uuid) throws SyncSystemItemNotFound {
		SyncContentItemORM item = syncDB.getItemByUUID(uuid);

		if (item == null) {
			throw new SyncSystemItemNotFound("Item with uuid: " + uuid + " was not found");
		}

		return ormToItem(item);
	}

	/**
	 * Defaults foldersOnly to false.
	 */
	public List<IBMECMOfflineContentItem> getItemsByKey(SyncItemKey key, Object value, boolean hideSuspended)
			throws SyncSystemItemNotFound {
		return getItemsByKey(key, value, hideSuspended, false);
	}

	/**
	 * Wraps each returned row with ormToItem in query order; hideSuspended and foldersOnly are
	 * passed through to SyncDB unchanged.
	 */
	public List<IBMECMOfflineContentItem> getItemsByKey(SyncItemKey key, Object value, boolean hideSuspended,
			boolean foldersOnly) throws SyncSystemItemNotFound {
		List<SyncContentItemORM> orms = syncDB.getItemsByKey(key, value, hideSuspended, foldersOnly);

		Iterator<SyncContentItemORM> ormsIter = orms.iterator();
		List<IBMECMOfflineContentItem> items = new ArrayList<IBMECMOfflineContentItem>();

		while (ormsIter.hasNext()) {
			items.add(ormToItem(ormsIter.next()));
		}

		return items;
	}

	public void removeItemsByKey(SyncItemKey key, String value) throws SyncSystemException {
		syncDB.removeItemsByKey(key, value);
	}

	public void updateItemByUUID(IBMECMOfflineContentItem item) throws SyncSystemException {
		syncDB.updateItemByUUID(itemToOrm(item));
	}

	/**
	 * For folders and teamspace folders, each descendant row returned by SyncDB.getDescendants is
	 * removed before the item itself.
	 */
	public void removeItem(IBMECMOfflineContentItem item) throws SyncSystemException {
		if (item.isFolder() || item.isTeamspaceFolder()) {
			// get all children of the to be deleted folder and delete them
			List<SyncContentItemORM> items = syncDB.getDescendants(item.getUuid());

			for (SyncContentItemORM iterItem : items) {
				syncDB.removeItemByUUID(iterItem.getUuid());
			}
		}

		syncDB.removeItemByUUID(item.getUuid());
	}

	/**
	 * Same descendant-first walk as removeItem, but each row goes through SyncDB.deleteItemByUUID
	 * instead of removeItemByUUID.
	 */
	public void forceDeleteItem(IBMECMOfflineContentItem item) throws SyncSystemException {
		if (item.isFolder() || item.isTeamspaceFolder()) {
			// get all children of the to be deleted folder and delete them
			List<SyncContentItemORM> items = syncDB.getDescendants(item.getUuid());

			for (SyncContentItemORM iterItem : items) {
				syncDB.deleteItemByUUID(iterItem.getUuid());
			}
		}

		syncDB.deleteItemByUUID(item.getUuid());
	}

	public String getItemFile(int uuid) throws SyncSystemException {
		return syncDB.getNewItemFullFilePath(uuid);
	}

	/**
	 * Replace the item file on disk with the new data that will be uploaded to the server
	 * 
	 * @param int
	 *            uuid - item uuid
	 * @param InputStream
	 *            data - new data to upload
	 * @param String
	 *            newExt - requested extension of the file; the file is stored with the txt extension
	 * @throws SyncSystemException
	 */
	public void updateItemFile(int uuid, InputStream data, String newExt) throws SyncSystemException {
		syncDB.updateItemFile(uuid, data, "txt");
	}

	public List<SyncContentItemORM> getDescendants(int uuid) throws SyncSystemItemNotFound {
		return syncDB.getDescendants(uuid);
	}

	/**
	 * Runs the descendant query through SyncContextTemplate.runAsMain and passes the outcome out
	 * through single-slot lists, because the anonymous executor can only reach final locals.
	 */
	public List<IBMECMContentItem> getDescendantsAsContentItems(final int uuid) throws SyncSystemItemNotFound {

		final List<List<SyncContentItemORM>> ormsHolder = new ArrayList<List<SyncContentItemORM>>();
		final List<Exception> errorHolder = new ArrayList<Exception>();

		SyncContextTemplate template = new SyncContextTemplate();

		template.runAsMain(new SyncContextExecutor() {

			@Override
			public void execute() {
				try {
					// Exceptions here are kept and rethrown after runAsMain returns.
					List<SyncContentItemORM> ormsMain = syncDB.getDescendants(uuid);
					ormsHolder.add(ormsMain);
				} catch (Exception e) {
					errorHolder.add(e);
				}
			}
		});

		// A SyncSystemItemNotFound is rethrown as it is; any other exception is wrapped in an
		// unchecked RuntimeException, because the method declares only SyncSystemItemNotFound.
		if (!errorHolder.isEmpty()) {
			Exception error = errorHolder.get(0);
			if (error instanceof SyncSystemItemNotFound) {
				throw (SyncSystemItemNotFound) error;
			}
			throw new RuntimeException(error);
		}

		// Reads the list stored by execute; if execute had stored neither a list nor an error,
		// get(0) would throw IndexOutOfBoundsException.
		List<SyncContentItemORM> orms = ormsHolder.get(0);
		Iterator<SyncContentItemORM> ormsIter = orms.iterator();
		List<IBMECMContentItem> items = new ArrayList<IBMECMContentItem>();

		while (ormsIter.hasNext()) {
			items.add(ormToItem(ormsIter.next()));
		}

		return items;
	}

	/**
	 * Returns true only if SYNC_FILES_ROOT has no entries left after SyncDB.removeAll.
	 */
	public boolean removeAll() throws SyncSystemException {
		this.syncDB.removeAll();

		return SyncDB.SYNC_FILES_ROOT.listFiles().length == 0;
	}

	/**
	 * Each element must be an IBMECMOfflineContentItem, or the cast throws ClassCastException. An
	 * original parent of 0 means no move is recorded, so only the first move stores where the item
	 * came from; a later move keeps that value and changes only the current parent and the
	 * teamspace. applyMoveItem later reads this pair.
	 */
	public void moveItems(ArrayList<IBMECMContentItem> itemsArray, IBMECMOfflineContentItem newParentItem)
			throws SyncSystemException {

		for (IBMECMContentItem item : itemsArray) {
			IBMECMOfflineContentItem offlineItem = (IBMECMOfflineContentItem) item;
			if (offlineItem.getOriginalParentUUID() == 0) {
				offlineItem.setOriginalParentUUID((int) ((IBMECMOfflineContentItem) item).getParentFolderUUID());
			}

			offlineItem.setParentFolderUUID(newParentItem.getUuid());
			offlineItem.setTeamspaceId(newParentItem.getTeamspaceId());

			syncDB.updateItemByUUID(itemToOrm(offlineItem));
		}
	}

	/**
	 * Reads through the provider's Context, which Android attaches to the instance it creates; the
	 * default is INITIAL_SYNC_DATE.
	 */
	public long getLastSyncDate() {
		SharedPreferences prefs = getContext().getSharedPreferences(COM_IBM_ECM_SYNCDB, Context.MODE_PRIVATE);
		return prefs.getLong(LAST_SYNC_DATE, INITIAL_SYNC_DATE);
	}

	public void setLastSyncDate(long lastSyncDate) {
		SharedPreferences prefs = getContext().getSharedPreferences(COM_IBM_ECM_SYNCDB, Context.MODE_PRIVATE);
		// apply writes asynchronously, so the value is visible at once through this process's
		// SharedPreferences but reaches disk later.
		prefs.edit().putLong(LAST_SYNC_DATE, lastSyncDate).apply();
	}

	public boolean isAutoSyncMyFolder() {
		return autoSyncMyFolder;
	}

	public void setAutoSyncMyFolder(boolean autoSyncMyFolder) {
		this.autoSyncMyFolder = autoSyncMyFolder;
	}

	public boolean isSyncOverCellular() {
		return syncOverCellular;
	}

	public void setSyncOverCellular(boolean syncOverCellular) {
		this.syncOverCellular = syncOverCellular;
	}

	public boolean isRunRecoveryMode() {
		return runRecoveryMode;
	}

	public void setRunRecoveryMode(boolean runRecoveryMode) {
		this.runRecoveryMode = runRecoveryMode;
	}

	public boolean isDbReady() {
		return syncDB.isDbReady();
	}

	/**
	 * Uploads only new items: rows with status New, plus Modified rows without a server item id,
	 * which have never reached the server. An item that throws is logged and skipped, while a
	 * false result from recursiveUploadNewLocalItem stops the loop and makes the method return
	 * false.
	 */
	public boolean upload() throws SyncSystemException, SyncExecutionException {
		boolean result = true;
		logger.info("start");

		int uploaded = 0;

		List<SyncContentItemORM> newLocalItems = syncDB.getItemsByKey(SyncItemKey.status,
				SyncDB.Status.New.name());
		List<SyncContentItemORM> modifiedLocalItems = syncDB.getItemsByKey(SyncItemKey.status,
				SyncDB.Status.Modified.name());		

		List<SyncContentItemORM> modifiedLocalItemsFiltered = new ArrayList<>();

		logger.info("updated item size:" + modifiedLocalItems.size());

		Iterator<SyncContentItemORM> iter = modifiedLocalItems.iterator();
		while (iter.hasNext()) {
			SyncContentItemORM modifiedLocalItem = (SyncContentItemORM) iter.next();
			// modified items without a server item id are uploaded as new items
			if (modifiedLocalItem.getItemId() != null && !modifiedLocalItem.getItemId().isEmpty()) {
				modifiedLocalItemsFiltered.add(modifiedLocalItem);
			} else {
				newLocalItems.add(modifiedLocalItem);
			}
		}

		int size = newLocalItems.size();
		logger.info("new item size:" + size);

		// upload each new local item together with its new ancestors
		iter = newLocalItems.iterator();
		while (iter.hasNext()) {
			SyncContentItemORM newLocalItem = (SyncContentItemORM) iter.next();
			uploaded++;

			List<SyncContentItemORM> newItemsChain = new ArrayList<SyncContentItemORM>();
			try {
				boolean ok = recursiveUploadNewLocalItem(newLocalItem, newItemsChain);
				if (!ok) {
					result = false;
					break;
				}
			} catch (SyncExecutionException e) {
				logger.error("error to upload newLocalItem name:" + newLocalItem.getName()
						+ "Uuid:" + newLocalItem.getUuid());
			} catch (SyncSystemException e) {
				logger.error("error to upload newLocalItem name:" + newLocalItem.getName()
						+ "Uuid:" + newLocalItem.getUuid());
			} finally {
				// The step uses integer division before multiplying: with 4 items it is 20 / 4 =
				// 5, giving 5, 10, 15 and 20; with 3 items it is 6, ending at 18. Being in
				// finally, the update runs whether the item succeeded or threw.
				if (size > 0) {
					progress(PROGRESS_UPLOAD / size * uploaded);
				}
			}
		}

		return result;
	}


	/**
	 * SyncDBListener callback that runs three passes in order and returns false at the first step
	 * that reports false, leaving later passes undone. Unlike upload, it lets exceptions
	 * propagate. Moves come last because applyMoveItem returns false while either parent has no
	 * server item id, and uploading new folders first gives them one.
	 */
	@Override
	public boolean merged() throws SyncSystemException, SyncExecutionException {
		List<SyncContentItemORM> newLocalItems = syncDB.getItemsByKey(SyncItemKey.status,
				SyncDB.Status.New.name());
		List<SyncContentItemORM> modifiedLocalItems = syncDB.getItemsByKey(SyncItemKey.status,
				SyncDB.Status.Modified.name());	

		List<SyncContentItemORM> modifiedLocalItemsFiltered = new ArrayList<>();

		Iterator<SyncContentItemORM> iter = modifiedLocalItems.iterator();
		while (iter.hasNext()) {
			SyncContentItemORM modifiedLocalItem = (SyncContentItemORM) iter.next();
			// modified items without a server item id are uploaded as new items
			if (modifiedLocalItem.getItemId() != null && !modifiedLocalItem.getItemId().isEmpty()) {
				modifiedLocalItemsFiltered.add(modifiedLocalItem);
			} else {
				newLocalItems.add(modifiedLocalItem);
			}
		}

		// upload each new local item together with its new ancestors
		iter = newLocalItems.iterator();
		while (iter.hasNext()) {
			SyncContentItemORM newLocalItem = (SyncContentItemORM) iter.next();

			List<SyncContentItemORM> newItemsChain = new ArrayList<SyncContentItemORM>();
			boolean ok = recursiveUploadNewLocalItem(newLocalItem, newItemsChain);
			if (!ok) {
				return ok;
			}
		}

		// upload local modifications
		iter = modifiedLocalItemsFiltered.iterator();
		while (iter.hasNext()) {
			SyncContentItemORM modifiedLocalItem = (SyncContentItemORM) iter.next();
			boolean ok = uploadSingleModifiedLocalItem(modifiedLocalItem);	
			if (!ok) {
				return ok;
			}			
		}

		// apply local moves
		List<SyncContentItemORM> movedLocalItems = syncDB.getItemsByKey(SyncItemKey.originalParentUUID,
				null);
		
		// Each row from the originalParentUUID query is a move candidate; applyMoveItem returns
		// true without a server call when the old and new parents share an item id.
		iter = movedLocalItems.iterator();
		while (iter.hasNext()) {
			SyncContentItemORM movedLocalItem = (SyncContentItemORM) iter.next();
			boolean ok = applyMoveItem(movedLocalItem);

			if (!ok) {
				return ok;
			}
		}

		return true;
	}

	/**
	 * Walks up from a new item until it meets a parent already InSync, collecting the new items
	 * passed on the way in newItemsChain. Example: D under C under B under A, with A InSync: D
	 * adds D and recurses on C, C adds C and recurses on B; B's parent is InSync, so B is
	 * uploaded, then the chain from its end, C then D, so each parent reaches the server before
	 * its child.
	 */
	private boolean recursiveUploadNewLocalItem(SyncContentItemORM newItem,
			List<SyncContentItemORM> newItemsChain) throws SyncSystemException, SyncExecutionException {
		logger.info("uploade:" + newItem.getName());
				
		boolean statusSuccess = true;

		// The row is re-read instead of trusting newItem, because an earlier chain in the same
		// pass may already have uploaded it and set it InSync; such an item is skipped as a
		// success.
		SyncContentItemORM freshItemCopy = syncDB.getItemByPrimaryKey(SyncItemKey.uuid,
				newItem.getUuid());
		
		if (freshItemCopy.getStatus().equals(SyncDB.Status.InSync.name())) {
			// item is already in sync, nothing to upload
			statusSuccess = true;
		} else {

			int newItemParentFolderUUID = newItem.getParentFolderUUID();
			// An item directly under the sync root is not uploaded here and counts as success.
			if (newItemParentFolderUUID != SYNC_ROOT_FOLDER_UUID) {
				SyncContentItemORM newItemParent = syncDB.getItemByPrimaryKey(SyncItemKey.uuid,
						newItemParentFolderUUID);
				String newItemParentStatus = newItemParent.getStatus();

				if (newItemParentStatus.equals(SyncDB.Status.InSync.name())) {
					statusSuccess = uploadSingleNewLocalItem(newItem);

					if (statusSuccess) {
						// upload all new local items in the newLocalItems parent chain
						for (int i = newItemsChain.size() - 1; i >= 0; --i) {
							statusSuccess = uploadSingleNewLocalItem(((List<SyncContentItemORM>) newItemsChain)
									.get(i));
							if (!statusSuccess) {
								break;
							}
						}
					}	

				} else {
					newItemsChain.add(newItem);

					statusSuccess = recursiveUploadNewLocalItem(newItemParent, newItemsChain);
				}
			}
		}

		return statusSuccess;
	}

	/**
	 * Creates the item on the server under its parent's server id, as a Folder with FolderName or
	 * as a Document with DocumentTitle, the file's name and a MIME type derived from the file, not
	 * as a minor version. The server result is merged over the local row, given the parent's
	 * registration and teamspace ids and status InSync, saved, and then registered for sync with
	 * that registration id.
	 */
	private boolean uploadSingleNewLocalItem(SyncContentItemORM newItem)
			throws SyncSystemException, SyncExecutionException {

		// the parent of this new item is expected to be in sync with the server already
		int parentUUID = newItem.getParentFolderUUID();
		SyncContentItemORM parentItem = syncDB.getItemByPrimaryKey(SyncItemKey.uuid, parentUUID);

		IBMECMContentItem addedItem = null;

		ArrayList<IBMECMContentItem> serverNewItems = new ArrayList<IBMECMContentItem>();
		if (newItem.isFolder()) {
			String classId = "Folder";

			IBMECMItemProperties properties = com.ibm.ecm.api.coresdk.factory.IBMECMFactory
					.getInstance().getIBMECMItemProperties();
			properties.add("FolderName", newItem.getName());
			try {
				addedItem = repository.addFolderItem(classId, parentItem.getItemId(), null,
						properties);
			} catch (IBMECMRuntimeException e) {
				// SDK runtime failures are logged and rethrown as the checked
				// SyncExecutionException, which upload catches per item and merged propagates.
				logger.error(e.getMessage());
				throw new SyncExecutionException(e);
			}

		} else {

			String localPath = newItem.getFilePath();
			File file = new File(localPath);

			String parentFolderId = parentItem.getItemId();
			String classId = "Document";
			String docTitle = newItem.getName();
			String fileName = file.getName();
			String mimeType = FileUtils.getMimeTypeForFile(file);
			boolean addAsMinorVersion = false;

			IBMECMItemProperties properties = com.ibm.ecm.api.coresdk.factory.IBMECMFactory
					.getInstance().getIBMECMItemProperties();

			properties.add("DocumentTitle", docTitle);

			try {
				addedItem = repository.addDocumentItem(parentFolderId, null, classId,
						IBMECMContentSourceType.DOCUMENT, properties, mimeType, fileName, file,
						addAsMinorVersion);
			} catch (IBMECMRuntimeException e) {
				logger.error(e.getMessage());
				throw new SyncExecutionException(e);
			}

		}

		IBMECMOfflineContentItem mergedItem = mergeContentItems(ormToItem(newItem), addedItem);

		// the registration id of the parent folder is the registration id of the newly added
		// item/folder
		String registrationId = parentItem.getRegistrationId();
		// parseInt throws the unchecked NumberFormatException if the parent's registration id is
		// not numeric, and upload's catch blocks do not cover it.
		mergedItem.setRegistrationId(Integer.parseInt(registrationId));
		mergedItem.setTeamspaceId(parentItem.getTeamspaceId());
		mergedItem.setStatus(SyncDB.Status.InSync.name());

		// The row is saved as InSync before registerObjectForSync runs, so a registration failure
		// leaves it InSync while the method throws.
		updateItemByUUID(mergedItem);

		String currentRemoteDesktopId = "";
		if (mergedItem.isFolder()) {
			currentRemoteDesktopId = mergedItem.getId();
		} else {
			currentRemoteDesktopId = mergedItem.getVSId();
		}

		try {
			mergedItem.registerObjectForSync(Integer.parseInt(registrationId));
		} catch (IBMECMRuntimeException e) {
			logger.error(e.getMessage());
			throw new SyncExecutionException(e);
		}

		return true;
	}

	/**
	 * Compares the stored version with the server's latest, looking up folders by item id and
	 * documents by version series id. A difference in major or minor version marks the row
	 * Conflicting; equal versions upload the local change. Either way the result is written back
	 * and true is returned; a null server item throws SyncExecutionException.
	 */
	private boolean uploadSingleModifiedLocalItem(SyncContentItemORM modifiedDBItem)
			throws SyncExecutionException, SyncSystemException {
		IBMECMOfflineContentItem mergedItem;

		// Check if there is a conflict between the
		// current item in DB and last version of the item on server
		// if there is a conflict, mark the item as Conflicting
		IBMECMContentItem lastVersionItem;
		try {

			// get last version of the modified item in server
			// and check for conflict conditions
			boolean isFolder = modifiedDBItem.isFolder();
			String id;
			if (isFolder) {
				id = modifiedDBItem.getItemId();
			} else {
				id = modifiedDBItem.getVsId();
			}

			lastVersionItem = serverDataProvider.retrieveItemLastVersion(id, isFolder);

		} catch (IBMECMRuntimeException e) {
			logger.error(e.getMessage());
			throw new SyncExecutionException(e);
		}

		if (lastVersionItem != null) {

			int dbMajorVersion = Integer.parseInt(modifiedDBItem.getMajorVersion());
			int serverMajorVersion = Integer.parseInt(lastVersionItem.getMajorVersion());

			int dbMinorVersion = Integer.parseInt(modifiedDBItem.getMinorVersion());
			int serverMinorVersion = Integer.parseInt(lastVersionItem.getMinorVersion());
			// A negative server minor version counts as 0. Example: local 2.0 against server major
			// 2 and minor -1 compares equal and uploads; local 1.0 against server 2.0 is a
			// conflict.
			if (serverMinorVersion < 0) {
				serverMinorVersion = 0;
			}

			if (dbMajorVersion != serverMajorVersion || dbMinorVersion != serverMinorVersion) {
				// conflict means both the local copy and the remote copy were updated.
				// they need to be merged by the user

				modifiedDBItem.setStatus(SyncDB.Status.Conflicting.name());

				mergedItem = ormToItem(modifiedDBItem);
			} else {

				// same version in DB and server: upload the local update

				boolean checkInAsMajorVersion = false;
				ArrayList<IBMECMContentItem> updatedServerItems = new ArrayList<IBMECMContentItem>();
				IBMECMBaseContentItem updatedServerItem = null;

				// For folders, the local name is saved on the server, and the saved folder is the
				// merge source.
				if (modifiedDBItem.isFolder()) {
					IBMECMItemProperties properties = com.ibm.ecm.api.coresdk.factory.IBMECMFactory
							.getInstance().getIBMECMItemProperties();
					properties.add("FolderName", modifiedDBItem.getName());
					final IBMECMRuntimeException[] failure = new IBMECMRuntimeException[1];
					final CountDownLatch saved = new CountDownLatch(1);
					// saveAttributes reports through a callback, so a latch of one makes this
					// thread wait until onCompleted or onError fires; onError stores the
					// exception, which is rethrown after the wait. An interrupt while waiting
					// becomes SyncExecutionException.
					lastVersionItem.saveAttributes(properties, new IBMECMCompletionHandler<IBMECMContentItem>() {
						@Override
						public void onCompleted(IBMECMContentItem result) {
							saved.countDown();
						}

						@Override
						public void onError(IBMECMRuntimeException e) {
							failure[0] = e;
							saved.countDown();
						}
					});
					try {
						saved.await();
					} catch (InterruptedException e) {
						throw new SyncExecutionException(e);
					}
					if (failure[0] != null) {
						throw new SyncExecutionException(failure[0]);
					}
					updatedServerItem = new IBMECMBaseContentItem(lastVersionItem);

				} else {

					String localPath = modifiedDBItem.getFilePath();
					File modifiedFile = new File(localPath);
					String fileName = modifiedFile.getName();
					String mimeType = modifiedDBItem.getMimeType();

					IBMECMItemProperties properties = com.ibm.ecm.api.coresdk.factory.IBMECMFactory
							.getInstance().getIBMECMItemProperties();
					properties.add("DocumentTitle", modifiedDBItem.getName());

					try {

						// A server minor version of 0 sets checkInAsMajorVersion, and checkIn
						// receives its negation as the last argument. Example: server 3.0 gives
						// true, server 3.2 gives false.
						checkInAsMajorVersion = (serverMinorVersion == 0 ? true : false);
						InputStream iStream = new FileInputStream(modifiedFile);
						IBMECMContentItem lockedItem = lastVersionItem.checkout();
						updatedServerItem = new IBMECMBaseContentItem(lockedItem.checkIn(fileName,
								modifiedDBItem.getTemplateName(), IBMECMContentSourceType.DOCUMENT, mimeType,
								iStream, properties, !checkInAsMajorVersion));

					} catch (FileNotFoundException e) {
						logger.error(e.getMessage());
						throw new SyncExecutionException(e);
					} catch (IBMECMRuntimeException e) {
						logger.error(e.getMessage());
						throw new SyncExecutionException(e);
					}

					// Only after a check-in that was not major is the latest version fetched again
					// to replace the check-in result; a failure here is ignored and the check-in
					// result is kept.
					if (!checkInAsMajorVersion) {
						try {
							updatedServerItem = new IBMECMBaseContentItem(serverDataProvider.retrieveItemLastVersion(
									modifiedDBItem.getVsId(), false));
						} catch (IBMECMRuntimeException e) {
						}
					}
				}

				mergedItem = mergeContentItems(ormToItem(modifiedDBItem),
						(IBMECMContentItem) updatedServerItem);
			}

		} else {
			throw new SyncExecutionException("content item retrieved is NULL");
		}

		updateItemByUUID(mergedItem);
		return true;
	}

	/**
	 * Moves one item on the server from the folder of its original parent to the folder of its
	 * current parent, both found by local UUID. Returns false if either server folder id is null
	 * or empty, and true without a server call when both ids are equal.
	 */
	private boolean applyMoveItem(SyncContentItemORM movedItem)
			throws SyncSystemException, SyncExecutionException {
		logger.info("move item:" + movedItem.getName());

		int parentFolderUUID = movedItem.getParentFolderUUID();
		SyncContentItemORM parentItem = syncDB.getItemByPrimaryKey(SyncItemKey.uuid, parentFolderUUID);		
		String folderId = parentItem.getItemId();

		int originalParentUUID = movedItem.getOriginalParentUUID();
		SyncContentItemORM originalParentItem = syncDB.getItemByUUID(originalParentUUID);		
		String oldFolderId = originalParentItem.getItemId();

		logger.info("move item:" + movedItem.getName() + " to folder:" + folderId + " from oldFolderId: " + oldFolderId);

		if (!(folderId != null && oldFolderId != null) || folderId.isEmpty() || oldFolderId.isEmpty()) {
			return false;
		}

		if (folderId.equals(oldFolderId)) {
			return true;
		}

		List<IBMECMContentItem> movedItems = new ArrayList<IBMECMContentItem>();
		movedItems.add((IBMECMContentItem) ormToItem(movedItem));

		IBMECMContentItem[] moveItemsArray = movedItems.toArray(new IBMECMContentItem[movedItems.size()]);

		try {
			repository.moveToFolder(folderId, oldFolderId, moveItemsArray, false);

		} catch (IBMECMRuntimeException e) {
			logger.error(e.getMessage());
			throw new SyncExecutionException(e);
		}

		// check on the server whether the item is now under the new parent folder
		IBMECMContentItem updatedItem = null;
		boolean isFolder = movedItem.isFolder();

		boolean stillUnderSameParent = false;

		// After the move the latest server item is fetched. For a folder, stillUnderSameParent is
		// set when its parent folder id equals the target; for a document, the folders it is filed
		// in are searched from index 1, skipping the first entry.
		try {

			// get last version of the local moved item on the server
			updatedItem = serverDataProvider.retrieveItemLastVersion(
					isFolder ? movedItem.getItemId() : movedItem.getVsId(), isFolder);

			// get the parents of the remote updated item
			IBMECMResultSet<IBMECMContentItem> set = repository
					.retrieveFoldersFiledIn(movedItem.getItemId());
			List<IBMECMContentItem> itemAndParents = set.getItems();

			if (isFolder) {
				if (folderId.equals(updatedItem.getParentFolderId())) {
					stillUnderSameParent = true;
				}
			} else {
				// skip the first element in the item & parent list
				for (int i = 1; i < itemAndParents.size(); ++i) {
					if (folderId.equals(((IBMECMContentItem) itemAndParents.get(i)).getId())) {
						stillUnderSameParent = true;
					}
				}
			}

		} catch (IBMECMRuntimeException e) {
			logger.error(e.getMessage());
			throw new SyncExecutionException(e);
		}

		// 0 is the value moveItems treats as no recorded move, so this clears the pending move on
		// the row.
		movedItem.setOriginalParentUUID(0);

		// Updated item's destination parent folder
		movedItem.setRegistrationId(parentItem.getRegistrationId());
		movedItem.setTeamspaceId(parentItem.getTeamspaceId());

		// When the server shows the item under the target folder, the server state is merged over
		// the row; otherwise only the cleared original parent and the new registration and
		// teamspace ids are stored.
		if (stillUnderSameParent) {
			// the local item takes over the server state
			IBMECMOfflineContentItem mergedItem = mergeContentItems(ormToItem(movedItem), updatedItem);
			updateItemByUUID(mergedItem);
		} else {
			// only the parent related fields set above are stored
			syncDB.updateItemByUUID(movedItem);
		}

		try {
			boolean isFolderItem = movedItem.isFolder();
			String s = isFolderItem ? movedItem.getItemId() : movedItem.getVsId();
			
			// The item is fetched once more and registered for sync under the new parent's
			// registration id; a failure here is rethrown after the database row has already been
			// updated.
			IBMECMContentItem retrievedItem = serverDataProvider.retrieveItemLastVersion(s, isFolderItem);

			retrievedItem.registerObjectForSync(Integer.parseInt(parentItem.getRegistrationId()));
			
			return true;

		} catch (IBMECMRuntimeException e) {
			logger.error(e.getMessage());
			throw new SyncExecutionException(e);
		}
	}

	/**
	 * Keeps the stored metadata and only sets status InSync, so the item is no longer among the
	 * New or Modified rows that upload and merged select.
	 */
	public void resolveConlictWithRemoteCopy(int uuid) throws SyncSystemException {
		IBMECMOfflineContentItem itemToUpdate = getItemByUUID(uuid);

		itemToUpdate.setStatus(SyncDB.Status.InSync.name());

		syncDB.updateItemByUUID(itemToOrm(itemToUpdate));
	}

	/**
	 * Stores the conflicting item's file again under the new name beside it, keeping the
	 * extension, then marks the original InSync. Example: file report.pdf and newName draft give
	 * extension pdf and the path of the parent followed by draft.pdf; a path with no dot gives an
	 * empty extension and a name ending in a dot, "draft.".
	 */
	public void resolveConlictWithDuplicate(int uuid, String newName) throws SyncSystemException {
		IBMECMOfflineContentItem itemToUpdate = getItemByUUID(uuid);
		itemToUpdate.setName(newName);

		String fileFullPath = itemToUpdate.getFilePath();
		String fileExtention = "";
		int indexOfLastDot = fileFullPath.lastIndexOf(".");
		if (indexOfLastDot != -1) {
			fileExtention = fileFullPath.substring(indexOfLastDot + 1);
		}

		String parentPath = getItemByUUID(itemToUpdate.getParentFolderUUID()).getFilePath();
		String newPath = parentPath + File.separator + newName + "." + fileExtention;
		
		// The new item is built from the same uuid argument, and SyncDB.addItem receives the
		// original item's file as the data to store.
		IBMECMOfflineContentItem newItem = new IBMECMOfflineContentItem(uuid);
		newItem.setName(newName);
		newItem.setMimetype(itemToUpdate.getMimetype());
		addItem(newItem, newPath, new File(fileFullPath));

		resolveConlictWithRemoteCopy(uuid);
	}

	/**
	 * Checks the non-suspended children of one folder and, recursively, its subfolders. Once valid
	 * turns false it never turns true again: the recursive call runs only while all checks so far
	 * have passed, and any exception yields false. HashSet accepts null, so two children with null
	 * ids also count as duplicates.
	 */
	private boolean validateDBFolder(int folderUUID) {
		boolean valid = true;

		// validation criteria
		// 1. no duplicate item ID
		// 2. no duplicate VS ID
		// 3. item exists on disk
		// 4. Actual file size same as that reported in DB
		Set<String> itemIds = new HashSet<String>();
		Set<String> vsIds = new HashSet<String>();

		try {
			List<IBMECMOfflineContentItem> childItems = getItemsByKey(SyncItemKey.parentFolderUUID,
					folderUUID, true);

			for (IBMECMOfflineContentItem childMetadata : childItems) {
				String itemId = childMetadata.getId();
				if (itemIds.contains(itemId)) {
					valid = false;
					logger.info("duplicate itemId " + itemId + " in folder "
							+ childMetadata.getFilePath());
				} else {
					itemIds.add(itemId);
				}

				String vsId = childMetadata.getVSId();
				if (vsIds.contains(vsId)) {
					valid = false;
					logger.info("duplicate vsId " + vsId + " in folder "
							+ childMetadata.getFilePath());
				} else {
					vsIds.add(vsId);
				}

				// get the file path of the item
				String fullPath = childMetadata.getFilePath();
				File file = new File(fullPath);

				boolean exists = file.exists();
				if (!exists) {
					valid = false;
					logger.info("item from DB not exists on the disk in the path: " + fullPath);
				}

				if (childMetadata.isFolder()) {
					// if child is a folder then recursively validate the folder
					if (valid) {
						if (validateDBFolder(childMetadata.getUuid())) {
							valid = true;
						} else {
							valid = false;
						}
					} else {
						valid = false;
					}
				} else {
					// The size is compared only for a file that exists, so a missing file is
					// reported once and not also as a size mismatch.
					if (exists) {
						long fileSizeInDisk = file.length();
						long fileSizeInDB = childMetadata.getContentSize();

						if (fileSizeInDB != fileSizeInDisk) {
							valid = false;
							logger.info("file size in disk for path " + fullPath + " is " + fileSizeInDisk
									+ " while in DB the size is " + fileSizeInDB);
						}
					}
				}
			}

		} catch (Exception e) {
			// any error also means the folder validation process is not verified
			valid = false;
		}

		return valid;
	}

	/**
	 * The URI interface carries no data: query, getType and insert return null, and delete and
	 * update report 0 rows.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
