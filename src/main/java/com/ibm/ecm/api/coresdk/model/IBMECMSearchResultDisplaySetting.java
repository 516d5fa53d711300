package com.ibm.ecm.api.coresdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * This interface provides a data model for a search result display setting.
 */
public interface IBMECMSearchResultDisplaySetting extends Serializable{

	/**
	 * This method gets a Boolean value indicating ascending sorting in the result display setting of an IBMECMSearchTemplate object.
	 * @return The Ascending sorting in the result display setting.
	 */
	public Boolean getSortAsc();

	/**
	 * This method gets the string representing sorting column in the result display setting of an IBMECMSearchTemplate object.
	 * @return A string representing sorting column in the result display setting.
	 */
	public String getSortBy();

	/**
	 * This method gets the list of strings representing displayed columns in the result display page of an IBMECMSearchTemplate object.
	 * @return A list of strings representing displayed columns in the result display setting.
	 */
	public List<String> getColumns();

}
