package com.ibm.ecm.api.coresdk.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * The possible values of the Content Class Filter for the IBM ECM repository
 * with Content Engine back-end.
 * 
 *
 */
public enum IBMECMContentClassFilterType {
	/**
	 * Unlike the other string-valued constants here, this enum has no get method, so the mapping
	 * below is filled but never read in this file.
	 */
	FOLDER_SEARCH("folderSearch"), EDIT_ITEM("editItem"), SEARCH("search"), CREATE_DOCUMENT("createDocument");

	private static Map<String, IBMECMContentClassFilterType> mapping;

	static {
		mapping = new HashMap<String, IBMECMContentClassFilterType>();

		for (IBMECMContentClassFilterType objectType : values()) {
			mapping.put(objectType.getValue(), objectType);
		}
	}

	private String value;

	private IBMECMContentClassFilterType(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
