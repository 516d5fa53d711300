/*
 * One callback, merged, returns a boolean and may throw either sync exception type.
 */
package com.ibm.ecm.navigator.sync.storage;

import com.ibm.ecm.navigator.sync.exceptions.SyncExecutionException;
import com.ibm.ecm.navigator.sync.exceptions.SyncSystemException;

public interface SyncDBListener {
	public boolean merged() throws SyncSystemException, SyncExecutionException;
}
