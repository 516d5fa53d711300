package com.ibm.ecm.api.coresdk.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * The possible values of the IBM ECM type of object.
 * 
 *
 */
public enum IBMECMObjectType {
	ALL("all"), DOCUMENT("document"), FOLDER("folder"), TEAMSPACE("teamspace"), SEARCH("search"), UNKNOWN("unknown");

	private static Map<String, IBMECMObjectType> mapping;
	static {
		mapping = new HashMap<String, IBMECMObjectType>();

		for (IBMECMObjectType objectType : values()) {
			mapping.put(objectType.getValue(), objectType);
		}
	}

	private String value;

	private IBMECMObjectType(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * Gets enumerator by it's value.
	 * 
	 * @param value enumerator value
	 * @return enumerator
	 */
	public static IBMECMObjectType get(String value) {
		// Only null and empty become UNKNOWN; any other unrecognized value falls through to the
		// map and returns null.
		if (value == null || value.isEmpty()) {
			return UNKNOWN;
		}

		return mapping.get(value);
	}
}
