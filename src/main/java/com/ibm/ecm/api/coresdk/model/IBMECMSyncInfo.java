package com.ibm.ecm.api.coresdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * This interface represent a local repository.
 *
 */
public interface IBMECMSyncInfo extends Serializable {

	/**
	 * This method gets the registration identifiers.
	 * @return A list of registration identifiers.
	 */
	public List<Integer> getRegistrationIds();
	
	/**
	 * This method gets an identifier of a repository.
	 * @return A string representing an identifier for a repository.
	 */
	public String getId();

}
