package com.ibm.ecm.api.coresdk.constants;

/**
 * This class is used to recognize the status of the server compatibility.
 * UNDETERMINED indicates the server version can not be determined.
 * UNSUPPORTED indicates that the server version is not supported by the api. 
 * SUPPORTED means that the server version is supported but maybe not tested.
 * 
 *
 */
public enum IBMECMServerCompatibilityStatus {
	/**
	 * Only the ordering of the declaration fixes ordinal() values, so reordering changes any
	 * ordinal-based use.
	 */
	SUPPORTED, UNSUPPORTED, UNDETERMINED
}
