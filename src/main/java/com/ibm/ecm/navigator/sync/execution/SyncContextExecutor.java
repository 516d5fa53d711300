package com.ibm.ecm.navigator.sync.execution;

import com.ibm.ecm.navigator.sync.exceptions.SyncSystemException;

/**
 * Contains skeleton for executing jobs run by the sync manager.
 *
 */
public interface SyncContextExecutor {
	/**
	 * Runs one sync job; failures surface as SyncSystemException.
	 */
	void execute() throws SyncSystemException;
}
