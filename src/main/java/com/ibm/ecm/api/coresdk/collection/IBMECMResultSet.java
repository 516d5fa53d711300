package com.ibm.ecm.api.coresdk.collection;

import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMRepository;

import java.io.Serializable;
import java.util.List;

/**
*
* <b>Description:</b><br>
*  This interface represents the results of retrieving a collection of repository 
*  items such as repositories, property definitions or content items. 
*  
*  @param <T> the type of the repository items.
*/
public interface IBMECMResultSet<T> extends Serializable {

	/**
	 * Return page size of the results.
	 * 
	 * @return page size of the results
	 */
	public int getPageSize();

	/**
	 * Return a list of repository items such as repositories, property definitions
	 * or content items
	 * 
	 * @return list of repository items
	 */
	public List<T> getItems();

	/**
	 * Return true if there are more repository items that have not been retrieved,
	 * otherwise return false.
	 * 
	 * @return true if there are more repository items
	 */
	public boolean hasMore();
	
	/**
	 * Return the repository that current IBMECMResultSet is originated.
	 * 
	 * @return the repository that current IBMECMResultSet is originated
	 */
	public IBMECMRepository getRepository();
	
	/**
	 * Return the next page of the result set.
	 *
	 * This is the blocking version of retrieveNextPage(IBMECMCompletionHandler<IBMECMResultSet<T>> completionHandler).
	 * 
	 * @return the next page of the result set
	 */
	public IBMECMResultSet<T> retrieveNextPage();
	
    /**
	 * Return the next page of the result set.
	 *
	 * @param completionHandler The callback executed when getting next page of 
	 * 							the result set completes.
	 */
	public void retrieveNextPage(IBMECMCompletionHandler<IBMECMResultSet<T>> completionHandler);
	
	/**
	* Set page size of the results.
	* 
	* @param pageSize page size of the results
	*/
	public void setPageSize(int pageSize);

	/**
	 * Set a list of repository items such as repositories, property definitions or content items
	 * 
	 * @param items list of repository items
	 */
	public void setItems(List<T> items);
}
