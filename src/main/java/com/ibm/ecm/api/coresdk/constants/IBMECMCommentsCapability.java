package com.ibm.ecm.api.coresdk.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * The capability type for comments.
 * 
 *
 */
public enum IBMECMCommentsCapability {
	DOCUMENT_ONLY("documentonly"), // Comments are only available on documents. It can't be commented on folders.

	DOCUMENT_AND_FOLDER("documentandfolder"), // Comments are available on documents and folders.

	NONE("none"); // Comments are not accessible.

	private static Map<String, IBMECMCommentsCapability> mapping;
	static {
		mapping = new HashMap<String, IBMECMCommentsCapability>();

		for (IBMECMCommentsCapability type : values()) {
			mapping.put(type.getValue(), type);
		}
	}

	private String value;

	private IBMECMCommentsCapability(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * Gets the enumerator by the value.
	 * 
	 * @param value The value of the enumerator.
	 * @return The enumerator.
	 */
	public static IBMECMCommentsCapability get(String value) {
		// Lookup is exact and case sensitive; null or an unknown string returns null rather than
		// NONE.
		return mapping.get(value);
	}
}
