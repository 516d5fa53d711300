package com.ibm.ecm.api.coresdk.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * The Enum IBMECMTextSearchEditProperty.
 */
public enum IBMECMTextSearchEditProperty {
	Editable("editable", "Editable", 0), //$NON-NLS-1$ //$NON-NLS-2$ $NON-NLS-3$
	ReadOnly("readonly", "Read only", 1), //$NON-NLS-1$ //$NON-NLS-2$ $NON-NLS-3$
	Required("required", "Required", 2), //$NON-NLS-1$ //$NON-NLS-2$ $NON-NLS-3$
	Hidden("hidden", "Hidden", 3); //$NON-NLS-1$ //$NON-NLS-2$ $NON-NLS-3$

	/**
	 * Keyed by the lowercase value, so "readonly" matches but the display name "Read only" does
	 * not.
	 */
	private final static Map<String, IBMECMTextSearchEditProperty> mapping = new HashMap<String, IBMECMTextSearchEditProperty>();

	static {
		for (IBMECMTextSearchEditProperty type : values()) {
			mapping.put(type.getValue(), type);
		}
	}

	private String value;
	private String displayName;
	private int index;

	/**
	 * Instantiates a new iBMECM text search edit property.
	 *
	 * @param value the value
	 * @param displayName the display name
	 * @param index the index
	 */
	private IBMECMTextSearchEditProperty(String value, String displayName, int index) {
		this.value = value;
		this.displayName = displayName;
		this.index = index;
	}

	public String getValue() {
		return value;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Gets the.
	 *
	 * @param editPropertyStr the edit property string
	 * @return the iBMECM text search edit property
	 */
	public static IBMECMTextSearchEditProperty get(String editPropertyStr) {
		// Null or empty input falls back to Editable instead of null. Any other unknown string
		// still returns null.
		return (editPropertyStr == null || editPropertyStr.isEmpty()) ? Editable : mapping.get(editPropertyStr);
	}
}
