package com.ibm.ecm.api.coresdk.constants;

/**
 * An enumeration of the differents types of social items.
 * 
 *
 */
public enum IBMECMSocialItemType {
	RECOMMENDATION("recommendation"), DOWNLOAD_RECORD("downloadrecord"), COMMENT("comment"), TAG("tag");

	private String value;

	IBMECMSocialItemType(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * Gets the enumerator by its value.
	 * 
	 * @param value The value of the enumerator.
	 * @return The enumerator, or null if no enumerator has the value.
	 */
	public static IBMECMSocialItemType get(String value) {
		// This does a linear scan rather than a map lookup; null input matches nothing and returns
		// null, because equals(null) is false.
		for (IBMECMSocialItemType itemType : IBMECMSocialItemType.values()) {
			if (itemType.getValue().equals(value)) {
				return itemType;
			}
		}
		return null;
	}

}
