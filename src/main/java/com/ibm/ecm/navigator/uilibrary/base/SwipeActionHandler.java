package com.ibm.ecm.navigator.uilibrary.base;

import com.ibm.ecm.api.coresdk.model.IBMECMCompletionHandler;
import com.ibm.ecm.api.coresdk.model.IBMECMContentItem;
import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseActionTypes;

/**
 * This interface is used to respond to user interactions with the browse data and swiping.
 */
public interface SwipeActionHandler {

	/**
	 * Performs the given action on the item.
	 */

	public void performActionForItem(final IBMECMContentItem item,boolean on,BrowseActionTypes actionType,IBMECMCompletionHandler completion);
	
	/**
	 * Called with the item and its list position when it is selected for multi-select.
	 */
	public void performMultiSelectWithItem(final IBMECMItem item,int position);

	/**
	 * Stop any ongoing busy indicator from swiping action.
	 */
	public void cancelSwipeBusyIndicator();
	
	/**
	 * Lets the handler load the next page of browse results when it decides more are needed.
	 */
	public void retrieveNextPageIfNeeded();
	
	/**
	 * Tells whether the given action may be offered for the item before it is performed.
	 */
	public Boolean allowActionForItem(IBMECMContentItem item,BrowseActionTypes actionType);
}
