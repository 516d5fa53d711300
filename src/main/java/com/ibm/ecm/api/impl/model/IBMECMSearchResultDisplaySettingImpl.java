/*
 * Read-only view of search result display settings that returns the sort direction, the sort
 * column and the column list straight from a SearchResultsDisplay stub, adding no defaults, so a
 * missing sort direction comes back as null.
 */
package com.ibm.ecm.api.impl.model;

import com.ibm.ecm.api.coresdk.model.IBMECMSearchResultDisplaySetting;
import com.ibm.ecm.api.impl.stub.SearchResultsDisplay;

import java.util.List;

public class IBMECMSearchResultDisplaySettingImpl implements IBMECMSearchResultDisplaySetting{
	
	private final SearchResultsDisplay resultsDisplayStub;
	
	public IBMECMSearchResultDisplaySettingImpl(SearchResultsDisplay resultsDisplayStub) {
		this.resultsDisplayStub = resultsDisplayStub; 
	}

	@Override
	public Boolean getSortAsc() {
		return resultsDisplayStub.getSortAsc();
	}

	@Override
	public String getSortBy(){
		return resultsDisplayStub.getSortBy();
	}

	@Override
	public List<String> getColumns() {
		return resultsDisplayStub.getColumns();
	}

}
