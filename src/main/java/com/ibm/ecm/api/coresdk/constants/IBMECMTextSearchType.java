package com.ibm.ecm.api.coresdk.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * The Enum IBMECMTextSearchType.
 */
public enum IBMECMTextSearchType {
	Cascade("cascade"), //$NON-NLS-1$
	Verity("verity"), //$NON-NLS-1$
	Basic("basic"); //$NON-NLS-1$

	/**
	 * Keyed by the lowercase value strings, filled once at class load.
	 */
	private static final Map<String, IBMECMTextSearchType> mapping = new HashMap<String, IBMECMTextSearchType>();

	static {
		for (IBMECMTextSearchType type : values()) {
			mapping.put(type.getValue(), type);
		}
	}

	private String value;

	/**
	 * Instantiates a new iBMECM text search type.
	 *
	 * @param value the value
	 */
	private IBMECMTextSearchType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Gets the.
	 *
	 * @param searchType the search type
	 * @return the iBMECM text search type
	 */
	public static IBMECMTextSearchType get(String searchType) {
		// Returns null for null or for any string that is not exactly one of the three values.
		return mapping.get(searchType);
	}
}
