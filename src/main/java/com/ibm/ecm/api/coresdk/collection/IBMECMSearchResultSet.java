package com.ibm.ecm.api.coresdk.collection;

import com.ibm.ecm.api.coresdk.constants.IBMECMSearchResultCountType;

/**
*
* <b>Description:</b><br>
*  This interface represents the results of a search for content items. 
*  
*  @param <T> the type of the result items.
*/
public interface IBMECMSearchResultSet<T> extends IBMECMResultSet<T> {

	/**
	 * Return the total number of results.
	 * 
	 * @return the total number of results
	 */
	public long getTotalCount();

	/**
	 * Return the total count type.
	 * 
	 * @return the total count type
	 */
	public IBMECMSearchResultCountType getTotalCountType();
}
