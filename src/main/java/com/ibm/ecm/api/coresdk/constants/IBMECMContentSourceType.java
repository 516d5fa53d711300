package com.ibm.ecm.api.coresdk.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * The possible values of the Content Source Type for the IBM ECM repository
 * with Content Engine back-end.
 * 
 *
 */
public enum IBMECMContentSourceType {
	DOCUMENT("Document"), EXTERNAL_URL("ExternalURL"), ITEM("Item");

	private static Map<String, IBMECMContentSourceType> mapping;

	static {
		mapping = new HashMap<String, IBMECMContentSourceType>();

		for (IBMECMContentSourceType type : values()) {
			mapping.put(type.getValue(), type);
		}
	}

	private String value;

	private IBMECMContentSourceType(String value) {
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
	public static IBMECMContentSourceType get(String value) {
		// Exact, case-sensitive lookup; null or an unknown value returns null. Values are
		// capitalized, so "document" does not match DOCUMENT.
		return mapping.get(value);
	}
}
