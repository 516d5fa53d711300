package com.ibm.ecm.navigator.sync.handlers;

import com.ibm.ecm.navigator.sync.exceptions.SyncExecutionException;

/**
 * Single operation run by each sync handler.
 */
public interface SyncHandlerInterface
{
	/**
	 * Handles the sync operation on a given content item
	 * 
	 * @throws SyncExecutionException
	 */
	public void handle ()  throws SyncExecutionException;
}
