/*
 * Maps the version status codes "1" through "4" to named statuses, each paired with a fixed
 * description string, and get turns a code string back into a constant, falling back to OTHERS for
 * any code it does not recognise.
 */
package com.ibm.ecm.api.coresdk.constants;

/**
 * The possible values of the IBM ECM Content item status.
 * 
 *
 */
public enum IBMECMContentItemVersionStatus {
	RELEASED("1", "Released"), INPROCESS("2", "In Process"), RESERVATION("3", "Reservation"), SUPERSEDED("4",
			"Superseded"), OTHERS("5", "Others");

	private String value;
	private String description;

	private IBMECMContentItemVersionStatus(String value, String description) {
		this.value = value;
		this.description = description;
	}

	public String getValue() {
		return this.value;
	}

	public String getDescription() {
		return this.description;
	}

	/**
	 * Gets enumerator by value.
	 * 
	 * @param value the enumerator's value
	 * 
	 * @return enumerator
	 */
	public static IBMECMContentItemVersionStatus get(String value) {
		// OTHERS is the result for null, empty and unmatched input alike, so get("5") and get("9")
		// both return OTHERS.
		IBMECMContentItemVersionStatus contentVersionStatus = IBMECMContentItemVersionStatus.OTHERS;
		if (value == null || value.isEmpty()) {
			return contentVersionStatus;
		}

		// Matching is exact string equality, so " 1" or "01" fall through to OTHERS.
		if (value.equals("1")) {
			contentVersionStatus = RELEASED;
		}
		else if (value.equals("2")) {
			contentVersionStatus = INPROCESS;
		}
		else if (value.equals("3")) {
			contentVersionStatus = RESERVATION;
		}
		else if (value.equals("4")) {
			contentVersionStatus = SUPERSEDED;
		}
		else {
			contentVersionStatus = OTHERS;
		}

		return contentVersionStatus;
	}
}
