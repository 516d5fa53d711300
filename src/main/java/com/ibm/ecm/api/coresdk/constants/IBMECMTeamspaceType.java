package com.ibm.ecm.api.coresdk.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * The Enum IBMECMTeamspaceType.
 */
public enum IBMECMTeamspaceType {
	INSTANCE("instance"), //$NON-NLS-1$
	TEMPLATE("template"); //$NON-NLS-1$

	/**
	 * Maps each value string to its constant. It is built in the static block after all constants
	 * exist, so values() is complete here.
	 */
	private static Map<String, IBMECMTeamspaceType> mapping = new HashMap<String, IBMECMTeamspaceType>();
	static {
		for (IBMECMTeamspaceType type : values()) {
			mapping.put(type.getValue(), type);
		}
	}

	/**
	 * Gets the value.
	 *
	 * @return the value
	 */
	public String getValue() {
		return value;
	}

	private String value;

	/**
	 * Instantiates a new iBMECM teamspace type.
	 *
	 * @param value the value
	 */
	private IBMECMTeamspaceType(String value) {
		this.value = value;
	}

	/**
	 * Gets the.
	 *
	 * @param typeString the type string
	 * @return the iBMECM teamspace type
	 */
	public static IBMECMTeamspaceType get(String typeString) {
		// Returns null for null or any string other than "instance" or "template".
		return mapping.get(typeString);
	}
}
