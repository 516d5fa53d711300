package com.ibm.ecm.api.coresdk.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * The possible values of the entry template type for the IBM ECM repository
 * with Content Engine back-end.
 * 
 *
 */
public enum IBMECMEntryTemplateType {
	DOCUMENT("DOCUMENT"), FOLDER("FOLDER"), CUSTOMOBJECT("CUSTOMOBJECT");

	private static final Map<String, IBMECMEntryTemplateType> mapping;

	static {
		mapping = new HashMap<String, IBMECMEntryTemplateType>();

		for (IBMECMEntryTemplateType type : values()) {
			mapping.put(type.getValue(), type);
		}
	}

	private String value;

	private IBMECMEntryTemplateType(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * Gets the enumerator by the value.
	 * 
	 * @param entryTemplateType The value of the enumerator.
	 * @return The enumerator.
	 */
	public static IBMECMEntryTemplateType get(String entryTemplateType) {
		// Null and empty input default to CUSTOMOBJECT.
		IBMECMEntryTemplateType template = CUSTOMOBJECT;
		if (entryTemplateType != null && !entryTemplateType.isEmpty()) {
			// If an invalid value was specified as the entry template type, use
			// the default value.
			if (mapping.get(entryTemplateType) == null) {
				template = mapping.get("CUSTOMOBJECT");
			}
			else {
				template = mapping.get(entryTemplateType);
			}

		}
		return template;
	}
}
