package com.ibm.ecm.api.coresdk.constants;

import com.ibm.ecm.api.nls.ApiStringProvider;
import com.ibm.ecm.api.nls.MessageIds;

import java.util.HashMap;
import java.util.Map;

/**
 * The Enum IBMECMTextSearchOperator.
 */
public enum IBMECMTextSearchOperator {
	Any("any", "Any of the items", 0), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	All("all", "All of the items", 1), //$NON-NLS-1$ //$NON-NLS-2$ $NON-NLS-3$
	/**
	 * Advanced has an empty value, so the map holds "" as a key for it. get() catches the empty
	 * string before the map is reached.
	 */
	Advanced("", "Advanced operators", 2), //$NON-NLS-1$ //$NON-NLS-2$ $NON-NLS-3$
	WithinWords("near", "Within proximity of words: ", 3); //$NON-NLS-1$ //$NON-NLS-2$ $NON-NLS-3$

	/**
	 * Keys are the value strings, including "" for Advanced. A duplicate value would make the
	 * later constant silently replace the earlier one.
	 */
	private final static Map<String, IBMECMTextSearchOperator> mapping = new HashMap<String, IBMECMTextSearchOperator>();

	static {
		for (IBMECMTextSearchOperator type : values()) {
			mapping.put(type.getValue(), type);
		}
	}

	private String value;
	private String displayName;
	private int index;

	/**
	 * Instantiates a new iBMECM text search operator.
	 *
	 * @param value the value
	 * @param displayName the display name
	 * @param index the index
	 */
	private IBMECMTextSearchOperator(String value, String displayName, int index) {
		this.value = value;
		this.displayName = displayName;
		this.index = index;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Every constant has a case, so the stored English displayName is reached only if a new
	 * constant is added without one.
	 */
	public String getDisplayName() {
		String localizedString;

		// translate the display name for certain operators
		switch (this) {
		case Any: {
			localizedString = ApiStringProvider.NLS().getLocalizedString(
					MessageIds.MessageIdEnum.TEXT_SEARCH_OPERATOR_ANY);
			break;
		}

		case All: {
			localizedString = ApiStringProvider.NLS().getLocalizedString(
					MessageIds.MessageIdEnum.TEXT_SEARCH_OPERATOR_ALL);
			break;
		}

		case Advanced: {
			localizedString = ApiStringProvider.NLS().getLocalizedString(
					MessageIds.MessageIdEnum.TEXT_SEARCH_OPERATOR_ADVANCED);
			break;
		}

		case WithinWords: {
			localizedString = ApiStringProvider.NLS().getLocalizedString(
					MessageIds.MessageIdEnum.TEXT_SEARCH_OPERATOR_NEAR);
			break;
		}

		default:
			localizedString = displayName;
			break;
		}

		return localizedString;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Gets the.
	 *
	 * @param operator the operator
	 * @return the iBMECM text search operator
	 */
	public static IBMECMTextSearchOperator get(String operator) {
		// Null or empty input falls back to Advanced. Other unknown strings return null.
		return (operator == null || operator.isEmpty()) ? Advanced : mapping.get(operator);
	}
}
