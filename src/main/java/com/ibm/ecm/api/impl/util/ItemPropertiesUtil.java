/*
 * Flattens SDK item properties into an unmodifiable map from property id to value. Array values
 * are cleaned of non-strings and empty strings, then collapsed by how many strings remain.
 */
package com.ibm.ecm.api.impl.util;

import com.ibm.ecm.api.coresdk.collection.IBMECMItemProperties;
import com.ibm.ecm.api.coresdk.model.IBMECMItemProperty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility for SDKProperties
 */
public class ItemPropertiesUtil {

	/**
	 * A null input gives null. If two properties share an id, the later one overwrites the
	 * earlier.
	 */
	public static Map<String, Object> toMap(IBMECMItemProperties sdkProperties) {
		Map<String, Object> repositoryProperties = null;
		if (sdkProperties != null) {
			Map<String, Object> properties = new HashMap<String, Object>();
			for (IBMECMItemProperty sdkProperty : sdkProperties) {
				Object value = sdkProperty.getValue();
				// An array with no kept strings becomes "", one becomes that String, and more
				// become a String[]. For example, {"a", "", 5, "b"} gives String[]{"a","b"}, and
				// an Integer[] always gives "".
				if (value instanceof Object[]) {
					Object[] arr = (Object[]) value;
					ArrayList<String> nonEmptyStrList = removeEmptyValues(arr);
					if (nonEmptyStrList.size() == 0) {
						properties.put(sdkProperty.getId(), "");
					} else if (nonEmptyStrList.size() == 1) {
						properties.put(sdkProperty.getId(), nonEmptyStrList.get(0));
					} else {
						String[] newArr = new String[nonEmptyStrList.size()];
						properties.put(sdkProperty.getId(), nonEmptyStrList.toArray(newArr));
					}
				} else {
					properties.put(sdkProperty.getId(), sdkProperty.getValue());
				}
			}
			// Callers cannot modify the returned map; put throws UnsupportedOperationException.
			repositoryProperties = Collections.unmodifiableMap(properties);
		}
		return repositoryProperties;
	}

	/**
	 * Keeps only non-empty String elements, in their original order. A null or empty array gives
	 * an empty list.
	 */
	private static ArrayList<String> removeEmptyValues(Object[] arr) {
		ArrayList<String> nonEmptyStrList = new ArrayList<String>();
		if (arr != null && arr.length > 0) {
			for (Object str : arr) {
				// keep only non-empty strings
				if (str instanceof String && !str.equals("")) {
					nonEmptyStrList.add((String) str);
				}
			}
		}

		return nonEmptyStrList;
	}

}
