/*
 * Watches one local file and saves the edit when the file is closed after writing. An offline item
 * is renamed and its record updated in the sync database. Any other item is first checked out and
 * checked in to the repository. If that fails, the file is added to the sync database as a new
 * item with status Uploading. The observer stops after its first close-write event. The
 * cachedItems map shared with the caller receives the new item on upload or sync add.
 */
package com.ibm.ecm.navigator.docprovider;

import android.content.Context;
import android.os.FileObserver;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.constants.IBMECMContentSourceType;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.factory.IBMECMFactory;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemException;
import com.ibm.ecm.navigator.sync.execution.SyncContextExecutor;
import com.ibm.ecm.navigator.sync.execution.SyncContextTemplate;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.utils.DateFormatter;
import com.ibm.ecm.navigator.utils.FileUtils;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocProviderFileObserver extends FileObserver {

    static final String TAG = "DocProviderFileObserver";
    // watch for the file being closed after writing
    static final int mask = FileObserver.CLOSE_WRITE;
    public static final Logger logger = LoggerFactory.getLogger(DocProviderFileObserver.class);
    /**
     * The file whose absolute path is passed to the FileObserver superclass and read or renamed
     * when the event fires.
     */
    File file;
    String documentId;
    IBMECMRepository repository;
    IBMECMContentItem item;
    /**
     * Map owned by the caller; it is keyed by server id, or by uuid as a string for offline items
     * without one.
     */
    HashMap<String,IBMECMContentItem> cachedItems;
    Context context;
    
    public DocProviderFileObserver(File file, String documentId, 
    		Context ctx, 
    		IBMECMRepository repository, IBMECMContentItem item,
		HashMap<String,IBMECMContentItem> cachedItems) {
        // Reports only close-after-write on this path, and only after startWatching has been
        // called on the observer.
        super(file.getAbsolutePath(), mask);
        this.file = file;
        this.documentId = documentId;
        this.context = ctx;
        this.repository = repository;
        this.item = item;
        this.cachedItems = cachedItems;
    }
    
    public void onEvent(int event, String path) {

        switch (event) {
            case FileObserver.CLOSE_WRITE:
                logger.info(TAG, "CREATE:" + file.getAbsolutePath());
                // Offline items never reach the repository here; other items fall back to the sync
                // DB only when uploadUpdatedDocument returns false.
                if (item instanceof IBMECMOfflineContentItem) {
                	//update the offline item in local DB
                	updateLocalDB(file, (IBMECMOfflineContentItem)item, cachedItems);
                } else if (!uploadUpdatedDocument(file, item, cachedItems)) {
                	//add update document into sync DB
                	addUpdatedItem(file, item, cachedItems);
                }
                // Runs whatever the outcome above, so later saves of the same file raise no
                // further events on this observer.
                stopWatching();
            	break;
                
            default:
                break;
        }
    }
    
    public void close() {
    	super.finalize();
    }
    
    private boolean updateLocalDB(final File file, final IBMECMOfflineContentItem item, 
    	HashMap<String,IBMECMContentItem> cachedItems
    ) {
    	boolean updated = false;
    	logger.info("item:"+item.getName()+" id:"+item.getId());
    	final IBMECMOfflineContentItem updatedOfflineItem = item;
    	// The status, size and date are set on the passed item itself, so they change in memory
    	// even when the rename below fails.
    	updatedOfflineItem.setStatus(SyncDB.Status.Modified.name());
    	//update file size
    	int fileSize = (int)file.length();
    	// Stored as an int, so the size is exact only for files smaller than 2 GiB.
    	updatedOfflineItem.setFileSize(fileSize);
    	//update last modified date
    	Date newDate = new Date();
    	String newDateString = DateFormatter.stringFromDateGMT(newDate);
    	updatedOfflineItem.setLastModified(newDateString);
    	//update file path
    	final String newPath = updatedOfflineItem.getFilePath().substring(0, updatedOfflineItem.getFilePath().lastIndexOf(File.separator))
    			+File.separator+System.currentTimeMillis()+"-"+updatedOfflineItem.getName();
        // Keeps the directory of the stored path, not the watched file's, and prefixes the name
        // with the current milliseconds, e.g. /a/report.docx becomes /a/12345-report.docx. A
        // stored path with no separator makes substring throw.
        File newFile = new File(newPath);
    	// The database is touched only after a successful rename; otherwise false is returned and
    	// the file keeps its old name.
    	if(file.renameTo(newFile)) {
    		//rename the file first
    		updatedOfflineItem.setFilePath(newPath);
    		//update local DB
    		SyncContextTemplate template = new SyncContextTemplate();
    		// A SyncSystemException inside the executor is only logged, so updated becomes true
    		// whenever the rename succeeded.
    		template.runAsMain(new SyncContextExecutor(){
                public void execute(){try{
                    SyncSystemContentProvider provider = SyncSystemContentProvider.getInstance();
                    provider.updateItemByUUID(updatedOfflineItem);
                } catch (SyncSystemException e){
                	logger.error(e.toString());
                	e.printStackTrace();
                }}
            }); 
        	updated = true;
    	}
    	return updated;
    }
    
    private boolean uploadUpdatedDocument(File file, IBMECMContentItem item, 
    		HashMap<String,IBMECMContentItem> cachedItems
    	) {
    	boolean uploaded = false;
		String documentId = item.getId();
		
    	// With no repository nothing is uploaded, and onEvent then adds the file to the sync DB.
    	if (repository == null) {
    		return uploaded;
    	}
		InputStream is;
		try {
			//check in
			IBMECMContentItem lastVersionItem = repository.retrieveItem(documentId);
			String fileName = lastVersionItem.getName();
			IBMECMItemProperties criterias = IBMECMFactory.getInstance().getIBMECMItemProperties();
			criterias.add("DocumentTitle", lastVersionItem.getName());
			String mimetype = FileUtils.getMimeTypeForFile(file);
			is = new FileInputStream(file);
			// A FileNotFoundException or IBMECMRuntimeException from here on leaves uploaded
			// false, so the edit is queued in the sync DB instead.
			IBMECMContentItem checkedOutContentItem = lastVersionItem.checkout();
			IBMECMContentItem updatedItem = checkedOutContentItem.checkIn(fileName, 
				checkedOutContentItem.getClassId(), IBMECMContentSourceType.DOCUMENT, mimetype, 
				is,
				criterias, 
				false
			);
			// The checked-in item is cached under its own returned id, which may differ from
			// documentId.
			cachedItems.put(updatedItem.getId(), updatedItem);
			uploaded = true;
		} catch (FileNotFoundException e) {
			// ignore.
		} catch (IBMECMRuntimeException e) {
			// ignore.
		}
		return uploaded;
    }
    
    private boolean addUpdatedItem(File file, IBMECMContentItem item, 
    		HashMap<String,IBMECMContentItem> cachedItems
    	) {
    	boolean added = false;
		logger.info("add update item:"+item.getName()+" id:"+item.getId()+
			" into local db file size:"+file.length());
		// Wraps the online item as an offline record that points at the watched file.
		final IBMECMOfflineContentItem updatedOfflineItem = new IBMECMOfflineContentItem(item);
		updatedOfflineItem.setFilePath(file.getAbsolutePath());
		updatedOfflineItem.setParentFolderUUID((long)-2);
		// Uploading here, where updateLocalDB sets Modified.
		updatedOfflineItem.setStatus(SyncDB.Status.Uploading.name());
    	//update file size
    	int fileSize = (int)file.length();
    	updatedOfflineItem.setFileSize(fileSize);
    	//update last modified date
    	Date newDate = new Date();
    	String newDateString = DateFormatter.stringFromDateGMT(newDate);
    	updatedOfflineItem.setLastModified(newDateString);
    	//update file path
    	final String newPath = updatedOfflineItem.getFilePath().substring(0, updatedOfflineItem.getFilePath().lastIndexOf(File.separator))
    			+File.separator+System.currentTimeMillis()+"-"+updatedOfflineItem.getName();
        final File newFile = new File(newPath);
    	// Same rule as updateLocalDB: nothing is stored unless the rename succeeds.
    	if(file.renameTo(newFile)) {
    		//rename file path
    		updatedOfflineItem.setFilePath(newPath);
    		SyncContextTemplate template = new SyncContextTemplate();
    		template.runAsMain(new SyncContextExecutor(){
                public void execute(){try{
    				logger.info("trying to add update item:"+updatedOfflineItem.getName()+" id:"+updatedOfflineItem.getId()+
    						" into local db file size:"+newFile.length());
        			// addItem returns the stored record, whose path, uuid and size are copied back
        			// onto the in-memory object.
        			IBMECMOfflineContentItem addedItem = SyncSystemContentProvider.getInstance().addItem(updatedOfflineItem, newPath, newFile);
    				logger.info("finish to add update item:"+addedItem.getName()+" id:"+addedItem.getId()+
    						" into local db file size:"+addedItem.getFileSize());
        			//update file path
        			updatedOfflineItem.setFilePath(addedItem.getFilePath());
        			updatedOfflineItem.setUuid(addedItem.getUuid());
        			updatedOfflineItem.setFileSize((int)addedItem.getFileSize());
        			// Keys by server id when present, otherwise by uuid as a string, the same way
        			// sortCursor keys offline items.
        			if (updatedOfflineItem.getId()!=null) {
        				cachedItems.put(updatedOfflineItem.getId(), updatedOfflineItem);
        			} else {
        				cachedItems.put(String.valueOf(updatedOfflineItem.getUuid()), updatedOfflineItem);
        			}
                } catch (SyncSystemException e){
                	logger.error(e.toString());
                	e.printStackTrace();
                }}
            });
        	// True once the rename succeeds, even if addItem threw inside the executor and nothing
        	// was cached.
        	added = true;
    	}
    	return added;
    }
}
