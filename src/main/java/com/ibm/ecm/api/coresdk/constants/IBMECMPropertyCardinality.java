package com.ibm.ecm.api.coresdk.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * The possible values of the IBM ECM property cardinality.
 * 
 *
 */
public enum IBMECMPropertyCardinality {
	/**
	 * The constant List holds the uppercase value "LIST"; lookups go by value, so "LIST" finds it
	 * and "List" does not.
	 */
	SINGLE("SINGLE"), MULTI("MULTI"), List("LIST");

	private static final Map<String, IBMECMPropertyCardinality> mapping;
	static {
		mapping = new HashMap<String, IBMECMPropertyCardinality>();

		for (IBMECMPropertyCardinality type : IBMECMPropertyCardinality.values()) {
			mapping.put(type.getValue(), type);
		}
	}

	private String value;

	private IBMECMPropertyCardinality(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * Gets enumerator by value.
	 * 
	 * @param cardinality enumerator value. Valid values: SINGLE, MULTI, LIST.
	 * 
	 * @return enumerator.
	 */
	public static IBMECMPropertyCardinality get(String cardinality) {
		// Null and empty return null, as does any unknown or lowercase value.
		if (cardinality == null || cardinality.isEmpty()) {
			return null;
		}

		return mapping.get(cardinality);
	}
}
