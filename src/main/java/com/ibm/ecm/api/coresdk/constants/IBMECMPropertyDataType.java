/*
 * Names property data types by XML-schema-style type strings, and get maps such a string back to
 * its constant through a table filled once when the class loads.
 */
package com.ibm.ecm.api.coresdk.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * The possible values of the IBM ECM supported datatypes.
 * 
 *
 */
public enum IBMECMPropertyDataType {
	SHORT("xs:short"), INTEGER("xs:integer"), LONG("xs:long"), DOUBLE("xs:double"), DECIMAL(
			"xs:decimal"), STRING("xs:string"), STRING_ALPHA("xs:string:alpha"), STRING_ALPHA_NUMBERIC(
					"xs:string:alphanum"), STRING_EXT("xs:string:ext"), STRING_NUM(
							"xs:string:num"), BOOLEAN("xs:boolean"), DATE("xs:date"), TIME("xs:time"), TIMESTAMP(
									"xs:timestamp"), OBJECT("xs:object"), BINARY("xs:binary"), ID("xs:guid"), REFERENCE(
											"xs:reference"), USER("xs:user"), UNKNOWN("xs:unknown");

	private static Map<String, IBMECMPropertyDataType> mapping;
	static {
		mapping = new HashMap<String, IBMECMPropertyDataType>();

		for (IBMECMPropertyDataType type : values()) {
			mapping.put(type.getValue(), type);
		}
	}

	private String value;

	private IBMECMPropertyDataType(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * 
	 * @param value The value of the propoerty.
	 * @return The enumerator.
	 */
	public static IBMECMPropertyDataType get(String value) {
		// Null or empty input yields UNKNOWN, but a non-empty string that matches no constant
		// returns null from the map, so get("xs:float") gives null rather than UNKNOWN.
		if (value == null || value.isEmpty()) {
			return UNKNOWN;
		}

		// Lookup is exact and case-sensitive: "xs:String" or "xs:string " find nothing.
		return mapping.get(value);
	}
}
