/*
 * Removes from the local store the items of one version series, found by vsId, that sit directly
 * under a given parent folder. handle() looks the items up and skips those under other parents.
 * Before each removal it checks whether the item appears among its own descendants, and if so it
 * switches the content provider into recovery mode.
 */
package com.ibm.ecm.navigator.sync.handlers;

import com.ibm.ecm.navigator.sync.exceptions.SyncExecutionException;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemException;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemItemNotFound;
import com.ibm.ecm.navigator.sync.storage.SyncContentItemORM;
import com.ibm.ecm.navigator.sync.storage.SyncDB;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;
import com.ibm.ecm.navigator.utils.internal.models.IBMECMOfflineContentItem;

import java.util.List;

public class SyncDeleteHandler extends SyncBaseHandler implements SyncHandlerInterface
{
	
	private String vsId;
	
	public SyncDeleteHandler(int parentUUID,  SyncSystemContentProvider contentProvider, String itemId)
	{
	   // Deletion needs no server access, so no server data provider is given.
	   super(parentUUID, contentProvider, null);
	   setVsId(itemId);
	  
	}

	public void handle() throws SyncExecutionException
	{
		 logger.info("Delete handling item with  vsId:" + vsId);
		List<IBMECMOfflineContentItem> items= null;
		try
		{
			 items = contentProvider.getItemsByKey(SyncDB.SyncItemKey.vsId, vsId, false);
		}
		catch(SyncSystemItemNotFound ex)
		{
	    // No stored item with this vsId means there is nothing to delete.
	    return;
    }
		
		for (IBMECMOfflineContentItem item: items)
		{
	       logger.info("Delete handling item with name: " + item.getName() + " id:" + item.getId() + " vsId:" + item.getVSId());
		   // Several stored items can share a vsId; only those directly under this handler's
		   // parent are removed.
		   if(parentUUID == item.getParentFolderUUID())
		   {
		      boolean selfDescendant = isItemSelfDescendant(item);		      
		      // The flag is set on the provider returned by getInstance, not on the injected
		      // contentProvider, and the removal still goes ahead.
		      if (selfDescendant)
		      {
		         // If item uuid is same as parent chain 
		         // enter to recovery mode
		         SyncSystemContentProvider.getInstance().setRunRecoveryMode(true);		         
		      }
		      try
		      {
			       contentProvider.removeItem(item);
		      }
		      catch (SyncSystemException e)
		      {
			       throw new SyncExecutionException(e);
		      }
		   }
		}		
	}
	
	private boolean isItemSelfDescendant(IBMECMOfflineContentItem item)
	{
	   boolean result=false;
	   
	   try
	   {
         List<SyncContentItemORM> items = contentProvider.getDescendants(item.getUuid());
         for (SyncContentItemORM iterItem: items)
         {
            if (item.getUuid()==iterItem.getUuid())
            {
               result=true;
               break;
            }
         }
	   }
	   catch (SyncSystemItemNotFound e)
	   {
	      // no descendants, so the item cannot be its own descendant
	   }
	   
	   return result;
	}
 	
   
   public String getVsId() {
	   return vsId;
   }

   public void setVsId(String vsId) {
	   this.vsId = vsId;
   }

}
