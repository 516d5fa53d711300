package com.ibm.ecm.navigator.sync.exceptions;

/**
 * Item with specific criteria was not found in the sync db. 
 *
 */
@SuppressWarnings("serial")
public class SyncSystemItemNotFound extends SyncSystemException{
	
	/**
	 * Thrown when a lookup in the sync db matches no item; callers can catch it apart from other
	 * SyncSystemException failures.
	 */
	public SyncSystemItemNotFound(String _message) {
		super(_message);
	}
	
	public SyncSystemItemNotFound(Exception _se) {
		super(_se);
	}

	public SyncSystemItemNotFound(String msg, Exception _se) {
		super(msg, _se);
	}
}
