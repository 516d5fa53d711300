package com.ibm.ecm.api.coresdk.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * The possible values of the Content Version Option for the IBM ECM repository
 * with Content Engine back-end.
 * 
 *
 */
public enum IBMECMContentItemVersionOption {
	/**
	 * NONE carries the empty string, so get("") returns NONE, while null or an unknown value
	 * returns null.
	 */
	CURRENT_VERSION("current"), RELEASED_VERSION("released"), NONE("");

	private static Map<String, IBMECMContentItemVersionOption> mapping;
	static {
		mapping = new HashMap<String, IBMECMContentItemVersionOption>();

		for (IBMECMContentItemVersionOption type : values()) {
			mapping.put(type.getValue(), type);
		}
	}

	private String value;

	private IBMECMContentItemVersionOption(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * Gets enumerator by value.
	 * 
	 * @param value enumerator value
	 * @return enumerator
	 */
	public static IBMECMContentItemVersionOption get(String value) {
		// Exact, case-sensitive lookup with no fallback.
		return mapping.get(value);
	}
}
