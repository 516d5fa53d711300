package com.ibm.ecm.api.coresdk.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * The possible values of the entry template filter type for the IBM ECM
 * repository with Content Engine back-end.
 * 
 *
 */
public enum IBMECMEntryTemplateFilterType {
	DOCUMENT("Document"), FOLDER("Folder"), ALL("all");

	private static final Map<String, IBMECMEntryTemplateFilterType> mapping;
	static {
		mapping = new HashMap<String, IBMECMEntryTemplateFilterType>();

		for (IBMECMEntryTemplateFilterType type : values()) {
			mapping.put(type.getValue(), type);
		}
	}

	private String value;

	private IBMECMEntryTemplateFilterType(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * Gets enumerator by it's value.
	 * 
	 * @param entryTemplateType the request parameter to specify the entry
	 *            template type(document, folder or all)
	 * 
	 * @return enumerator
	 */
	public static IBMECMEntryTemplateFilterType get(String entryTemplateType) {
		// Null and empty input keep ALL, so this never returns null.
		IBMECMEntryTemplateFilterType entryTemplateFilterType = ALL;
		if (entryTemplateType != null && !entryTemplateType.isEmpty()) {
			// If an invalid value was specified as the entry template type, use
			// the default value.
			if (mapping.get(entryTemplateType) == null) {
				entryTemplateFilterType = mapping.get("all");
			}
			else {
				entryTemplateFilterType = mapping.get(entryTemplateType);
			}
		}

		return entryTemplateFilterType;
	}
}
