/*
 * Brings a stored item in line with the server's latest version. handle() fetches the server item
 * by vsId when none was given, and merges folders directly. For documents it compares major
 * version, minor version and name. Locally changed documents are only re-saved, a Modified one as
 * Conflicting. Other documents that differ are downloaded over their old file, renamed to the
 * server file name and merged. Any merged result is saved with status Modified.
 */
package com.ibm.ecm.navigator.sync.handlers;

import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.navigator.sync.exceptions.SyncExecutionException;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemException;
import com.ibm.ecm.navigator.sync.provider.SyncServerDataProvider;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.utils.Message;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMBaseContentItem;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;

import java.io.File;
import java.io.IOException;

public class SyncUpdateHandler extends SyncBaseHandler implements SyncHandlerInterface
{

	private IBMECMOfflineContentItem dbItem;
	private IBMECMContentItem serverItem;
	
	public SyncUpdateHandler(int parentUUID, IBMECMOfflineContentItem dbItem, IBMECMContentItem serverItem, SyncSystemContentProvider contentProvider, SyncServerDataProvider serverDataProvider)
	{
		super(parentUUID, contentProvider, serverDataProvider);
		
		this.dbItem = dbItem;
		this.serverItem = serverItem;
	}
	
	public void handle() throws SyncExecutionException
	{
		logger.info("Update handling item with name: " + dbItem.getName() + " id:" + dbItem.getId() + " vsId:" + dbItem.getVSId());
		// Must be non-null for documents, since it is compared with equals.
		String status = dbItem.getStatus();
		IBMECMOfflineContentItem mergedItem = null;
		
		// simplest operation implementation with version numbers comparison
		if(serverItem == null)
		{
			try
			{
				// Without a given server item, the latest version is fetched by version series,
				// and a failure aborts the update.
				serverItem = serverDataProvider.retrieveItemLastVersion(dbItem.getVSId(),dbItem.isFolder());
			}
			catch(IBMECMRuntimeException e)
			{
				logger.error(e.getMessage());
				throw new SyncExecutionException(e);
			}
		}
		
		if(dbItem.isFolder()) {
			// Teamspace folders take their name from the teamspace name property and keep the stored mimetype
			
			IBMECMOfflineContentItem folderItem = new IBMECMOfflineContentItem(serverItem);
			
			if(folderItem.getClassId() != null && folderItem.getClassId().equals("ClbTeamspace") && 
				folderItem.getProperties().get("ClbTeamspaceName") != null){
    			  folderItem.setName((String)folderItem.getProperties().get("ClbTeamspaceName").getValue());
    			  folderItem.setMimetype(dbItem.getMimetype());
    		}
			
			mergedItem = contentProvider.mergeContentItems(dbItem, folderItem);
		}

		else {
			
			IBMECMBaseContentItem lastVersionItem = new IBMECMBaseContentItem(serverItem);
			// Compare to see if updates have really occurred:
			String dbMajorVersion = dbItem.getMajorVersion();
			String serverMajorVersion = lastVersionItem.getMajorVersion();
			String dbMinorVersion = dbItem.getMinorVersion();
			String serverMinorVersion = lastVersionItem.getMinorVersion();
			
			
			// Locally modified, suspended or conflicting documents are never overwritten here;
			// they are only re-saved when the server differs, a modified one as Conflicting.
			if(status.equals(SyncDB.Status.Modified.name()) || status.equals(SyncDB.Status.Suspended.name()) || status.equals(SyncDB.Status.Conflicting.name())) {
				
				// A null stored version never counts as a difference, so only a differing non-null
				// version or a new name gets past this check.
				if(!(	(dbMajorVersion != null && !dbMajorVersion.equals(serverMajorVersion)) || 
						(dbMinorVersion != null && !dbMinorVersion.equals(serverMinorVersion)) ||
						!dbItem.getName().equals(lastVersionItem.getName())))
				{
					return;
				}
				// Update the status to reflect the conflict
				try
				{
					// Only Modified turns into Conflicting. Suspended and Conflicting items are
					// re-saved with their status unchanged, and no content is downloaded.
					if (status.equals(SyncDB.Status.Modified.name()))
						dbItem.setStatus(SyncDB.Status.Conflicting.name());
					contentProvider.updateItemByUUID(dbItem);
					// Stop processing this item for now
					return;
				}
				catch (SyncSystemException eEx)
				{
					throw new SyncExecutionException (eEx);
				}
				
			} 
			else 
			// Item is neither modified nor in a conflict state
			{

				if(	
						// Has a different version 
						(dbMajorVersion != null && !dbMajorVersion.equals(serverMajorVersion)) ||
						(dbMinorVersion != null && !dbMinorVersion.equals(serverMinorVersion)) ||
						// Or New Name
						!dbItem.getName().equals(lastVersionItem.getName())) 
				{
		
					lastVersionItem.getDocumentURL().toString();
					File downloadedFilePath;
					int uuid = dbItem.getUuid();
					// Any failure in finding the old file ends the update quietly and leaves the
					// item as it was.
					try
					{
						// get the old file path
						downloadedFilePath = new File(contentProvider.getItemFile(uuid));
					}
					catch (Exception e)
					{
						logger.error(e.getMessage());
						return;
					}
					// The new content is written to the old file's path before the rename.
					try
					{
						// download file content from server
						serverDataProvider.retrieveDocumentItem(serverItem, downloadedFilePath);
					} catch(IBMECMRuntimeException e)
					{
						logger.error(e.getMessage());
						throw new SyncExecutionException(e);
					}

					// rename the downloaded file to the updated file name (based on server)
					String suggestedFilename = serverItem.getFileName();
					String path = downloadedFilePath.getPath();
					// The tail after the last '-' in the stored path is replaced by the server
					// file name, at every place it occurs. Example: .../12-report.pdf with server
					// name report-v2.pdf becomes .../12-report-v2.pdf. With no '-', the whole path
					// is the tail and the new path is the bare file name.
					path  = path.substring(path.lastIndexOf("-")+1);
					String newPath = downloadedFilePath.getPath().replace(path, suggestedFilename);
					// The renamed file must stay in the old file's folder. A failed rename also
					// aborts.
					if(!isWithinFolder(downloadedFilePath.getAbsoluteFile().getParentFile(), new File(newPath)))
					{
						throw new SyncExecutionException(new Message("Invalid file name: " + suggestedFilename));
					}
					if(!downloadedFilePath.renameTo(new File(newPath)))
					{
						throw new SyncExecutionException(new Message("Failed to rename updated file"));
					}
					dbItem.setFilePath(newPath);
					
					mergedItem = contentProvider.mergeContentItems(dbItem, lastVersionItem);
				}
			}
		}
		// A document whose versions and name match leaves mergedItem null, so nothing is saved.
		if(mergedItem != null){
			// Set for merged folders and documents alike.
			mergedItem.setStatus(SyncDB.Status.Modified.name());
			try
			{
				contentProvider.updateItemByUUID(mergedItem);
			} catch (SyncSystemException eEx)
			{
				throw new SyncExecutionException(eEx);
			}
		}
	}
	
	private static boolean isWithinFolder(File folder, File file)
	{
		// getParentFile returns null for a path with no parent, and that case counts as outside.
		if (folder == null)
		{
			return false;
		}
		try
		{
			String folderPath = folder.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;
			return filePath.startsWith(prefix);
		}
		catch (IOException e)
		{
			return false;
		}
	}
}
