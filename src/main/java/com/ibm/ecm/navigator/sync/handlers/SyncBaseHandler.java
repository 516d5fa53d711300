/*
 * Holds the local parent UUID and the two providers the sync handlers work with. handle() does
 * nothing here, so each subclass supplies its own. The logger is named after SyncAddHandler, so
 * every handler sharing it logs under that name.
 */
package com.ibm.ecm.navigator.sync.handlers;

import com.ibm.ecm.navigator.sync.exceptions.SyncExecutionException;
import com.ibm.ecm.navigator.sync.provider.SyncServerDataProvider;
import com.ibm.ecm.navigator.sync.storage.SyncSystemContentProvider;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncBaseHandler implements SyncHandlerInterface
{
   		public static final Logger logger = LoggerFactory.getLogger(SyncAddHandler.class);
   		
   		protected long            parentUUID;
   		protected SyncSystemContentProvider    contentProvider;
   		protected SyncServerDataProvider       serverDataProvider;
   		
   		
		// -------- Constructors -------------------------------------------
		public SyncBaseHandler(long parentUUID, SyncSystemContentProvider contentProvider, SyncServerDataProvider serverDataProvider)
		{
		   this.parentUUID = parentUUID;		   
		   this.contentProvider = contentProvider;
		   this.serverDataProvider = serverDataProvider;
		}
		
		public  long getParentUUID(){
			return parentUUID;
		}

	public void handle() throws SyncExecutionException
	{
		
	}
}
