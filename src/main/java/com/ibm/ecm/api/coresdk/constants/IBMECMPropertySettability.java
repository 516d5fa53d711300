package com.ibm.ecm.api.coresdk.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * The possible values of the IBM ECM Object Properties' Settability .
 * 
 *
 */
public enum IBMECMPropertySettability {
	READ_ONLY("readOnly"), READ_WRITE("readWrite"), ONLY_BEFORE_CHECKIN("onlyBeforeCheckin"), ONLY_ON_CREATE(
			"onlyOnCreate");

	private static Map<String, IBMECMPropertySettability> mapping;
	static {
		mapping = new HashMap<String, IBMECMPropertySettability>();

		for (IBMECMPropertySettability type : values()) {
			mapping.put(type.getValue(), type);
		}
	}

	private String value;

	private IBMECMPropertySettability(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * Gets enumerator by it's value.
	 * 
	 * @param value enumerator value. Valid values: readOnly, readWrite,
	 *            onlyBeforeCheckin, onlyOnCreate.
	 * 
	 * @return enumerator.
	 */
	public static IBMECMPropertySettability get(String value) {
		// Case-sensitive, camel-case lookup; "readonly" returns null, and there is no default.
		return mapping.get(value);
	}

}
