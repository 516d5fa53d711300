/*
 * Splits a URL's query string into an insertion-ordered map from each UTF-8-decoded name to all of
 * its decoded values.
 */
package com.ibm.ecm.api.impl.util;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class URLUtil {

	public static Map<String, List<String>> parseQueryParameters(URL url) throws UnsupportedEncodingException {
		String query = url.getQuery();
		Map<String, List<String>> parameterMap = null;
		// A missing or empty query gives null, not an empty map.
		if (query != null && !query.isEmpty()) {
			parameterMap = new LinkedHashMap<String, List<String>>();
			String[] pairs = query.split("&");
			for (String pair : pairs) {
				String key;
				String value;
				int index = pair.indexOf("=");
				// A pair with no "=" or with "=" first is kept whole and undecoded as the key with
				// value "". For example, "=x" gives key "=x".
				if (index > 0) {
					key = URLDecoder.decode(pair.substring(0, index), "UTF-8");
				} else {
					key = pair;
				}
				// For example, "a=1&a=&b" gives a -> ["1", ""] and b -> [""].
				if (index > 0 && pair.length() > index + 1) {
					value = URLDecoder.decode(pair.substring(index + 1, pair.length()), "UTF-8");
				} else {
					value = "";
				}
				List<String> values = parameterMap.get(key);
				if (values == null) {
					values = new ArrayList<String>();
					parameterMap.put(key, values);
				}
				// Repeated names append their values in query order.
				values.add(value);
			}
		}
		return parameterMap;
	}

}
