package com.ibm.ecm.api.coresdk.model;

import java.util.Map;

/**
 * This interface provides a more option for a saved search.
 */
public interface IBMECMSearchMoreOptions {

	/**
	 * This method gets the String representing a version option in the more options of a saved search.
	 * @return A String representing the version option.
	 */
	public String getVersionOption();

	/**
	 * This method gets the Macros map of a saved search.
	 * @return The Macros Map.
	 */
	public Map<String,Object> getMacros();
	
	/**
	 * This method gets the Boolean value which represents PropertyTextAnded.
	 * @return A Boolean value indicating that property will be searched.
	 */
	public Boolean getPropertyTextAnded();
}
