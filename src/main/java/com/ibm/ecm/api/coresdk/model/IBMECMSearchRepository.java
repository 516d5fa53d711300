package com.ibm.ecm.api.coresdk.model;

/**
 * This interface interacts with a search repository.
 */
public interface IBMECMSearchRepository extends IBMECMBaseObject{
	/**
	 * This method returns a repository identifier. The RepositoryId property returns the repository identifier associated with a saved search. 
	 * @return A repository identifier.
	 */
	public String getRepositoryId();
	
	/**
	 * This method returns the repository display name.
	 * @return A repository name.
	 */
	public String getDisplayName();
}
