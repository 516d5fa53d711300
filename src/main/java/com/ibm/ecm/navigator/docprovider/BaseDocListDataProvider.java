package com.ibm.ecm.navigator.docprovider;

import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.database.MatrixCursor.RowBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.text.TextUtils;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseBaseFragment;
import com.ibm.ecm.navigator.utils.PrivilegesUtil;
import com.ibm.ecm.navigator.utils.StringUtils;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMContentItemDecorator;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base for document-provider list builders: turns content items into MatrixCursor rows with the
 * platform document columns and sorts them by the sort order the provider is asked for.
 */
public class BaseDocListDataProvider {
	
	public static final String DOCUMENT_PROVIDER_LOGIN_ACTION = "com.ibm.ecm.navigator.app.LoginAppReceiver";

	public static final Logger logger = LoggerFactory.getLogger(BaseDocListDataProvider.class);
	
	/**
	 * Maps the column part of a sort order to a sort key; only the three keys listed here resolve,
	 * any other column gives null and sortCursor then throws on it.
	 */
	protected static HashMap<String,String> dataFieldMapHashMap = new HashMap<String, String>(){{
		put("_display_name", "");
		put("last_modified", "DateLastModified");
		put("_size", "contentSize");
	}};
	
	/**
	 * Adds one row for the item; a null item passes the log line and then throws on getMimetype.
	 */
	public void includeFile(MatrixCursor result, 
			IBMECMContentItem item, String documentId) throws FileNotFoundException {
		logger.info("item is null:"+(item==null));
		RowBuilder row = result.newRow();
		row.add(Document.COLUMN_DOCUMENT_ID, documentId);
		//get file name or folder name
		String mime = item.getMimetype();
		String docTitle;
		if (item.isFolder()) {
			// Folders always report the directory mime type whatever the item stores, so the later
			// image check never matches a folder.
			mime = Document.MIME_TYPE_DIR;
			docTitle = BrowseBaseFragment.getFolderDisplayName(item);
		} else {
			docTitle = item.getName();
		}
		row.add(Document.COLUMN_DISPLAY_NAME, docTitle);
		
		//update mime type
		row.add(Document.COLUMN_MIME_TYPE, mime);
		//update the flag when check in/out
		int flags = 0;
		if (!item.isFolder() && PrivilegesUtil.canCheckOutDocument(item)) {
			logger.info("allow to edit doc:"+item.getName()+" id:"+documentId);
			flags|=Document.FLAG_SUPPORTS_WRITE;
		}
		//update the flag when creating new doc into repository folder
		if (!documentId.equals(Constants.REPOSITORY_DOCUMENT_ID) && item.isFolder() &&
				PrivilegesUtil.canAddFileAction(item)) {
			logger.info("allow to add file into folder:"+item.getName()+" id:"+documentId);
			flags|=Document.FLAG_DIR_SUPPORTS_CREATE;
		}
		
		//update the flag to show thumbnail for image 
		if(mime != null && mime.startsWith("image/")){
			flags|=Document.FLAG_SUPPORTS_THUMBNAIL;
		}
		row.add(Document.COLUMN_FLAGS, flags);
		
		//update document size
		row.add(Document.COLUMN_SIZE, item.getContentSize());
		
		//update the last modified date
		row.add(Document.COLUMN_LAST_MODIFIED, IBMECMContentItemDecorator.getLastModifiedDate(item));
	}
	
	/**
	 * True when the parent was last listed with this sort order, null included, so its cached
	 * cursor can be reused.
	 */
	protected boolean isLastSort(HashMap<String, String> lastSort, String parentDocumentId, String sortOrder) {
		return lastSort.containsKey(parentDocumentId) && TextUtils.equals(sortOrder, lastSort.get(parentDocumentId));
	}

	/**
	 * Ends a failed load: the cursor's extras stop loading and carry the error, and the client is
	 * told to query again.
	 */
	protected void endLoadingWithError(Bundle extras, IBMECMRuntimeException exception, Context ctx, Uri uri) {
		if (extras != null) {
			extras.putBoolean(DocumentsContract.EXTRA_LOADING, false);
			extras.putString(DocumentsContract.EXTRA_ERROR, exception.getMessage());
		}
		ctx.getContentResolver().notifyChange(uri, null);
	}

	/**
	 * Any occurrence of DESC counts, so "last_modified DESC" is descending and "_size ASC" is not;
	 * a null sort order is not.
	 */
	protected boolean isDescend(String sortOrder) {
		return sortOrder != null && sortOrder.indexOf("DESC")>=0;
	}
	
	/**
	 * Expects "column direction" with a space; a sort order with no space makes substring throw,
	 * e.g. "_size DESC" gives "_size". A null sort order gives null.
	 */
	protected String getSortColumn(String sortOrder) {
		return sortOrder == null ? null : dataFieldMapHashMap.get(sortOrder.substring(0,sortOrder.indexOf(" ")));
	}
	
    /**
     * Sorts items in place, then adds a row for each folder and each document the user may view,
     * and records each shown item in cachedItems under its document id.
     */
    public MatrixCursor sortCursor(String[] projection, List<IBMECMContentItem> items, 
    		final String sortOrder, HashMap<String,IBMECMContentItem> cachedItems) {
    	logger.info("items:"+items.size());
        final MatrixCursor result = new MatrixCursor(projection);
    	final String sortColumn = getSortColumn(sortOrder);
    	final boolean isDesc = isDescend(sortOrder);
		// A null sort order keeps the items in the order they were fetched.
		if (sortOrder != null) {
			// The map holds the COLUMN_* names as keys, so these equals checks compare against the
			// value each column maps to.
			if (sortColumn.equals(dataFieldMapHashMap.get(Document.COLUMN_DISPLAY_NAME))) {
				Collections.sort(items, new Comparator<IBMECMContentItem>() {
					@Override
					public int compare(IBMECMContentItem lhs, IBMECMContentItem rhs) {
						// The isDesc branch compares rhs to lhs, which orders descending.
						return isDesc?rhs.getName().compareTo(lhs.getName()):
							lhs.getName().compareTo(rhs.getName());
					}
				});
			} else if (sortColumn.equals(dataFieldMapHashMap.get(Document.COLUMN_LAST_MODIFIED))) {
				logger.info("sort by "+sortOrder);
				Collections.sort(items, new Comparator<IBMECMContentItem>() {
					@Override
					public int compare(IBMECMContentItem lhs, IBMECMContentItem rhs) {
						String ds1 = IBMECMContentItemDecorator.getLastModifiedDate(lhs);
						String ds2 = IBMECMContentItemDecorator.getLastModifiedDate(rhs);
						int result = 0;
						try {
							Date d1 = StringUtils.stringToFormatedDate(ds1);
							Date d2 = StringUtils.stringToFormatedDate(ds2);
							result = isDesc?d2.compareTo(d1): d1.compareTo(d2);
						} catch (Exception e) {
							logger.error("====================================================================================");
							logger.error(e.toString());
				            logger.error("parsing modified date "+ds1+" on item1 "+lhs.getName());
				            logger.error("parsing modified date "+ds2+" on item1 "+rhs.getName());
				            logger.error("====================================================================================");
							// An unparsable date makes the pair compare equal, so the sort still
							// finishes but those items keep no defined order.
							result = 0;
						}
						return result;
					}
				});
			} else {
				Collections.sort(items, new Comparator<IBMECMContentItem>() {
					@Override
					public int compare(IBMECMContentItem lhs, IBMECMContentItem rhs) {
						// The long difference is cast to int, so sizes further apart than the int
						// range can wrap and flip the sign.
						return (int) (isDesc?rhs.getContentSize() - lhs.getContentSize():
							lhs.getContentSize()-rhs.getContentSize());
					}
				});
				
			}
		}
        for (IBMECMContentItem item:items) {
        	try {
	        	if ((!item.isFolder() && PrivilegesUtil.canViewDoc(item)) || item.isFolder()) {
		            String documentId = item.getId();
		            // Offline items with no server id fall back to their numeric uuid as the
		            // document id.
		            if (documentId == null && item instanceof IBMECMOfflineContentItem) {
		            	//for offline content, use the uuid as the identifier for document id
		            	documentId = String.valueOf(((IBMECMOfflineContentItem)item).getUuid());
		            }
		            if (documentId!=null) {
			    		includeFile(result, item, documentId);
			            cachedItems.put(documentId, item);
		            } else {
		            	logger.error(item.getName()+" documentId is null");
		            }
	        	}
        	} catch (Exception e) {
        		e.printStackTrace();
        		logger.error(e.toString());
        	}
        }
        return result;
    }
    
    //create an initial file used for creating a new document
    public File createInitFile(Context ctx) {
    	File newFile = null;
        try {
			newFile = File.createTempFile("IBMECMDocProvider", "docx", ctx.getCacheDir());
			String file = newFile.getAbsolutePath();
	        FileWriter fw = new FileWriter(file, true);
	        BufferedWriter bw = new BufferedWriter(fw);
	        bw.write("initial file for creating doc from document providers.");
	        bw.close();
			logger.info("initial file for creating doc is done!");
		} catch (Exception e) {
			logger.error(e.toString());
			newFile = null;
		}
       return newFile;
    }
    
    /**
     * Broadcasts the login action so a receiver can prompt the user to sign in.
     */
    protected void sendLoginBroadcastEvent(Context ctx) {
        logger.info("login request broadcast will be sent.");
    	Intent loginEvent = new Intent();
    	loginEvent.setAction(DOCUMENT_PROVIDER_LOGIN_ACTION);
    	ctx.sendBroadcast(loginEvent);
        logger.info("login broadcast event was sent.");
    }
}
