/*
 * Turns search criteria into an unmodifiable map from criterion name to values. It uses the same
 * collapsing as the item properties: no kept strings gives "", one gives a String, several give a
 * String[].
 */
package com.ibm.ecm.api.impl.util;

import com.ibm.ecm.api.coresdk.model.IBMECMSearchCriteria;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Utility for search criteria
 */
public class SearchCriteriasUtil {

	/**
	 * A null array gives null, while a null element throws NullPointerException. When names
	 * repeat, the last criterion wins.
	 */
	public static Map<String, Object> toMap(IBMECMSearchCriteria[] sdkCriterias) {
		Map<String, Object> repositoryCriterias = null;
		if (sdkCriterias != null) {
			Map<String, Object> criterias = new HashMap<String, Object>();
			for (IBMECMSearchCriteria sdkCriterion : sdkCriterias) {
				// A criterion whose getValues() is null or all empty strings maps to "".
				ArrayList<String> nonEmptyStrList = removeEmptyValues(sdkCriterion.getValues());
				if (nonEmptyStrList.size() == 0) {
					criterias.put(sdkCriterion.getName(), "");
				} else if (nonEmptyStrList.size() == 1) {
					criterias.put(sdkCriterion.getName(), nonEmptyStrList.get(0));
				} else {
					String[] arr = new String[nonEmptyStrList.size()];
					criterias.put(sdkCriterion.getName(), nonEmptyStrList.toArray(arr));
				}
			}
			repositoryCriterias = Collections.unmodifiableMap(criterias);
		}
		return repositoryCriterias;
	}

	/**
	 * Keeps non-empty String elements in order and drops everything else.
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
