package com.ibm.ecm.navigator.uilibrary.searchtemplate;

import android.content.Context;
import android.view.View;

import com.ibm.ecm.api.coresdk.model.IBMECMItem;
import com.ibm.ecm.navigator.uilibrary.base.SwipeActionHandler;
import com.ibm.ecm.navigator.uilibrary.browse.BrowseActionTypes;
import com.ibm.ecm.navigator.uilibrary.browse.list.BrowseListAdapter;

import java.util.ArrayList;

/**
 * SearchTemplateListAdapter provides a binding from an array of search result items of a search template to views that are displayed within a ListView.
 */
public class SearchTemplateListAdapter extends BrowseListAdapter {
	
	/**
	 * Constructor
	 * 
	 * @param context The current context
	 * @param textViewResourceId The resource ID of the layout file
	 */
	public SearchTemplateListAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
	}

	/**
	 * Constructor
	 * 
	 * @param context The current context
	 * @param resultList The result list to be displayed
	 */
	public SearchTemplateListAdapter(Context context, ArrayList<IBMECMItem> resultList, View.OnClickListener btnListener, BrowseActionTypes[] browseActionTypes, SwipeActionHandler swipeActionHandler) {
		// The result list, button listener, action types and swipe handler are all passed through
		// to BrowseListAdapter unchanged.
		super(context, resultList, btnListener, browseActionTypes, swipeActionHandler);
	}
}
