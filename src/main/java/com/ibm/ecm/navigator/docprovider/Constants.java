/*
 * Shared identifiers and limits for the document provider: content authorities, the login
 * broadcast action, fixed document ids for the browse roots, and size caps.
 */
package com.ibm.ecm.navigator.docprovider;

public final class Constants {
	public static final String DOCUMENTS_AUTHORITY = "com.ibm.ecm.navigator.docprovider.documents";
	public static final String DOCUMENT_PROVIDER_LOGIN_ACTION = "com.ibm.ecm.navigator.app.LoginAppReceiver";
	
	public static final String SYNC_PROVIDER_AUTHORITY = "com.ibm.ecm.navigator.sync.provider";
	public static final String ROOT_DOCUMENT_ID 		= "navigator_root";
	/**
	 * includeFile never gives the item with this id FLAG_DIR_SUPPORTS_CREATE, even when it is a
	 * folder.
	 */
	public static final String REPOSITORY_DOCUMENT_ID 	= "/";
	public static final String TEAMSPACE_DOCUMENT_ID 	= "ts";
	public static final String FAVORITES_DOCUMENT_ID 	= "fav";
	public static final String ONDEVICE_DOCUMENT_ID 	= "dev";
	public static final Integer MAX_FULL_FILE_NAME_LENGTH = 256;
	/**
	 * The favorites listing stops after this many items and adds an info message to the cursor
	 * extras.
	 */
	public static final Integer MAX_ITEMS_FETCH_COUNT = 500;
}
