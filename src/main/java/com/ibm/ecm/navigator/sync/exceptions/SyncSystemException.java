package com.ibm.ecm.navigator.sync.exceptions;

/**
 * Checked exception for sync storage and system failures, optionally wrapping a cause.
 */
@SuppressWarnings("serial")
public class SyncSystemException extends Exception {
	public SyncSystemException(Exception _se) {
		super(_se);
	}
	
	/**
	 * Use this consructor to initialize an exception carrying a text message 
	 * @param _message
	 */
	public SyncSystemException(String _message) {
		super(_message);
	}
	
	/**
	 * Use this constructor to wrap an exception together with a text message
	 * @param _message a text message
	 * @param _se the encapsulated exception object
	 */
	public SyncSystemException(String _message, Exception _se) {
		super(_message, _se);
	}
}
