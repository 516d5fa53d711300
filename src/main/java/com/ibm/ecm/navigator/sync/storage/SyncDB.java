/*
 * Keeps the local sync metadata in two databases reached through ORMLite DAOs, plus the files
 * under the app's syncFiles directory. One is the main database used from the UI thread; the other
 * is an in-flight copy written by a background sync run. Every read and write picks its DAO
 * through isMainMode(), so the same methods serve both sides depending on the calling thread. A
 * sync run calls begin() on a background thread, writes through addItem, updateItemByUUID,
 * updateItemFile and the remove methods, and ends with commit() or rollback(); each in-flight
 * write records the touched uuid in inFlightChangeList. commit() merges that list with the main
 * database's New, Modified and Suspended rows, validates files against metadata, re-obtains the
 * main helper under the in-flight database's name and deletes disk files no row refers to.
 */
package com.ibm.ecm.navigator.sync.storage;

import android.content.Context;
import android.os.Looper;

import com.ibm.ecm.navigator.sync.exceptions.SyncExecutionException;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemException;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemItemNotFound;
import com.ibm.ecm.navigator.sync.execution.SyncContextExecutor;
import com.ibm.ecm.navigator.sync.execution.SyncContextTemplate;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.table.TableUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncDB {

    /**
     * Parent uuid of top-level items; metaDataValidate treats a call with this value as the root
     * call that resets its running totals.
     */
    public static final int SYNC_ROOT_FOLDER_UUID = -1;

    /**
     * Constant names double as column names in queries through key.name() and as
     * SyncContentItemORM field names in getColumnType, so renaming a constant changes which column
     * is matched.
     */
    public enum SyncItemKey {

        itemId, name, repositoryId, mimeType, uuid, contentSize, lastModifier, dateLastModified, filePath, parentFolderUUID, originalParentUUID, status, errorCode, error,

        vsId, majorVersion, minorVersion, syncItemId, registrationId, teamspaceId, dateLastSync,

        templateName, privileges,

        dbUser, dbUrl;
    }

    public enum ServerAttributeKey {
        MajorVersionNumber,
        MinorVersionNumber,
        DateLastModified,
        ContentSize,
        LastModifier
    }

    /**
     * Stored in the status column as the constant's name() string and read back with
     * Status.valueOf, so stored rows only map to constants whose names are unchanged.
     */
    public enum Status {

        InSync,

        New,

        Deleted,

        Suspended,

        Modified,

        Conflicting,

        Error,

        Uploading
    }

    /**
     * Selects how merge() resolves an item modified on both sides: Download marks it Conflicting,
     * Upload marks it InSync.
     */
    public enum MergeStep {
        Download, Upload
    }

    /**
     * Set by every constructor call to the syncFiles directory under the app files dir; being
     * static, all instances share the last value.
     */
    public static File SYNC_FILES_ROOT;
    public final static int MAX_FULL_FILE_NAME_LENGTH = 255;

    /**
     * Marker put into the names of files written in in-flight mode;
     * getAllInFlightItemsWithModifiedFile finds such rows by searching their path for it.
     */
    public final static String INFLIGHT_FILE_PREFIX = "inflight_file_prefix";
    public final static String MAIN_DB_MODE = "MAIN_DB_MODE";
    /**
     * Directory name under the app files dir; removeZombieFiles also cuts paths at this segment so
     * they can be compared.
     */
    public final static String SYNC_FILES_FOLDER = "syncFiles";

    public final static Logger logger = LoggerFactory.getLogger(SyncDB.class);
    /**
     * Per-thread marker; a thread whose value equals MAIN_DB_MODE is routed to the main database
     * by isMainMode() even when it is not the UI thread.
     */
    public static ThreadLocal DB_MODE = new ThreadLocal();
    /**
     * Static counter shared by all instances: begin() zeroes it, each successful updateItemByUUID
     * adds one, and dbValidate() reports it.
     */
    public static int numberOfModifiedFiles = 0;

    /**
     * fileTotalSize, fileCount and syncedItemErrors are running totals filled by metaDataValidate
     * and reset only by its root call with SYNC_ROOT_FOLDER_UUID.
     */
    public long fileTotalSize = 0;

    public long fileCount = 0;
    public List<String> syncedItemErrors = new ArrayList<String>();

    private MainDBHelper mainDB;
    /**
     * Set by begin() and set back to null by commit() and reset(); a non-null value blocks a
     * second begin().
     */
    private InFlightDBHelper inFlightDB;
    /**
     * Latest Status written for each uuid by in-flight writes; merge() walks it and clears it,
     * while rollback() and reset() discard it.
     */
    private Map<Integer, Status> inFlightChangeList;
    private Context context;
    /**
     * Schema version handed to both the main and the in-flight helper.
     */
    private final int DB_VERSION = 4;

    /**
     * Cancellation flag: cancelSync() sets it, begin() and syncActive() clear it, and commit()
     * refuses to run while it is set.
     */
    private boolean syncIsCancelled = false;

    /**
     * Gets the main helper and makes sure the syncFiles directory exists under the app's internal
     * files directory; mkdir creates only that last level.
     */
    public SyncDB(Context context) {
        this.context = context;
        mainDB = MainDBHelper.getInstance(context, null, DB_VERSION);
        inFlightChangeList = new HashMap<Integer, SyncDB.Status>();

        SYNC_FILES_ROOT = new File(context.getFilesDir()
                .getAbsolutePath() + "/" + SYNC_FILES_FOLDER);
        if (!SYNC_FILES_ROOT.exists()) {
            SYNC_FILES_ROOT.mkdir();
        }
    }

    /**
     * Opens a sync transaction. The cancel flag and modified-file counter are reset first. The
     * call then throws if a transaction is already open or the caller is in main mode. Otherwise
     * the in-flight helper is obtained for the main database's name, and every in-flight row has
     * its error flag and message cleared.
     */
    public synchronized void begin() throws SyncSystemException {
        logger.info("start to run the method begin for sync.");
        long startTime = System.currentTimeMillis();
        syncIsCancelled = false;
        numberOfModifiedFiles = 0;

        // A non-null inFlightDB means an earlier begin() was not followed by commit() or reset().
        if (inFlightDB != null) {
            logger.debug("Tx error, tx already underway!");
            throw new SyncSystemException("Tx error, tx already underway!");
        }

        // Sync transactions belong to background threads; a main-mode caller would read and write
        // the main database instead of the in-flight one.
        if (isMainMode()) {
            logger.debug("Tx error, Main thread should not initiate sync Tx!");
            throw new SyncSystemException("Tx error, Main thread should not initiate sync Tx!");
        }

        inFlightDB = InFlightDBHelper.getInstance(context, mainDB.getDBName(), DB_VERSION);
        inFlightChangeList.clear();

        // clean all error
        try {
            // Runs in in-flight mode, so this is the in-flight DAO; clearing flags here means the
            // errors metaDataValidate collects at commit come from this run only.
            Dao<SyncContentItemORM, Integer> db = inFlightDB.getSyncDbDao();
            List<SyncContentItemORM> list = db.queryForAll();
            for (SyncContentItemORM item : list) {
                item.setError(false);
                item.setErrorMessage("");
                db.update(item);
            }
        } catch (SQLException e) {
            logger.error("begin tx failed", e);
            throw new SyncSystemException("failed to clean errors", e);
        } finally {
            logger.info("The elapsed time is " + (System.currentTimeMillis() - startTime) + "ms for running begin()");
        }
    }

    /**
     * Closes a sync transaction. The Download merge always runs. A non-null listener whose
     * merged() returns true adds the Upload merge, false aborts with an exception, and a null
     * listener skips that step. Afterwards the main helper is re-obtained under the in-flight
     * database's name, the in-flight helper is dropped, and zombie files are removed against the
     * newly committed rows.
     */
    public synchronized void commit(SyncDBListener dbListener) throws SyncSystemException, SyncExecutionException {
        logger.info("start to run the method commit for sync.");
        long startTime = System.currentTimeMillis();

        // A cancelSync() call since begin() aborts here, before any merge, leaving the in-flight
        // data and change list untouched.
        if (!isSyncActive()) {
            throw new SyncExecutionException("sync was cancelled");
        }

        if (isMainMode()) {
            logger.debug("Tx error, Main thread should not commit sync Tx!");
            throw new SyncSystemException("Tx error, Main thread should not commit sync Tx!");
        }

        merge(MergeStep.Download);

        // merge(Download) cleared inFlightChangeList, so the Upload merge only acts on changes
        // recorded afterwards, such as writes made while merged() runs.
        if (dbListener != null) {
            if (dbListener.merged()) {
                merge(MergeStep.Upload);
            } else {
                throw new SyncSystemException("Upload failed");
            }
        }

        // Only logs statistics; the result of the tree validation does not stop the commit.
        dbValidate();
        // From here on main-mode reads go to the database named by the in-flight helper; this
        // precedes removeZombieFiles so the scan keeps the files the committed rows point to.
        mainDB = MainDBHelper.getInstance(context, inFlightDB.getDBName(), DB_VERSION);
        inFlightDB.drop(context);

        // getAll() inside removeZombieFiles picks its DAO by mode, so running it as main makes it
        // scan the committed rows rather than the in-flight DAO.
        new SyncContextTemplate().runAsMain(new SyncContextExecutor() {

            @Override
            public void execute() throws SyncSystemException {

                removeZombieFiles();

            }

        });
        inFlightDB = null;
        logger.info("The elapsed time is " + (System.currentTimeMillis() - startTime) + "ms for running commit()");

    }

    /**
     * Reports the byte length of the helper's database file in the app database directory, or 0
     * for a null helper or a missing file.
     */
    public synchronized long dbSize(SyncDBHelper db) throws SyncSystemException {
        File dbFile;
        if (db == null) {
            return 0;
        } else {
            String dbName = db.getDBName();
            dbFile = context.getDatabasePath(dbName);
        }
        if (dbFile != null && dbFile.exists()) {
            return dbFile.length();
        } else {
            return 0;
        }
    }

    /**
     * Checks one folder level and recurses into subfolders. Each item's path must exist and agree
     * with the row about being a directory, and a file's length must match the stored size. itemId
     * and vsId must not repeat among the items of one folder. Returns false on any mismatch, while
     * adding to fileCount, fileTotalSize and syncedItemErrors as it goes.
     */
    public synchronized boolean metaDataValidate(int parentFolderUUID) throws SyncSystemException {
        logger.info("start data validation!");
        // Created per call, so duplicates are only found among siblings of one folder, not across
        // the whole tree.
        Map<String, Boolean> itemIdExists = new HashMap<String, Boolean>();
        Map<String, Boolean> itemVsIdExists = new HashMap<String, Boolean>();
        boolean valid = true;

        try {
            if (parentFolderUUID == SyncDB.SYNC_ROOT_FOLDER_UUID) {
                fileCount = 0;
                fileTotalSize = 0;
                syncedItemErrors.clear();
            }

            // This overload hides Suspended rows, so suspended items are neither counted nor
            // checked.
            List<SyncContentItemORM> list = getItemsByKey(SyncItemKey.parentFolderUUID, parentFolderUUID);

            for (SyncContentItemORM item : list) {
                // Counts every listed row, folders included, before any check.
                fileCount++;

                if (item.getError()) {
                    syncedItemErrors.add(item.getItemId() + " " + item.getName() + " " + item.getErrorMessage());
                }
                //Make sure that item id is unique
                if (itemIdExists.get(item.getItemId()) != null) {
                    valid = false;
                    logger.info("duplicate item id:" + item.getItemId());
                } else {
                    itemIdExists.put(item.getItemId(), true);
                }

                //Make sure that it is unique
                if (itemVsIdExists.get(item.getVsId()) != null) {
                    valid = false;
                    logger.info("duplicate item vsId:" + item.getVsId());
                } else {
                    itemVsIdExists.put(item.getVsId(), true);
                }

                //Make sure that it exist in the disk
                String filePath = item.getFilePath();
                File file = new File(filePath);
                if (file != null && file.exists()) {
                    // Adds the length of every existing path, whether it is a file or a directory.
                    fileTotalSize += file.length();

                    //make sure if it is folder or not consistant between db and disk
                    if (file.isDirectory() != item.isFolder()) {
                        valid = false;
                        logger.info("The information about whether the item:" + item.getItemId()
                            + " is a directory is not consistent between db and disk");
                    }

                    if (item.isFolder()) {
                        // sub folders are only checked while everything so far is valid
                        valid = valid && metaDataValidate(item.getUuid());
                    } else {
                        //make sure that the size is match
                        long fileSizeInDB = item.getFileSize();
                        // addItem stores the size as an int cast of the file length, and the
                        // comparison is made against that stored value.
                        long fileSizeOnDisk = file.length();
                        if (fileSizeInDB != fileSizeOnDisk) {
                            valid = false;
                            logger.info(
                                "file size in disk for path:" + filePath + " is " + fileSizeOnDisk + " while in db the size is "
                                    + fileSizeInDB);
                        }
                    }
                } else {
                    // A missing path marks the tree invalid but the loop goes on, so every problem
                    // in the folder is logged in one pass.
                    valid = false;
                    logger.info("file:" + filePath + " does not exist on disk.");
                }
            }

        } catch (SyncSystemException ssie) {
            valid = false;
            logger.error("validation error:" + ssie);
            throw new SyncSystemException("failed to validation errors", ssie);
        } finally {
            return valid;
        }
    }

    /**
     * Gathers database sizes, validates the whole tree from the root and logs totals. Sizes are
     * shown in KB by integer division, so 5000 bytes logs as 4KB.
     */
    public synchronized void dbValidate() throws SyncSystemException {
        String logString;

        // Validate that the metadata and the files structure are consistent

        long mainDBSize = dbSize(mainDB);
        // Measured before validation; a null inFlightDB reports 0.
        long inflightDBSize = dbSize(inFlightDB);
        long startTime = System.currentTimeMillis();
        metaDataValidate(SyncDB.SYNC_ROOT_FOLDER_UUID);
        logger.info(
            "The elapsed time is " + (System.currentTimeMillis() - startTime) + "ms for running metaDataValidate()");

        logString = "\nSync DB Size = " + fileTotalSize / 1024 + "KB, number of files = " + fileCount;
        logString = logString + ", number of updated files = " + numberOfModifiedFiles + "\n";
        logString = logString + "metadata size = " + mainDBSize / 1024 + "KB";
        logString = logString + ", in-flight metadata size = " + inflightDBSize / 1024 + "KB";
        logString = logString + ", remaining free disk size = " + SYNC_FILES_ROOT.getFreeSpace() / 1024 + "KB";
        logger.info(logString);
        logger.info("Total " + syncedItemErrors.size() + " items are synced with error");
        for (String error : syncedItemErrors) {
            logger.info(error);
        }
    }

    /**
     * Discards the uuids recorded during the transaction so no later merge acts on them; in-flight
     * rows and files are left as they are.
     */
    public synchronized void rollback() throws SyncSystemException {
        logger.info("start to run the method rollback() for sync.");
        long startTime = System.currentTimeMillis();
        if (isMainMode()) {
            logger.debug("Tx error, Main thread should not commit sync Tx!");
            logger.info(
                "The elapsed time is " + (System.currentTimeMillis() - startTime) + "ms for running rollback()");
            throw new SyncSystemException("Tx error, Main thread should not commit sync Tx!");
        }

        inFlightChangeList.clear();

        logger.info("The elapsed time is " + (System.currentTimeMillis() - startTime) + "ms for running rollback()");
    }

    /**
     * Delegates to the helper the calling thread's mode selects; outside main mode inFlightDB must
     * already have been set by begin().
     */
    public String toXML() {
        if (isMainMode()) {
            return mainDB.toXML();
        } else {
            return inFlightDB.toXML();
        }
    }

    /**
     * Within this class only commit() reads the flag, through isSyncActive().
     */
    public void cancelSync() {
        syncIsCancelled = true;
    }

    public void syncActive() {
        syncIsCancelled = false;
    }

    public boolean isSyncActive() {
        return !syncIsCancelled;
    }

    /**
     * Runs in in-flight mode. First it folds each recorded change into the in-flight row, fetching
     * the matching main row through runAsMain. Then it copies main rows that are New, Modified or
     * Suspended into the in-flight database, so edits made on the main side during the sync
     * survive the commit. The change list is cleared at the end, so each merge only acts on
     * changes recorded since the previous one.
     */
    private synchronized void merge(final MergeStep mergeStep) throws SyncSystemException {
        logger.info("start to run the method merge() for sync for step:" + mergeStep);
        long startTime = System.currentTimeMillis();
        // copy user edits to in-flight db

        // iterate thru change list
        Set<Integer> changes = inFlightChangeList.keySet();
        // Anonymous executors can only reach final locals, so this list carries main-database
        // results out of each runAsMain block; it is cleared before every reuse.
        final List<SyncContentItemORM> mainItemHolder = new ArrayList<SyncContentItemORM>();

        // updateItemByUUID inside the loop puts the same uuid back into the map, which replaces a
        // value without adding a key.
        for (final int uuid : changes) {
            Status status = inFlightChangeList.get(uuid);

            switch (status) {
                // A row added during the sync becomes InSync unless it carries errors, which leave
                // it New.
                case New:
                    SyncContentItemORM inFlightItem = SyncDB.this.getItemByUUID(uuid);
                    if (!inFlightItem.hasErrors()) {
                        inFlightItem.setStatus(Status.InSync.name());
                        inFlightItem.setRestoring(false);
                        updateItemByUUID(inFlightItem);
                        logger.info("Sync*** merge New->InSync from the server uuid: " + uuid);
                    } else {
                        logger.info("Sync*** merge New->New upload with errors to the server uuid " + uuid);
                    }
                    break;
                // Item the sync left unchanged: a Modified or Suspended main status is copied
                // over, so a main-side change made during the sync is kept.
                case InSync:
                    inFlightItem = SyncDB.this.getItemByUUID(uuid);
                    mainItemHolder.clear();
                    new SyncContextTemplate().runAsMain(new SyncContextExecutor() {

                        @Override
                        public void execute() {
                            try {
                                SyncContentItemORM found = SyncDB.this.getItemByUUID(uuid);
                                if (found != null) {
                                    mainItemHolder.add(found);
                                }
                            } catch (SyncSystemItemNotFound e) {
                                logger.error("main getItemByUUID item not found " + e.getMessage());
                            }

                        }

                    });
                    // Exactly one main row must come back; otherwise the in-flight item is left
                    // untouched.
                    if (mainItemHolder.size() == 1) {
                        SyncContentItemORM mainItem = mainItemHolder.get(0);
                        if (mainItem.getStatus().equals(Status.Modified.name())) {
                            inFlightItem.setStatus(Status.Modified.name());
                        } else if (mainItem.getStatus().equals(Status.Suspended.name())) {
                            inFlightItem.setStatus(Status.Suspended.name());
                        }
                        updateItemByUUID(inFlightItem);
                        logger.info("Sync*** merge inFlightItem uuid: " + uuid + " set status: " + inFlightItem
                            .getStatus());
                    } else {
                        logger.error("main getItemByUUID not found");
                    }
                    break;
                // Item the sync changed. A main row that is also Modified makes the Download step
                // mark it Conflicting and the Upload step mark it InSync. A Conflicting or
                // Suspended main row passes its status on. Any other main row makes it InSync.
                // Items with errors keep their status in the both-modified and in-sync cases.
                case Modified:
                    inFlightItem = SyncDB.this.getItemByUUID(uuid);
                    mainItemHolder.clear();
                    new SyncContextTemplate().runAsMain(new SyncContextExecutor() {

                        @Override
                        public void execute() {
                            try {
                                SyncContentItemORM found = SyncDB.this.getItemByUUID(uuid);
                                if (found != null) {
                                    mainItemHolder.add(found);
                                }

                            } catch (SyncSystemItemNotFound e) {
                                logger.error("main getItemByUUID item not found " + e.getMessage());
                            }
                        }

                    });

                    if (mainItemHolder.size() == 1) {
                        SyncContentItemORM mainItem = mainItemHolder.get(0);

                        if (mainItem.getStatus().equals(Status.Modified.name())) {

                            if (!inFlightItem.hasErrors()) {
                                if (mergeStep.equals(MergeStep.Download)) {
                                    // mark as conflicting
                                    inFlightItem.setStatus(Status.Conflicting.name());

                                } else {
                                    inFlightItem.setStatus(Status.InSync.name());
                                    inFlightItem.setRestoring(false);
                                }
                            }

                        } else if (mainItem.getStatus().equals(Status.Conflicting.name())) {
                            inFlightItem.setStatus(Status.Conflicting.name());
                        } else if (mainItem.getStatus().equals(Status.Suspended.name())) {
                            inFlightItem.setStatus(Status.Suspended.name());
                        } else {
                            // in sync
                            if (!inFlightItem.hasErrors()) {
                                inFlightItem.setStatus(Status.InSync.name());
                                inFlightItem.setRestoring(false);
                            }
                        }
                    } else {
                        // main not found, so this item was newly created, just set the status to InSync
                        inFlightItem.setStatus(Status.InSync.name());
                        inFlightItem.setRestoring(false);
                    }
                    // update the in-flight item
                    updateItemByUUID(inFlightItem);
                    logger.info("Sync*** merge inFlightItem uuid: " + uuid + " set status: " + inFlightItem.getStatus());

                    break;

                // Every path in this class that records Deleted has already removed the in-flight
                // row, so there is nothing to update.
                case Deleted:

                    break;
            }
        }

        // merge main DB changes into in-flight db
        // copy main db changes to in-flight db
        logger.debug("merge called, step Upload");
        // items with New status
        mainItemHolder.clear();
        // Rows created on the main side; each one missing from the in-flight database is added
        // there, and addItem with a null file only inserts the row, keeping its file path as it
        // is.
        new SyncContextTemplate().runAsMain(new SyncContextExecutor() {

            @Override
            public void execute() {
                try {
                    mainItemHolder.addAll(SyncDB.this.getItemsByKey(SyncItemKey.status, Status.New.name()));

                } catch (SyncSystemItemNotFound e) {
                    logger.info("main getItemByUUID no items found " + e.getMessage());
                }
            }

        });
        for (SyncContentItemORM mainItem : mainItemHolder) {
            try {
                // nothing to be done if the item exists, it should have been marked
                // already
                if (SyncDB.this.getItemByUUID(mainItem.getUuid()) == null) {
                    // add the item to the in-flight db
                    addItem(mainItem, null, null);
                    logger.info("Sync*** merge inFlightItem new item uuid: " + mainItem.getUuid() + " set status: " + mainItem
                        .getStatus());
                }
            } catch (SyncSystemItemNotFound e) {
                // add the item to the in-flight db
                addItem(mainItem, null, null);
                logger.info("Sync*** merge inFlightItem new item uuid: " + mainItem.getUuid() + " set status: " + mainItem
                    .getStatus());
            }

        }

        // items with Modified status from the Main Sync DB
        mainItemHolder.clear();
        // Rows modified on the main side. Uuids the sync itself touched were handled above. For
        // the rest, an in-flight row already Conflicting is overwritten with the main row's fields
        // and status Conflicting, and a missing one is added. An in-flight row in any other status
        // keeps what the sync wrote.
        new SyncContextTemplate().runAsMain(new SyncContextExecutor() {

            @Override
            public void execute() {
                try {
                    mainItemHolder.addAll(SyncDB.this.getItemsByKey(SyncItemKey.status, Status.Modified.name()));
                } catch (SyncSystemItemNotFound e) {
                    logger.info("main getItemByUUID no items found " + e.getMessage());
                }
            }
        });

        for (SyncContentItemORM mainItem : mainItemHolder) {
            try {
                // in the in-flight db copy the status to be conflicting if
                // the user also modified it
                if (!inFlightChangeList.containsKey(mainItem.getUuid())) {
                    SyncContentItemORM inFlightItem = SyncDB.this.getItemByUUID(mainItem.getUuid());
                    if (inFlightItem != null && inFlightItem.getStatus().equals(Status.Conflicting.name())) {
                        // copy this item to the in-flight db and set the
                        // status to conflicting
                        mainItem.setStatus(Status.Conflicting.name());
                        updateItemByUUID(mainItem);
                    } else if (inFlightItem == null) {
                        // add the item to the in-flight db
                        addItem(mainItem, null, null);
                    }
                }
            } catch (SyncSystemItemNotFound e) {
                // add the item to the in-flight db
                addItem(mainItem, null, null);
                logger.info("Sync*** merge inFlightItem new item uuid: " + mainItem.getUuid() + " set status: " + mainItem
                    .getStatus());
            }

        }

        // items with Suspended status from the Main Sync DB
        mainItemHolder.clear();
        // hideSuspended is false here because the default query would filter out exactly the
        // Suspended rows being asked for.
        new SyncContextTemplate().runAsMain(new SyncContextExecutor() {

            @Override
            public void execute() {
                try {
                    // get all items with suspended status
                    mainItemHolder.addAll(SyncDB.this.getItemsByKey(SyncItemKey.status, Status.Suspended.name(), false));
                } catch (SyncSystemItemNotFound e) {
                    logger.info("main getItemByUUID no items found " + e.getMessage());
                }
            }
        });

        // mark all such nodes as suspended in the in-flight DB
        for (SyncContentItemORM mainItem : mainItemHolder) {
            try {
                // Recorded uuids were handled in the first pass, which already copies a Suspended
                // main status.
                if (!inFlightChangeList.containsKey(mainItem.getUuid())) {
                    SyncContentItemORM inFlightItem = SyncDB.this.getItemByUUID(mainItem.getUuid());
                    if (inFlightItem != null) {
                        // set the status of the in-flight item to suspended
                        inFlightItem.setStatus(Status.Suspended.name());
                        updateItemByUUID(inFlightItem);
                    }
                }
            } catch (SyncSystemItemNotFound e) {
                // perhaps a folder was suspended but its children did not
                // exist in the source, that's ok
                logger.info("Sync*** merge inFlightItem new item uuid: " + mainItem.getUuid() + " set status: " + mainItem.getStatus());
            }
        }

        // Clearing here also drops the entries the copy loops above added through addItem and
        // updateItemByUUID.
        inFlightChangeList.clear();
        logger.info("The elapsed time is " + (System.currentTimeMillis() - startTime) + "ms for running merge() of step:"
            + mergeStep);
        logger.info("Sync*** merge complete.");

    }

    /**
     * Decided only by whether a database file of this fixed name exists in the app database
     * directory, not by the inFlightDB field.
     */
    public boolean isDirty() {

        logger.debug("merge called");
        boolean isDirty = context.getDatabasePath("INFLIGHT_SYNC_DB.db").exists();
        logger.debug("isDirty=" + isDirty);

        return isDirty;
    }

    /**
     * Abandons any transaction. It discards recorded changes and deletes disk files that no main
     * row refers to, which includes files written only for in-flight rows. It then drops the
     * in-flight helper so begin() can run again.
     */
    public synchronized void reset() throws SyncSystemException {
        logger.debug("reset called");
        inFlightChangeList.clear();

        //clean up the zombies in the diretory.
        new SyncContextTemplate().runAsMain(new SyncContextExecutor() {

            @Override
            public void execute() throws SyncSystemException {
                removeZombieFiles();
            }
        });

        if (inFlightDB != null) {
            inFlightDB.drop(context);
            inFlightDB = null;
        }
    }

    /**
     * Collects changed in-flight rows whose file path contains INFLIGHT_FILE_PREFIX, that is files
     * named by addItem or updateItemFile during the sync; a uuid whose query fails with
     * SQLException is logged and skipped.
     */
    private List<SyncContentItemORM> getAllInFlightItemsWithModifiedFile() {
        List<SyncContentItemORM> result = new ArrayList<SyncContentItemORM>();
        for (Integer changedUUID : inFlightChangeList.keySet()) {
            SyncContentItemORM item;
            try {
                item = inFlightDB.getSyncDbDao().queryForId(changedUUID);
                if (item.getFilePath().contains(INFLIGHT_FILE_PREFIX)) {
                    result.add(item);
                }
            } catch (SQLException e) {
                logger.error("Can't find changed item with uuid: " + changedUUID);
            }
        }

        return result;
    }

    /**
     * 
     * @param item - the item that need to be added into the DB
     * if file==null, only the item is stored, tempDownloadedLocation is ignored
     * if file!=null and tempDownloadedLocation==null, a unique directory based on file is created
     * if file!=null and tempDownloadedLocation!=null, tempDownloadedLocation is renamed to a unique file based on file
     *
     * @throws SyncSystemException when failed to insert the item 
     */
    public SyncContentItemORM addItem(SyncContentItemORM item, File file, File tempDownloadedLocation)
        throws SyncSystemException {
        logger.debug("addItem called");
        try {
            String inflightPrefix = "";
            Dao<SyncContentItemORM, Integer> db;
            // Main-mode names get no prefix; in-flight names carry INFLIGHT_FILE_PREFIX so they
            // can be told apart from committed files.
            if (isMainMode()) {
                db = mainDB.getSyncDbDao();
            } else {
                db = inFlightDB.getSyncDbDao();
                inflightPrefix = INFLIGHT_FILE_PREFIX;
            }

            if (file == null) { // folder
                db.create(item);
            } else { // file
                // The new name is the parent path, the current milliseconds, a dash, the prefix
                // and the base name. For /d/syncFiles/a.txt at 1000 ms this gives
                // /d/syncFiles/1000-inflight_file_prefixa.txt in in-flight mode and
                // /d/syncFiles/1000-a.txt in main mode.
                if (tempDownloadedLocation != null) {
                    // firstly, rename the temp download information
                    File uniqueFile = new File(file.getAbsolutePath()
                        .substring(0, file.getAbsolutePath().lastIndexOf("/") + 1) + System.currentTimeMillis() + "-"
                        + inflightPrefix + file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1));

                    // An empty target is created before renameTo moves the download onto that
                    // name; a failed rename throws before any row is inserted.
                    uniqueFile.createNewFile();
                    logger.info("tempDownloadedLocation:" + tempDownloadedLocation.getAbsolutePath());
                    logger.info("uniqueFile:" + uniqueFile.getAbsolutePath());
                    logger.info("tempDownloadedLocation is existing: " + tempDownloadedLocation.exists());
                    logger.info("tempDownloadedLocation file size: " + tempDownloadedLocation.length());
                    if (!tempDownloadedLocation.renameTo(uniqueFile)) {
                        throw new SyncSystemException("addItem failed, temp location ["
                            + tempDownloadedLocation.getAbsolutePath() + "] could not be rename to [" + uniqueFile.getAbsolutePath()
                            + "]");
                    }
                    logger.info("uniqueFile file size: " + uniqueFile.length());
                    item.setFilePath(uniqueFile.getAbsolutePath());
                    // The stored size is an int cast of the renamed file's length.
                    item.setFileSize((int) uniqueFile.length());
                } else { // create a unique directory
                    // Without a download, a directory named after file plus a dash, the prefix and
                    // the milliseconds is made, e.g. /d/syncFiles/docs-inflight_file_prefix1000,
                    // and its path is stored.
                    File uniqueDir = new File(file.getAbsolutePath() + "-" + inflightPrefix + System.currentTimeMillis());
                    uniqueDir.mkdir();
                    item.setFilePath(uniqueDir.getAbsolutePath());
                }
                db.create(item);
            }

            // Only in-flight inserts are recorded, so merge() later promotes them from New to
            // InSync.
            if (!isMainMode()) {
                inFlightChangeList.put(item.getUuid(), Status.New);
            }
        } catch (Exception e) {
            // Any failure, including the rename, reaches the caller as SyncSystemException.
            logger.error("addItem failed" + e);
            throw new SyncSystemException("addItem failed", e);
        }

        return item;
    }

    /**
     * Returns the row from the DAO of the caller's mode, or null when no row has that id, as
     * ORMLite's queryForId does. Every exception surfaces as SyncSystemItemNotFound, including one
     * caused by an unset in-flight helper in in-flight mode.
     */
    public SyncContentItemORM getItemByUUID(long uuid) throws SyncSystemItemNotFound {
        logger.debug("getItemByUUID called");
        try {
            Dao db;
            if (isMainMode()) {
                db = mainDB.getSyncDbDao();
            } else {
                db = inFlightDB.getSyncDbDao();
            }
            return (SyncContentItemORM) db.queryForId(uuid);
        } catch (SQLException e) {
            logger.error("item not found" + e);
            throw new SyncSystemItemNotFound("item not found", e);
        } catch (IllegalStateException e) {
            logger.error("IllegalStateException" + e);
            throw new SyncSystemItemNotFound("IllegalStateException:", e);
        } catch (Exception e) {
            logger.error("Exception" + e);
            throw new SyncSystemItemNotFound("Exception:", e);
        }

    }

    /**
     * Every row of the mode's table, suspended ones included; SQL failures become
     * SyncSystemItemNotFound.
     */
    public List<SyncContentItemORM> getAll() throws SyncSystemItemNotFound {
        logger.debug("getAll called");
        try {
            Dao<SyncContentItemORM, Integer> db;
            if (isMainMode()) {
                db = mainDB.getSyncDbDao();
            } else {
                db = inFlightDB.getSyncDbDao();
            }

            return db.queryForAll();
        } catch (SQLException e) {
            logger.error("getAll failed" + e);
            throw new SyncSystemItemNotFound("getAll failed", e);
        }
    }

    /**
     * Deletes each row's file or directory tree first, logging and skipping any that fail, then
     * empties the table of the mode's database.
     */
    public void removeAll() throws SyncSystemException {
        logger.debug("removeAll called");
        try {
            Dao<SyncContentItemORM, Integer> db;
            if (isMainMode()) {
                db = mainDB.getSyncDbDao();
            } else {
                db = inFlightDB.getSyncDbDao();
            }

            List<SyncContentItemORM> all = getAll();
            for (SyncContentItemORM next : all) {
                // remove local files
                try {
                    delete(new File(next.getFilePath()));
                } catch (IOException e) {
                    logger.error("remove fail failed" + e);
                }

            }

            TableUtils.clearTable(db.getConnectionSource(), SyncContentItemORM.class);
        } catch (Exception e) {
            logger.error("removeAll failed" + e);
            throw new SyncSystemException("removeAll failed", e);
        }

    }

    /**
     * Default lookup with Suspended rows hidden.
     */
    public SyncContentItemORM getItemByPrimaryKey(SyncItemKey key, Object value) throws SyncSystemItemNotFound {
        return getItemByPrimaryKey(key, value, true);
    }

    /**
     * Returns the first of getItemsByKey's results in the order the query returns them; more than
     * one match is only logged.
     */
    public SyncContentItemORM getItemByPrimaryKey(SyncItemKey key, Object value, boolean hideSuspended)
        throws SyncSystemItemNotFound {
        List<SyncContentItemORM> items = getItemsByKey(key, value, hideSuspended);
        if (items.size() > 1) {
            logger.info("Sync*** getItemsByPrimaryKey with key " + key + " and value " + value
                + " got more than 1 items. Return first only");
        }
        return items.get(0);
    }

    /**
     * Default lookup hides Suspended rows and allows any mime type.
     */
    public List<SyncContentItemORM> getItemsByKey(SyncItemKey key, Object value) throws SyncSystemItemNotFound {
        return getItemsByKey(key, value, true);
    }

    public List<SyncContentItemORM> getItemsByKey(SyncItemKey key, Object value, boolean hideSuspended)
        throws SyncSystemItemNotFound {
        return getItemsByKey(key, value, hideSuspended, false);
    }

    /**
     * Rows whose status is New, Modified or Conflicting; any failure is logged and yields an empty
     * list instead of an exception.
     */
    public List<SyncContentItemORM> getListPendingItems() {
        logger.debug("getListPendingItems called");
        List<SyncContentItemORM> list = new ArrayList<SyncContentItemORM>();
        try {
            Dao<SyncContentItemORM, Integer> db;
            if (isMainMode()) {
                db = mainDB.getSyncDbDao();
            } else {
                db = inFlightDB.getSyncDbDao();
            }
            // The double cast through the raw type only retypes the builder's id parameter for the
            // compiler; the SQL it builds is the same.
            QueryBuilder<SyncContentItemORM, String> queryBuilder = (QueryBuilder<SyncContentItemORM, String>) (QueryBuilder) db.queryBuilder();
            queryBuilder.where().eq(SyncItemKey.status.name(), Status.New.name()).or().eq(SyncItemKey.status.name(),
                Status.Modified.name()).or().eq(SyncItemKey.status.name(), Status.Conflicting.name());
            PreparedQuery<SyncContentItemORM> preparedQuery = queryBuilder.prepare();

            list = db.query(preparedQuery);
        } catch (Exception e) {
            logger.error("occurred error while retrieving pending items," + e);
            list = new ArrayList<SyncContentItemORM>();
        }
        return list;
    }

    /**
     * Builds one of three queries on the column named by key. A null value matches rows whose
     * column is not 0 (numeric columns) or not the empty string (others). A String ending in '*'
     * becomes a LIKE pattern, and anything else is an equality test. hideSuspended excludes
     * Suspended rows and foldersOnly requires mimeType 'folder'. Failures come back as
     * SyncSystemItemNotFound, while no match gives an empty list.
     */
    public List<SyncContentItemORM> getItemsByKey(SyncItemKey key, Object value, boolean hideSuspended, boolean foldersOnly)
        throws SyncSystemItemNotFound {
        logger.debug("getItemsByKey called");
        List<SyncContentItemORM> list = null;
        try {
            Dao<SyncContentItemORM, Integer> db;
            if (isMainMode()) {
                db = mainDB.getSyncDbDao();
            } else {
                db = inFlightDB.getSyncDbDao();
            }

            if (value == null) {
                QueryBuilder<SyncContentItemORM, String> queryBuilder = (QueryBuilder<SyncContentItemORM, String>) (QueryBuilder) db.queryBuilder();

                Where<SyncContentItemORM, String> where;
                // The column type is read reflectively so the "not set" test compares with 0 or
                // the empty string to suit the column.
                if (isColumnNumeric(key)) {
                    where = queryBuilder.where().not().eq(key.name(), 0);
                } else {
                    where = queryBuilder.where().not().eq(key.name(), "");
                }

                if (hideSuspended) {
                    if (foldersOnly) {
                        where.and().not().eq(SyncItemKey.status.name(), Status.Suspended.name()).and().eq(SyncItemKey.mimeType
                            .name(), "folder");
                    } else {
                        where.and().not().eq(SyncItemKey.status.name(), Status.Suspended.name());
                    }
                }

                PreparedQuery<SyncContentItemORM> preparedQuery = queryBuilder.prepare();
                list = db.query(preparedQuery);

            } else if (value instanceof String && ((String) value).endsWith("*")) {
                // Everything before the last '*' is wrapped in % on both sides, so 'rep*' becomes
                // '%rep%' and matches the text anywhere in the column, not only at the start.
                QueryBuilder<SyncContentItemORM, String> queryBuilder = (QueryBuilder<SyncContentItemORM, String>) (QueryBuilder) db.queryBuilder();
                if (hideSuspended) {
                    if (foldersOnly) {
                        queryBuilder.where().like(key.name(), "%" + ((String) value).substring(0, ((String) value).lastIndexOf(
                            "*")) + "%").and().not().eq(SyncItemKey.status.name(), Status.Suspended.name()).and().eq(SyncItemKey.mimeType
                                .name(), "folder");
                    } else {
                        queryBuilder.where().like(key.name(), "%" + ((String) value).substring(0, ((String) value).lastIndexOf(
                            "*")) + "%").and().not().eq(SyncItemKey.status.name(), Status.Suspended.name());
                    }
                } else {
                    if (foldersOnly) {
                        queryBuilder.where().like(key.name(), "%" + ((String) value).substring(0, ((String) value).lastIndexOf(
                            "*")) + "%").and().eq(SyncItemKey.mimeType.name(), "folder");
                    } else {
                        queryBuilder.where().like(key.name(), "%" + ((String) value).substring(0, ((String) value).lastIndexOf(
                            "*")) + "%");
                    }
                }
                PreparedQuery<SyncContentItemORM> preparedQuery = queryBuilder.prepare();
                list = db.query(preparedQuery);
            } else {
                QueryBuilder<SyncContentItemORM, String> queryBuilder = (QueryBuilder<SyncContentItemORM, String>) (QueryBuilder) db.queryBuilder();
                if (hideSuspended) {
                    if (foldersOnly) {
                        queryBuilder.where().eq(key.name(), value).and().not().eq(SyncItemKey.status.name(), Status.Suspended
                            .name()).and().eq(SyncItemKey.mimeType.name(), "folder");
                    } else {
                        queryBuilder.where().eq(key.name(), value).and().not().eq(SyncItemKey.status.name(), Status.Suspended
                            .name());
                    }
                } else {
                    if (foldersOnly) {
                        queryBuilder.where().eq(key.name(), value).and().eq(SyncItemKey.mimeType.name(), "folder");
                    } else {
                        queryBuilder.where().eq(key.name(), value);
                    }
                }
                PreparedQuery<SyncContentItemORM> preparedQuery = queryBuilder.prepare();

                list = db.query(preparedQuery);
            }
        } catch (Exception e) {
            logger.error("item not found," + e);
            throw new SyncSystemItemNotFound("item not found", e);
        }
        return list;
    }

    /**
     * Walks the tree depth-first, parent before its children: for a folder with children A and B
     * where A holds C, the result is A, C, B. Suspended items are included.
     */
    public List<SyncContentItemORM> getDescendants(int uuid) throws SyncSystemItemNotFound {
        logger.debug("getDescendants called");
        List<SyncContentItemORM> decendants = new ArrayList<SyncContentItemORM>();
        List<SyncContentItemORM> list = getItemsByKey(SyncItemKey.parentFolderUUID, uuid, false);
        for (SyncContentItemORM child : list) {
            decendants.add(child);
            decendants.addAll(getDescendants(child.uuid));
        }
        return decendants;
    }

    /**
     * Writes the whole row by id to the mode's database and bumps numberOfModifiedFiles. In
     * in-flight mode it also records the row's status for merge(). The status must be a Status
     * name, because Status.valueOf otherwise throws IllegalArgumentException, which is not wrapped
     * here.
     */
    public synchronized void updateItemByUUID(SyncContentItemORM item) throws SyncSystemException {
        logger.debug("updateItemByUUID called");
        try {
            Dao<SyncContentItemORM, Integer> db;
            if (isMainMode()) {
                db = mainDB.getSyncDbDao();
            } else {
                db = inFlightDB.getSyncDbDao();
            }

            // if creating a new item, then make sure the status is "New"
            // since all new created items are only stored in the in-flight db
            if ((item.getItemId() == null || item.getItemId().isEmpty())) {
                item.setStatus(Status.New.name());
            }

            // ORMLite's update writes by id and does not insert a missing row.
            db.update(item);
            numberOfModifiedFiles++;

            if (!isMainMode()) {
                inFlightChangeList.put(item.uuid, Status.valueOf(item.getStatus()));
            }
        } catch (SQLException e) {
            logger.error("updateItemByUUID failed" + e);
            throw new SyncSystemException("updateItemByUUID failed", e);
        }
    }

    /**
     * Main mode returns the row's current path unchanged. In-flight mode returns a fresh name
     * beside it built like addItem's, e.g. /d/syncFiles/a.txt at 1000 ms gives
     * /d/syncFiles/1000-inflight_file_prefixa.txt. No file is created and the row is not changed.
     */
    public String getNewItemFullFilePath(int uuid) throws SyncSystemException {
        logger.debug("createNewItemFileName called");
        try {
            Dao<SyncContentItemORM, Integer> db;
            String filePath;
            if (isMainMode()) {
                db = mainDB.getSyncDbDao();
                SyncContentItemORM item = db.queryForId(uuid);
                filePath = item.getFilePath();
            } else {
                db = inFlightDB.getSyncDbDao();
                SyncContentItemORM item = db.queryForId(uuid);
                File file = new File(item.getFilePath());
                File uniqueFile = new File(file.getAbsolutePath()
                    .substring(0, file.getAbsolutePath().lastIndexOf("/") + 1) + System.currentTimeMillis() + "-"
                    + INFLIGHT_FILE_PREFIX + file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf("/") + 1));

                filePath = uniqueFile.getAbsolutePath();
            }

            return filePath;
        } catch (Exception e) {
            logger.error("failed to update item file" + e);
            throw new SyncSystemException("failed to update item file", e);
        }
    }

    /**
     * Replaces an item's content with the stream's bytes and marks it Modified. Main mode
     * overwrites the existing path. In-flight mode writes to a new prefixed file and points the
     * row at it, leaving the old file on disk. Once the row has been read, the stream is closed
     * here whether or not the copy succeeds.
     */
    public synchronized void updateItemFile(int uuid, InputStream data, String newExt) throws SyncSystemException {
        logger.debug("updateItemFile called");
        try {
            if (isMainMode()) {
                Dao<SyncContentItemORM, Integer> db = mainDB.getSyncDbDao();
                SyncContentItemORM item = db.queryForId(uuid);
                File file = new File(item.getFilePath());
                FileOutputStream outputStream = null;
                try {
                    // replace the existing file with the new content
                    File uniqueFile = new File(file.getAbsolutePath());
                    logger.info("deleting file:" + file.getAbsolutePath());
                    uniqueFile.delete();
                    outputStream = new FileOutputStream(uniqueFile);
                    int c;
                    // Copies byte by byte until read() returns -1.
                    while ((c = data.read()) != -1) {
                        outputStream.write((byte) c);
                    }

                    // update the sync item
                    item.setStatus(Status.Modified.name());
                    updateItemByUUID(item);

                } finally {
                    if (data != null) {
                        data.close();
                    }

                    if (outputStream != null) {
                        outputStream.close();
                    }
                }

            } else {
                Dao<SyncContentItemORM, Integer> db = inFlightDB.getSyncDbDao();
                SyncContentItemORM item = db.queryForId(uuid);
                File file = new File(item.getFilePath());
                FileOutputStream outputStream = null;
                try {

                    // write the new content to a unique in-flight file
                    File uniqueFile = new File(file.getAbsolutePath()
                        .substring(0, file.getAbsolutePath().lastIndexOf("/") + 1) + "-" + INFLIGHT_FILE_PREFIX
                        + System.currentTimeMillis() + "-" + file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(
                            "/") + 1));
                    outputStream = new FileOutputStream(uniqueFile);

                    int c;
                    while ((c = data.read()) != -1) {
                        outputStream.write((byte) c);
                    }

                    // update the sync item
                    item.setFilePath(uniqueFile.getAbsolutePath());
                    item.setStatus(Status.Modified.name());
                    updateItemByUUID(item);
                    inFlightChangeList.put(item.uuid, Status.Modified);

                } finally {
                    if (data != null) {
                        data.close();
                    }

                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            }

        } catch (Exception e) {
            logger.error("failed to update item file" + e);
            throw new SyncSystemException("failed to update item file", e);
        }
    }

    /**
     * (1) keep the item with Suspended status in the Main db (2) but remove its file record from the File directory on the disk. 
     */
    public synchronized void removeItemByUUID(int uuid) throws SyncSystemException {
        logger.debug("removeItemByUUID called");
        try {
            Dao<SyncContentItemORM, Integer> db;
            SyncContentItemORM item;

            // Main mode keeps the row as Suspended, so the next merge copies that status into the
            // in-flight data; in-flight mode deletes the row outright.
            if (isMainMode()) {
                db = mainDB.getSyncDbDao();
                item = db.queryForId(uuid);
                item.setStatus(Status.Suspended.name());
                item.setRestoring(false);

                // update the record to ensure the item is marked as suspended
                updateItemByUUID(item);
            } else {
                db = inFlightDB.getSyncDbDao();
                item = db.queryForId(uuid);

                db.deleteById(uuid);
            }

            // delete() signals failure with FileNotFoundException, so a file that is already gone
            // or cannot be removed is only logged.
            try {
                delete(new File(item.getFilePath()));
            } catch (FileNotFoundException fne) {
                logger.debug("Deletion on file \"" + item.getFilePath() + "\" failed with FileNotFoundException");
            }

            // Recorded as Deleted so merge() leaves it out of its status pass.
            if (!isMainMode()) {
                inFlightChangeList.put(item.uuid, Status.Deleted);
            }
        } catch (Exception e) {
            logger.error("removeItemByUUID failed" + e);
            throw new SyncSystemException("removeItemByUUID failed", e);
        }
    }

    /**
     * delete an item by the provided UUID, it will removed the item record from the database and also remove the file recorded in the file directory 
     */
    public synchronized void deleteItemByUUID(int uuid) throws SyncSystemException {
        logger.debug("removeItemByUUID called");
        try {
            Dao<SyncContentItemORM, Integer> db;
            if (isMainMode()) {
                db = mainDB.getSyncDbDao();
            } else {
                db = inFlightDB.getSyncDbDao();
            }

            // Read before deletion because its file path is needed afterwards.
            SyncContentItemORM item = db.queryForId(uuid);

            db.deleteById(uuid);
            try {
                delete(new File(item.getFilePath()));
            } catch (FileNotFoundException fne) {
                logger.debug("Deletion on file \"" + item.getFilePath() + "\" failed with FileNotFoundException");
            }
            if (!isMainMode()) {
                inFlightChangeList.put(item.uuid, Status.Deleted);
            }
        } catch (Exception e) {
            logger.error("removeItemByUUID failed" + e);
            throw new SyncSystemException("removeItemByUUID failed", e);
        }

    }

    /**
     * (1) update all items with the provided key & value with Suspended status 
     * (2) remove their file records from the File directory on the device.
     */
    public synchronized void removeItemsByKey(SyncItemKey key, String value) throws SyncSystemException {
        logger.debug("removeItemsByKey called");
        try {
            Dao<SyncContentItemORM, Integer> db;
            if (isMainMode()) {
                db = mainDB.getSyncDbDao();
                QueryBuilder<SyncContentItemORM, String> queryBuilder = (QueryBuilder<SyncContentItemORM, String>) (QueryBuilder) db.queryBuilder();
                // For filePath the value is a LIKE pattern, so '/d/syncFiles/docs%' matches every
                // path with that prefix; every other key is matched exactly.
                if (key.name().equals(SyncItemKey.filePath.name())) {
                    queryBuilder.where().like(key.name(), value);
                } else {
                    queryBuilder.where().eq(key.name(), value);
                }
                PreparedQuery<SyncContentItemORM> preparedDelete = queryBuilder.prepare();

                List<SyncContentItemORM> items = db.query(preparedDelete);
                for (SyncContentItemORM item : items) {
                    item.setStatus(Status.Suspended.name());
                    // Rows are updated through the DAO directly, so numberOfModifiedFiles is not
                    // bumped for them; a delete failure throws out of the loop, leaving later rows
                    // as they were.
                    db.update(item);
                    // we should always delete the file under syncFiles/main directory
                    delete(new File(item.getFilePath()));
                }
            } else {
                db = inFlightDB.getSyncDbDao();
                QueryBuilder<SyncContentItemORM, String> queryBuilder = (QueryBuilder<SyncContentItemORM, String>) (QueryBuilder) db.queryBuilder();
                if (key.name().equals(SyncItemKey.filePath.name())) {
                    queryBuilder.where().like(key.name(), value);
                } else {
                    queryBuilder.where().eq(key.name(), value);
                }
                PreparedQuery<SyncContentItemORM> preparedQuery = queryBuilder.prepare();

                List<SyncContentItemORM> items = db.query(preparedQuery);
                // Uuids are recorded as Deleted and files removed before the rows themselves go,
                // using the same match in the DeleteBuilder.
                for (SyncContentItemORM item : items) {
                    inFlightChangeList.put(item.uuid, Status.Deleted);
                    delete(new File(item.getFilePath()));
                }

                DeleteBuilder<SyncContentItemORM, String> deleteBuilder = (DeleteBuilder<SyncContentItemORM, String>) (DeleteBuilder) db.deleteBuilder();
                if (key.name().equals(SyncItemKey.filePath.name())) {
                    deleteBuilder.where().like(key.name(), value);
                } else {
                    deleteBuilder.where().eq(key.name(), value);
                }
                PreparedDelete<SyncContentItemORM> preparedDelete = deleteBuilder.prepare();
                db.delete(preparedDelete);
            }
        } catch (Exception e) {
            // Every failure, including file deletion, comes back as SyncSystemItemNotFound.
            logger.error("removeItemsByKey failed" + e);
            throw new SyncSystemItemNotFound("removeItemsByKey failed", e);
        }

    }

    /**
     * Wipes everything. reset() runs first, so pending in-flight work is dropped and zombie files
     * go. Then the main database and the whole syncFiles tree are removed, and the directory is
     * recreated empty. Failures are only logged.
     */
    public synchronized void clearAll() {
        logger.debug("clearAll called");
        try {
            reset();
            mainDB.drop(context);
            delete(SYNC_FILES_ROOT);
            if (!SYNC_FILES_ROOT.exists()) {
                SYNC_FILES_ROOT.mkdir();
            }
        } catch (Exception e) {
            logger.error("clearAll failed" + e);
        }
    }

    /**
     * Main mode means the Android main looper thread, or any thread whose DB_MODE value equals
     * MAIN_DB_MODE; every other thread uses the in-flight database and so needs begin() to have
     * set inFlightDB.
     */
    private boolean isMainMode() {
        logger.debug("isMainMode called");
        boolean isMainMode = true;

        if (!(Looper.getMainLooper().getThread() == Thread.currentThread()) && !(DB_MODE.get() != null && DB_MODE.get()
            .equals(MAIN_DB_MODE))) {
            isMainMode = false;
            logger.debug("isMainMode=false");
        } else {
            logger.debug("isMainMode=true");
        }

        return isMainMode;
    }

    /**
     * Removes children first because File.delete() cannot remove a non-empty directory; the first
     * failure throws FileNotFoundException and stops the walk.
     */
    private void delete(File f) throws IOException {
        if (f.isDirectory()) {
            for (File c : f.listFiles()) {
                delete(c);
            }
        }

        logger.info("deleting file:" + f.getAbsolutePath());
        if (!f.delete()) { throw new FileNotFoundException("Failed to delete file: " + f); }
    }

    /**
     * Collects absolute paths of regular files only; directories are walked but not listed, so
     * removeZombieFiles never deletes a directory.
     */
    private List<String> getAllFiles(File file, List<String> allFiles) throws IOException {
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                getAllFiles(f, allFiles);
            }
        } else {
            allFiles.add(file.getAbsolutePath());
        }
        return allFiles;
    }

    /**
     * Deletes every file under syncFiles that no non-folder row of the current mode's database
     * points to. Paths are compared from the 'syncFiles' segment on, so
     * /a/files/syncFiles/1000-a.txt and /b/files/syncFiles/1000-a.txt count as the same file. The
     * result of each delete is not checked.
     */
    private void removeZombieFiles() throws SyncSystemException {
        List<SyncContentItemORM> all = getAll();
        List<String> allFiles = new ArrayList<String>();
        List<String> allFilesOnDisk = new ArrayList<String>();
        try {
            for (SyncContentItemORM next : all) {
                if (!next.isFolder()) {
                    String filePath = next.getFilePath();
                    // Each stored path must contain 'syncFiles', since indexOf returns -1
                    // otherwise and substring(-1) throws.
                    allFiles.add(filePath.substring(filePath.indexOf(SYNC_FILES_FOLDER)));
                }
            }

            allFilesOnDisk = getAllFiles(SYNC_FILES_ROOT, allFilesOnDisk);
            logger.info("allFiles on db number:" + allFiles.size() + " onDisks file number " + allFilesOnDisk.size());

            for (String nextFileOnDisk : allFilesOnDisk) {
                if (!allFiles.contains(nextFileOnDisk.substring(nextFileOnDisk.indexOf(SYNC_FILES_FOLDER)))) {
                    logger.info("deleting file:" + nextFileOnDisk);
                    File fileToDelete = new File(nextFileOnDisk);
                    fileToDelete.delete();
                }

            }

        } catch (IOException e) {
            logger.error("removeZombieFiles failed" + e);
            throw new SyncSystemException("removeZombieFiles failed ", e);
        }
    }

    /**
     * Reflects only the main helper's open state.
     */
    public boolean isDbReady() {
        return mainDB.isOpen();

    }

    /**
     * Returns the type of the provided column. Field names must match those declared within the SyncContentItemORM entity in order to be detectable. 
     * @param key - SyncItemKey enum containing the field name, caseSensitive
     * @return the type of the column with the key name, Object.class if the key can't be found (NoSuchFieldException)
     */
    private Class getColumnType(SyncItemKey key) {
        Class type;
        try {
            // getDeclaredField sees fields declared on SyncContentItemORM itself, not inherited
            // ones.
            type = SyncContentItemORM.class.getDeclaredField(key.name()).getType();
        } catch (NoSuchFieldException nsfe) {
            type = Object.class;
        }
        return type;
    }

    /**
     * Returns true if the specified column by key is of numeric type
     * @param key - SyncItemKey containing the field name, case sensitive
     * @return <code>true</code> if the specified column is of numeric type, else <code>false</code>
     */
    private boolean isColumnNumeric(SyncItemKey key) {
        // Boxed types such as Integer pass the isAssignableFrom test; among primitives only int,
        // long, double and short count as numeric.
        Class<?> c = (Class<Number>) Number.class;
        Class type = getColumnType(key);

        //type may be a primitive type, therefore Integer.class.isAssignableFrom(int.class) will fail since the only way to insatiate a  Number is by using a wrapper object type like Integer 
        return c.isAssignableFrom(type) || type == int.class || type == long.class || type == double.class || type == short.class;
    }
}
