/*
 * Adds one server item to the local sync store. handle() finds the local parent folder path,
 * checks the folder-level limit and registers the item with the server for sync. It then downloads
 * a document through storeItem or creates a folder record through storeFolderItem. storeFolderItem
 * pages through the folder's children and stores each one, recursing into subfolders with the new
 * folder's UUID as parent. The sync item id, registration id and teamspace id held in fields are
 * copied onto the stored records, so they must be settled by the constructor or by handle() before
 * any store call.
 */
package com.ibm.ecm.navigator.sync.handlers;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.collection.IBMECMResultSet;
import com.ibm.ecm.api.coresdk.exception.IBMECMRuntimeException;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItemProperty;
import com.ibm.ecm.api.coresdk.model.IBMECMSyncDevice;
import com.ibm.ecm.api.coresdk.model.IBMECMSyncItem;
import com.ibm.ecm.navigator.sync.exceptions.SyncExecutionException;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemException;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemItemNotFound;
import com.ibm.ecm.navigator.sync.provider.SyncServerDataProvider;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.sync.utils.IBMECMSyncUtils;
import com.ibm.ecm.navigator.utils.FileUtils;
import com.ibm.ecm.navigator.utils.Message;
import com.ibm.ecm.navigator.utils.PrivilegesUtil;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMBaseContentItem;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SyncAddHandler extends SyncBaseHandler implements SyncHandlerInterface
{
   
   /**
    * Means no folder-level limit when compared with the level setting. The sync-item constructor
    * also passes it as the parent UUID, and handle() treats that as having no local parent because
    * it is not above 0.
    */
   public static final  int SYNC_FOLDER_LEVEL_UNLIMITED=-1;
   
   private IBMECMBaseContentItem serverItem;
   /**
    * True only when the handler is built from a sync item by the third constructor. It selects the
    * registration branch in handle() and lets the root folder keep the sync item's subtype.
    */
   private boolean isSyncItem = false;
   private String  syncItemId;
   private IBMECMSyncItem syncItem;
   /**
    * Copied onto stored records. It defaults to 0, is inherited from a parent item, or is replaced
    * in handle() by the device registration of a sync item.
    */
   private int registrationId;
   /**
    * Copied onto stored records. It is inherited from a parent item or found in handle() for a
    * sync item.
    */
   private String teamspaceId;
   
   /**
    * The server item goes through setServerItem, so the handler keeps a new IBMECMBaseContentItem
    * built from it rather than the caller's object.
    */
   public SyncAddHandler(long parentUUID,IBMECMContentItem serverItem, SyncSystemContentProvider contentProvider, SyncServerDataProvider serverDataProvider)
   {
      super(parentUUID, contentProvider, serverDataProvider);
   	if(syncItemId == null && syncItem != null){
   		syncItemId = syncItem.getId();
   	}
      if (serverItem instanceof IBMECMBaseContentItem)
      {
         setServerItem(serverItem);
      }
      else
      {
         setServerItem(new IBMECMBaseContentItem(serverItem));
      }
   }
   
   /**
    * A null parent gives parent UUID -1, so handle() places the item under the sync root.
    * Otherwise the parent's sync item id, registration id and teamspace id pass on to the new
    * records.
    */
   public SyncAddHandler(IBMECMOfflineContentItem parentItem, IBMECMContentItem serverItem, SyncSystemContentProvider contentProvider, SyncServerDataProvider serverDataProvider)
   {
      this(parentItem!=null ? parentItem.getUuid() : -1, serverItem, contentProvider, serverDataProvider);
   	if (parentItem!=null){
   		syncItemId = parentItem.getSyncItemId();
   		registrationId = parentItem.getRegistrationId();
   		teamspaceId = parentItem.getTeamspaceId();
   	}

   }
   /**
    * Starts from the sync root, since SYNC_FOLDER_LEVEL_UNLIMITED (-1) is not a positive parent
    * UUID. syncItem must be non-null because its id is read at once.
    */
   public SyncAddHandler(IBMECMContentItem syncServerItem, IBMECMSyncItem syncItem, SyncSystemContentProvider contentProvider, SyncServerDataProvider serverDataProvider)
   {
      this(SYNC_FOLDER_LEVEL_UNLIMITED, syncServerItem, contentProvider, serverDataProvider);
      this.syncItem = syncItem;
      this.syncItemId = syncItem.getId();
      this.isSyncItem = true;
   
   }
   
 
   public void handle() throws SyncExecutionException
   {

      logger.info("Add handling item with name: " + serverItem.getName() + " id:" + serverItem.getId() + " vsId:" + serverItem.getVSId());
         
      // Check folder limit
      String parentPath=SyncDB.SYNC_FILES_ROOT+"/";
      // Cleared for sync items, whose path recomputes it, so a teamspace id from an earlier run is
      // not carried into this item's records; other items keep the one taken from their parent.
      if (isSyncItem)
         teamspaceId = null;
      // Only a positive UUID names a stored parent. If that parent is gone from the store, the add
      // ends without error and stores nothing.
      if (parentUUID>0)
      {
         try
         {
            parentPath=contentProvider.getItemByUUID(getParentUUID()).getFilePath();
         }
         catch(SyncSystemItemNotFound ex)
         {
            logger.info("No Found for Addhandling item with name: " + serverItem.getName() + " id:" + serverItem.getId() + " vsId:" + serverItem.getVSId());
            return;
         }
      }
        
      // The limit applies only when this handler's item is a document: its parent path must have
      // fewer than 999 levels as counted by extractLevelFromFolderPath.
      if (!isUnderFoldersLevelLimit(parentPath))
      {
         logger.info("Is not under folder level limit for Addhandling item with name: " + serverItem.getName() + " id:" + serverItem.getId() + " vsId:" + serverItem.getVSId());
         return;
      }
      
      if(isSyncItem && syncItem != null){
        
    	  if(serverItem != null && serverItem.isOfflineEnabled()){
    	  
    		  if(serverItem.isFolder()){
    			  // A teamspace folder is renamed to its teamspace name and is itself the
    			  // teamspace, so its own id becomes the teamspace id on its records.
    			  if (serverItem.getClassId().equals("ClbTeamspace") && serverItem.getProperties() != null && serverItem.getProperties().get("ClbTeamspaceName") != null){
    				  serverItem.setName((String)serverItem.getProperties().get("ClbTeamspaceName").getValue());
    				  teamspaceId = serverItem.getId();
    			  }
    			  else{
    				  try {
    					  
    				   	
    				   	// Other folders look for a ClbTeamspace attribute in their categorized
    				   	// attributes, and the first set that has it gives the teamspace id. If
    				   	// none has it, teamspaceId stays null from the reset above. A failed
    				   	// lookup ends the add without storing anything.
    				   	IBMECMItemProperties [] properties = serverDataProvider.retrieveCategorizedItemAttributes(serverItem.getId());
    				   	
    				   	for(IBMECMItemProperties property : properties){
    				   			   	
    				   		IBMECMItemProperty item = property.get("ClbTeamspace");    				   				   		
    				       	if(item != null){
    				       		teamspaceId = (String)property.get("ClbTeamspace").getValue();
    				       		break;
    				       	}
    				       	
    				    }
    				}
    			  catch (IBMECMRuntimeException e)
    			  {
    				   logger.info(e.getMessage()  + " on retrieveCategorizedItemAttributes for Add handling item with name: " + serverItem.getName() + " id:" + serverItem.getId() + " vsId:" + serverItem.getVSId());	
    			       return;
    			  }
    			  }
    		  }
    		  
    		  // Folders are always registered, but documents only with the privViewDoc privilege.
    		  // Any other item, like one not enabled for offline, ends the add without storing.
    		  if ( serverItem.isFolder() || PrivilegesUtil.hasPrivilege(serverItem, "privViewDoc") )
    		  {
    				  IBMECMSyncItem registeredSyncItem;
    				  try
    				  {
 	            		// The sync item is registered under a fixed device id string, and the loop
 	            		// below takes the registration id of the device with that same id. If no
 	            		// device matches, registrationId keeps its earlier value.
 	            		registeredSyncItem = serverDataProvider.registerSyncItemForDevice(syncItem, "{dummy-device-id}");
    				  }
    				  catch(IBMECMRuntimeException e){
    					  logger.error(e.getMessage());
    					  throw new SyncExecutionException (e);
    				  }

    				  IBMECMSyncDevice [] devices = registeredSyncItem.getSyncDevices();
    				  if (devices != null && devices.length >0){
    					  for(IBMECMSyncDevice device : devices){
    						  if (device != null && "{dummy-device-id}".equals(device.getId())){
    							  registrationId = device.getRegistrationId();
    							  break;
    						  }
    						  
    					  }
    				  
    				  }
    				  
    			  try
    			  {
    				  // Registers this item under the registration found above. A server failure
    				  // here or in the device registration aborts the add as a
    				  // SyncExecutionException.
    				  serverDataProvider.registerObjectForSync(serverItem, registrationId );
    			  }
    			  catch(IBMECMRuntimeException e){
					  logger.error(e.getMessage());
					  throw new SyncExecutionException (e);
				  }
    		  }
    		  else{
    			  return;
    		  }
    		  
    	  }
    	  else{
    		  return;
    	  }
      }
      else{
    	  
    	  // Non-sync items reuse the registration id inherited from their parent, or 0 when there
    	  // was none.
    	  if(serverItem.isOfflineEnabled() && (serverItem.isFolder() || PrivilegesUtil.hasPrivilege(serverItem, "privViewDoc")))
    	  {
    		  try
    		  {
    		  		serverDataProvider.registerObjectForSync(serverItem, registrationId);
    		  }
    		  catch(IBMECMRuntimeException e)
    		  {
    				logger.error(e.getMessage());
    				throw new SyncExecutionException(e);
    		  }
    	  }
    	  else
    	  {
    		  return;
    	  }
      }

      // Copy file from server to local path
      if (serverItem!=null)
      {
         // A folder's path is the parent path plus its name. A name such as ../x that resolves
         // outside the parent is rejected before anything is stored.
         if (serverItem.isFolder())
         {
            String folderPath = parentPath+ "/" + serverItem.getName();
            if (!isWithinFolder(parentPath, folderPath))
            {
               logger.error("Invalid folder name for Addhandling item with name: " + serverItem.getName() + " id:" + serverItem.getId());
               throw new SyncExecutionException(new Message("Invalid folder name: " + serverItem.getName()));
            }
            // Store the folder to sync
            storeFolderItem(serverItem, folderPath,parentUUID);
               
         }
         else
         {
            // Store only the item
            storeItem(serverItem, parentPath, parentUUID);
         }         
      }
   }
   
   
   /**
    * Downloads a document into a temporary file beside its final location, then hands the record,
    * the final path and the temporary file to the content provider. It repeats the offline and
    * privViewDoc checks because storeFolderItem calls it for children that handle() never checked.
    */
   public void storeItem(IBMECMContentItem itemFromServer, String parentPath, long parentUUID) throws SyncExecutionException
 	{
 		
	
 		// if offline is not enabled return
 		if(!IBMECMSyncUtils.isOfflineEnabled(itemFromServer)){
 			return;
 		}
 		
 		// if no view doc privilege, return
 		if(!PrivilegesUtil.hasPrivilege(itemFromServer, "privViewDoc")){
 			return;
 		}
 		
 		// Create the local file for the content item
 		String targetFileName = itemFromServer.getName();
 		
 		// Strips separators so the name cannot add directory levels; the separator is matched
 		// literally.
 		targetFileName = targetFileName.replace(File.separator, "");
 		
 		// The millisecond-timestamp suffix makes the download land under a name that differs from
 		// the final file name.
 		String tempName = "_temp_"+Calendar.getInstance().getTimeInMillis();
 		String localFilePath = parentPath + File.separator + targetFileName + tempName;
 		
 		// Paths over 255 characters shorten only the item name. Example: a 200-character parent
 		// path and a 19-character suffix give sizeTemp 220, so the name is cut to 35 characters
 		// and the path is exactly 255. When sizeTemp alone exceeds 255, the name is kept whole.
 		if (localFilePath.length()>255){
 			//split the name
 			int sizeTemp = parentPath.length()+1 + tempName.length();
 			try{
 				int sizeNew = targetFileName.length();
 				int toSize = 255-sizeTemp<0?sizeNew:Math.min(sizeNew, 255-sizeTemp);
 				localFilePath = parentPath + File.separator + targetFileName.substring(0, toSize) + tempName;
 				
 			}catch(StringIndexOutOfBoundsException  out){
 				logger.error (out.getMessage());
 				throw new SyncExecutionException(out);
 			}catch(RuntimeException e){
 				logger.error (e.getMessage());
 				throw new SyncExecutionException(e);
 			}
 			
 		}
 		
 		// Checked after truncation so the path actually used for the temporary file stays inside
 		// the parent folder.
 		if (!isWithinFolder(parentPath, localFilePath)){
 			logger.error("Invalid file name: " + itemFromServer.getName());
 			throw new SyncExecutionException(new Message("Invalid file name: " + itemFromServer.getName()));
 		}
 		
 		File tempDownloadedDataLocation = new File(localFilePath);
 		
 		// The size is narrowed to int, so a size above Integer.MAX_VALUE wraps before the
 		// comparison. When the size is at least the free space, the add fails with an empty
 		// message before any download.
 		int contentSize = (int)itemFromServer.getContentSize();
 		long freeSpace = FileUtils.getFreeSpaceBytes(parentPath);
 		
 		if (contentSize>=freeSpace){
 			Message msg = new Message();
 			
 			
 			throw new SyncExecutionException(msg);
 		}
 		
 		try
 		{
 			// download the content from the server
 			serverDataProvider.retrieveDocumentItem(itemFromServer, tempDownloadedDataLocation);
 		} catch (IBMECMRuntimeException e)
        {
 			logger.error (e.getMessage());
 			throw new SyncExecutionException(e);
 		}
 		
 		
 		IBMECMOfflineContentItem item = new IBMECMOfflineContentItem(itemFromServer);
 		
 		
 		item.setParentFolderUUID(parentUUID);
 		
 		
 		// Records take the handler's ids, so children stored through storeFolderItem share their
 		// root's sync item and registration.
 		item.setSyncItemId(syncItemId);
 		item.setRegistrationId(registrationId);
 		item.setTeamspaceId(teamspaceId);
 		// The final path uses the server's file name, not the display name used for the temporary
 		// file, so it gets its own containment check.
 		String fileName = itemFromServer.getFileName();
 		localFilePath =  parentPath + File.separator + fileName;
 		if (!isWithinFolder(parentPath, localFilePath)){
 			logger.error("Invalid file name: " + fileName);
 			throw new SyncExecutionException(new Message("Invalid file name: " + fileName));
 		}
 		try
 		{
 			// set the content to the db
 			contentProvider.addItem(item, localFilePath, tempDownloadedDataLocation);
 		}
 		catch (SyncSystemException eEx)
 		{
 			logger.error (eEx.getMessage());
 			throw new SyncExecutionException(eEx);
 		}
 		
 	}

 	/**
 	 * Stores the folder and all its possible subItems for sync, if limit is set
 	 * @param itemFromServer
 	 * @param parentPath
 	 * @param parentUUID
	 * @throws SyncExecutionException 
 	 */
 	public void storeFolderItem(IBMECMContentItem itemFromServer, String parentPath, long parentUUID) throws SyncExecutionException
 	{
 		IBMECMOfflineContentItem item =
 				new IBMECMOfflineContentItem(itemFromServer);
 		
 		
 		item.setSyncItemId(syncItemId);
 		item.setRegistrationId(registrationId);
 		item.setParentFolderUUID(parentUUID);
 		// A sync item's own folder keeps its kind, e.g. the personal folder.
 		item.setSubType(isSyncItem && parentUUID < 1 ? syncItem.getSubType() : null);
 		item.setPrivileges(itemFromServer.getPrivileges());
 		item.setTeamspaceId(teamspaceId);
 		// Creating a folder so there is no file content to store

 		IBMECMOfflineContentItem addedItem;
 		try
 		{
 			// The folder record is stored first, and parentPath is replaced by the path the
 			// provider assigned. Children are then checked against and placed under the stored
 			// folder, and they point to its UUID.
 			addedItem=contentProvider.addItem(item, parentPath, (File)null);  
 			parentPath=addedItem.getFilePath();
 		}
 		catch (SyncSystemException eEx)
 		{
 			throw new SyncExecutionException(eEx);
 		}

 		// List childrens
 		IBMECMResultSet<IBMECMContentItem> itemsResultSet = null;
		try
		{
			// All pages are gathered before any child is stored, and a failure on any page aborts
			// the whole folder.
			itemsResultSet = serverDataProvider.retrieveFolderContent(itemFromServer, false, null, false, -1, null);
		}
		catch(IBMECMRuntimeException e)
		{
	 		logger.error(e.getMessage());
	 		// Stop the folder sync;
			throw new SyncExecutionException(e);
		}
		List<IBMECMContentItem> items = new ArrayList<IBMECMContentItem>();      
		
		if (itemsResultSet!=null)
		{
 			items.addAll(itemsResultSet.getItems());
                 
 			while(itemsResultSet != null && itemsResultSet.hasMore())
 			{
 				try
 				{
 					itemsResultSet = serverDataProvider.retrieveNextPage(itemsResultSet);
 				}
 				catch(IBMECMRuntimeException e)
 				{
 					logger.error(e.getMessage());
 					// Stop the folder sync;
 					throw new SyncExecutionException(e);
 				}
 				
 				if(itemsResultSet != null)
 					items.addAll(itemsResultSet.getItems());
                     
 		   }
              
 			if(items != null && !items.isEmpty()){
 				
 				for(IBMECMContentItem childItem : items)
 				{
 					
 					// add only enabled items, not just docs
 					
 					
 					if(!IBMECMSyncUtils.isOfflineEnabled(childItem)){
 						continue;
 					}
 					
 					// Unlike the top-level item, a child whose name escapes the folder is logged
 					// and skipped, so its siblings still sync.
 					if (!isWithinFolder(parentPath, parentPath + '/' + childItem.getName())){
 						logger.error("Invalid item name: " + childItem.getName() + " id:" + childItem.getId());
 						continue;
 					}
 					
 					
 	     				// The limit check reads this handler's own serverItem, not the child. When
 	     				// that item is a folder, every child path passes.
 	     				if (isUnderFoldersLevelLimit(parentPath + '/' + childItem.getName()))
 					{
 						if (childItem.isFolder())
 						{

 		     					IBMECMContentItem itemWithPriv=null;
 		     					try
 		     					{
 		     						// A subfolder is fetched again by id, and that fetched item is
 		     						// what the recursion stores and lists. Each child is
 		     						// registered with the same registrationId before it is stored.
 		     						itemWithPriv = serverDataProvider.retrieveItem(childItem.getId());
 		     					}
 		     					catch (IBMECMRuntimeException e)
 		     					{
 		     						logger.error(e.getMessage());
 		     						throw new SyncExecutionException(e);
 		     					}
 		     					
 		     					try{
 		     					serverDataProvider.registerObjectForSync(childItem, registrationId);
 		     					}catch (IBMECMRuntimeException e)
 		     					{
 		     						logger.error(e.getMessage());
 		     						throw new SyncExecutionException(e);
 		     					}
 									
 							storeFolderItem(itemWithPriv, parentPath + '/' + childItem.getName(),addedItem.getUuid());
 	     				}
 		     			else
 		     			{
 		     				try{
 		     					serverDataProvider.registerObjectForSync(childItem, registrationId);
 		     					}catch (IBMECMRuntimeException e)
 		     					{
 		     						logger.error(e.getMessage());
 		     						throw new SyncExecutionException(e);
 		     					}
 							// storeItem still drops documents lacking privViewDoc, even though
 							// they were registered above.
 							storeItem(childItem, parentPath, addedItem.getUuid());
 		     			}
 					}
 				}  
 			}         		      	
         }
         
 	}
	
	/**
	 * Returns false only when this handler's item is a document and the path has 999 or more
	 * levels.
	 */
	public boolean isUnderFoldersLevelLimit(String parentPath)
 	{
 		boolean underFoldersLevelLimit = true;
 		int settingForFoldersLevel = 999;
 		
 		if (settingForFoldersLevel !=SYNC_FOLDER_LEVEL_UNLIMITED && !serverItem.isFolder())
 		{
 			int parentFolderLevel =  extractLevelFromFolderPath(parentPath);
 			if (settingForFoldersLevel <= parentFolderLevel)
 				underFoldersLevelLimit = false;
 		}
 		
 		return underFoldersLevelLimit;
 	}
	
	/**
	 * Compares canonical paths, so .. segments are resolved first. The trailing separator stops
	 * /root/ab from matching folder /root/a, and the folder itself does not count as inside. Any
	 * IOException counts as outside.
	 */
	private static boolean isWithinFolder(String folderPath, String filePath)
	{
		try
		{
			String folder = new File(folderPath).getCanonicalPath();
			String file = new File(filePath).getCanonicalPath();
			String prefix = folder.endsWith(File.separator) ? folder : folder + File.separator;
			return file.startsWith(prefix);
		}
		catch (IOException e)
		{
			return false;
		}
	}
	
	 /**
	  * Counts '/' characters from index 1 on, since each search starts one past the last hit.
	  * Example: a/b/c gives 2 and /a/b gives 1. Only '/' is counted, not File.separator.
	  */
	 public int extractLevelFromFolderPath (String parentPath){
 		
 		int level = 0;
 		int index=0;
 		
 		while (index!=-1)
 		{
 			index++;
	     index=parentPath.indexOf("/", index); 
 			if (index!=-1 && index<parentPath.length())
 				level++;
 		}
 		
 		return level;
 	}

 	
	

   /**
    * @return the serverItem
    */
   public IBMECMContentItem getServerItem()
   {
      return serverItem;
   }


   /**
    * @param serverItem the serverItem to set
    */
   public void setServerItem(IBMECMContentItem serverItem)
   {
      // The handler always holds its own IBMECMBaseContentItem wrapper, and getServerItem returns
      // that wrapper.
      this.serverItem = new IBMECMBaseContentItem(serverItem);
   }


	/**
	 * Kept as an int and exposed as text. setRegistrationId throws NumberFormatException for text
	 * that is not a whole number.
	 */
	public String getRegistrationId() {
		return Integer.toString(registrationId);
	}


	public void setRegistrationId(String registrationId) {
		this.registrationId = Integer.parseInt(registrationId);
	}
	public void setTeamspaceId(String teamspaceId){
		this.teamspaceId = teamspaceId;
	}
	public String getTeamspaceId(){
		return this.teamspaceId;
	}


	public String getSyncItemId() {
		return syncItemId;
	}


	public void setSyncItemId(String syncItemId) {
		this.syncItemId = syncItemId;
	}
	

}
