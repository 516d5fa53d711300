package com.ibm.ecm.api.coresdk.constants;

/**
 * The possible values of the Result Count type parameter for the IBM ECM search
 * service.
 * 
 *
 */
public enum IBMECMSearchResultCountType {
	Total("total"), Threshold("threshold"), None("none");

	private String value;

	private IBMECMSearchResultCountType(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}

	/**
	 * Gets Result Count type.
	 * 
	 * @param countType value of the Result Count type,i.e.: total, threshold,
	 *            none.
	 * 
	 * @return enumerator
	 */
	public static IBMECMSearchResultCountType get(String countType) {
		// Null, empty and unrecognized inputs all resolve to None, so this never returns null.
		IBMECMSearchResultCountType type = IBMECMSearchResultCountType.None;
		if (countType == null || countType.isEmpty()) {
			return type;
		}

		// The string switch is exact and case sensitive, so "Total" falls through to None.
		switch (countType) {
		case "total":
			type = IBMECMSearchResultCountType.Total;
			break;
		case "threshold":
			type = IBMECMSearchResultCountType.Threshold;
			break;
		case "none":
			type = IBMECMSearchResultCountType.None;
			break;
		default:
			type = IBMECMSearchResultCountType.None;
		}

		return type;
	}
}
