package com.ibm.ecm.api.coresdk.collection;

import com.ibm.ecm.api.coresdk.constants.IBMECMContentItemVersionOption;

/**
 * 
 * <b>Description:</b><br>
 * This class represents an item version series object for the file upload 
 * operation.
 */
public class IBMECMItemVersionSeries {
	
	/**
	 * These fields are public, so they can be reassigned after construction without the empty-id
	 * check.
	 */
	public String vsId;
	public IBMECMContentItemVersionOption versionOption;

	/**
	 * Constructor for a IBMECMItemVersionSeries instance.
	 * @param vsId The version series id.
	 * @param versionOption The version option.
	 */
	public IBMECMItemVersionSeries(String vsId, IBMECMContentItemVersionOption versionOption) {
		// A null or empty id leaves vsId null, so both inputs read back as null.
		if(vsId != null && !vsId.isEmpty()) {
			this.vsId = vsId;
		}
		
		this.versionOption = versionOption;
	}
	
	/**
	 * Retrieve the version series id.
	 * @return The version series id.
	 */
	public String getVsId() {
		return this.vsId;
	}
	
	/**
	 * Retrieve the version option.
	 * @return The version option.
	 */
	public IBMECMContentItemVersionOption getVersionOption() {
		return this.versionOption;
	}
}
